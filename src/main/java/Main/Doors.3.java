package Main;
import java.util.ArrayList;

import javafx.application.Platform;

public class Doors {
	
	/**
	 * Five slots: indices 0 to 3 hold the UIDs of NT 1 to 4 (read as Door_NT_UID[NT-1]), and index
	 * 4 holds NT 0.
	 */
	public static String[] Door_NT_UID = new String[5];
	
	/**
	 * Fills the available and assigned NT lists for one door of a two-door controller. With
	 * FoundError the available list comes straight from Door_NT_UID; otherwise the slots are read
	 * from the STV tables. Door 1 uses slots 0, 1 and 4, and door 2 uses slots 2 and 3. STV_V
	 * names the STV numbers of the other door.
	 */
	private static void putInList_NT_Zweituerenzentrale(boolean FoundError, int DoorNr, int GK, KeyValuePair Door, boolean isLon) {
		try {
			ArrayList<String> NT_V = new ArrayList<String>();
			ArrayList<String> NT_Z = new ArrayList<String>();
			ArrayList<Integer> STV_V = new ArrayList<Integer>();
			/**Bei Fehler testen*/
			if (FoundError) {
				// In the error path NT_V collects bare UID strings, not the "index|uid|label"
				// entries built below, so addNZ_NV is never run on this list.
				if (DoorNr == 1) {
					addNT_V(0, GK);
					if (!NT_V.contains(Door_NT_UID[4]))
						NT_V.add(Door_NT_UID[4]);
					addNT_V(1, GK);
					if (!NT_V.contains(Door_NT_UID[0]))
						NT_V.add(Door_NT_UID[0]);
					addNT_V(4, GK);
					if (!NT_V.contains(Door_NT_UID[3]))
						NT_V.add(Door_NT_UID[3]);
					STV_V.add(2);
					STV_V.add(3);
				}
				if (DoorNr == 2) {
					addNT_V(2, GK);
					if (!NT_V.contains(Door_NT_UID[1]))
						NT_V.add(Door_NT_UID[1]);
					addNT_V(3, GK);
					if (!NT_V.contains(Door_NT_UID[2]))
						NT_V.add(Door_NT_UID[2]);
					STV_V.add(1);
					STV_V.add(4);
				}
			}
			/**Bei dienstleistung testen*/
			else {
				if (DoorNr == 1) {
					// Door 1 skips slots 2 and 3, which belong to the other door.
					for (int i = 0; i <= Globals.STV1_Table.length -1; i++) {
						if (i != 2 && i!= 3) {
							if (Globals.STV1_Table[i] != null) {
								// "00 00 00" marks a slot with no NT stored, so the NT is offered
								// as available from Door_NT_UID instead of being listed as
								// assigned.
								if (!Globals.STV1_Table[i].equals("00 00 00")) {
									// Entries use the form "index|uid|label", e.g. "1|<uid>|" +
									// Globals.NT + "1 (UID: ...)"; addNZ_NV splits on "|" and
									// matches the index field.
									String t = "";
									if (Globals.isDr(GK) && i == 0)
										t = i+"|"+Globals.STV1_Table[i] + "|" + "DR" + " (UID: "  + Globals.changeUID(Globals.STV1_Table[i]) + ")";
									else
										t = i+"|"+Globals.STV1_Table[i] + "|" + Globals.NT + i + " (UID: "  + Globals.changeUID(Globals.STV1_Table[i]) + ")";
									// Identical strings are added only once, so the same UID in
									// the same slot of both tables yields one entry.
									if (!NT_Z.contains(t))
										NT_Z.add(t);
								}
								else {
									if (i == 0) {
										String t = "";
										// Slot 0 takes its UID from Door_NT_UID[4], not [i-1], and
										// is labelled "DR" for Dr types.
										if (GK == 20)
											t = i+"|"+Door_NT_UID[4] + "|"+ Globals.NT + i + " (UID: "  + Globals.changeUID(Door_NT_UID[4]) + ")";
										else if (Globals.isDr(GK))
												t = i+"|"+Door_NT_UID[4] + "|"+ "DR" + " (UID: "  + Globals.changeUID(Door_NT_UID[4]) + ")";
										if (!NT_V.contains(t) && Door_NT_UID[4] != null)
											NT_V.add(t);
									}
									else {
										// Slots 1 to 4 map to Door_NT_UID[i-1]. A null UID is
										// skipped by the check below.
										String t = i+"|"+Door_NT_UID[i-1] + "|" + Globals.NT + i + " (UID: "  + Globals.changeUID(Door_NT_UID[i-1]) + ")";
										if (!NT_V.contains(t) && Door_NT_UID[i-1] != null)
											NT_V.add(t);
									}
								}
							}
						}
					}
					for (int i = 0; i <= Globals.STV4_Table.length -1; i++) {
						if (i != 2 && i!= 3) {
							if (Globals.STV4_Table[i] != null) {
								if (!Globals.STV4_Table[i].equals("00 00 00")) {
									String t = i+"|"+Globals.STV4_Table[i] + "|" + Globals.NT + i + " (UID: "  + Globals.changeUID(Globals.STV4_Table[i]) + ")";
									if (!NT_Z.contains(t))
										NT_Z.add(t);
								}
								else {
									if (i == 0) {
										String t = i+"|"+Door_NT_UID[4] + "|"+ Globals.NT + i + " (UID: "  + Globals.changeUID(Door_NT_UID[4]) + ")";
										if (!NT_V.contains(t) && Door_NT_UID[4] != null)
											NT_V.add(t);
									}
									else {
										String t = i+"|"+Door_NT_UID[i-1] + "|" + Globals.NT + i + " (UID: "  + Globals.changeUID(Door_NT_UID[i-1]) + ")";
										if (!NT_V.contains(t) && Door_NT_UID[i-1] != null)
											NT_V.add(t);
									}
								}
							}
						}
					}
					// Each call shows at most one assigned and one available entry for its slot,
					// tagged with that slot's DCW address. Entries for slot numbers not passed
					// here are never shown.
					addNZ_NV("0", "0x01", NT_Z, NT_V, GK);
					addNZ_NV("1", "0x0C", NT_Z, NT_V, GK);
					addNZ_NV("4", "0x0F", NT_Z, NT_V, GK);
					STV_V.add(2);
					STV_V.add(3);
				}
				if (DoorNr == 2) {
					for (int i = 0; i <= Globals.STV2_Table.length -1; i++) {
						if (i == 2 || i == 3) {
							if (Globals.STV2_Table[i] != null) {
								if (!Globals.STV2_Table[i].equals("00 00 00")) {
									String t = i+"|"+Globals.STV2_Table[i] + "|" + Globals.NT + i + " (UID: "  + Globals.changeUID(Globals.STV2_Table[i]) + ")";
									if (!NT_Z.contains(t))
										NT_Z.add(t);
								}
								else {
									if (i == 0) {
										String t = i+"|"+Door_NT_UID[4] + "|"+ Globals.NT + i + " (UID: "  + Globals.changeUID(Door_NT_UID[4]) + ")";
										if (!NT_V.contains(t) && Door_NT_UID[4] != null)
											NT_V.add(t);
									}
									else {
										String t = i+"|"+Door_NT_UID[i-1] + "|" + Globals.NT + i + " (UID: "  + Globals.changeUID(Door_NT_UID[i-1]) + ")";
										if (!NT_V.contains(t) && Door_NT_UID[i-1] != null)
											NT_V.add(t);
									}
								}
							}
						}
					}
					for (int i = 0; i <= Globals.STV3_Table.length -1; i++) {
						if (i == 2 || i == 3) {
							if (Globals.STV3_Table[i] != null) {
								if (!Globals.STV3_Table[i].equals("00 00 00")) {
									String t = i+"|"+Globals.STV3_Table[i] + "|" + Globals.NT + i + " (UID: "  + Globals.changeUID(Globals.STV3_Table[i]) + ")";
									if (!NT_Z.contains(t))
										NT_Z.add(t);
								}
								else {
									if (i == 0) {
										String t = i+"|"+Door_NT_UID[4] + "|"+ Globals.NT + i + " (UID: "  + Globals.changeUID(Door_NT_UID[4]) + ")";
										if (!NT_V.contains(t) && Door_NT_UID[4] != null)
											NT_V.add(t);
									}
									else {
										String t = i+"|"+Door_NT_UID[i-1] + "|" + Globals.NT + i + " (UID: "  + Globals.changeUID(Door_NT_UID[i-1]) + ")";
										if (!NT_V.contains(t) && Door_NT_UID[i-1] != null)
											NT_V.add(t);
									}
								}
							}
						}
					}
					addNZ_NV("2", "0x0D", NT_Z, NT_V, GK);
					addNZ_NV("3", "0x0E", NT_Z, NT_V, GK);
					STV_V.add(1);
					STV_V.add(4);
				}
			}
			// The runLater calls queued above may not have run yet when this call starts.
			putInList_VererbbareNT(NT_V, NT_Z, STV_V, Door,  isLon , GK);
		}
		catch (Exception e) {
			// Exceptions are logged and swallowed. Items already queued with Platform.runLater
			// still reach the lists.
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		}
	}
	
