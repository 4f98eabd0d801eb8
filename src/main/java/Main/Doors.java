/*
 * Loads, shows and rewrites the configuration of one door unit: the UIDs of its STV and NT
 * modules, their module and SCMC tables, the NT options and the passwords, all kept in static
 * fields here and in Globals. A load runs loadDoor, then readDevices, then loadSTV and loadNT,
 * which query each module through load_STV or load_NT, then the UP or DR table checks, then the
 * putInList methods that fill the NT list views, and for LON doors the SCMC check. Each device
 * exchange made here queues a telegram with Globals.setTelegramToDb, polls the answer rows for its
 * number until a summed WaitTime limit, and on its normal path ends with
 * Globals.deleteAllTelegramms. Writes also enter configuration mode, send one write, confirm it
 * with sendWriteDcwAck and leave configuration mode, reporting failures through Globals.Error.
 * List views are filled through Platform.runLater, so their items appear on the FX thread in
 * posting order.
 */
package Main;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import javafx.application.Platform;
import javafx.scene.Cursor;
import org.ini4j.Ini;

// Shared door lists and tables, plus the methods that reset, enable and disable the
// door-configuration controls.
public class Doors {

	// Load Visibly NT UID
    public static String[] Door_NT_Tables = new String[5];
	// Load Visibly STV UID
    public static String[] Door_STV_Tables = new String[4];
	/**
	 * Slot k holds the UID offered for table index k+1, and slot 4 serves index 0, matching the
	 * lookups Door_NT_UID[i-1] and Door_NT_UID[4] below.
	 * Five slots: indices 0 to 3 hold the UIDs of NT 1 to 4 (read as Door_NT_UID[NT-1]), and index
	 * 4 holds NT 0.
	 * Slots 0..3 hold the UIDs of NT1..NT4 (DCW addresses 0x0C..0x0F); slot 4 holds the unit at
	 * 0x01, shown as DR or, for GK 20, with Text284.
	 * Slots 0-3 hold NT1-NT4. Slot 4 holds the NT0/DR unit and matches index 4 of the table arrays
	 * built in loadNT.
	 */
	// Load NT UID Address File
    public static String[] Door_NT_UID = new String[5];
	/**
	 * Slots 0-3 hold STV1-STV4. loadSTV skips null slots.
	 */
	// Load STV UID Address File
    public static String[] Door_STV_UID = new String[4];

	// SCMC ist verfügbar
    public static List<SCMC_Device> Door_listVSCMC = new ArrayList<SCMC_Device>();
	// SCMC ist Zugeordnet
    public static List<SCMC_Device> Door_listZSCMC = new ArrayList<SCMC_Device>();

	// NT die nach dem Laden die Eigenschaft "Vererbung" haben
    public static List<KeyValuePair > Door_listV_Vererbung_NT_AfterLoad = new ArrayList<KeyValuePair >(); // before changes
	// NT die neu "Vererbung" haben
    public static List<KeyValuePair > Door_listV_Vererbung_NT_New = new ArrayList<KeyValuePair >();
	// NT die nach dem Laden im zugeordnet Pool sind und Vererbung haben
    public static List<KeyValuePair > Door_listZ_Vererbung_NT_AfterLoad = new ArrayList<KeyValuePair >(); // before changes
	// NT die in Zugeordnet sind und Vererbung haben
    public static List<KeyValuePair > Door_listZ_Vererbung_NT_New = new ArrayList<KeyValuePair >();
    /**
     * Row 0 and column 0 are never filled, so is2Load returns false for a door count or door
     * number of 0, and any index above 4 throws ArrayIndexOutOfBoundsException. The entries are
     * searched as text, so each digit in an entry is one module.
     */
    public static final String[][] AdrTable = new String[5][5];
    // [door count][door number]: the module numbers (1-4, 5 = the central NT0) that belong to the
    // door, as AllocationController.getsubDevice maps modules to doors
    static {
        // A single door owns every module, 1 to 4 and the central 5, so loadSTV and loadNT read
        // all of them.
        AdrTable[1][1] = "12345";
        AdrTable[2][1] = "145";
        AdrTable[2][2] = "23";
        AdrTable[3][1] = "145";
        AdrTable[3][2] = "2";
        AdrTable[3][3] = "3";
        // With four doors, door 1 keeps module 5 alongside module 1, which is why only door 1
        // lists the NT0 entry in loadNT and owns the NT0 SCMC table in
        // checkSCMC_AND_PutInList_SCMC.
        AdrTable[4][1] = "15";
        AdrTable[4][2] = "2";
        AdrTable[4][3] = "3";
        AdrTable[4][4] = "4";
    }
	// Liste für nicht zugeordente NT
    public static List<KeyValuePair > Array_lstNTVerfuegbar = new ArrayList<KeyValuePair >();
	// Liste für zugeordente NT:
    public static List<KeyValuePair > Array_lstNTZugeordnet = new ArrayList<KeyValuePair >();
	// Liste für zugeordente NT mit Vererbung:
    public static List<KeyValuePair > Array_lstNTZugeordnetVererbung = new ArrayList<KeyValuePair >();
	// Liste für nicht zugeordente NT mit Vererbung:
    public static List<KeyValuePair > Array_lstNTVerfuegbarVererbung = new ArrayList<KeyValuePair > ();

	// Lst TMS-Soft With UID
    public static List<TMS_Soft_Door> Valid_TMSSoft_Devices = new ArrayList<TMS_Soft_Door>();

    /**
     * Acts only when Globals.AC.ChangedAllocationTable is set; otherwise nothing changes. It
     * empties the five NT and STV list views, drops the four UID and table arrays to null,
     * re-enables the loading controls with the NT option controls cleared and disabled, and shows
     * message 119.
     */
    public static void removeCurrentDoor()
    {
        if (Globals.AC.ChangedAllocationTable)
        {
            Globals.MC.lstSTVs.getItems().clear();
            Globals.MC.lstNTVerfuegbar.getItems().clear();
            Globals.MC.lstNTZugeordnet.getItems().clear();
            Globals.MC.lstNTVerfuegbarVererbung.getItems().clear();
            Globals.MC.lstNTZugeordnetVererbung.getItems().clear();
            // The arrays are set to null, not emptied, so loadDoor or readDevices must allocate
            // them again before loadSTV, loadNT, getStvAddress or any putInList method indexes
            // them.
            Door_NT_UID = null;
            Door_STV_UID = null;
            Door_NT_Tables = null;
            Door_STV_Tables = null;

            // true makes enabledLoadingElements also clear both timer fields and disable every NT
            // option control.
            enabledLoadingElements(true);
            Globals.showMessage_InformationShort(119);
        }
    }

    /**
     * Disables the door buttons, password links, door selection, tab strip, NT settings list and
     * the inheritance controls, then empties and hides lblInfoM. btnUerbertragen, the SCMC lists
     * and the NT option checkboxes are not touched here; enableAllElements and
     * enabledLoadingElements set those.
     */
    public static void disableAllElements()
    {
        Globals.MC.btnAllocationTable.setDisable(true);

        Globals.MC.btnNTAlleNachLinks.setDisable(true);
        Globals.MC.btnNTAlleNachRechts.setDisable(true);
        Globals.MC.btnSCMCAlleNachLinks.setDisable(true);
        Globals.MC.btnSCMCAlleNachRechts.setDisable(true);
        Globals.MC.btnSCMCMarkierteNachLinks.setDisable(true);
        Globals.MC.btnSCMCMarkierteNachRechts.setDisable(true);
        Globals.MC.btnUpdateDoor.setDisable(true);
        Globals.MC.LinkNewPWD.setDisable(true);
        Globals.MC.LinkResetPWD.setDisable(true);
        Globals.MC.btnSTVUndNTLesen.setDisable(true);
        Globals.MC.btnAnzahlTuerenUebernehmen.setDisable(true);
        Globals.MC.cboTuerauswahl.setDisable(true);
        Globals.MC.tabStripDoorSelection.setDisable(true);
        Globals.MC.lstNT_Einstellungen.setDisable(true);
        Globals.MC.btnSetPWD.setDisable(true);
        Globals.MC.tabSelectSCMC20.setDisable(true);
        Globals.MC.tabProgrammSettings.setDisable(true);
        Globals.MC.btnMarkierteNachRechtsVererbung.setDisable(true);
        Globals.MC.btnMarkierteNachLinksVererbung.setDisable(true);
        Globals.MC.tpNTVerfuegbarVererbung.setDisable(true);
        Globals.MC.tpNTVerfuegbarVererbung.setDisable(true);
        Globals.MC.lstNTVerfuegbarVererbung.setDisable(true);
        Globals.MC.lstNTZugeordnetVererbung.setDisable(true);


        // lblInfoM is refilled and shown again by setDoorParam once a door with a CPU UID is
        // loaded.
        Globals.MC.lblInfoM.setText("");
        Globals.MC.lblInfoM.setVisible(false);

    }

    /**
     * Enables the controls that disableAllElements turns off plus btnUerbertragen, then sets the
     * SCMC lists and buttons by the licence stored for Door's address. The Basic and Standard
     * branches disable them and the Premium branch enables them; when none of the three branches
     * is taken they keep their current state.
     */
    public static void enableAllElements(boolean isNTEinstellungenDisabled, KeyValuePair Door)
    {
        Globals.MC.btnUerbertragen.setDisable(false);
        Globals.MC.btnAllocationTable.setDisable(false);
        Globals.MC.btnNTAlleNachLinks.setDisable(false);
        Globals.MC.btnNTAlleNachRechts.setDisable(false);
        // The address of Door is appended to the query text, so Door must not be null; the raw
        // licence text is handed to Lizenz, whose getName picks the branch below.
        String licenseData = SQLConnection.getStringValue("SELECT Lizenz FROM ausweisdatei WHERE Adresse = " + Door.getAddress());
        Lizenz lizenz = new Lizenz(licenseData);

        // SCMC controls are only available with a Premium licence
        if(lizenz.getName() == "Basic")
        {
            Globals.MC.lstSCMCVerfuegbar.setDisable(true);
            Globals.MC.lstSCMCZugeordnet.setDisable(true);
            Globals.MC.btnSCMCAlleNachLinks.setDisable(true);
            Globals.MC.btnSCMCAlleNachRechts.setDisable(true);
            Globals.MC.btnSCMCMarkierteNachLinks.setDisable(true);
            Globals.MC.btnSCMCMarkierteNachRechts.setDisable(true);
        } else if(lizenz.getName() == "Standard")
        {
            Globals.MC.lstSCMCVerfuegbar.setDisable(true);
            Globals.MC.lstSCMCZugeordnet.setDisable(true);
            Globals.MC.btnSCMCAlleNachLinks.setDisable(true);
            Globals.MC.btnSCMCAlleNachRechts.setDisable(true);
            Globals.MC.btnSCMCMarkierteNachLinks.setDisable(true);
            Globals.MC.btnSCMCMarkierteNachRechts.setDisable(true);
        } else if(lizenz.getName() == "Premium")
        {
            Globals.MC.btnSCMCAlleNachLinks.setDisable(false);
            Globals.MC.btnSCMCAlleNachRechts.setDisable(false);
            Globals.MC.btnSCMCMarkierteNachLinks.setDisable(false);
            Globals.MC.btnSCMCMarkierteNachRechts.setDisable(false);
            Globals.MC.lstSCMCVerfuegbar.setDisable(false);
            Globals.MC.lstSCMCZugeordnet.setDisable(false);
        }
        Globals.MC.btnUpdateDoor.setDisable(false);
        Globals.MC.LinkNewPWD.setDisable(false);
        Globals.MC.LinkResetPWD.setDisable(false);
        Globals.MC.btnSTVUndNTLesen.setDisable(false);
        Globals.MC.btnAnzahlTuerenUebernehmen.setDisable(false);
        Globals.MC.cboTuerauswahl.setDisable(false);
        Globals.MC.tabStripDoorSelection.setDisable(false);
        Globals.MC.lstNT_Einstellungen.setDisable(false);
        Globals.MC.btnSetPWD.setDisable(false);
        Globals.MC.tabSelectSCMC20.setDisable(false);
        Globals.MC.tabProgrammSettings.setDisable(false);
        Globals.MC.btnMarkierteNachRechtsVererbung.setDisable(false);
        Globals.MC.btnMarkierteNachLinksVererbung.setDisable(false);
        Globals.MC.tpNTVerfuegbarVererbung.setDisable(false);
        Globals.MC.tpNTVerfuegbarVererbung.setDisable(false);
        Globals.MC.lstNTVerfuegbarVererbung.setDisable(false);
        Globals.MC.lstNTZugeordnetVererbung.setDisable(false);

        Globals.MC.setButtonUerbertragenText(false);


        // When set, both timer fields are emptied, every NT option control is disabled and the
        // alarm-mode checkbox text is reset to text 44, removing the suffix that setDrComponents
        // may have appended for a DR entry.
        if (isNTEinstellungenDisabled)
        {
            Globals.MC.txtWerteTimer1.setText("");
            Globals.MC.txtWerteTimer2.setText("");

            Globals.MC.txtWerteTimer1.setDisable(true);
            Globals.MC.txtWerteTimer2.setDisable(true);

            Globals.MC.chkAbschaltenDesNottasters.setDisable(true);
            Globals.MC.chkAutomatischeWiederverriegelung.setDisable(true);
            Globals.MC.chkAlarmsystemModus.setDisable(true);
            Globals.MC.chkEinfacheVerzoegerung.setDisable(true);
            Globals.MC.chkZweifacheVerzoegerung.setDisable(true);
            Globals.MC.chkEingangAlarmsystem.setDisable(true);

            Globals.MC.chkAlarmsystemModus.setText(Globals.getText(44));
        }
    }

    /**
     * Enables only what is needed to choose and load a door (update button, door selection, SCMC
     * and program tabs, door-count button) and disables btnUerbertragen. removeCurrentDoor calls
     * it with true after dropping the door's data.
     */
    public static void enabledLoadingElements(boolean isNTEinstellungenDisabled)
    {
        Globals.MC.btnUpdateDoor.setDisable(false);
        Globals.MC.cboTuerauswahl.setDisable(false);
        Globals.MC.btnUerbertragen.setDisable(true);
        Globals.MC.tabSelectSCMC20.setDisable(false);
        Globals.MC.tabProgrammSettings.setDisable(false);
        Globals.MC.btnAnzahlTuerenUebernehmen.setDisable(false);
        Globals.MC.setButtonUerbertragenText(false);

        if (isNTEinstellungenDisabled)
        {
            Globals.MC.txtWerteTimer1.setText("");
            Globals.MC.txtWerteTimer2.setText("");

            Globals.MC.txtWerteTimer1.setDisable(true);
            Globals.MC.txtWerteTimer2.setDisable(true);

            Globals.MC.chkAbschaltenDesNottasters.setDisable(true);
            Globals.MC.chkAutomatischeWiederverriegelung.setDisable(true);
            Globals.MC.chkAlarmsystemModus.setDisable(true);
            Globals.MC.chkEinfacheVerzoegerung.setDisable(true);
            Globals.MC.chkZweifacheVerzoegerung.setDisable(true);
            Globals.MC.chkEingangAlarmsystem.setDisable(true);

            Globals.MC.chkAlarmsystemModus.setText(Globals.getText(44));
        }
    }



