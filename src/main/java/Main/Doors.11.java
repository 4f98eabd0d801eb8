package Main;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javafx.application.Platform;

/**
 * All door state is held in static fields that every loadDoor call shares and resets.
 */
public class Doors 
{

	// Load Visibly NT UID
	public static String[] Door_NT_Tables = new String[5];
	// Load Visibly STV UID
	public static String[] Door_STV_Tables = new String[4]; 
	// Load NT UID Address File
	public static String[] Door_NT_UID = new String[5];
	// Load STV UID Address File
	public static String[] Door_STV_UID = new String[4];
	// SCMC ist verfügbar
	public static List<SCMC_Device> Door_listVSCMC = new ArrayList<>();
	// SCMC ist Zugeordnet
	public static List<SCMC_Device> Door_listZSCMC = new ArrayList<>();
	// NT die nach dem Laden die Eigenschaft "Vererbung" haben
	public static List<KeyValuePair> Door_listV_Vererbung_NT_AfterLoad = new ArrayList<>();
	// NT die neu "Vererbung" haben
	public static List<KeyValuePair> Door_listV_Vererbung_NT_New = new ArrayList<>();
	// NT die nach dem Laden im zugeordnet Pool sind und Vererbung haben
	public static List<KeyValuePair> Door_listZ_Vererbung_NT_AfterLoad = new ArrayList<>();
	// NT die in Zugeordnet sind und Vererbung haben
	public static List<KeyValuePair> Door_listZ_Vererbung_NT_New = new ArrayList<>();
	// Liste für nicht zugeordente NT
	public static List<KeyValuePair> Array_lstNTVerfuegbar = new ArrayList<>();
	// Liste für zugeordente NT:
	public static List<KeyValuePair> Array_lstNTZugeordnet = new ArrayList<>();
	// Liste für zugeordente NT mit Vererbung:
	public static List<KeyValuePair> Array_lstNTZugeordnetVererbung = new ArrayList<>();
	// Liste für nicht zugeordente NT mit Vererbung:
	public static List<KeyValuePair> Array_lstNTVerfuegbarVererbung = new ArrayList<>();
	// Lst TMS-Soft With UID
	public static List<TMS_Soft_Door> Valid_TMSSoft_Devices = new ArrayList<>();


