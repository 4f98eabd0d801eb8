package Main;
import java.util.ArrayList;

import javafx.application.Platform;

public class Doors {
	/**
	 * Slot k holds the UID offered for table index k+1, and slot 4 serves index 0, matching the
	 * lookups Door_NT_UID[i-1] and Door_NT_UID[4] below.
	 */
	public static String[] Door_NT_UID = new String[5];

	/**
	 * Fills the assigned and available NT lists for GK. When FoundError is set, the tables are
	 * skipped and addNT_V is called for indices 0 to 4 instead.
	 */
	private static void putInList_NT_Eintuerenzentrale(boolean FoundError, int GK) {
		try {
			if (!FoundError) {
				// Entries have the form "index|UID|display name"
				ArrayList<String> assigned = new ArrayList<>();
				ArrayList<String> available = new ArrayList<>();
				String t = "";
				// A non-null slot other than "00 00 00" counts as assigned. "00 00 00" marks the
				// slot free, so the stored Door_NT_UID value is offered instead. Null slots are
				// skipped.
				for (int i = 0; i <= Globals.STV1_Table.length - 1; i++) {
					if (Globals.STV1_Table[i] != null) {
						if (!Globals.STV1_Table[i].equals("00 00 00")) {
							// Only STV1 gets the DR label at index 0; the other tables always use
							// the NT label.
							if (Globals.isDr(GK) && i == 0) {
								t = i + "|" + Globals.STV1_Table[i] + "|" + "DR (UID: " + Globals.changeUID(Globals.STV1_Table[i]) + ")";
							} else {
								t = i + "|" + Globals.STV1_Table[i] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Globals.STV1_Table[i]) + ")";
							}
							// Duplicates are checked on the whole string, so the same index and
							// UID from two tables appear once, while different UIDs for one index
							// are all kept.
							if (!assigned.contains(t)) {
								assigned.add(t);
							}
						} else if (i == 0) {
							// A GK that is neither 20 nor DR leaves this empty. An empty entry
							// splits to an empty index, so it is never shown.
							t = "";
							// GK 20 is tested first, so it gets the NT label even if isDr also
							// holds for it.
							if (GK == 20) {
								t = i + "|" + Door_NT_UID[4] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Door_NT_UID[4]) + ")";
							} else if (Globals.isDr(GK)) {
								t = i + "|" + Door_NT_UID[4] + "|" + "DR (UID: " + Globals.changeUID(Door_NT_UID[4]) + ")";
							}
							if (!available.contains(t)) {
								// The null check comes after the string is built, so a null slot
								// still reaches changeUID but is not listed.
								if (Door_NT_UID[4] != null){
									available.add(t);							
								}
							}
						} else {
							t = i + "|" + Door_NT_UID[i-1] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Door_NT_UID[i-1]) + ")";
							if (!available.contains(t)) {
								if (Door_NT_UID[i-1] != null){
									available.add(t);								
								}
							}
						}
					}
				}
				// STV2 to STV4 repeat the STV1 pass without the DR case. Their entries are
				// appended later, so for the same index an STV1 entry is picked first below.
				for (int i = 0; i <= Globals.STV2_Table.length - 1; i++) {
					if (Globals.STV2_Table[i] != null) {
						if (!Globals.STV2_Table[i].equals("00 00 00")) {
							t = i + "|" + Globals.STV2_Table[i] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Globals.STV2_Table[i]) + ")";
							if (!assigned.contains(t)) {
								assigned.add(t);
							}
						} else if (i == 0) {
							t = i + "|" + Door_NT_UID[4] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Door_NT_UID[4]) + ")";
							if (!available.contains(t)) {
								if (Door_NT_UID[4] != null) {
									available.add(t);								
								}
							}
						} else {
							t = i + "|" + Door_NT_UID[i-1] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Door_NT_UID[i-1]) + ")";
							if (!available.contains(t)) {
								if (Door_NT_UID[i-1] != null){
									available.add(t);								
								}
							}
						}
					}
				}
				for (int i = 0; i <= Globals.STV3_Table.length - 1; i++) {
					if (Globals.STV3_Table[i] != null) {
						if (!Globals.STV3_Table[i].equals("00 00 00")) {
							t = i + "|" + Globals.STV3_Table[i] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Globals.STV3_Table[i]) + ")";
							if (!assigned.contains(t)) {
								assigned.add(t);
							}
						} else if (i == 0) {
							t = i + "|" + Door_NT_UID[4] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Door_NT_UID[4]) + ")";
							if (!available.contains(t)) {
								if (Door_NT_UID[4] != null){
									available.add(t);								
								}
							}
						} else {
							t = i + "|" + Door_NT_UID[i-1] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Door_NT_UID[i-1]) + ")";
							if (!available.contains(t)) {
								if (Door_NT_UID[i-1] != null){
									available.add(t);								
								}
							}
						}
					}
				}
				for (int i = 0; i <= Globals.STV4_Table.length - 1; i++) {
					if (Globals.STV4_Table[i] != null) {
						if (!Globals.STV4_Table[i].equals("00 00 00")) {
							t = i + "|" + Globals.STV4_Table[i] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Globals.STV4_Table[i]) + ")";
							if (!assigned.contains(t)) {
								assigned.add(t);
							}
						} else if (i == 0) {
							t = i + "|" + Door_NT_UID[4] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Door_NT_UID[4]) + ")";
							if (!available.contains(t)) {
								if (Door_NT_UID[4] != null){
									available.add(t);								
								}
							}
						} else {
							t = i + "|" + Door_NT_UID[i-1] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Door_NT_UID[i-1]) + ")";
							if (!available.contains(t)) {
								if (Door_NT_UID[i-1] != null){
									available.add(t);								
								}
							}
						}
					}
				}
				// For each index, only the first matching entry of each list is shown
				String[] c;
				// Index to DCW address: 0→0x01, 1→0x0C, 2→0x0D, 3→0x0E, 4→0x0F. Entries with a
				// higher index are never shown.
				for (int i = 0; i <= assigned.size() - 1; i++) {
					// The pipe is escaped because split takes a regex.
					if (assigned.get(i).toString().split("\\|")[0].equals("0")) {
						c = assigned.get(i).toString().split("\\|");
						KeyValuePair k = new KeyValuePair(c[1], c[2], false, GK);
						k.setDcwAdr("0x01");
						// c[1] is the raw table UID, converted here the same way as in the display
						// name.
						String uid = Globals.changeUID(c[1]);
						k.setUid(uid);
						// JavaFX list items must be changed on the application thread, so this
						// only queues the add. The lists are not cleared here, so repeated calls
						// append.
						Platform.runLater(() -> {
							Globals.MC.lstNTZugeordnet.getItems().add(k);
						});
						break;
					}
				}
				for (int i = 0; i <= available.size() - 1; i++) {
					if (available.get(i).toString().split("\\|")[0].equals("0")) {
						c = available.get(i).toString().split("\\|");
						KeyValuePair k = new KeyValuePair(c[1], c[2], false, GK);
						k.setDcwAdr("0x01");
						String uid = Globals.changeUID(c[1]);
						k.setUid(uid);
						Platform.runLater(() -> {
							Globals.MC.lstNTVerfuegbar.getItems().add(k);
						});
						break;
					}
				}
				for (int i = 0; i <= assigned.size() - 1; i++) {
					if (assigned.get(i).toString().split("\\|")[0].equals("1")) {
						c = assigned.get(i).toString().split("\\|");
						KeyValuePair k = new KeyValuePair(c[1], c[2], false, GK);
						k.setDcwAdr("0x0C");
						String uid = Globals.changeUID(c[1]);
						k.setUid(uid);
						Platform.runLater(() -> {
							Globals.MC.lstNTZugeordnet.getItems().add(k);
						});
						break;
					}
				}
				for (int i = 0; i <= available.size() - 1; i++) {
					if (available.get(i).toString().split("\\|")[0].equals("1")) {
						c = available.get(i).toString().split("\\|");
						KeyValuePair k = new KeyValuePair(c[1], c[2], false, GK);
						k.setDcwAdr("0x0C");
						String uid = Globals.changeUID(c[1]);
						k.setUid(uid);
						Platform.runLater(() -> {
							Globals.MC.lstNTVerfuegbar.getItems().add(k);
						});
						break;
					}
				}
				for (int i = 0; i <= assigned.size() - 1; i++) {
					if (assigned.get(i).toString().split("\\|")[0].equals("2")) {
						c = assigned.get(i).toString().split("\\|");
						KeyValuePair k = new KeyValuePair(c[1], c[2], false, GK);
						k.setDcwAdr("0x0D");
						String uid = Globals.changeUID(c[1]);
						k.setUid(uid);
						Platform.runLater(() -> {
							Globals.MC.lstNTZugeordnet.getItems().add(k);
						});
						break;
					}
				}
				for (int i = 0; i <= available.size() - 1; i++) {
					if (available.get(i).toString().split("\\|")[0].equals("2")) {
						c = available.get(i).toString().split("\\|");
						KeyValuePair k = new KeyValuePair(c[1], c[2], false, GK);
						k.setDcwAdr("0x0D");
						String uid = Globals.changeUID(c[1]);
						k.setUid(uid);
						Platform.runLater(() -> {
							Globals.MC.lstNTVerfuegbar.getItems().add(k);
						});
						break;
					}
				}
				for (int i = 0; i <= assigned.size() - 1; i++) {
					if (assigned.get(i).toString().split("\\|")[0].equals("3")) {
						c = assigned.get(i).toString().split("\\|");
						KeyValuePair k = new KeyValuePair(c[1], c[2], false, GK);
						k.setDcwAdr("0x0E");
						String uid = Globals.changeUID(c[1]);
						k.setUid(uid);
						Platform.runLater(() -> {
							Globals.MC.lstNTZugeordnet.getItems().add(k);
						});
						break;
					}
				}
				for (int i = 0; i <= available.size() - 1; i++) {
					if (available.get(i).toString().split("\\|")[0].equals("3")) {
						c = available.get(i).toString().split("\\|");
						KeyValuePair k = new KeyValuePair(c[1], c[2], false, GK);
						k.setDcwAdr("0x0E");
						String uid = Globals.changeUID(c[1]);
						k.setUid(uid);
						Platform.runLater(() -> {
							Globals.MC.lstNTVerfuegbar.getItems().add(k);
						});
						break;
					}
				}
				for (int i = 0; i <= assigned.size() - 1; i++) {
					if (assigned.get(i).toString().split("\\|")[0].equals("4")) {
						c = assigned.get(i).toString().split("\\|");
						KeyValuePair k = new KeyValuePair(c[1], c[2], false, GK);
						k.setDcwAdr("0x0F");
						String uid = Globals.changeUID(c[1]);
						k.setUid(uid);
						Platform.runLater(() -> {
							Globals.MC.lstNTZugeordnet.getItems().add(k);
						});						
						break;
					}
				}
				for (int i = 0; i <= available.size() - 1; i++) {
					if (available.get(i).toString().split("\\|")[0].equals("4")) {
						c = available.get(i).toString().split("\\|");
						KeyValuePair k = new KeyValuePair(c[1], c[2], false, GK);
						k.setDcwAdr("0x0F");
						String uid = Globals.changeUID(c[1]);
						k.setUid(uid);
						Platform.runLater(() -> {
							Globals.MC.lstNTVerfuegbar.getItems().add(k);
						});
						break;
					}
				}
				// Skips the addNT_V fallback below.
				return;
			}
			addNT_V(0, GK);
			addNT_V(1, GK);
			addNT_V(2, GK);
			addNT_V(3, GK);
			addNT_V(4, GK);
		} catch (Exception e) {
			// Errors are logged and swallowed, and adds already queued with runLater still happen.
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		}
	}
}
