/*
 * Manages the door memory slots of an SCMC20 controller: it reads which slots are occupied, writes
 * doors into slots and deletes them. It does this by placing request frames in the database
 * through Globals.setTelegramToDb and polling the e_send, send_antwort and status_config tables
 * for the answers. loadSCMC fills the 'Verfügbar' list from the database, reads the controller
 * through readDoorsFromSCMC20 and moves the doors the controller holds into 'Zugeordnet'.
 * changeSCMC20 deletes doors through deleteDoor and writes doors through addDoor; both run a ping
 * or reuse one, and the ping results travel in the static SCMC20_NT_UID and SCMC20_STV_UID arrays.
 * Static fields also carry the UID/DIP cache, the list snapshots taken by loadSCMC, the failed
 * addresses and the read slots from one call to the next, while list and control updates run on
 * the JavaFX thread.
 */
package Main;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

import org.ini4j.Ini;

public class SCMC 
{	
	/**
	 * Cache of the controllers in the combo box as "UID|DIP" text. loadSCMC builds it only when it
	 * is empty, and addDoor splits each entry on "|" to find other controllers with the same DIP
	 * setting.
	 */
	public static ArrayList<String> SCMC20_UID_DIP= new ArrayList<String>();
	/**
	 * Scratch array for the five NT UIDs of the door being handled. addDoor and deleteDoor reset
	 * it to five nulls for each door, take it from a cached ping or read it after runPing, and
	 * setMehrtuerigkeit clears the positions that belong to other doors. Indexes 0 to 3 are listed
	 * as NT 1 to 4; index 4 is listed as NT 0.
	 */
	public static String[] SCMC20_NT_UID = new String[5];
	/**
	 * Scratch array for the four STV UIDs, handled like the NT array; index i is listed as STV i+1
	 * with module address i+4.
	 */
	public static String[] SCMC20_STV_UID = new String[4];
	public static List<KeyValuePair> listVDoor = new ArrayList<KeyValuePair>();						//Liste der verfuegbaren Tueren
	public static List<KeyValuePair> listZDoor = new ArrayList<KeyValuePair>();						//Liste der zugeordneten Tueren
	/**
	 * Addresses of doors whose transfer failed. changeSCMC20 replaces it with an empty list,
	 * addDoor and deleteDoor add to it, and loadSCMC marks the listed addresses TRANSFER_NOT_OK
	 * after a reload.
	 */
	public static List<Integer> SCMC_Transfer_Error = new ArrayList<Integer>();
	/**
	 * Slot records made by readDoorsFromSCMC20, one per door-number parameter, including free
	 * slots. loadSCMC replaces the list before reading; the delete methods read without clearing
	 * it, so their records are appended.
	 */
	public static List<SCMC_MemorySlots> SCMC20_Slots = new ArrayList<SCMC_MemorySlots>();
	
	/**
	 * Doors accepted by fillDoors_List (license value 4 with a LON entry); it is cleared and
	 * rebuilt on every fill.
	 */
	public static List<TMS_Soft_Door> Valid_SCMC_Doors = new ArrayList<TMS_Soft_Door>();
	
	/**
	 * Looks up the controller row whose uidCpu equals the argument exactly, among rows with GK 23.
	 * With several matches the last row wins; with no match or an SQL error the result is null.
	 * The display name appends characters 4 to 11 of uidCpu as the UID.
	 */
	public static SCMC_Device getSCMCFromDB(String SCMC_UID)
	{
		SCMC_Device scmc = null;
		try 
		{	
			PreparedStatement st = Globals.con.prepareStatement("SELECT ausweisdatei.Adresse, parameter.Name, ausweisdatei.uidCpu FROM ausweisdatei INNER JOIN parameter ON ausweisdatei.Adresse = parameter.Adresse WHERE GK = 23 AND ausweisdatei.uidCpu = ?");
			st.setString(1, SCMC_UID);
			ResultSet rs =st.executeQuery();	 
		    String Name = "";
		    String u_id = "";
		    int adresse;

		    while (rs.next()) 
		    {	
		    	adresse = rs.getInt("Adresse");
		    	Name = rs.getString("Name");
		    	u_id = rs.getString("uidCpu");
		    	// uidCpu must be at least 12 characters long; a shorter value throws
		    	// StringIndexOutOfBoundsException, which is not caught here because only
		    	// SQLException is handled.
		    	u_id=u_id.substring(4,12);		    	
		    	scmc = new SCMC_Device(adresse, Name + " (UID: " + u_id + ")", u_id);
		    }	
			if (rs != null)
			{
				rs.close();
				rs = null;
			}						
			if (st != null)
			{st.close();}
		} 	
		catch (SQLException e) 
		{
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		}
		return scmc; 
	}
	
	/**
	 * Sets every door in both lists to TRANSFER_NOT_TRANSFERED, except entries already marked
	 * TRANSFER_NOT_OK, so earlier failures stay visible; the two refresh calls make the cells
	 * redraw with the new state.
	 */
	public static void removeColorAll()
	{
		// The SCMC20 jobs call this from their worker threads too: controls only on the FX thread
		if (!Platform.isFxApplicationThread()) { Platform.runLater(SCMC::removeColorAll); return; }
		for(int x = 0; x <= Globals.MC.lstTuerZugeordnet.getItems().size() - 1; x++)
		{
			if(Globals.MC.lstTuerZugeordnet.getItems().get(x).getTransferOK() != Globals.TRANSFER_NOT_OK)
			{
				Globals.MC.lstTuerZugeordnet.getItems().get(x).setTransferOK(Globals.TRANSFER_NOT_TRANSFERED);
			}
		}	
		
		for(int x = 0; x <= Globals.MC.lstTuerVerfuegbar.getItems().size() - 1; x++)
		{
			if(Globals.MC.lstTuerVerfuegbar.getItems().get(x).getTransferOK() != Globals.TRANSFER_NOT_OK)
			{
				Globals.MC.lstTuerVerfuegbar.getItems().get(x).setTransferOK(Globals.TRANSFER_NOT_TRANSFERED);
			}
		}	
		Globals.MC.lstTuerVerfuegbar.refresh();
		Globals.MC.lstTuerZugeordnet.refresh();
	}
	
