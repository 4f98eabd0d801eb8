package Main;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.ListView;

public class Transfer {
	
	/**
	 * This can be called from any thread, because all control changes are queued onto the FX
	 * thread. The progress bar is always reset to 0 and shown, whatever the flags.
	 */
	public static void setTransferStatus(boolean TransferRunning, boolean UebertragenButtonActivated, boolean ClearProtocol, boolean ClearLabel) {
		Platform.runLater(() -> {
			if (UebertragenButtonActivated) {
				Globals.MC.btnUerbertragen.setDisable(false);
			}
			else {
				Globals.MC.btnUerbertragen.setDisable(true);
			}
			Globals.MC.setButtonUerbertragenText(TransferRunning);
			Globals.MC.pbProgress.setProgress(0);
			Globals.MC.pbProgress.setVisible(true);
			if (ClearProtocol) {
				Globals.MC.txtProtocol.clear();
			}
			if (ClearLabel) {
				Globals.MC.lblProgressLabel.setText("");
			}
		});		
	}
	
	//Gleicht IST-Wert (Vorhanden) mit dem SOLL-Wert (Verfuegbar im NT) ab, um zu entscheiden, ob etwas transferiert werden muss
	private static boolean checkIST_SOLL_TueruebergreifendeZuordnung() {
		//Rückgabewert
		boolean r=false;
		
		//Ist-Zugeordnet mit Soll verlgeichen
		//SOLL IST
		for (int a=0; a<=Globals.MC.lstNTZugeordnetVererbung.getItems().size()-1; a++) {
			// The comparison is positional, so the same items in another order count as a change.
			// The first difference returns true at once.
			KeyValuePair k_new = Globals.MC.lstNTZugeordnetVererbung.getItems().get(a);
			//Pruefen, ob Element in der Liste vorhanden ist
			if (elementExists(Doors.Array_lstNTZugeordnetVererbung,a)==false) {return true;}

			KeyValuePair k_old = Doors.Array_lstNTZugeordnetVererbung.get(a);

			if (k_new.equals(k_old)==false) {return true;}
		}		

		//IST SOLL
		for (int a=0; a<=Doors.Array_lstNTZugeordnetVererbung.size()-1; a++) {
			// This reverse pass catches a stored list longer than the shown one, which the first
			// pass never reaches.
			KeyValuePair k_old = Doors.Array_lstNTZugeordnetVererbung.get(a);
			//Pruefen, ob Element in der Liste vorhanden ist
			if (elementExists(Globals.MC.lstNTZugeordnetVererbung,a)==false) {return true;}
			
			KeyValuePair k_new = Globals.MC.lstNTZugeordnetVererbung.getItems().get(a);

			if (k_old.equals(k_new)==false) {return true;}
		}
		
		//Ist-Verfügbar mit Soll verlgeichen
		//SOLL IST
		for (int a=0; a<=Globals.MC.lstNTVerfuegbarVererbung.getItems().size()-1; a++) {
			KeyValuePair k_new = Globals.MC.lstNTVerfuegbarVererbung.getItems().get(a);
			//Pruefen, ob Element in der Liste vorhanden ist
			if (elementExists(Doors.Array_lstNTVerfuegbarVererbung,a)==false) {return true;}
			
			KeyValuePair k_old = Doors.Array_lstNTVerfuegbarVererbung.get(a);

			if (k_new.equals(k_old)==false) {return true;}
		}		

		//IST SOLL
		for (int a=0; a<=Doors.Array_lstNTVerfuegbarVererbung.size()-1; a++) {
			KeyValuePair k_old = Doors.Array_lstNTVerfuegbarVererbung.get(a);
			//Pruefen, ob Element in der Liste vorhanden ist
			if (elementExists(Globals.MC.lstNTVerfuegbarVererbung,a)==false) {return true;}
			
			KeyValuePair k_new = Globals.MC.lstNTVerfuegbarVererbung.getItems().get(a);

			if (k_old.equals(k_new)==false) {return true;}
		}		
		
		// r is never set, so reaching here means both list pairs match in length and order.
		return r;
	}	
	