	/**
	 * Queues one available NT on the FX thread. NT 1 to 4 read Door_NT_UID[NT-1] and get DCW
	 * addresses 0x0C to 0x0F. NT 0 reads Door_NT_UID[4], gets 0x01 and is shown only for GK 20
	 * (label NT) or a Dr type (label "DR"). A null or empty UID adds nothing.
	 */
	private static void addNT_V(int NT, int GK) {
		if (NT!=0) {
			if (Door_NT_UID[NT-1] != null && !Door_NT_UID[NT-1].isEmpty()) {
				KeyValuePair k = new KeyValuePair(Door_NT_UID[NT-1].toString(), Globals.NT + NT + " (UID: " + Globals.changeUID(Door_NT_UID[NT-1]) + ")", false, GK);
				String uid = Globals.changeUID(Door_NT_UID[NT-1]);
				k.setUid(uid);
				if (NT == 1)
					k.setDcwAdr("0x0C");
				else if (NT == 2)
					k.setDcwAdr("0x0D");
				else if (NT == 3)
					k.setDcwAdr("0x0E");
				else if (NT == 4)
					k.setDcwAdr("0x0F");
				// The ListView is changed on the JavaFX application thread, so the item may appear
				// only after this method returns.
				Platform.runLater(() -> Globals.MC.lstNTVerfuegbar.getItems().add(k));
			}
		}
		else if (NT == 0 && Door_NT_UID[4] != null && !Door_NT_UID[4].isEmpty()) { //NT Wert in Door_NT_UID[4] immer 0
			if (GK == 20) {
				KeyValuePair k = new KeyValuePair(Door_NT_UID[4].toString(), Globals.NT + NT + " (UID: " + Globals.changeUID(Door_NT_UID[4]) + ")", false, GK);
				String uid = Globals.changeUID(Door_NT_UID[4]);
				k.setUid(uid);
				k.setDcwAdr("0x01");
				Platform.runLater(() -> Globals.MC.lstNTVerfuegbar.getItems().add(k));
			}
			else if (Globals.isDr(GK)) {
				KeyValuePair k = new KeyValuePair(Door_NT_UID[4].toString(), "DR" + " (UID: " + Globals.changeUID(Door_NT_UID[4]) + ")", false, GK);
				String uid = Globals.changeUID(Door_NT_UID[4]);
				k.setUid(uid);
				k.setDcwAdr("0x01");
				Platform.runLater(() -> Globals.MC.lstNTVerfuegbar.getItems().add(k));
			}
		}
	}
	