	/**
	 * Liest die im SCMC-Controller gespeicherten Türen über das Status-Telegramm und die M-Telegramme aus.
	 * @param TPG_UID
	 * @param SCMC1 
	 * @return ArrayList<String> Liste der Form [UID|Türnummer|Index]<br>
	 * Bei einem Fehler enthält die Liste nur den Eintrag "-1".
	 */
	public static ArrayList<String> readDoorsFromSCMC20(int[] TPG_UID, KeyValuePair SCMC1) 	
	{
		// The index part of each entry is the zero-based slot index (0 to 63) taken from the UID
		// part 1 parameter, while found_SCMC_Position holds one-based positions.
		ArrayList<String> found_doors = new ArrayList<String>();
		// One-based positions (1 to 64) whose status bits are set; readMTelegram turns each of
		// them into the three parameters of that slot.
		ArrayList<Integer> found_SCMC_Position = new ArrayList<Integer>();
				
		try		
		{		
			// The three tables are parallel. Slot index i maps to hundreds digit i/8+1 and tens
			// digit i%8+1, and the last digit is 0, 1 or 2 for UID part 1, UID part 2 and door
			// number; slot index 9 gives 220, 221 and 222.
			ArrayList<Integer> Parameter_UID1 = new ArrayList<Integer>();
			ArrayList<Integer> Parameter_UID2 = new ArrayList<Integer>();
			ArrayList<Integer> Parameter_DoorNr = new ArrayList<Integer>();
			
			//Parameternummern: erster Teil der UID je Speicherplatz
			Parameter_UID1.addAll(Arrays.asList(110,120,130,140,150,160,170,180));
			Parameter_UID1.addAll(Arrays.asList(210,220,230,240,250,260,270,280));
			Parameter_UID1.addAll(Arrays.asList(310,320,330,340,350,360,370,380));		
			Parameter_UID1.addAll(Arrays.asList(410,420,430,440,450,460,470,480));
			Parameter_UID1.addAll(Arrays.asList(510,520,530,540,550,560,570,580));
			Parameter_UID1.addAll(Arrays.asList(610,620,630,640,650,660,670,680));
			Parameter_UID1.addAll(Arrays.asList(710,720,730,740,750,760,770,780));
			Parameter_UID1.addAll(Arrays.asList(810,820,830,840,850,860,870,880));
			
			//Parameternummern: zweiter Teil der UID je Speicherplatz
			Parameter_UID2.addAll(Arrays.asList(111,121,131,141,151,161,171,181));
			Parameter_UID2.addAll(Arrays.asList(211,221,231,241,251,261,271,281));
			Parameter_UID2.addAll(Arrays.asList(311,321,331,341,351,361,371,381));		
			Parameter_UID2.addAll(Arrays.asList(411,421,431,441,451,461,471,481));
			Parameter_UID2.addAll(Arrays.asList(511,521,531,541,551,561,571,581));
			Parameter_UID2.addAll(Arrays.asList(611,621,631,641,651,661,671,681));
			Parameter_UID2.addAll(Arrays.asList(711,721,731,741,751,761,771,781));
			Parameter_UID2.addAll(Arrays.asList(811,821,831,841,851,861,871,881));
			
			//Parameternummern: Türnummer je Speicherplatz
			Parameter_DoorNr.addAll(Arrays.asList(112,122,132,142,152,162,172,182)); 
			Parameter_DoorNr.addAll(Arrays.asList(212,222,232,242,252,262,272,282));
			Parameter_DoorNr.addAll(Arrays.asList(312,322,332,342,352,362,372,382));		
			Parameter_DoorNr.addAll(Arrays.asList(412,422,432,442,452,462,472,482));
			Parameter_DoorNr.addAll(Arrays.asList(512,522,532,542,552,562,572,582));
			Parameter_DoorNr.addAll(Arrays.asList(612,622,632,642,652,662,672,682));
			Parameter_DoorNr.addAll(Arrays.asList(712,722,732,742,752,762,772,782));
			Parameter_DoorNr.addAll(Arrays.asList(812,822,832,842,852,862,872,882));
			

			int slotNr = 0;
			int Counter_NT_In_SCMC20_Status = 0;								//Anzahl der Türen, die im Status-Telegramm des SCMC-Controllers gefunden wurden
			int Counter_NT_In_SCMC20_MTelegram = 0;								//Anzahl der Türen, die in den M-Telegrammen gefunden wurden
			boolean ackAvailable = false;		
			ArrayList<String[]> M_Telegrams = null;
				
			String Telegram[] = null;
			int[] a = new int[3];
			a[0] = TPG_UID[2];
			a[1] = TPG_UID[1];
			a[2] = TPG_UID[0];
			
			// SCMC20_UID addresses the controller both in the status request and in every
			// M-telegram request below.
			int[] SCMC20_UID = Globals.getSCMC20UID(SCMC1);
			
			//Statusabfrage bis zu dreimal wiederholen
			for(int i = 1; i <= 3; i++)
			{
				// Up to three status requests are made. Both counters are reset on each try, and
				// the first acknowledged request ends the loop.
				Counter_NT_In_SCMC20_Status = 0;
				Counter_NT_In_SCMC20_MTelegram = 0;
				ackAvailable = Globals.getStatusTelegram(SCMC20_UID, SCMC1,TPG_UID);
				if(ackAvailable)
				{
					break;
				}
				else
				{
					System.out.println("SCMC-Part 1: Statusabfrage fehlehaft, Wiederholung");
				}
			}	
			
			// After three unacknowledged requests, Text248 is logged, the telegrams are deleted
			// and "-1" is returned; status_config is not read.
			if(ackAvailable == false)
			{
				Globals.createStatusEntry(Globals.getText("Text248"),false,false,false);
				found_doors.clear();
				found_doors.add("-1");
				Globals.deleteAllTelegramms();	
				return found_doors;
			}
			
			//Status-Telegramm aus status_config lesen
			String t = SQLConnection.getStringValue("SELECT Telegramm FROM status_config WHERE AddressInt = " + SCMC1.getAddress());			
			System.out.println("status_config: " + t);
			// The status telegram in status_config is space-separated hex byte text, read by
			// controller address. An empty value skips the scan and leaves the status count at 0.
			if(t.isEmpty() == false)
			{	
				Telegram = t.trim().split(" ");
								
				int row = 0;
				// Tokens 12 to 27 are 16 status bytes, and row grows by 4 per byte. Byte 12
				// therefore covers positions 1 to 4 and byte 27 covers positions 61 to 64. A
				// telegram with fewer than 28 tokens yields no slots.
				if(Telegram.length >= 28)
				{					
					for(int b = 12; b <= 27; b++)
					{
						if(Telegram[b].equals("00") == false)
						{
							// Each pair of binary digits in a byte stands for one position, with
							// the first pair the highest. For the binary text 01000000 with row 0,
							// only the first pair is non-zero, so position 4 is recorded. A pair
							// counts as occupied when either of its digits is not 0.
							String[] binary = Globals.HexToBinary(Telegram[b]).split("");
							
							if(binary.length >= 1)
							{					
								if(binary[0].toString().equals("0") == false || binary[1].toString().equals("0") == false)
								{
									Counter_NT_In_SCMC20_Status++;
									found_SCMC_Position.add((row + 4));
								}
								if(binary[2].toString().equals("0") == false || binary[3].toString().equals("0") == false)
								{
									Counter_NT_In_SCMC20_Status++;
									found_SCMC_Position.add((row + 3));
								}
								if(binary[4].toString().equals("0") == false || binary[5].toString().equals("0") == false)
								{
									Counter_NT_In_SCMC20_Status++;
									found_SCMC_Position.add((row + 2));
								}
								if(binary[6].toString().equals("0") == false || binary[7].toString().equals("0") == false)
								{
									Counter_NT_In_SCMC20_Status++;
									found_SCMC_Position.add((row + 1));
								}
							}										
						}	
						// row also advances for a 00 byte, so the positions of later bytes stay
						// aligned.
						row += 4;
					}						
				}				
			}
			System.out.println("Counter_NT_In_SCMC20_Status: " + Counter_NT_In_SCMC20_Status);
			
			// With no occupied position, no M telegrams are requested and the result stays empty;
			// the count check below then passes because both counts are 0.
			if(Counter_NT_In_SCMC20_Status > 0)
			{
				M_Telegrams = readMTelegram(found_SCMC_Position, SCMC20_UID, TPG_UID, Parameter_UID1);					
				
				// readMTelegram returns null when a group of M telegrams stayed incomplete after
				// three tries, or when an exception occurred before any group completed. Both
				// cases clean up, log Text265 and return "-1".
				if(M_Telegrams == null)
				{
					Globals.deleteAllTelegramms();	
					Globals.createStatusEntry(Globals.getText("Text265"), false, false, false);
					found_doors.clear();
					found_doors.add("-1");
					return found_doors;
				}				
				else
				{
					slotNr = 0;
					String Value1 = "", Value2 = "",Value3 = "",Value4 = "", Value5 = "",Value6 = "";
					String Para1 = "", Para2 = "",Para3 = "",Para4 = "", Para5 = "",Para6 = "";
					if(M_Telegrams.size() >= 1)
					{
						System.out.println("Anzahl der M-Telegramme: " + M_Telegrams.size());
						// index keeps the slot index from the last UID part 1 parameter until the
						// door-number parameter closes the record. It is then reset to -1, so a
						// door number with no UID part 1 before it reports -1.
						int index = -1;
						for(int j = 0; j <= M_Telegrams.size() - 1; j++)
						{								
							Telegram = M_Telegrams.get(j);
								
							// From token 12, every four tokens form one parameter: two tokens for
							// the parameter number and two for its value. Only the door-number
							// parameter emits a record, so the UID parts of a slot must come
							// before its door number in the telegram.
							for(int h = 12; h <= Telegram.length - 1; h += 4)
							{
									// The two number tokens are joined and converted so they can
									// be matched against the decimal tables. For slot index 9, the
									// tokens 00 DC match 220, which is hex DC.
									String Parameter = Telegram[h] + Telegram[h + 1];
									int Parameter_Dual = Globals.HexToDual(Parameter);
									
									if(Parameter_UID1.contains(Parameter_Dual)) 
									{
										index = getIndex(Parameter_Dual, Parameter_UID1);
										Para1 = Telegram[h+0];
										Para2 = Telegram[h+1];
										Value1 = Telegram[h+2];
										Value2 = Telegram[h+3];
									}
									else if(Parameter_UID2.contains(Parameter_Dual))
									{
										Para3 = Telegram[h+0];
										Para4 = Telegram[h+1];
										Value3 = Telegram[h+2];
										Value4 = Telegram[h+3];
										
									}
									else if(Parameter_DoorNr.contains(Parameter_Dual))
									{
										Para5 = Telegram[h+0];
										Para6 = Telegram[h+1];
										Value5 = Telegram[h+2];
										Value6 = Telegram[h+3];
										// The two value tokens joined form the door number.
										int DoorNr = Globals.HexToDual(Value5+Value6);		
										String P = Para1 + " " + Para2 + " " + Para3 + " " + Para4 + " " + Para5 + " " + Para6;
										String UID = Value1 + " " + Value2 + " " + Value3 + " " + Value4;	
										
										// Every door-number parameter is recorded in SCMC20_Slots
										// with the parameter tokens, including free slots.
										SCMC_MemorySlots memoryusage = new SCMC_MemorySlots(DoorNr, index, UID, P);
										SCMC20_Slots.add(memoryusage);
										
										// An all-zero UID (00 00 00 00) marks a free slot. It is
										// logged and stored in SCMC20_Slots but not returned, so
										// it is not counted against the status count.
										if(Value1.equals("00") && Value2.equals("00") && Value3.equals("00") && Value4.equals("00"))
										{
											System.out.println("SlotNr: " + slotNr + ", Parameter_Dual: " + Parameter_Dual + " -> Keine Tür: " + Value1 + " " + Value2 + " " + Value3 + " " + Value4 + "|" + DoorNr);
										}
										else
										{											
											found_doors.add(Value1 + " " + Value2 + " " + Value3 + " " + Value4 + "|" + DoorNr + "|" + index);
											System.out.println("SlotNr: " + slotNr + ", Parameter_Dual: " + Parameter_Dual + " -> Tür gefunden: " + Value1 + " " + Value2 + " " + Value3 + " " + Value4 + "|" + DoorNr);
										}
										index = -1;
										slotNr++;
									}
							}								
						}							
					}
					// The number of returned doors is compared with the occupied positions found
					// in the status.
					Counter_NT_In_SCMC20_MTelegram = found_doors.size();
					System.out.println("Count: " + M_Telegrams.size() + ", LFDNr: " + Globals.LFDNr);
				}
			}
			
			
			// Any difference between the two counts, for example 5 occupied positions against 4
			// doors, logs Text266 with both numbers and replaces the result with "-1".
			if(Counter_NT_In_SCMC20_Status != Counter_NT_In_SCMC20_MTelegram)
			{
				String t1 = Globals.getText("Text266");
				t1 = t1.replace("[Door1]", String.valueOf(Counter_NT_In_SCMC20_Status));
				t1 = t1.replace("[Door2]", String.valueOf(Counter_NT_In_SCMC20_MTelegram));
				Globals.createStatusEntry(t1, false, false, false);
				found_doors.clear();
				found_doors.add("-1");
			}
			// The request telegrams are deleted after a normal read, also when the counts differ.
			Globals.deleteAllTelegramms();
		} 	
		catch (Exception e) 
		{ 
			// Any exception, including an index error from a short telegram, gives the "-1"
			// result.
			found_doors.clear();
			found_doors.add("-1");
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		}
		return found_doors; 
	}
	
	/**
	 * Fills the controller combo box from Globals.SQL_SCMC, with [x] replaced by the computer
	 * name. Each entry shows the name, the UID or the Text125 hint, and the DIP derived from the
	 * UID. Only entries with a DIP of at least 1 are added. isLoadingSCMC20 is true while the box
	 * is rebuilt and is reset on both the success and the SQL error path.
	 */
	public static void fillSCMC_CB(Ini iniLanguage, String Language)
	{
		try 
		{	
			Globals.isLoadingSCMC20 = true;
			Statement st = Globals.con.createStatement();
			ResultSet rs =st.executeQuery(Globals.SQL_SCMC.replace("[x]", Globals.Computer));
		
			Globals.MC.cboSCMC20.getItems().clear();
		
		    while (rs.next()) 
		    {
		    	String Name = rs.getString("Name"); 
		    	String uidCpu = rs.getString("uidCpu");
		    	int Adresse = rs.getInt("Adresse"); 
		    	int x = rs.getInt("deviceSubDoor"); 
		    	int dn =  rs.getInt("subDevice");
		    	int gk = Integer.parseInt(rs.getString("GK")	.trim());
		    	// A null uidCpu gives no tokens, so DIP stays -1 and the controller is not added.
		    	// A UID with other than four tokens also keeps -1.
		    	String[] scmcUid = uidCpu == null ? new String[0] : uidCpu.trim().split(" ");
		    	int DIP = -1;
		    	if(scmcUid.length == 4)
		    	{
		    		// The last three UID tokens are passed in reverse order: for A1 B2 C3 D4 the
		    		// text is "D4 C3 B2".
		    		DIP = Globals.getDIP_InFirmware(scmcUid[3] + " " + scmcUid[2] + " " + scmcUid[1]);
		    	}
		    	
		    	//Wenn keine UID vorhanden ist, wird der Hinweistext 'Text125' ausgegeben.
		    	if(uidCpu == null || uidCpu.isEmpty())
		    	{
		    		Name += "  -  (" + iniLanguage.get(Language, "Text125") + ")" + " | "  + DIP;
		    	}
		    	else
		    	{
		    		Name += "  -  (UID: " + uidCpu + ") | " + DIP; 
		    	}	
		    	// The entry carries address, display text and GK; deviceSubDoor becomes the door
		    	// counter and subDevice the door number, as in fillDoors_List.
		    	KeyValuePair value = new KeyValuePair(Adresse, Name, false, gk);
		    	value.setDoorCounter(x);	
		    	value.setUid(uidCpu);	    		    	
		    	value.setDoorNumber(dn);
		    	if(DIP >= 1)
		    	{
		    		Globals.MC.cboSCMC20.getItems().add(value);
		    	}		    	
		    }
			if (rs != null)
			{
				rs.close();
				rs = null;
			}						
			if (st != null)
			{st.close();}
			Globals.isLoadingSCMC20 = false;
		} 	
		catch (SQLException e) 
		{
			Globals.isLoadingSCMC20 = false;
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		}
	}
	
	/**
	 * Linear search that returns the zero-based position of value in the list, or -1 when it is
	 * absent. Parameter 220 gives 9. The Integer element is unboxed, so == compares values.
	 */
	private static int getIndex(int value, ArrayList<Integer> Parameter_UID1)
	{
		for(int j =0; j <= Parameter_UID1.size() - 1; j++)
		{
			if(Parameter_UID1.get(j) == value)
			{
				return j;
			}
		}
		return -1;
	}
	