	/**
	 * Fills the assigned and available NT list views of a single-door unit from the four STV
	 * tables. Without an error each non-null slot yields a string: a value other than "00 00 00"
	 * becomes an assigned entry carrying that value as UID, a value equal to it becomes an
	 * available entry carrying the UID from Door_NT_UID (slot 4 for index 0, slot index-1
	 * otherwise). With FoundError the tables are ignored and every NT with a known UID is offered
	 * as available through addNT_V.
	 */
	private static void putInList_NT_Eintuerenzentrale(boolean FoundError, int GK) {
		try {
			if (!FoundError) {
				// Entries have the form "index|UID|display name"
				ArrayList<String> assigned = new ArrayList<>();
				// Both lists are de-duplicated by exact string, so an NT reported with the same
				// UID by several STV tables appears once; differing UIDs for the same index give
				// several entries, of which only the first is shown later.
				ArrayList<String> available = new ArrayList<>();
				String t = "";
				for (int i = 0; i <= Globals.STV1_Table.length - 1; i++) {
					if (Globals.STV1_Table[i] != null) {
						if (!Globals.STV1_Table[i].equals("00 00 00")) {
							// Only the STV1 scan labels index 0 as DR for a DR GK; the STV2 to
							// STV4 scans always use the Globals.NT prefix and the index.
							if (Globals.isDr(GK) && i == 0) {
								t = i + "|" + Globals.STV1_Table[i] + "|" + "DR (UID: " + Globals.changeUID(Globals.STV1_Table[i]) + ")";
							} else {
								t = i + "|" + Globals.STV1_Table[i] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Globals.STV1_Table[i]) + ")";
							}
							if (!assigned.contains(t)) {
								assigned.add(t);
							}
						} else if (i == 0) {
							// t is reset so that, for a GK that is neither SCU_UP nor DR, an empty
							// string is what gets checked and possibly added; an empty entry has
							// no "0" first field, so the index loops below never show it.
							t = "";
							if (GK == Globals.SCU_UP) {
								t = i + "|" + Door_NT_UID[4] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Door_NT_UID[4]) + ")";
							} else if (Globals.isDr(GK)) {
								t = i + "|" + Door_NT_UID[4] + "|" + "DR (UID: " + Globals.changeUID(Door_NT_UID[4]) + ")";
							}
							if (!available.contains(t)) {
								// An available entry is added only when the NT's UID in slot 4 is
								// known; otherwise the string built above is dropped.
								if (Door_NT_UID[4] != null){
									available.add(t);							
								}
							}
						} else {
							// For indices 1 to 4 the UID comes from Door_NT_UID[i-1], so table
							// slot 1 pairs with NT1 and slot 4, the last of the five slots, with
							// NT4 in Door_NT_UID[3].
							t = i + "|" + Door_NT_UID[i-1] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Door_NT_UID[i-1]) + ")";
							if (!available.contains(t)) {
								if (Door_NT_UID[i-1] != null){
									available.add(t);								
								}
							}
						}
					}
				}
				// STV2 to STV4 are scanned the same way into the same two lists, so an entry
				// already added from STV1 is skipped by the contains test.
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
				// Index 0 gets DCW address 0x01 and indices 1 to 4 get 0x0C to 0x0F; each pair of
				// loops below handles one index, first the assigned list, then the available one,
				// so the list views receive items in index order.
				for (int i = 0; i <= assigned.size() - 1; i++) {
					// split takes a regular expression, so the bar is escaped; c[0] is the index,
					// c[1] the raw table UID used as the item key and c[2] the display label.
					if (assigned.get(i).toString().split("\\|")[0].equals("0")) {
						c = assigned.get(i).toString().split("\\|");
						// The key is the raw UID as read from the table, while setUid receives the
						// form returned by Globals.changeUID, the same form used in the label.
						KeyValuePair k = new KeyValuePair(c[1], c[2], false, GK);
						k.setDcwAdr("0x01");
						String uid = Globals.changeUID(c[1]);
						k.setUid(uid);
						// The list view is a UI node, so the add is posted with Platform.runLater;
						// k is a fresh local per pass, so each posted lambda adds its own item,
						// after this method has moved on.
						Platform.runLater(() -> {
							Globals.MC.lstNTZugeordnet.getItems().add(k);
						});
						// break keeps only the first assigned entry for index 0 even when several
						// STV tables reported different UIDs for it.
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
				// Returning here keeps the error path below for the case FoundError is true.
				return;
			}
			// On error, every NT whose UID is known in Door_NT_UID is offered as available; index
			// 0 appears only for an SCU_UP or DR GK, as addNT_V decides.
			addNT_V(0, GK);
			addNT_V(1, GK);
			addNT_V(2, GK);
			addNT_V(3, GK);
			addNT_V(4, GK);
		} catch (Exception e) {
			// Any exception is printed and logged and not rethrown; items already posted to the
			// list views stay there.
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		}
	}
	
	/**
	 * Two-door variant. Door 1 owns NT0, NT1 and NT4 and reads indices 0, 1 and 4 of the STV1 and
	 * STV4 tables; door 2 owns NT2 and NT3 and reads indices 2 and 3 of the STV2 and STV3 tables.
	 * NT_Z and NT_V collect assigned and available entries as index|UID|label strings, and every
	 * path ends in putInList_VererbbareNT, which lists the remaining NTs under inheritance. A
	 * DoorNr other than 1 or 2 posts nothing here but still runs that last step.
	 */
	private static void putInList_NT_Zweituerenzentrale(boolean FoundError, int DoorNr, int GK, KeyValuePair Door, boolean isLon) {
		try {
			ArrayList<String> NT_V = new ArrayList<String>();
			ArrayList<String> NT_Z = new ArrayList<String>();
			ArrayList<Integer> STV_V = new ArrayList<Integer>();
			/**Bei Fehler testen*/
			if (FoundError) {
				// On error the owned NTs are posted through addNT_V, and their raw UIDs, not
				// index|UID|label strings, go into NT_V so that putInList_VererbbareNT, which
				// tests entries with contains, treats them as already listed. An unknown UID adds
				// null, which that method skips.
				if (DoorNr == 1) {
					addNT_V(0, GK);
					if (!NT_V.contains(Door_NT_UID[4]))
						NT_V.add(Door_NT_UID[4]);
					addNT_V(1, GK);
					if (!NT_V.contains(Door_NT_UID[0]))
						NT_V.add(Door_NT_UID[0]);
					// addNT_V(4) reads Door_NT_UID[3], the NT4 slot, not the NT0 slot used by
					// addNT_V(0).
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
					// The door-1 scan skips indices 2 and 3 and classifies each non-null slot as
					// the single-door method does: a value other than "00 00 00" is an assigned
					// entry, otherwise the NT's UID from Door_NT_UID is offered if known.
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
										if (GK == Globals.SCU_UP)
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
					// addNZ_NV posts at most one assigned and one available item per owned index
					// with its DCW address; indices owned by the other door are never posted.
					addNZ_NV("0", "0x01", NT_Z, NT_V, GK);
					addNZ_NV("1", "0x0C", NT_Z, NT_V, GK);
					addNZ_NV("4", "0x0F", NT_Z, NT_V, GK);
					STV_V.add(2);
					STV_V.add(3);
				}
				// Door 2 reads indices 2 and 3 of the STV2 and STV3 tables, which pair through
				// Door_NT_UID[i-1] with NT2 and NT3.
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
			// Runs on both paths after the owned NTs were collected, so NT_V and NT_Z name every
			// NT this door already shows.
			putInList_VererbbareNT(NT_V, NT_Z, STV_V, Door,  isLon , GK);
		}
		catch (Exception e) {
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		}
	}
	
	/**
	 * Posts one available-NT item built straight from Door_NT_UID. NT 1 to 4 read slot NT-1 and
	 * get DCW addresses 0x0C to 0x0F, so NT 3 reads Door_NT_UID[2] and gets 0x0E. NT 0 reads slot
	 * 4, gets 0x01 and is added only for SCU_UP, labelled with the NT prefix and 0, or for a DR
	 * GK, labelled DR. A null or empty UID adds nothing.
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
				// Posted to the FX thread, so the item appears after earlier posts from the same
				// load.
				Platform.runLater(() -> Globals.MC.lstNTVerfuegbar.getItems().add(k));
			}
		}
		else if (NT == 0 && Door_NT_UID[4] != null && !Door_NT_UID[4].isEmpty()) { //NT Wert in Door_NT_UID[4] immer 0
			if (GK == Globals.SCU_UP) {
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
	 * Looks up index Nr, compared as text with the first bar-separated field, first in the
	 * assigned list NZ and then in the available list NV, and posts the first match of each with
	 * DcwAdr to the matching list view. One index can therefore appear in both views when the STV
	 * tables disagree. Matching entries need three fields, since c[1] and c[2] are read.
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
	 * Three-door variant following AdrTable row 3 ("145", "2", "3"): door 1 owns NT0, NT1 and NT4
	 * through the STV1 and STV4 tables, door 2 owns NT2 through index 2 of STV2, door 3 owns NT3
	 * through index 3 of STV3. STV_V lists the STVs of the other doors.
	 */
	private static void putInList_NT_Dreituerenzentrale(boolean FoundError, int DoorNr, int GK, KeyValuePair Door, boolean isLon) {
		try {
			ArrayList<String> NT_V = new ArrayList<String>();
			ArrayList<String> NT_Z = new ArrayList<String>();
			ArrayList<Integer> STV_V = new ArrayList<Integer>();
			/**Bei Fehler testen*/
			if (FoundError) {
				// On error the owned NTs are posted through addNT_V and their raw UIDs recorded in
				// NT_V, as in the two-door variant, so the inheritance step does not list them
				// again.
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
										if (GK == Globals.SCU_UP)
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
				// Only index 2 of STV2_Table is read, so door 2 shows at most NT2, at DCW address
				// 0x0D.
				if (DoorNr == 2) {
					for (int i = 0; i <= Globals.STV2_Table.length -1; i++) {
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
				// Only index 3 of STV3_Table is read; it pairs with Door_NT_UID[2], NT3, at DCW
				// address 0x0E.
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


	/**
	 * Four-door variant following AdrTable row 4: door 1 owns NT0 and NT1 through indices 0 and 1
	 * of STV1, and doors 2, 3 and 4 each own the one NT read from index 2, 3 or 4 of their own STV
	 * table.
	 */
	private static void putInList_NT_Viertuerenzentrale(boolean FoundError, int DoorNr, int GK, KeyValuePair Door, boolean isLon)
	{
		try
		{
			ArrayList<String> NT_V = new ArrayList<String>();
			ArrayList<String> NT_Z = new ArrayList<String>();
			ArrayList<Integer> STV_V = new ArrayList<Integer>();

			if (FoundError)
			{
				// A DoorNr outside 1 to 4 matches no case, posts nothing and leaves only the
				// inheritance step to run.
				switch (DoorNr)
				{
					case 1:
						addNT_V(0, GK);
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
						if (i != 2 && i != 3 && i != 4 && Globals.STV1_Table[i] != null)//alle außer 2-4
						{
							if (!Globals.STV1_Table[i].equals("00 00 00")) //in der STV1_Tabelle für die Zugeordneten
							{
								String t = "";
								//beim Drehkreuz wird die UID bei der STV0 als DR eingetragen
								if (Globals.isDr(GK) && i == 0)
									t = i + "|" + Globals.STV1_Table[i] + "|" + "DR (UID: " + Globals.changeUID(Globals.STV1_Table[i]) + ")";
								else
									t = i + "|" + Globals.STV1_Table[i] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Globals.STV1_Table[i]) + ")";

								if (!NT_Z.contains(t)) NT_Z.add(t);
							}
							else
							{
								if (i == 0)
								{
									//beim Drehkreuz wird die UID bei der STV0 als DR eingetragen
									String t = "";
									if (GK == Globals.SCU_UP)
										t = i + "|" + Door_NT_UID[4] + "|" + Globals.NT + i + " (UID: " + Globals.changeUID(Door_NT_UID[4]) + ")";
									else if (Globals.isDr(GK))
										t = i + "|" + Door_NT_UID[4] + "|" + "DR (UID: " + Globals.changeUID(Door_NT_UID[4]) + ")";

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
						// Index 4 of STV4_Table pairs with Door_NT_UID[3], so door 4 shows NT4 at
						// DCW address 0x0F.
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
			Globals.WriteErrorToLog(e);
		}
	}

	/**
	 * Checks the first entry of t that is not "00 00 00" and returns the updated result; every
	 * path through the loop body ends in break, so later entries are not examined. A UID found in
	 * tuer_uebergreifende_Funktion ends the check with result unchanged. A UID known in the
	 * database moves from Door_listVSCMC to Door_listZSCMC and, when isNTinSCMC2Test allows, the
	 * door is asked: "ACK" gives true, any other answer a warning and false. A UID unknown in the
	 * database gives warning Text249 and false.
	 */
	public static boolean isScmcInSCUAvailable(List<String> t, boolean result, KeyValuePair Door, List<String> tuer_uebergreifende_Funktion)
	{
		try
		{
			String u_id = "";
			String text = "1";
			// An empty t, or one holding only "00 00 00" entries, leaves result as passed in.
			for (int a = 0; a <= t.size() - 1; a++)
			{
				if (!t.get(a).equals("00 00 00"))
				{
					// UidEtms parses the table entry; its CPU UID string keys the database lookup
					// and the cross-door list, and its D0D2 form is what Globals.isDoorInSCMC20
					// receives.
					UidEtms scmcUid = new UidEtms(t.get(a));
					u_id = scmcUid.getCpuUidString();

					if (tuer_uebergreifende_Funktion.contains(u_id))
						break;

					SCMC_Device scmc = SCMC.getSCMCFromDB(u_id);

					// result arrives from testOnlyOneScmc; when that position held several SCMCs
					// the device is flagged TRANSFER_NOT_OK, which loadDoor shows on the assigned
					// SCMC list.
					if (!result && scmc != null)
						scmc.setTransferOK(Globals.TRANSFER_NOT_OK);

					if (scmc != null)
					{
						Door_listZSCMC.add(scmc);

						// The device is removed from the available list by address, so the same
						// SCMC is not listed as both available and assigned.
						Doors.removeSCMC20_In_UnassignmentList(scmc);

						// Skipped for a DR door whose DCW UID equals the NT0 UID; the device stays
						// assigned, result keeps its value and the final break ends the loop.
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

					break;
				}
			}
		}
		catch (Exception e)
		{
			// Any exception is logged, without a printed stack trace, and forces the result to
			// false.
			Globals.WriteErrorToLog(e);
			result = false;
		}

		return result;
	}

	/**
	 * Removes the first device in Door_listVSCMC whose getAdresse matches scmc's and reports
	 * whether one was found; it returns right after remove, so the index shift caused by removal
	 * never skips an element.
	 */
	public static boolean removeSCMC20_In_UnassignmentList(SCMC_Device scmc)
	{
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

	/**
	 * Returns false only when the door selected in cboTuerauswahl is a DR and its DCW UID string
	 * equals the NT0 UID in Door_NT_UID[4], ignoring case; every other door is tested. A door must
	 * be selected, since its UID is read without a null check.
	 */
	private static boolean isNTinSCMC2Test()
	{
		boolean ret = true; //wenn es getestet werden soll
		KeyValuePair Door =  Globals.MC.cboTuerauswahl.getValue();
		String uidDcw = Door.getUid().getDcwUidString();
		
		if (Door.isDr() && uidDcw.equalsIgnoreCase(Door_NT_UID[4]))
			ret = false;

		return ret;
	}

	/**
	 * Adds every NT with a known UID that this door does not already list to one of the two
	 * inheritance lists. A slot counts as listed when its UID occurs as a substring in any NZ or
	 * NV entry. Otherwise an item is built with label and DCW address by slot: 0 to 3 become NT1
	 * to NT4 at 0x0C to 0x0F, slot 4 becomes Text284 for SCU_UP or DR for a DR GK at 0x01. It goes
	 * to the assigned list when its converted UID equals an entry of any STV SCMC table, else to
	 * the available list.
	 */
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

					if (!found_a && !found_b) //in keiner der beiden Liste
					{
						boolean isDR = false;
						//Eintrag hinzufügen ...
						String uid = Globals.changeUID(UID);
						String name = ""; //Label

						// Slot i is labelled NT i+1 because Door_NT_UID starts at NT1; slot 4 with
						// a GK that is neither SCU_UP nor DR keeps the empty label.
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
							if (GK == Globals.SCU_UP)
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
						// The comparison value is Globals.changeUID applied once more to the
						// already converted uid, and it is matched against all four STV SCMC
						// tables in turn.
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
						
						// A DR item is built but never posted, so the DR unit does not appear in
						// either inheritance list.
						if (!isDR)
						{
							if (assigned)
							{
								// The list view and the AfterLoad snapshot are updated in the same
								// FX-thread task, so the snapshot holds exactly the items shown
								// right after loading.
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

	/**
	 * Enables the four door tabs and sets Globals.LizenzID and
	 * Globals.ZeitverzoegerteFreischaltung1 from the door's licence: 2, 3 or 4 for Basic, Standard
	 * or Premium. For Basic and Standard the delay flag is set only when the raw licence text
	 * contains both substrings tested in that branch; Premium always sets it and enables the
	 * available SCMC list. loadNTEinstellungen and changeNTSettings read these values afterwards.
	 */
	private static void unhideDoor(KeyValuePair Door)
	{
		Globals.MC.tabZuordnungNT.setDisable(false);
		Globals.MC.tabZuordnungSCMC.setDisable(false);
		Globals.MC.tabEinstellungen.setDisable(false);
		Globals.MC.tabPWD.setDisable(false);

		String s = SQLConnection.getStringValue("SELECT Lizenz FROM ausweisdatei WHERE Adresse = " + Door.getAddress());
		Lizenz l = new Lizenz(s);
		// When none of the three branches is taken, LizenzID and the delay flag keep whatever
		// values the previously loaded door left in them.
		if (l.getName() == "Basic")
		{
			Globals.LizenzID = 2;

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

			Globals.MC.lstSCMCVerfuegbar.setDisable(false);
		}
	}
	
	
	/**
	 * Sets a new password on one STV. It enters configuration mode with OldPWD, queues one write
	 * telegram addressed to the STV through the NT central unit, polls for the reply for up to
	 * 10000 ms of summed WaitTime, confirms with sendWriteDcwAck and leaves configuration mode
	 * with fc+1. Returns 0 only when the reply passed the UID and CRC checks and the
	 * acknowledgement came back OK; every other outcome returns -1 and, apart from a zero central
	 * UID, sets Globals.Error.
	 */
	public static int writePWD_STV(KeyValuePair Door, int CMD, int[] STV_Address, String NewPWD, int fc, String OldPWD, String STV_Name, String STV_Key,  boolean TryAgain)
	{
		int ret = -1;
		TelegramFrame tlg;
		String sql ="";
		String Txt ="";
		int[] TPG_UID = new int[4];
		int[] NTZentraleUID = new int[4];
		int[]data = null;
		Statement st = null;
		ResultSet rs = null;
		boolean InConfogurationMode = false;
		int cmd = Globals.DCW_FIELD_PWD_STV; 
		boolean err = false;
		try {
			TPG_UID = Globals.getTPG_UID(Globals.Computer);
			NTZentraleUID = Globals.getNTZentraleUID(Door);
			// When all four bytes of the central unit UID are 0, message 124 is shown and -1
			// returned before any telegram is queued or Globals.Error is touched.
			if(NTZentraleUID[0] == 0 && NTZentraleUID[1] == 0 && NTZentraleUID[2] == 0 && NTZentraleUID[3] == 0)
			{
				Globals.showMessage_InformationShort(124);
				return ret;
			}
	
			data = new int[7];
			data[0] = TPG_UID[0]; //ME
			data[1] = TPG_UID[1]; //ME
			data[2] = TPG_UID[2]; //ME
			data[3] = CMD; 
			// NewPWD must hold at least six hex characters, read as three bytes. For example,
			// "0A1B2C" gives 10, 27 and 44. A shorter or non-hex string throws before
			// configuration mode is entered, the catch below sets Globals.Error, and -1 is
			// returned.
			data[4] = Integer.parseInt(NewPWD.substring(0, 2),16); //new password
			data[5] = Integer.parseInt(NewPWD.substring(2, 4),16); //new password
			data[6] = Integer.parseInt(NewPWD.substring(4, 6),16); //new password

			//Switch into configuration mode
			InConfogurationMode = Globals.switchIntoConfigurationMode_II(OldPWD, STV_Address, fc, STV_Name, STV_Key, cmd, NTZentraleUID,  TryAgain, false);
			if(InConfogurationMode)
			{
				// The DCW frame counter is advanced before the frame is built, and the reply is
				// matched against Globals.dcwFrameCounter at check time, so the counter must not
				// move again while this method polls.
				Globals.incDcwFrameCounter();
				DCWTelegramFrame d = new DCWTelegramFrame(STV_Address, 243, Globals.dcwFrameCounter, Globals.DCW_FT_WRITE_READ, data, 0);
				
				// The ETMS frame goes to the NT central unit and carries fc, the caller's step
				// counter, which is separate from the DCW frame counter inside the payload.
				EtmsFrame f = new EtmsFrame(Globals.TLG_s, fc);
				f.setAnAdr(NTZentraleUID);
				f.setVonAdr(TPG_UID);
				f.setData(d);
				
				f.setDoorNumber(1);
				int counter = 2;
				// setTelegramToDb returns the row number lfNr that keys every answer lookup below;
				// it is also added to Globals.LFDNr with the other queued numbers.
				int lfNr = Globals.setTelegramToDb(f, Globals.Computer, counter);
				Globals.LFDNr.add(lfNr);
				
				boolean answerAvailable = false;
				st = Globals.con.createStatement();
				int time = 0;
				// The loop ends at the first accepted reply, at the first rejected frame (err), or
				// once 10000 ms of WaitTime have been summed; each pass rereads all answer rows
				// for lfNr.
				while(err == false && answerAvailable == false && time < 10000)
				{
					if(Globals.isAnswer(lfNr, st) != null)
					{
						sql = Globals.getAnswerQuerry(lfNr);  
						rs = st.executeQuery(sql);
						while (rs.next())
						{
							tlg = Globals.makeTelegram(rs);

							// ACK frames are passed over. Any other frame must be an s-frame with
							// 9 at position 18 and the current DCW counter at position 17, and
							// must then pass isUidOk and isCrcOK; the first frame failing any of
							// these writes a protocol error and ends the wait.
							if(!tlg.isFrameTyp(Globals.FT_ACK))
							{
								if(tlg.isFrameTyp(Globals.FT_s) && tlg.getIntAt(18) == 9 && tlg.getIntAt(17) == Globals.dcwFrameCounter)
								{
								 if(tlg.isUidOk(STV_Address))
										 { 
									     if (tlg.isCrcOK()) 
									     {
									    	 Globals.printDebugLine("CRC is OK");
									    	 answerAvailable = true;
									     } else //CRC not OK
									     {
								           	 Txt = "ERROR: " + STV_Name + " -> " + Globals.PROTOCOL_TXT_CRC_WAS_NOT_OK;
											 Globals.createStatusEntry(String.valueOf(lfNr), Txt, f.tlg, 1, true, true);
											 Globals.Error = true;
											 err = true;
						                 } 
									   } else //UId not OK
									   {
										   Txt = "ERROR: " + STV_Name + " -> " + Globals.PROTOCOL_TXT_UID_WAS_NOT_OK;
										   Globals.createStatusEntry(String.valueOf(lfNr), Txt, f.tlg, 1, true, true);
										   Globals.Error = true;
										   err = true;
									   }
								   
							       } else //Response not OK
								   {
							    	   Txt = "ERROR: " + STV_Name + " -> " + Globals.PROTOCOL_TXT_RESPONSE_WAS_NOT_OK;
									   Globals.createStatusEntry(String.valueOf(lfNr), Txt, f.tlg, 1, true, true);									   
									   Globals.Error = true;
									   err = true;
								   } 
							} //Is ACK-Frame
						   } //Next Line
				       } //Answer is NULL?
					// The sleep follows the check, so a reply that is already present still costs
					// one WaitTime before the loop condition is tested again.
					TimeUnit.MILLISECONDS.sleep(Globals.WaitTime);
					time += Globals.WaitTime;
				}//while
				// A valid reply is not enough: only SendResult.OK from the acknowledgement sets
				// ret to 0 and writes the changed-password entry.
				if(answerAvailable == true)
				{
				   //Write Dcw-Ack
					MainController.SendResult result = sendWriteDcwAck(STV_Address, Door);
					if(result == MainController.SendResult.OK)
					{
						Globals.createStatusEntry(String.valueOf(lfNr), Globals.PROTOCOL_TXT_PWD_CHANGED + " " + STV_Name, f.tlg, 3, true, true); 
						ret = 0;
					}else
					{
						Globals.createStatusEntry(String.valueOf(lfNr), Globals.PROTOCOL_TXT_PWD_NOT_CHANGED + " " + STV_Name, f.tlg, 2, true, true); 
						Globals.Error = true;		
					}
				}else //answer was not available
				{			
					Globals.createStatusEntry(String.valueOf(lfNr), Globals.PROTOCOL_TXT_PWD_NOT_CHANGED + " " + STV_Name, f.tlg, 2, true, true); 
					Globals.Error = true;		
				}
				Globals.deleteAllTelegramms();
			}
			else  //not in configuration mode
			{
				Globals.Error = true;
			}
			// Configuration mode is left with the next step counter; a failed close sets
			// Globals.Error but leaves ret as it was.
			if(InConfogurationMode)
			{
				//Close configuration mode
				fc++;
				InConfogurationMode = Globals.closeConfigurationMode(STV_Address, fc, STV_Name, STV_Key, NTZentraleUID);
				if(!InConfogurationMode){Globals.Error = true;}
			}
			if(rs != null){rs.close(); rs = null;}
			if(st != null){st.close();}
		} catch (SQLException e) {e.printStackTrace();Globals.WriteErrorToLog(e); Globals.Error = true;}
		catch (Exception e) {e.printStackTrace();Globals.WriteErrorToLog(e); Globals.Error = true;}
    	return ret;
	}
	
	/**
	 * Reads up to eight option values of the NT selected in lstNT_Einstellungen into the
	 * checkboxes and timer fields. The work runs once, one second after the call, on a
	 * single-thread scheduler: an inactive TPG shuts the scheduler down before any change, and the
	 * finally block shuts it down after the first run, so no periodic repeat follows. Controls are
	 * enabled, narrowed by licence, adjusted for a DR entry, and then each visible control
	 * triggers one readOptions request.
	 */
	public static void loadNTEinstellungen()
	{
		ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
		scheduler.scheduleAtFixedRate(new Runnable() {              
			@Override
			public void run() {
				final KeyValuePair Door = Globals.MC.cboTuerauswahl.getValue();
				if(!Globals.checkTPGIsRunning(Door))
				{
					// Without a running TPG for the selected door the scheduler stops before any
					// control changes and nothing is read.
					scheduler.shutdown();
					return;
				}
				
				Globals.MC.chkAbschaltenDesNottasters.setDisable(false);
				Globals.MC.chkAlarmsystemModus.setDisable(false);
				Globals.MC.chkAutomatischeWiederverriegelung.setDisable(false);
				Globals.MC.chkEinfacheVerzoegerung.setDisable(false);
				Globals.MC.chkEingangAlarmsystem.setDisable(false);
				Globals.MC.chkZweifacheVerzoegerung.setDisable(false);
				Globals.MC.txtWerteTimer1.setDisable(false);
				Globals.MC.txtWerteTimer2.setDisable(false);
				//Show settings depending on the license
				String Lizenz1 = SQLConnection.getStringValue("SELECT Lizenz FROM ausweisdatei WHERE Adresse = " + Door.getAddress());
				Lizenz l = new Lizenz(Lizenz1);
				
				// Basic and Standard disable the emergency-button option, the double delay and the
				// second timer; the first timer and the single delay follow
				// ZeitverzoegerteFreischaltung1 as set by unhideDoor. Premium enables both timers
				// and their labels.
				if(l.getName() == "Basic")
				{
					Globals.MC.chkAbschaltenDesNottasters.setDisable(true);
					Globals.MC.chkZweifacheVerzoegerung.setDisable(true);
					if (Globals.ZeitverzoegerteFreischaltung1){
						Globals.MC.txtWerteTimer1.setDisable(false);
						Globals.MC.lblWerteTimer1.setDisable(false);
						Globals.MC.chkEinfacheVerzoegerung.setDisable(false);
					} else {
						Globals.MC.txtWerteTimer1.setDisable(true);
						Globals.MC.lblWerteTimer1.setDisable(true);
							Globals.MC.chkEinfacheVerzoegerung.setDisable(true);
					}
					Globals.MC.txtWerteTimer2.setDisable(true);
					Globals.MC.lblWerteTimer2.setDisable(true);
				}
				if(l.getName() == "Standard")
				{
					Globals.MC.chkAbschaltenDesNottasters.setDisable(true);
					Globals.MC.chkZweifacheVerzoegerung.setDisable(true);
					if (Globals.ZeitverzoegerteFreischaltung1){
						Globals.MC.txtWerteTimer1.setDisable(false);
						Globals.MC.lblWerteTimer1.setDisable(false);
						Globals.MC.chkEinfacheVerzoegerung.setDisable(false);
					} else {
						Globals.MC.txtWerteTimer1.setDisable(true);
						Globals.MC.lblWerteTimer1.setDisable(true);
							Globals.MC.chkEinfacheVerzoegerung.setDisable(true);
					}
					Globals.MC.txtWerteTimer2.setDisable(true);
					Globals.MC.lblWerteTimer2.setDisable(true);
				}
				if(l.getName() == "Premium")
				{
					Globals.MC.chkAbschaltenDesNottasters.setDisable(false);
					Globals.MC.txtWerteTimer1.setDisable(false);
					Globals.MC.lblWerteTimer1.setDisable(false);
					Globals.MC.txtWerteTimer2.setDisable(false);
					Globals.MC.lblWerteTimer2.setDisable(false);
				}
				
				Globals.MainStage.getScene().getRoot().setCursor(Cursor.WAIT);
				// The cursor is reset and the scheduler shut down even when a step below throws.
				try {
					Globals.clearProtocol();
					Globals.setProgressBarPosition(0);
				
					// With an empty NT list nothing is read; the finally block still resets the
					// cursor and stops the scheduler.
					if(Globals.MC.lstNT_Einstellungen.getItems().size() >= 1)
					{
						// setDrComponents hides every option except alarm mode for the DR entry of
						// a first door, so the isVisible tests below skip reading those values.
						setDrComponents();
					
						// A selected item is needed: with items but no selection getSelectedItem
						// returns null, getKey throws, and only the finally block runs.
						String NT_Key = Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getKey();
				
						if(Globals.con != null && Door.getKey() != null &&  NT_Key != null)
						{
							String value = ""; 
							Globals.setProgressBarPosition(0.1);
							// Each read advances Globals.dcwFrameCounter here and once more inside
							// readOptions; the fc argument is evaluated before the call, so it
							// carries the value before readOptions' own increment.
							Globals.incDcwFrameCounter();
							Platform.runLater(() -> Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_LOAD_NT_SETTINGS, false, false, false));	
							//Checkbox Automatische Wiederverriegelung
							if(Globals.MC.chkAutomatischeWiederverriegelung.isVisible()){	
								// Option 0x01 is shown as automatic relocking; only the exact
								// reply "01" selects the box, and any other text, including ""
								// after a failed read, clears it.
								value = readOptions(Door, 0x01, NT_Key, Globals.dcwFrameCounter);
								if(value.equals("01")) 	Globals.MC.chkAutomatischeWiederverriegelung.setSelected(true);
								else Globals.MC.chkAutomatischeWiederverriegelung.setSelected(false);	
							}
							//Checkbox Abschalten des Nottasters
							if(Globals.MC.chkAbschaltenDesNottasters.isVisible() && Globals.LizenzID >= 3){
								// The emergency-button option is read only with LizenzID 3 or
								// higher, the same threshold changeNTSettings uses before writing
								// option 130.
								Globals.incDcwFrameCounter();
								value = readOptions(Door, 0x02, NT_Key, Globals.dcwFrameCounter);
								if(value.equals("01")) Globals.MC.chkAbschaltenDesNottasters.setSelected(true);
								else Globals.MC.chkAbschaltenDesNottasters.setSelected(false);
							}
							//Checkbox Alarmsystem Modus
							Globals.incDcwFrameCounter();
							Globals.setProgressBarPosition(0.2);
							if(Globals.MC.chkAlarmsystemModus.isVisible()){
								value = readOptions(Door, 0x03, NT_Key, Globals.dcwFrameCounter);
								if(value.equals("01")) 	Globals.MC.chkAlarmsystemModus.setSelected(true);
								else Globals.MC.chkAlarmsystemModus.setSelected(false);	
								Globals.incDcwFrameCounter();
								Globals.setProgressBarPosition(0.3);
							}
							//Checkbox Eingang Alarmsystem
							if(Globals.MC.chkEingangAlarmsystem.isVisible()){
								value = readOptions(Door, 0x04, NT_Key, Globals.dcwFrameCounter);
								if(value.equals("01")) 	Globals.MC.chkEingangAlarmsystem.setSelected(true);
								else Globals.MC.chkEingangAlarmsystem.setSelected(false);
								Globals.incDcwFrameCounter();
								Globals.setProgressBarPosition(0.5);
							}
							//Checkbox Einfache Verzoegerung
							if(Globals.MC.chkEinfacheVerzoegerung.isVisible()){
								value = readOptions(Door, 0x05, NT_Key, Globals.dcwFrameCounter);
								if(value.equals("01")){ Globals.MC.chkEinfacheVerzoegerung.setSelected(true); }
								else { Globals.MC.chkEinfacheVerzoegerung.setSelected(false); }
								Globals.setProgressBarPosition(0.6);
							}
							//Checkbox Zweifache Verzoegerung
							if(Globals.MC.chkZweifacheVerzoegerung.isVisible()){
								if(Globals.LizenzID >= 3){
									Globals.incDcwFrameCounter();
									value = readOptions(Door, 0x06, NT_Key, Globals.dcwFrameCounter);
									if(value.equals("01")) Globals.MC.chkZweifacheVerzoegerung.setSelected(true);
									else Globals.MC.chkZweifacheVerzoegerung.setSelected(false); 	
							    }
								Globals.incDcwFrameCounter();
								Globals.setProgressBarPosition(0.7);
							}
							//Einfach verzoegerung
							if(Globals.MC.txtWerteTimer1.isVisible()){
								// The timer reply is a hex byte shown in decimal, so "1E" becomes
								// 30; an empty reply, as readOptions returns after a timeout or
								// failure, clears the field.
								value = readOptions(Door, 0x07, NT_Key, Globals.dcwFrameCounter);
								if(value != null && !value.isEmpty())
								{
									int num = Integer.parseInt(value, 16);							
									Globals.MC.txtWerteTimer1.setText(String.valueOf(num));
								}else Globals.MC.txtWerteTimer1.setText("");
								Globals.setProgressBarPosition(0.8);
							}
							//Zweifach verzoegerung
							if(Globals.MC.txtWerteTimer2.isVisible() && Globals.LizenzID >= 3){
								// The second timer, option 0x08, is also read only with LizenzID 3
								// or higher.
								Globals.incDcwFrameCounter();
								value = readOptions(Door, 0x08, NT_Key, Globals.dcwFrameCounter);
								if(value != null && !value.isEmpty()){
									int num = Integer.parseInt(value, 16);							
									Globals.MC.txtWerteTimer2.setText(String.valueOf(num));	
								}else Globals.MC.txtWerteTimer2.setText("");
							}
							Globals.setProgressBarPosition(1);
							Platform.runLater(() -> Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_PROCESS_FINISHED, false, false, false));	
							// Deletes queued telegrams once more after all reads; each readOptions
							// call already deletes on its own normal path.
							Globals.deleteAllTelegramms();
						}
					}
				} finally {
					Globals.MainStage.getScene().getRoot().setCursor(Cursor.DEFAULT);
					scheduler.shutdown();
				}
			}
		}, 1, 1, TimeUnit.SECONDS);
	}

	/**
	 * Refills cboTuerauswahl with the doors of GK 20, 21 or 36, ordered by name. With option
	 * ShowAllDoors set to "false", a door is listed only if its address comes back from one of
	 * five queries for this computer: a first subdevice with CPU UID and LON data, a door with IP
	 * and MAC address, a further subdevice whose first subdevice has LON or IP data, or a door
	 * with active RS232 and a CPU UID. Each item carries door count, CPU UID and door number;
	 * Globals.isLoadingDoors is true while this runs.
	 */
	public static void fillDoors_CB(Ini iniLanguage, String Language)
	{
		try 
		{
			Globals.isLoadingDoors = true;
			List<Integer >validDoors = new ArrayList<Integer>();
			Globals.MC.cboTuerauswahl.getItems().clear();
			ResultSet rs;
			PreparedStatement ps;
			int Adresse;
			int x;
			int dn;
			String Name;
			int gk;
			Lizenz lizenz;
			String lizenzText;
			String uidCpu;
			Statement st = Globals.con.createStatement();
		
			// ShowAllDoors is read here and again for each row below; a value that is neither
			// "true" nor "false" skips these queries and then lists no doors at all, since
			// validDoors stays empty.
			if(Globals.ini.get("Option", "ShowAllDoors").equals("false"))
			{
				ps = Globals.con.prepareStatement("SELECT ausweisdatei.Adresse FROM ausweisdatei INNER JOIN neuelonadressen ON ausweisdatei.Adresse = neuelonadressen.Address WHERE uidCpu != '' AND NOT uidCpu IS NULL AND subDevice = 1 AND LONAdresse != '' AND NOT LONAdresse IS NULL AND ProgId != '' AND NOT ProgId IS NULL AND neuelonadressen.Computer = ?");
				ps.setString(1, Globals.Computer);
				rs = ps.executeQuery();
				while(rs.next())
				{
					// validDoors may hold an address more than once when several queries return
					// it; it is only tested with contains, so duplicates do no harm.
					validDoors.add(rs.getInt("Adresse"));
				}
				ps.close();
				ps = Globals.con.prepareStatement("SELECT ausweisdatei.Adresse FROM ausweisdatei INNER JOIN xportdoors ON ausweisdatei.Adresse = xportdoors.Address WHERE ipAddress != '' AND NOT ipAddress IS NULL AND MacAddress != '' AND NOT MacAddress IS NULL AND xportdoors.Computer = ?");
				ps.setString(1, Globals.Computer);
				rs = ps.executeQuery();
				while(rs.next())
				{
					validDoors.add(rs.getInt("Adresse"));
				}
				ps.close();
				ps = Globals.con.prepareStatement("SELECT Mehrtueren.Adresse FROM (SELECT Adresse, uidCpu, (SELECT Adresse FROM ausweisdatei WHERE uidCpu = main_ausweisdatei.uidCpu AND subDevice = 1 LIMIT 1) AS MainAdresse FROM ausweisdatei AS main_ausweisdatei WHERE subDevice >= 2 AND uidCpu != '' AND NOT uidCpu IS NULL) AS Mehrtueren INNER JOIN neuelonadressen ON neuelonadressen.Address = Mehrtueren.MainAdresse WHERE LONAdresse != '' AND NOT LONAdresse IS NULL AND ProgId != '' AND NOT ProgId IS NULL AND neuelonadressen.Computer = ?");
				ps.setString(1, Globals.Computer);
				rs = ps.executeQuery();
				while(rs.next())
				{
					validDoors.add(rs.getInt("Adresse"));
				}
				ps.close();
				ps = Globals.con.prepareStatement("SELECT Mehrtueren.Adresse FROM (SELECT Adresse, uidCpu, (SELECT Adresse FROM ausweisdatei WHERE uidCpu = main_ausweisdatei.uidCpu AND subDevice = 1  LIMIT 1) AS MainAdresse FROM ausweisdatei AS main_ausweisdatei WHERE subDevice >= 2 AND uidCpu != '' AND NOT uidCpu IS NULL) AS Mehrtueren INNER JOIN xportdoors ON xportdoors.Address = Mehrtueren.MainAdresse WHERE ipAddress != '' AND NOT ipAddress IS NULL AND MacAddress != '' AND NOT MacAddress IS NULL AND xportdoors.Computer = ?");
				ps.setString(1, Globals.Computer);
				rs = ps.executeQuery();
				while(rs.next())
				{
					validDoors.add(rs.getInt("Adresse"));
				}
				ps.close();
				ps = Globals.con.prepareStatement("SELECT ausweisdatei.Adresse, parameter.RS232 FROM ausweisdatei INNER JOIN parameter ON parameter.Adresse = ausweisdatei.Adresse WHERE parameter.RS232 = 'active' AND parameter.Computer = ? AND uidCpu != '' AND NOT uidCpu IS NULL");
				ps.setString(1, Globals.Computer);
				rs = ps.executeQuery();
				while(rs.next())
				{
					validDoors.add(rs.getInt("Adresse"));
				}
				ps.close();
      	}
			// The statement created above is reused for the main query; the prepared statements
			// were each closed after their query.
			rs = st.executeQuery("SELECT parameter.Adresse, parameter.Name, ausweisdatei.Lizenz, ausweisdatei.GK, ausweisdatei.uidCpu, deviceSubDoor, subDevice FROM ausweisdatei INNER JOIN parameter ON ausweisdatei.Adresse = parameter.Adresse WHERE (GK = 20 OR GK = 21 OR GK = 36) ORDER BY parameter.Name");  
			// ausweisdatei(Adresse, GK, Lizenz) INNER parameter(Adresse, Name)   
			while (rs.next())
			{ 
				lizenzText = "";
				Name = rs.getString("Name");
				uidCpu = rs.getString("uidCpu");
				Adresse = rs.getInt("Adresse");
				x = rs.getInt("deviceSubDoor");
				dn = rs.getInt("subDevice");
				// GK is stored as text and trimmed before parsing, so a padded value such as " 36"
				// gives 36.
				gk = Integer.parseInt(rs.getString("GK").trim());
				lizenz = new Lizenz(rs.getString("Lizenz")); 
				
				if(lizenz != null)
				{
					lizenzText = lizenz.getName() + lizenz.getOptionNames();
				}
				// A door without CPU UID gets Text125 from the language file in its label;
				// otherwise the label gets the UID and the licence name followed by its option
				// names.
				if(uidCpu == null || uidCpu.isEmpty())
				{
					Name = Name +  "  -  "  + "("+iniLanguage.get(Language, "Text125")+")";
				}else
				{
					Name = Name + "  -  (UID: " + uidCpu +")";
					Name = Name +  "  -  " + lizenzText;
				}
				
				if(Globals.ini.get("Option", "ShowAllDoors").equals("true"))
				{
					KeyValuePair value = new KeyValuePair(Adresse, Name, false, gk);
					value.setDoorCounter(x);
					value.setUid(uidCpu);
					value.setDoorNumber(dn);
					Globals.MC.cboTuerauswahl.getItems().add(value);
				}else{
					if(validDoors.contains(Adresse)) //Show only doors with uid
					{
						KeyValuePair value = new KeyValuePair(Adresse, Name, false, gk);
						value.setDoorCounter(x);
						value.setUid(uidCpu);
						value.setDoorNumber(dn);
						Globals.MC.cboTuerauswahl.getItems().add(value);
					}
			    }
			} 
			if (rs != null) {rs.close(); rs = null;}
			if(st != null){st.close();}
			Globals.isLoadingDoors = false;
		}catch (SQLException e) 
		{		
			Globals.isLoadingDoors = false;
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		}
	}
	
	//Check whether the module number is listed for this door
	private static boolean is2Load(int doorCouter, int doorNumber, int modulNumber)
	{
		// The test is a substring search on the AdrTable entry: for door count 2 and door 1 the
		// entry "145" contains 1, 4 and 5, so those modules load and module 2 does not. A null
		// entry, as in row or column 0, loads nothing.
		boolean ret = false;
		String value = AdrTable[doorCouter][doorNumber];
		if(value != null)
		{
			if(value.contains(modulNumber + ""))
			{
				ret = true;
			}else
			{
				ret = false;
			}
		}else{
			ret = false;
		}
		return ret;
	}

	/**
	 * Lädt die Parameter für die ausgewählte NT
	 * 
	 * @param gk
	 *            Zu beschreibender GK
	 * 
	 * @return Fehlerflag
	 */
	public static boolean loadNT(int gk) {
		// Reads the four module table entries and, except for the DR entry, the four SCMC page
		// entries of each NT this door owns, posting each loaded NT to lstNT_Einstellungen and
		// lstNT_SCMC. Which slots load follows Door_NT_UID and AdrTable through is2Load. The
		// return value is an error flag, true on any failed read or on cancel, the reverse of the
		// load_* helpers.
		boolean Found_Loading_Error = false;
		KeyValuePair Door = Globals.MC.cboTuerauswahl.getValue();

		int doorNr = Door.getDoorNumber();
		int doorCnt = Door.getDoorCounter();

		// Index i of both arrays pairs with Door_NT_UID[i]: slots 0 to 3 are NT1 to NT4 and slot 4
		// is NT0, whose tables come last.
		String[][] nt_tables = { Globals.NT1_Table, Globals.NT2_Table, Globals.NT3_Table, Globals.NT4_Table,
				Globals.NT0_Table };
		String[][] nt_scmc_tables = { Globals.NT1_SCMC_Table, Globals.NT2_SCMC_Table, Globals.NT3_SCMC_Table,
				Globals.NT4_SCMC_Table, Globals.NT0_SCMC_Table };

		boolean isDr = Globals.isDr(gk) ? true : false;
		boolean isUp = (gk == Globals.SCU_UP) ? true : false;

		String description = Globals.NT + " x";
		int index = 0;

		for (int i = 0; i < 5; i++) {
			index = i + 1;
			// Slot i is module i+1 in AdrTable, so slot 4 is module 5; for a DR GK slot 4 is read
			// whether or not the door lists module 5.
			if ((Door_NT_UID[i] != null && is2Load(doorCnt, doorNr, index)) || (index == 5 && isDr)) {

				description = Globals.NT + " " + index;
				if (i == 4)
					if (isDr)
						description = "DR";
					else
						description = Globals.getText("Text284");

				// Items for NT1 to NT4 are always listed; the slot-4 item is listed only for door
				// 1 or an SCU_UP unit, although its tables are still read below.
				if ((i != 4) || (doorNr == 1) || (isUp && i == 4)) {
					KeyValuePair k = new KeyValuePair(Door_NT_UID[i],
							description + " (UID: " + Globals.changeUID(Door_NT_UID[i]) + ")", false, gk);
					if(i == 0) k.setDcwAdr("0x0C");
					else if(i == 1) k.setDcwAdr("0x0D");
					else if(i == 2) k.setDcwAdr("0x0E");
					else if(i == 3) k.setDcwAdr("0x0F");
					else if(i == 4) k.setDcwAdr("0x01");
					
					Platform.runLater(() -> {
						Globals.MC.lstNT_Einstellungen.getItems().add(k);
						Globals.MC.lstNT_SCMC.getItems().add(k);
					});
				} // if

				String text = String.format("--------- (%s) %s", Globals.changeUID(Door_NT_UID[i]), description);
				Globals.createStatusEntry(text, false, false, false);

				boolean isLoadingNT = true;

				// isLoadingNT false for the DR entry changes only the protocol wording in load_NT
				// and skips the SCMC page reads.
				if (description.equals("DR"))
					isLoadingNT = false;

				// Parameter laden ----------------------------------------------
				if (!load_NT_Table(Door_NT_UID[i], 0x12, Door, nt_tables[i], isLoadingNT))
					Found_Loading_Error = true;

				// Commands 0x12 to 0x15 fill slots 1 to 4 of the NT table, as load_NT maps them.
				// Each guarded read runs only while no failure has been recorded; the first read
				// of each later slot has no guard, so it still runs after an earlier failure.
				if (!Found_Loading_Error && !load_NT_Table(Door_NT_UID[i], 0x13, Door, nt_tables[i], isLoadingNT))
					Found_Loading_Error = true;

				if (!Found_Loading_Error && !load_NT_Table(Door_NT_UID[i], 0x14, Door, nt_tables[i], isLoadingNT))
					Found_Loading_Error = true;

				if (!Found_Loading_Error && !load_NT_Table(Door_NT_UID[i], 0x15, Door, nt_tables[i], isLoadingNT))
					Found_Loading_Error = true;

				// Seiteninhalt der SCMC laden -----------------------------------
				if (isLoadingNT) {
					// SCMC pages 0x09 to 0x0C fill slots 0 to 3 of this NT's SCMC table.
					if (!Found_Loading_Error
							&& !load_SCMC_Table(Door_NT_UID[i], 0x09, Door, nt_scmc_tables[i], isLoadingNT))
						Found_Loading_Error = true;

					if (!Found_Loading_Error
							&& !load_SCMC_Table(Door_NT_UID[i], 0x0A, Door, nt_scmc_tables[i], isLoadingNT))
						Found_Loading_Error = true;

					if (!Found_Loading_Error
							&& !load_SCMC_Table(Door_NT_UID[i], 0x0B, Door, nt_scmc_tables[i], isLoadingNT))
						Found_Loading_Error = true;

					if (!Found_Loading_Error
							&& !load_SCMC_Table(Door_NT_UID[i], 0x0C, Door, nt_scmc_tables[i], isLoadingNT))
						Found_Loading_Error = true;
				}

			} // if

			// Progress is set to 0.7 after every slot, not stepped per slot.
			Globals.setProgressBarPosition(0.7);

			// The cancel flag is checked once per slot, so a cancel lets the current slot's reads
			// finish; it is reported as an error so loadDoor stops with Text143.
			if (Globals.MC.cancel) {
				Found_Loading_Error = true;
				break;
			}

		} // for

		return Found_Loading_Error;
	}

	/**
	 * For the DR item of a first door on a DR unit, hides every NT option except alarm mode and
	 * posts text 44 with text 330 appended as its label; for any other selection shows all options
	 * and posts the plain text 44. loadNTEinstellungen skips hidden controls, and
	 * lstNT_Einstellungen must have a selected item.
	 */
	private static void setDrComponents() {

		KeyValuePair item = Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem();
		String s = item.getValue();
		KeyValuePair Door = Globals.MC.cboTuerauswahl.getValue();
		if (s.contains("DR") && Door.isDr() && Door.isFirstDoor()) {

			Globals.MC.chkAbschaltenDesNottasters.setVisible(false);
			Globals.MC.chkAlarmsystemModus.setDisable(false);

			Platform.runLater(() -> Globals.MC.chkAlarmsystemModus.setText(Globals.getText(44) + " (" + Globals.getText(330) + ")"));

			Globals.MC.chkAutomatischeWiederverriegelung.setVisible(false);
			Globals.MC.chkEinfacheVerzoegerung.setVisible(false);
			Globals.MC.chkEingangAlarmsystem.setVisible(false);
			Globals.MC.chkZweifacheVerzoegerung.setVisible(false);

			Globals.MC.txtWerteTimer1.setVisible(false);
			Globals.MC.txtWerteTimer2.setVisible(false);
			Globals.MC.lblWerteTimer1.setVisible(false);
			Globals.MC.lblWerteTimer2.setVisible(false);
		} else {
			Globals.MC.chkAbschaltenDesNottasters.setVisible(true);
			Globals.MC.chkAlarmsystemModus.setDisable(false);

			Platform.runLater(() -> Globals.MC.chkAlarmsystemModus.setText(Globals.getText(44)));

			Globals.MC.chkAutomatischeWiederverriegelung.setVisible(true);
			Globals.MC.chkEinfacheVerzoegerung.setVisible(true);
			Globals.MC.chkEingangAlarmsystem.setVisible(true);
			Globals.MC.chkZweifacheVerzoegerung.setVisible(true);

			Globals.MC.txtWerteTimer1.setVisible(true);
			Globals.MC.txtWerteTimer2.setVisible(true);
			Globals.MC.lblWerteTimer1.setVisible(true);
			Globals.MC.lblWerteTimer2.setVisible(true);
		}
	}

	
	/**
	 * Lädt die Parameter für die ausgwählten STV
	 * 
	 * @return Fehlerflag
	 */
	public static boolean loadSTV() {
		// Reads the five module slots and four SCMC slots of each STV this door owns and posts
		// each STV to lstSTVs and lstSTV_SCMC. As in loadNT, the return value is true on a failed
		// read or on cancel.
		boolean Found_Loading_Error = false;
		KeyValuePair Door = Globals.MC.cboTuerauswahl.getValue();

		int doorNr = Door.getDoorNumber();
		int doorCnt = Door.getDoorCounter();

		int GK = Door.getGk();

		String modulAdr = "0x00";

		int index = 0;

		// Slot i of Door_STV_UID is STV i+1, module i+1 in AdrTable, and writes into the i-th
		// table of each array.
		String[][] stv_tables = { Globals.STV1_Table, Globals.STV2_Table, Globals.STV3_Table, Globals.STV4_Table };
		String[][] stv_scmc_tables = { Globals.STV1_SCMC_Table, Globals.STV2_SCMC_Table, Globals.STV3_SCMC_Table,
				Globals.STV4_SCMC_Table };

		for (int i = 0; i < 4; i++) {
			index = i + 1;
			if (Door_STV_UID[i] != null && is2Load(doorCnt, doorNr, index)) {

				// The item key is a module address formatted from i+4: slot 0 gives "0x04" and
				// slot 3 gives "0x07". getStvAddress and changePWD map these keys back to
				// Door_STV_UID.
				modulAdr = String.format("0x%02X", i + 4);
				String uid = Globals.changeUID(Door_STV_UID[i]);

				KeyValuePair k = new KeyValuePair(modulAdr,
						Globals.STV + "" + index + " (UID: " + uid + ")", false, GK);
				k.setUid(uid);
				Platform.runLater(() -> {
					Globals.MC.lstSTVs.getItems().add(k);
					Globals.MC.lstSTV_SCMC.getItems().add(k);
				});

				// Insert in Protocol
				String text = String.format("--------- (%s) %s", Globals.changeUID(Door_STV_UID[i]),
						Globals.STV + " " + index);
				Globals.createStatusEntry(text, false, false, false);

				// Parameter laden ----------------------------------------------
				if (!load_STV_Table(Door_STV_UID[i], 0x00, Door, stv_tables[i]))
					Found_Loading_Error = true;

				// Commands 0 to 4 fill the STV table and 5 to 8 the STV's SCMC table, with the
				// slot mapping in load_STV; as in loadNT the first read of a later STV runs even
				// after a failure.
				if (!Found_Loading_Error && !load_STV_Table(Door_STV_UID[i], 0x01, Door, stv_tables[i]))
					Found_Loading_Error = true;

				if (!Found_Loading_Error && !load_STV_Table(Door_STV_UID[i], 0x02, Door, stv_tables[i]))
					Found_Loading_Error = true;

				if (!Found_Loading_Error && !load_STV_Table(Door_STV_UID[i], 0x03, Door, stv_tables[i]))
					Found_Loading_Error = true;

				if (!Found_Loading_Error && !load_STV_Table(Door_STV_UID[i], 0x04, Door, stv_tables[i]))
					Found_Loading_Error = true;

				// Seiteninhalt der SCMC laden -----------------------------------
				if (!Found_Loading_Error && !load_STV_Table(Door_STV_UID[i], 0x05, Door, stv_scmc_tables[i]))
					Found_Loading_Error = true;

				if (!Found_Loading_Error && !load_STV_Table(Door_STV_UID[i], 0x06, Door, stv_scmc_tables[i]))
					Found_Loading_Error = true;

				if (!Found_Loading_Error && !load_STV_Table(Door_STV_UID[i], 0x07, Door, stv_scmc_tables[i]))
					Found_Loading_Error = true;

				if (!Found_Loading_Error && !load_STV_Table(Door_STV_UID[i], 0x08, Door, stv_scmc_tables[i]))
					Found_Loading_Error = true;

			} // if

			// Progress is 0.2 after each STV; loadNT later moves it to 0.7.
			Globals.setProgressBarPosition(0.2);

			if (Globals.MC.cancel) {
				Found_Loading_Error = true;
				break;
			}

		} // for

		return Found_Loading_Error;
	}
	
	/**
	 * Reads one option byte from an NT and returns it as two hex characters. The result is "" when
	 * the central unit UID is all zero, when no data frame arrives within 10000 ms of summed
	 * WaitTime, or when an exception occurs. A timeout also sets Globals.Error; a selected item in
	 * lstNT_Einstellungen is needed for the protocol entry.
	 */
	public static String readOptions(KeyValuePair Door, int CMD, String NT_Key, int fc) {
		int[] TPG_UID = new int[4];
		int[] NTZentraleUID = new int[4];

		String result = "";
		try {

			TPG_UID = Globals.getTPG_UID(Globals.Computer);
			NTZentraleUID = Globals.getNTZentraleUID(Door);

			// With all four central UID bytes 0, message 124 is shown and "" returned before any
			// telegram is queued.
			if (NTZentraleUID[0] == 0 && NTZentraleUID[1] == 0 && NTZentraleUID[2] == 0 && NTZentraleUID[3] == 0) {
				Globals.showMessage_InformationShort(124);
				return "";
			}
			// DCW Telegramm erstellen
			int[] data = new int[4];
			data[0] = TPG_UID[0];
			data[1] = TPG_UID[1];
			data[2] = TPG_UID[2];

			data[3] = CMD;

			int[] NT_Address = new int[3];
			// NT_Key holds three hex fields separated by spaces and is reversed into the address:
			// "0A 0B 0C" gives 12, 11, 10. Fewer fields throw and yield "".
			String[] NT = NT_Key.split(" ");

			NT_Address[0] = Integer.parseInt(NT[2], 16);
			NT_Address[1] = Integer.parseInt(NT[1], 16);
			NT_Address[2] = Integer.parseInt(NT[0], 16);

			Globals.incDcwFrameCounter();

			// The DCW frame uses the counter advanced just before, and the ETMS frame carries fc
			// from the caller.
			DCWTelegramFrame d = new DCWTelegramFrame(NT_Address, 0xC3, Globals.dcwFrameCounter, Globals.DCW_FT_WRITE_READ, data, 0);

			// Eftms Telegr erstellen
			EtmsFrame f = new EtmsFrame(Globals.TLG_s, fc);
			f.setAnAdr(NTZentraleUID);
			f.setVonAdr(TPG_UID);
			f.setData(d);
			f.setDoorNumber(1);

			int counter = 2;
			int lfNr = Globals.setTelegramToDb(f, Globals.Computer, counter);
			// Zur Löschung nach Telegrammabfolge
			Globals.LFDNr.add(lfNr);

			String[] Telegram = null;
			boolean s_telegrammAvailable = false;

			Statement st = Globals.con.createStatement();
			ResultSet rs = null;

			boolean ackAvailable = false;

			int time = 0;
			// The wait needs both an ACK and a data frame with 9 at position 18. Neither flag is
			// reset between passes, so they may arrive in different polls; the frame counter is
			// not compared here.
			while ((!s_telegrammAvailable || !ackAvailable) && time < 10000) {
				if (Globals.isAnswer(lfNr, st) != null) {
					rs = st.executeQuery(Globals.getAnswerQuerry(lfNr));
					while (rs.next()) {
						TelegramFrame tlg = Globals.makeTelegram(rs);
						if (tlg.isFrameTyp(Globals.FT_ACK))
							ackAvailable = true;
						else if (tlg.isFrameTyp(Globals.FT_s) && tlg.getIntAt(17 + 1) == 0x09) {
							s_telegrammAvailable = true;
							// A later matching frame overwrites Telegram, so the last data frame
							// read is the one used.
							Telegram = tlg.getTelegramHex().substring(1).split(" ");
						}
					}
				}
				// warte auf Antwort vom TPG bzw. der LT
				TimeUnit.MILLISECONDS.sleep(Globals.WaitTime);
				time += Globals.WaitTime;
			} // Erwartet ACK

			// CMD 0x01 to 0x08 select labels Text42 to Text49 for the protocol; writeOptions uses
			// the same labels for 129 to 136, each the read command plus 128.
			String t = "";
			switch (CMD) {
			case 0x01:
				t = Globals.getText("Text42");
				break;
			case 0x02:
				t = Globals.getText("Text43");
				break;
			case 0x03:
				t = Globals.getText("Text44");
				break;
			case 0x04:
				t = Globals.getText("Text45");
				break;
			case 0x05:
				t = Globals.getText("Text46");
				break;
			case 0x06:
				t = Globals.getText("Text47");
				break;
			case 0x07:
				t = Globals.getText("Text48");
				break;
			case 0x08:
				t = Globals.getText("Text49");
				break;
			}

			if (s_telegrammAvailable) {
				// Field 9 + 15 = 24 of the hex answer split on spaces; an answer with fewer fields
				// throws, is logged, and "" is returned.
				result = Telegram[9 + 15];

				// The protocol line names the item selected in lstNT_Einstellungen, not NT_Key, so
				// it stays correct only while that selection matches the NT being read.
				Globals.createStatusEntry(String.valueOf(lfNr), Globals.PROTOCOL_TXT_LOADED_DATA_FOR + " "
						+ Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem()
								.getValue()
						+ " -> CMD = " + CMD + ", " + t, f.tlg, 3, true, true);

			} else {
				Globals.createStatusEntry(String.valueOf(lfNr), Globals.PROTOCOL_TXT_LOADED_DATA_FOR_WRONG + " "
						+ Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem()
								.getValue()
						+ " -> CMD = " + CMD + ", " + t, f.tlg, 2, true, true);

				// Globals.Error stays set for later steps; changeNTSettings, for one, returns at
				// once while it is true.
				Globals.Error = true;
			}

			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (st != null)
				st.close();

			Globals.deleteAllTelegramms();

		} catch (SQLException e1) {
			e1.printStackTrace();
			Globals.WriteErrorToLog(e1);
		} catch (Exception e) {
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		}

		return result;
	}

	/**
	 * Sends the DCW acknowledgement for deviceUid through the door's current SCU and waits for it
	 * to be confirmed. Returns OK when a single poll finds both an ACK frame and an s-frame for
	 * which isSafetyAck returns true, and TimeOut once 12000 ms of WaitTime have been summed;
	 * NotSend never leaves the loop. Exceptions propagate, and every caller in this class catches
	 * them and sets Globals.Error.
	 */
	public static MainController.SendResult sendWriteDcwAck(int[] deviceUid, KeyValuePair door) throws Exception {
		
		MainController.SendResult ret = MainController.SendResult.NotSend;	
			
		ResultSet rs = null;

		Statement st = Globals.con.createStatement();

		int[] data = new int[3];
		int[] tpgUid = Globals.getTPG_UID(Globals.Computer);
	
		// TPG Uid
		data[0] = tpgUid[0];
		data[1] = tpgUid[1];
		data[2] = tpgUid[2];

		int gk = 0;
		int indexLenght = 179;

		// The frame reuses Globals.dcwFrameCounter without advancing it, so the acknowledgement
		// carries the counter of the write it confirms; the counter is also the ETMS step number
		// here.
		DCWTelegramFrame d = new DCWTelegramFrame(deviceUid, indexLenght, Globals.dcwFrameCounter, Globals.DCW_FT_ACK, data, gk);

		int[] scuUid = Globals.getCurrentScuUid(door);

		EtmsFrame f = new EtmsFrame(Globals.TLG_s, Globals.dcwFrameCounter);
		f.setAnAdr(scuUid);
		f.setVonAdr(tpgUid);
		f.setData(d);
		f.setDoorNumber(1);

		int counter = 2;
		int lfNr = Globals.setTelegramToDb(f, Globals.Computer, counter);
		Globals.LFDNr.add(lfNr);
		
		// Warten auf Antwort
		int time = 0;
		boolean ackAvailable = false;
		boolean isSafeACK = false;
		int timeOut = 12000;
	
		while (ret == MainController.SendResult.NotSend) {
			// Both flags are reset every pass, so the ACK and the confirmed s-frame must show up
			// in the same poll; since each poll rereads all rows for lfNr, rows from earlier polls
			// still count.
			ackAvailable = false;
			isSafeACK = false;

			if (Globals.isAnswer(lfNr, st) != null) {
				rs = st.executeQuery(Globals.getAnswerQuerry(lfNr));
				while (rs.next()) {
					TelegramFrame tlg = Globals.makeTelegram(rs);

					if (tlg.isFrameTyp(Globals.FT_ACK))
						ackAvailable = true;

					else if (tlg.isFrameTyp(Globals.FT_s))
						isSafeACK = tlg.isSafetyAck(Globals.dcwFrameCounter);

				}

				// Each s-frame overwrites isSafeACK, so the last one in the rows decides together
				// with the ACK flag.
				if (ackAvailable && isSafeACK)
					ret = MainController.SendResult.OK;
			}

			TimeUnit.MILLISECONDS.sleep(Globals.WaitTime);

			time += Globals.WaitTime;
			// 12000 ms of summed WaitTime ends the wait with TimeOut, unless this poll found both.
			if (time >= timeOut && ret != MainController.SendResult.OK)
				ret = MainController.SendResult.TimeOut;
		}

		// rs holds only the last result set; under JDBC each executeQuery on the same Statement
		// closes the previous one.
		if (rs != null) {
			rs.close();
			rs = null;
		}
		if (st != null)
			st.close();

		Globals.deleteAllTelegramms();
		return ret;
	}

	/**
	 * Writes the selected options to the TCU 
	 */
	public static void writeOptions(KeyValuePair Door, int CMD, String NT_Key , int value, int fc, String NT_Name)
	{
		// Writes one option value to an NT as part of changeNTSettings, which has already entered
		// configuration mode; this method does not enter or leave it. It queues one write, waits
		// for a reply checked by UID and two CRCs plus an ACK, then confirms with sendWriteDcwAck.
		// Failures write protocol entries and set Globals.Error; nothing is returned.
		int[] TPG_UID = new int[4];
		
		int[] NTZentraleUID = new int[4];
				
		try 
		{			
			TPG_UID = Globals.getTPG_UID(Globals.Computer);						
			
			NTZentraleUID = Globals.getNTZentraleUID(Door);
			
			if (NTZentraleUID[0] == 0 && NTZentraleUID[1] == 0 && NTZentraleUID[2] == 0 && NTZentraleUID[3] == 0)
			{
				Globals.showMessage_InformationShort(124);
				
				return;				
			}		
			
			// The payload is the three TPG UID bytes, the command, the value and two zero bytes;
			// changeNTSettings passes 0 or 1 for flags and the parsed timer text for 135 and 136.
			int[] data = new int[7];
			
			data[0] = TPG_UID[0];
			data[1] = TPG_UID[1];
			data[2] = TPG_UID[2];
			data[3] = CMD;
			data[4] = value;
			data[5] = 0;
			data[6] = 0;
			
			// Unlike readOptions, the NT address here comes from ScuDevice.makeUid4Right applied
			// to the key.
			int[] NT_Address = ScuDevice.makeUid4Right(NT_Key);
			
			Globals.incDcwFrameCounter();
        	
			DCWTelegramFrame d = new DCWTelegramFrame(NT_Address, 243, Globals.dcwFrameCounter, Globals.DCW_FT_WRITE_READ, data, 0);            	            
        	EtmsFrame f = new EtmsFrame(Globals.TLG_s, fc);        	        	
        	
        	f.setAnAdr(NTZentraleUID);        	
        	f.setVonAdr(TPG_UID);        	
			
        	f.setData(d);
        	f.setDoorNumber(1);
        	
        	int counter = 2;
			
        	int lfNr = Globals.setTelegramToDb(f, Globals.Computer, counter);        	
        	
        	Globals.LFDNr.add(lfNr);        	
        	
        	boolean found = false;  
			boolean ackAvailable = false;
        	
        	Statement st = Globals.con.createStatement();        	
			
        	ResultSet rs = null;
        	
        	boolean err = false;
        	
        	int time = 0;
		
			// found survives between passes while ackAvailable is reset at the start of each, so
			// the loop ends on a pass that sees an ACK once the reply has been accepted, on the
			// first rejected frame, or after 10000 ms of summed WaitTime.
			while (err == false && (found == false || ackAvailable == false )&& time < 10000)															    	
        	{        		
				ackAvailable = false;
        		if (Globals.isAnswer(lfNr, st) != null)
            	{
					rs = st.executeQuery(Globals.getAnswerQuerry(lfNr));
					
					while (rs.next())
					{									
						TelegramFrame tlg = Globals.makeTelegram(rs);
						
						// Any frame that is neither an ACK nor a safety answer for the current DCW
						// counter ends the wait as an error with the ACK/FT/FC text.
						if (tlg.isFrameTyp(Globals.FT_ACK))
						{
							ackAvailable = true;
						}										
						else if (tlg.isSafetyAnswerWith(Globals.dcwFrameCounter) == true)
						{
							// Prüfe UID									
							if (tlg.isUidOk(NT_Address))
							{		
								//Prüfe CRC																	
								String[] Telegram = tlg.getTelegramHex().substring(1).split(" ");
								
								
								// Two CRCs are recomputed over fields 13 to length-5 and compared
								// with the last four fields, each pair read low byte first:
								// trailing fields "34 12 78 56" give CRC1 0x1234 and CRC2 0x5678.
								int CRC1 = 0;
								for (int i=13 ; i < Telegram.length-4; i++)
								{
									CRC1 = DCWTelegramFrame.crc_update_crc1(CRC1, Integer.parseInt(Telegram[i], 16));
								}
								// Masking to 16 bits keeps the recomputed value in the range of
								// the four-hex-digit value it is compared with.
								CRC1 &= 0xFFFF;
								
								int CRC2 = 0;
								for (int i=13 ; i < Telegram.length-4; i++)
								{
									CRC2 = DCWTelegramFrame.crc_update_crc2(CRC2, Integer.parseInt(Telegram[i], 16));
								}
								CRC2 &= 0xFFFF;
								
								
								
								if (CRC1 == Integer.parseInt(Telegram[Telegram.length-3] + Telegram[Telegram.length-4], 16) && CRC2 == Integer.parseInt(Telegram[Telegram.length-1] + Telegram[Telegram.length-2], 16))
								{
									found = true;									
								}
								else
								{
									Globals.createStatusEntry(String.valueOf(lfNr),
											"ERROR: " + NT_Name + " -> " + Globals.PROTOCOL_TXT_CRC_WAS_NOT_OK,
											f.tlg, 1, true, true);	

									Globals.Error = true;
									
									err = true;
								}											
							}
							else
							{
								Globals.createStatusEntry(String.valueOf(lfNr),
										"ERROR: " + NT_Name + " -> " + Globals.PROTOCOL_TXT_UID_WAS_NOT_OK,
										f.tlg, 1, true, true);	

								Globals.Error = true;
								
								err = true;
							}
						}
						else
						{							
							Globals.createStatusEntry(String.valueOf(lfNr),
									"ERROR: " + NT_Name + " -> " + Globals.PROTOCOL_TXT_ACK_FT_FC_CHECK_WAS_NOT_OK,
									f.tlg, 1, true, true);	
							
							Globals.Error = true;
							
							err = true;
						}
						
					}	            				            			           		
            	}	    
				TimeUnit.MILLISECONDS.sleep(Globals.WaitTime);
	        	time = time + Globals.WaitTime;	
        	}
			
			// The label is only for the protocol; a command outside 129 to 136 gets an empty
			// label.
			String t = "";
			
			switch(CMD)
			{
				case 129 : t = Globals.getText("Text42"); break;
				case 130 : t = Globals.getText("Text43"); break;
				case 131 : t = Globals.getText("Text44"); break;
				case 132 : t = Globals.getText("Text45"); break;
				case 133 : t = Globals.getText("Text46"); break;	
				case 134 : t = Globals.getText("Text47"); break;
				case 135 : t = Globals.getText("Text48"); break;	
				case 136 : t = Globals.getText("Text49"); break;
				
				default: break;
			}

			
			
			// A stored value counts only after sendWriteDcwAck returns OK; otherwise the
			// wrong-store entry is written and Globals.Error set, so changeNTSettings stops before
			// the next option.
			if (found)
			{
				Globals.createStatusEntry(String.valueOf(lfNr),
						Globals.PROTOCOL_TXT_DATA_STORED_FOR  + " " + Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue() + " -> CMD = " + CMD + ", " + t,
						f.tlg, 3, true, true);	
				
				MainController.SendResult result = sendWriteDcwAck(NT_Address, Door);
				if (result != MainController.SendResult.OK)
				{
					Globals.createStatusEntry(String.valueOf(lfNr),
							Globals.PROTOCOL_TXT_DATA_STORED_FOR_WRONG  + " " + Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue() + " -> CMD = " + CMD + ", " + t,
							f.tlg, 2, true, true);	
					
					Globals.Error = true;
				}				
			}
			else
			{
				Globals.createStatusEntry(String.valueOf(lfNr),
						Globals.PROTOCOL_TXT_DATA_STORED_FOR_WRONG  + " " + Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue() + " -> CMD = " + CMD + ", " + t,
						f.tlg, 2, true, true);	
				
				Globals.Error = true;
			} 
			
			if (rs != null)
			{
				rs.close();
	    		rs = null;
			}
            
			if (st != null)
				st.close();
						
			Globals.deleteAllTelegramms();
		
			
			
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
			// As in the password writers, an exception sets Globals.Error.
			Globals.WriteErrorToLog(e);
			Globals.Error = true;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Globals.WriteErrorToLog(e);				
			Globals.Error = true;
		}      
	}	
	
	/**
	 * Writes the new password to the TCU
	 */
	public static int writePwd(String NewPWD, String OldPWD, int[] UID, int fc, String Name, String Key, int CMD)
	{		
		// Writes a new password to the device at UID through the door's current SCU: configuration
		// mode with OldPWD, one write telegram, a wait of up to 10000 ms of summed WaitTime,
		// acknowledgement, and closing with fc+1. ret becomes 1 when the reply passes the UID and
		// CRC checks; a later acknowledgement failure sets Globals.Error without changing ret, and
		// every other outcome keeps -1.
		int ret = -1;
		int[] TPG_UID = new int[4];
		int [] scuUid = null;		
		Statement st = null;
		ResultSet rs = null;
		
		try 
		{		
			KeyValuePair Door = Globals.MC.cboTuerauswahl.getValue();
			
			TPG_UID = Globals.getTPG_UID(Globals.Computer);								
			
			scuUid = Globals.getCurrentScuUid(Door);
			// A null SCU UID aborts with message 124 before configuration mode is entered.
			if (scuUid == null)
			{
				Globals.showMessage_InformationShort(124);
				return ret;				
			}
						
			int[] NTZentraleUID = Globals.getNTZentraleUID(Door);
			
			int[] data = new int[7];
			
			data[0] = TPG_UID[0];
			data[1] = TPG_UID[1];
			data[2] = TPG_UID[2];
			data[3] = CMD;
			// NewPWD must start with six hex characters. For example, "A1B2C3" becomes bytes
			// 161, 178, 195. A shorter or non-hex string throws before configuration mode is
			// entered, which is logged, sets Globals.Error and returns -1.
			data[4] = Integer.parseInt(NewPWD.substring(0,2), 16);
			data[5] = Integer.parseInt(NewPWD.substring(2,4), 16);
			data[6] = Integer.parseInt(NewPWD.substring(4,6), 16);
			
			// Only a return value of 1 from switchIntoConfigurationMode counts as being in
			// configuration mode.
			boolean InConfogurationMode = (Globals.switchIntoConfigurationMode(OldPWD, UID, fc, Name, Key , NTZentraleUID, true) == 1);			
			
			if (InConfogurationMode)
			{
				Globals.incDcwFrameCounter();
				
				DCWTelegramFrame d = new DCWTelegramFrame(UID, 243, Globals.dcwFrameCounter, Globals.DCW_FT_WRITE_READ, data, 0);            	            
				EtmsFrame f = new EtmsFrame(Globals.TLG_s, fc);        	        	
				
				f.setAnAdr(scuUid);        	
				f.setVonAdr(TPG_UID);        	
				
				f.setData(d);
				f.setDoorNumber(1);
				
				int counter = 2;
				
				int lfNr = Globals.setTelegramToDb(f, Globals.Computer, counter);        	
				
				Globals.LFDNr.add(lfNr);        	
				
				int time = 0;		
				boolean answerAvailable = false;
				
				st = Globals.con.createStatement();
				boolean err = false;				
				// ACK frames are passed over, so the wait ends on an accepted reply, a rejected
				// frame or the time limit, never on an ACK alone.
				while (err == false && answerAvailable == false && time < 10000)															    	
				{        		
					if (Globals.isAnswer(lfNr, st) != null)
					{
						rs = st.executeQuery(Globals.getAnswerQuerry(lfNr));
						
						while (rs.next())
						{									
							TelegramFrame tlg = Globals.makeTelegram(rs);
							
							if (tlg.isFrameTyp(Globals.FT_ACK))
							{										
								// ACK frames are ignored here
							}
							else if (tlg.isFrameTyp(Globals.FT_s) && tlg.getIntAt(18) == 9 && tlg.getIntAt(17) == Globals.dcwFrameCounter)
							{
								// Prüfe UID									
								if (tlg.isUidOk(UID))
								{		
									//Prüfe CRC									
									if (tlg.isCrcOK())
									{
										Globals.printDebugLine("CRC is OK");
										answerAvailable = true;
										// ret is set as soon as the reply is accepted, before the
										// acknowledgement is sent.
										ret = 1;
									}
									else
									{
										Globals.createStatusEntry(String.valueOf(lfNr),
												"ERROR: " + Name + " -> " + Globals.PROTOCOL_TXT_CRC_WAS_NOT_OK,
												f.tlg, 1, true, true);					
										
										Globals.Error = true;
										
										err = true;
									}											
								}
								else
								{
									Globals.createStatusEntry(String.valueOf(lfNr),
											"ERROR: " + Name + " -> " + Globals.PROTOCOL_TXT_UID_WAS_NOT_OK,
											f.tlg, 1, true, true);					
									
									Globals.Error = true;
									
									err = true;
								}
							}
							else if (tlg.isFrameTyp(Globals.FT_s) && tlg.getIntAt(18) == 11 && tlg.getIntAt(17) == Globals.dcwFrameCounter)
							{
								// A type-11 reply carrying the current counter is an error report.
								// Its number is read from byte 23, payload byte 11.
								Globals.createStatusEntry("ERROR: " + Name + " -> ERROR-NR: " +  tlg.getDataStringAt(11, 1),
										true, true, false);	
								
								Globals.Error = true;
								
								err = true;
							}
							else
							{							
								Globals.createStatusEntry(String.valueOf(lfNr),
										"ERROR: " + Name + " -> " + Globals.PROTOCOL_TXT_ACK_FT_FC_CHECK_WAS_NOT_OK,
										f.tlg, 1, true, true);					
								
								Globals.Error = true;
								
								err = true;
							}
							
						}
					}            				            			           		
					
					TimeUnit.MILLISECONDS.sleep(Globals.WaitTime);
					time = time + Globals.WaitTime;	
				}
				
				
				
				
				// Status level 0 marks the changed-password entry; a failed acknowledgement adds a
				// not-changed entry at level 2.
				if (answerAvailable)
				{
					Globals.createStatusEntry(String.valueOf(lfNr),
							 Globals.PROTOCOL_TXT_PWD_CHANGED + " " + Name,
							f.tlg, 0, true, true);					           
					
					MainController.SendResult result = sendWriteDcwAck(UID, Door);
					if (result != MainController.SendResult.OK)
					{
						Globals.createStatusEntry(String.valueOf(lfNr),
								Globals.PROTOCOL_TXT_PWD_NOT_CHANGED + " " + Name,
								f.tlg, 2, true, true);					           
						
						Globals.Error = true;
					}
				}
				else
				{
					Globals.createStatusEntry(String.valueOf(lfNr),
							Globals.PROTOCOL_TXT_PWD_NOT_CHANGED + " " + Name,
							f.tlg, 2, true, true);		
					
					Globals.Error = true;
				} 
				
				Globals.deleteAllTelegramms();
			}
			
			// Configuration mode is left with the next step counter; a failed close sets
			// Globals.Error only.
			if (InConfogurationMode)
			{
				fc = fc + 1;
				
				if (Globals.closeConfigurationMode(UID, fc, Name, Key, NTZentraleUID) == false)
					Globals.Error = true;
				
			}
			
			if (rs != null)
			{
				rs.close();
	    		rs = null;
			}
            
			if (st != null)
				st.close();
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
			Globals.WriteErrorToLog(e);		
			Globals.Error = true;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Globals.WriteErrorToLog(e);	
			Globals.Error = true;
		}      
		
		return ret;
	}
	
	/**
	 * Writes the new password to the NT
	 */
	public static int writePWD_NT(KeyValuePair Door, int CMD, int[] NT_Address, String NewPWD, int fc, String OldPWD, String NT_Name, String NT_Key, boolean TryAgain)
	{
		// Writes a new password to one NT through the NT central unit, in the same order as
		// writePWD_STV, but checks both CRCs itself and needs an ACK in the pass that ends the
		// wait. ret becomes 1 whenever configuration mode was entered, even if the write or
		// acknowledgement then failed, so callers see such failures only through Globals.Error; -1
		// means the central UID was zero, configuration mode was not reached or an exception came
		// first.
		int ret = -1;
		int[] TPG_UID = new int[4];
		
		int[] NTZentraleUID = new int[4];
		
		String[] Telegram = null;
		Statement st = null;
		ResultSet rs = null;
		
		try 
		{			
			TPG_UID = Globals.getTPG_UID(Globals.Computer);						
			
			NTZentraleUID = Globals.getNTZentraleUID(Door);
			
			if (NTZentraleUID[0] == 0 && NTZentraleUID[1] == 0 && NTZentraleUID[2] == 0 && NTZentraleUID[3] == 0)
			{
				Globals.showMessage_InformationShort(124);
				
				return ret;				
			}		
			
			// The configuration-mode call gets the NT password field command, while CMD from the
			// caller goes into the payload.
			int cmd = Globals.DCW_FIELD_PWD_NT;
			
			int[] data = new int[7];
			
			data[0] = TPG_UID[0];
			data[1] = TPG_UID[1];
			data[2] = TPG_UID[2];
			data[3] = CMD;
			data[4] = Integer.parseInt(NewPWD.substring(0,2), 16);
			data[5] = Integer.parseInt(NewPWD.substring(2,4), 16);
			data[6] = Integer.parseInt(NewPWD.substring(4,6), 16);
			
			boolean InConfogurationMode = Globals.switchIntoConfigurationMode_II(OldPWD, NT_Address, fc, NT_Name, NT_Key , cmd, NTZentraleUID, TryAgain, false);
			
			
			if (InConfogurationMode == true)
			{
				Globals.incDcwFrameCounter();
				
				DCWTelegramFrame d = new DCWTelegramFrame(NT_Address, 243, Globals.dcwFrameCounter, Globals.DCW_FT_WRITE_READ, data, 0);            	            
				EtmsFrame f = new EtmsFrame(Globals.TLG_s, fc);        	        	
				
				f.setAnAdr(NTZentraleUID);        	
				f.setVonAdr(TPG_UID);        	
				
				f.setData(d);
				f.setDoorNumber(1);
				
				int counter = 2;
				
				int lfNr = Globals.setTelegramToDb(f, Globals.Computer, counter);        	
				
				Globals.LFDNr.add(lfNr);        	
				
				int time = 0;		
				boolean answerAvalable = false;
				
				st = Globals.con.createStatement();
				
				boolean ackAvailable = false;
				boolean err = false;
				
				// As in writeOptions, the answer flag survives between passes and the ACK flag
				// does not, so the loop ends on a pass that sees an ACK after the reply was
				// accepted.
				while (err == false && (answerAvalable == false || ackAvailable == false) && time < 10000)															    	
				{   
					ackAvailable = false;
					
					if (Globals.isAnswer(lfNr, st) != null)
					{
						rs = st.executeQuery(Globals.getAnswerQuerry(lfNr));
						
						while (rs.next())
						{									
							TelegramFrame tlg = Globals.makeTelegram(rs);
							
							if (tlg.isFrameTyp(Globals.FT_ACK))
							{		
								ackAvailable = true;
								
							}
							
							else if (tlg.isFrameTyp(Globals.FT_s) && tlg.getIntAt(18) == 9 && tlg.getIntAt(17) == Globals.dcwFrameCounter)
							{
								// Prüfe UID									
								if (tlg.isUidOk(NT_Address))
								{		
									//Prüfe CRC									
									
									Telegram = tlg.getTelegramHex().substring(1).split(" ");
									
									
									// Same two-CRC check as writeOptions, over fields 13 to
									// length-5, against the last four fields read low byte first.
									int CRC1 = 0;
									for (int i=13 ; i < Telegram.length-4; i++)
									{
										CRC1 = DCWTelegramFrame.crc_update_crc1(CRC1, Integer.parseInt(Telegram[i], 16));
									}
									CRC1 &= 0xFFFF;
									
									int CRC2 = 0;
									for (int i=13 ; i < Telegram.length-4; i++)
									{
										CRC2 = DCWTelegramFrame.crc_update_crc2(CRC2, Integer.parseInt(Telegram[i], 16));
									}
									CRC2 &= 0xFFFF;
									
									
									
									if (CRC1 == Integer.parseInt(Telegram[Telegram.length-3] + Telegram[Telegram.length-4], 16) && CRC2 == Integer.parseInt(Telegram[Telegram.length-1] + Telegram[Telegram.length-2], 16))
									{										
										answerAvalable = true;
									}
									else
									{
										Globals.createStatusEntry(String.valueOf(lfNr),
												"ERROR: " + NT_Name + " -> " + Globals.PROTOCOL_TXT_CRC_WAS_NOT_OK,
												f.tlg, 1, true, true);					
										
										Globals.Error = true;
										
										err = true;
									}											
								}
								else
								{
									Globals.createStatusEntry(String.valueOf(lfNr),
											"ERROR: " + NT_Name + " -> " + Globals.PROTOCOL_TXT_UID_WAS_NOT_OK,
											f.tlg, 1, true, true);					
									
									Globals.Error = true;
									
									err = true;
								}
							}
							else
							{							
								Globals.createStatusEntry(String.valueOf(lfNr),
										"ERROR: " + NT_Name + " -> " + Globals.PROTOCOL_TXT_RESPONSE_WAS_NOT_OK,
										f.tlg, 1, true, true);	
								
								Globals.Error = true;
								
								err = true;
							}
							
						}
					}            				            			           		
					
					TimeUnit.MILLISECONDS.sleep(Globals.WaitTime);
					time = time + Globals.WaitTime;		
				}
				
				
				
				
				if (answerAvalable)
				{
					Globals.createStatusEntry(String.valueOf(lfNr),
							Globals.PROTOCOL_TXT_PWD_CHANGED + " " + NT_Name,
							f.tlg, 0, true, true);		
					
					MainController.SendResult result = sendWriteDcwAck(NT_Address, Door);
					if (result != MainController.SendResult.OK)					
					{
						Globals.createStatusEntry(String.valueOf(lfNr),
								Globals.PROTOCOL_TXT_PWD_NOT_CHANGED + " " + NT_Name,
								f.tlg, 2, true, true);	
						
						Globals.Error = true;
					}
				}
				else
				{
					Globals.createStatusEntry(String.valueOf(lfNr),
							Globals.PROTOCOL_TXT_PWD_NOT_CHANGED + " " + NT_Name,
							f.tlg, 2, true, true);	
					
					Globals.Error = true;
				} 
				
				Globals.deleteAllTelegramms();
			}
			else
			{
				Globals.Error = true;
			}
			
			
			
			// Set here, so every run that reached configuration mode returns 1 regardless of the
			// outcome recorded in Globals.Error.
			if (InConfogurationMode == true)
			{
				ret = 1;
				
				fc = fc + 1;
				
				if (Globals.closeConfigurationMode(NT_Address, fc, NT_Name, NT_Key, NTZentraleUID) == false)
					Globals.Error = true;
			}	
			
			
			if (rs != null)
			{
				rs.close();
	    		rs = null;
			}
            
			if (st != null)
				st.close();
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
			Globals.WriteErrorToLog(e);	
			
			Globals.Error = true;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Globals.WriteErrorToLog(e);	
			
			Globals.Error = true;
		}     
		
		
		return ret;
	}
	

    
    /**
     * Writes the NT options from the checkboxes and timer fields to the selected NT. The order is:
     * enter configuration mode, write options 129 to 136 with rising frame numbers, then leave
     * configuration mode. A cancel or error between writes skips the remaining writes, but
     * configuration mode is still left.
     */
    public static void changeNTSettings(String Door_PWD, int[] NTZentraleUID, KeyValuePair Door){

    	// Relies on Globals.MC.cancel and Globals.Error being clear on entry and on an item being
    	// selected in lstNT_Einstellungen.
    	try{
    		
    		String[] Tlgs;
    		int[] NT_Address  = new int[3];
    		
    		int FrameCounter = 0;
    		String NT_Name, NT_DCW;
    		boolean isUP_Selected;
    		boolean InConfogurationMode;
    		int cmd;
    		String NT_Key;
    	
   			// Returns at once while a cancel or an earlier error is pending, before the cursor is
   			// changed.
   			if(Globals.MC.cancel || Globals.Error)	return;
   			Globals.MC.root.getScene().setCursor(Cursor.WAIT);
    		
   			//Prüfe, ob ein Listeneintrag ausgewählt wurde
			NT_Key = Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getKey();
			// FrameCounter numbers the ETMS steps of this run: configuration mode uses 0, each
			// write the next value, and closing the value after the last. With LizenzID 3 and an
			// UP entry, options 129 to 136 go out with 1 to 8 and the close uses 9; for a DR entry
			// only 131 goes out, with 2, and the close uses 6.
			FrameCounter = 0;
			if (NT_Key != null){
	 		
	 			//Start Reporting
				Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_SAVE_NT_SETTINGS, false, false, false);
	 			
				//Zerlege den Schlüssel in die NT-Adresse
				Tlgs = NT_Key.split(" ");
				// Same byte reversal as readOptions: the key's third field becomes NT_Address[0].
				NT_Address[0] = Integer.parseInt(Tlgs[2], 16);
				NT_Address[1] = Integer.parseInt(Tlgs[1], 16);
				NT_Address[2] = Integer.parseInt(Tlgs[0], 16);
	 			
				NT_Name = Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue();
				// The DCW address string of the item is what configuration mode and closing
				// receive as the key argument.
				NT_DCW = Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getDcwAdr_Str();
				
				
				isUP_Selected = true;
				
				// A label containing DR disables the UP-only options, so a DR entry writes only
				// option 131, alarm mode.
				if(NT_Name.contains("DR")) isUP_Selected = false;
				
				//Versetze Neigungstrafo in Konfigurationsmodus
	 			cmd = Globals.DCW_FIELD_PWD_NT;
				// The last two arguments are true here; the writes below then rely on this
				// configuration mode instead of opening their own.
				InConfogurationMode = Globals.switchIntoConfigurationMode_II(Door_PWD, NT_Address, FrameCounter, NT_Name, NT_DCW, cmd, NTZentraleUID, true, true);
	 		
				// A cancel or an error skips the remaining writes; configuration mode is left below.
				writes: if(InConfogurationMode){

					//Prüfe, ob die UP-Checkboxen ausgewählt wurden----------------------------
			 		if(Globals.MC.cancel || Globals.Error)	break writes;
					FrameCounter++;
					Globals.setProgressBarPosition(0.1);
					
					if(isUP_Selected)
					{
			 			if(Globals.MC.chkAutomatischeWiederverriegelung.isSelected())
			 					writeOptions(Door, 129, NT_Key, 1, FrameCounter, Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue());
			 			else	writeOptions(Door, 129, NT_Key, 0, FrameCounter, Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue());
			 			if(Globals.MC.cancel || Globals.Error)	break writes;
			 		}
			 			
			 		Globals.setProgressBarPosition(0.2);
					if(isUP_Selected)
					{
			 			// Options 130, 134 and 136 are written only with LizenzID 3 or higher,
			 			// which unhideDoor sets for Standard and Premium.
			 			if(Globals.LizenzID >= 3){
			 				FrameCounter++;
			 				if(Globals.MC.chkAbschaltenDesNottasters.isSelected())
			 						writeOptions(Door, 130, NT_Key, 1, FrameCounter, Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue());
			 				else	writeOptions(Door, 130, NT_Key, 0, FrameCounter, Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue());
			 			}
			 			if(Globals.MC.cancel || Globals.Error)	break writes;
					 }
			 			
					FrameCounter++;
					Globals.setProgressBarPosition(0.3);
					if(Globals.MC.chkAlarmsystemModus.isSelected()) 
							writeOptions(Door, 131, NT_Key, 1, FrameCounter, Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue());
					else	writeOptions(Door, 131, NT_Key, 0, FrameCounter, Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue());
					if(Globals.MC.cancel || Globals.Error)	break writes;
			 			
					FrameCounter++;
					Globals.setProgressBarPosition(0.4);
					if(isUP_Selected)
					{ 	
						if(Globals.MC.chkEingangAlarmsystem.isSelected())
								writeOptions(Door, 132, NT_Key, 1, FrameCounter, Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue());
						else	writeOptions(Door, 132, NT_Key, 0, FrameCounter, Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue());
						if(Globals.MC.cancel || Globals.Error)	break writes;
			 		}
			 			
					FrameCounter++;
					Globals.setProgressBarPosition(0.5);
					if(isUP_Selected)
					{
			 			if(Globals.MC.chkEinfacheVerzoegerung.isSelected())
			 					writeOptions(Door, 133, NT_Key, 1, FrameCounter, Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue());
			 			else	writeOptions(Door, 133, NT_Key, 0, FrameCounter, Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue());
			 			if(Globals.MC.cancel || Globals.Error)	break writes;
			 		}
			 			
					Globals.setProgressBarPosition(0.6);
					if(isUP_Selected)
					{
			 			if(Globals.LizenzID >= 3){
			 				FrameCounter++;
			 				if(Globals.MC.chkZweifacheVerzoegerung.isSelected())
			 						writeOptions(Door, 134, NT_Key, 1, FrameCounter, Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue());
			 				else	writeOptions(Door, 134, NT_Key, 0, FrameCounter, Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue());
			 			}
						if(Globals.MC.cancel || Globals.Error)	break writes;
					}
					FrameCounter++;
					Globals.setProgressBarPosition(0.7);
					if(isUP_Selected)
					{
			 			// The timer text is sent as an int only when Globals.isNumericInt accepts
			 			// it; otherwise 0 is written.
			 			if(Globals.isNumericInt(Globals.MC.txtWerteTimer1.getText()))
			 					writeOptions(Door, 135, NT_Key, Integer.parseInt(Globals.MC.txtWerteTimer1.getText()), FrameCounter, Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue());
			 			else	writeOptions(Door, 135, NT_Key, 0, FrameCounter, Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue());
			 			if(Globals.MC.cancel || Globals.Error) break writes;
			 			
			 			Globals.setProgressBarPosition(0.8);
			 			
			 			if(Globals.LizenzID >= 3){
			 				FrameCounter++;
			 				if(Globals.isNumericInt(Globals.MC.txtWerteTimer2.getText()))
			 						writeOptions(Door, 136, NT_Key, Integer.parseInt(Globals.MC.txtWerteTimer2.getText()), FrameCounter, Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue());
			 				else	writeOptions(Door, 136, NT_Key, 0, FrameCounter, Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue());
			 			}
					}
				}

		 		//Verlasse Konfigurationsmodus auf der ausgewählten Neigungstrafo
		 		if(InConfogurationMode)
		 		{
			 		FrameCounter++;
			 		Globals.closeConfigurationMode(NT_Address, FrameCounter, NT_Name, NT_DCW, NTZentraleUID);
		 		}
	 		
		 		// The finished entry is written even when the writes were cut short by a cancel or
		 		// an error.
		 		Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_PROCESS_FINISHED, false, false, false);
			}

			Globals.deleteAllTelegramms();

			
			Globals.MC.root.getScene().setCursor(Cursor.DEFAULT);
    	}
    	catch(Exception e){
	    	e.printStackTrace();  
	    	Globals.WriteErrorToLog(e);
	    }  

    	return;
    }

	
	
	/**
	 * Reads one entry of an STV's module or SCMC table and stores it as three hex fields in
	 * STV_Table. CMD 0 to 3 write slots 1 to 4 and CMD 4 writes slot 0, while CMD 5 to 8 write
	 * SCMC slots 0 to 3. Returns true when a data frame arrived within 10000 ms of summed
	 * WaitTime; an ACK in the same poll only ends the wait early. An empty STV_UID returns false
	 * with no telegram, and FirstTry only picks the protocol wording.
	 */
	private static boolean load_STV(String STV_UID, int CMD, KeyValuePair Door, String[] STV_Table, boolean FirstTry)
	{
    	boolean result = false;
    	String[] Tlgs;
    	int[] TPG_UID  = new int[4];
    	int time;
    	boolean found;
    	int lfNr;
    	String Meldung, pos;
    	int[] STV_Address;
    	boolean ackAvailable;
    	
    	//Datenbank
    	Statement st;
    	ResultSet rs = null;
    	String[] Telegram = null;
    	
    	pos = "";
		// pos only labels the console line and the protocol entries.
		switch (CMD)
		{
			case 0:		pos = Globals.NT + "1";
						break;
			case 1:		pos = Globals.NT + "2";
						break;
			case 2:		pos = Globals.NT + "3";
						break;
			case 3:		pos = Globals.NT + "4";
						break;
			case 4:		pos = Globals.NT + "0";
						break;
			case 5:		pos = "SCMC1";
						break;
			case 6:		pos = "SCMC2";
						break;
			case 7:		pos = "SCMC3";
						break;
			case 8:		pos = "SCMC4";
						break;
		}
	  
  	
		System.out.println("ActionEvent: Load_Table for STV:" + STV_UID + " " + pos + "(" + CMD + ")");
		
		
		if(!STV_UID.isEmpty()) {
	
			try {  
				
				TPG_UID = Globals.getTPG_UID(Globals.Computer);
				int[] NTZentraleUID = Globals.getNTZentraleUID(Door);

				//Wenn die NTZentraleUID nicht ermittelt werden kann, dann erfolgt eine Information an den Benutzer
				if(NTZentraleUID[0] ==0 && NTZentraleUID[1] ==0 && NTZentraleUID[2] ==0 && NTZentraleUID[3] ==0){
					Globals.showMessage_InformationShort(124);
					return false;
				}
					

				int[] data =  new int[4];
				data[0] = TPG_UID[0];
				data[1] = TPG_UID[1];
				data[2] = TPG_UID[2];
				data[3] =CMD;
				
				STV_Address = new int[3];
				// STV_UID holds three hex fields and is reversed into STV_Address, as in
				// readOptions.
				Tlgs = STV_UID.split(" ");
				STV_Address[0] = Integer.parseInt(Tlgs[2], 16);
				STV_Address[1] = Integer.parseInt(Tlgs[1], 16);
				STV_Address[2] = Integer.parseInt(Tlgs[0], 16);
					
				Globals.incDcwFrameCounter();
				


				//Erzeuge die Anfrage an die STV
				DCWTelegramFrame d = new DCWTelegramFrame(STV_Address, 195, Globals.dcwFrameCounter , Globals.DCW_FT_WRITE_READ, data, 0);
				// Unlike the password writers, the ETMS frame number here is the DCW frame counter
				// itself.
				EtmsFrame f = new EtmsFrame(Globals.TLG_s, Globals.dcwFrameCounter);
				f.setAnAdr(NTZentraleUID);
				f.setVonAdr(TPG_UID);
				f.setData(d);
				f.setDoorNumber(1);
					
				int counter = 2;
				lfNr = Globals.setTelegramToDb(f, Globals.Computer, counter);
				Globals.LFDNr.add(lfNr);
				
				
				
				
				//Warte auf Antwort der STV___________________________________________________________________________________________________________________
				found = false;
				time = 0;
				ackAvailable = false;
				
				st = Globals.con.createStatement();
				rs = null;
				// found survives between passes while ackAvailable is reset each pass, so the wait
				// ends early only on a pass that sees an ACK after a data frame was found.
				while(!(found && ackAvailable)&& time < 10000){
					ackAvailable = false;
					
					String querry = Globals.isAnswer(lfNr,st);
					if(querry != null){
						rs = st.executeQuery(Globals.getAnswerQuerry(lfNr));
						while (rs.next()){
							// Globals.isAckInSendAnswer and isTlgInSendAnswer classify each answer
							// row; the hex text is read from column Antwort with its first
							// character dropped.
							if(Globals.isAckInSendAnswer(rs))	ackAvailable =true;
								else if(Globals.isTlgInSendAnswer(rs)){
									found = true;
									Telegram = rs.getString("Antwort").substring(1).split(" ");
								}	
						}
					}

					TimeUnit.MILLISECONDS.sleep(Globals.WaitTime);
					time = time + Globals.WaitTime;
				}
			
				if(found){
					// Three blank fields store an empty string, so the slot is no longer null
					// afterwards.
					if(Telegram[24].equals("") && Telegram[25].equals("") && Telegram[26].equals("")){

						switch (CMD)
						{
						case 0:		STV_Table[1] = "";
									break;
						case 1:		STV_Table[2] = "";
									break;
						case 2:		STV_Table[3] = "";
									break;
						case 3:		STV_Table[4]= "";
									break;
						case 4:		STV_Table[0] = "";
									break;
						case 5:		STV_Table[0] = "";
									break;
						case 6:		STV_Table[1] = "";
									break;
						case 7:		STV_Table[2] = "";
									break;
						case 8:		STV_Table[3] = "";
									break;
						}
					}else{
						switch (CMD)
						{
							// The fields are stored in received order 24, 25, 26, while the
							// protocol line below shows them as 26, 25, 24.
							case 0:		STV_Table[1] =  Telegram[24] + " " + Telegram[25] + " " + Telegram[26];
										break;
							case 1:		STV_Table[2] =  Telegram[24] + " " + Telegram[25] + " " + Telegram[26];
										break;
							case 2:		STV_Table[3] =  Telegram[24] + " " + Telegram[25] + " " + Telegram[26];
										break;
							case 3:		STV_Table[4]=  Telegram[24] + " " + Telegram[25] + " " + Telegram[26];
										break;
							case 4:		STV_Table[0] =  Telegram[24] + " " + Telegram[25] + " " + Telegram[26];
										break;
							case 5:		STV_Table[0] =  Telegram[24] + " " + Telegram[25] + " " + Telegram[26];
										break;
							case 6:		STV_Table[1] =  Telegram[24] + " " + Telegram[25] + " " + Telegram[26];
										break;
							case 7:		STV_Table[2] =  Telegram[24] + " " + Telegram[25] + " " + Telegram[26];
										break;
							case 8:		STV_Table[3] =  Telegram[24] + " " + Telegram[25] + " " + Telegram[26];
										break;
						}
					}
						
					Globals.createStatusEntry(String.valueOf(lfNr), Globals.PROTOCOL_TXT_READ + " "+ Globals.STV + "-" + Globals.PROTOCOL_TXT_TABLE + " - Position " + pos +  " -> Hex-UID: " + Telegram[26] + " " + Telegram[25] + " " + Telegram[24] , f.tlg, 3, true, true);
						
					result = true;
				}
				else{ 
					
					// load_STV_Table retries a failed first try once with FirstTry false, which
					// switches the message from trying again to unsuccessful.
					if(FirstTry)		Meldung = Globals.PROTOCOL_TXT_SYSTEM_OVERLOAD_TRYING_AGAIN;
					else 				Meldung = Globals.PROTOCOL_TXT_SYSTEM_OVERLOAD_UNSUCCESSFUL;
		    		Globals.createStatusEntry(String.valueOf(lfNr), Globals.PROTOCOL_TXT_READ + " " + Globals.STV + "-" + Globals.PROTOCOL_TXT_TABLE + " - Position " + pos +  " -> " + Meldung, f.tlg, 2,true, true);
					result = false;
				}
					
				if(rs != null) {rs.close(); rs=null;}
				if(st!= null) st.close();
				Globals.deleteAllTelegramms();
				return result;

			}  catch (SQLException e) {
				e.printStackTrace();
		    	Globals.WriteErrorToLog(e);
				result = false;
				return result;
			} catch (Exception e) {
				e.printStackTrace();
		    	Globals.WriteErrorToLog(e);
				result = false;
				return result;
			}
		}else{
			
			return result;	
		}
	}
	
	
	
	
	/**
	 * Prepares a fresh load of the selected door: advances the DCW frame counter, optionally
	 * clears the protocol, and replaces the two UID arrays, the available SCMC list and the four
	 * inheritance lists. For a selected door with a key it then checks the TPG, sets the computer,
	 * refills the available SCMC list from the database, pings the central unit and allocates
	 * empty module tables. Returns the ping result, or false with a message when no door, no key
	 * or no central UID is found; Door_listZSCMC is not replaced here, loadDoor clears it.
	 */
	public static boolean readDevices(boolean clean){
		
		boolean r;
		int[] NTZentraleUID;
		
		try{ 
			
			Globals.incDcwFrameCounter();

			int[] TPG_UID = new int[4];
			
			//Cleanup------------------------------------------------------------------------------------------------------------
			if (clean)Globals.clearProtocol();
			
			
			//Initialisiere die Listen NT und STV-------------------------------------------------------------------------------
			Door_NT_UID = new String[5];
					
			Door_listVSCMC= new ArrayList<SCMC_Device>();

			Door_listV_Vererbung_NT_AfterLoad = new ArrayList<KeyValuePair>();
			Door_listV_Vererbung_NT_New = new ArrayList<KeyValuePair>();
			Door_listZ_Vererbung_NT_AfterLoad = new ArrayList<KeyValuePair>();
			Door_listZ_Vererbung_NT_New = new ArrayList<KeyValuePair>();
	
					
			Door_STV_UID = new String[4];
			KeyValuePair Door =  Globals.MC.cboTuerauswahl.getValue();
			
			if(Door != null){
				// An empty key is handled like a missing door but with message 124 instead of 69.
				if(!Door.getKey().equals("")){
					
					//Der ausgewählte TPG muss aktiv sein
					if (Globals.checkTPGIsRunning(Door)==false) return false;
					
					// The computer is set for this door before the TPG UID is looked up, so the
					// lookup uses the door's own computer.
					Globals.setComputer4Ddoor(Door);
											
					TPG_UID  = Globals.getTPG_UID(Globals.Computer);
					NTZentraleUID = Globals.getNTZentraleUID(Door);
					// Only the length of the central UID array is tested here, while the readers
					// and writers test its four bytes for zero.
					if(NTZentraleUID.length > 0){
												
						// Fills Door_listVSCMC from the database before the ping;
						// isScmcInSCUAvailable later moves assigned devices out of it.
						fillSCMC_List();

						r=Globals.runPing(TPG_UID, NTZentraleUID, Door, 1);
						// The table arrays are reallocated after the ping, so they are empty even
						// when the ping failed.
						Door_NT_Tables = new String[5];
						Door_STV_Tables  = new String[4];
					
						// Replaces all eighteen Globals module and SCMC tables, so no entries from
						// the previously loaded door remain.
						createNewUidTables();
						
						
						if (r) 	return true;
						else 	return false;
						
					}else{
						Globals.showMessage_InformationShort(124);
						return false;
					}
				}else{
					Globals.showMessage_InformationShort(124);
					return false; 
				}
			}else{
				Globals.showMessage_InformationShort(69);
				return false; 
			}
		}
		catch(Exception e){
	    	e.printStackTrace();  
	    	Globals.WriteErrorToLog(e);
	    	return false;
	    }    
	}
	
	
	
	/**
	 * Each table gets five null slots. STV tables use slot 0 for command 4 and slots 1 to 4 for
	 * commands 0 to 3, NT tables use slots 1 to 4, and SCMC tables use slots 0 to 3; slots never
	 * read stay null, which the putInList methods skip.
	 */
	private static void createNewUidTables(){
		
		Globals.STV1_Table = new String[5];
		Globals.STV2_Table = new String[5];
		Globals.STV3_Table = new String[5];
		Globals.STV4_Table = new String[5];
		
		Globals.NT0_Table = new String[5];
		Globals.NT1_Table = new String[5];
		Globals.NT2_Table = new String[5];
		Globals.NT3_Table = new String[5];
		Globals.NT4_Table = new String[5];
		
		Globals.STV1_SCMC_Table = new String[5];
		Globals.STV2_SCMC_Table = new String[5];
		Globals.STV3_SCMC_Table = new String[5];
		Globals.STV4_SCMC_Table = new String[5];

		Globals.NT0_SCMC_Table = new String[5];
		Globals.NT1_SCMC_Table = new String[5];
		Globals.NT2_SCMC_Table = new String[5];
		Globals.NT3_SCMC_Table = new String[5];
		Globals.NT4_SCMC_Table = new String[5];
		
	}
	
	

	/**
	 * Tries load_NT twice, the first time with FirstTry true, and returns true if either try
	 * succeeds; only the console line tells a retry from a final failure.
	 */
	private static boolean load_NT_Table(String NT_UID, int CMD, KeyValuePair Door, String[] NT_Table, boolean isLoadingNT)
	{

		if(!load_NT(NT_UID, CMD, Door, NT_Table, isLoadingNT, true))
		{
			System.out.println("Repeat: Load_NT for UID:" + NT_UID);
			if(!load_NT(NT_UID, CMD, Door, NT_Table, isLoadingNT, false)) //Zweiter Versuch
			{
				System.out.println("Error: Load_NT for UID:" + NT_UID);
				return false;
			}
			return true;
		}
		
		return true;
		
	}

	
	/**
	 * Same two-try pattern as load_NT_Table for the SCMC pages; the flag received as IsDR is
	 * passed to load_NT in its isLoadingNT position.
	 */
	private static boolean load_SCMC_Table(String NT_UID, int CMD, KeyValuePair Door, String[] SCMC_Table, boolean IsDR){
		//Lade SCMC Tabelle
		
		if(load_NT(NT_UID, CMD, Door, SCMC_Table, IsDR, true)==false){
			System.out.println("Repeat: Load_NT for UID:"+NT_UID);
			if(load_NT(NT_UID, CMD, Door, SCMC_Table, IsDR, false)==false){
				System.out.println("Error: Load_NT for UID:"+NT_UID);
				return false;
			}else return true;
		}else return true;
	}
	
	/**
	 * Same two-try pattern for an STV table entry, through load_STV.
	 */
	private static boolean load_STV_Table(String STV_UID, int CMD, KeyValuePair Door, String[] STV_Table){
		//Lade STV Tabelle
		
		if(load_STV(STV_UID, CMD, Door, STV_Table, true)==false){
			System.out.println("Repeat: Load_STV for UID:"+STV_UID);
			if(load_STV(STV_UID, CMD, Door, STV_Table, false)==false){
				System.out.println("Error: Load_STV for UID:"+STV_UID);
				return false;
			}else return true;
		}else return true;
	}
	
	/**
	 * Reads one entry from an NT: CMD 9 to 12 store SCMC slots 0 to 3 and CMD 18 to 21 store slots
	 * 1 to 4. The query and wait match load_STV, so a data frame alone makes it return true. A
	 * zero central unit UID shows message 124 and returns false; an empty NT_UID returns false
	 * without a telegram.
	 */
	private static boolean load_NT(String NT_UID, int CMD, KeyValuePair Door, String[] Table, boolean isLoadingNT, boolean FirstTry){
		boolean result = false;
		int[] TPG_UID = new int[4];
		int[] NTZentraleUID = new int[4];
		int[] Data = new int[4];
		int[] NT_Address = new int[3];
		int counter = 2;
		int LFNr = 0, time = 0;
		String t = "";
		
		EtmsFrame etmsFrame;
		DCWTelegramFrame dcw_telegram;
		Statement st;
		ResultSet rs = null;
		boolean ack=false, FlagS=false;
		String[] Telegram = null;
		
		// t only labels the console line and the protocol entries.
		if(CMD==9){
			t = "SCMC1";
		}else if(CMD==10){
			t = "SCMC2";
		}else if(CMD==11){
			t = "SCMC3";
		}else if(CMD==12){
			t = "SCMC4";
		}else if(CMD==18){
			t = Globals.STV+"1";
		}else if(CMD==19){
			t = Globals.STV+"2";
		}else if(CMD==20){
			t = Globals.STV+"3";
		}else if(CMD==21){
			t = Globals.STV+"4";
		}

		
		System.out.println("ActionEvent: Load_Table for NT:"+NT_UID+" "+t+"("+CMD+")");
		if(NT_UID.isEmpty()==false) {
			try{
				TPG_UID = Globals.getTPG_UID(Globals.Computer);
				NTZentraleUID = Globals.getNTZentraleUID(Door);
				
				if(NTZentraleUID[0]!=0 || NTZentraleUID[1]!=0 || NTZentraleUID[2]!=0 || NTZentraleUID[3]!=0){

				//Telegramm erstellen
				Data[0] = TPG_UID[0];
				Data[1] = TPG_UID[1];
				Data[2] = TPG_UID[2];
				Data[3] = CMD;
				
				String [] NT = NT_UID.split(" ");
				NT_Address[0] = Integer.parseInt(NT[2],16);
				NT_Address[1] = Integer.parseInt(NT[1],16);
				NT_Address[2] = Integer.parseInt(NT[0],16);
				
				Globals.incDcwFrameCounter();
				dcw_telegram = new DCWTelegramFrame(NT_Address, 195,Globals.dcwFrameCounter,Globals.DCW_FT_WRITE_READ, Data,0);
				etmsFrame = new EtmsFrame(Globals.TLG_s,Globals.dcwFrameCounter);
				etmsFrame.setAnAdr(NTZentraleUID);
				etmsFrame.setVonAdr(TPG_UID);
				etmsFrame.setData(dcw_telegram);			
				etmsFrame.setDoorNumber(1);	

				LFNr = Globals.setTelegramToDb(etmsFrame,  Globals.Computer, counter); //Send Telegram out
				Globals.LFDNr.add(LFNr);
				
				//Auf Antwort warten
				st = Globals.con.createStatement();
				time = 0;
				ack=false;
				
				// FlagS survives between passes and ack is reset each pass, so the wait ends early
				// only on a pass that sees an ACK after the data frame.
				while((FlagS==true && ack==true)==false && time<10000){
					ack=false;


					if(Globals.isAnswer(LFNr, st)!=null){
						rs = st.executeQuery(Globals.getAnswerQuerry(LFNr));
						while (rs.next()){
							if(Globals.isAckInSendAnswer(rs)){
								ack = true;
							}else if(Globals.isTlgInSendAnswer(rs)){
								FlagS = true;
								Telegram = rs.getString("Antwort").substring(1).split(" ");
							}
						}

					}
					TimeUnit.MILLISECONDS.sleep(Globals.WaitTime);
					time = time + Globals.WaitTime;
				}
				
				if(FlagS){
					// Three blank fields store an empty string in the slot; otherwise the slot
					// gets the fields in received order.
					if(Telegram[24].equals("") && Telegram[25].equals("") && Telegram[26].equals("")){
						switch (CMD) {
						case 9: 
							Table[0]="";
							break;
						case 10:
							Table[1]="";
							break;
						case 11:
							Table[2]="";
							break;
						case 12:
							Table[3]="";
							break;
						case 18: 
							Table[1]="";
							break;
						case 19:
							Table[2]="";
							break;
						case 20:
							Table[3]="";
							break;
						case 21:
							Table[4]="";
							break;
						}
					}else{
						switch (CMD) {
						case 9: 
							Table[0]=Telegram[24]+" "+Telegram[25]+" "+Telegram[26];
							break;
						case 10:
							Table[1]=Telegram[24]+" "+Telegram[25]+" "+Telegram[26];
							break;
						case 11:
							Table[2]=Telegram[24]+" "+Telegram[25]+" "+Telegram[26];
							break;
						case 12:
							Table[3]=Telegram[24]+" "+Telegram[25]+" "+Telegram[26];
							break;
						case 18: 
							Table[1]=Telegram[24]+" "+Telegram[25]+" "+Telegram[26];
							break;
						case 19:
							Table[2]=Telegram[24]+" "+Telegram[25]+" "+Telegram[26];
							break;
						case 20:
							Table[3]=Telegram[24]+" "+Telegram[25]+" "+Telegram[26];
							break;
						case 21:
							Table[4]=Telegram[24]+" "+Telegram[25]+" "+Telegram[26];
							break;
						}
					}

					// isLoadingNT false selects the DR wording and true the NT wording; the two
					// branches cover every case.
					if(isLoadingNT==false){
						Globals.createStatusEntry(String.valueOf(LFNr), Globals.PROTOCOL_TXT_READ+" DR-"+Globals.PROTOCOL_TXT_TABLE+" - Position "+t+" -> Hex-UID: "+Telegram[26]+" "+Telegram[25]+" "+Telegram[24], etmsFrame.tlg, 3, true, true);
					}else if(isLoadingNT==true){
						Globals.createStatusEntry(String.valueOf(LFNr), Globals.PROTOCOL_TXT_READ+" "+Globals.NT+"-"+Globals.PROTOCOL_TXT_TABLE+" - Position "+t+" -> Hex-UID: "+Telegram[26]+" "+Telegram[25]+" "+Telegram[24], etmsFrame.tlg, 3, true, true);
					}

					result = true;
				}else{
					if(FirstTry==true){
						if(isLoadingNT==false){
							Globals.createStatusEntry(String.valueOf(LFNr), Globals.PROTOCOL_TXT_READ+" DR-"+Globals.PROTOCOL_TXT_TABLE+" - Position "+t+" -> "+Globals.PROTOCOL_TXT_SYSTEM_OVERLOAD_TRYING_AGAIN, etmsFrame.tlg, 2, true, true);
						}else if(isLoadingNT==true){
							Globals.createStatusEntry(String.valueOf(LFNr), Globals.PROTOCOL_TXT_READ+" "+Globals.NT+"-"+Globals.PROTOCOL_TXT_TABLE+" - Position "+t+" -> "+Globals.PROTOCOL_TXT_SYSTEM_OVERLOAD_TRYING_AGAIN, etmsFrame.tlg, 2, true, true);
						}
					}else{
						if(isLoadingNT==false){
							Globals.createStatusEntry(String.valueOf(LFNr), Globals.PROTOCOL_TXT_READ+" DR-"+Globals.PROTOCOL_TXT_TABLE+" - Position "+t+" -> "+Globals.PROTOCOL_TXT_SYSTEM_OVERLOAD_UNSUCCESSFUL, etmsFrame.tlg, 2, true, true);
						}else if(isLoadingNT==true){
							Globals.createStatusEntry(String.valueOf(LFNr), Globals.PROTOCOL_TXT_READ+" "+Globals.NT+"-"+Globals.PROTOCOL_TXT_TABLE+" - Position "+t+" -> "+Globals.PROTOCOL_TXT_SYSTEM_OVERLOAD_UNSUCCESSFUL, etmsFrame.tlg, 2, true, true);
						}
					}
					result = false;
				}
				
				if(rs!=null){
					rs.close(); rs=null;
				}
				st.close();
				Globals.deleteAllTelegramms(); //nach beendigung Datenbank leeren!
				
				}else{
					Globals.showMessage_InformationShort(124);
				}
			} catch (SQLException e) {
				e.printStackTrace();
				Globals.WriteErrorToLog(e);
				result=false;
			} catch (Exception e) {
				e.printStackTrace();
				Globals.WriteErrorToLog(e);
				result=false;
			}
		}
			
			return result;
		}
		
	/**
	 * For each of the four SCMC positions, gathers the distinct non-null SCMC table entries of the
	 * modules belonging to the door, checks with testOnlyOneScmc that at most one real SCMC is
	 * there, and hands the group to isScmcInSCUAvailable. Returns false if any position held more
	 * than one. One door uses all modules; two and four doors use only DoorNr's modules; three
	 * doors check all three groups whatever DoorNr is. The NT0 table joins only for SCU_UP.
	 */
	public static boolean checkSCMC_AND_PutInList_SCMC(int Mehrtuerigkeit, int DoorNr, int[] TPG_UID, int gk, KeyValuePair door){ 
		boolean result = true, test=false;
		List<String> t = new ArrayList<>();
		List<String> tuer_uebergreifende_Funktion = new ArrayList<>();
		
		try {
			// Waits 500 ms before reading the inheritance list; an interruption is only printed
			// and the check goes on.
			TimeUnit.MILLISECONDS.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// CPU UIDs of the NTs in the assigned inheritance list; isScmcInSCUAvailable ends its
		// check when the SCMC's UID is found here.
		for(int j=0; j<=Globals.MC.lstNTZugeordnetVererbung.getItems().size()-1; j++){
			tuer_uebergreifende_Funktion.add(Globals.MC.lstNTZugeordnetVererbung.getItems().get(j).getUid().getCpuUidString());
		}
		
		if(Mehrtuerigkeit == 1){
			for(int i=0; i<=3; i++){
				t=new ArrayList<>();
				if(gk==Globals.SCU_UP){if(Globals.NT0_SCMC_Table[i]!=null && (t.contains(Globals.NT0_SCMC_Table[i]))==false) t.add(Globals.NT0_SCMC_Table[i]);}
				if(Globals.NT1_SCMC_Table[i]!=null && (t.contains(Globals.NT1_SCMC_Table[i]))==false) t.add(Globals.NT1_SCMC_Table[i]);
				if(Globals.NT2_SCMC_Table[i]!=null && (t.contains(Globals.NT2_SCMC_Table[i]))==false) t.add(Globals.NT2_SCMC_Table[i]);
				if(Globals.NT3_SCMC_Table[i]!=null && (t.contains(Globals.NT3_SCMC_Table[i]))==false) t.add(Globals.NT3_SCMC_Table[i]);
				if(Globals.NT4_SCMC_Table[i]!=null && (t.contains(Globals.NT4_SCMC_Table[i]))==false) t.add(Globals.NT4_SCMC_Table[i]);
				if(Globals.STV1_SCMC_Table[i]!=null && (t.contains(Globals.STV1_SCMC_Table[i]))==false) t.add(Globals.STV1_SCMC_Table[i]);
				if(Globals.STV2_SCMC_Table[i]!=null && (t.contains(Globals.STV2_SCMC_Table[i]))==false) t.add(Globals.STV2_SCMC_Table[i]);
				if(Globals.STV3_SCMC_Table[i]!=null && (t.contains(Globals.STV3_SCMC_Table[i]))==false) t.add(Globals.STV3_SCMC_Table[i]);
				if(Globals.STV4_SCMC_Table[i]!=null && (t.contains(Globals.STV4_SCMC_Table[i]))==false) t.add(Globals.STV4_SCMC_Table[i]);
				 

				//Prüfe ob in t nur ein SCMC vorhanden ist.
				test = testOnlyOneScmc(i, t);
				if(test==false) result=false;
				// isScmcInSCUAvailable moves the found SCMC to Door_listZSCMC and writes warnings;
				// the result of this method comes from testOnlyOneScmc alone.
				isScmcInSCUAvailable(t, test, door, tuer_uebergreifende_Funktion); 

			}


		}else if(Mehrtuerigkeit == 2){
			for(int i=0; i<=3; i++){
				
				if(DoorNr == 1){
					t = new ArrayList<>();
					if(gk==Globals.SCU_UP){if(Globals.NT0_SCMC_Table[i]!=null && (t.contains(Globals.NT0_SCMC_Table[i]))==false) t.add(Globals.NT0_SCMC_Table[i]);}
					
					if(Globals.NT1_SCMC_Table[i]!=null && (t.contains(Globals.NT1_SCMC_Table[i]))==false) t.add(Globals.NT1_SCMC_Table[i]);
					if(Globals.NT4_SCMC_Table[i]!=null && (t.contains(Globals.NT4_SCMC_Table[i]))==false) t.add(Globals.NT4_SCMC_Table[i]);
					if(Globals.STV1_SCMC_Table[i]!=null && (t.contains(Globals.STV1_SCMC_Table[i]))==false) t.add(Globals.STV1_SCMC_Table[i]);
					if(Globals.STV4_SCMC_Table[i]!=null && (t.contains(Globals.STV4_SCMC_Table[i]))==false) t.add(Globals.STV4_SCMC_Table[i]);
				}
				if(DoorNr == 2){
					t.clear();
					if(Globals.NT2_SCMC_Table[i]!=null && (t.contains(Globals.NT2_SCMC_Table[i]))==false) t.add(Globals.NT2_SCMC_Table[i]);
					if(Globals.NT3_SCMC_Table[i]!=null && (t.contains(Globals.NT3_SCMC_Table[i]))==false) t.add(Globals.NT3_SCMC_Table[i]);
					if(Globals.STV2_SCMC_Table[i]!=null && (t.contains(Globals.STV2_SCMC_Table[i]))==false) t.add(Globals.STV2_SCMC_Table[i]);
					if(Globals.STV3_SCMC_Table[i]!=null && (t.contains(Globals.STV3_SCMC_Table[i]))==false) t.add(Globals.STV3_SCMC_Table[i]);
				}

				//Prüfe ob in t nur ein SCMC vorhanden ist.
				test = testOnlyOneScmc(i, t);
				if(test==false) result=false;
				isScmcInSCUAvailable(t, test, door, tuer_uebergreifende_Funktion);
			}


		}else if(Mehrtuerigkeit == 3){
			for(int i=0; i<=3; i++){
				t = new ArrayList<>();
				if(gk==Globals.SCU_UP){if(Globals.NT0_SCMC_Table[i]!=null && (t.contains(Globals.NT0_SCMC_Table[i]))==false) t.add(Globals.NT0_SCMC_Table[i]);}
				
				if(Globals.NT1_SCMC_Table[i]!=null && (t.contains(Globals.NT1_SCMC_Table[i]))==false) t.add(Globals.NT1_SCMC_Table[i]);
				if(Globals.NT4_SCMC_Table[i]!=null && (t.contains(Globals.NT4_SCMC_Table[i]))==false) t.add(Globals.NT4_SCMC_Table[i]);
				if(Globals.STV1_SCMC_Table[i]!=null && (t.contains(Globals.STV1_SCMC_Table[i]))==false) t.add(Globals.STV1_SCMC_Table[i]);
				if(Globals.STV4_SCMC_Table[i]!=null && (t.contains(Globals.STV4_SCMC_Table[i]))==false) t.add(Globals.STV4_SCMC_Table[i]);
				
				//Prüfe ob in t nur ein SCMC vorhanden ist.
				test = testOnlyOneScmc(i, t);
				if(test==false) result=false;
				isScmcInSCUAvailable(t, test, door, tuer_uebergreifende_Funktion);
			}
			
			for(int i=0; i<=3; i++){
				t = new ArrayList<>();
				if(Globals.NT2_SCMC_Table[i]!=null && (t.contains(Globals.NT2_SCMC_Table[i]))==false) t.add(Globals.NT2_SCMC_Table[i]);
				if(Globals.STV2_SCMC_Table[i]!=null && (t.contains(Globals.STV2_SCMC_Table[i]))==false) t.add(Globals.STV2_SCMC_Table[i]);

				//Prüfe ob in t nur ein SCMC vorhanden ist.
				test = testOnlyOneScmc(i, t);
				if(test==false) result=false;
				isScmcInSCUAvailable(t, test, door, tuer_uebergreifende_Funktion);
			}
			for(int i=0; i<=3; i++){
				t = new ArrayList<>();
				if(Globals.NT3_SCMC_Table[i]!=null && (t.contains(Globals.NT3_SCMC_Table[i]))==false) t.add(Globals.NT3_SCMC_Table[i]);
				if(Globals.STV3_SCMC_Table[i]!=null && (t.contains(Globals.STV3_SCMC_Table[i]))==false) t.add(Globals.STV3_SCMC_Table[i]);

				//Prüfe ob in t nur ein SCMC vorhanden ist.
				test = testOnlyOneScmc(i, t);
				if(test==false) result=false;
				isScmcInSCUAvailable(t, test, door, tuer_uebergreifende_Funktion);
			}

		}else if(Mehrtuerigkeit == 4){
			// One list is reused and cleared at each position; a DoorNr outside 1 to 4 checks an
			// empty list each time, which always passes.
			t = new ArrayList<>();
			
			for(int i=0; i<=3; i++){
				t.clear();
				if(DoorNr == 1){
					if(gk==Globals.SCU_UP){if(Globals.NT0_SCMC_Table[i]!=null && (t.contains(Globals.NT0_SCMC_Table[i]))==false) t.add(Globals.NT0_SCMC_Table[i]);}
					
					if(Globals.NT1_SCMC_Table[i]!=null && (t.contains(Globals.NT1_SCMC_Table[i]))==false) t.add(Globals.NT1_SCMC_Table[i]);
					if(Globals.STV1_SCMC_Table[i]!=null && (t.contains(Globals.STV1_SCMC_Table[i]))==false) t.add(Globals.STV1_SCMC_Table[i]);
				}
				if(DoorNr == 2){
					if(Globals.NT2_SCMC_Table[i]!=null && (t.contains(Globals.NT2_SCMC_Table[i]))==false) t.add(Globals.NT2_SCMC_Table[i]);
					if(Globals.STV2_SCMC_Table[i]!=null && (t.contains(Globals.STV2_SCMC_Table[i]))==false) t.add(Globals.STV2_SCMC_Table[i]);
					
				}
				if(DoorNr == 3){
					if(Globals.NT3_SCMC_Table[i]!=null && (t.contains(Globals.NT3_SCMC_Table[i]))==false) t.add(Globals.NT3_SCMC_Table[i]);
					if(Globals.STV3_SCMC_Table[i]!=null && (t.contains(Globals.STV3_SCMC_Table[i]))==false) t.add(Globals.STV3_SCMC_Table[i]);
				}
				if(DoorNr == 4){
					if(Globals.NT4_SCMC_Table[i]!=null && (t.contains(Globals.NT4_SCMC_Table[i]))==false) t.add(Globals.NT4_SCMC_Table[i]);
					if(Globals.STV4_SCMC_Table[i]!=null && (t.contains(Globals.STV4_SCMC_Table[i]))==false) t.add(Globals.STV4_SCMC_Table[i]);
				}

				//Prüfe ob in t nur ein SCMC vorhanden ist.
				test = testOnlyOneScmc(i, t);
				if(test==false) result=false;
				isScmcInSCUAvailable(t, test, door, tuer_uebergreifende_Funktion);
			}
		}
		return result;
	}

	/**
	 * Shows Text109 as an error alert; changePWD calls it when Globals.Error is set after a cancel
	 * or at the end of a run.
	 */
	private static void alertResetPWD() {
		Globals.alertError(Globals.getText("Text109"));
		
	}
	
	/**
	 * Returns false when uid equals any slot of Door_NT_UID, so a table entry naming an NT is not
	 * counted as an SCMC; "00 00 00" is never compared and therefore counts.
	 */
	private static boolean isSCMC(String uid){
		boolean result = true;
		
		for(int index=0;index<=Door_NT_UID.length-1;index++)
		{
			if(uid.equals("00 00 00")==false)
			{
				if(uid.equals(Door_NT_UID[index]))
				{
					return false;
				}
			}
		}
		
		return result;
	}
	
	
	/**
	 * Counts the entries of items that isSCMC accepts and fails on two or more, writing Text133 to
	 * Text136 for positions 0 to 3. A type outside 0 to 3 always passes. Example: two different
	 * UIDs at position 1, neither of them an NT UID, give a count of 2, log Text134 and return
	 * false.
	 */
	private static boolean testOnlyOneScmc(int type, List<String> items) {
		boolean ret = true;
		List<String> list = new ArrayList<>();
		for (int i = 0; i <= items.size() - 1; i++) {
			String item = items.get(i);
			if (isSCMC(item))
				list.add(item);
		}

		switch (type) {
		case 0:
			if (list.size() >= 2) {
				Globals.createStatusEntry(Globals.getText("Text133"), false, false, false);
				ret = false;
			}
			break;
		case 1:
			if (list.size() >= 2) {
				Globals.createStatusEntry(Globals.getText("Text134"), false, false, false);
				ret = false;
			}
			break;
		case 2:
			if (list.size() >= 2) {
				Globals.createStatusEntry(Globals.getText("Text135"), false, false, false);
				ret = false;
			}
			break;
		case 3:
			if (list.size() >= 2) {
				Globals.createStatusEntry(Globals.getText("Text136"), false, false, false);
				ret = false;
			}
			break;
		}
		return ret;
	}

	/**
	 * Reloads the door's CPU UID, door count, door number and GK by address and writes them into
	 * door. With a CPU UID present it posts to lblInfoM the door-count text (Text100 to Text103),
	 * adding Text328 and the door number for counts 2 to 4. When no row matches, door is left
	 * unchanged.
	 */
	public static void setDoorParam(KeyValuePair door) {
		PreparedStatement st;
		String info = "";
		String Name;
		String uidCpu;
		int doorCounter;
		int doorNumber;
		int gk;
		try {
			st = Globals.con.prepareStatement(
					"SELECT parameter.Adresse, parameter.Name, ausweisdatei.uidCpu, deviceSubDoor, subDevice, GK FROM ausweisdatei INNER JOIN parameter ON ausweisdatei.Adresse = parameter.Adresse WHERE parameter.Adresse = ?");
			// The address is passed as a bind parameter rather than appended to the query text.
			st.setObject(1, door.getAddress());
			ResultSet rs = st.executeQuery();
			if (rs.next()) {
				Name = rs.getString("Name");
				uidCpu = rs.getString("uidCpu");
				doorCounter = rs.getInt("deviceSubDoor");
				doorNumber = rs.getInt("subDevice");
				gk = Integer.parseInt(rs.getString("GK").trim());
				// A door count outside 1 to 4 leaves info empty, so the label shows only the
				// Text252 prefix.
				if ((uidCpu != null) && !uidCpu.isEmpty()) {
					if (doorCounter == 1)
						info = Globals.getText("Text100");
					else if (doorCounter == 2)
						info = Globals.getText("Text101") + ", " + Globals.getText("Text328") + " " + doorNumber;
					else if (doorCounter == 3)
						info = Globals.getText("Text102") + ", " + Globals.getText("Text328") + " " + doorNumber;
					else if (doorCounter == 4)
						info = Globals.getText("Text103") + ", " + Globals.getText("Text328") + " " + doorNumber;
					// The text is copied to a final local so the FX-thread lambda can capture it.
					final String doorInfo = info;
					Platform.runLater(() -> {
						Globals.MC.lblInfoM.setText(Globals.getText("Text252") + ": " + doorInfo);
						Globals.MC.lblInfoM.setVisible(true);
					});

					Name += "  -  (UID: " + uidCpu + ")";
					Name += "  -  " + info;

				} else {
					Name = Name + "  -  (" + Globals.getText("Text125") + ")";
				}
				// These setters run even without a CPU UID, so door.setUid then receives the null
				// or empty value from the row.
				door.setDoorCounter(doorCounter);
				door.setUid(uidCpu);
				door.setDoorNumber(doorNumber);
				door.setGk(gk);
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (st != null)
				st.close();
		} catch (SQLException e) {
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		}
	}


	/**
	 * Loads one door: checks the TPG, resets the arrays and, on the FX thread, every list and NT
	 * option control, calls readDevices, lists the known door devices, then by door count reads
	 * STV and NT tables, validates them with the UP or DR checks, fills the NT lists and, for LON
	 * doors, the SCMC lists. A loading error returns false. A table or SCMC error unlocks the
	 * door, skips the password prompt and returns true. Otherwise the default-password alert
	 * decides which tabs open, and the list state is snapshotted.
	 */
	public static boolean loadDoor(KeyValuePair Door, boolean clean, boolean showOKMessage) {
		try {
			if (!Globals.checkTPGIsRunning(Door)) return false;

			// clean is passed on as the third argument; the other three are fixed true.
			Transfer.setTransferStatus(true, true, clean, true);
			// All four arrays are replaced before readDevices, which replaces the two UID arrays
			// again.
			Door_NT_Tables = new String[5];
			Door_STV_Tables = new String[4]; 
			Door_NT_UID = new String[5];
			Door_STV_UID = new String[4];

			// The clears are queued for the FX thread and this method continues without waiting
			// for them.
			Platform.runLater(() -> 
			{
				// Initialisierungen
				Array_lstNTVerfuegbar.clear();
				Array_lstNTZugeordnet.clear();
				Array_lstNTZugeordnetVererbung.clear();
				Array_lstNTVerfuegbarVererbung.clear();
				Globals.MC.lstNT_Einstellungen.getItems().clear();
				Globals.MC.lstNTVerfuegbar.getItems().clear();
				Globals.MC.lstNTZugeordnet.getItems().clear();
				Globals.MC.lstNTVerfuegbarVererbung.getItems().clear();
				Globals.MC.lstNTZugeordnetVererbung.getItems().clear();
				Globals.MC.lstSCMCVerfuegbar.getItems().clear();
				Globals.MC.lstSCMCZugeordnet.getItems().clear();
				Globals.MC.lstNT_SCMC.getItems().clear();
				Globals.MC.lstSTV_SCMC.getItems().clear();
				Globals.MC.lstSTVs.getItems().clear();
				Globals.MC.lstSTVs.setDisable(true);

				Door_listVSCMC.clear();
				Door_listZSCMC.clear();
				Door_listV_Vererbung_NT_AfterLoad.clear();
				Door_listV_Vererbung_NT_New.clear();
				Door_listZ_Vererbung_NT_AfterLoad.clear();
				Door_listZ_Vererbung_NT_New.clear();
				Globals.MC.txtWerteTimer1.setText("");
				Globals.MC.txtWerteTimer2.setText("");
				Globals.MC.chkAbschaltenDesNottasters.setSelected(false);
				Globals.MC.chkAutomatischeWiederverriegelung.setSelected(false);
				Globals.MC.chkAlarmsystemModus.setSelected(false);
				Globals.MC.chkEinfacheVerzoegerung.setSelected(false);
				Globals.MC.chkZweifacheVerzoegerung.setSelected(false);
				Globals.MC.chkEingangAlarmsystem.setSelected(false);

				Globals.MC.chkAbschaltenDesNottasters.setVisible(true);
				Globals.MC.chkAutomatischeWiederverriegelung.setVisible(true);
				Globals.MC.chkAlarmsystemModus.setVisible(true);
				Globals.MC.chkAlarmsystemModus.setText(Globals.getText(44));
				Globals.MC.chkEinfacheVerzoegerung.setVisible(true);
				Globals.MC.chkZweifacheVerzoegerung.setVisible(true);
				Globals.MC.chkEingangAlarmsystem.setVisible(true);
				Globals.MC.txtWerteTimer1.setVisible(true);
				Globals.MC.txtWerteTimer2.setVisible(true);
				Globals.MC.lblWerteTimer1.setVisible(true);
				Globals.MC.lblWerteTimer2.setVisible(true);
			});

			int Mehrtuerigkeit = 0, DoorNr = 0, GK = 0, Main_AddressInt = 0;
			// isLon is the opposite of Globals.isLAN; only LON doors get the SCMC check and the
			// SCMC lists below.
			boolean isLon = !Globals.isLAN(Door);
			boolean Found_Loading_Error = false, Found_STV_NT_Error = false, Found_SCMC_Error = false;

			// Set to null first and rebuilt only when tables are read, so code reading
			// Valid_TMSSoft_Devices has to allow null.
			Valid_TMSSoft_Devices = null;

			if(Door == null) {
				Globals.setProgressBarPosition(1);
				Globals.showMessage_InformationShort(69);
			}
			else if(Door.getKey().equals("")) {
				Globals.setProgressBarPosition(1);
				Globals.showMessage_InformationShort(124);
			}
			else {
				boolean readSuccessfull = readDevices(clean);
				if(!readSuccessfull) {
					Globals.setProgressBarPosition(1);
					return false;
				}
				Globals.setProgressBarPosition(0.1);
				// With Globals.DoubleDIP set no tables are read, but the SCMC lists, the
				// door-number check and the password step still run.
				if(!Globals.DoubleDIP && readSuccessfull) {
					// Mache eine Liste der TMS-Soft (ausgekannte) Devices, die hintelegt wurden
					Valid_TMSSoft_Devices = new ArrayList<>();
					Statement st = Globals.con.createStatement();
					// Collects every door device with a CPU UID in GK 20, 21, 36 or 23, regardless
					// of computer.
					ResultSet rs = st.executeQuery("SELECT parameter.Adresse, parameter.Name, ausweisdatei.Lizenz, ausweisdatei.uidCpu, deviceSubDoor, subDevice FROM ausweisdatei INNER JOIN parameter ON ausweisdatei.Adresse = parameter.Adresse WHERE (GK = 20 OR GK = 21 OR GK = 36 OR GK = 23) AND uidCpu != '' AND NOT uidCpu IS NULL ORDER BY parameter.Name");
					while (rs.next()) {
						String OriginalName = rs.getString("Name");
						String uidCpu = rs.getString("uidCpu");
						int Adresse = rs.getInt("Adresse");
						int dn = rs.getInt("subDevice");
						
						TMS_Soft_Door tms = new TMS_Soft_Door(OriginalName, uidCpu.trim(), Adresse, dn);
						Valid_TMSSoft_Devices.add(tms);
					}
					
					int[] TPG_UID = Globals.getTPG_UID(Globals.Computer);
					String uidCpu = Door.getCpuUidString();
					Mehrtuerigkeit = Door.getDoorCounter();
					Main_AddressInt = Door.getAddress();
					// GK is taken from the CPU UID without its first character rather than from
					// the combo item.
					GK = Globals.getGK(uidCpu.substring(1));
					DoorNr = Door.getDoorNumber();

					// A missing central unit ends the load with Text298 before any table is read.
					if (!Globals.checkZentraleExists(Door)) {
						Globals.createStatusEntry(Globals.getText("Text298"), false, false, false);
						Globals.setProgressBarPosition(1);
						return false;
					}

					// An address below 1 skips all reads and checks, so every error flag stays
					// false.
					if(Main_AddressInt>=1) {
						if (Mehrtuerigkeit == 1) {
							// STV tables load first; NT tables are read only if no STV read
							// failed.
							Found_Loading_Error = loadSTV();
							if (!Found_Loading_Error) Found_Loading_Error = loadNT(GK);
							// Any failed validator sets Found_STV_NT_Error, which makes the
							// putInList method offer NTs from Door_NT_UID instead of trusting the
							// tables.
							if (GK == Globals.SCU_UP) {
								if (!UP.checkTables1(Door_STV_UID, Door_NT_UID, DoorNr)) Found_STV_NT_Error = true;
								if (!UP.checkTables2(Globals.STV1_Table, Globals.STV2_Table)) Found_STV_NT_Error = true;
								if (!UP.checkTables2(Globals.STV1_Table, Globals.STV3_Table)) Found_STV_NT_Error = true;
								if (!UP.checkTables2(Globals.STV1_Table, Globals.STV4_Table)) Found_STV_NT_Error = true;
								if (!UP.checkTables3(Globals.NT0_Table, Globals.NT1_Table)) Found_STV_NT_Error = true;
								if (!UP.checkTables3(Globals.NT0_Table, Globals.NT2_Table)) Found_STV_NT_Error = true;
								if (!UP.checkTables3(Globals.NT0_Table, Globals.NT3_Table)) Found_STV_NT_Error = true;
								if (!UP.checkTables3(Globals.NT0_Table, Globals.NT4_Table)) Found_STV_NT_Error = true;
								if (!UP.checkTables5(1, Door_STV_UID, Door_NT_UID)) Found_STV_NT_Error = true;
							}
							if (Globals.isDr(GK)) {
								if (!DR.checkTables1(Door_STV_UID, Door_NT_UID, DoorNr)) Found_STV_NT_Error = true;
								if (!DR.checkTables2(Globals.STV1_Table, Globals.STV2_Table)) Found_STV_NT_Error = true;
								if (!DR.checkTables2(Globals.STV1_Table, Globals.STV3_Table)) Found_STV_NT_Error = true;
								if (!DR.checkTables2(Globals.STV1_Table, Globals.STV4_Table)) Found_STV_NT_Error = true;
								if (!DR.checkTables3(Globals.NT0_Table, Globals.NT1_Table)) Found_STV_NT_Error = true;
								if (!DR.checkTables3(Globals.NT0_Table, Globals.NT2_Table)) Found_STV_NT_Error = true;
								if (!DR.checkTables3(Globals.NT0_Table, Globals.NT3_Table)) Found_STV_NT_Error = true;
								if (!DR.checkTables3(Globals.NT0_Table, Globals.NT4_Table)) Found_STV_NT_Error = true;
								if (!DR.checkTables5(1, Door_STV_UID, Door_NT_UID)) Found_STV_NT_Error = true;
								if (!DR.checkTables6()) Found_STV_NT_Error = true;
							}
							putInList_NT_Eintuerenzentrale(Found_STV_NT_Error, GK);
							// A single door always checks door 1's modules, whatever DoorNr holds.
							if (isLon) if (!checkSCMC_AND_PutInList_SCMC(Mehrtuerigkeit, 1, TPG_UID, GK, Door)) Found_SCMC_Error = true;
							Globals.setProgressBarPosition(1);
						}
						else if (Mehrtuerigkeit == 2) {
							// The table pairs checked follow the two-door split: STV1 with STV4
							// and STV2 with STV3.
							Found_Loading_Error = loadSTV();
							if (!Found_Loading_Error) Found_Loading_Error = loadNT(GK);
							if (GK == Globals.SCU_UP) {
								if (!UP.checkTables1(Door_STV_UID, Door_NT_UID, DoorNr)) Found_STV_NT_Error = true;
								if (!UP.checkTables2(Globals.STV1_Table, Globals.STV4_Table)) Found_STV_NT_Error = true;
								if (!UP.checkTables2(Globals.STV2_Table, Globals.STV3_Table)) Found_STV_NT_Error = true;
								if (!UP.checkTables3(Globals.NT0_Table, Globals.NT1_Table)) Found_STV_NT_Error = true;
								if (!UP.checkTables3(Globals.NT0_Table, Globals.NT4_Table)) Found_STV_NT_Error = true;
								if (!UP.checkTables3(Globals.NT2_Table, Globals.NT3_Table)) Found_STV_NT_Error = true;
								if (!UP.checkTables4(2)) Found_STV_NT_Error = true;
								if (!UP.checkTables5(2, Door_STV_UID, Door_NT_UID)) Found_STV_NT_Error = true;
							} else if (Globals.isDr(GK)) {
								if (!DR.checkTables1(Door_STV_UID, Door_NT_UID, DoorNr)) { System.out.println(String.format("Error: CheckTables1() STV_UID with NT_UID")); Found_STV_NT_Error = true; }
								if (!DR.checkTables2(Globals.STV1_Table, Globals.STV4_Table)) { System.out.println(String.format("Error: CheckTables2() STV1_Table with STV4_Table")); Found_STV_NT_Error = true; }
								if (!DR.checkTables2(Globals.STV2_Table, Globals.STV3_Table)) { System.out.println(String.format("Error: CheckTables2() STV2_Table with STV3_Table")); Found_STV_NT_Error = true; }
								if (!UP.checkTables3(Globals.NT1_Table, Globals.NT4_Table)) { System.out.println(String.format("Error: CheckTables3() NT1_Table with NT4_Table")); Found_STV_NT_Error = true; }
								if (!UP.checkTables3(Globals.NT2_Table, Globals.NT3_Table)) { System.out.println(String.format("Error: CheckTables2() NT2_Table with NT3_Table")); Found_STV_NT_Error = true; }
								if (!DR.checkTables4(2)) { System.out.println(String.format("Error: CheckTables4(2) ")); Found_STV_NT_Error = true; }
								if (!DR.checkTables5(2, Door_STV_UID, Door_NT_UID)) { System.out.println(String.format("Error: CheckTables5(2) ")); Found_STV_NT_Error = true; }
								if (!DR.checkTables6()) { System.out.println(String.format("Error: CheckTables6() ")); Found_STV_NT_Error = true; }
							}
							putInList_NT_Zweituerenzentrale(Found_STV_NT_Error, DoorNr, GK, Door, isLon);
							if (isLon) if (!checkSCMC_AND_PutInList_SCMC(Mehrtuerigkeit, DoorNr, TPG_UID, GK, Door)) Found_SCMC_Error = true;
							Globals.setProgressBarPosition(1);
						}
						else if (Mehrtuerigkeit == 3) {
							Found_Loading_Error = loadSTV();
							if (!Found_Loading_Error) Found_Loading_Error = loadNT(GK);
							if (GK == Globals.SCU_UP) {
								if (!UP.checkTables1(Door_STV_UID, Door_NT_UID, DoorNr)) Found_STV_NT_Error = true;
								if (!UP.checkTables2(Globals.STV1_Table, Globals.STV4_Table)) Found_STV_NT_Error = true;
								if (!UP.checkTables3(Globals.NT1_Table, Globals.NT4_Table)) Found_STV_NT_Error = true;
								if (!UP.checkTables4(3)) Found_STV_NT_Error = true;
								if (!UP.checkTables5(3, Door_STV_UID, Door_NT_UID)) Found_STV_NT_Error = true;
							}
							if (Globals.isDr(GK)) {
								if (!DR.checkTables1(Door_STV_UID, Door_NT_UID, DoorNr)) Found_STV_NT_Error = true;
								if (!DR.checkTables2(Globals.STV1_Table, Globals.STV4_Table)) Found_STV_NT_Error = true;
								if (!DR.checkTables3(Globals.NT1_Table, Globals.NT4_Table)) Found_STV_NT_Error = true;
								if (!DR.checkTables4(3)) Found_STV_NT_Error = true;
								if (!DR.checkTables5(3, Door_STV_UID, Door_NT_UID)) Found_STV_NT_Error = true;
								if (!DR.checkTables6()) Found_STV_NT_Error = true;
							}
							putInList_NT_Dreituerenzentrale(Found_STV_NT_Error, DoorNr, GK, Door, isLon);
							if (isLon) if (!checkSCMC_AND_PutInList_SCMC(Mehrtuerigkeit, DoorNr, TPG_UID, GK, Door)) Found_SCMC_Error = true;
							Globals.setProgressBarPosition(1);
						}
						else if (Mehrtuerigkeit == 4) {
							Found_Loading_Error = loadSTV();
							if (!Found_Loading_Error) Found_Loading_Error = loadNT(GK);
							if (GK == Globals.SCU_UP) {
								if (!UP.checkTables1(Door_STV_UID, Door_NT_UID, DoorNr)) Found_STV_NT_Error = true;
								if (!UP.checkTables3(Globals.NT0_Table, Globals.NT1_Table)) Found_STV_NT_Error = true;
								if (!UP.checkTables4(4)) Found_STV_NT_Error = true;
								if (!UP.checkTables5(4, Door_STV_UID, Door_NT_UID)) Found_STV_NT_Error = true;
							} else if (Globals.isDr(GK)) {
								if (!DR.checkTables1(Door_STV_UID, Door_NT_UID, DoorNr)) Found_STV_NT_Error = true;
								if (!DR.checkTables4(4)) Found_STV_NT_Error = true;
								if (!DR.checkTables5(4, Door_STV_UID, Door_NT_UID)) Found_STV_NT_Error = true;
								if (!DR.checkTables6()) Found_STV_NT_Error = true;
							}
							putInList_NT_Viertuerenzentrale(Found_STV_NT_Error, DoorNr, GK, Door, isLon);
							if (isLon) if (!checkSCMC_AND_PutInList_SCMC(Mehrtuerigkeit, DoorNr, TPG_UID, GK, Door)) Found_SCMC_Error = true;
							Globals.setProgressBarPosition(1);
						}
					}
				}

				///// SCMC Tab //////////////////////

				if (isLon) {
					// The SCMC items are built when the FX thread runs this, from the device lists
					// as they are then; 23 is passed as each item's GK.
					Platform.runLater(() -> {
						for (SCMC_Device s : Door_listVSCMC) {
							KeyValuePair k = new KeyValuePair(Globals.changeUID(s.getUid()), s.getName(), false, 23);
							k.setUid(Globals.changeUID(s.getUid().toString()));
							Globals.MC.lstSCMCVerfuegbar.getItems().add(k);
						}
					});

					Platform.runLater(() -> {
						for (SCMC_Device s : Door_listZSCMC) {
							KeyValuePair k = new KeyValuePair(Globals.changeUID(s.getUid()), s.getName(), false, 23);
							k.setUid(Globals.changeUID(s.getUid().toString()));
							// A device flagged by isScmcInSCUAvailable with TRANSFER_NOT_OK, which
							// getTransferOK here reports as 2, is marked on the assigned list.
							if(s.getTransferOK()==2) k.setTransferOK(Globals.TRANSFER_NOT_OK);
							Globals.MC.lstSCMCZugeordnet.getItems().add(k);
							Globals.MC.lstSCMCZugeordnet.refresh();
						}
					});
				} else {
					// Non-LON doors get the Text153 warning instead of SCMC lists.
					String text = Globals.getText("Text153");
					Globals.createWarningEntry(text, false, false);
				}

				/////// Prüfen ob man auf der richtigen Türennummer ist /////////////////////////
				
				if(readSuccessfull) {
					// Compares DeviceSubDoor with SubDoor for the door and warns when they differ.
					// With SubDoor 2 and DeviceSubDoor 4, Text101 replaces {{a}} in Text66 and
					// Text103 replaces {{b}} in Text332.
					int DeviceSubDoor = SQLConnection.getIntValue("SELECT DeviceSubDoor FROM ausweisdatei WHERE Adresse = " + Door.getAddress());
					int SubDoor = SQLConnection.getIntValue("SELECT SubDoor FROM ausweisdatei WHERE Adresse = " + Door.getAddress());
					
					if(DeviceSubDoor!=SubDoor) {
						Platform.runLater(() -> {
							String a = "";
							int _sd = SubDoor;
							if(_sd==1) a = Globals.getText("Text100");
							if(_sd==2) a = Globals.getText("Text101");
							if(_sd==3) a = Globals.getText("Text102");
							if(_sd==4) a = Globals.getText("Text103");
							
							String b = "";
							int _dn = DeviceSubDoor;
							if(_dn==1) b = Globals.getText("Text100");
							if(_dn==2) b = Globals.getText("Text101");
							if(_dn==3) b = Globals.getText("Text102");
							if(_dn==4) b = Globals.getText("Text103");
							
							String t1 = Globals.getText("Text66").replace("{{a}}", a);
							String t2 = Globals.getText("Text332").replace("{{b}}", b);
							
							String txt = t1 + "\n\n" + t2;
							Globals.showMessage_WarningBig(txt);
						});
					}
				}

				////// handle found_loading_error ///////////////////////////////////////////////

				if (Found_Loading_Error) {
					// A loading error takes precedence: Text143 and message 142, false, and no
					// password step or snapshot.
					Globals.setProgressBarPosition(1);
					Globals.createStatusEntry(Globals.getText("Text143"), false, false, false);
					Globals.showMessage_InformationShort(142);
					return false;
				}
				if (Found_STV_NT_Error) {
					Globals.setProgressBarPosition(1);
					Globals.createStatusEntry(Globals.getText("Text138"), false, false, false);

					// The alert runs on the FX thread while this thread waits on the latch, so
					// GO_INTO_CONFIGMODE is read only after the alert has returned.
					CountDownLatch latch = new CountDownLatch(1);
				    Platform.runLater(() -> { Globals.alertSTV_NT_Error(); latch.countDown(); });
				    latch.await();
					if (Globals.GO_INTO_CONFIGMODE) Globals.goIntoConfigModeAndClose();
					unhideDoor(Door);
					// The door is opened for editing despite the table error, the default-password
					// prompt is bypassed, and true is returned without saveIST_State.
					Globals.IGNORE_DEFAULT_PASWORD = true;
					setDoorParam(Door);
					return true;
				}

				// SCMC errors count only for LON doors; this path also returns true without the
				// snapshot.
				if (isLon && Found_SCMC_Error) {
					Globals.setProgressBarPosition(1);
					Globals.createStatusEntry(Globals.getText("Text139"), false, false, false);
					Globals.showMessage_InformationShort(137);
					unhideDoor(Door);
					Globals.IGNORE_DEFAULT_PASWORD = true;
					setDoorParam(Door);
					return true;
				}

				CountDownLatch latch = new CountDownLatch(1);
			    // alertPassword runs on the FX thread and this thread waits for it, so
			    // IGNORE_DEFAULT_PASWORD is read after the user answered.
			    Platform.runLater(() -> { Globals.alertPassword(Door); latch.countDown(); });
			    latch.await();

				// While the default password is not ignored, only the password tab stays usable
				// and is selected (index 3) with its fields enabled.
				if (!Globals.IGNORE_DEFAULT_PASWORD) {
					Platform.runLater(() -> {
						Globals.MC.tabZuordnungNT.setDisable(true);
						Globals.MC.tabZuordnungSCMC.setDisable(true);
						Globals.MC.tabEinstellungen.setDisable(true);
						Globals.MC.tabPWD.setDisable(false);
						Globals.MC.tabStripDoorSelection.getSelectionModel().select(3);
						Globals.MC.txtPWD1.setDisable(false);
						Globals.MC.txtPWD2.setDisable(false);
						Globals.MC.chkShowPWD.setDisable(false);
					});
				} else {
					unhideDoor(Door);
				}
				if (!(Found_STV_NT_Error) && !(Found_SCMC_Error) && !(Found_Loading_Error)) {
					Globals.createStatusEntry(Globals.getText("Text115"), false, false, false);
					if(showOKMessage) Globals.showMessage_OperationSuccessful();
				}
			}
			
			// runLater tasks run in posting order, and the latch above waited for a task posted
			// after the list updates, so those updates have been applied when the snapshot is
			// taken.
			saveIST_State();
			setDoorParam(Door);
		}
		catch (Exception e) {
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
			Globals.setProgressBarPosition(1);
			return false;
		}
		return true;
	}


	
	/**
	 * Copies the items of the four NT list views into the Array_lst* fields, which then hold the
	 * state right after loading; the same KeyValuePair objects are referenced, not copied.
	 */
	private static void saveIST_State()
	{
		Array_lstNTVerfuegbar.clear();
		Array_lstNTZugeordnet.clear();
		Array_lstNTZugeordnetVererbung.clear();
		Array_lstNTVerfuegbarVererbung.clear();
		
		for(int a = 0; a <= Globals.MC.lstNTVerfuegbar.getItems().size() - 1; a++)
		{
			Array_lstNTVerfuegbar.add(Globals.MC.lstNTVerfuegbar.getItems().get(a));
		}
		
		for(int a = 0; a <= Globals.MC.lstNTZugeordnet.getItems().size() - 1; a++)
		{
			Array_lstNTZugeordnet.add(Globals.MC.lstNTZugeordnet.getItems().get(a));
		}
		
		for(int a = 0; a <= Globals.MC.lstNTZugeordnetVererbung.getItems().size() - 1; a++)
		{
			Array_lstNTZugeordnetVererbung.add(Globals.MC.lstNTZugeordnetVererbung.getItems().get(a));
		}
		
		for(int a = 0; a <= Globals.MC.lstNTVerfuegbarVererbung.getItems().size() - 1; a++)
		{
			Array_lstNTVerfuegbarVererbung.add(Globals.MC.lstNTVerfuegbarVererbung.getItems().get(a));
		}	
	}

	/**
	 * Appends each SCMC device that Globals.SQL_SCMC returns for this computer to Door_listVSCMC,
	 * labelled "name (UID: x)" with x the characters 4 to 11 of uidCpu. A uidCpu shorter than 12
	 * characters throws, which is logged and ends the fill with the devices added so far.
	 */
	public static void fillSCMC_List()
	{
		try {
            Statement st = Globals.con.createStatement();
            // The "[x]" placeholder in Globals.SQL_SCMC is replaced with the computer name as
            // text.
            ResultSet rs = st.executeQuery(Globals.SQL_SCMC.replace("[x]", Globals.Computer));
            
			while (rs.next())
			{
				int adresse = rs.getInt( "Adresse"  );
			    String name  = rs.getString("Name");
			    String u_id = rs.getString("uidCpu");

			    u_id = u_id.substring(4, 12);

			    SCMC_Device s = new SCMC_Device(adresse, name + " (UID: " + u_id + ")", u_id);
			    Door_listVSCMC.add(s);
			}

			if (rs != null) { rs.close(); rs = null; }
			if (st != null) { st.close();}
		}
		catch (Exception e)
        {
            e.printStackTrace();
            Globals.WriteErrorToLog(e);
            return;
        }
	}
		
	/**
	 * Clears the four SCMC slots of every STV in lstSTV_SCMC and every NT in lstNT_SCMC by writing
	 * zero UIDs in configuration mode, then opens and closes the central unit. frameCounter rises
	 * by one for each device, each slot write and each close. Returns true when nothing is listed;
	 * false on a cancel, a stopped TPG, a failed switch into configuration mode or any failed
	 * write or close, though the remaining steps still run after a failed write.
	 */
	public static boolean deleteSCMCMemorySlots(KeyValuePair Door)
	{
		boolean ret = true;
		
		try
		{
			int frameCounter = 0;
			int[] STV_Uid = new int[3];
			   
			// The stored door password is used for every configuration-mode switch and slot write
			// below.
			String DoorPWD =  Globals.getDoorPWD(Door);

			
			String[] NULL_UID = { "0", "0", "0" };

			   
			int[] NTZentraleUID = Globals.getNTZentraleUID(Door);
			int[] TPG_UID = Globals.getTPG_UID(Globals.Computer);
			
			boolean ok = Globals.checkTPGIsRunning();
			if (!ok) return false;
			   
			Transfer.setTransferStatus(true, true, true, true);
			   
			List<KeyValuePair> STV_New_Assignment = new ArrayList<KeyValuePair>();
			for(int x = 0; x <= Globals.MC.lstSTV_SCMC.getItems().size() - 1; x++)
			{
				STV_New_Assignment.add(Globals.MC.lstSTV_SCMC.getItems().get(x));
			}
			   
				
			List<KeyValuePair> NT_New_Assignment = new ArrayList<KeyValuePair>();
			for(int x = 0; x <= Globals.MC.lstNT_SCMC.getItems().size() - 1; x++)
			{
				NT_New_Assignment.add(Globals.MC.lstNT_SCMC.getItems().get(x));
			}
	 		   			 	 		   
	 		// With both lists empty nothing is sent and true is returned.
	 		if (STV_New_Assignment.size() < 1 && NT_New_Assignment.size() < 1) return ret;
	 		
	 		Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_CHANGE_STV, false, false, false);
	 		
	 		//** Und jetzt die STV
	 		for(int a = 0; a <= STV_New_Assignment.size() - 1; a++)
	 		{
	 			if (Globals.MC.cancel) return false;
	 			
	 			frameCounter++;
	 			
	 			String STVName = STV_New_Assignment.get(a).getValue();
	 			String STVKey = STV_New_Assignment.get(a).getKey();
	 			// getStvAddress maps the list key "0x04" to "0x07" back to Door_STV_UID; any other
	 			// key gives null.
	 			STV_Uid = getStvAddress(STVKey);
	 			
	 			int cmd = Globals.DCW_FIELD_PWD_STV;
	 						
	 			boolean InConfogurationMode = Globals.switchIntoConfigurationMode_II(DoorPWD, STV_Uid, frameCounter, STVName, STVKey, cmd, NTZentraleUID, true, true);
	 			// A failed switch returns false at once and leaves the remaining devices
	 			// untouched.
	 			if (!InConfogurationMode) return false;
	 			
	 			if (InConfogurationMode)
	 			{
    				//SCMCs durchgehen
    				for(int scmcAdr = 1; scmcAdr <= 4; scmcAdr++)
    				{
    					String SCMCAssign = "SCMC Position " + scmcAdr + " (UID: 00 00 00)";
    					int[] data = new int[7];
    					data[0] = TPG_UID[0];
    					data[1] = TPG_UID[1];
    					data[2] = TPG_UID[2];
    					// The STV payload is built by hand with the slot command and three zero
    					// bytes; the NT branch gets its payload from Globals.makeData with
    					// NULL_UID.
    					data[3] = Globals.getCmdScmc4STV(scmcAdr);
    					data[4] = 0;
    					data[5] = 0;
    					data[6] = 0;    					
    					    					
						frameCounter++;
						Globals.createStatusEntry(Globals.PROTOCOL_TXT_REMOVE + " " + SCMCAssign, false, false, true);
    					if (!Globals.assignData(TPG_UID, DoorPWD, STV_Uid, NTZentraleUID, frameCounter, STVName, STVKey, SCMCAssign, data, Door)) ret = false;
                    }
                }
                
	 			if (InConfogurationMode)
                {
	 				frameCounter++;
	 				if (!Globals.closeConfigurationMode(STV_Uid, frameCounter, STVName, STVKey, NTZentraleUID)) ret = false;
                }
	 		}
 		
	 		Globals.setProgressBarPosition(0.5);
	 		Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_CHANGE_NT, false, false, false);
	 		//** Und hier noch die NT
	 		int[] NT_Address = new int[3];
	 		// NTs are processed from the last list entry to the first.
	 		for(int x = NT_New_Assignment.size() - 1; x >= 0; x--) 
	 		{
	 			if (Globals.MC.cancel) return false;
	 			
	 			frameCounter++;
	 			String[] NT = NT_New_Assignment.get(x).getKey().split(" ");
	 			NT_Address[0] = Integer.parseInt(NT[2], 16); 
	 			NT_Address[1] = Integer.parseInt(NT[1], 16);
	 			NT_Address[2] = Integer.parseInt(NT[0], 16); 
	 			
	 			String NTName = NT_New_Assignment.get(x).getValue();
	 			String dcwAdrNT = NT_New_Assignment.get(x).getDcwAdr_Str();
	 			int cmd = Globals.DCW_FIELD_PWD_NT;
	 			boolean InConfogurationMode = Globals.switchIntoConfigurationMode_II(DoorPWD, NT_Address, frameCounter, NTName, dcwAdrNT, cmd, NTZentraleUID, true, true);
	 			if (!InConfogurationMode) return false;
	 			
	 			if (InConfogurationMode)
                {
    				//SCMCs durchgehen
    				for(int scmcAdr = 1; scmcAdr <= 4; scmcAdr++)
    				{
    					String SCMCAssign = "SCMC Position " + scmcAdr + " (UID: 00 00 00)";
    					int[] data = Globals.makeData(NULL_UID, Globals.getCmdScmc4NT(scmcAdr), TPG_UID);
    					frameCounter++;
    					Globals.createStatusEntry(Globals.PROTOCOL_TXT_REMOVE + " " + SCMCAssign, false, false, true);
    					if (!Globals.assignData(TPG_UID, DoorPWD, NT_Address, NTZentraleUID, frameCounter, NTName, dcwAdrNT, SCMCAssign , data, Door)) ret = false; 
                    }
                }
               
	 			if (InConfogurationMode)
                {
                	frameCounter++;
                	// A failed NT close also sets Globals.Error, which the STV close above does
                	// not.
                	if (!Globals.closeConfigurationMode(NT_Address, frameCounter, NTName, dcwAdrNT, NTZentraleUID)) { Globals.Error = true; ret = false; }
                }
    				
	 		}
	 		
	 		Globals.setProgressBarPosition(0.9);
	 		frameCounter++;
	 		// After all devices, openAndCloseZentrale runs with the next step counter; its failure
	 		// only makes the result false.
	 		if (!Globals.openAndCloseZentrale(frameCounter, NTZentraleUID, Door)) ret = false;
	 		Globals.setProgressBarPosition(1);
	 		
	 		Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_PROCESS_FINISHED, false, false, false);

	 		// Wichtig nicht vergessen, alle Telegramme löschen
	 		Globals.deleteAllTelegramms();
		   			     			         
			return ret;
		}
		catch (Exception e)
        {
            e.printStackTrace();
            Globals.WriteErrorToLog(e);
            
            Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_PROCESS_FINISHED, false, false, false);
            Globals.deleteAllTelegramms();
            return false;
        }
	}
	
	/**
	 * Maps an STV list key "0x04" to "0x07" to Door_STV_UID slots 0 to 3 and reverses the three
	 * hex fields: "0x05" with Door_STV_UID[1] = "0A 0B 0C" gives 12, 11, 10. Any other key returns
	 * null.
	 */
	private static int[] getStvAddress(String Adresse)
	{
		int[] ret = null;
		
		if (Adresse.equals("0x04"))
		{			
			ret = new int[3];
			
			String[] uid = Door_STV_UID[0].split(" ");
			ret[0] = Integer.parseInt(uid[2], 16);
			ret[1] = Integer.parseInt(uid[1], 16);
			ret[2] = Integer.parseInt(uid[0], 16);
		}
		else if (Adresse.equals("0x05"))
		{
			ret = new int[3];
			
			String[] uid = Door_STV_UID[1].split(" ");
			ret[0] = Integer.parseInt(uid[2], 16);
			ret[1] = Integer.parseInt(uid[1], 16);
			ret[2] = Integer.parseInt(uid[0], 16);
		}
		else if (Adresse.equals("0x06"))
		{
			ret = new int[3];
			
			String[] uid = Door_STV_UID[2].split(" ");
			ret[0] = Integer.parseInt(uid[2], 16);
			ret[1] = Integer.parseInt(uid[1], 16);
			ret[2] = Integer.parseInt(uid[0], 16);
		}
		else if (Adresse.equals("0x07"))
		{
			ret = new int[3];
			
			String[] uid = Door_STV_UID[3].split(" ");
			ret[0] = Integer.parseInt(uid[2], 16);
			ret[1] = Integer.parseInt(uid[1], 16);
			ret[2] = Integer.parseInt(uid[0], 16);
		}
		return ret;
	}

	/**
	 * Validates the new password from the visible field pair, writes it to every STV in lstSTVs
	 * and every NT in lstNT_Einstellungen using Door_PWD, stores it in ausweisdatei, and from the
	 * stored value decides whether the default-password alert runs. The input must pass
	 * Globals.isNumericInt, have exactly six characters and equal the second field; each failure
	 * sets Globals.Error and shows message 78, 79 or 80. A cancel between devices returns at once,
	 * showing the reset alert only when Globals.Error is set.
	 */
	public static void changePWD(String Door_PWD, int[] NTZentraleUID, KeyValuePair Door)
	{
		String[] Telegram = null;
        int FrameCounter = 0;
		
		try
        {
			// subDevice is read only for the empty-lists test below.
			int subDevice = SQLConnection.getIntValue("SELECT subDevice FROM ausweisdatei WHERE Adresse = " + Door.getAddress());
			
			String newPWD1 = "";
			String newPWD2 = "";
			// txtPWD1 and txtPWD1ST are alternative fields; whichever pair is shown is the one
			// read.
			if (Globals.MC.txtPWD1.isVisible())
			{
				newPWD1 = Globals.MC.txtPWD1.getText();
				newPWD2 = Globals.MC.txtPWD2.getText();
			}
			else
			{
				newPWD1 = Globals.MC.txtPWD1ST.getText();
				newPWD2 = Globals.MC.txtPWD2ST.getText();
			}
			
			if (!Globals.isNumericInt(newPWD1)) 
			{
				Globals.Error = true;
				Globals.showMessage_InformationShort(78);
				return;
			}
			   
			// The writers read the six characters as three hex bytes, so "123456" becomes 0x12,
			// 0x34, 0x56, which are 18, 52 and 86.
			if (newPWD1.length() != 6)
			{
				Globals.Error = true;
				Globals.showMessage_InformationShort(79);
				return;
			}		  
			 		  
			if (!newPWD1.equals(newPWD2)) 
			{
				Globals.Error = true;
				Globals.showMessage_InformationShort(80);
				return;
			}
			
			// A further subdevice with no loaded STV or NT has nothing to write and stops with
			// message 127.
			if (Globals.MC.lstSTVs.getItems().size() == 0 && Globals.MC.lstNT_Einstellungen.getItems().size() == 0 && subDevice >= 2)
			{
				Globals.Error = true;
				Globals.showMessage_InformationShort(127);
				return;
			}     	
		     
			// Starts at -1 so the first device is written with step counter 0.
			FrameCounter = -1;
			Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_CHANGE_PWD, false, false, false);
			
			int[] STV_Address = new int[3];
			int ret = 0;
			
		    for(int x = 0; x <= Globals.MC.lstSTVs.getItems().size() - 1; x++)
		    {
		    	if (Globals.MC.cancel)
		    	{
		    		if(Globals.Error) { Globals.setProgressBarPosition(1); alertResetPWD();}
		    		return;
		    	}
		    	
		    	String STV_Key = Globals.MC.lstSTVs.getItems().get(x).getKey();
		    	
		    	    //Adresse 3
		    	    if (STV_Key.equals("0x07"))
		    	    {
		    	    	// Keys "0x07" down to "0x04" select Door_STV_UID slots 3 to 0; the
		    	    	// progress value depends on the key, not on the item's position in the
		    	    	// list.
		    	    	Telegram = Door_STV_UID[3].split(" ");
		    	    	
		    	    	STV_Address[0] = Integer.parseInt(Telegram[2], 16);
		    	    	STV_Address[1] = Integer.parseInt(Telegram[1], 16);
		    	    	STV_Address[2] = Integer.parseInt(Telegram[0], 16);
		    	    	    		
		    	    	FrameCounter++;
		    	    	
		    	    	ret = writePWD_STV(Door, Globals.DCW_FIELD_PWD_STV, STV_Address, newPWD1, FrameCounter, Door_PWD, Globals.MC.lstSTVs.getItems().get(x).getValue(), STV_Key, true);
		    	    	Globals.setProgressBarPosition(0.4);
		    	    }
		    	    
		    	    //Adresse 2
		    	    if (STV_Key.equals("0x06"))
		    	    {
		    	    	Telegram = Door_STV_UID[2].split(" ");
		    	    	
		    	    	STV_Address[0] = Integer.parseInt(Telegram[2], 16);
		    	    	STV_Address[1] = Integer.parseInt(Telegram[1], 16);
		    	    	STV_Address[2] = Integer.parseInt(Telegram[0], 16);
		    	    	    		
		    	    	FrameCounter++;
		    	    	
		    	    	ret = writePWD_STV(Door, Globals.DCW_FIELD_PWD_STV, STV_Address, newPWD1, FrameCounter, Door_PWD, Globals.MC.lstSTVs.getItems().get(x).getValue(), STV_Key, true);
		    	    	Globals.setProgressBarPosition(0.3);
		    	    }
		    	    
		    	    //Adresse 1
		    	    if (STV_Key.equals("0x05"))
		    	    {
		    	    	Telegram = Door_STV_UID[1].split(" ");
		    	    	
		    	    	STV_Address[0] = Integer.parseInt(Telegram[2], 16);
		    	    	STV_Address[1] = Integer.parseInt(Telegram[1], 16);
		    	    	STV_Address[2] = Integer.parseInt(Telegram[0], 16);
		    	    	    		
		    	    	FrameCounter++;
		    	    	
		    	    	ret = writePWD_STV(Door, Globals.DCW_FIELD_PWD_STV, STV_Address, newPWD1, FrameCounter, Door_PWD, Globals.MC.lstSTVs.getItems().get(x).getValue(), STV_Key, true);
		    	    	Globals.setProgressBarPosition(0.2);
		    	    }
		    	    
		    	    //Adresse 0
		    	    if (STV_Key.equals("0x04"))
		    	    {
		    	    	Telegram = Door_STV_UID[0].split(" ");
		    	    	
		    	    	STV_Address[0] = Integer.parseInt(Telegram[2], 16);
		    	    	STV_Address[1] = Integer.parseInt(Telegram[1], 16);
		    	    	STV_Address[2] = Integer.parseInt(Telegram[0], 16);
		    	    	    		
		    	    	FrameCounter++;
		    	    	
		    	    	ret = writePWD_STV(Door, Globals.DCW_FIELD_PWD_STV, STV_Address, newPWD1, FrameCounter, Door_PWD, Globals.MC.lstSTVs.getItems().get(x).getValue(), STV_Key, true);
		    	    	Globals.setProgressBarPosition(0.1);
		    	    }	  	   
		    	    
		    	    // writePWD_STV returns -1 on any failure, so the first failed STV ends the STV
		    	    // loop; the NT loop still runs unless a cancel is pending.
		    	    if (ret < 0) break;
		    }
	    	if (Globals.MC.cancel)
	    	{
	    		if(Globals.Error) { Globals.setProgressBarPosition(1); alertResetPWD();}
	    		return;
	    	}
	    		
		    // NT progress starts at 0.5 and adds 0.1 per NT, so the fifth NT reaches 1.0.
		    double d = 0.5;
		    for(int x = 0; x <= Globals.MC.lstNT_Einstellungen.getItems().size() - 1; x++)
		    {
		    	if (Globals.MC.cancel)
		    	{
		    		if(Globals.Error) { Globals.setProgressBarPosition(1); alertResetPWD();}
		    		return;
		    	}
		    	
		    	KeyValuePair k = Globals.MC.lstNT_Einstellungen.getItems().get(x);		    	
				String NT_Key = k.getKey().toString();
				
				if (NT_Key != null)
				{
					int[] NT_Address = new int[3];
					String[] NT = NT_Key.split(" ");
					String adresse = k.getDcwAdr_Str();
					NT_Address[0] = Integer.parseInt(NT[2], 16); 
					NT_Address[1] = Integer.parseInt(NT[1], 16);
					NT_Address[2] = Integer.parseInt(NT[0], 16);
					FrameCounter++;
					// The NT name passed is the item's toString, and the DCW address string goes
					// in the key position.
					ret = writePWD_NT(Door, Globals.DCW_FIELD_PWD_NT, NT_Address, newPWD1, FrameCounter, Door_PWD, Globals.MC.lstNT_Einstellungen.getItems().get(x).toString(), adresse, true);
					d = d + 0.1;
					Globals.setProgressBarPosition(d);
					
					// writePWD_NT returns -1 only when configuration mode was not reached, so most
					// NT write failures do not end this loop and show up through Globals.Error
					// instead.
					if (ret < 0) break;
				}
		    }
		    
	    	if (Globals.MC.cancel)
	    	{
	    		if(Globals.Error) { Globals.setProgressBarPosition(1); alertResetPWD();}
	    		return;
	    	}
		    
	    	Globals.setProgressBarPosition(1);
		    
		    Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_PROCESS_FINISHED, false, false, false);		    
		    
		    // Reached only when no cancel is pending after both loops; the value is then read back
		    // from the database for the default-password test.
		    SQLConnection.runSQL("UPDATE ausweisdatei SET ConfigPass = '" + newPWD1 + "' WHERE Adresse = " + Door.getAddress());
			
			String newPWD = SQLConnection.getStringValue("SELECT ConfigPass FROM ausweisdatei WHERE Adresse = " + Door.getAddress());
			// Only the stored value "123456" leads to the alert; any other value sets
			// IGNORE_DEFAULT_PASWORD.
			if (newPWD.equals("123456"))
			{
				// The alert is a dialog, so it runs on the FX thread while this thread waits for it,
				// as in loadDoor.
				CountDownLatch latch = new CountDownLatch(1);
				Platform.runLater(() -> { Globals.alertPassword(Door); latch.countDown(); });
				latch.await();
			}
			else
			{
				Globals.IGNORE_DEFAULT_PASWORD = true;
			}
			
			// While the default password is not ignored, the three door tabs are locked and tab 4
			// is selected; otherwise the tabs are unlocked again.
			if (!Globals.IGNORE_DEFAULT_PASWORD)
			{
				Platform.runLater(() -> {
					Globals.MC.tabZuordnungNT.setDisable(true);
					Globals.MC.tabZuordnungSCMC.setDisable(true);
					Globals.MC.tabEinstellungen.setDisable(true);
					Globals.MC.tabStripDoorSelection.getSelectionModel().select(4);
				});
			}
			else
			{
				Platform.runLater(() -> {
					Globals.MC.tabZuordnungNT.setDisable(false);
					Globals.MC.tabZuordnungNT.setDisable(false);
					Globals.MC.tabZuordnungSCMC.setDisable(false);
					Globals.MC.tabEinstellungen.setDisable(false);
					Globals.MC.tabPWD.setDisable(false);
				});
			}
			
		    // Wichtig nicht vergessen, alle Telegramme löschen
 		   	Globals.deleteAllTelegramms();
 		   	
			// Globals.Error from any device write, or from earlier steps, shows the reset alert
			// after the tabs have been set.
			if (Globals.Error)
			{
				Globals.setProgressBarPosition(1);
				alertResetPWD();
			}
			
			 return;		    
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Globals.WriteErrorToLog(e);
            return;
        }
	}
}