	//Gleicht IST-Wert (Vorhanden) mit dem SOLL-Wert (Verfuegbar im NT) ab, um zu entscheiden, ob etwas transferiert werden muss
	private static boolean checkIST_SOLL_NT_Zuordnung() {
		//Rückgabewert
		boolean r=false;
		
		//Ist-Verfügbar mit Soll verlgeichen
		//SOLL IST
		for (int a=0; a<=Globals.MC.lstNTVerfuegbar.getItems().size()-1; a++) {
			// The comparison is positional, so the same items in another order count as a change.
			// The first difference returns true at once.
			KeyValuePair k_new = Globals.MC.lstNTVerfuegbar.getItems().get(a);
			//Pruefen, ob Element in der Liste vorhanden ist
			if (elementExists(Doors.Array_lstNTVerfuegbar,a)==false) {return true;}
			
			KeyValuePair k_old = Doors.Array_lstNTVerfuegbar.get(a);

			if (k_new.equals(k_old)==false) {return true;}
		}		

		//IST SOLL
		for (int a=0; a<=Doors.Array_lstNTVerfuegbar.size()-1; a++) {
			// This reverse pass catches a stored list longer than the shown one, which the first
			// pass never reaches.
			KeyValuePair k_old = Doors.Array_lstNTVerfuegbar.get(a);
			//Pruefen, ob Element in der Liste vorhanden ist
			if (elementExists(Globals.MC.lstNTVerfuegbar,a)==false) {return true;}
			
			KeyValuePair k_new = Globals.MC.lstNTVerfuegbar.getItems().get(a);

			if (k_old.equals(k_new)==false) {return true;}
		}
		

		//Ist-Zugeordnet mit Soll verlgeichen
		//SOLL IST
		for (int a=0; a<=Globals.MC.lstNTZugeordnet.getItems().size()-1; a++) {
			KeyValuePair k_new = Globals.MC.lstNTZugeordnet.getItems().get(a);
			//Pruefen, ob Element in der Liste vorhanden ist
			if (elementExists(Doors.Array_lstNTZugeordnet,a)==false) {return true;}

			KeyValuePair k_old = Doors.Array_lstNTZugeordnet.get(a);

			if (k_new.equals(k_old)==false) {return true;}
		}		

		//IST SOLL
		for (int a=0; a<=Doors.Array_lstNTZugeordnet.size()-1; a++) {
			KeyValuePair k_old = Doors.Array_lstNTZugeordnet.get(a);
			//Pruefen, ob Element in der Liste vorhanden ist
			if (elementExists(Globals.MC.lstNTZugeordnet,a)==false) {return true;}

			KeyValuePair k_new = Globals.MC.lstNTZugeordnet.getItems().get(a);

			if (k_old.equals(k_new)==false) {return true;}
		}
		
		// r is never set, so reaching here means both list pairs match in length and order.
		return r;
	}	
	
	//Prüft, ob an Index i ein Element in der Liste vorhanden ist
	private static boolean elementExists(ListView<KeyValuePair> l, int i) {
		// Returns false only when get throws, i.e. the index is out of range. A null entry at the
		// index still counts as present.
		try {		
			Object o = l.getItems().get(i);
			if (o==null) {
				return true;
			}
			//Element ist vorhanden
			return true;
		}
		catch (Exception e) {
			//Element ist nicht vorhanden
			return false;
		}
	}	
	
	//Prüft, ob an Index i ein Element in der Liste vorhanden ist
	private static boolean elementExists(List<KeyValuePair> l, int i) {
		// Returns false only when get throws, i.e. the index is out of range. A null entry at the
		// index still counts as present.
		try {		
			Object o = l.get(i);
			if (o==null) {
				return true;
			}
			//Element ist vorhanden
			return true;
		}
		catch (Exception e) {
			//Element ist nicht vorhanden
			return false;
		}
	}		
	