	/**
	 * A request with up to 8 parameters expects exactly one M reply, and one with 9 or more
	 * expects exactly two. readMTelegram asks in groups of three, so 3 or 6 parameters need one
	 * reply and 9, 12 or 15 need two. A null or empty list, or any other count, returns false, so
	 * extra replies keep the wait going.
	 */
	private static boolean isM_Telegram_Complete(ArrayList<String[]> allTelegrams, int ParameterCounter)
	{
		boolean ret = false;
		try 
		{
			if(allTelegrams == null || allTelegrams.size() <1)
			{
				return false;
			}
			
			if(ParameterCounter <= 8 && allTelegrams.size() == 1)
			{
				ret = true;
			}
			
			if(ParameterCounter >= 9 && allTelegrams.size() == 2)
			{
				ret = true;
			}
		} 
		catch (Exception e) 
		{
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Überträgt die Türen aus New_Zugeordnet in den SCMC-Controller
	 * @param SCMC1	ausgewählter SCMC-Controller
	 * @param TPG_UID	EBO UID
	 * @param Ping_Collection	bereits durchgeführte Ping-Abrufe
	 * @param complete_Cancel	true: bei einem Fehler wird die Operation abgebrochen
	 * @param New_Zugeordnet	zu übertragende Türen
	 * @param counterCurrent	aktueller Fortschrittszähler
	 * @param counterMax	maximaler Fortschrittszähler
	 * @return boolean	false: Operation wurde wegen eines Fehlers abgebrochen
	 */
	private static boolean addDoor(KeyValuePair SCMC1, int[] TPG_UID, List<FoundedPing> Ping_Collection, boolean complete_Cancel, List<KeyValuePair> New_Zugeordnet, int counterCurrent, int counterMax)	
	{				
		try 
		{		
			// Entries with address -1 are placeholders; they are skipped without advancing
			// progress. counterCurrent is a local copy, so the caller's counter does not move.
			for(int x = 0; x <= New_Zugeordnet.size() -1; x++)
			{
				KeyValuePair door = New_Zugeordnet.get(x);
				if(door.getAddress() != -1)
				{
					counterCurrent++;
					Globals.setProgressLabel(counterCurrent + " von " + counterMax);
					
					boolean found = false;
					// The DIP and UID of the target controller are compared with every cached
					// "UID|DIP" entry. Another controller with the same DIP but a different UID is
					// asked whether it already holds this door.
					int SCMC20_Current_DIP = Globals.getDIP_InFirmware(SCMC1.getUid().getDcwUidString());
					String SCMC20_Current_UID = SCMC1.getUid().getDcwAdrUidString().trim();
	
					for(int m = 0 ; m <  SCMC20_UID_DIP.size(); m++)
					{
						String[] t = SCMC20_UID_DIP.get(m).split("\\|");
						int SCMC20_Check_DIP = Integer.parseInt(t[1]);
						String SCMC20_Check_UID = t[0].trim();	
						System.out.println("Current SCMC-UID: " + SCMC20_Current_UID +", DIP: " + SCMC20_Current_DIP + " | Checked SCMC-UID: " + SCMC20_Check_UID + ", DIP:" + SCMC20_Check_DIP);
						if(SCMC20_Current_DIP == SCMC20_Check_DIP && SCMC20_Check_UID.equals(SCMC20_Current_UID) == false)
						{
							//DIP sind identisch, aber UIDs sind unterschiedlich
							UidEtms scmcUid = new UidEtms(SCMC20_Check_UID);
							String answer = Globals.isDoorInSCMC20(door, door.getDoorNumber(), scmcUid.getD0D2Uid());
								
							// ACK means the door is already in that other controller, so it is
							// skipped with Text280. NACK lets the search continue. Any other
							// answer skips the door with Text158. A skipped door gets no error
							// mark, and the loop moves on to the next door.
							if(answer == "ACK")
							{
								//Tür wurde in einem anderene SCMC-Controller gefunden, Operation wird abgebrochen
								String text = String.format(Globals.getText("Text280"), door.getValue(), Globals.changeUID(SCMC20_Check_UID));
								Globals.createStatusEntry(text ,false ,false , false);
								found = true;
								break;
							}
							else if(answer == "NACK")
							{
								//Tür wurde nicht in einem anderene SCMC-Controller gefunden, Loop wird fortgesetzt
								found = false;
							}
							else
							{
								//Es wurde kein ACK oder NACK empfangen. Operation wird vorsichtshalber abgebrochen
								String text = String.format(Globals.getText("Text158"), Globals.changeUID(SCMC20_Check_UID));
								Globals.createStatusEntry(text ,false ,false , false);
								found = true;
								break;
							}
						}				
					}
					
					if(found == false)
					{
						// The arrays are reset before each door so that modules of the previous
						// door cannot carry over into this one.
						SCMC20_NT_UID = new String[5];
						SCMC20_STV_UID = new String[4];
						boolean PingAlreadyDone = false;
						
						//Prüfen ob bereits ein erfolgreicher Ping-Abruf durchgeführt wurde
						for(int i = 0; i < Ping_Collection.size(); i++)
						{
							FoundedPing Ping = Ping_Collection.get(i);
							if(door.getCpuUidString().trim().equals(Ping.getUID()))
							{
								PingAlreadyDone = true;
								SCMC20_NT_UID = Ping.getSCMC20_NT_UID();
								SCMC20_STV_UID = Ping.getSCMC20_STV_UID();
							}
						}
						
						int[] NTZentraleUID = Globals.getNTZentraleUID(door);
						boolean r = false;
						//Wenn kein Ping vorhanden ist wird der Ping-Abruf gestartet
						if(PingAlreadyDone == false)
						{																
							// runPing is called with 2 as its last argument, as in deleteDoor, and
							// a finished line is logged when it succeeds.
							r = Globals.runPing(TPG_UID, NTZentraleUID, door, 2);
							if(r)
							{
								Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_PROCESS_FINISHED,false, false , false);
							}
						}
						else
						{
							r = true;
						}
							
						//Ping erfolgreich ausgeführt?
						if(r == true)
						{
							//Gefundene UID in Liste eintragen, damit der Ping für diese UID nicht mehrmals ausgeführt wird
							if(PingAlreadyDone == false)
							{
								// Only a new successful ping is cached. A failed ping is tried
								// again for the next door with the same UID.
								FoundedPing c = new FoundedPing(door.getCpuUidString().trim(), SCMC20_NT_UID, SCMC20_STV_UID);
								Ping_Collection.add(c);
							}
							
							String uidCpu = Globals.getUID_CPU(door);
							int GK = Globals.getGK(uidCpu);
							String Door_PWD = Globals.getDoorPWD(door);
							int Mehrtuerigkeit = door.getDoorCounter();
							int Main_AddressInt = door.getAddress();
								
							int DoorNr = door.getDoorNumber();
							// The arrays are narrowed to this door's modules before the lists are
							// built, so both the lists and checkPing see only those modules.
							setMehrtuerigkeit(Mehrtuerigkeit, DoorNr, Main_AddressInt);
								
							List<KeyValuePair> SCMC_New_Assigned = new ArrayList<KeyValuePair>();
							// The newly assigned list holds one entry: the controller UID string
							// as key and the door name as text.
							KeyValuePair k = new KeyValuePair(SCMC1.getUid().getDcwUidString(), door.getValue(), false, GK);
							SCMC_New_Assigned.add(k);
							String modulAdr, uid;
								
							//STV-Liste
							List<KeyValuePair> STV_Assigned = new ArrayList<KeyValuePair>();
							for(int i = 0; i < SCMC20_STV_UID.length; i++)
							{
								if(SCMC20_STV_UID[i] != null)
								{
									// The format 0x%02X turns index i into module address i+4 in
									// hex, so STV 1 to 4 get 0x04 to 0x07.
									modulAdr =  String.format("0x%02X", (i + 4));
									uid = Globals.changeUID(SCMC20_STV_UID[i]);
									k = new KeyValuePair(modulAdr, Globals.STV + (i+1) + " (UID: " + uid + ")", false, GK);
									k.setUid(uid);
									STV_Assigned.add(k);
								}
							}	
								
							//NT-Liste
							List<KeyValuePair> NT_Assigned = new ArrayList<KeyValuePair>();
							// Indexes 0 to 3 become NT 1 to 4 with addresses 0x0C to 0x0F, and
							// index 4 becomes NT 0 with address 0x01. For example, an NT UID at
							// index 2 is listed as NT 3 at 0x0E.
							String description = Globals.NT + " x";
							for(int i = 0; i < SCMC20_NT_UID.length; i++)
							{
								if(SCMC20_NT_UID[i] != null)
								{
									if(i == 0)
									{
										description = Globals.NT + " 1";
									}
									else if(i == 1)
									{
										description = Globals.NT + " 2";
									}
									else if(i == 2)
									{
										description = Globals.NT + " 3";
									}
									else if(i == 3)
									{
										description = Globals.NT + " 4";
									}
									else if(i == 4)
									{
										description = Globals.NT + " 0";
									}
									uid = Globals.changeUID(SCMC20_NT_UID[i]);
										
									k = new KeyValuePair(SCMC20_NT_UID[i], description + " (UID: " + Globals.changeUID(SCMC20_NT_UID[i]) + ")", false, GK);
									k.setUid(uid);
									k.setGk(GK);
									if(i == 0)
									{
										k.setDcwAdr("0x0C");
									}
									else if(i == 1)
									{
										k.setDcwAdr("0x0D");
									}
									else if(i == 2)
									{
										k.setDcwAdr("0x0E");
									}
									else if(i == 3)
									{
										k.setDcwAdr("0x0F");
									}
									else if(i == 4)
									{
										k.setDcwAdr("0x01");
									}
									NT_Assigned.add(k);
								}
							}	
								
							// At least one STV and one NT must remain after narrowing. Otherwise
							// the door fails, and with complete_Cancel the whole run stops with
							// false.
							if(checkPing() == false)
							{
								Globals.Error = true;
								Globals.createStatusEntry("-> ERROR: " + Globals.PROTOCOL_TXT_STV_OR_NT_NOT_FOUND,false, false , false);
								SCMC_Transfer_Error.add(door.getAddress());
								door.setTransferOK(Globals.TRANSFER_NOT_OK);
								if(complete_Cancel)
								{
									Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_PROCESS_FINISHED,false,false,false);
									return false;
								}
							}
							else			
							{
								// The device class is chosen from the GK looked up for the door's
								// CPU UID. A GK that is neither SCU_UP nor accepted by isDr
								// transfers nothing and leaves the door's mark unchanged.
								if(GK == Globals.SCU_UP)	//UP
								{
									UP device = new UP(TPG_UID, Door_PWD, NTZentraleUID, SCMC20_STV_UID, SCMC20_NT_UID);
									// Doors.Door_listZSCMC is passed where deleteDoor passes the
									// controller rows, and the flags here are true, false, true,
									// where deleteDoor uses false, true, true.
									if(device.transfer_SCMC(door, STV_Assigned, NT_Assigned, SCMC_New_Assigned, Doors.Door_listZSCMC, 2, true, false, true))
									{
										door.setTransferOK(Globals.TRANSFER_OK);
									}
									else
									{
										Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_PROCESS_FINISHED,false,false,false);
										SCMC_Transfer_Error.add(door.getAddress());
										door.setTransferOK(Globals.TRANSFER_NOT_OK);
										Globals.Error = true;
										if(complete_Cancel)
										{
											return false;
										}
									}
								}
								else if(Globals.isDr(GK))	//DR
								{	
									DR device = new DR(TPG_UID, Door_PWD, NTZentraleUID, SCMC20_STV_UID, SCMC20_NT_UID);
									if(device.transfer_SCMC(door, STV_Assigned, NT_Assigned, SCMC_New_Assigned, Doors.Door_listZSCMC, 2, true, false, true))
									{
										door.setTransferOK(Globals.TRANSFER_OK);
									}
									else
									{
										Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_PROCESS_FINISHED,false,false,false);
										SCMC_Transfer_Error.add(door.getAddress());
										door.setTransferOK(Globals.TRANSFER_NOT_OK);
										Globals.Error = true;
										if(complete_Cancel)
										{
											return false;
										}
									}									
								}
							}
						}
						else
						{
							// A failed ping fails the door. Globals.Error is set here only when
							// the run is cancelled.
							SCMC_Transfer_Error.add(door.getAddress());
							door.setTransferOK(Globals.TRANSFER_NOT_OK);
							if(complete_Cancel)
							{
								Globals.Error = true;
								Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_PROCESS_FINISHED,false, false , false);
								return false;
							}
						}
					}
				}
			}		
			// true means no cancel happened. Failures without cancel still return true, so callers
			// see them through SCMC_Transfer_Error and the door marks.
			return true;
		} 	
		catch (Exception e) 
		{
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
			Globals.Error = true;
			return false;
		}
	}	

	/**
	 * Removes one door from the controller selected in the combo box. It gets the NT and STV UIDs
	 * from Ping_Collection or a new ping, narrows them with setMehrtuerigkeit and builds the
	 * module lists. It then calls transfer_SCMC with an empty newly assigned list and the
	 * controller rows from getSCMC. It has no cancel flag and returns false on every failure,
	 * leaving the decision to changeSCMC20.
	 */
	private static boolean deleteDoor(KeyValuePair door, int[] TPG_UID, List<FoundedPing> Ping_Collection)
	{				
		try 
		{	
			int[] a = new int[3];
			a[0] = TPG_UID[2];
			a[1] = TPG_UID[1];
			a[2] = TPG_UID[0];
			
			// The reset keeps modules of the previously handled door out of this one.
			SCMC20_NT_UID = new String[5];
			SCMC20_STV_UID = new String[4];	
			
			boolean PingAlreadyDone = false;
			
			//Prüfen ob bereits ein erfolgreicher Ping-Abruf durchgeführt wurde
			for(int i = 0; i < Ping_Collection.size(); i++)
			{
				FoundedPing Ping = Ping_Collection.get(i);
				if(door.getCpuUidString().trim().equals(Ping.getUID()))
				{
					PingAlreadyDone = true;
					SCMC20_NT_UID = Ping.getSCMC20_NT_UID();
					SCMC20_STV_UID = Ping.getSCMC20_STV_UID();
				}
			}
			int[] NTZentraleUID = Globals.getNTZentraleUID(door);
			
			boolean r = false;
	
			if(PingAlreadyDone == false)
			{					
				r = Globals.runPing(TPG_UID, NTZentraleUID, door, 2);
				
				if(r)
				{
					Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_PROCESS_FINISHED,false, false , false);
				}
			}
			else
			{
				r = true;
			}
				
			if(r == true)
			{
				//Gefundene UID in Liste eintragen, damit der Ping für diese UID nicht mehrmals ausgeführt wird
				if(PingAlreadyDone == false)
				{
					FoundedPing c = new FoundedPing(door.getCpuUidString().trim(), SCMC20_NT_UID, SCMC20_STV_UID);
					Ping_Collection.add(c);
				}
				
				String uidCpu = Globals.getUID_CPU(door);
				int GK = Globals.getGK(uidCpu);
				String Door_PWD = Globals.getDoorPWD(door);
				
				// The list stays empty, because no controller is newly assigned when a door is
				// removed.
				List<KeyValuePair> SCMC_New_Assigned = new ArrayList<KeyValuePair>();
				
				// The controller is taken from the combo box, not from a parameter, so the box
				// must show the controller being changed. An empty selection throws, and the catch
				// returns false.
				KeyValuePair SCMC1 = Globals.MC.cboSCMC20.getValue();
				// getSCMC matches uidCpu exactly, so the old assignment holds the rows of this
				// controller only.
				List<SCMC_Device> SCMC_Old_Assigned = getSCMC(SCMC1.getUid().getCpuUidString());
							
				int Mehrtuerigkeit = door.getDoorCounter();
				int Main_AddressInt = door.getAddress();
				
				int DoorNr = door.getDoorNumber();
				setMehrtuerigkeit(Mehrtuerigkeit, DoorNr, Main_AddressInt);
				
				//STV-Liste
				List<KeyValuePair> STV_Assigned = new ArrayList<KeyValuePair>();
				for(int i = 0; i < SCMC20_STV_UID.length; i++)
				{
					if(SCMC20_STV_UID[i] != null)
					{
						String modulAdr =  String.format("0x%02X", (i + 4));
						String uid = Globals.changeUID(SCMC20_STV_UID[i]);
						KeyValuePair k = new KeyValuePair(modulAdr, Globals.STV + (i+1) + " (UID: " + uid + ")", false, GK);
						k.setUid(uid);
						 STV_Assigned.add(k);
					}
				}	
				
				//NT-Liste
				List<KeyValuePair> NT_Assigned = new ArrayList<KeyValuePair>();
				String description = "";
				String uid = "";
				KeyValuePair k = null;
				// NT 0 (index 4, address 0x01) is added first, then NT 1 to 4 from indexes 0 to 3,
				// so the NT list order here differs from addDoor.
				if(SCMC20_NT_UID[4] != null)
				{							
					description = Globals.NT + " 0";
					uid = Globals.changeUID(SCMC20_NT_UID[4]);
					k = new KeyValuePair(SCMC20_NT_UID[4], description + " (UID: " + Globals.changeUID(SCMC20_NT_UID[4]) + ")", false, GK);
					k.setUid(uid);
					k.setGk(GK);
					k.setDcwAdr("0x" + "01");
					NT_Assigned.add(k);
				}	
				
				for(int i = 0; i <= 3; i++)
				{
					if(SCMC20_NT_UID[i] != null)
					{
						if(i == 0)
						{
							description = Globals.NT + " 1";
						}
						else if(i == 1)
						{
							description = Globals.NT + " 2";
						}
						else if(i == 2)
						{
							description = Globals.NT + " 3";
						}
						else if(i == 3)
						{
							description = Globals.NT + " 4";
						}
						else if(i == 4)
						{
							description = Globals.NT + " 0";
						}
						uid = Globals.changeUID(SCMC20_NT_UID[i]);
						k = new KeyValuePair(SCMC20_NT_UID[i], description + " (UID: " + Globals.changeUID(SCMC20_NT_UID[i]) + ")", false, GK);
						k.setUid(uid);
						k.setGk(GK);
						if(i == 0)
						{
							k.setDcwAdr("0x" + "0C");
						}
						else if(i == 1)
						{
							k.setDcwAdr("0x" + "0D");
						}
						else if(i == 2)
						{
							k.setDcwAdr("0x" + "0E");
						}
						else if(i == 3)
						{
							k.setDcwAdr("0x" + "0F");
						}
						else if(i == 4)
						{
							k.setDcwAdr("0x" + "01");
						}
						NT_Assigned.add(k);
					}
				}	
				
				// A door left without STV or NT always fails here; the error entry is written with
				// the flags true, true.
				if(checkPing() == false)
				{
					Globals.createStatusEntry("-> ERROR: " + Globals.PROTOCOL_TXT_STV_OR_NT_NOT_FOUND,true, true , false);
					Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_PROCESS_FINISHED,false,false,false);
					SCMC_Transfer_Error.add(door.getAddress());
					door.setTransferOK(Globals.TRANSFER_NOT_OK);
					Globals.Error = true;
					return false;
				}
				else			
				{
					if(GK == Globals.SCU_UP)	//UP
					{
						UP device = new UP(TPG_UID, Door_PWD, NTZentraleUID, SCMC20_STV_UID, SCMC20_NT_UID);
						if(device.transfer_SCMC(door, STV_Assigned, NT_Assigned, SCMC_New_Assigned, SCMC_Old_Assigned, 2, false, true, true))
						{
							door.setTransferOK(Globals.TRANSFER_OK);
						}
						else
						{
							Globals.Error = true;
							SCMC_Transfer_Error.add(door.getAddress());
							door.setTransferOK(Globals.TRANSFER_NOT_OK);
							return false;
						}
					}
					else if(Globals.isDr(GK))	//DR
					{	
						DR device = new DR(TPG_UID, Door_PWD, NTZentraleUID, SCMC20_STV_UID, SCMC20_NT_UID);
						if(device.transfer_SCMC(door, STV_Assigned, NT_Assigned, SCMC_New_Assigned, SCMC_Old_Assigned, 2, false, true, true))
						{
							door.setTransferOK(Globals.TRANSFER_OK);
						}
						else
						{
							Globals.Error = true;
							SCMC_Transfer_Error.add(door.getAddress());
							door.setTransferOK(Globals.TRANSFER_NOT_OK);
							return false;
						}									
					}
				}
			}
			else
			{	
				SCMC_Transfer_Error.add(door.getAddress());
				door.setTransferOK(Globals.TRANSFER_NOT_OK);
				Globals.Error = true;
				return false;
			}
		} 	
		catch (Exception e) 
		{
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
			Globals.Error = true;
			return false;
		}
		// true after a successful transfer, and also when the GK matches neither device type.
		return true;
	}
	
	/**
	 * True only when both static arrays hold at least one non-null UID; after setMehrtuerigkeit
	 * this means the door kept at least one STV and one NT.
	 */
	private static Boolean checkPing()
	{		
		Boolean a = false;
		Boolean b = false;
		for(int x = 0; x <= SCMC20_STV_UID.length -1; x++)
		{
			if(SCMC20_STV_UID[x] != null)
			{

				a = true;
				break;
			}
		}
		
		for(int x = 0; x <= SCMC20_NT_UID.length -1; x++)
		{
			if(SCMC20_NT_UID[x] != null)
			{
				b = true;
				break;
			}
		}
		
		if(a && b)
		{
			return true;
		}
		else
		{
			return false;			
		}	
	}
	
	/**
	 * Requests the three parameters of every position in found_SCMC_Position, in frames of up to
	 * five slots (15 parameters), and returns the M replies of all frames in order. Each frame is
	 * sent up to three times. A frame that stays incomplete makes the result null. An exception
	 * returns whatever complete frames were collected, or null if there were none.
	 */
	private static ArrayList<String[]> readMTelegram(ArrayList<Integer> found_SCMC_Position, int[] SCMC20_UID, int[] TPG_UID, ArrayList<Integer> Parameter_UID1)
	{
		ArrayList<String[]> M_Telegrams = null;
		ArrayList<String[]> Temp = null;
		try 
		{			
			int P_UID = 0;
			String HEX  = "";
			String HEX1 = "";
			String HEX2 = "";
			int int_HEX1 = 0;
			int int_HEX2 = 0;
			
			ResultSet rs = null;
			Statement st = Globals.con.createStatement();
			
			String[] Telegram = null;
			int[] data;
			
			int[] a = new int[3];
			a[0] = TPG_UID[2];
			a[1] = TPG_UID[1];
			a[2] = TPG_UID[0];
			// NTCounter is advanced inside the inner loop for each slot added and stepped back
			// once before the outer loop's own increment, so each position is requested once. With
			// 7 positions, the first frame holds 5 slots and the second holds 2.
			for(int NTCounter = 1; NTCounter <= found_SCMC_Position.size(); NTCounter++)
			{
				ArrayList<Integer> elements = new ArrayList<Integer>();
				// The frame data starts with the value 2, followed by each parameter number as a
				// high and a low byte.
				elements.add(2);
				int row;
				int ParameterCounter = 0;
				
				//Je Speicherplatz werden drei Parameter abgefragt (UID Teil 1, UID Teil 2, Türnummer)
				for(int c = 1; c <= 15; c++)
				{
					row = found_SCMC_Position.get(NTCounter - 1);
					// Positions are one-based and Parameter_UID1 is zero-based. Position 10 reads
					// index 9, which is parameter 220, and the following two requests use 221 and
					// 222.
					P_UID = Parameter_UID1.get(row - 1);
								
					// The number is turned into hex text, widened by fillValue to four characters
					// and split into two bytes; 220, which is hex DC, goes out as 0 and 220.
					HEX = Globals.DecToHex(P_UID);
					HEX = Globals.fillValue(HEX, 4);
					HEX1 = HEX.substring(0, 2);
					HEX2 = HEX.substring(2, 4);
					
					int_HEX1 = Globals.HexToDual(HEX1);
					int_HEX2 = Globals.HexToDual(HEX2);
					
					elements.add(int_HEX1);
					elements.add(int_HEX2);
					
					ParameterCounter++;
					
					P_UID++;
					
					HEX = Globals.DecToHex(P_UID);
					HEX = Globals.fillValue(HEX, 4);
					HEX1 = HEX.substring(0, 2);
					HEX2 = HEX.substring(2, 4);
						
					int_HEX1 = Globals.HexToDual(HEX1);
					int_HEX2 = Globals.HexToDual(HEX2);
						
					elements.add(int_HEX1);
					elements.add(int_HEX2);
						
					ParameterCounter++;
						
					P_UID++;
					
					HEX = Globals.DecToHex(P_UID);
					HEX = Globals.fillValue(HEX, 4);
					HEX1 = HEX.substring(0, 2);
					HEX2 = HEX.substring(2, 4);
					
					int_HEX1 = Globals.HexToDual(HEX1);
					int_HEX2 = Globals.HexToDual(HEX2);
					
					elements.add(int_HEX1);
					elements.add(int_HEX2);
					
					ParameterCounter++;
					
					NTCounter++;
					
					// A frame is closed after 15 parameters (5 slots), or when the positions run
					// out.
					if(ParameterCounter >= 15 || NTCounter > found_SCMC_Position.size())
					{
						break;
					}			
				}
				
				data = new int[elements.size()];
				for(int c = 0; c <= elements.size() - 1; c++)
				{
					data[c] = elements.get(c);
				}	
				
				// Steps back the extra increment so that the outer loop's increment lands on the
				// next unrequested position.
				NTCounter--;
				
				boolean foundAll = false;
				// Each try builds a new frame with a fresh frame counter and records its LFNr in
				// Globals.LFDNr.
				for(int repeat = 1; repeat <= 3; repeat++)
				{
					Globals.incDcwFrameCounter();
					EtmsFrame f = new EtmsFrame(Globals.TLG_G, Globals.dcwFrameCounter);
					f.setAnAdr(SCMC20_UID);
					f.setVonAdr(TPG_UID);
					f.setData(data);
					f.setDoorNumber(1);					
					int counter = 1;	
					boolean Success = false;
					int lfNr = Globals.setTelegramToDb(f, Globals.Computer,counter);
					Globals.LFDNr.add(lfNr);
							
					int time = 0;
					// Waits up to 4000 ms for the direct answer in e_send, sleeping
					// Globals.WaitTime ms while the first token is "empty". A token 9 of 51 sets
					// Success; 4E or any other value leaves it false. If the wait runs out,
					// Success stays false and the try counts as failed.
					while(time < 4000)
					{	
						String Antwort = SQLConnection.getStringValue("SELECT Antwort FROM e_send WHERE LFNr = " + lfNr);
						Antwort = Antwort.trim();
						Telegram = Antwort.split(" ");
						if(Telegram[0].equals("empty"))
						{
							TimeUnit.MILLISECONDS.sleep(Globals.WaitTime);
							time += Globals.WaitTime;
						}
						else
						{
							String text= Telegram[9];
							if(text.equals("51"))
							{
								Success = true;
							}
							else if(text.equals("4E"))
							{
								Success = false;
							}
							break;
						}
					}	
					
					//Wenn das erste Telegramm empfangen wurde, wird überprüft, ob alle M-Telegramme empfangen wurden
					if(Success)
					{
						// After a 51 answer, send_antwort is polled every 100 ms for up to 6000 ms
						// for the replies of this LFNr.
						time = 0;
						int timeOut = 6000;
						int timeIntervall = 100;
						while(foundAll == false && time < timeOut)
						{								
							rs = st.executeQuery("SELECT Count(*) as counter FROM send_antwort WHERE LFNr = " + lfNr);
							if(rs.next())
							{
								counter = rs.getInt("counter");										
							}
							if(counter > 0)
							{
								Temp = null;
								// Temp is rebuilt from all replies on each poll, and only replies
								// with token 9 equal to 4D are kept, so no reply is counted twice.
								rs = st.executeQuery(Globals.getAnswerQuerry(lfNr));
								while(rs.next()) 							
								{						
									String Antwort = rs.getString("Antwort").trim();
									Telegram = Antwort.split(" ");
									String text= Telegram[9];									
									if(text.equals("4D"))
									{
										if(Temp == null)
										{
											Temp = new ArrayList<String[]>();
										}
										Temp.add(Telegram);	
									}
								}									
								foundAll = isM_Telegram_Complete(Temp,ParameterCounter);
							}	
							TimeUnit.MILLISECONDS.sleep(timeIntervall);	
							time += timeIntervall;
						}	
						
						//Wenn alle M-Telegramm empfangen wurden, dann werde diese dem Allgemeinen Array übergeben
						if(foundAll)
						{
							// Only complete frames are appended, so M_Telegrams holds the replies
							// of every frame in request order.
							for(int c = 0; c <= Temp.size() - 1; c++)
							{
								if(M_Telegrams == null)
								{
									M_Telegrams = new ArrayList<String[]>();
								}
								M_Telegrams.add(Temp.get(c));
								String str = String.join(",",Temp.get(c));
								System.out.println(str);
							}
							break;
						}
						else
						{
							System.out.println("Nicht alle M-Telegramme erhalten, Wiederholung");
						}
					}
					// After the third failed try, the statement is closed and null is returned,
					// which drops the replies of earlier frames.
					if(repeat == 3 && foundAll == false)
					{
						M_Telegrams = null;
						if(rs != null) {rs.close();rs = null;}
						if(st != null) {st.close();}
						return M_Telegrams;
					}
				}			
			}
			if(rs != null) {rs.close();rs = null;}
			if(st != null) {st.close();}			
			return M_Telegrams;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		} 
		return M_Telegrams;
	}
	
	/**
	 * Runs the same query as getSCMCFromDB but returns every matching row as a device. It returns
	 * an empty list when nothing matches or on any exception, including a uidCpu shorter than 12
	 * characters.
	 */
	private static List<SCMC_Device> getSCMC(String uidCpu)
	{
		List<SCMC_Device> r = new ArrayList<SCMC_Device>();
		try 
		{	
			PreparedStatement st = Globals.con.prepareStatement("SELECT ausweisdatei.Adresse, parameter.Name, ausweisdatei.uidCpu FROM ausweisdatei INNER JOIN parameter ON ausweisdatei.Adresse = parameter.Adresse WHERE GK = 23 AND ausweisdatei.uidCpu = ?");
			st.setString(1, uidCpu);
			ResultSet rs =st.executeQuery();	  	
		    while (rs.next()) 
		    {
		    	String Name = "";
		    	String u_id = "";
		    	int adresse;
		    	adresse = rs.getInt("Adresse");
		    	Name = rs.getString("Name");
		    	u_id = rs.getString("uidCpu");
		    	u_id=u_id.substring(4,12);   	
		    	SCMC_Device s = new SCMC_Device(adresse, Name + " (UID: " + u_id + ")", u_id);
		    	r.add(s);
		    }	
			if (rs != null)
			{
				rs.close();
				rs = null;
			}						
			if (st != null)
			{st.close();}
			return r;
		} 	
		catch (Exception e) 
		{
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		}
		return r;
	}
	
	/**
	 * Reloads both door lists for SCMC1. It returns -1 when the TPG is not running, a DIP cannot
	 * be read or the controller read fails, -2 when AssignError is set, and 0 otherwise. The list
	 * changes are posted to the FX thread and may run after this method has returned.
	 */
	public static int loadSCMC(KeyValuePair SCMC1, boolean showOKMessage, List<String> Target_Zugeordnet, List<String> Target_Verfuegbar)
	{	
		boolean AssignError = false;
		
		try 
		{	
			// The marks are reset before the snapshots are cleared, so only TRANSFER_NOT_OK marks
			// survive into the reload.
			removeColorAll();
			Transfer.setTransferStatus(true, false, false, true);
			listZDoor.clear();
			listVDoor.clear();	
			
			// A fresh slot list, so SCMC20_Slots holds only this read.
			SCMC20_Slots = new ArrayList<SCMC_MemorySlots>();	
			
			if(Globals.checkTPGIsRunning() == false)
			{
				return -1;
			}
			
			int DIP = 0;
			// The UID/DIP cache is built only when it is empty. A negative DIP for any controller
			// shows message 148 and returns -1; entries added before that point stay in the cache.
			if(SCMC20_UID_DIP.size() <= 0)
			{
				for(int x = 0; x < Globals.MC.cboSCMC20.getItems().size(); x++)
				{
					KeyValuePair k = Globals.MC.cboSCMC20.getItems().get(x);			
					String scmcUid = k.getUid().getDcwUidString();
					DIP = Globals.getDIP_InFirmware(scmcUid);
					
					// Uses the "UID|DIP" form that addDoor splits, and the contains check keeps
					// duplicates out.
					String t = scmcUid + "|" + DIP;
					
					if(DIP < 0)
					{
						Globals.showMessage_InformationShort(148);
						return -1;
					}
					
					if(SCMC20_UID_DIP.contains(t) == false)
					{
						SCMC20_UID_DIP.add(t);
					}
				}
			}
			
			Globals.createStatusEntry(Globals.getText("Text173"), false, false,false);
			
			//Konfigurierte Türen aus der Datenbank holen
			fillDoors_List(Globals.iniLanguage, Globals.Language);
			
			Globals.createStatusEntry(Globals.getText("Text174"), false, false,false);
			Globals.createStatusEntry(Globals.getText("Text175") + " (UID: " + SCMC1.getCpuUidString() + ")", false, false,false);
			Globals.setProgressBarPosition(0.25);
			//Es wird ermittelt welcher Speicherplatz bereits belegt ist.
			int[] TPG_UID = Globals.getTPG_UID(Globals.Computer);
			// readDoorsFromSCMC20 runs on the calling thread and blocks while it polls.
			ArrayList<String> found = readDoorsFromSCMC20(TPG_UID, SCMC1);	
			
			if(found.size() == 1 && found.get(0).equals("-1"))
			{
				Globals.createStatusEntry(Globals.getText("Text267"), false, false,false);
				return -1;
			}
			ArrayList<Integer> move_door = new ArrayList<Integer>();

			Globals.setProgressBarPosition(0.75);
			
			// This runnable is posted after the one from fillDoors_List, and the FX thread runs
			// posted runnables in order, so 'Verfügbar' is already filled when this runs.
			Platform.runLater(() ->
			{
				for(int y = 0; y <= found.size() - 1; y++)
				{
					// Entries have the form "UID|DoorNr|index"; only the UID and the door number
					// are used here.
					String[] v = found.get(y).split("\\|");
					String uid = v[0];
					String DoorNr = v[1];											
					
					String sql = "SELECT ausweisdatei.Adresse FROM ausweisdatei WHERE uidCPU = ? AND subDevice = ?";  	
					PreparedStatement st = null;
					ResultSet rs = null;
					
					try 
					{
						st = Globals.con.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
						// uidCPU is matched with a leading space added, so the stored UIDs are
						// expected in that form, and DoorNr is matched against subDevice.
						st.setString(1, " " + uid);
						st.setInt(2, Integer.parseInt(DoorNr));
						rs =st.executeQuery();
					} 
					catch (SQLException e1) 
					{
						e1.printStackTrace();
						Globals.WriteErrorToLog(e1);
					}		    	    		    
					int RowCount = SQLConnection.getRowCount(rs);		
						
					// No row means the UID and door pair is not in the database; a Text251
					// placeholder with address -1 and GK 0 keeps the door number so it can still
					// be selected for deletion.
					if(RowCount == 0)				//uid-Tür ist nicht in der Datenbank gespeichert
					{										
						System.out.println("Tür unbekannt: " + uid +", adresse:" + -1 + ", DoorNr = " + DoorNr);
						String door_name = Globals.getText("Text251") + " - (UID:" + uid + ")";
						KeyValuePair k1 = new KeyValuePair(-1, door_name, false, 0);	
						int D_Nr = Integer.parseInt(DoorNr);
						k1.setDoorNumber(D_Nr);												
						Globals.MC.lstTuerZugeordnet.getItems().add(k1);						
					}
					else
					{	    	
						
						//Prüfen ob die gefundene Tür für diesen Computer mit LON-Adresse konfiguriert ist
						sql = "SELECT ausweisdatei.Adresse FROM ausweisdatei INNER JOIN parameter ON ausweisdatei.Adresse = parameter.Adresse WHERE uidCPU = ? AND subDevice = ? AND Computer = ? AND LON != ''";  	
						
						try 
						{
							// The first statement is closed before the variable is reused for the
							// computer-specific query.
							st.close();
							st = Globals.con.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
							st.setString(1, " " + uid);
							st.setInt(2, Integer.parseInt(DoorNr));
							st.setString(3, Globals.Computer);
							rs =st.executeQuery();
						} 
						catch (SQLException e1) 
						{
							e1.printStackTrace();
							Globals.WriteErrorToLog(e1);
						}		    	    		    
						RowCount = SQLConnection.getRowCount(rs);
						
						// Exactly one row for this computer with a LON value queues the address in
						// move_door. Two or more rows only log Text262 and list nothing.
						if(RowCount == 1)				//die Tür muss in die Liste 'Zugeordnet' verschoben werden
						{
							int Adresse = 0;
							try 
							{
								if(rs.first())
								{
									Adresse = rs.getInt("Adresse");
								}
							} 
							catch (SQLException e1) 
							{
								e1.printStackTrace();
								Globals.WriteErrorToLog(e1);
							}
							move_door.add(Adresse);
							System.out.println("Tür gefunden: " + uid +", adresse:" + Adresse + ", DoorNr = " + DoorNr);
						}
						else if(RowCount >= 2)
						{
							
							// Text262 gets the UID in place of [a].
							String message =  Globals.getText("Text262");
							message =" -> " + message.replace("[a]",uid);
							Globals.createStatusEntry(message,false,false,false);
						}
						else if(RowCount <= 0)
						{
							// The door is in the database but is not set up with a LON address for
							// this computer. Its placeholder carries the stored GK and the door
							// number.
							System.out.println("Tür inaktiv: " + uid +", adresse:" + -1 + ", DoorNr = " + DoorNr);
							String door_name = Globals.getText("Text299") + " - (UID:" + uid + ")";
							int GK = 0;
							try 
							{
								PreparedStatement stGK = Globals.con.prepareStatement("SELECT ausweisdatei.GK FROM ausweisdatei WHERE uidCPU = ? AND subDevice = ?");
								stGK.setString(1, " " + uid);
								stGK.setInt(2, Integer.parseInt(DoorNr));
								ResultSet rsGK = stGK.executeQuery();
								if(rsGK.next())
								{
									GK = rsGK.getInt("GK");
								}
								rsGK.close();
								stGK.close();
							} 
							catch (SQLException e1) 
							{
								e1.printStackTrace();
								Globals.WriteErrorToLog(e1);
							}
							
							KeyValuePair k1 = new KeyValuePair(-1, door_name, false, GK);	
							k1.setDoorNumber(Integer.parseInt(DoorNr));
													
							Globals.MC.lstTuerZugeordnet.getItems().add(k1);
						}
					}										
					
					try 
					{
						if(st != null) st.close();
					} 
					catch (SQLException e1) 
					{
						e1.printStackTrace();
						Globals.WriteErrorToLog(e1);
					}
				}	
				
				ArrayList<KeyValuePair> remove_items = new ArrayList<KeyValuePair> ();
				
				//Gefundene Türen aus der Liste 'Verfügbar' in die Liste 'Zugeordnet' übernehmen
				for(int y = 0; y <= Globals.MC.lstTuerVerfuegbar.getItems().size() - 1; y++)
				{
					// Every real door in 'Verfügbar' is reset to TRANSFER_NOT_TRANSFERED and added
					// to listZDoor when its address is queued, otherwise to listVDoor.
					// changeSCMC20 later uses these snapshots to count newly assigned doors. Each
					// match removes one occurrence from move_door, so whatever remains afterwards
					// are queued addresses not present in the list.
					int adr = Globals.MC.lstTuerVerfuegbar.getItems().get(y).getAddress();
					if(adr != -1)
					{
						KeyValuePair k1 = Globals.MC.lstTuerVerfuegbar.getItems().get(y);
						k1.setTransferOK(Globals.TRANSFER_NOT_TRANSFERED);
						
						if(move_door.contains(adr))
						{
							Globals.MC.lstTuerZugeordnet.getItems().add(k1);	
							listZDoor.add(k1);
							remove_items.add(k1);
							int index = move_door.indexOf(adr);
							move_door.remove(index);
						}
						else
						{
							listVDoor.add(k1);
						}					
					}
				}
				
				// Moved doors are removed from 'Verfügbar' in a second pass so the indexes of the
				// first loop are not disturbed. Matching uses address and door number, and only
				// the first match per moved door is removed.
				for(int i = 0; i <= remove_items.size() - 1; i++)
				{
					for(int k1 = 0; k1 <= Globals.MC.lstTuerVerfuegbar.getItems().size() - 1; k1++)
					{
						if(Globals.MC.lstTuerVerfuegbar.getItems().get(k1).getAddress() != -1 && Globals.MC.lstTuerVerfuegbar.getItems().get(k1).getAddress() == remove_items.get(i).getAddress() && Globals.MC.lstTuerVerfuegbar.getItems().get(k1).getDoorNumber() == remove_items.get(i).getDoorNumber())
						{
							Globals.MC.lstTuerVerfuegbar.getItems().remove(k1);
							break;
						}
					}
				}				
				
				//Türen, welche nicht gefunden worden, jedoch im SCMC-Controller vorhandend sind in der Liste eintragen
				for(int y = 0; y <= move_door.size() - 1; y++)
				{
					// Addresses confirmed for this computer but missing from 'Verfügbar' are
					// listed as placeholders with address -1. They keep the UID and door number
					// of the address, so deleteSCMCStoragePositions can address their slot.
					System.out.println("Tür in Liste 'Verfügbar' nicht gefunden: adresse:" + move_door.get(y));
					Globals.createStatusEntry("Tür in Liste 'Verfügbar' nicht gefunden: adresse:" + move_door.get(y), false, false, false);
					
					String door_name = Globals.getText("Text299") + " - (Adresse:" + move_door.get(y) + ")";
					KeyValuePair k1 = new KeyValuePair(-1,door_name,false,0);
					// try-with-resources closes the statement. The UID and door number are copied
					// only when a row for the address exists; otherwise the placeholder keeps its
					// defaults.
					try (PreparedStatement ps = Globals.con.prepareStatement("SELECT uidCpu, subDevice FROM ausweisdatei WHERE Adresse = ?"))
					{
						ps.setInt(1, move_door.get(y));
						ResultSet r = ps.executeQuery();
						if(r.next())
						{
							k1.setUid(r.getString(1));
							k1.setDoorNumber(r.getInt(2));
						}
					} 
					catch (SQLException e1) 
					{
						e1.printStackTrace();
						Globals.WriteErrorToLog(e1);
					}
					
					Globals.MC.lstTuerZugeordnet.getItems().add(k1);	
				}
				
				// Doors whose address is in SCMC_Transfer_Error are marked TRANSFER_NOT_OK in both
				// lists, so failures from the last change survive the reload.
				for(int i = 0; i <= Globals.MC.lstTuerZugeordnet.getItems().size() - 1; i++)
				{
					if(SCMC_Transfer_Error.contains(Globals.MC.lstTuerZugeordnet.getItems().get(i).getAddress()))
					{
						Globals.MC.lstTuerZugeordnet.getItems().get(i).setTransferOK(Globals.TRANSFER_NOT_OK);
					}
				}
				
				for(int i = 0; i <= Globals.MC.lstTuerVerfuegbar.getItems().size() - 1; i++)
				{
					if(SCMC_Transfer_Error.contains(Globals.MC.lstTuerVerfuegbar.getItems().get(i).getAddress()))
					{
						Globals.MC.lstTuerVerfuegbar.getItems().get(i).setTransferOK(Globals.TRANSFER_NOT_OK);
					}
					
				}
				
				Globals.MC.lstTuerZugeordnet.refresh();
				Globals.MC.lstTuerVerfuegbar.refresh();
			});
			
				// Runs right after posting, so the bar reaches 1 and success is reported before
				// the FX thread has updated the lists.
				Globals.setProgressBarPosition(1);
				
				if(AssignError)
				{
					Globals.createStatusEntry(Globals.getText("Text278"), false, false,false);
					return -2;
				}
				
				Globals.createStatusEntry(Globals.getText("Text174"), false, false,false);
	
	    		if(showOKMessage)
	    		{
	    			Globals.showMessage_OperationSuccessful();
	    		}		
				return 0;
		} 
		catch (Exception e) 
		{
			// Any exception returns -1 and sets the progress bar to its end.
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
			Globals.setProgressBarPosition(1);
			return -1;
		}
	}
	
	/**
	 * Rebuilds 'Verfügbar' on the FX thread and clears 'Zugeordnet'. It lists doors with GK 20, 21
	 * or 36 that have a UID and are configured for this computer, ordered by name. A door is
	 * listed, and added to Valid_SCMC_Doors, only when its license value is 4 and neuelonadressen
	 * holds a LON address and ProgId for it; other doors are only logged. isLoadingDoors is true
	 * during the rebuild.
	 */
	private static void fillDoors_List(Ini iniLanguage, String Language)
	{
		Platform.runLater(() ->
		{
			try 
			{	
				Valid_SCMC_Doors.clear();
				
				Globals.isLoadingDoors = true;
				Statement st = Globals.con.createStatement();
				String SQL = "";
				
				SQL = "SELECT parameter.Adresse, parameter.Name, ausweisdatei.Lizenz, ausweisdatei.GK, ausweisdatei.uidCpu, deviceSubDoor, subDevice " +
	    			  "FROM ausweisdatei " +
	    			  "INNER JOIN parameter ON ausweisdatei.Adresse = parameter.Adresse " +
	    			  "WHERE (GK = 20 OR GK = 21 OR GK = 36) AND uidCpu != '' AND NOT uidCpu IS NULL " +
	    			  "AND parameter.Computer = '" + Globals.Computer + "' " + 
	    			  "ORDER BY parameter.Name";
				
				ResultSet rs =st.executeQuery(SQL);
				Globals.MC.lstTuerVerfuegbar.getItems().clear();
				Globals.MC.lstTuerZugeordnet.getItems().clear();
							
			    while (rs.next()) 
			    {
			    	String OriginalName = rs.getString("Name");
			    	String Name = OriginalName;
			    	String uidCpu = rs.getString("uidCpu");
			    	int Adresse = rs.getInt("Adresse");
			    	int x = rs.getInt("deviceSubDoor");
			    	int dn =  rs.getInt("subDevice");
			    	int gk = Integer.parseInt(rs.getString("GK")	.trim());		    	
			    	
			    	//Wenn keine UID vorhanden ist, wird der Hinweistext 'Text125' ausgegeben.
			    	if(uidCpu == null || uidCpu.isEmpty())
			    	{
			    		Name += "  -  (" + iniLanguage.get(Language, "Text125") + ")";
			    	}
			    	else
			    	{
			    		Name = Name + "  -  (UID: " + uidCpu + ")";
			    	}
			    	
			    	Lizenz lizenz = new Lizenz(rs.getString("Lizenz"));
					if(lizenz.getValue() == 4)
					{
						//Es wird geprüft ob eine LON-ID vorhanden ist
						
						int i = SQLConnection.getIntValue("SELECT COUNT(*) FROM ausweisdatei INNER JOIN neuelonadressen ON ausweisdatei.Adresse = neuelonadressen.Address WHERE uidCpu = '" + uidCpu + "' AND subDevice = 1 AND LONAdresse != '' AND NOT LONAdresse IS NULL AND ProgId != '' AND NOT ProgId IS NULL AND neuelonadressen.Computer = '" + Globals.Computer + "'");
						
						if(i >= 1)
						{
							KeyValuePair value = new KeyValuePair(Adresse, Name, false, gk);
							value.setDoorCounter(x);	
					    	value.setUid(uidCpu);	    		    	
					    	value.setDoorNumber(dn);
							Globals.MC.lstTuerVerfuegbar.getItems().add(value);
							// TMS_Soft_Door gets the name without the UID suffix and the trimmed
							// UID.
							TMS_Soft_Door tms  = new TMS_Soft_Door(OriginalName,uidCpu.trim(), Adresse, dn);
							Valid_SCMC_Doors.add(tms);
						}
						else
						{
							System.out.println("LON-ID für Adresse " + Adresse + " nicht gefunden");
						}
					}
			    }
				if (rs != null)
				{
					rs.close();
					rs = null;
				}						
				if (st != null)
				{st.close();}
				
				Globals.isLoadingDoors = false;
			} 	
			catch (SQLException e) 
			{
				Globals.isLoadingDoors = false;
				e.printStackTrace();
				Globals.WriteErrorToLog(e);
			}
		});
	}
		
	
	/**
	 * Narrows the NT and STV arrays to the modules of one door of a multi-door unit by setting the
	 * other entries to null. An address below 1, a door counter of 1, or a counter or door number
	 * outside the handled cases leaves the arrays unchanged.
	 */
	private static void setMehrtuerigkeit(int Mehrtuerigkeit , int DoorNr, int Main_AddressInt)
	{
		if(Main_AddressInt >= 1)
		{
			if(Mehrtuerigkeit != 1)			//1: Einfach-Türig
			{
				// Entries kept: for counter 2, door 1 keeps NT 0, 3, 4 and STV 0, 3, and door 2
				// keeps NT 1, 2 and STV 1, 2. For counter 3, door 1 keeps the same as in counter
				// 2, and door n greater than 1 keeps NT n-1 and STV n-1. For counter 4, door 1
				// keeps NT 0, 4 and STV 0, and door n greater than 1 keeps NT n-1 and STV n-1.
				if(Mehrtuerigkeit == 2)
				{
					
					if(DoorNr == 1)
					{
						SCMC20_NT_UID[1] = null;
						SCMC20_NT_UID[2] = null;
						SCMC20_STV_UID[1] = null;
						SCMC20_STV_UID[2] = null;
					}
					else if(DoorNr == 2)
					{
						SCMC20_NT_UID[0] = null;
						SCMC20_NT_UID[3] = null;
						SCMC20_NT_UID[4] = null;
						SCMC20_STV_UID[0] = null;
						SCMC20_STV_UID[3] = null;
					}
				}
				else if(Mehrtuerigkeit == 3)
				{
					if(DoorNr == 1)
					{
						SCMC20_NT_UID[1] = null;
						SCMC20_NT_UID[2] = null;
						SCMC20_STV_UID[1] = null;
						SCMC20_STV_UID[2] = null;
					}
					else if(DoorNr == 2)
					{
						SCMC20_NT_UID[0] = null;
						SCMC20_NT_UID[2] = null;
						SCMC20_NT_UID[3] = null;
						SCMC20_NT_UID[4] = null;
						SCMC20_STV_UID[0] = null;
						SCMC20_STV_UID[2] = null;
						SCMC20_STV_UID[3] = null;
					}
					else if(DoorNr == 3)
					{
						SCMC20_NT_UID[0] = null;
						SCMC20_NT_UID[1] = null;
						SCMC20_NT_UID[3] = null;
						SCMC20_NT_UID[4] = null;
						SCMC20_STV_UID[0] = null;
						SCMC20_STV_UID[1] = null;
						SCMC20_STV_UID[3] = null;
					}
				}
				else if(Mehrtuerigkeit == 4)
				{			
					if(DoorNr == 1)
					{
						SCMC20_NT_UID[1] = null;
						SCMC20_NT_UID[2] = null;
						SCMC20_NT_UID[3] = null;
						SCMC20_STV_UID[1] = null;
						SCMC20_STV_UID[2] = null;
						SCMC20_STV_UID[3] = null;
					}
					else if(DoorNr == 2)
					{
						SCMC20_NT_UID[0] = null;
						SCMC20_NT_UID[2] = null;
						SCMC20_NT_UID[3] = null;
						SCMC20_NT_UID[4] = null;
						SCMC20_STV_UID[0] = null;
						SCMC20_STV_UID[2] = null;
						SCMC20_STV_UID[3] = null;
					}
					else if(DoorNr == 3)
					{
						SCMC20_NT_UID[0] = null;
						SCMC20_NT_UID[1] = null;
						SCMC20_NT_UID[3] = null;
						SCMC20_NT_UID[4] = null;
						SCMC20_STV_UID[0] = null;
						SCMC20_STV_UID[1] = null;
						SCMC20_STV_UID[3] = null;
					}
					else if(DoorNr == 4)
					{
						SCMC20_NT_UID[0] = null;
						SCMC20_NT_UID[1] = null;
						SCMC20_NT_UID[2] = null;
						SCMC20_NT_UID[4] = null;
						SCMC20_STV_UID[0] = null;
						SCMC20_STV_UID[1] = null;
						SCMC20_STV_UID[2] = null;
					}
				}
			}
		}		
	}
	
	/**
	 * True when any selected "UID|DoorNr" entry has the same trimmed UID and door number as Door.
	 * Any exception, such as an entry without "|", is logged and gives false.
	 */
	private static boolean isSelected(String[] Door, ArrayList<String> selected)
	{
		boolean r = false;
		
		try 
		{
			for(int x = 0; x <= selected.size()-1 ; x++)
			{
				String[] door_selected = selected.get(x).split("\\|");
				
				if(Door[0].trim().equals(door_selected[0].trim()))
				{
					if(Door[1].trim().equals(door_selected[1].trim()))
					{
						r = true;						
					}
				}					
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
			r = false;
		}
		
		return r;
	}
	
	/**
	 * Löscht alle im SCMC-Controller gefundenen Türen
	 * @param SCMC1	ausgewählter SCMC-Controller
	 * @param showOKMessage	 wird nicht ausgewertet
	 * @return boolean: 	false - TPG läuft nicht oder es ist ein Fehler aufgetreten
	 */
	public static boolean deleteSCMCStoragePositionsAll(KeyValuePair SCMC1, boolean showOKMessage)
	{
		try
		{
			if(Globals.checkTPGIsRunning() == false)
			{
				return false;
			}
			
			removeColorAll();
			Transfer.setTransferStatus(true, true, true, true);
			Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_DELETESCMC20 ,false ,false , false);
			
			int[] TPG_UID = Globals.getTPG_UID(Globals.Computer);
			
			// The "-1" failure result is not tested here. Its single token has no fourth UID part,
			// so building the frame throws and the catch returns false.
			ArrayList<String> found_adresse=readDoorsFromSCMC20(TPG_UID,SCMC1);
			Globals.setProgressBarPosition(0.5);
			// An empty result returns true without logging the finished line, and the progress bar
			// stays at 0.5.
			if(found_adresse.size() >= 1)
			{						
				for(int x = 0; x <= found_adresse.size() -1; x++)
				{
					String[] Door = found_adresse.get(x).split("\\|");		
					{										
						String[] SCU_UID = Door[0].split(" ");	
						
						int[] data;
						data = new int[6];
		
						// The data holds 0, then the four UID bytes in reverse token order, then
						// the decimal door number. "A1 B2 C3 D4|2|5" gives 0x00, 0xD4, 0xC3, 0xB2,
						// 0xA1, 2.
						data[0] = 0x00;
						data[1] = Integer.parseInt(SCU_UID[3], 16);
						data[2] = Integer.parseInt(SCU_UID[2], 16);
						data[3] = Integer.parseInt(SCU_UID[1], 16);
						data[4] = Integer.parseInt(SCU_UID[0], 16);
						data[5] = Integer.parseInt(Door[1]);
						
						Globals.incDcwFrameCounter();
						
						// A TLG_t frame with a fresh frame counter, sent to the controller from
						// the TPG.
						EtmsFrame etmsTlg = new EtmsFrame(Globals.TLG_t, Globals.dcwFrameCounter);
										
						int[] SCMC20_UID = Globals.getSCMC20UID(SCMC1);
						
						etmsTlg.setAnAdr(SCMC20_UID);
						etmsTlg.setVonAdr(TPG_UID);
						etmsTlg.setData(data);
						etmsTlg.setDoorNumber(1);
						
						int counter = 1;	
						int lfNr = Globals.setTelegramToDb(etmsTlg, Globals.Computer,counter);
						Globals.LFDNr.add(lfNr);		
						ResultSet rs = null;
						Statement st = Globals.con.createStatement();
						String Antwort;
						boolean found = false;
						// Polls e_send for up to 10000 ms in WaitTime steps. Any non-empty answer
						// whose first token is not "empty" ends the wait, and the same deleted
						// entry is logged whether token 9 is 51 or not. With no answer the door is
						// passed over without an entry.
						for(int time = 0;found == false && time < 10000; time +=Globals.WaitTime)					//Um auf das Antworte-Telegramm auf das verschickte Telegramm zu warten
						{
							rs =st.executeQuery("SELECT Antwort FROM e_send WHERE LFNr = " + lfNr);		//Wert, ob der Task in 'e_send' beendet worden ist.			 
							if(SQLConnection.getRowCount(rs) >= 1)
							{
								rs.first();
								Antwort = rs.getString("Antwort");
								Antwort = Antwort.trim();
								if(Antwort.isEmpty() == false)
								{
									String[] Telegram = Antwort.split(" ");
									if(Telegram[0].equals("empty") == false)
									{
										String text= Telegram[9];
										if(text.equals("51"))
										{
											Globals.createStatusEntry(lfNr+"", Globals.PROTOCOL_TXT_SCU_X_DELETED_IN_SCMC.replace("[x]", "(UID: " + SCU_UID[0] + " " + SCU_UID[1] + " " + SCU_UID[2] + " " + SCU_UID[3] + " | " + Door[1] +  ")")  + " (UID: " + SCMC1.getCpuUidString() + ")", etmsTlg.tlg, 0, false, false);
											found = true;
										}
										else
										{
											Globals.createStatusEntry(lfNr+"", Globals.PROTOCOL_TXT_SCU_X_DELETED_IN_SCMC.replace("[x]", "(UID: " + SCU_UID[0] + " " + SCU_UID[1] + " " + SCU_UID[2] + " " + SCU_UID[3] + " | " + Door[1] +  ")") + " (UID: " + SCMC1.getCpuUidString() + ")", etmsTlg.tlg, 0, false, false);
											found = true;
										}																		
									}
								}								
										
							}
							TimeUnit.MILLISECONDS.sleep(Globals.WaitTime);
						}	
						if (rs != null)
						{
							rs.close();
							rs = null;
						}						
						if (st != null)
						{st.close();}							
						// The telegrams are deleted, and a 3000 ms pause comes before the next
						// door.
						Globals.deleteAllTelegramms();
						TimeUnit.MILLISECONDS.sleep(3000);
					}
				}
				Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_PROCESS_FINISHED ,false ,false , false);
				Globals.setProgressBarPosition(1);
				return true;
			}
			else
			{
				return true;
			}				
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
			Globals.Error = true;
			Globals.setProgressBarPosition(1);
			return false;
		}	
	}
	
	/**
	 * Lösche alle ausgewählten Türen der Liste 'Zugeordnet' im SCMC-Controller
	 * @param SCMC1	ausgewählter SCMC-Controller
	 * @param showOKMessage	 wird nicht ausgewertet
	 * @return boolean: 	false - TPG läuft nicht oder es ist ein Fehler aufgetreten
	 */
	public static boolean deleteSCMCStoragePositions(KeyValuePair SCMC1, boolean showOKMessage)
	{
		try
		{
			if(Globals.checkTPGIsRunning() == false)
			{
				return false;
			}
			
			removeColorAll();
			Transfer.setTransferStatus(true, true, true, true);
			Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_DELETESCMC20 ,false ,false , false);
			
			int[] TPG_UID = Globals.getTPG_UID(Globals.Computer);
			
			ArrayList<String> found_adresse=readDoorsFromSCMC20(TPG_UID,SCMC1);
			Globals.setProgressBarPosition(0.5);
			
			// A failed read sets Globals.Error and returns false before anything is deleted.
			if(found_adresse.size() == 1 && found_adresse.get(0).equals("-1"))
			{
				Globals.Error = true;
				Globals.setProgressBarPosition(1);
				return false;
			}
			
			ArrayList<String> selected = new ArrayList<String>();
			// Each selected entry becomes "UID|DoorNr" in the same form as the read result, so
			// isSelected can compare them.
			for(int x = 0; x <= Globals.MC.lstTuerZugeordnet.getSelectionModel().getSelectedItems().size() - 1; x++)
			{
				KeyValuePair k = Globals.MC.lstTuerZugeordnet.getSelectionModel().getSelectedItems().get(x);
				String t = "";
				
				if(k.getAddress() == -1 && k.getValue().contains("(UID:"))
				{
					//Wenn Tür nicht gefunden wurde, dann UID als Wert übergeben
					String v = k.getValue();
					// These placeholders carry their UID only in the display text. The part between
					// "(UID:" and the first ")" is used, so "X - (UID:A1 B2 C3 D4)" gives "A1 B2
					// C3 D4", and isSelected trims it. Placeholders listed by address keep their
					// UID and door number like the doors and take the branch below.
					int start = k.getValue().indexOf("(UID:");
			    	int end = k.getValue().indexOf(")");
			    	v = k.getValue().substring(start + 5, end);
			    	t = v + "|" + k.getDoorNumber();
				}
				else
				{
					// Real doors and address-based placeholders use their stored CPU UID, trimmed,
					// together with their door number.
					t = Globals.MC.lstTuerZugeordnet.getSelectionModel().getSelectedItems().get(x).getCpuUidString().trim() + "|" + Globals.MC.lstTuerZugeordnet.getSelectionModel().getSelectedItems().get(x).getDoorNumber();
				}		
				
				selected.add(t);
			}
					
			if(found_adresse.size() >= 1)
			{						
				for(int x = 0; x <= found_adresse.size() -1; x++)
				{
					String[] Door = found_adresse.get(x).split("\\|");		
					// Only doors that the controller reported and that are selected are deleted;
					// selected doors the controller does not hold are ignored.
					if(isSelected(Door, selected))
					{										
						String[] SCU_UID = Door[0].split(" ");	
				
						int[] data;
						data = new int[6];
		
						// Same frame layout as in deleteSCMCStoragePositionsAll: 0, the UID bytes
						// reversed, then the door number.
						data[0] = 0x00;
						data[1] = Integer.parseInt(SCU_UID[3], 16);
						data[2] = Integer.parseInt(SCU_UID[2], 16);
						data[3] = Integer.parseInt(SCU_UID[1], 16);
						data[4] = Integer.parseInt(SCU_UID[0], 16);
						data[5] = Integer.parseInt(Door[1]);
						
						Globals.incDcwFrameCounter();
						
						EtmsFrame etmsTlg = new EtmsFrame(Globals.TLG_t, Globals.dcwFrameCounter);
										
						int[] SCMC20_UID = Globals.getSCMC20UID(SCMC1);
						
						etmsTlg.setAnAdr(SCMC20_UID);
						etmsTlg.setVonAdr(TPG_UID);
						etmsTlg.setData(data);
						etmsTlg.setDoorNumber(1);
						
						int counter = 1;	
						int lfNr = Globals.setTelegramToDb(etmsTlg, Globals.Computer,counter);
						Globals.LFDNr.add(lfNr);		
						ResultSet rs = null;
						Statement st = Globals.con.createStatement();
						String Antwort;
						boolean found = false;
						// The same 10000 ms wait as in deleteSCMCStoragePositionsAll, with the
						// same entry logged for any answer.
						for(int time = 0;found == false && time < 10000; time +=Globals.WaitTime)					//Um auf das Antworte-Telegramm auf das verschickte Telegramm zu warten
						{
							rs =st.executeQuery("SELECT Antwort FROM e_send WHERE LFNr = " + lfNr);		//Wert, ob der Task in 'e_send' beendet worden ist.			 
							if(SQLConnection.getRowCount(rs) >= 1)
							{
								rs.first();
								Antwort = rs.getString("Antwort");
								Antwort = Antwort.trim();
								if(Antwort.isEmpty() == false)
								{
									String[] Telegram = Antwort.split(" ");
									if(Telegram[0].equals("empty") == false)
									{
										String text= Telegram[9];
										if(text.equals("51"))
										{
											Globals.createStatusEntry(lfNr+"", Globals.PROTOCOL_TXT_SCU_X_DELETED_IN_SCMC.replace("[x]", "(UID: " + SCU_UID[0] + " " + SCU_UID[1] + " " + SCU_UID[2] + " " + SCU_UID[3] + " | " + Door[1] +  ")")  + " (UID: " + SCMC1.getCpuUidString() + ")", etmsTlg.tlg, 0, false, false);
											found = true;
										}
										else
										{
											Globals.createStatusEntry(lfNr+"", Globals.PROTOCOL_TXT_SCU_X_DELETED_IN_SCMC.replace("[x]", "(UID: " + SCU_UID[0] + " " + SCU_UID[1] + " " + SCU_UID[2] + " " + SCU_UID[3] + " | " + Door[1] +  ")") + " (UID: " + SCMC1.getCpuUidString() + ")", etmsTlg.tlg, 0, false, false);
											found = true;
										}																		
									}
								}							
							}
							TimeUnit.MILLISECONDS.sleep(Globals.WaitTime);
						}	
						if (rs != null)
						{
							rs.close();
							rs = null;
						}						
						if (st != null)
						{st.close();}							
						Globals.deleteAllTelegramms();
						TimeUnit.MILLISECONDS.sleep(3000);
					}
				}
				Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_PROCESS_FINISHED ,false ,false , false);
				Globals.setProgressBarPosition(1);
				return true;
			}
			else
			{
				return true;
			}				
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
			Globals.Error = true;
			Globals.setProgressBarPosition(1);
			return false;
		}	
	}
	
	/**
	 * Enables every SCMC control and resets the transfer button text; when called off the FX
	 * thread it reposts itself to that thread.
	 */
	public static void enableAllElements()
	{
		if (!Platform.isFxApplicationThread()) { Platform.runLater(SCMC::enableAllElements); return; }
		Globals.MC.cboSCMC20.setDisable(false);
		Globals.MC.tabSelectDoor.setDisable(false);
		Globals.MC.tabProgrammSettings.setDisable(false);
		Globals.MC.tpTuerVerfuegbar.setDisable(false);
		Globals.MC.tpTuerZugeordnet.setDisable(false);
		Globals.MC.lstTuerVerfuegbar.setDisable(false);
		Globals.MC.lstTuerZugeordnet.setDisable(false);
		Globals.MC.btnTuerAlleNachLinks.setDisable(false);
		Globals.MC.btnTuerAlleNachRechts.setDisable(false);
		Globals.MC.btnTuerMarkierteNachLinks.setDisable(false);
		Globals.MC.btnTuerMarkierteNachRechts.setDisable(false);
		Globals.MC.chkErrorCancel.setDisable(false);
		Globals.MC.lblErrorCancel.setDisable(false);
		Globals.MC.btnUerbertragen.setDisable(false);
		Globals.MC.btnUpdateSCMC20.setDisable(false);
		Globals.MC.btnDeleteSCMC20.setDisable(false);
		Globals.MC.btnDeleteSCMC20All.setDisable(false);
		Globals.MC.btnChangeSCMC20.setDisable(false);
		Globals.MC.setButtonUerbertragenText(false);
	}
	
	/**
	 * Enables only the controls that are usable after loading (refresh, combo box and both tabs)
	 * and disables delete, change and transfer. It has no FX-thread check, so it must be called on
	 * the FX thread.
	 */
	public static void enabledLoadingElements()
	{
		Globals.MC.btnUpdateSCMC20.setDisable(false);
		Globals.MC.btnDeleteSCMC20.setDisable(true);
		Globals.MC.btnDeleteSCMC20All.setDisable(true);
		Globals.MC.btnChangeSCMC20.setDisable(true);	
		Globals.MC.cboSCMC20.setDisable(false);
		Globals.MC.btnUerbertragen.setDisable(true);
		
		Globals.MC.tabSelectDoor.setDisable(false);
		Globals.MC.tabProgrammSettings.setDisable(false);
		
		Globals.MC.setButtonUerbertragenText(false);
	}
	
	/**
	 * Disables all SCMC controls, including both tabs; btnUerbertragen is left as it is.
	 */
	public static void disableAllElements()
	{		
		if (!Platform.isFxApplicationThread()) { Platform.runLater(SCMC::disableAllElements); return; }
		Globals.MC.cboSCMC20.setDisable(true);
		Globals.MC.tpTuerVerfuegbar.setDisable(true);
		Globals.MC.tpTuerZugeordnet.setDisable(true);
		Globals.MC.lstTuerVerfuegbar.setDisable(true);
		Globals.MC.lstTuerZugeordnet.setDisable(true);
		Globals.MC.btnTuerAlleNachLinks.setDisable(true);
		Globals.MC.btnTuerAlleNachRechts.setDisable(true);
		Globals.MC.btnTuerMarkierteNachLinks.setDisable(true);
		Globals.MC.btnTuerMarkierteNachRechts.setDisable(true);
		Globals.MC.chkErrorCancel.setDisable(true);
		Globals.MC.lblErrorCancel.setDisable(true);
		Globals.MC.tabSelectDoor.setDisable(true);
		Globals.MC.tabProgrammSettings.setDisable(true);
		Globals.MC.btnUpdateSCMC20.setDisable(true);
		Globals.MC.btnDeleteSCMC20.setDisable(true);
		Globals.MC.btnDeleteSCMC20All.setDisable(true);
		Globals.MC.btnChangeSCMC20.setDisable(true);
	}
	
	/**
	 * Löscht die Türen aus New_Verfuegbar im SCMC-Controller und überträgt die Türen aus New_Zugeordnet
	 * @param showOKMessage	 wird nicht ausgewertet
	 * @param SCMC_CBO	ausgewählter SCMC-Controller
	 * @param New_Zugeordnet	zu übertragende Türen
	 * @param New_Verfuegbar	zu löschende Türen
	 * @return boolean: 	false - Operation wurde wegen eines Fehlers abgebrochen
	 */
	public static boolean changeSCMC20(boolean showOKMessage, KeyValuePair SCMC_CBO, List<KeyValuePair> New_Zugeordnet, List<KeyValuePair> New_Verfuegbar) 							
	{
		try 
		{	
			int[] TPG_UID = Globals.getTPG_UID(Globals.Computer);
			List<FoundedPing> Ping_Collection = new ArrayList<FoundedPing>();
			// complete_Cancel is read once here for addDoor, while the delete loop and the check
			// after addDoor read the checkbox again.
			boolean complete_Cancel = Globals.MC.chkErrorCancel.isSelected();
			// A fresh failure list, so loadSCMC later marks only the failures of this run.
			SCMC_Transfer_Error = new ArrayList<Integer>();			
			
			// Progress counts the deletions first, then the additions. With 2 deletions and 3
			// additions the labels read 1 and 2 von 5, and addDoor continues with 3 von 5.
			int counterMax = New_Verfuegbar.size() + New_Zugeordnet.size();
			int counterCurrent = 0;
			
			//Türen aus New_Verfuegbar im SCMC-Controller löschen
			for(int i = 0; i <= New_Verfuegbar.size()-1; i++)
			{				
				KeyValuePair k = New_Verfuegbar.get(i);
				counterCurrent++;
				Globals.setProgressLabel(counterCurrent + " von " + counterMax);
				
				// A failed delete logs the finished line and stops the run with false only when
				// the checkbox is set; otherwise the next door follows.
				if(deleteDoor(k,TPG_UID, Ping_Collection) == false)
				{
					Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_PROCESS_FINISHED ,false ,false , false);
					
					if(Globals.MC.chkErrorCancel.isSelected())
					{
						Globals.Error = true;
						return false;
					}
				}	
				
				try 
				{
					// A 5000 ms pause follows every delete, including a failed one.
					TimeUnit.MILLISECONDS.sleep(5000);
				} 
				catch (InterruptedException e)
				{
					e.printStackTrace();
					Globals.WriteErrorToLog(e);
				}				
			}
				
			int[] SCMC20_UID = Globals.getSCMC20UID(SCMC_CBO);	
							
			int[] data;
			data = new int[1];		
			// The TLG_v request uses frame counter 0 instead of incDcwFrameCounter, and also sends
			// 0 as its single data byte.
			int FrameCounter = 0x00;
			data[0] = FrameCounter;							
			
			EtmsFrame f = new EtmsFrame(Globals.TLG_v, FrameCounter);
			f.setAnAdr(SCMC20_UID);
			f.setVonAdr(TPG_UID);
			f.setData(data);
			f.setDoorNumber(1);					
			
			int counter = 1;	
			boolean Success = false;
			int lfNr = Globals.setTelegramToDb(f, Globals.Computer,counter);
			Globals.LFDNr.add(lfNr);
					
			String Telegram[];
			String Antwort;
			String text;
			
			int time = 0;
			// The same 4000 ms wait as in readMTelegram: token 9 of 51 confirms, and anything else
			// or a timeout leaves Success false.
			while(time < 4000)
			{	
				Antwort = SQLConnection.getStringValue("SELECT Antwort FROM e_send WHERE LFNr = " + lfNr);
				Antwort = Antwort.trim();
				Telegram = Antwort.split(" ");
				if(Telegram[0].equals("empty"))
				{
					TimeUnit.MILLISECONDS.sleep(Globals.WaitTime);
					time += Globals.WaitTime;
				}
				else
				{
					text= Telegram[9];
					if(text.equals("51"))
					{
						Success = true;
					}
					else if(text.equals("4E"))
					{
						Success = false;
					}
					break;
				}
			}
			
			//Wenn der SCMC-Controller das Telegramm bestätigt hat
			if(Success)
			{
				//Belegte Speicherplätze ermitteln
				int adresse = SCMC_CBO.getAddress();

				int Counter_Found_SCMC20 = 0;
				//Telegramm aus status_config lesen
				Antwort = SQLConnection.getStringValue("SELECT Telegramm FROM status_config WHERE addressINT = " + adresse);
				Antwort = Antwort.trim();
				Telegram = Antwort.split(" ");	
				
				for(int x = 12 ; x <= 27; x++)
				{
					String HEX = Telegram[x];
					if(HEX.equals("00") == false)
					{
						String Binary = Globals.HexToBinary(HEX);
						
						String t = Binary.substring(0, 2);
						if(t.equals("00") == false)
						{
							Counter_Found_SCMC20++;
						}
						
						t = Binary.substring(2, 4);
						if(t.equals("00") == false)
						{
							Counter_Found_SCMC20++;
						}
						
						t = Binary.substring(4, 6);
						if(t.equals("00") == false)
						{
							Counter_Found_SCMC20++;
						}
						
						t = Binary.substring(6, 8);
						if(t.equals("00") == false)
						{
							Counter_Found_SCMC20++;
						}
					}
				}
				
				//Anzahl der neu zugeordneten Türen ermitteln
				int newDoors = 0;
				
				// New doors are entries in 'Zugeordnet' that are not in the listZDoor snapshot
				// from loadSCMC and are not placeholders with address -1.
				for(int x = 0; x <= Globals.MC.lstTuerZugeordnet.getItems().size() -1; x++)
				{
					if(listZDoor.contains(Globals.MC.lstTuerZugeordnet.getItems().get(x)) == false && Globals.MC.lstTuerZugeordnet.getItems().get(x).getAddress() != -1)
					{
						newDoors++;
					}
				}
				
				//Es können maximal 64 Speicherplätze belegt werden
				if(Counter_Found_SCMC20 + newDoors <= 64)
				{					
					//Türen in den SCMC-Controller übertragen
					if(addDoor(SCMC_CBO, TPG_UID, Ping_Collection, complete_Cancel,New_Zugeordnet,counterCurrent,counterMax) == false)
					{
						// If addDoor fails, the run ends with false only when the checkbox is set
						// at this moment.
						if(Globals.MC.chkErrorCancel.isSelected())
						{
							Globals.Error = true;
							return false;
						}
					}	
				}
				else
				{											
					// With more than 64 slots, for example 60 occupied and 5 new, message 241 is
					// shown, nothing is written, and the method still returns true.
					Globals.showMessage_InformationShort(241);
				}
				return true;
			}	
			else
			{
				// Without a 51 answer, message 184 is shown and false is returned, after the
				// deletions have already been sent.
				Globals.showMessage_InformationShort(184);
				Globals.Error = true;
				return false;
			}
		}
		catch(SQLException e)
		{
			// SQL and other exceptions set Globals.Error but return true, so callers see the
			// failure only through Globals.Error.
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
			Globals.Error = true;
			return true;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
			Globals.Error = true;
			return true;
		}
	}
}