	/**
	 * Looks up slot Nr in the assigned list NZ and the available list NV and queues the first
	 * match of each to lstNTZugeordnet or lstNTVerfuegbar. Every entry needs at least three
	 * "|"-separated fields, or c[2] throws.
	 */
	private static void addNZ_NV(String Nr, String DcwAdr, ArrayList<String> NZ, ArrayList<String> NV, int GK) {
		for (int i = 0; i <= NZ.size()-1; i++) {
			String[] c = NZ.get(i).toString().split("\\|");
			if (c[0].equals(Nr)) {
				c = NZ.get(i).toString().split("\\|");
				KeyValuePair k = new KeyValuePair(c[1], c[2], false, GK);
				String uid = Globals.changeUID(c[1]);
				k.setUid(uid);
				k.setDcwAdr(DcwAdr);
				Platform.runLater(() -> Globals.MC.lstNTZugeordnet.getItems().add(k));
				break;
			}
		}
		for (int i = 0; i <= NV.size()-1; i++) {
			String[] c = NV.get(i).toString().split("\\|");
			if (c[0].equals(Nr)) {
				c = NV.get(i).toString().split("\\|");
				KeyValuePair k = new KeyValuePair(c[1], c[2], false, GK);
				String uid = Globals.changeUID(c[1]);
				k.setUid(uid);
				k.setDcwAdr(DcwAdr);
				Platform.runLater(() -> Globals.MC.lstNTVerfuegbar.getItems().add(k));
				break;
			}
		}
	}
	
