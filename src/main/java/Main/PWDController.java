/*
 * Controller for a dialog with four STV and five NT hyperlinks that each send the door password to
 * one unit. initialize labels every link and reads the door selected in Globals.MC.cboTuerauswahl.
 * It then sets the DR/UP label from that door's GK and disables links whose UID entry in Doors is
 * null. A click splits that UID into a three-byte address and builds a display name and key. It
 * hands them to saveSTV or saveNT, which check the door, reset Globals.Error and queue the write
 * on the FX thread. A success or failure message follows, chosen from Globals.Error.
 */
package Main;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

public class PWDController implements Initializable {

	String TextFieldGreenCSS = "-fx-text-box-border: #3CB371; -fx-control-inner-background: #98FB98; -fx-focus-color: #FF2020 ; -fx-faint-focus-color: #FF202020 ;";
	String TextFieldRedCSS = "-fx-text-box-border: #DD0021; -fx-control-inner-background: #FF1C3E; -fx-focus-color: #FF2020 ; -fx-faint-focus-color: #FF202020 ;";
	
	/**
	 * clearFields applies this to every link to reset its look.
	 */
	String TextFieldCSS_Original = "-fx-text-box-border: BABABA; -fx-control-inner-background: FFFFFF; -fx-focus-color: #FF2020; -fx-faint-focus-color: #FF202020 ;";
	
	public boolean ChangedPWD = false;

	@FXML
	private GridPane root;
	@FXML
	public Button btnCancel;
	@FXML
	private Label lblZentrale;

	@FXML
	private Hyperlink txtSTV1;
	@FXML
	private Hyperlink txtSTV2;
	@FXML
	private Hyperlink txtSTV3;
	@FXML
	private Hyperlink txtSTV4;

	@FXML
	private Hyperlink txtNT0;
	@FXML
	private Hyperlink txtNT1;
	@FXML
	private Hyperlink txtNT2;
	@FXML
	private Hyperlink txtNT3;
	@FXML
	private Hyperlink txtNT4;

	/**
	 * Links get their text before the door check, so they stay labelled even when the method
	 * returns early on an empty CPU UID, with no link disabled.
	 */
	public void initialize(URL location, ResourceBundle resources) {

		System.out.println("PWDController initialize");
		
		btnCancel.setText(Globals.iniLanguage.get(Globals.Language, "Text120"));
		
		txtSTV1.setText(Globals.iniLanguage.get(Globals.Language, "Text169"));
		txtSTV2.setText(Globals.iniLanguage.get(Globals.Language, "Text169"));
		txtSTV3.setText(Globals.iniLanguage.get(Globals.Language, "Text169"));
		txtSTV4.setText(Globals.iniLanguage.get(Globals.Language, "Text169"));

		txtNT0.setText(Globals.iniLanguage.get(Globals.Language, "Text169"));
		txtNT1.setText(Globals.iniLanguage.get(Globals.Language, "Text169"));
		txtNT2.setText(Globals.iniLanguage.get(Globals.Language, "Text169"));
		txtNT3.setText(Globals.iniLanguage.get(Globals.Language, "Text169"));
		txtNT4.setText(Globals.iniLanguage.get(Globals.Language, "Text169"));

		KeyValuePair Door = Globals.MC.cboTuerauswahl.getValue();
		final String uidCpu = Globals.getUID_CPU(Door);

		if (uidCpu.isEmpty()) {
			Globals.showMessage_InformationShort(Globals.iniLanguage.get(Globals.Language, "Text124"));
			return;
		}
		int GK = Globals.getGK(uidCpu);

		if (Globals.isDr(GK)) {
			lblZentrale.setText("DR:");
		} else {
			lblZentrale.setText("UP:");
		}

		// NT0 maps to index 4 and NT1 to NT4 to indexes 0 to 3, while STV1 to STV4 map to 0 to 3;
		// a null array leaves every link of that group enabled.
		if (Doors.Door_NT_UID != null) {
			if (Doors.Door_NT_UID[4] == null)
				txtNT0.setDisable(true);
			if (Doors.Door_NT_UID[0] == null)
				txtNT1.setDisable(true);
			if (Doors.Door_NT_UID[1] == null)
				txtNT2.setDisable(true);
			if (Doors.Door_NT_UID[2] == null)
				txtNT3.setDisable(true);
			if (Doors.Door_NT_UID[3] == null)
				txtNT4.setDisable(true);
		}

		if (Doors.Door_STV_UID != null) {
			if (Doors.Door_STV_UID[0] == null)
				txtSTV1.setDisable(true);
			if (Doors.Door_STV_UID[1] == null)
				txtSTV2.setDisable(true);
			if (Doors.Door_STV_UID[2] == null)
				txtSTV3.setDisable(true);
			if (Doors.Door_STV_UID[3] == null)
				txtSTV4.setDisable(true);
		}

	}

