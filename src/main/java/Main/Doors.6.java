package Main;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

public class Doors {

	/**
	 * Slots 0-3 hold NT1-NT4. Slot 4 holds the NT0/DR unit and matches index 4 of the table arrays
	 * built in loadNT.
	 */
	public static String[] Door_NT_UID = new String[5];
	/**
	 * Slots 0-3 hold STV1-STV4. loadSTV skips null slots.
	 */
	public static String[] Door_STV_UID = new String[4];

	/**
	 * Lädt die Parameter für die ausgewählte NT
	 * 
	 * @param gk
	 *            Zu beschreibender GK
	 * 
	 * @return Fehlerflag
	 */
	public static boolean loadNT(int gk) {
		// True means a failed table load or a cancel; false means every visited slot loaded.
		boolean Found_Loading_Error = false;
		KeyValuePair Door = (KeyValuePair) Globals.MC.cboTuerauswahl.getValue();

		int doorNr = Door.getDoorNumber();
		int doorCnt = Door.getDoorCounter();

		// NT0 comes last in both arrays so that i == 4 reaches the same slot as Door_NT_UID[4].
		String[][] nt_tables = { Globals.NT1_Table, Globals.NT2_Table, Globals.NT3_Table, Globals.NT4_Table,
				Globals.NT0_Table };
		String[][] nt_scmc_tables = { Globals.NT1_SCMC_Table, Globals.NT2_SCMC_Table, Globals.NT3_SCMC_Table,
				Globals.NT4_SCMC_Table, Globals.NT0_SCMC_Table };

		boolean isDr = Globals.isDr(gk) ? true : false;
		boolean isUp = (gk == 0x14) ? true : false;

		String description = Globals.NT + " x";
		int index = 0;

		for (int i = 0; i < 5; i++) {
			index = i + 1;
			// For a DR door, slot 5 is visited even when its UID is null or is2Load rejects it.
			if ((Door_NT_UID[i] != null && is2Load(doorCnt, doorNr, index)) || (index == 5 && isDr)) {

				description = Globals.NT + " " + index;
				if (i == 4)
					if (isDr)
						description = "DR";
					else
						description = Globals.getText("Text284");

				// The NT0 slot is listed only for door 1 or when gk is 0x14, but its tables are
				// loaded either way.
				if ((i != 4) || (doorNr == 1) || (isUp && i == 4)) {
					KeyValuePair k = new KeyValuePair(Door_NT_UID[i],
							description + " (UID: " + Globals.changeUID(Door_NT_UID[i]) + ")", false, gk);
					// Bus address per slot: NT1-NT4 map to 0x0C-0x0F and NT0/DR maps to 0x01.
					if(i == 0) k.setDcwAdr("0x0C");
					else if(i == 1) k.setDcwAdr("0x0D");
					else if(i == 2) k.setDcwAdr("0x0E");
					else if(i == 3) k.setDcwAdr("0x0F");
					else if(i == 4) k.setDcwAdr("0x01");
					
					// List items are changed on the JavaFX thread. The same item goes into both
					// lists.
					Platform.runLater(() -> {
						Globals.MC.lstNT_Einstellungen.getItems().add(k);
						Globals.MC.lstNT_SCMC.getItems().add(k);
					});
				} // if

				String text = String.format("--------- (%s) %s", Globals.changeUID(Door_NT_UID[i]), description);
				Globals.createStatusEntry(text, false, false, false);

				boolean isLoadingNT = true;

				// A DR slot reads the four parameter tables with isLoadingNT false and skips the
				// SCMC pages below.
				if (description.equals("DR"))
					isLoadingNT = false;

				// Parameter laden ----------------------------------------------
				if (!load_NT_Table(Door_NT_UID[i], 0x12, Door, nt_tables[i], isLoadingNT))
					Found_Loading_Error = true;

				// Each later table is read only while no error has been seen.
				if (!Found_Loading_Error && !load_NT_Table(Door_NT_UID[i], 0x13, Door, nt_tables[i], isLoadingNT))
					Found_Loading_Error = true;

				if (!Found_Loading_Error && !load_NT_Table(Door_NT_UID[i], 0x14, Door, nt_tables[i], isLoadingNT))
					Found_Loading_Error = true;

				if (!Found_Loading_Error && !load_NT_Table(Door_NT_UID[i], 0x15, Door, nt_tables[i], isLoadingNT))
					Found_Loading_Error = true;

				// Seiteninhalt der SCMC laden -----------------------------------
				if (isLoadingNT) {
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

			// The bar is set to a fixed 0.7 on every pass, not advanced per slot.
			Globals.setProgressBarPosition(0.7);

			// Cancel is checked after every slot, including skipped ones, and is reported as an
			// error.
			if (Globals.MC.cancel) {
				Found_Loading_Error = true;
				break;
			}

		} // for

		return Found_Loading_Error;
	}

	/**
	 * Switches the settings panel between the DR layout and the normal layout. The DR layout needs
	 * a selected entry containing "DR" on the first door of a DR door.
	 */
	private static void setDrComponents() {

		KeyValuePair item = (KeyValuePair) Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem();
		String s = item.getValue();
		KeyValuePair Door = (KeyValuePair) Globals.MC.cboTuerauswahl.getValue();
		if (s.contains("DR") && Door.isDr() && Door.isFirstDoor()) {

			Globals.MC.chkAbschaltenDesNottasters.setVisible(false);
			Globals.MC.chkAlarmsystemModus.setDisable(false);

			// The label text is changed through runLater, while visibility is set directly.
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
		// True means a failed table load or a cancel.
		boolean Found_Loading_Error = false;
		KeyValuePair Door = (KeyValuePair) Globals.MC.cboTuerauswahl.getValue();

		int doorNr = Door.getDoorNumber();
		int doorCnt = Door.getDoorCounter();

		int GK = Door.getGk();

		String modulAdr = "0x00";

		int index = 0;

		String[][] stv_tables = { Globals.STV1_Table, Globals.STV2_Table, Globals.STV3_Table, Globals.STV4_Table };
		String[][] stv_scmc_tables = { Globals.STV1_SCMC_Table, Globals.STV2_SCMC_Table, Globals.STV3_SCMC_Table,
				Globals.STV4_SCMC_Table };

		for (int i = 0; i < 4; i++) {
			index = i + 1;
			if (Door_STV_UID[i] != null && is2Load(doorCnt, doorNr, index)) {

				// i + 4 gives the module address, e.g. i = 0 gives "0x04" and i = 3 gives "0x07".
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

				// Tables 0x00-0x04 fill the parameter table and 0x05-0x08 fill the SCMC table of
				// the same STV. Each runs only while no error has been seen.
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

			Globals.setProgressBarPosition(0.2);

			if (Globals.MC.cancel) {
				Found_Loading_Error = true;
				break;
			}

		} // for

		return Found_Loading_Error;
	}
	
	/**
	 * Sends read command CMD to the NT named by NT_Key and returns one hex token of the answer. It
	 * returns "" on an all-zero central UID, a timeout or an exception.
	 */
	public static String readOptions(KeyValuePair Door, int CMD, String NT_Key, int fc) {
		int[] TPG_UID = new int[4];
		int[] NTZentraleUID = new int[4];

		String result = "";
		try {

			TPG_UID = Globals.getTPG_UID(Globals.Computer);
			NTZentraleUID = Globals.getNTZentraleUID(Door);

			// An all-zero central UID gives no target, so the user is told and nothing is sent.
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
			String[] NT = NT_Key.split(" ");

			// NT_Key holds three space-separated hex bytes in reverse order, e.g. "AA BB CC" gives
			// {0xCC, 0xBB, 0xAA}. Fewer tokens throw and end in the catch with "".
			NT_Address[0] = Integer.parseInt(NT[2], 16);
			NT_Address[1] = Integer.parseInt(NT[1], 16);
			NT_Address[2] = Integer.parseInt(NT[0], 16);

			// The counter is advanced before the frame is built, so this request carries a new
			// number.
			Globals.incDcwFrameCounter();

			DCWTelegramFrame d = new DCWTelegramFrame(NT_Address, 0xC3, Globals.dcwFrameCounter, 0x09, data, 0);

			// Eftms Telegr erstellen
			EtmsFrame f = new EtmsFrame(115, fc);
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
			// Both an ACK and an s-frame whose byte 18 is 0x09 are needed. Polling stops after
			// 10000 ms of summed WaitTime, e.g. 100 polls at 100 ms.
			while ((!s_telegrammAvailable || !ackAvailable) && time < 10000) {
				if (Globals.isAnswer(lfNr, st) != null) {
					rs = st.executeQuery(Globals.getAnswerQuerry(lfNr));
					while (rs.next()) {
						TelegramFrame tlg = Globals.makeTelegram(rs);
						if (tlg.isFrameTyp(Globals.FT_ACK))
							ackAvailable = true;
						else if (tlg.isFrameTyp(Globals.FT_s) && tlg.getIntAt(17 + 1) == 0x09) {
							s_telegrammAvailable = true;
							// substring(1) drops the leading character before splitting, so token
							// indices count from the one after it.
							Telegram = tlg.getTelegramHex().substring(1).split(" ");
						}
					}
				}
				// warte auf Antwort vom TPG bzw. der LT
				TimeUnit.MILLISECONDS.sleep(Globals.WaitTime);
				time += Globals.WaitTime;
			} // Erwartet ACK

			String t = "";
			// CMD values outside 0x01-0x08 leave the protocol text empty.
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
				// 9 + 15 = 24 is the token index of the returned value.
				result = Telegram[9 + 15];

				Globals.createStatusEntry(String.valueOf(lfNr), Globals.PROTOCOL_TXT_LOADED_DATA_FOR + " "
						+ ((KeyValuePair) Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem())
								.getValue()
						+ " -> CMD = " + CMD + ", " + t, f.tlg, 3, true, true);

			} else {
				Globals.createStatusEntry(String.valueOf(lfNr), Globals.PROTOCOL_TXT_LOADED_DATA_FOR_WRONG + " "
						+ ((KeyValuePair) Globals.MC.lstNT_Einstellungen.getSelectionModel().getSelectedItem())
								.getValue()
						+ " -> CMD = " + CMD + ", " + t, f.tlg, 2, true, true);

				// A missing answer sets the global error flag, and the result stays "".
				Globals.Error = true;
			}

			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (st != null)
				st.close();

			// Stored telegrams are cleared whether or not an answer arrived.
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
	 * Sends a DCW frame to the device and waits for both an ACK and a matching safety ACK. Returns
	 * OK or TimeOut, never NotSend.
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

		// Uses the current dcwFrameCounter without advancing it. The same value goes into the
		// EtmsFrame and is checked by isSafetyAck below.
		DCWTelegramFrame d = new DCWTelegramFrame(deviceUid, indexLenght, Globals.dcwFrameCounter, 0x0A, data, gk);

		int[] scuUid = Globals.getCurrentScuUid(door);

		EtmsFrame f = new EtmsFrame(115, Globals.dcwFrameCounter);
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
			// The flags are reset on each poll, so the ACK and the safety ACK must both appear in
			// one query result.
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

				if (ackAvailable && isSafeACK)
					ret = MainController.SendResult.OK;
			}

			TimeUnit.MILLISECONDS.sleep(Globals.WaitTime);

			time += Globals.WaitTime;
			// 12000 ms of summed WaitTime ends the wait with TimeOut.
			if (time >= timeOut)
				ret = MainController.SendResult.TimeOut;
		}

		if (rs != null) {
			rs.close();
			rs = null;
		}
		if (st != null)
			st.close();

		Globals.deleteAllTelegramms();
		return ret;
	}

}