	/**
	 * Three-door variant: door 1 works as in the two-door case, door 2 owns only slot 2 and door 3
	 * only slot 3. STV_V lists the three STV numbers not used by the door.
	 */
	private static void putInList_NT_Dreituerenzentrale(boolean FoundError, int DoorNr, int GK, KeyValuePair Door, boolean isLon) {
		try {
			ArrayList<String> NT_V = new ArrayList<String>();
			ArrayList<String> NT_Z = new ArrayList<String>();
			ArrayList<Integer> STV_V = new ArrayList<Integer>();
			/**Bei Fehler testen*/
			if (FoundError) {
				if (DoorNr == 1) {
					addNT_V(0, GK);
					if (!NT_V.contains(Door_NT_UID[4]))
						NT_V.add(Door_NT_UID[4]);
					addNT_V(1, GK);
					if (!NT_V.contains(Door_NT_UID[0]))
						NT_V.add(Door_NT_UID[0]);
					addNT_V(4, GK);
					if (!NT_V.contains(Door_NT_UID[3]))
						NT_V.add(Door_NT_UID[3]);
					STV_V.add(2);
					STV_V.add(3);
				}
				if (DoorNr == 2) {
					addNT_V(2, GK);
					if (!NT_V.contains(Door_NT_UID[1]))
						NT_V.add(Door_NT_UID[1]);
					STV_V.add(1);
					STV_V.add(3);
					STV_V.add(4);
				}
				if (DoorNr == 3) {
					addNT_V(3, GK);
					if (!NT_V.contains(Door_NT_UID[2]))
						NT_V.add(Door_NT_UID[2]);
					STV_V.add(1);
					STV_V.add(2);
					STV_V.add(4);
				}
			}
			/**Bei Dienstleistung testen*/
			else {
				if (DoorNr == 1) {
					for (int i = 0; i <= Globals.STV1_Table.length -1; i++) {
						if (i != 2 && i!= 3) {
							if (Globals.STV1_Table[i] != null) {
								if (!Globals.STV1_Table[i].equals("00 00 00")) {
									String t = "";
									if (Globals.isDr(GK) && i == 0)
										t = i+"|"+Globals.STV1_Table[i] + "|" + "DR" + " (UID: "  + Globals.changeUID(Globals.STV1_Table[i]) + ")";
									else
										t = i+"|"+Globals.STV1_Table[i] + "|" + Globals.NT + i + " (UID: "  + Globals.changeUID(Globals.STV1_Table[i]) + ")";
									if (!NT_Z.contains(t))
										NT_Z.add(t);
								}
								else {
									if (i == 0) {
										String t = "";
										if (GK == 20)
											t = i+"|"+Door_NT_UID[4] + "|"+ Globals.NT + i + " (UID: "  + Globals.changeUID(Door_NT_UID[4]) + ")";
										else if (Globals.isDr(GK))
												t = i+"|"+Door_NT_UID[4] + "|"+ "DR" + " (UID: "  + Globals.changeUID(Door_NT_UID[4]) + ")";
										if (!NT_V.contains(t) && Door_NT_UID[4] != null)
											NT_V.add(t);
									}
									else {
										String t = i+"|"+Door_NT_UID[i-1] + "|" + Globals.NT + i + " (UID: "  + Globals.changeUID(Door_NT_UID[i-1]) + ")";
										if (!NT_V.contains(t) && Door_NT_UID[i-1] != null)
											NT_V.add(t);
									}
								}
							}
						}
					}
					for (int i = 0; i <= Globals.STV4_Table.length -1; i++) {
						if (i != 2 && i!= 3) {
							if (Globals.STV4_Table[i] != null) {
								if (!Globals.STV4_Table[i].equals("00 00 00")) {
									String t = i+"|"+Globals.STV4_Table[i] + "|" + Globals.NT + i + " (UID: "  + Globals.changeUID(Globals.STV4_Table[i]) + ")";
									if (!NT_Z.contains(t))
										NT_Z.add(t);
								}
								else {
									if (i == 0) {
										String t = i+"|"+Door_NT_UID[4] + "|"+ Globals.NT + i + " (UID: "  + Globals.changeUID(Door_NT_UID[4]) + ")";
										if (!NT_V.contains(t) && Door_NT_UID[4] != null)
											NT_V.add(t);
									}
									else {
										String t = i+"|"+Door_NT_UID[i-1] + "|" + Globals.NT + i + " (UID: "  + Globals.changeUID(Door_NT_UID[i-1]) + ")";
										if (!NT_V.contains(t) && Door_NT_UID[i-1] != null)
											NT_V.add(t);
									}
								}
							}
						}
					}
					addNZ_NV("0", "0x01", NT_Z, NT_V, GK);
					addNZ_NV("1", "0x0C", NT_Z, NT_V, GK);
					addNZ_NV("4", "0x0F", NT_Z, NT_V, GK);
					STV_V.add(2);
					STV_V.add(3);
				}
				if (DoorNr == 2) {
					for (int i = 0; i <= Globals.STV2_Table.length -1; i++) {
						// Unlike the two-door controller, door 2 reads only slot 2, because slot 3
						// belongs to door 3.
						if (i == 2) {
							if (Globals.STV2_Table[i] != null) {
								if (!Globals.STV2_Table[i].equals("00 00 00")) {
									String t = i+"|"+Globals.STV2_Table[i] + "|" + Globals.NT + i + " (UID: "  + Globals.changeUID(Globals.STV2_Table[i]) + ")";
									if (!NT_Z.contains(t))
										NT_Z.add(t);
								}
								else {
									if (i == 0) {
										String t = i+"|"+Door_NT_UID[4] + "|"+ Globals.NT + i + " (UID: "  + Globals.changeUID(Door_NT_UID[4]) + ")";
										if (!NT_V.contains(t) && Door_NT_UID[4] != null)
											NT_V.add(t);
									}
									else {
										String t = i+"|"+Door_NT_UID[i-1] + "|" + Globals.NT + i + " (UID: "  + Globals.changeUID(Door_NT_UID[i-1]) + ")";
										if (!NT_V.contains(t) && Door_NT_UID[i-1] != null)
											NT_V.add(t);
									}
								}
							}
						}
					}
					addNZ_NV("2", "0x0D", NT_Z, NT_V, GK);
					STV_V.add(1);
					STV_V.add(3);
					STV_V.add(4);
				}
				if (DoorNr == 3) {
					for (int i = 0; i <= Globals.STV3_Table.length -1; i++) {
						if (i == 3) {
							if (Globals.STV3_Table[i] != null) {
								if (!Globals.STV3_Table[i].equals("00 00 00")) {
									String t = i+"|"+Globals.STV3_Table[i] + "|" + Globals.NT + i + " (UID: "  + Globals.changeUID(Globals.STV3_Table[i]) + ")";
									if (!NT_Z.contains(t))
										NT_Z.add(t);
								}
								else {
									if (i == 0) {
										String t = i+"|"+Door_NT_UID[4] + "|"+ Globals.NT + i + " (UID: "  + Globals.changeUID(Door_NT_UID[4]) + ")";
										if (!NT_V.contains(t) && Door_NT_UID[4] != null)
											NT_V.add(t);
									}
									else {
										String t = i+"|"+Door_NT_UID[i-1] + "|" + Globals.NT + i + " (UID: "  + Globals.changeUID(Door_NT_UID[i-1]) + ")";
										if (!NT_V.contains(t) && Door_NT_UID[i-1] != null)
											NT_V.add(t);
									}
								}
							}
						}
					}
					addNZ_NV("3", "0x0E", NT_Z, NT_V, GK);
					STV_V.add(1);
					STV_V.add(2);
					STV_V.add(4);
				}
			}
			putInList_VererbbareNT(NT_V, NT_Z, STV_V, Door,  isLon , GK);
		}
		catch (Exception e) {
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		}
	}

}
