package Main;
import java.util.ArrayList;
import java.util.List;

// Shared door lists and tables, plus the methods that reset, enable and disable the
// door-configuration controls.
public class Doors {

    public static String[] Door_NT_Tables = new String[5];
    public static String[] Door_STV_Tables = new String[4];
    public static String[] Door_NT_UID = new String[5];
    public static String[] Door_STV_UID = new String[4];

    public static List<SCMC_Device> Door_listVSCMC = new ArrayList<SCMC_Device>();
    public static List<SCMC_Device> Door_listZSCMC = new ArrayList<SCMC_Device>();

    public static List<KeyValuePair > Door_listV_Vererbung_NT_AfterLoad = new ArrayList<KeyValuePair >(); // before changes
    public static List<KeyValuePair > Door_listV_Vererbung_NT_New = new ArrayList<KeyValuePair >();
    public static List<KeyValuePair > Door_listZ_Vererbung_NT_AfterLoad = new ArrayList<KeyValuePair >(); // before changes
    public static List<KeyValuePair > Door_listZ_Vererbung_NT_New = new ArrayList<KeyValuePair >();
    public static final String[][] AdrTable = new String[5][5];
    public static List<KeyValuePair > Array_lstNTVerfuegbar = new ArrayList<KeyValuePair >();
    public static List<KeyValuePair > Array_lstNTZugeordnet = new ArrayList<KeyValuePair >();
    public static List<KeyValuePair > Array_lstNTZugeordnetVererbung = new ArrayList<KeyValuePair >();
    public static List<KeyValuePair > Array_lstNTVerfuegbarVererbung = new ArrayList<KeyValuePair > ();

    public static List<TMS_Soft_Door> Valid_TMSSoft_Devices = new ArrayList<TMS_Soft_Door>();

    public static void removeCurrentDoor()
    {
        if (Globals.AC.ChangedAllocationTable)
        {
            Globals.MC.lstSTVs.getItems().clear();
            Globals.MC.lstNTVerfuegbar.getItems().clear();
            Globals.MC.lstNTZugeordnet.getItems().clear();
            Globals.MC.lstNTVerfuegbarVererbung.getItems().clear();
            Globals.MC.lstNTZugeordnetVererbung.getItems().clear();
            Door_NT_UID = null;
            Door_STV_UID = null;
            Door_NT_Tables = null;
            Door_STV_Tables = null;

            enabledLoadingElements(true);
            Globals.showMessage_InformationShort(119);
        }
    }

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
        Globals.MC.lstNTVerfuegbarVererbung.setDisable(true);


        Globals.MC.lblInfoM.setText("");
        Globals.MC.lblInfoM.setVisible(false);

    }

    public static void enableAllElements(boolean isNTEinstellungenDisabled, KeyValuePair Door)
    {
        Globals.MC.btnUerbertragen.setDisable(false);
        Globals.MC.btnAllocationTable.setDisable(false);
        Globals.MC.btnNTAlleNachLinks.setDisable(false);
        Globals.MC.btnNTAlleNachRechts.setDisable(false);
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
        Globals.MC.lstNTVerfuegbarVererbung.setDisable(false);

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


}