	public static void transfer_To_SCMC() {
		// The counts are taken before the connection and selection checks. x is the number of
		// entries in the box, not the selection.
		int x = Globals.MC.cboSCMC20.getItems().size(); //Anzahl-SCMCs
		int a = Globals.MC.lstTuerZugeordnet.getItems().size(); //Anzahl Zugeordnet
		int b = Globals.MC.lstTuerVerfuegbar.getItems().size(); //Anzahl Verfügbar
		
		//Türen in der Liste zugeordnet UND Verfügbar
		List<KeyValuePair> New_Zugeordnet = new ArrayList<KeyValuePair>();
		List<KeyValuePair> New_Verfuegbar = new ArrayList<KeyValuePair>();
		
		// With no connection or no SCMC selected, the method returns without any message.
		if ((Globals.con==null)||(Globals.MC.cboSCMC20.getValue()==null)) {
			return;
		}
		
		//Prüfen, ob TPG-Server läuft
		if (Globals.checkTPGIsRunning()==false) return;		
		
		//TPG-UID holen
		int[] TPG_UID = Globals.getTPG_UID(Globals.Computer);

		KeyValuePair SCMC_CBO = Globals.MC.cboSCMC20.getValue();
		String scmcUid = SCMC_CBO.getUid().getDcwUidString();

		//Prüfen, ob die ausgewählte SCMC verfügbar ist
		if (Globals.isScmcAvailable(TPG_UID, scmcUid)==false) return;
		
		if (x<=0) {
			//Fehler anzeigen
			Globals.alertError(Globals.getText("Text222"));
			return;
		}			
		else if ((a<=0)&&(b<=0)) {
			//Fehler anzeigen
			Globals.alertError(Globals.getText("Text223"));
			return;
		}	else {
			
			//Zugeordnete Türen übernehmen, die noch nicht in der SCMC zugeordnet sind
			for (int i=0; i<=Globals.MC.lstTuerZugeordnet.getItems().size()-1; i++) {
				// Entries with address -1 are never sent. Each picked door is reset to
				// NOT_TRANSFERED, so the checks after the transfer can tell whether it was
				// handled.
				if ((SCMC.listZDoor.contains(Globals.MC.lstTuerZugeordnet.getItems().get(i)) == false) && (Globals.MC.lstTuerZugeordnet.getItems().get(i).getAddress() != -1)) {
					//Transfer-Markierung für Transfer neu setzen
					Globals.MC.lstTuerZugeordnet.getItems().get(i).setTransferOK(Globals.TRANSFER_NOT_TRANSFERED);
					New_Zugeordnet.add(Globals.MC.lstTuerZugeordnet.getItems().get(i));
				}
			}
			
			//Zugeordnete Türen mit fehlgeschlagenem Transfer erneut übernehmen
			for (int i=0; i<=Globals.MC.lstTuerZugeordnet.getItems().size()-1; i++) {
				// Doors left as NOT_OK by an earlier run are retried even if the SCMC lists
				// already hold them. The contains test keeps a door from being queued twice.
				if ((Globals.MC.lstTuerZugeordnet.getItems().get(i).getAddress() != -1)
						&& (Globals.MC.lstTuerZugeordnet.getItems().get(i).getTransferOK() == Globals.TRANSFER_NOT_OK)
						&& (New_Zugeordnet.contains(Globals.MC.lstTuerZugeordnet.getItems().get(i)) == false)) {
					//Transfer-Markierung für Transfer neu setzen
					Globals.MC.lstTuerZugeordnet.getItems().get(i).setTransferOK(Globals.TRANSFER_NOT_TRANSFERED);
					New_Zugeordnet.add(Globals.MC.lstTuerZugeordnet.getItems().get(i));
				}
			}
			
			//Verfügbare Türen übernehmen, die noch nicht in der SCMC als verfügbar geführt sind
			for (int i=0; i<=Globals.MC.lstTuerVerfuegbar.getItems().size()-1; i++) {
				if ((SCMC.listVDoor.contains(Globals.MC.lstTuerVerfuegbar.getItems().get(i)) == false) && (Globals.MC.lstTuerVerfuegbar.getItems().get(i).getAddress() != -1)) {
					//Transfer-Markierung für Transfer neu setzen
					Globals.MC.lstTuerVerfuegbar.getItems().get(i).setTransferOK(Globals.TRANSFER_NOT_TRANSFERED);
					New_Verfuegbar.add(Globals.MC.lstTuerVerfuegbar.getItems().get(i));
				}
			}
			
			//Verfügbare Türen mit fehlgeschlagenem Transfer erneut übernehmen
			for (int i=0; i<=Globals.MC.lstTuerVerfuegbar.getItems().size()-1; i++) {
				if ((Globals.MC.lstTuerVerfuegbar.getItems().get(i).getAddress() != -1)
						&& (Globals.MC.lstTuerVerfuegbar.getItems().get(i).getTransferOK() == Globals.TRANSFER_NOT_OK)
						&& (New_Verfuegbar.contains(Globals.MC.lstTuerVerfuegbar.getItems().get(i)) == false)) {
					//Transfer-Markierung für Transfer neu setzen
					Globals.MC.lstTuerVerfuegbar.getItems().get(i).setTransferOK(Globals.TRANSFER_NOT_TRANSFERED);
					New_Verfuegbar.add(Globals.MC.lstTuerVerfuegbar.getItems().get(i));
				}
			}
			
			//Keine Selektion mehr anzeigen
			SCMC.removeColorAll();

			//Transferstatus setzen
			setTransferStatus(true, true, true, true);
			
			//Controls sperren
			SCMC.disableAllElements();
			
			ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
			// The task is scheduled with a one-second delay and period, but it ends with
			// shutdownNow, so its body runs once. If the transfer throws, its catch sets Error, so
			// the steps after it still give the controls back, report the failure and shut down.
			scheduler.scheduleAtFixedRate(new Runnable() {
				public void run() {
					boolean red = false; //Wird nur auf true gesetzt, wenn eine Tür rot markiert wird
					try {

						//Gefahr-Warnung (DIP 5) zurücksetzen
						Globals.Warning_DIP = false;
						// The warning is cleared before the transfer so that only a warning raised by
						// this run remains.
						Globals.Warning_DIP_Text = "";		
					
						SCMC.changeSCMC20(false, SCMC_CBO, New_Zugeordnet, New_Verfuegbar);		
					
						//SCMC auslesen (Alle CPU/NT-Adressen mit Daten)
						KeyValuePair SCMC_Objet = Globals.MC.cboSCMC20.getValue();
						// The slots are emptied before the read so they hold only what this read
						// finds.
						SCMC.SCMC20_Slots = new ArrayList<>();
					
						ArrayList<String> founded_in_SCMC = SCMC.readDoorsFromSCMC20(TPG_UID, SCMC_Objet);
					
						//Fehlerüberprüfung - Ergebnisse auslesen und alle Schritte auf Erfolg prüfen	
						// A door passes only if all three checks pass: its address is not in
						// SCMC_Transfer_Error, its mark is no longer NOT_TRANSFERED, and the readback
						// test holds. Any failure marks it red and makes the whole run count as
						// failed.
						for (int i=0; i<=New_Zugeordnet.size()-1; i++) {
							boolean Check1_OK = true;
							boolean Check2_OK = true;
							boolean Check3_OK = true;
							KeyValuePair k = New_Zugeordnet.get(i);
							System.out.println(k.getCpuUidString()+"|"+k.getTransferOK());
						
							if (SCMC.SCMC_Transfer_Error.size() >= 1) {
								if (SCMC.SCMC_Transfer_Error.contains(k.getAddress())) {
									//SCMC-Check (Send) nicht OK
									Globals.createStatusEntry("--------- "+Globals.PROTOCOL_TXT_DOOR+" (UID: "+Globals.changeUID(k.getUid().getDcwUidString())+"|"+k.getDoorNumber()+") - Transfer-Check (Send) "+Globals.PROTOCOL_TXT_NOT+" OK", false, false, false);
									Check1_OK=false;
								}		
							}
						
							//Alle Türen müssen den Transfer-Status auf Transfered haben
							if (k.getTransferOK() == Globals.TRANSFER_NOT_TRANSFERED) {
								//Transfer-Check (Start) nicht OK
								Globals.createStatusEntry("--------- "+Globals.PROTOCOL_TXT_DOOR+" (UID: "+Globals.changeUID(k.getUid().getDcwUidString())+"|"+k.getDoorNumber()+") - Transfer-Check (Start) "+Globals.PROTOCOL_TXT_NOT+" OK", false, false, false);
								Check2_OK=false;
							}	
						
							// When the readback is empty, this check is skipped entirely, so no door
							// fails on it.
							if (founded_in_SCMC.size()>=1) {
								// The key is the trimmed CPU UID, a bar and the door number, e.g.
								// "<cpu>|3". existsInSCMC accepts a readback entry that begins with
								// this key and a bar.
								if (existsInSCMC(founded_in_SCMC,k.getUid().getCpuUidString().trim()+"|"+k.getDoorNumber())==false) {
									//SCMC-Check (Read) nicht OK
									Globals.createStatusEntry("--------- "+Globals.PROTOCOL_TXT_DOOR+" (UID: "+Globals.changeUID(k.getUid().getDcwUidString())+"|"+k.getDoorNumber()+") - SCMC-Check "+Globals.PROTOCOL_TXT_NOT+" OK", false, false, false);
									Check3_OK=false;
								}	
							}

							if ((Check1_OK==true) && (Check2_OK==true) && (Check3_OK==true)) {
								MarkGreen(k.getAddress());
								Globals.createStatusEntry("--------- "+Globals.PROTOCOL_TXT_DOOR+" (UID: "+Globals.changeUID(k.getUid().getDcwUidString())+"|"+k.getDoorNumber()+") - Check OK", false, false, false);
							} else { 
								MarkRed(k.getAddress());
								red = true;
							}
						
						} 	
					
						for (int i=0; i<=New_Verfuegbar.size()-1; i++) {
							boolean Check1_OK = true;
							boolean Check2_OK = true;
							boolean Check3_OK = true;
							KeyValuePair k = New_Verfuegbar.get(i);
							System.out.println(k.getCpuUidString()+"|"+k.getTransferOK());
						
							if (SCMC.SCMC_Transfer_Error.size() >= 1) {
								if (SCMC.SCMC_Transfer_Error.contains(k.getAddress())) {
									Globals.createStatusEntry("--------- "+Globals.PROTOCOL_TXT_DOOR+" (UID: "+Globals.changeUID(k.getUid().getDcwUidString())+"|"+k.getDoorNumber()+") - Transfer-Check (Send) "+Globals.PROTOCOL_TXT_NOT+" OK", false, false, false);
									Check1_OK=false;
								}		
							}
						
							//Alle Türen müssen den Transfer-Status auf Transfered haben
							if (k.getTransferOK() == Globals.TRANSFER_NOT_TRANSFERED) {
								Globals.createStatusEntry("--------- "+Globals.PROTOCOL_TXT_DOOR+" (UID: "+Globals.changeUID(k.getUid().getDcwUidString())+"|"+k.getDoorNumber()+") - Transfer-Check (Start) "+Globals.PROTOCOL_TXT_NOT+" OK", false, false, false);
								Check2_OK=false;
							}
						
							if (founded_in_SCMC.size()>=1) {
								// For available doors the test is reversed: finding the door in the
								// readback fails the check.
								if (existsInSCMC(founded_in_SCMC,k.getUid().getCpuUidString().trim()+"|"+k.getDoorNumber())==true) {
									//SCMC-Check (Read) nicht OK
									Globals.createStatusEntry("--------- "+Globals.PROTOCOL_TXT_DOOR+" (UID: "+Globals.changeUID(k.getUid().getDcwUidString())+"|"+k.getDoorNumber()+") - SCMC-Check "+Globals.PROTOCOL_TXT_NOT+" OK", false, false, false);
									Check3_OK=false;
								}	
							}						
						
							if ((Check1_OK==true) && (Check2_OK==true) && (Check3_OK==true)) {
								MarkGreen(k.getAddress());
								Globals.createStatusEntry("--------- "+Globals.PROTOCOL_TXT_DOOR+" (UID: "+Globals.changeUID(k.getUid().getDcwUidString())+"|"+k.getDoorNumber()+") - Check OK", false, false, false);
							} else {
								MarkRed(k.getAddress());
								red = true;
							}
						
						} 	
					
						//Liste aktualisieren
						Platform.runLater(() -> {
							// Only marks on existing items changed, not the lists themselves, so the
							// views are refreshed explicitly on the FX thread.
							Globals.MC.lstTuerZugeordnet.refresh();
							Globals.MC.lstTuerVerfuegbar.refresh();
						});					
					
						// Both lists are rebuilt from the shown lists after the checks, leaving out
						// address -1 and NOT_OK. A door that failed is therefore picked up again as
						// new on the next run.
						SCMC.listVDoor.clear();
						SCMC.listZDoor.clear();
					
						for (int i=0; i<=Globals.MC.lstTuerVerfuegbar.getItems().size()-1; i++) {
							//Nur übernehmen, wenn die Adresse gültig ist
							int adr = Globals.MC.lstTuerVerfuegbar.getItems().get(i).getAddress();
							if (adr!=-1) {
								KeyValuePair k = Globals.MC.lstTuerVerfuegbar.getItems().get(i);
							
								if (Globals.MC.lstTuerVerfuegbar.getItems().get(i).getTransferOK() != Globals.TRANSFER_NOT_OK) {
									SCMC.listVDoor.add(k);
								}	
							}
						}	 
						for (int i=0; i<=Globals.MC.lstTuerZugeordnet.getItems().size()-1; i++) {
							//Nur übernehmen, wenn die Adresse gültig ist
							int adr = Globals.MC.lstTuerZugeordnet.getItems().get(i).getAddress();
							if (adr!=-1) {
								KeyValuePair k = Globals.MC.lstTuerZugeordnet.getItems().get(i);
							
								if (Globals.MC.lstTuerZugeordnet.getItems().get(i).getTransferOK() != Globals.TRANSFER_NOT_OK) {
									SCMC.listZDoor.add(k);
								}	
							} 
						}	
					}
					catch (Exception e) {
						//Ein Fehler gilt als Fehlschlag: unten entsperren, melden und den Thread beenden
						e.printStackTrace();
						Globals.WriteErrorToLog(e);
						Globals.Error = true;
					}

					Globals.setProgressBarPosition(1);

					//Controls entsperren
					SCMC.enableAllElements();
				
					// One red door is enough to report failure, even when Error and cancel are
					// clear.
					if ((Globals.Error==false) && (Globals.MC.cancel==false) && (red==false)) {
						Globals.showMessage_OperationSuccessful();
					}
					else {
						Globals.showMessage_OperationNotSuccessful();					
					}		
				
					//Alle Telegramme loeschen
					Globals.deleteAllTelegramms();
				
					scheduler.shutdownNow();	
				
				}
			}, 1, 1, TimeUnit.SECONDS);		
		} 		
	} 	
	
	
	private static boolean existsInSCMC(ArrayList<String> founded_in_SCMC, String Door) {
		for (int i=0; i<=founded_in_SCMC.size()-1; i++) {
			String t = founded_in_SCMC.get(i);
			// The entry must begin with the key and its bar, so "<cpu>|3" does not match "<cpu>|30|...".
			if (t.startsWith(Door + "|")) {
				//Tür ist in der SCMC vorhanden
				return true;
			}
		}
		//Tür ist nicht in der SCMC vorhanden
		return false;
	}