	@FXML
	void eventbtnCancelClicked() {
		System.out.println("ActionEvent: eventbtnCancelClicked");
		
		// Closes whichever window holds the cancel button.
		Stage stage = (Stage) btnCancel.getScene().getWindow();

		stage.close();
		
	}

	void clearFields() {
		txtSTV1.setStyle(TextFieldCSS_Original);
		txtSTV2.setStyle(TextFieldCSS_Original);
		txtSTV3.setStyle(TextFieldCSS_Original);
		txtSTV4.setStyle(TextFieldCSS_Original);

		txtNT0.setStyle(TextFieldCSS_Original);
		txtNT1.setStyle(TextFieldCSS_Original);
		txtNT2.setStyle(TextFieldCSS_Original);
		txtNT3.setStyle(TextFieldCSS_Original);
		txtNT4.setStyle(TextFieldCSS_Original);
	}

	void saveSTV(int[] STV_Address, String STVName, String STVKey) {

		try {
			// The door is read at click time, and a false checkTPGIsRunning ends the call without
			// a message.
			KeyValuePair Door = Globals.MC.cboTuerauswahl.getValue();
			if (!Globals.checkTPGIsRunning(Door))
				return;

			// Error is reset before the write is queued, so the final message reflects only this
			// write.
			Globals.Error = false;
			
			Globals.clearProtocol();
			
			// Runnables posted with runLater run in posting order, so the header entry is logged
			// before the write and its finish entry.
			Platform.runLater(() -> {
				Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_CHANGE_PWD, false, false, false);
			});
			

			Platform.runLater(() -> {
				String newPWD = Globals.getDoorPWD(Door);
				Doors.writePWD_STV(Door, Globals.DCW_FIELD_PWD_STV, STV_Address, newPWD, 0, Globals.DEFAULT_PWD, STVName, STVKey, false);
				Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_FINISHED_SENDING_DATA, false, false, false);
				if (!Globals.Error)
					Globals.showMessage_OperationSuccessful();
				else
					Globals.showMessage_OperationNotSuccessful();

			});

		} catch (Exception e) {
			// This catch covers only failures before queuing; exceptions inside the lambdas happen
			// later, outside this try.
			e.printStackTrace();
			Globals.WriteErrorToLog(e);

			Globals.showMessage_WarningBig(e.toString());
		}

	}

	@FXML
	void eventSTV1Clicked() {
		String[] Telegram = null;

		// The UID is space-separated hex and is stored reversed, e.g. "A1 B2 C3" gives address
		// {0xC3, 0xB2, 0xA1}, i.e. {195, 178, 161}.
		Telegram = Doors.Door_STV_UID[0].split(" ");
		int[] STV_Address = new int[3];
		STV_Address[0] = Integer.parseInt(Telegram[2], 16);
		STV_Address[1] = Integer.parseInt(Telegram[1], 16);
		STV_Address[2] = Integer.parseInt(Telegram[0], 16);
		String uid = Globals.changeUID(Doors.Door_STV_UID[0]);
		// STV1 to STV4 send keys "0x04" to "0x07" with UID indexes 0 to 3.
		saveSTV(STV_Address, Globals.STV + "1" + " (UID:" + uid + ")", "0x04");
	}

	@FXML
	void eventSTV2Clicked() {
		String[] Telegram = null;

		Telegram = Doors.Door_STV_UID[1].split(" ");
		int[] STV_Address = new int[3];
		STV_Address[0] = Integer.parseInt(Telegram[2], 16);
		STV_Address[1] = Integer.parseInt(Telegram[1], 16);
		STV_Address[2] = Integer.parseInt(Telegram[0], 16);
		String uid = Globals.changeUID(Doors.Door_STV_UID[1]);
		saveSTV(STV_Address, Globals.STV + "2" + " (UID:" + uid + ")", "0x05");

	}

	@FXML
	void eventSTV3Clicked() {
		String[] Telegram = null;

		Telegram = Doors.Door_STV_UID[2].split(" ");
		int[] STV_Address = new int[3];
		STV_Address[0] = Integer.parseInt(Telegram[2], 16);
		STV_Address[1] = Integer.parseInt(Telegram[1], 16);
		STV_Address[2] = Integer.parseInt(Telegram[0], 16);
		String uid = Globals.changeUID(Doors.Door_STV_UID[2]);
		saveSTV(STV_Address, Globals.STV + "3" + " (UID:" + uid + ")", "0x06");

	}

	@FXML
	void eventSTV4Clicked() {
		String[] Telegram = null;

		Telegram = Doors.Door_STV_UID[3].split(" ");
		int[] STV_Address = new int[3];
		STV_Address[0] = Integer.parseInt(Telegram[2], 16);
		STV_Address[1] = Integer.parseInt(Telegram[1], 16);
		STV_Address[2] = Integer.parseInt(Telegram[0], 16);
		String uid = Globals.changeUID(Doors.Door_STV_UID[3]);
		saveSTV(STV_Address, Globals.STV + "4" + " (UID:" + uid + ")", "0x07");

	}

	/**
	 * Same flow as saveSTV, but through writePWD_NT and DCW_FIELD_PWD_NT.
	 */
	void saveNT(int[] NT_Address, String NTName, String NTKey) {

		try {
			KeyValuePair Door = Globals.MC.cboTuerauswahl.getValue();
			if (!Globals.checkTPGIsRunning(Door))
				return;

			Globals.Error = false;
			
			Globals.clearProtocol();
			
			Platform.runLater(() -> {
				Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_CHANGE_PWD, false, false, false);
			});

			Platform.runLater(() -> {
				String newPWD = Globals.getDoorPWD(Door);
				Doors.writePWD_NT(Door, Globals.DCW_FIELD_PWD_NT, NT_Address, newPWD, 0, Globals.DEFAULT_PWD, NTName, NTKey, false);
				Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_FINISHED_SENDING_DATA, false, false, false);
				if (!Globals.Error)
					Globals.showMessage_OperationSuccessful();
				else
					Globals.showMessage_OperationNotSuccessful();
			});

		} catch (Exception e) {
			e.printStackTrace();
			Globals.WriteErrorToLog(e);

			Globals.showMessage_WarningBig(e.toString());
		}

	}

	@FXML
	void eventNT0Clicked() {
		int[] NT_Address = new int[3];
		// NT0 reads index 4, the same entry initialize checks to disable it.
		String[] NT = Doors.Door_NT_UID[4].split(" ");
		NT_Address[0] = Integer.parseInt(NT[2], 16);
		NT_Address[1] = Integer.parseInt(NT[1], 16);
		NT_Address[2] = Integer.parseInt(NT[0], 16);

		String uid = Globals.changeUID(Doors.Door_NT_UID[4]);
		// NT0 uses key "0x01", while NT1 to NT4 use "0x0C" to "0x0F" with indexes 0 to 3.
		saveNT(NT_Address, Globals.NT + "0" + " (UID:" + uid + ")", "0x01");
	}

	@FXML
	void eventNT1Clicked() {
		int[] NT_Address = new int[3];
		String[] NT = Doors.Door_NT_UID[0].split(" ");
		NT_Address[0] = Integer.parseInt(NT[2], 16);
		NT_Address[1] = Integer.parseInt(NT[1], 16);
		NT_Address[2] = Integer.parseInt(NT[0], 16);

		String uid = Globals.changeUID(Doors.Door_NT_UID[0]);
		saveNT(NT_Address, Globals.NT + "1" + " (UID:" + uid + ")", "0x0C");
	}

	@FXML
	void eventNT2Clicked() {
		int[] NT_Address = new int[3];
		String[] NT = Doors.Door_NT_UID[1].split(" ");
		NT_Address[0] = Integer.parseInt(NT[2], 16);
		NT_Address[1] = Integer.parseInt(NT[1], 16);
		NT_Address[2] = Integer.parseInt(NT[0], 16);

		String uid = Globals.changeUID(Doors.Door_NT_UID[1]);
		saveNT(NT_Address, Globals.NT + "2" + " (UID:" + uid + ")", "0x0D");
	}

	@FXML
	void eventNT3Clicked() {
		int[] NT_Address = new int[3];
		String[] NT = Doors.Door_NT_UID[2].split(" ");
		NT_Address[0] = Integer.parseInt(NT[2], 16);
		NT_Address[1] = Integer.parseInt(NT[1], 16);
		NT_Address[2] = Integer.parseInt(NT[0], 16);

		String uid = Globals.changeUID(Doors.Door_NT_UID[2]);
		saveNT(NT_Address, Globals.NT + "3" + " (UID:" + uid + ")", "0x0E");
	}

	@FXML
	void eventNT4Clicked() {
		int[] NT_Address = new int[3];
		String[] NT = Doors.Door_NT_UID[3].split(" ");
		NT_Address[0] = Integer.parseInt(NT[2], 16);
		NT_Address[1] = Integer.parseInt(NT[1], 16);
		NT_Address[2] = Integer.parseInt(NT[0], 16);

		String uid = Globals.changeUID(Doors.Door_NT_UID[3]);
		saveNT(NT_Address, Globals.NT + "4" + " (UID:" + uid + ")", "0x0F");
	}
}
