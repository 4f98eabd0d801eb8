package Main;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Doors {
	
	public static String[] Door_NT_UID = new String[5];
	
	/**
	 * Tries the load twice. On the first try a failure is logged as "trying again", and on the
	 * second as "unsuccessful".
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
	 * Same two-try pattern as load_SCMC_Table, for an STV table.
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
	 * Sends one table read request to the NT at NT_UID and waits for its answer. The received UID
	 * is stored in the Table slot that belongs to CMD.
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
		
		// Only commands 9 to 12 (SCMC1 to SCMC4) and 18 to 21 (STV1 to STV4) are handled. Any
		// other command leaves t empty and writes no table slot.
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
		// With an empty UID nothing is sent and false is returned.
		if(NT_UID.isEmpty()==false) {
			try{
				TPG_UID = Globals.getTPG_UID(Globals.Computer);
				NTZentraleUID = Globals.getNTZentraleUID(Door);
				
				// An all-zero central UID means none is assigned. Nothing is sent, only
				// information message 124 is shown, and the result stays false.
				if(NTZentraleUID[0]!=0 || NTZentraleUID[1]!=0 || NTZentraleUID[2]!=0 || NTZentraleUID[3]!=0){

				//Telegramm erstellen
				Data[0] = TPG_UID[0];
				Data[1] = TPG_UID[1];
				Data[2] = TPG_UID[2];
				Data[3] = CMD;
				
				// NT_UID must hold at least three space-separated hex bytes. They go into
				// NT_Address in reverse order, so "0A 1B 2C" gives {0x2C, 0x1B, 0x0A} = {44, 27,
				// 10}. A shorter or non-hex value throws, which is caught below and yields false.
				String [] NT = NT_UID.split(" ");
				NT_Address[0] = Integer.parseInt(NT[2],16);
				NT_Address[1] = Integer.parseInt(NT[1],16);
				NT_Address[2] = Integer.parseInt(NT[0],16);
				
				// The counter is raised once and the same value goes to both frames, so the outer
				// and inner frame share one frame number.
				Globals.incDcwFrameCounter();
				dcw_telegram = new DCWTelegramFrame(NT_Address, 195,Globals.dcwFrameCounter,9, Data,0);
				etmsFrame = new EtmsFrame(115,Globals.dcwFrameCounter);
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
				
				// Loops until one poll pass sees both parts of the answer, or 10000 ms of sleep
				// have added up. ack is reset each pass, but FlagS and Telegram are kept once
				// seen. Only sleep time is counted, so with WaitTime 100 there are at most 100
				// passes and the real wait also includes query time.
				while((FlagS==true && ack==true)==false && time<10000){
					ack=false;


					if(Globals.isAnswer(LFNr, st)!=null){
						rs = st.executeQuery(Globals.getAnswerQuerry(LFNr));
						while (rs.next()){
							if(Globals.isAckInSendAnswer(rs)){
								ack = true;
							}else if(Globals.isTlgInSendAnswer(rs)){
								FlagS = true;
								// The first character of the answer is dropped before splitting it
								// into space-separated fields.
								Telegram = rs.getString("Antwort").substring(1).split(" ");
							}
						}

					}
					TimeUnit.MILLISECONDS.sleep(Globals.WaitTime);
					time = time + Globals.WaitTime;
				}
				
				// Success depends only on the telegram answer having arrived, not on the
				// acknowledgement.
				if(FlagS){
					// Answer fields 24 to 26 hold the UID. They are stored in the order 24 25 26
					// but logged as Hex-UID in the order 26 25 24.
					if(Telegram[24]=="" && Telegram[25]=="" && Telegram[26]==""){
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
						// Commands 9 to 12 fill Table[0..3], while 18 to 21 fill Table[1..4], so
						// an STV table needs at least five slots.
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
				// The telegram table is emptied after every exchange, whether or not it succeeded.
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
	 * Checks SCMC positions 0 to 3 across the NT and STV tables that belong together for the given
	 * door layout. Returns false if any position fails testOnlyOneScmc. A Mehrtuerigkeit other
	 * than 1 to 4 returns true without checking.
	 */
	public static boolean checkSCMC_AND_PutInList_SCMC(int Mehrtuerigkeit, int DoorNr, int[] TPG_UID, int gk, KeyValuePair door){ 
		boolean result = true, test=false;
		List<String> t = new ArrayList<>();
		List<String> tuer_uebergreifende_Funktion = new ArrayList<>();
		
		try {
			// The 500 ms pause runs before the tables are read. An interruption is only printed
			// and the check continues.
			TimeUnit.MILLISECONDS.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		for(int j=0; j<=Globals.MC.lstNTZugeordnetVererbung.getItems().size()-1; j++){
			tuer_uebergreifende_Funktion.add(Globals.MC.lstNTZugeordnetVererbung.getItems().get(j).getUid().getCpuUidString());
		}
		
		if(Mehrtuerigkeit == 1){
			for(int i=0; i<=3; i++){
				t=new ArrayList<>();
				// NT0 only takes part when gk is 20. The contains checks keep one copy of an SCMC
				// that several tables report, so the same value counts once.
				if(gk==20){if(Globals.NT0_SCMC_Table[i]!=null && (t.contains(Globals.NT0_SCMC_Table[i]))==false) t.add(Globals.NT0_SCMC_Table[i]);}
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
				isScmcInSCUAvailable(t, test, door, tuer_uebergreifende_Funktion); 

			}


		}else if(Mehrtuerigkeit == 2){
			for(int i=0; i<=3; i++){
				
				if(DoorNr == 1){
					t = new ArrayList<>();
					if(gk==20){if(Globals.NT0_SCMC_Table[i]!=null && (t.contains(Globals.NT0_SCMC_Table[i]))==false) t.add(Globals.NT0_SCMC_Table[i]);}
					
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
				if(gk==20){if(Globals.NT0_SCMC_Table[i]!=null && (t.contains(Globals.NT0_SCMC_Table[i]))==false) t.add(Globals.NT0_SCMC_Table[i]);}
				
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
			t = new ArrayList<>();
			
			for(int i=0; i<=3; i++){
				t.clear();
				if(DoorNr == 1){
					if(gk==20){if(Globals.NT0_SCMC_Table[i]!=null && (t.contains(Globals.NT0_SCMC_Table[i]))==false) t.add(Globals.NT0_SCMC_Table[i]);}
					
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

	private static void alertResetPWD() {
		Globals.alertError(Globals.getText("Text109"));
		
	}
	
	/**
	 * Returns false if uid equals any Door_NT_UID entry. "00 00 00" never matches, so it always
	 * returns true. Null entries do not match, but a null uid throws.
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
	
	
}
