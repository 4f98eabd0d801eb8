package Main;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.TimeUnit;

public class Doors 
{
	/**
	 * Writes the selected options to the TCU 
	 */
	public static void writeOptions(KeyValuePair Door, int CMD, String NT_Key , int value, int fc, String NT_Name)
	{
		int[] TPG_UID = new int[4];
		
		int[] NTZentraleUID = new int[4];
				
		try 
		{			
			TPG_UID = Globals.getTPG_UID(Globals.Computer);						
			
			NTZentraleUID = Globals.getNTZentraleUID(Door);
			
			// An all-zero central UID aborts before anything is sent or stored.
			if (NTZentraleUID[0] == 0 && NTZentraleUID[1] == 0 && NTZentraleUID[2] == 0 && NTZentraleUID[3] == 0)
			{
				Globals.showMessage_InformationShort(124);
				
				return;				
			}		
			
			int[] data = new int[7];
			
			// The payload is the first three bytes of the TPG UID, the command, the value, then
			// two zero bytes.
			data[0] = TPG_UID[0];
			data[1] = TPG_UID[1];
			data[2] = TPG_UID[2];
			data[3] = CMD;
			data[4] = value;
			data[5] = 0;
			data[6] = 0;
			
			int[] NT_Address = ScuDevice.makeUid4Right(NT_Key);
			
			// The counter is raised before the frame is built, so replies are matched against the
			// current Globals.dcwFrameCounter.
			Globals.incDcwFrameCounter();
        	
			DCWTelegramFrame d = new DCWTelegramFrame(NT_Address, 243, Globals.dcwFrameCounter, 9, data, 0);            	            
        	EtmsFrame f = new EtmsFrame(115, fc);        	        	
        	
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
		
			// The 10000 ms limit counts only the sleeps, not the query time, so the real wait is
			// longer. Globals.WaitTime must be positive or the loop never times out.
			while (err == false && (found == false || ackAvailable == false )&& time < 10000)															    	
        	{        		
				// The ACK must appear in the same poll as the verified answer, because each pass
				// re-reads every reply stored for lfNr. found is not reset, so it stays true once
				// set.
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
						else if (tlg.isSafetyAnswerWith(Globals.dcwFrameCounter) == true)
						{
							// Prüfe UID									
							if (tlg.isUidOk(NT_Address))
							{		
								//Prüfe CRC																	
								String[] Telegram = tlg.getTelegramHex().substring(1).split(" ");
								
								
								int CRC1 = 0;
								// Both checksums cover the tokens from index 13 up to, but not
								// including, the four trailing checksum tokens.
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
								
								
								
								// The last four tokens hold two 16-bit checksums, each stored low
								// byte first. Tokens "34 12" are joined as "12" + "34" and parsed
								// to 0x1234. CRC1 sits at length-4/length-3 and CRC2 at
								// length-2/length-1.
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
							// Any stored frame that is neither an ACK nor a matching safety answer
							// ends the wait as an error.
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
			
			String t = "";
			
			// Only CMD 129 to 136 have a label. Any other command is logged with an empty text
			// after "CMD = n, ".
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

			
			
			if (found)
			{
				Globals.createStatusEntry(String.valueOf(lfNr),
						Globals.PROTOCOL_TXT_DATA_STORED_FOR  + " " + ((KeyValuePair)Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem()).getValue() + " -> CMD = " + CMD + ", " + t,
						f.tlg, 3, true, true);	
				
				// A verified answer is confirmed with a separate DCW acknowledgement. If that
				// fails, the write is reported as not stored.
				MainController.SendResult result = sendWriteDcwAck(NT_Address, Door);
				if (result != MainController.SendResult.OK)
				{
					Globals.createStatusEntry(String.valueOf(lfNr),
							Globals.PROTOCOL_TXT_DATA_STORED_FOR_WRONG  + " " + ((KeyValuePair)Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem()).getValue() + " -> CMD = " + CMD + ", " + t,
							f.tlg, 2, true, true);	
					
					Globals.Error = true;
				}				
			}
			else
			{
				Globals.createStatusEntry(String.valueOf(lfNr),
						Globals.PROTOCOL_TXT_DATA_STORED_FOR_WRONG  + " " + ((KeyValuePair)Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem()).getValue() + " -> CMD = " + CMD + ", " + t,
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
						
			// Stored telegrams are cleared after every run, so the next call's polling does not
			// see these replies.
			Globals.deleteAllTelegramms();
		
			
			
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
			// Exceptions here are only logged. Unlike the password writers, Globals.Error is not
			// set.
			Globals.WriteErrorToLog(e);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Globals.WriteErrorToLog(e);				
		}      
	}	
	
	/**
	 * Writes the new password to the TCU
	 */
	public static int writePwd(String NewPWD, String OldPWD, int[] UID, int fc, String Name, String Key, int CMD)
	{		
		int ret = -1;
		int[] TPG_UID = new int[4];
		int [] scuUid = null;		
		Statement st = null;
		ResultSet rs = null;
		
		try 
		{		
			// The door comes from the door combo box, not from a parameter.
			KeyValuePair Door = (KeyValuePair)Globals.MC.cboTuerauswahl.getValue();
			
			TPG_UID = Globals.getTPG_UID(Globals.Computer);								
			
			scuUid = Globals.getCurrentScuUid(Door);
			// Without an SCU UID the method returns -1 without entering configuration mode.
			if (scuUid == null)
			{
				Globals.showMessage_InformationShort(124);
				return ret;				
			}
						
			int[] NTZentraleUID = Globals.getNTZentraleUID(Door);
			
			// Only a return value of 1 counts as success. Otherwise nothing is written and -1 is
			// returned.
			boolean InConfogurationMode = (Globals.switchIntoConfigurationMode(OldPWD, UID, fc, Name, Key , NTZentraleUID, true) == 1);			
			
			if (InConfogurationMode)
			{
				int[] data = new int[7];
				
				data[0] = TPG_UID[0];
				data[1] = TPG_UID[1];
				data[2] = TPG_UID[2];
				data[3] = CMD;
				// NewPWD must start with six hex characters. For example, "A1B2C3" becomes bytes
				// 161, 178, 195. A shorter or non-hex string throws, which is logged, sets
				// Globals.Error and returns -1.
				data[4] = Integer.parseInt(NewPWD.substring(0,2), 16);
				data[5] = Integer.parseInt(NewPWD.substring(2,4), 16);
				data[6] = Integer.parseInt(NewPWD.substring(4,6), 16);
				
				
				Globals.incDcwFrameCounter();
				
				DCWTelegramFrame d = new DCWTelegramFrame(UID, 243, Globals.dcwFrameCounter, 9, data, 0);            	            
				EtmsFrame f = new EtmsFrame(115, fc);        	        	
				
				// The ETMS frame is addressed to the SCU, while the DCW frame inside it targets
				// UID.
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
				while (err == false && answerAvailable == false && time < 10000)															    	
				{        		
					if (Globals.isAnswer(lfNr, st) != null)
					{
						rs = st.executeQuery(Globals.getAnswerQuerry(lfNr));
						
						while (rs.next())
						{									
							TelegramFrame tlg = Globals.makeTelegram(rs);
							
							// ACKs are not required here. The loop ends on the first verified
							// answer.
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
										// ret becomes 1 as soon as the answer is verified, even if
										// the later acknowledgement fails. That failure shows only
										// in Globals.Error.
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
								// Its number is read from byte 23.
								Globals.createStatusEntry("ERROR: " + Name + " -> ERROR-NR: " +  tlg.getDataStringAt(23, 1),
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
			
			if (InConfogurationMode)
			{
				// The closing frame uses the next function counter, and the increment stays local
				// to this call. Configuration mode is closed even when the write failed.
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
			
			int cmd = Globals.DCW_FIELD_PWD_NT;
			
			// If this fails, nothing is written, Globals.Error is set, and -1 is returned.
			boolean InConfogurationMode = Globals.switchIntoConfigurationMode_II(OldPWD, NT_Address, fc, NT_Name, NT_Key , cmd, NTZentraleUID, TryAgain, false);
			
			
			if (InConfogurationMode == true)
			{
				int[] data = new int[7];
				
				data[0] = TPG_UID[0];
				data[1] = TPG_UID[1];
				data[2] = TPG_UID[2];
				data[3] = CMD;
				// NewPWD needs at least six hex characters, split into three bytes as in writePwd.
				data[4] = Integer.parseInt(NewPWD.substring(0,2), 16);
				data[5] = Integer.parseInt(NewPWD.substring(2,4), 16);
				data[6] = Integer.parseInt(NewPWD.substring(4,6), 16);
				
				Globals.incDcwFrameCounter();
				
				DCWTelegramFrame d = new DCWTelegramFrame(NT_Address, 243, Globals.dcwFrameCounter, 9, data, 0);            	            
				EtmsFrame f = new EtmsFrame(115, fc);        	        	
				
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
				
				// As in writeOptions, both an ACK and a verified answer must arrive in the same
				// poll before the loop ends.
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
			
			
			
			if (InConfogurationMode == true)
			{
				// ret reports only that configuration mode was entered. Whether the password was
				// actually stored shows in Globals.Error.
				ret = 1;
				
				fc = fc + 1;
				
				// The closing frame uses the next function counter. It is sent whether or not the
				// password was accepted.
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
}