	/**
	 * Every entry with this address is marked, in both lists, not just the first match.
	 */
	private static void MarkRed(int Adresse) {
		//In der Liste Zugeordnet suchen und Adresse entsprechend markieren
		for (int i=0; i<=Globals.MC.lstTuerZugeordnet.getItems().size()-1; i++) {
			if (Globals.MC.lstTuerZugeordnet.getItems().get(i).getAddress()==Adresse) {
				//Diese Tür wurde nicht erfolgreich geschrieben
				Globals.MC.lstTuerZugeordnet.getItems().get(i).setTransferOK(Globals.TRANSFER_NOT_OK);
			}
		}	
		//In der Liste Verfügbar suchen und Adresse entsprechend markieren
		for (int i=0; i<=Globals.MC.lstTuerVerfuegbar.getItems().size()-1; i++) {
			if (Globals.MC.lstTuerVerfuegbar.getItems().get(i).getAddress()==Adresse) {
				//Diese Tür wurde nicht erfolgreich geschrieben
				Globals.MC.lstTuerVerfuegbar.getItems().get(i).setTransferOK(Globals.TRANSFER_NOT_OK);
			}
		}	
	}


	/**
	 * Every entry with this address is marked, in both lists, not just the first match.
	 */
	private static void MarkGreen(int Adresse) {
		//In der Liste Zugeordnet suchen und Adresse entsprechend markieren
		for (int i=0; i<=Globals.MC.lstTuerZugeordnet.getItems().size()-1; i++) {
			if (Globals.MC.lstTuerZugeordnet.getItems().get(i).getAddress()==Adresse) {
				//Diese Tür wurde erfolgreich geschrieben
				Globals.MC.lstTuerZugeordnet.getItems().get(i).setTransferOK(Globals.TRANSFER_OK);
			}
		}	
		//In der Liste Verfügbar suchen und Adresse entsprechend markieren
		for (int i=0; i<=Globals.MC.lstTuerVerfuegbar.getItems().size()-1; i++) {
			if (Globals.MC.lstTuerVerfuegbar.getItems().get(i).getAddress()==Adresse) {
				//Diese Tür wurde erfolgreich geschrieben
				Globals.MC.lstTuerVerfuegbar.getItems().get(i).setTransferOK(Globals.TRANSFER_OK);
			}
		}		
	}

