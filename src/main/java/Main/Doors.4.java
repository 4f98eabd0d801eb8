package Main;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;

public class Doors
{
	/**
	 * Slots 0..3 hold the UIDs of NT1..NT4 (DCW addresses 0x0C..0x0F); slot 4 holds the unit at
	 * 0x01, shown as DR or, for GK 20, with Text284.
	 */
	public static String[] Door_NT_UID = new String[5];

	public static List<SCMC_Device> Door_listVSCMC = new ArrayList<SCMC_Device>();
	public static List<SCMC_Device> Door_listZSCMC = new ArrayList<SCMC_Device>();

	public static List<KeyValuePair> Door_listV_Vererbung_NT_AfterLoad = new ArrayList<KeyValuePair>();
	public static List<KeyValuePair> Door_listZ_Vererbung_NT_AfterLoad = new ArrayList<KeyValuePair>();

	private static void putInList_NT_Viertuerenzentrale(boolean FoundError, int DoorNr, int GK, KeyValuePair Door, boolean isLon)
	{
		try
		{
			ArrayList<String> NT_V = new ArrayList<String>();
			ArrayList<String> NT_Z = new ArrayList<String>();
			ArrayList<Integer> STV_V = new ArrayList<Integer>();

			if (FoundError)
			{
				switch (DoorNr)
				{
					case 1:
						addNT_V(0, GK);
						// In the error case, NT_V collects bare UIDs rather than formatted
						// entries, and NT_Z stays empty.
						if (!NT_V.contains(Door_NT_UID[4])) NT_V.add(Door_NT_UID[4]);
						addNT_V(1, GK);
						if (!NT_V.contains(Door_NT_UID[0])) NT_V.add(Door_NT_UID[0]);

						STV_V.add(2);
						STV_V.add(3);
						STV_V.add(4);
						break;
					case 2:
						addNT_V(2, GK);
						if (!NT_V.contains(Door_NT_UID[1])) NT_V.add(Door_NT_UID[1]);

						STV_V.add(1);
						STV_V.add(3);
						STV_V.add(4);
						break;
					case 3:
						addNT_V(3, GK);
						if (!NT_V.contains(Door_NT_UID[2])) NT_V.add(Door_NT_UID[2]);

						STV_V.add(1);
						STV_V.add(2);
						STV_V.add(4);
						break;

					case 4:
						addNT_V(4, GK);
						if (!NT_V.contains(Door_NT_UID[3])) NT_V.add(Door_NT_UID[3]);

						STV_V.add(1);
						STV_V.add(2);
						STV_V.add(3);
						break;
				}
			}
			else
			{
				if (DoorNr == 1)
				{
					for (int i = 0; i <= Globals.STV1_Table.length - 1; i++)
					{
						// With five table slots this handles only slots 0 and 1; slots 2-4 belong
						// to doors 2-4.
						if (i != 2 && i != 3 && i != 4 && Globals.STV1_Table[i] != null)//alle außer 2-4
						{
							// "00 00 00" marks an empty slot: a filled slot goes to the assigned
							// list, an empty one offers the door's own NT as available.
							if (!Globals.STV1_Table[i].equals("00 00 00")) //in der STV1_Tabelle für die Zugeordneten
							{
								String t = "";
								//beim Drehkreuz wird die UID bei der STV0 als DR eingetragen
								if (Globals.isDr(GK) && i == 0)
									t = i + "|" + Globals.STV1_Table[i] + "|" + "DR (UID: " + Globals.changeUID(Globals.STV1_Table[i]) + ")";
								else
									t = i + "|" + Globals.STV1_Table[i] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Globals.STV1_Table[i]) + ")";

								// Entries have the form "index|uid|label", for example
								// "1|<uid>|<NT>1 (UID: ...)".
								if (!NT_Z.contains(t)) NT_Z.add(t);
							}
							else
							{
								if (i == 0)
								{
									//beim Drehkreuz wird die UID bei der STV0 als DR eingetragen
									String t = "";
									if (GK == 20)
										t = i + "|" + Door_NT_UID[4] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Door_NT_UID[4]) + ")";
									else if (Globals.isDr(GK))
										t = i + "|" + Door_NT_UID[4] + "|" + "DR (UID: " + Globals.changeUID(Door_NT_UID[4]) + ")";

									if (!NT_V.contains(t) && Door_NT_UID[4] != null) NT_V.add(t);
								}
								else
								{
									// Table slot i (1..4) maps to Door_NT_UID[i - 1], while slot 0
									// maps to Door_NT_UID[4]; the same shift appears in every door
									// branch and in putInList_VererbbareNT.
									String t = i + "|" + Door_NT_UID[i - 1] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Door_NT_UID[i - 1]) + ")";
									if (!NT_V.contains(t) && Door_NT_UID[i - 1] != null) NT_V.add(t);
								}
							}
						}
					}

					//in der STV1_Tabelle für die Verfügbaren (0,1)
					addNZ_NV("0", "0x01", NT_Z, NT_V, GK);
					addNZ_NV("1", "0x0C", NT_Z, NT_V, GK);

					//sonstige NT
					STV_V.add(2);
					STV_V.add(3);
					STV_V.add(4);
				}
				if (DoorNr == 2)
				{
					for (int i = 0; i <= Globals.STV2_Table.length - 1; i++)
					{
						// Only slot DoorNr of this door's table is evaluated.
						if (i == 2 && Globals.STV2_Table[i] != null) //nur STV2 Tabelle
						{
							if (!Globals.STV2_Table[i].equals("00 00 00")) //in der Tabelle für die Zugeordneten
							{
								String t = i + "|" + Globals.STV2_Table[i] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Globals.STV2_Table[i]) + ")";
								if (!NT_Z.contains(t)) NT_Z.add(t);
							}
							else
							{
								if (i == 0)
								{
									String t = i + "|" + Door_NT_UID[4] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Door_NT_UID[4]) + ")";
									if (!NT_V.contains(t) && Door_NT_UID[4] != null) NT_V.add(t);
								}
								else
								{
									String t = i + "|" + Door_NT_UID[i - 1] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Door_NT_UID[i - 1]) + ")";
									if (!NT_V.contains(t) && Door_NT_UID[i - 1] != null) NT_V.add(t);
								}
							}
						}
					}

					addNZ_NV("2", "0x0D", NT_Z, NT_V, GK);

					STV_V.add(1);
					STV_V.add(3);
					STV_V.add(4);
				}
				if (DoorNr == 3)
				{
					for (int i = 0; i <= Globals.STV3_Table.length - 1; i++)
					{
						if (i == 3 && Globals.STV3_Table[i] != null)  //nur STV3 Tabelle
						{
							if (!Globals.STV3_Table[i].equals("00 00 00")) //in der Tabelle für die Zugeordneten
							{
								String t = i + "|" + Globals.STV3_Table[i] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Globals.STV3_Table[i]) + ")";
								if (!NT_Z.contains(t)) NT_Z.add(t);
							}
							else
							{
								if (i == 0)
								{
									String t = i + "|" + Door_NT_UID[4] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Door_NT_UID[4]) + ")";
									if (!NT_V.contains(t) && Door_NT_UID[4] != null) NT_V.add(t);
								}
								else
								{
									String t = i + "|" + Door_NT_UID[i - 1] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Door_NT_UID[i - 1]) + ")";
									if (!NT_V.contains(t) && Door_NT_UID[i - 1] != null) NT_V.add(t);
								}
							}
						}
					}

					addNZ_NV("3", "0x0E", NT_Z, NT_V, GK);

					STV_V.add(1);
					STV_V.add(2);
					STV_V.add(4);
				}
				if (DoorNr == 4)
				{
					for (int i = 0; i <= Globals.STV4_Table.length - 1; i++)
					{
						if (i == 4 && Globals.STV4_Table[i] != null) //nur die STV4-Tabelle
						{
							if (!Globals.STV4_Table[i].equals("00 00 00")) //in der STV4-Tabelle ZUgeordnete
							{
								String t = i + "|" + Globals.STV4_Table[i] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Globals.STV4_Table[i]) + ")";
								if (!NT_Z.contains(t)) NT_Z.add(t);
							}
							else
							{
								if (i == 0)
								{
									String t = i + "|" + Door_NT_UID[4] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Door_NT_UID[4]) + ")";
									if (!NT_V.contains(t) && Door_NT_UID[4] != null) NT_V.add(t);
								}
								else
								{
									String t = i + "|" + Door_NT_UID[i - 1] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Door_NT_UID[i - 1]) + ")";
									if (!NT_V.contains(t) && Door_NT_UID[i - 1] != null) NT_V.add(t);
								}
							}
						}
					}

					addNZ_NV("4", "0x0F", NT_Z, NT_V, GK);

					STV_V.add(1);
					STV_V.add(2);
					STV_V.add(3);
				}
			}

			putInList_VererbbareNT(NT_V, NT_Z, STV_V, Door, isLon, GK);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Errors are only logged; lists filled before the failure stay as they are.
			Globals.WriteErrorToLog(e);
		}
	}

	public static boolean isScmcInSCUAvailable(List<String> t, boolean result, KeyValuePair Door, List<String> tuer_uebergreifende_Funktion)
	{
		try
		{
			String u_id = "";
			String text = "1";
			for (int a = 0; a <= t.size() - 1; a++)
			{
				if (!t.get(a).equals("00 00 00"))
				{
					UidEtms scmcUid = new UidEtms(t.get(a));
					u_id = scmcUid.getCpuUidString();

					if (tuer_uebergreifende_Funktion.contains(u_id))
						break;

					SCMC_Device scmc = SCMC.getSCMCFromDB(u_id);

					// A failed earlier result marks the found SCMC for transfer as not OK before
					// it is added.
					if (!result && scmc != null)
						scmc.setTransferOK(Globals.TRANSFER_NOT_OK);

					if (scmc != null)
					{
						Door_listZSCMC.add(scmc);

						// Moving the SCMC to the assigned list also drops it from the available
						// list.
						Doors.removeSCMC20_In_UnassignmentList(scmc);

						if (isNTinSCMC2Test())
						{
							String answer = Globals.isDoorInSCMC20(Door, 1, scmcUid.getD0D2Uid());
							if (answer == "ACK")
							{
								result = true;
								break;
							}
							if (answer == "NACK")
							{
								String uidCpu = Globals.getUID_CPU(Door);
								text = String.format(Globals.getText("Text144"), u_id.trim(), uidCpu.trim());
								Globals.createWarningEntry(text, false, false);

								result = false;
								break;
							} else
							{
								text = String.format(Globals.getText("Text158"), scmcUid.getCpuUidString().trim());
								Globals.createWarningEntry(text, false, false);

								result = false;
								break;
							}
						}
					}
					else
					{
						text = String.format(Globals.getText("Text249"), scmcUid.getCpuUidString().trim());
						Globals.createWarningEntry(text, false, false);
						result = false;
					}

					// Only the first entry that is not "00 00 00" is ever checked: every path
					// through it ends the loop. An entry in tuer_uebergreifende_Funktion also ends
					// the loop, leaving result as passed in.
					break;
				}
			}
		}
		catch (Exception e)
		{
			Globals.WriteErrorToLog(e);
			// Any exception makes the check fail.
			result = false;
		}

		return result;
	}

	public static boolean removeSCMC20_In_UnassignmentList(SCMC_Device scmc)
	{
		// Only the first SCMC with the same address is removed; the result tells whether one was
		// found.
		for (int x = 0; x <= Door_listVSCMC.size() - 1; x++)
		{
			if (Door_listVSCMC.get(x).getAdresse() == scmc.getAdresse())
			{
				Door_listVSCMC.remove(x);
				return true;
			}
		}
		return false;
	}

	private static boolean isNTinSCMC2Test()
	{
		boolean ret = true; //wenn es getestet werden soll
		// The door is read from the combo box, not taken from the caller, so the result follows
		// the current UI selection.
		KeyValuePair Door =  (KeyValuePair) Globals.MC.cboTuerauswahl.getValue();
		String uidDcw = Door.getUid().getDcwUidString();
		
		// Testing is skipped only for a DR door whose DCW UID equals slot 4, ignoring case.
		if (Door.isDr() && uidDcw.equalsIgnoreCase(Door_NT_UID[4]))
			ret = false;

		return ret;
	}

	private static void putInList_VererbbareNT(ArrayList<String> NV, ArrayList<String> NZ, ArrayList<Integer> STV_V, KeyValuePair Door, boolean isLon, int GK)
	{
		try
		{
			for (int i = 0; i <= Door_NT_UID.length - 1; i++)
			{
				if (Door_NT_UID[i] != null)
				{
					String UID = Door_NT_UID[i]; //NT-UID
					boolean found_a = false;
					boolean found_b = false;

					// Matching is by substring, so an NZ or NV entry counts whether it is a
					// formatted "index|uid|label" string or a bare UID as added in the error
					// branch.
					for (int a = 0; a <= NZ.size() - 1; a++) //Zugeordnete NTs prüfen obe sie in der FOR-Schleife enthalten ist
					{
						if (NZ.get(a) != null && NZ.get(a).contains(UID))
						{
							found_a = true;
							break;
						}
					}
					for (int b = 0; b <= NV.size() - 1; b++) //Verfügbare NTs Prüfen ob sie in der For-Schleife enthalten ist
					{
						if (NV.get(b) != null && NV.get(b).contains(UID))
						{
							found_b = true;
							break;
						}
					}

					// Only UIDs not yet listed as assigned or available get a new entry here.
					if (!found_a && !found_b) //in keiner der beiden Liste
					{
						boolean isDR = false;
						//Eintrag hinzufügen ...
						String uid = Globals.changeUID(UID);
						String name = ""; //Label

						if (i == 0)
							name = Globals.NT + "1 (UID: " + uid + ")";
						else if (i == 1)
							name = Globals.NT + "2 (UID: " + uid + ")";
						else if (i == 2)
							name = Globals.NT + "3 (UID: " + uid + ")";
						else if (i == 3)
							name = Globals.NT + "4 (UID: " + uid + ")";
						else if (i == 4)
						{
							if (GK == 20)
								name = Globals.getText("Text284") + " (UID: " + uid + ")";
							else if (Globals.isDr(GK)) 
							{
								name = "DR (UID: " + uid + ")";
								isDR = true;
							}
						}

						KeyValuePair k = new KeyValuePair(UID, name, false, GK);
						k.setUid(uid);
						if (i == 0)
							k.setDcwAdr("0x0C");
						else if (i == 1)
							k.setDcwAdr("0x0D");
						else if (i == 2)
							k.setDcwAdr("0x0E");
						else if (i == 3)
							k.setDcwAdr("0x0F");
						else if (i == 4)
							k.setDcwAdr("0x01");

						//ist der Eintrag in einer der SCMC-Tabellen enthalten?
						boolean assigned = false;
						// changeUID is applied a second time here, and the SCMC tables are
						// compared against that result.
						String uid_changed = Globals.changeUID(uid);
						for (int b = 0; b <= Globals.STV1_SCMC_Table.length - 1; b++)
						{
							if (Globals.STV1_SCMC_Table[b] != null && Globals.STV1_SCMC_Table[b].equals(uid_changed))
							{
								assigned = true;
								break;
							}
						}
						for (int b = 0; b <= Globals.STV2_SCMC_Table.length - 1; b++)
						{
							if (Globals.STV2_SCMC_Table[b] != null && Globals.STV2_SCMC_Table[b].equals(uid_changed))
							{
								assigned = true;
								break;
							}
						}
						for (int b = 0; b <= Globals.STV3_SCMC_Table.length - 1; b++)
						{
							if (Globals.STV3_SCMC_Table[b] != null && Globals.STV3_SCMC_Table[b].equals(uid_changed))
							{
								assigned = true;
								break;
							}
						}
						for (int b = 0; b <= Globals.STV4_SCMC_Table.length - 1; b++)
						{
							if (Globals.STV4_SCMC_Table[b] != null && Globals.STV4_SCMC_Table[b].equals(uid_changed))
							{
								assigned = true;
								break;
							}
						}
						
						// DR entries are built but never added to either list.
						if (!isDR)
						{
							if (assigned)
							{
								// The add runs later on the JavaFX thread, so both the visible
								// list and Door_listZ_Vererbung_NT_AfterLoad are filled after this
								// method returns; code reading the AfterLoad lists right after the
								// call may not see these entries yet.
								Platform.runLater (() -> {
									Globals.MC.lstNTZugeordnetVererbung.getItems().add(k);
									
									Door_listZ_Vererbung_NT_AfterLoad.add(k);
								});
							}
							else
							{
								Platform.runLater (() -> {
									Globals.MC.lstNTVerfuegbarVererbung.getItems().add(k);
									
									Door_listV_Vererbung_NT_AfterLoad.add(k);
								});
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		}
	}

	private static void unhideDoor(KeyValuePair Door)
	{
		Globals.MC.tabZuordnungNT.setDisable(false);
		Globals.MC.tabZuordnungSCMC.setDisable(false);
		Globals.MC.tabEinstellungen.setDisable(false);
		Globals.MC.tabPWD.setDisable(false);

		String s = SQLConnection.getStringValue("SELECT Lizenz FROM ausweisdatei WHERE Adresse = " + Door.getAddress());
		Lizenz l = new Lizenz(s);
		// The licence name sets LizenzID 2, 3 or 4; any other name leaves LizenzID and the delayed
		// unlock flag unchanged.
		if (l.getName() == "Basic")
		{
			Globals.LizenzID = 2;

			// Delayed unlock needs both codes in the licence string; Premium always has it.
			if (s.contains("12") && s.contains("51"))
				Globals.ZeitverzoegerteFreischaltung1 = true;
			else
				Globals.ZeitverzoegerteFreischaltung1 = false;
		}
		else if (l.getName() == "Standard")
		{
			Globals.LizenzID = 3;
			if (s.contains("13") && s.contains("51"))
				Globals.ZeitverzoegerteFreischaltung1 = true;
			else
				Globals.ZeitverzoegerteFreischaltung1 = false;
		}
		else if (l.getName() == "Premium")
		{
			Globals.LizenzID = 4;
			Globals.ZeitverzoegerteFreischaltung1 = true;

			// Only Premium enables the available SCMC list here.
			Globals.MC.lstSCMCVerfuegbar.setDisable(false);
		}
	}
}
