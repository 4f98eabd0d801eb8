package Main;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Doors {
	public static String[] Door_STV_UID = new String[4];
	
	public static List<SCMC_Device> Door_listVSCMC = new ArrayList<SCMC_Device>();
	
	public static List<KeyValuePair> Array_lstNTVerfuegbar = new ArrayList<KeyValuePair>();
	public static List<KeyValuePair> Array_lstNTZugeordnet = new ArrayList<KeyValuePair>();
	public static List<KeyValuePair> Array_lstNTZugeordnetVererbung = new ArrayList<KeyValuePair>();
	public static List<KeyValuePair> Array_lstNTVerfuegbarVererbung = new ArrayList<KeyValuePair>();

	
	private static void saveIST_State()
	{
		// Clearing first keeps repeated calls from stacking copies; the lists hold the same
		// KeyValuePair objects as the UI lists.
		Array_lstNTVerfuegbar.clear();
		Array_lstNTZugeordnet.clear();
		Array_lstNTZugeordnetVererbung.clear();
		Array_lstNTVerfuegbarVererbung.clear();
		
		for(int a = 0; a <= Globals.MC.lstNTVerfuegbar.getItems().size() - 1; a++)
		{
			KeyValuePair k = (KeyValuePair)Globals.MC.lstNTVerfuegbar.getItems().get(a);
			Array_lstNTVerfuegbar.add(k);
		}
		
		for(int a = 0; a <= Globals.MC.lstNTZugeordnet.getItems().size() - 1; a++)
		{
			KeyValuePair k = (KeyValuePair)Globals.MC.lstNTZugeordnet.getItems().get(a);
			Array_lstNTZugeordnet.add(k);
		}
		
		for(int a = 0; a <= Globals.MC.lstNTZugeordnetVererbung.getItems().size() - 1; a++)
		{
			KeyValuePair k = (KeyValuePair)Globals.MC.lstNTZugeordnetVererbung.getItems().get(a);
			Array_lstNTZugeordnetVererbung.add(k);
		}
		
		for(int a = 0; a <= Globals.MC.lstNTVerfuegbarVererbung.getItems().size() - 1; a++)
		{
			KeyValuePair k = (KeyValuePair)Globals.MC.lstNTVerfuegbarVererbung.getItems().get(a);
			Array_lstNTVerfuegbarVererbung.add(k);
		}	
	}

	public static void fillSCMC_List()
	{
		try {
            Statement st = Globals.con.createStatement();
            // The placeholder "[x]" in the query is replaced by the computer name.
            ResultSet rs = st.executeQuery(Globals.SQL_SCMC.replace("[x]", Globals.Computer));
            
			while (rs.next())
			{
				int adresse = rs.getInt( "Adresse"  );
			    String name  = rs.getString("Name");
			    String u_id = rs.getString("uidCpu");

			    // uidCpu must hold at least 12 characters; only characters 4 to 11 become the UID,
			    // e.g. a 16-character value keeps its middle eight. A shorter value throws, the
			    // catch logs it, and the rows read so far stay in the list.
			    u_id = u_id.substring(4, 12);

			    SCMC_Device s = new SCMC_Device(adresse, name + " (UID: " + u_id + ")", u_id);
			    // Rows are appended to whatever the list already holds.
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
		
	public static boolean deleteSCMCMemorySlots(KeyValuePair Door)
	{
		boolean ret = true;
		
		try
		{
			int frameCounter = 0;
			int[] STV_Uid = new int[3];
			   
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
				STV_New_Assignment.add((KeyValuePair)Globals.MC.lstSTV_SCMC.getItems().get(x));
			}
			   
				
			List<KeyValuePair> NT_New_Assignment = new ArrayList<KeyValuePair>();
			for(int x = 0; x <= Globals.MC.lstNT_SCMC.getItems().size() - 1; x++)
			{
				NT_New_Assignment.add((KeyValuePair)Globals.MC.lstNT_SCMC.getItems().get(x));
			}
	 		   			 	 		   
	 		// With nothing to clear, no frame is sent and true comes back.
	 		if (STV_New_Assignment.size() < 1 && NT_New_Assignment.size() < 1) return ret;
	 		
	 		Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_CHANGE_STV, false, false, false);
	 		
	 		//** Und jetzt die STV
	 		for(int a = 0; a <= STV_New_Assignment.size() - 1; a++)
	 		{
	 			if (Globals.MC.cancel) return false;
	 			
	 			// Every frame gets the next counter value: one for the switch, four for the slot
	 			// writes and one for the close. With one STV and one NT, the STV uses 1 to 6, the
	 			// NT 7 to 12, and the central unit 13.
	 			frameCounter++;
	 			
	 			String STVName = STV_New_Assignment.get(a).getValue();
	 			String STVKey = STV_New_Assignment.get(a).getKey();
	 			STV_Uid = getStvAddress(STVKey);
	 			
	 			int cmd = Globals.DCW_FIELD_PWD_STV;
	 						
	 			boolean InConfogurationMode = Globals.switchIntoConfigurationMode_II(DoorPWD, STV_Uid, frameCounter, STVName, STVKey, cmd, NTZentraleUID, true, true);
	 			// A failed switch or a cancel aborts the whole run and skips deleteAllTelegramms.
	 			// A failed slot write or close only clears ret, so the remaining devices are still
	 			// processed.
	 			if (!InConfogurationMode) return false;
	 			
	 			if (InConfogurationMode)
	 			{
    				//SCMCs durchgehen
    				for(int scmcAdr = 1; scmcAdr <= 4; scmcAdr++)
    				{
    					String SCMCAssign = "SCMC Position " + scmcAdr + " (UID: 00 00 00)";
    					// Frame layout: TPG UID in bytes 0 to 2, slot command in byte 3, and a
    					// zero UID in bytes 4 to 6, which empties the slot.
    					int[] data = new int[7];
    					data[0] = TPG_UID[0];
    					data[1] = TPG_UID[1];
    					data[2] = TPG_UID[2];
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
	 		// NTs are walked from the last list entry to the first.
	 		for(int x = NT_New_Assignment.size() - 1; x >= 0; x--) 
	 		{
	 			if (Globals.MC.cancel) return false;
	 			
	 			frameCounter++;
	 			String[] NT = NT_New_Assignment.get(x).getKey().split(" ");
	 			// NT keys use the same reversed three-byte hex form as the STV UIDs.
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
                	if (!Globals.closeConfigurationMode(NT_Address, frameCounter, NTName, dcwAdrNT, NTZentraleUID)) { Globals.Error = true; ret = false; }
                }
    				
	 		}
	 		
	 		Globals.setProgressBarPosition(0.9);
	 		frameCounter++;
	 		// The central unit frame goes out only after every STV and NT was handled.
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
            return ret;
        }
	}
	
	private static int[] getStvAddress(String Adresse)
	{
		int[] ret = null;
		
		// Keys "0x04" to "0x07" map to Door_STV_UID slots 0 to 3. Any other key returns null.
		if (Adresse.equals("0x04"))
		{			
			ret = new int[3];
			
			// A UID string is three space-separated hex bytes stored in reverse, so "01 02 0A"
			// becomes {10, 2, 1}. Fewer than three tokens or a null slot throws into the caller's
			// catch.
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

	public static void changePWD(String Door_PWD, int[] NTZentraleUID, KeyValuePair Door)
	{
		String[] Telegram = null;
        int FrameCounter = 0;
		
		try
        {
			int subDevice = SQLConnection.getIntValue("SELECT subDevice FROM ausweisdatei WHERE Adresse = " + Door.getAddress());
			
			String newPWD1 = "";
			String newPWD2 = "";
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
			
			// Checks run in order: numeric, then exactly six digits, then both entries equal. The
			// first failure shows its message and sends nothing.
			if (!Globals.isNumericInt(newPWD1)) 
			{
				Globals.Error = true;
				Globals.showMessage_InformationShort(78);
				return;
			}
			   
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
			
			// With subDevice 2 or higher there has to be at least one STV or NT to write to.
			if (Globals.MC.lstSTVs.getItems().size() == 0 && Globals.MC.lstNT_Einstellungen.getItems().size() == 0 && subDevice >= 2)
			{
				Globals.Error = true;
				Globals.showMessage_InformationShort(127);
				return;
			}     	
		     
			// Starting at -1 makes the first frame here 0, while deleteSCMCMemorySlots starts its
			// frames at 1.
			FrameCounter = -1;
			Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_CHANGE_PWD, false, false, false);
			
			int[] STV_Address = new int[3];
			int ret = 0;
			
		    for(int x = 0; x <= Globals.MC.lstSTVs.getItems().size() - 1; x++)
		    {
		    	if (Globals.MC.cancel)
		    	{
		    		// alertResetPWD runs on cancel only when an earlier frame already set
		    		// Globals.Error.
		    		if(Globals.Error) { Globals.setProgressBarPosition(1); alertResetPWD();}
		    		return;
		    	}
		    	
		    	String STV_Key = ((KeyValuePair)Globals.MC.lstSTVs.getItems().get(x)).getKey();
		    	
		    	    //Adresse 3
		    	    if (STV_Key.equals("0x07"))
		    	    {
		    	    	Telegram = Door_STV_UID[3].split(" ");
		    	    	
		    	    	STV_Address[0] = Integer.parseInt(Telegram[2], 16);
		    	    	STV_Address[1] = Integer.parseInt(Telegram[1], 16);
		    	    	STV_Address[2] = Integer.parseInt(Telegram[0], 16);
		    	    	    		
		    	    	FrameCounter++;
		    	    	
		    	    	ret = writePWD_STV(Door, 137, STV_Address, newPWD1, FrameCounter, Door_PWD, ((KeyValuePair)Globals.MC.lstSTVs.getItems().get(x)).getValue(), STV_Key, true);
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
		    	    	
		    	    	ret = writePWD_STV(Door, 137, STV_Address, newPWD1, FrameCounter, Door_PWD, ((KeyValuePair)Globals.MC.lstSTVs.getItems().get(x)).getValue(), STV_Key, true);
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
		    	    	
		    	    	ret = writePWD_STV(Door, 137, STV_Address, newPWD1, FrameCounter, Door_PWD, ((KeyValuePair)Globals.MC.lstSTVs.getItems().get(x)).getValue(), STV_Key, true);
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
		    	    	
		    	    	ret = writePWD_STV(Door, 137, STV_Address, newPWD1, FrameCounter, Door_PWD, ((KeyValuePair)Globals.MC.lstSTVs.getItems().get(x)).getValue(), STV_Key, true);
		    	    	Globals.setProgressBarPosition(0.1);
		    	    }	  	   
		    	    
		    	    // ret carries over from earlier iterations, so a key outside "0x04" to "0x07"
		    	    // sends nothing and is judged by the previous result. A negative result ends
		    	    // only the STV loop; the NT loop still runs.
		    	    if (ret < 0) break;
		    }
	    	if (Globals.MC.cancel)
	    	{
	    		if(Globals.Error) { Globals.setProgressBarPosition(1); alertResetPWD();}
	    		return;
	    	}
	    		
		    // Progress goes to 0.6 after the first NT and reaches 1.0 after the fifth; every
		    // further NT pushes it past 1.0.
		    double d = 0.5;
		    for(int x = 0; x <= Globals.MC.lstNT_Einstellungen.getItems().size() - 1; x++)
		    {
		    	if (Globals.MC.cancel)
		    	{
		    		if(Globals.Error) { Globals.setProgressBarPosition(1); alertResetPWD();}
		    		return;
		    	}
		    	
		    	KeyValuePair k = (KeyValuePair)Globals.MC.lstNT_Einstellungen.getItems().get(x);		    	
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
					ret = writePWD_NT(Door, 150, NT_Address, newPWD1, FrameCounter, Door_PWD, ((KeyValuePair)Globals.MC.lstNT_Einstellungen.getItems().get(x)).toString(), adresse, true);
					d = d + 0.1;
					Globals.setProgressBarPosition(d);
					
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
		    
		    // The new password is stored only after both loops finish without a cancel, and it is
		    // then read back from the table for the check below.
		    SQLConnection.runSQL("UPDATE ausweisdatei SET ConfigPass = '" + newPWD1 + "' WHERE Adresse = " + Door.getAddress());
			
			String newPWD = SQLConnection.getStringValue("SELECT ConfigPass FROM ausweisdatei WHERE Adresse = " + Door.getAddress());
			// When the stored value is still 123456, the alert is shown and the flag is left as it
			// was. Any other value sets the flag for good.
			if (newPWD.equals("123456"))
			{
				Globals.alertPassword(Door);
			}
			else
			{
				Globals.IGNORE_DEFAULT_PASWORD = true;
			}
			
			if (!Globals.IGNORE_DEFAULT_PASWORD)
			{
				// While the flag is false, the assignment and settings tabs stay locked and tab 4
				// is selected.
				Globals.MC.tabZuordnungNT.setDisable(true);
				Globals.MC.tabZuordnungSCMC.setDisable(true);
				Globals.MC.tabEinstellungen.setDisable(true);
				Globals.MC.tabStripDoorSelection.getSelectionModel().select(4);
			}
			else
			{
				Globals.MC.tabZuordnungNT.setDisable(false);
				Globals.MC.tabZuordnungNT.setDisable(false);
				Globals.MC.tabZuordnungSCMC.setDisable(false);
				Globals.MC.tabEinstellungen.setDisable(false);
				Globals.MC.tabPWD.setDisable(false);
			}
			
		    // Wichtig nicht vergessen, alle Telegramme löschen
 		   	Globals.deleteAllTelegramms();
 		   	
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