	public static void transfer_To_Door(boolean showOKMessage) {
		// This catch covers only the synchronous part. Exceptions thrown inside the scheduled
		// tasks never reach it; each task catches its own.
		try {
			KeyValuePair Door = Globals.MC.cboTuerauswahl.getValue();
			
			if ((Globals.con==null)||(Door.getKey()==null)) {
				return;
			}	
			
			//Prüfen, ob Zentrale existiert
			if (Globals.checkZentraleExists(Door)==false) return;
			
			//Prüfen, ob TPG-Server läuft
			if (Globals.checkTPGIsRunning(Door)==false) return;
			
			String uidCpu = Globals.getUID_CPU(Door);			
			String Door_PWD = Globals.getDoorPWD(Door);
			int[] NTZentraleUID = Globals.getNTZentraleUID(Door);
			int[] TPG_UID = Globals.getTPG_UID(Globals.Computer);
			int GK = Globals.getGK(uidCpu);
			
			//Transferieren der PWD
			if (Globals.MC.tabPWD.isSelected()) {
				//Transferstatus setzen
				setTransferStatus(true,true,true,true);
				
				//Controls sperren
				Doors.disableAllElements();
				
				ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
				scheduler.scheduleAtFixedRate(new Runnable() {
					public void run() {   
						try {
							Doors.changePWD(Door_PWD, NTZentraleUID, Door);
						}
						catch (Exception e) {
							//Ein Fehler gilt als Fehlschlag: unten entsperren, melden und den Thread beenden
							e.printStackTrace();
							Globals.WriteErrorToLog(e);
							Globals.Error = true;
						}

						Globals.setProgressBarPosition(1);

						//Controls entsperren
						Doors.enableAllElements(true, Door);

						if ((Globals.Error==false) && (Globals.MC.cancel==false)) {
							Globals.showMessage_OperationSuccessful();
						}
						else {
							Globals.showMessage_OperationNotSuccessful();					
						}	
					
						scheduler.shutdownNow();						
					}
				}, 1, 1, TimeUnit.SECONDS);				
			}			
			//Transferieren (Bezeichnung - "Empfindlichkeit")
			else if (Globals.MC.tabEinstellungen.isSelected()) {
				// check is never cleared, so both validation blocks always run.
				boolean check = true;
				
				if (Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItems().size() <= 0) {
					Globals.Error = true;
					//Meldung anzeigen
					Globals.showMessage_InformationShort(83);
					return;					
				}
				
				//Prüfen, ob alle Felder gefüllt sind
				if (check) {
					// Timer fields are validated only for UP doors.
					if (Door.isUP()) {
						// Numbers are checked here first, so the parseInt calls below cannot
						// throw.
						if (Globals.isNumericInt(Globals.MC.txtWerteTimer1.getText())==false) {
							Globals.Error = true;
							//Meldung anzeigen
							Globals.showMessage_InformationShort(84);
							return;								
						}
						
						// Timer2 is validated only when LizenzID is 3 or higher. Otherwise it
						// stays 0 and is ignored.
						if (Globals.LizenzID >= 3) {
							if (Globals.isNumericInt(Globals.MC.txtWerteTimer2.getText())==false) {
								Globals.Error = true;
								//Meldung anzeigen
								Globals.showMessage_InformationShort(85);
								return;										
							}					
						}
					}
				}
				
				//Prüfen, ob Zahl bis 2 oder über 255 eingegeben wurde
				if (check) {
					if (Door.isUP()) {
						// Both timers must lie within 3..255. For example, 2 and 256 are rejected,
						// while 3 and 255 pass.
						int Timer1 = Integer.parseInt(Globals.MC.txtWerteTimer1.getText());
						int Timer2 = 0;
						if (Globals.LizenzID >= 3) {
							Timer2 = Integer.parseInt(Globals.MC.txtWerteTimer2.getText());	
						}
						//Prüfen, ob Zahl kleiner gleich 2 oder größer 255
						if ((Timer1<=2) || (Timer1>=256)) {
							Globals.Error = true;
							//Meldung anzeigen
							Globals.showMessage_InformationShort(86);
							return;							
						}
						
						if (Globals.LizenzID >= 3) {
							if ((Timer2<=2) || (Timer2>=256)) {
								Globals.Error = true;
								//Meldung anzeigen
								Globals.showMessage_InformationShort(87);
								return;										
							}					
						}						
					}
				}
				
				//Transferstatus setzen
				setTransferStatus(true,true,true,true);
				
				//Controls sperren
				Doors.disableAllElements();		
				
				ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
				scheduler.scheduleAtFixedRate(new Runnable() {
					public void run() {     
						try {
							Doors.changeNTSettings(Door_PWD, NTZentraleUID, Door);
						}
						catch (Exception e) {
							//Ein Fehler gilt als Fehlschlag: unten entsperren, melden und den Thread beenden
							e.printStackTrace();
							Globals.WriteErrorToLog(e);
							Globals.Error = true;
						}

						Globals.setProgressBarPosition(1);

						//Controls entsperren
						Doors.enableAllElements(false, Door);

						if ((Globals.Error==false) && (Globals.MC.cancel==false)) {
							Globals.showMessage_OperationSuccessful();
						}
						else {
							Globals.showMessage_OperationNotSuccessful();					
						}		
					
						scheduler.shutdownNow();						
					}
				}, 1, 1, TimeUnit.SECONDS);					
			}
			//Tür- und NT-Zuordnung ändern
			else if (Globals.MC.tabZuordnungNT.isSelected()) {
				//Prüfen, welche Daten übertragen werden müssen (IST/SOLL-Ermittlung)
				boolean NT_Zuordnung_Changed = checkIST_SOLL_NT_Zuordnung();
				boolean TueruebergreifendeZuordnung_Changed = checkIST_SOLL_TueruebergreifendeZuordnung();
				//Harte Übertragung des NTs (Verfügbar + Zugeordnet)
				//Wird mit dem Setzen des CheckBox chkTransferAllData auf true gesetzt
				if (Globals.MC.chkTransferAllData.isSelected()==true) {
					NT_Zuordnung_Changed=true;
					TueruebergreifendeZuordnung_Changed=true;
				}
				
				//Veränderungen des IST- und SOLL-Wertes für den Thread übernehmen
				boolean NT_Zuordnung=NT_Zuordnung_Changed;
				boolean TueruebergreifendeZuordnung=TueruebergreifendeZuordnung_Changed;
				
				//Keine Daten
				if ((NT_Zuordnung_Changed==false) && (TueruebergreifendeZuordnung_Changed==false)) {
					Globals.Error = true;
					//Meldung anzeigen
					Globals.showMessage_InformationShort(290);
				}
				//Keine STVs
				else {
					int x = Globals.MC.lstSTVs.getItems().size(); //Anzahl-STVs
					int a = Globals.MC.lstNTVerfuegbar.getItems().size(); //Anzahl Verfügbar
					int b = Globals.MC.lstNTZugeordnet.getItems().size(); //Anzahl Zugeordnet
					if (x<=0) {
						Globals.Error = true;
						//Fehler anzeigen
						Globals.alertError(Globals.getText("Text224"));
					}					
					else if ((a<=0)&&(b<=0)) {
						Globals.Error = true;
						//Fehler anzeigen
						Globals.alertError(Globals.getText("Text225"));					
					}
					else {
						//Transferstatus setzen
						setTransferStatus(true,true,true,true);
						
						//Controls sperren
						Doors.disableAllElements();   
						
						ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
						scheduler.scheduleAtFixedRate(new Runnable() {
							public void run() {     
								try {
									// Only GK 20 and DR groups transfer. For any other GK the task
									// still reports success or failure from Error and cancel.
									if (GK == Globals.SCU_UP) {
										UP device = new UP(TPG_UID, Door_PWD, NTZentraleUID,Doors.Door_STV_UID,Doors.Door_NT_UID);	
										device.transfer_NT(Door,showOKMessage,NT_Zuordnung,TueruebergreifendeZuordnung);			
									}		
									else if (Globals.isDr(GK)) {
										DR device = new DR(TPG_UID, Door_PWD, NTZentraleUID,Doors.Door_STV_UID,Doors.Door_NT_UID);
										device.transfer_NT(Door,showOKMessage,NT_Zuordnung,TueruebergreifendeZuordnung);	
									}
								}
								catch (Exception e) {
									//Ein Fehler gilt als Fehlschlag: unten entsperren, melden und den Thread beenden
									e.printStackTrace();
									Globals.WriteErrorToLog(e);
									Globals.Error = true;
								}

								Globals.setProgressBarPosition(1);
							
								//Controls entsperren
								Doors.enableAllElements(false, Door);

								if ((Globals.Error==false) && (Globals.MC.cancel==false)) {
									Globals.showMessage_OperationSuccessful();
								}
								else {
									Globals.showMessage_OperationNotSuccessful();					
								}	
							
								scheduler.shutdownNow();								
							}
						}, 1, 1, TimeUnit.SECONDS);					
					}									
				}
			}		
			//Türen SCMC Zuordnung
			if (Globals.MC.tabZuordnungSCMC.isSelected()) {
				//SCMC Zuordnung
				if (Globals.MC.lstSCMCZugeordnet.getItems().size()>=5) {
					// This tab is tested with its own if, not as part of the chain above. At most
					// four SCMCs may be assigned; five or more are rejected before anything is
					// sent.
					Globals.Error = true;
					//Meldung anzeigen
					Globals.showMessage_InformationShort(131);
					return;
				}

				int a = Globals.MC.lstSCMCZugeordnet.getItems().size(); //Anzahl Zugeordnet
				int b = Globals.MC.lstSCMCVerfuegbar.getItems().size(); //Anzahl Verfuegbar
				int c = Globals.MC.lstSTV_SCMC.getItems().size(); //Anzahl STV
				int d = Globals.MC.lstNT_SCMC.getItems().size(); //Anzahl NT
				if ((a<=0)&&(b<=0)) {
					Globals.Error = true;
					//Fehler anzeigen
					Globals.alertError(Globals.getText("Text222"));
					return;
				}		
				else if ((c<=0)&&(d<=0)) {
					Globals.Error = true;
					//Fehler anzeigen
					Globals.alertError(Globals.getText("Text226"));	
					return;
				}	else {
					//Transferstatus setzen
					setTransferStatus(true,true,true,true);
					
					//Controls sperren
					Doors.disableAllElements();   
					
					ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
					scheduler.scheduleAtFixedRate(new Runnable() {
						public void run()
						{     
							try {
								// The lists are copied inside the task, so they reflect the controls
								// as they are when it runs, one second after the call.
								List<KeyValuePair> STV_Assigned = new ArrayList<KeyValuePair>();
								for (int x = 0; x <= Globals.MC.lstSTV_SCMC.getItems().size()-1; x++) {
									STV_Assigned.add(Globals.MC.lstSTV_SCMC.getItems().get(x));
								}
							
								List<KeyValuePair> NT_Assigned = new ArrayList<KeyValuePair>();
								for (int x = 0; x <= Globals.MC.lstNT_SCMC.getItems().size()-1; x++) {
									NT_Assigned.add(Globals.MC.lstNT_SCMC.getItems().get(x));
								}
							
								List<KeyValuePair> SCMC_Assigned = new ArrayList<KeyValuePair>();
								for (int x = 0; x <= Globals.MC.lstSCMCZugeordnet.getItems().size()-1; x++) {
									SCMC_Assigned.add(Globals.MC.lstSCMCZugeordnet.getItems().get(x));
								}

								boolean r=false;
							
								if (GK == Globals.SCU_UP) {
									UP device = new UP(TPG_UID, Door_PWD, NTZentraleUID,Doors.Door_STV_UID,Doors.Door_NT_UID);	
									r = device.transfer_SCMC(Door,STV_Assigned,NT_Assigned,SCMC_Assigned,Doors.Door_listZSCMC,1,true,true,false);			
								}		
								else if (Globals.isDr(GK)) {
									DR device = new DR(TPG_UID, Door_PWD, NTZentraleUID,Doors.Door_STV_UID,Doors.Door_NT_UID);
									r = device.transfer_SCMC(Door,STV_Assigned,NT_Assigned,SCMC_Assigned,Doors.Door_listZSCMC,1,true,true,false);	
								}

								// Only a successful transfer reloads the door. A failure sets Error,
								// so the failure message is shown.
								if (r==true) {
									//Einlesen des aktuellen Statuses der SCMC zu der Tür
									Doors.loadDoor(Door,false,showOKMessage);		
								}			
								else {
									Globals.Error = true;
								}
							}
							catch (Exception e) {
								//Ein Fehler gilt als Fehlschlag: unten entsperren, melden und den Thread beenden
								e.printStackTrace();
								Globals.WriteErrorToLog(e);
								Globals.Error = true;
							}

							Globals.setProgressBarPosition(1);
						
							//Controls entsperren
							Doors.enableAllElements(false, Door);
		
							if ((Globals.Error==false) && (Globals.MC.cancel==false)) {
								Globals.showMessage_OperationSuccessful();
							}
							else {
								Globals.showMessage_OperationNotSuccessful();					
							}		
						
							scheduler.shutdownNow();	
						}
					}, 1, 1, TimeUnit.SECONDS);						
				}									
			}					
					
		
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		}
	}
}
