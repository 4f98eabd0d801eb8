package Main;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import javafx.scene.Cursor;

public class Doors {

	public static String[] Door_NT_Tables = new String[5];
	public static String[] Door_STV_Tables = new String[4];
	
	public static String[] Door_NT_UID = new String[5];
	public static String[] Door_STV_UID = new String[4];
	
	
	public static List<SCMC_Device> Door_listVSCMC = new ArrayList<SCMC_Device>();

	public static List<KeyValuePair> Door_listV_Vererbung_NT_AfterLoad = new ArrayList<KeyValuePair>();
	public static List<KeyValuePair> Door_listV_Vererbung_NT_New = new ArrayList<KeyValuePair>();
	public static List<KeyValuePair> Door_listZ_Vererbung_NT_AfterLoad = new ArrayList<KeyValuePair>();
	public static List<KeyValuePair> Door_listZ_Vererbung_NT_New = new ArrayList<KeyValuePair>();
	

    
    /**
     * Writes the NT options from the checkboxes and timer fields to the selected NT. The order is:
     * enter configuration mode, write options 129 to 136 with rising frame numbers, then leave
     * configuration mode. A cancel or error between writes returns at once.
     */
    public static void changeNTSettings(String Door_PWD, int[] NTZentraleUID, KeyValuePair Door){

    	try{
    		
    		String[] Tlgs;
    		int[] NT_Address  = new int[3];
    		
    		int FrameCounter = 0;
    		String NT_Name, NT_DCW;
    		boolean isUP_Selected;
    		boolean InConfogurationMode;
    		int cmd;
    		String NT_Key;
    	
   			if(Globals.MC.cancel || Globals.Error)	return;
   			Globals.MC.root.getScene().setCursor(Cursor.WAIT);
    		
   			//Prüfe, ob ein Listeneintrag ausgewählt wurde
			NT_Key = Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getKey();
			FrameCounter = 0;
			if (NT_Key != null){
	 		
	 			//Start Reporting
				Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_SAVE_NT_SETTINGS, false, false, false);
	 			
				//Zerlege den Schlüssel in die NT-Adresse
				Tlgs = NT_Key.split(" ");
				// The key holds three hex tokens in reverse order. For example, "0A 1B 2C" gives
				// NT_Address {0x2C, 0x1B, 0x0A} = {44, 27, 10}. A key with fewer than three tokens
				// throws and ends in the catch block.
				NT_Address[0] = Integer.parseInt(Tlgs[2], 16);
				NT_Address[1] = Integer.parseInt(Tlgs[1], 16);
				NT_Address[2] = Integer.parseInt(Tlgs[0], 16);
	 			
				NT_Name = Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue();
				NT_DCW = Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getDcwAdr_Str();
				
				
				isUP_Selected = true;
				
				// A name containing "DR" skips every UP option, so only option 131 is written.
				if(NT_Name.contains("DR")) isUP_Selected = false;
				
				//Versetze Neigungstrafo in Konfigurationsmodus
	 			cmd = Globals.DCW_FIELD_PWD_NT;
				InConfogurationMode = Globals.switchIntoConfigurationMode_II(Door_PWD, NT_Address, FrameCounter, NT_Name, NT_DCW, cmd, NTZentraleUID, true, true);
	 		
				if(InConfogurationMode){

					//Prüfe, ob die UP-Checkboxen ausgewählt wurden----------------------------
			 		if(Globals.MC.cancel || Globals.Error)	return;
					// FrameCounter goes up here even when the UP options are skipped. Options
					// behind the LizenzID >= 3 check bump it only inside that check.
					FrameCounter++;
					Globals.setProgressBarPosition(0.1);
					
					if(isUP_Selected)
					{
			 			if(Globals.MC.chkAutomatischeWiederverriegelung.isSelected())
			 					writeOptions(Door, 129, NT_Key, 1, FrameCounter, Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue());
			 			else	writeOptions(Door, 129, NT_Key, 0, FrameCounter, Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue());
			 			if(Globals.MC.cancel || Globals.Error)	return;
			 		}
			 			
			 		Globals.setProgressBarPosition(0.2);
					if(isUP_Selected)
					{
			 			if(Globals.LizenzID >= 3){
			 				FrameCounter++;
			 				if(Globals.MC.chkAbschaltenDesNottasters.isSelected())
			 						writeOptions(Door, 130, NT_Key, 1, FrameCounter, Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue());
			 				else	writeOptions(Door, 130, NT_Key, 0, FrameCounter, Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue());
			 			}
			 			if(Globals.MC.cancel || Globals.Error)	return;
					 }
			 			
					FrameCounter++;
					Globals.setProgressBarPosition(0.3);
					if(Globals.MC.chkAlarmsystemModus.isSelected()) 
							writeOptions(Door, 131, NT_Key, 1, FrameCounter, Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue());
					else	writeOptions(Door, 131, NT_Key, 0, FrameCounter, Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue());
					if(Globals.MC.cancel || Globals.Error)	return;
			 			
					FrameCounter++;
					Globals.setProgressBarPosition(0.4);
					if(isUP_Selected)
					{ 	
						if(Globals.MC.chkEingangAlarmsystem.isSelected())
								writeOptions(Door, 132, NT_Key, 1, FrameCounter, Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue());
						else	writeOptions(Door, 132, NT_Key, 0, FrameCounter, Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue());
						if(Globals.MC.cancel || Globals.Error)	return;
			 		}
			 			
					FrameCounter++;
					Globals.setProgressBarPosition(0.5);
					if(isUP_Selected)
					{
			 			if(Globals.MC.chkEinfacheVerzoegerung.isSelected())
			 					writeOptions(Door, 133, NT_Key, 1, FrameCounter, Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue());
			 			else	writeOptions(Door, 133, NT_Key, 0, FrameCounter, Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue());
			 			if(Globals.MC.cancel || Globals.Error)	return;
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
						if(Globals.MC.cancel || Globals.Error)	return;
					}
					FrameCounter++;
					Globals.setProgressBarPosition(0.7);
					if(isUP_Selected)
					{
			 			// Timer text that is not a whole number is written as 0.
			 			if(Globals.isNumericInt(Globals.MC.txtWerteTimer1.getText()))
			 					writeOptions(Door, 135, NT_Key, Integer.parseInt(Globals.MC.txtWerteTimer1.getText()), FrameCounter, Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue());
			 			else	writeOptions(Door, 135, NT_Key, 0, FrameCounter, Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem().getValue());
			 			if(Globals.MC.cancel || Globals.Error) return;
			 			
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
	 		
		 		Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_PROCESS_FINISHED, false, false, false);
			}

			// Runs even when the selected key is null.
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
	 * Sends one table-read request (command 195, position CMD) to the STV, then waits for its
	 * answer. On success, fields 24 to 26 of the answer go into STV_Table. Returns false on an
	 * empty UID, an unknown central UID, a timeout or an exception. FirstTry only chooses the
	 * protocol message.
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
		// pos is only a label for console and protocol output. For a CMD outside 0..8 it stays
		// empty, and the request is still sent.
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
					

				// The payload is the first three TPG UID values followed by CMD.
				int[] data =  new int[4];
				data[0] = TPG_UID[0];
				data[1] = TPG_UID[1];
				data[2] = TPG_UID[2];
				data[3] =CMD;
				
				STV_Address = new int[3];
				Tlgs = STV_UID.split(" ");
				// The UID is reversed the same way as an NT key, so "0A 1B 2C" becomes {44, 27,
				// 10}.
				STV_Address[0] = Integer.parseInt(Tlgs[2], 16);
				STV_Address[1] = Integer.parseInt(Tlgs[1], 16);
				STV_Address[2] = Integer.parseInt(Tlgs[0], 16);
					
				// Incremented once, so the DCW frame and the Etms frame share one counter value.
				Globals.incDcwFrameCounter();
				


				//Erzeuge die Anfrage an die STV
				DCWTelegramFrame d = new DCWTelegramFrame(STV_Address, 195, Globals.dcwFrameCounter , 9, data, 0);
				EtmsFrame f = new EtmsFrame(115, Globals.dcwFrameCounter);
				f.setAnAdr(NTZentraleUID);
				f.setVonAdr(TPG_UID);
				f.setData(d);
				f.setDoorNumber(1);
					
				int counter = 2;
				int lfNr2 = Globals.setTelegramToDb(f, Globals.Computer, counter);
				// The sequence number is kept in LFDNr, and the answer is polled under the same
				// number.
				Globals.LFDNr.add(lfNr2);
				
				
				
				
				//Warte auf Antwort der STV___________________________________________________________________________________________________________________
				found = false;
				time = 0;
				ackAvailable = false;
				lfNr = lfNr2;
				
				st = Globals.con.createStatement();
				rs = null;
				// Polls until the answer telegram has been seen and an ack turns up in a later or
				// the same pass. found stays set, but ackAvailable is cleared on every pass. The
				// limit counts only the sleep time, 10000 ms in steps of WaitTime, not the query
				// time.
				while(!(found && ackAvailable)&& time < 10000){
					ackAvailable = false;
					
					String querry = Globals.isAnswer(lfNr,st);
					if(querry != null){
						rs = st.executeQuery(Globals.getAnswerQuerry(lfNr));
						while (rs.next()){
							if(Globals.isAckInSendAnswer(rs))	ackAvailable =true;
								else if(Globals.isTlgInSendAnswer(rs)){
									found = true;
									// The first character of the answer is dropped before
									// splitting on spaces. Fields 24 to 26 must exist, so the
									// answer needs at least 27 fields.
									Telegram = rs.getString("Antwort").substring(1).split(" ");
								}	
						}
					}

					TimeUnit.MILLISECONDS.sleep(Globals.WaitTime);
					time = time + Globals.WaitTime;
				}
			
				if(found){
					if(Telegram[24] =="" && Telegram[25] == "" && Telegram[26] == ""){

						// The slot follows CMD. CMD 0..3 go to slots 1..4, and CMD 4 goes to slot
						// 0. CMD 5..8 (SCMC1..4) go to slots 0..3. STV_Table therefore needs five
						// entries, and any other CMD leaves it untouched.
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
						
					// The log shows the UID as fields 26 25 24, but the table stores it as 24 25
					// 26.
					Globals.createStatusEntry(String.valueOf(lfNr), Globals.PROTOCOL_TXT_READ + " "+ Globals.STV + "-" + Globals.PROTOCOL_TXT_TABLE + " - Position " + pos +  " -> Hex-UID: " + Telegram[26] + " " + Telegram[25] + " " + Telegram[24] , f.tlg, 3, true, true);
						
					result = true;
				}
				else{ 
					
					if(FirstTry)		Meldung = Globals.PROTOCOL_TXT_SYSTEM_OVERLOAD_TRYING_AGAIN;
					else 				Meldung = Globals.PROTOCOL_TXT_SYSTEM_OVERLOAD_UNSUCCESSFUL;
		    		Globals.createStatusEntry(String.valueOf(lfNr), Globals.PROTOCOL_TXT_READ + " " + Globals.STV + "-" + Globals.PROTOCOL_TXT_TABLE + " - Position " + pos +  " -> " + Meldung, f.tlg, 2,true, true);
					result = false;
				}
					
				// The statement and result set are closed only on this path, not when an exception
				// is thrown.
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
	 * Resets the UID lists and tables for the door chosen in the combo box, then pings it. Returns
	 * the ping result. Returns false when no door is chosen, its key is empty, its TPG is not
	 * running or no central UID is found.
	 */
	public static boolean readDevices(boolean clean){
		
		boolean r;
		int[] NTZentraleUID;
		
		try{ 
			
			// The frame counter is advanced before anything is sent for this read.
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
			KeyValuePair Door =  (KeyValuePair) Globals.MC.cboTuerauswahl.getValue();
			
			if(Door != null){
				if(!Door.getKey().equals("")){
					
					//Der ausgewählte TPG muss aktiv sein
					if (Globals.checkTPGIsRunning(Door)==false) return false;
					
					Globals.setComputer4Ddoor(Door);
											
					TPG_UID  = Globals.getTPG_UID(Globals.Computer);
					NTZentraleUID = Globals.getNTZentraleUID(Door);
					if(NTZentraleUID.length > 0){
												
						fillSCMC_List();

						// The tables are recreated after the ping, so whatever the ping leaves
						// behind is discarded.
						r=Globals.runPing(TPG_UID, NTZentraleUID, Door, 1);
						Door_NT_Tables = new String[5];
						Door_STV_Tables  = new String[4];
					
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
	 * Gives every STV, NT and SCMC table five fresh empty slots.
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
	 * Tries load_NT twice, first with FirstTry true and then with false. Returns false only if
	 * both attempts fail.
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

}