	public static boolean loadDoor(KeyValuePair Door, boolean clean, boolean showOKMessage) {
		try {
			if (!Globals.checkTPGIsRunning(Door)) return false;

			Transfer.setTransferStatus(true, true, clean, true);
			// Fresh arrays so that no UID from the previously loaded door survives. NT holds 5
			// slots, matching NT0..NT4, and STV holds 4, matching STV1..STV4.
			Door_NT_Tables = new String[5];
			Door_STV_Tables = new String[4]; 
			Door_NT_UID = new String[5];
			Door_STV_UID = new String[4];

			// Clearing is queued on the FX thread. Platform.runLater runs runnables in the order
			// they are posted, so this clear always runs before the SCMC list fills queued further
			// down.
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
			// SCMC handling happens only when the door is not LAN. Otherwise a warning entry is
			// written instead of filling the SCMC lists.
			boolean isLon = !Globals.isLAN(Door);
			boolean Found_Loading_Error = false, Found_STV_NT_Error = false, Found_SCMC_Error = false;

			// Stays null unless the TMS-Soft query below runs. That is the case when
			// Globals.DoubleDIP is set, the door is null or its key is empty, or readDevices
			// fails.
			Valid_TMSSoft_Devices = null;

			// A null door or an empty key only shows a message. The method then still saves the
			// state, applies the door parameters and returns true.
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
				// If reading the devices fails, the progress bar is set to full and false is
				// returned without further steps.
				if(!readSuccessfull) {
					Globals.setProgressBarPosition(1);
					return false;
				}
				Globals.setProgressBarPosition(0.1);
				if(!Globals.DoubleDIP && readSuccessfull) {
					// Mache eine Liste der TMS-Soft (ausgekannte) Devices, die hintelegt wurden
					Valid_TMSSoft_Devices = new ArrayList<>();
					Statement st = Globals.con.createStatement();
					// Only GK 20, 21, 36 and 23 with a non-null, non-empty uidCpu are listed,
					// sorted by name. The WHERE clause is what makes the trim below safe from
					// null.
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
					// The first character of the CPU UID string is dropped before the GK is
					// derived. An empty UID throws here and lands in the outer catch.
					GK = Globals.getGK(uidCpu.substring(1));
					DoorNr = Door.getDoorNumber();

					// Without an existing Zentrale the load stops with false after a status entry.
					if (!Globals.checkZentraleExists(Door)) {
						Globals.createStatusEntry(Globals.getText("298"), false, false, false);
						Globals.setProgressBarPosition(1);
						return false;
					}

					// An address below 1, or a door count outside 1..4, skips all table loading
					// and checks, so none of the error flags is set.
					if(Main_AddressInt>=1) {
						if (Mehrtuerigkeit == 1) {
							// A true result from loadSTV counts as a loading error, and then
							// loadNT is not called.
							Found_Loading_Error = loadSTV();
							if (!Found_Loading_Error) Found_Loading_Error = loadNT(GK);
							// Every check runs even after one has failed, and all of them feed the
							// single Found_STV_NT_Error flag. For one door, the GK 20 block and
							// the isDr block are separate ifs, so both run if both apply.
							if (GK == 20) {
								if (!UP.checkTables1(Door_STV_UID, Door_NT_UID, DoorNr)) Found_STV_NT_Error = true;
								if (!UP.checkTables2(Globals.STV1_Table, Globals.STV2_Table)) Found_STV_NT_Error = true;
								if (!UP.checkTables2(Globals.STV1_Table, Globals.STV3_Table)) Found_STV_NT_Error = true;
								if (!UP.checkTables2(Globals.STV1_Table, Globals.STV4_Table)) Found_STV_NT_Error = true;
								if (!UP.checkTables3(Globals.NT0_Table, Globals.NT1_Table)) Found_STV_NT_Error = true;
								if (!UP.checkTables3(Globals.NT0_Table, Globals.NT2_Table)) Found_STV_NT_Error = true;
								if (!UP.checkTables3(Globals.NT0_Table, Globals.NT3_Table)) Found_STV_NT_Error = true;
								if (!UP.checkTables3(Globals.NT0_Table, Globals.NT4_Table)) Found_STV_NT_Error = true;
								// The first argument of checkTables5 and checkTables4 is the door
								// count of this branch.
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
							// For a single-door unit, door number 1 is passed instead of DoorNr.
							if (isLon) if (!checkSCMC_AND_PutInList_SCMC(Mehrtuerigkeit, 1, TPG_UID, GK, Door)) Found_SCMC_Error = true;
							Globals.setProgressBarPosition(1);
						}
						else if (Mehrtuerigkeit == 2) {
							Found_Loading_Error = loadSTV();
							if (!Found_Loading_Error) Found_Loading_Error = loadNT(GK);
							if (GK == 20) {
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
							if (GK == 20) {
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
							if (GK == 20) {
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
							// A transfer state of 2 marks the entry as TRANSFER_NOT_OK in the
							// assigned list.
							if(s.getTransferOK()==2) k.setTransferOK(Globals.TRANSFER_NOT_OK);
							Globals.MC.lstSCMCZugeordnet.getItems().add(k);
							Globals.MC.lstSCMCZugeordnet.refresh();
						}
					});
				} else {
					String text = Globals.getText("Text153");
					Globals.createWarningEntry(text, false, false);
				}

				/////// Prüfen ob man auf der richtigen Türennummer ist /////////////////////////
				
				if(readSuccessfull) {
					// The address is an int, so concatenating it into the query needs no quoting.
					int DeviceSubDoor = SQLConnection.getIntValue("SELECT DeviceSubDoor FROM ausweisdatei WHERE Adresse = " + Door.getAddress());
					int SubDoor = SQLConnection.getIntValue("SELECT SubDoor FROM ausweisdatei WHERE Adresse = " + Door.getAddress());
					
					// A mismatch between DeviceSubDoor and SubDoor only shows a warning, and
					// loading goes on. Values 1..4 map to Text100..Text103, and any other value
					// leaves the placeholder empty.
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
					Globals.setProgressBarPosition(1);
					Globals.createStatusEntry(Globals.getText("Text143"), false, false, false);
					Globals.showMessage_InformationShort(142);
					return false;
				}
				if (Found_STV_NT_Error) {
					Globals.setProgressBarPosition(1);
					Globals.createStatusEntry(Globals.getText("Text138"), false, false, false);

					// Blocks this thread until the STV/NT alert has run on the FX thread.
					// Globals.GO_INTO_CONFIGMODE is read only after that. If loadDoor ran on the
					// FX thread, await would block the very thread that must run the alert, and it
					// would never return.
					CountDownLatch latch = new CountDownLatch(1);
				    Platform.runLater(() -> { Globals.alertSTV_NT_Error(); latch.countDown(); });
				    latch.await();
					if (Globals.GO_INTO_CONFIGMODE) Globals.goIntoConfigModeAndClose();
					unhideDoor(Door);
					// Set on both error paths before setDoorParam, so the default-password prompt
					// is skipped for these returns.
					Globals.IGNORE_DEFAULT_PASWORD = true;
					setDoorParam(Door);
					// The STV/NT and SCMC error paths return true before saveIST_State runs, so no
					// IST state is saved for a door loaded with such errors.
					return true;
				}

				if (isLon && Found_SCMC_Error) {
					Globals.setProgressBarPosition(1);
					Globals.createStatusEntry(Globals.getText("Text139"), false, false, false);
					Globals.showMessage_InformationShort(137);
					unhideDoor(Door);
					Globals.IGNORE_DEFAULT_PASWORD = true;
					setDoorParam(Door);
					return true;
				}

				// The same latch pattern. Globals.IGNORE_DEFAULT_PASWORD is read only after
				// alertPassword has finished, so the choice made in that dialog decides which tabs
				// are enabled.
				CountDownLatch latch = new CountDownLatch(1);
			    Platform.runLater(() -> { Globals.alertPassword(Door); latch.countDown(); });
			    latch.await();

				if (!Globals.IGNORE_DEFAULT_PASWORD) {
					Globals.MC.tabZuordnungNT.setDisable(true);
					Globals.MC.tabZuordnungSCMC.setDisable(true);
					Globals.MC.tabEinstellungen.setDisable(true);
					Globals.MC.tabPWD.setDisable(false);
					Globals.MC.tabStripDoorSelection.getSelectionModel().select(3);
					Globals.MC.txtPWD1.setDisable(false);
					Globals.MC.txtPWD2.setDisable(false);
					Globals.MC.chkShowPWD.setDisable(false);
				} else {
					unhideDoor(Door);
				}
				if (!(Found_STV_NT_Error) && !(Found_SCMC_Error) && !(Found_Loading_Error)) {
					Globals.createStatusEntry(Globals.getText("Text115"), false, false, false);
					if(showOKMessage) Globals.showMessage_OperationSuccessful();
				}
			}
			
			saveIST_State();
			setDoorParam(Door);
		}
		catch (Exception e) {
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
			Globals.setProgressBarPosition(1);
		}
		return true;
	}

}
