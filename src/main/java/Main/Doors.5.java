package Main;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Cursor;

import org.ini4j.Ini;

public class Doors {

	public final static String[][] AdrTable = new String [5][5];
	
	
	/**
	 * Returns 0 only when a matching reply with a valid UID and CRC arrives and the DCW ack is
	 * sent OK. Every other outcome returns -1 and most set Globals.Error.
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
			// An all-zero central UID returns -1 before configuration mode is entered, so there is
			// nothing to close.
			if(NTZentraleUID[0] == 0 && NTZentraleUID[1] == 0 && NTZentraleUID[2] == 0 && NTZentraleUID[3] == 0)
			{
				Globals.showMessage_InformationShort(124);
				return ret;
			}
	
			//Switch into configuration mode
			InConfogurationMode = Globals.switchIntoConfigurationMode_II(OldPWD, STV_Address, fc, STV_Name, STV_Key, cmd, NTZentraleUID,  TryAgain, false);
			if(InConfogurationMode)
			{
				// The payload is the first three bytes of the TPG UID, then the command, then the
				// three password bytes.
				data = new int[7];
				data[0] = TPG_UID[0]; //ME
				data[1] = TPG_UID[1]; //ME
				data[2] = TPG_UID[2]; //ME
				data[3] = CMD; 
				// NewPWD must hold at least six hex characters, read as three bytes. For example,
				// "0A1B2C" gives 10, 27 and 44. A shorter or non-hex string throws, the catch
				// below sets Globals.Error, and -1 is returned.
				data[4] = Integer.parseInt(NewPWD.substring(0, 2),16); //new password
				data[5] = Integer.parseInt(NewPWD.substring(2, 4),16); //new password
				data[6] = Integer.parseInt(NewPWD.substring(4, 6),16); //new password

				// The counter is advanced before the frame is built, so the reply check against
				// Globals.dcwFrameCounter compares with the value this frame carries.
				Globals.incDcwFrameCounter();
				DCWTelegramFrame d = new DCWTelegramFrame(STV_Address, 243, Globals.dcwFrameCounter, 9, data, 0);
				
				EtmsFrame f = new EtmsFrame(115, fc);
				f.setAnAdr(NTZentraleUID);
				f.setVonAdr(TPG_UID);
				f.setData(d);
				
				f.setDoorNumber(1);
				int counter = 2;
				int lfNr = Globals.setTelegramToDb(f, Globals.Computer, counter);
				Globals.LFDNr.add(lfNr);
				
				boolean answerAvailable = false;
				st = Globals.con.createStatement();
				int time = 0;
				// Polls for up to 10000 ms in steps of Globals.WaitTime. It stops early on the
				// first error or the first valid answer.
				while(err == false && answerAvailable == false && time < 10000)
				{
					if(Globals.isAnswer(lfNr, st) != null)
					{
						sql = Globals.getAnswerQuerry(lfNr);  
						rs = st.executeQuery(sql);
						while (rs.next())
						{
							tlg = Globals.makeTelegram(rs);

							if(!tlg.isFrameTyp(Globals.FT_ACK))
							{
								// Only an FT_s frame whose byte 18 is 9 (the same 9 given when
								// building the frame) and whose byte 17 equals the current frame
								// counter counts as the reply. Any other non-ACK frame is logged
								// as a wrong response and stops polling.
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
					TimeUnit.MILLISECONDS.sleep(Globals.WaitTime);
					time += Globals.WaitTime;
				}//while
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
				// Stored telegrams are removed whether or not an answer arrived.
				Globals.deleteAllTelegramms();
			}
			else  //not in configuration mode
			{
				Globals.Error = true;
			}
			if(InConfogurationMode)
			{
				//Close configuration mode
				fc++;
				InConfogurationMode = Globals.closeConfigurationMode(STV_Address, fc, STV_Name, STV_Key, NTZentraleUID);
				// Closing configuration mode counts as a failure when the call returns false.
				if(!InConfogurationMode){Globals.Error = true;}
			}
			// The result set and statement are closed only on the normal path.
			if(rs != null){rs.close(); rs = null;}
			if(st != null){st.close();}
		} catch (SQLException e) {e.printStackTrace();Globals.WriteErrorToLog(e); Globals.Error = true;}
		catch (Exception e) {e.printStackTrace();Globals.WriteErrorToLog(e); Globals.Error = true;}
    	return ret;
	}
	
	/**
	 * Scheduled every second starting after one second, but each run ends with shutdown(), so it
	 * runs at most once. It also shuts down early when the TPG is not running for the selected
	 * door.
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
					scheduler.shutdown();
					return;
				}
				
				// Every option control is enabled first. The license blocks below then disable
				// what the license excludes, so an unmatched license name leaves everything
				// enabled.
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
				// Premium leaves both delay checkboxes as enabled above.
				if(l.getName() == "Premium")
				{
					Globals.MC.chkAbschaltenDesNottasters.setDisable(false);
					Globals.MC.txtWerteTimer1.setDisable(false);
					Globals.MC.lblWerteTimer1.setDisable(false);
					Globals.MC.txtWerteTimer2.setDisable(false);
					Globals.MC.lblWerteTimer2.setDisable(false);
				}
				
				Globals.MainStage.getScene().getRoot().setCursor(Cursor.WAIT);
				Globals.clearProtocol();
				Globals.setProgressBarPosition(0);
				
				if(Globals.MC.lstNT_Einstellungen.getItems().size() >= 1)
				{
					setDrComponents();
					
					String NT_Key = Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getKey();
				
					if(Globals.con != null && Door.getKey() != null &&  NT_Key != null)
					{
						String value = ""; 
						Globals.setProgressBarPosition(0.1);
						// readOptions always receives the current Globals.dcwFrameCounter. The
						// increments around each read decide which counter each request carries.
						Globals.incDcwFrameCounter();
						Platform.runLater(() -> Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_LOAD_NT_SETTINGS, false, false, false));	
						//Checkbox Automatische Wiederverriegelung
						if(Globals.MC.chkAutomatischeWiederverriegelung.isVisible()){	
							value = readOptions(Door, 0x01, NT_Key, Globals.dcwFrameCounter);
							// Only the exact reply "01" ticks a box. Any other value clears it.
							if(value.equals("01")) 	Globals.MC.chkAutomatischeWiederverriegelung.setSelected(true);
							else Globals.MC.chkAutomatischeWiederverriegelung.setSelected(false);	
						}
						//Checkbox Abschalten des Nottasters
						if(Globals.MC.chkAbschaltenDesNottasters.isVisible() && Globals.LizenzID >= 3){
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
							value = readOptions(Door, 0x07, NT_Key, Globals.dcwFrameCounter);
							if(value != null && !value.isEmpty())
							{
								// Timer values arrive as hex text, so "1E" is shown as 30. An
								// empty reply clears the field.
								int num = Integer.parseInt(value, 16);							
								Globals.MC.txtWerteTimer1.setText(String.valueOf(num));
							}else Globals.MC.txtWerteTimer1.setText("");
							Globals.setProgressBarPosition(0.8);
						}
						//Zweifach verzoegerung
						if(Globals.MC.txtWerteTimer2.isVisible() && Globals.LizenzID >= 3){
							Globals.incDcwFrameCounter();
							value = readOptions(Door, 0x08, NT_Key, Globals.dcwFrameCounter);
							if(value != null && !value.isEmpty()){
								int num = Integer.parseInt(value, 16);							
								Globals.MC.txtWerteTimer2.setText(String.valueOf(num));	
							}else Globals.MC.txtWerteTimer2.setText("");
						}
						Globals.setProgressBarPosition(1);
						Platform.runLater(() -> Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_PROCESS_FINISHED, false, false, false));	
						Globals.deleteAllTelegramms();
					}
				}
				Globals.MainStage.getScene().getRoot().setCursor(Cursor.DEFAULT);
				scheduler.shutdown();
			}
		}, 1, 1, TimeUnit.SECONDS);
	}

	/**
	 * Refills the door combo box. With ShowAllDoors "false", only doors whose address appears in
	 * one of the queries below are listed. With "true", every door is listed. With any other
	 * value, validDoors stays empty and no door is added.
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
		
			if(Globals.ini.get("Option", "ShowAllDoors").equals("false"))
			{
				// Main devices (subDevice 1) on this computer with a UID, LON address and ProgId.
				ps = Globals.con.prepareStatement("SELECT ausweisdatei.Adresse FROM ausweisdatei INNER JOIN neuelonadressen ON ausweisdatei.Adresse = neuelonadressen.Address WHERE uidCpu != '' AND NOT uidCpu IS NULL AND subDevice = 1 AND LONAdresse != '' AND NOT LONAdresse IS NULL AND ProgId != '' AND NOT ProgId IS NULL AND neuelonadressen.Computer = ?");
				ps.setString(1, Globals.Computer);
				rs = ps.executeQuery();
				while(rs.next())
				{
					// The same address can be added by several queries. Only contains() is used on
					// the list, so duplicates do no harm.
					validDoors.add(rs.getInt("Adresse"));
				}
				ps.close();
				// Doors on this computer with both an IP and a MAC address.
				ps = Globals.con.prepareStatement("SELECT ausweisdatei.Adresse FROM ausweisdatei INNER JOIN xportdoors ON ausweisdatei.Adresse = xportdoors.Address WHERE ipAddress != '' AND NOT ipAddress IS NULL AND MacAddress != '' AND NOT MacAddress IS NULL AND xportdoors.Computer = ?");
				ps.setString(1, Globals.Computer);
				rs = ps.executeQuery();
				while(rs.next())
				{
					validDoors.add(rs.getInt("Adresse"));
				}
				ps.close();
				// Sub-devices (subDevice 2 and up) are accepted through the main device sharing
				// their uidCpu, which must have a LON address and ProgId.
				ps = Globals.con.prepareStatement("SELECT Mehrtueren.Adresse FROM (SELECT Adresse, uidCpu, (SELECT Adresse FROM ausweisdatei WHERE uidCpu = main_ausweisdatei.uidCpu AND subDevice = 1 LIMIT 1) AS MainAdresse FROM ausweisdatei AS main_ausweisdatei WHERE subDevice >= 2 AND uidCpu != '' AND NOT uidCpu IS NULL) AS Mehrtueren INNER JOIN neuelonadressen ON neuelonadressen.Address = Mehrtueren.MainAdresse WHERE LONAdresse != '' AND NOT LONAdresse IS NULL AND ProgId != '' AND NOT ProgId IS NULL AND neuelonadressen.Computer = ?");
				ps.setString(1, Globals.Computer);
				rs = ps.executeQuery();
				while(rs.next())
				{
					validDoors.add(rs.getInt("Adresse"));
				}
				ps.close();
				// Same as above, with the main device reached through its IP and MAC entry.
				ps = Globals.con.prepareStatement("SELECT Mehrtueren.Adresse FROM (SELECT Adresse, uidCpu, (SELECT Adresse FROM ausweisdatei WHERE uidCpu = main_ausweisdatei.uidCpu AND subDevice = 1  LIMIT 1) AS MainAdresse FROM ausweisdatei AS main_ausweisdatei WHERE subDevice >= 2 AND uidCpu != '' AND NOT uidCpu IS NULL) AS Mehrtueren INNER JOIN xportdoors ON xportdoors.Address = Mehrtueren.MainAdresse WHERE ipAddress != '' AND NOT ipAddress IS NULL AND MacAddress != '' AND NOT MacAddress IS NULL AND xportdoors.Computer = ?");
				ps.setString(1, Globals.Computer);
				rs = ps.executeQuery();
				while(rs.next())
				{
					validDoors.add(rs.getInt("Adresse"));
				}
				ps.close();
				// Doors with a UID whose RS232 parameter is 'active' on this computer.
				ps = Globals.con.prepareStatement("SELECT ausweisdatei.Adresse, parameter.RS232 FROM ausweisdatei INNER JOIN parameter ON parameter.Adresse = ausweisdatei.Adresse WHERE parameter.RS232 = 'active' AND parameter.Computer = ? AND uidCpu != '' AND NOT uidCpu IS NULL");
				ps.setString(1, Globals.Computer);
				rs = ps.executeQuery();
				while(rs.next())
				{
					validDoors.add(rs.getInt("Adresse"));
				}
				ps.close();
      	}
			// Only GK 20, 21 and 36 are shown, sorted by name.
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
				// GK is read as text and trimmed before parsing. A non-numeric value throws
				// NumberFormatException, which the SQLException catch does not handle.
				gk = Integer.parseInt(rs.getString("GK").trim());
				lizenz = new Lizenz(rs.getString("Lizenz")); 
				
				if(lizenz != null)
				{
					lizenzText = lizenz.getName() + lizenz.getOptionNames();
				}
				// Doors without a UID get the Text125 label instead of UID and license.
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
			// The loading flag is cleared on the SQL error path as well as on success.
			Globals.isLoadingDoors = false;
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		}
	}
	
	//Check whether the module number is listed for this door
	private static boolean is2Load(int doorCouter, int doorNumber, int modulNumber)
	{
		boolean ret = false;
		// Both indices must be 0 to 4, or the 5x5 table throws. An empty entry means no module is
		// listed.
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
}
