/*
 * Loads the protocol texts and control captions from Globals, sets up the transfer lists and
 * listeners, and starts the idle timer once FXMLLoader has injected the controls. Buttons then
 * hand work to Doors, SCMC and Transfer. Door loads and SCMC20 jobs run on their own threads and
 * post their results back to the FX thread with Platform.runLater. The cancel flag and
 * transferRunning are shared between those threads and the FX thread, which is why both are
 * volatile. While a job runs, a second click on btnUerbertragen only sets cancel and starts
 * nothing new. The list buttons move KeyValuePair entries between paired list views.
 */
package Main;

import java.net.URL;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.PasswordField;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.stage.Modality;
import javafx.stage.Stage;

/**
 * Controller of the main window (Main.fxml): the door tab, the SCMC20 tab and the settings tab
 * above, the protocol below. Other classes reach it through Globals.MC.
 */
public class MainController implements Initializable {

	/** Result of a telegram that waits for the DCW acknowledgement */
	public enum SendResult { NotSend, OK, TimeOut }

	/** Set by the user's stop (btnUerbertragen while a job runs), read by every worker loop */
	public volatile boolean cancel = false;

	/** Written and read by the ping code */
	public volatile boolean FoundAtLeastOneDevice = false;

	/** true while btnUerbertragen shows its stop caption */
	private volatile boolean transferRunning = false;

	@FXML public GridPane root;
	@FXML public SplitPane Split;
	@FXML public TextArea txtProtocol;
	@FXML public ProgressBar pbProgress;
	@FXML public Label lblProgressLabel, lblInfoM, lblErrorCancel, lblWerteTimer1, lblWerteTimer2;
	@FXML public Label lblTuerauswahl, lblSCMC20, lblSTVs, lblNTVerfuegbar, lblNTZugeordnet, lblNTZugeordnetVererbung;
	@FXML public Label lblSTV_SCMC, lblNT_SCMC, lblSCMCVerfuegbar, lblSCMCZugeordnet, lblPWD1, lblPWD2;

	/**
	 * Both combos fire value listeners, registered in initialize, that prepare the tab for the
	 * chosen door or SCMC20.
	 */
	@FXML public ComboBox<KeyValuePair> cboTuerauswahl, cboSCMC20;

	/**
	 * The lists come in available/assigned pairs, and the move buttons shift KeyValuePair entries
	 * between each pair through moveAll and moveSelected.
	 */
	@FXML public ListView<KeyValuePair> lstSTVs, lstNTVerfuegbar, lstNTZugeordnet, lstNTVerfuegbarVererbung, lstNTZugeordnetVererbung;
	@FXML public ListView<KeyValuePair> lstNT_Einstellungen, lstNT_SCMC, lstSTV_SCMC, lstSCMCVerfuegbar, lstSCMCZugeordnet;
	@FXML public ListView<KeyValuePair> lstTuerVerfuegbar, lstTuerZugeordnet;

	@FXML public TabPane tabStripMain, tabStripDoorSelection;
	@FXML public Tab tabSelectDoor, tabSelectSCMC20, tabProgrammSettings;
	@FXML public Tab tabZuordnungNT, tabZuordnungSCMC, tabEinstellungen, tabPWD;
	@FXML public TitledPane tpNTVerfuegbarVererbung, tpTuerVerfuegbar, tpTuerZugeordnet;

	@FXML public CheckBox chkAutomatischeWiederverriegelung, chkAbschaltenDesNottasters, chkAlarmsystemModus;
	@FXML public CheckBox chkEingangAlarmsystem, chkEinfacheVerzoegerung, chkZweifacheVerzoegerung;
	@FXML public CheckBox chkErrorCancel, chkTransferAllData, chkShowPWD;

	@FXML public NumericField txtWerteTimer1, txtWerteTimer2;
	/**
	 * Each password field has a plain TextField twin; chkShowPWD shows one of the two and copies
	 * the text across so both hold the same value.
	 */
	@FXML public PasswordField txtPWD1, txtPWD2;
	@FXML public TextField txtPWD1ST, txtPWD2ST;
	@FXML public Hyperlink LinkNewPWD, LinkResetPWD;

	@FXML public Button btnUerbertragen, btnUpdateDoor, btnSTVUndNTLesen, btnAnzahlTuerenUebernehmen, btnAllocationTable, btnSetPWD;
	@FXML public Button btnNTAlleNachRechts, btnNTAlleNachLinks, btnMarkierteNachRechtsVererbung, btnMarkierteNachLinksVererbung;
	@FXML public Button btnSCMCAlleNachRechts, btnSCMCAlleNachLinks, btnSCMCMarkierteNachRechts, btnSCMCMarkierteNachLinks;
	@FXML public Button btnUpdateSCMC20, btnDeleteSCMC20, btnDeleteSCMC20All, btnChangeSCMC20;
	@FXML public Button btnTuerAlleNachRechts, btnTuerAlleNachLinks, btnTuerMarkierteNachRechts, btnTuerMarkierteNachLinks;
	@FXML public Button btnDatabaseConnection;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		// The protocol texts are fetched by key and stored in Globals here, so they are set only
		// once this controller has been initialized.
		Globals.NT = Globals.getText("NT");
		Globals.STV = Globals.getText("STV");
		Globals.PROTOCOL_TXT_ADD = Globals.getText("PROTOCOL_TXT_ADD");
		Globals.PROTOCOL_TXT_REMOVE = Globals.getText("PROTOCOL_TXT_REMOVE");
		Globals.PROTOCOL_TXT_CHANGE_STV = Globals.getText("PROTOCOL_TXT_CHANGE_STV");
		Globals.PROTOCOL_TXT_CHANGE_SCMC = Globals.getText("PROTOCOL_TXT_CHANGE_SCMC");
		Globals.PROTOCOL_TXT_VERERBUNG = Globals.getText("PROTOCOL_TXT_VERERBUNG");
		Globals.PROTOCOL_TXT_DELETESCMC20 = Globals.getText("PROTOCOL_TXT_DELETESCMC20");
		Globals.PROTOCOL_TXT_NO_VERERBUNG = Globals.getText("PROTOCOL_TXT_NO_VERERBUNG");
		Globals.PROTOCOL_TXT_NO_SCMC20 = Globals.getText("PROTOCOL_TXT_NO_SCMC20");
		Globals.PROTOCOL_TXT_DIP = Globals.getText("PROTOCOL_TXT_DIP");
		Globals.PROTOCOL_TXT_CHANGE_NT = Globals.getText("PROTOCOL_TXT_CHANGE_NT");
		Globals.PROTOCOL_TXT_PWD_RECHANGE = Globals.getText("PROTOCOL_TXT_PWD_RECHANGE");
		Globals.PROTOCOL_TXT_ENOUGH_FREE_SPACE = Globals.getText("PROTOCOL_TXT_ENOUGH_FREE_SPACE");
		Globals.PROTOCOL_TXT_CLOSE_CONFIGURATIONMODE = Globals.getText("PROTOCOL_TXT_CLOSE_CONFIGURATIONMODE");
		Globals.PROTOCOL_TXT_GOTO_CONFIGURATIONMODE = Globals.getText("PROTOCOL_TXT_GOTO_CONFIGURATIONMODE");
		Globals.PROTOCOL_TXT_SCU_DELETED_IN_SCMC = Globals.getText("PROTOCOL_TXT_SCU_DELETED_IN_SCMC");
		Globals.PROTOCOL_TXT_SCU_X_CHANGED_IN_SCMC = Globals.getText("PROTOCOL_TXT_SCU_X_CHANGED_IN_SCMC");
		Globals.PROTOCOL_TXT_SCU_X_DELETED_IN_SCMC = Globals.getText("PROTOCOL_TXT_SCU_X_DELETED_IN_SCMC");
		Globals.PROTOCOL_TXT_SCU_X_NOT_CHANGED_IN_SCMC = Globals.getText("PROTOCOL_TXT_SCU_X_NOT_CHANGED_IN_SCMC");
		Globals.PROTOCOL_TXT_SCU_NOT_DELETED_IN_SCMC = Globals.getText("PROTOCOL_TXT_SCU_NOT_DELETED_IN_SCMC");
		Globals.PROTOCOL_TXT_REGISTER_ON_SCMC = Globals.getText("PROTOCOL_TXT_REGISTER_ON_SCMC");
		Globals.PROTOCOL_TXT_FINISHED_SENDING_DATA = Globals.getText("PROTOCOL_TXT_FINISHED_SENDING_DATA");
		Globals.PROTOCOL_TXT_WAIT_8_SEC = Globals.getText("PROTOCOL_TXT_WAIT_8_SEC");
		Globals.PROTOCOL_TXT_NACK = Globals.getText("PROTOCOL_TXT_NACK");
		Globals.PROTOCOL_TXT_NO_ACK = Globals.getText("PROTOCOL_TXT_NO_ACK");
		Globals.PROTOCOL_TXT_WRITE_OK = Globals.getText("PROTOCOL_TXT_WRITE_OK");
		Globals.PROTOCOL_TXT_UID_WAS_NOT_OK = Globals.getText("PROTOCOL_TXT_UID_WAS_NOT_OK");
		Globals.PROTOCOL_TXT_CRC_WAS_NOT_OK = Globals.getText("PROTOCOL_TXT_CRC_WAS_NOT_OK");
		Globals.PROTOCOL_TXT_RESPONSE_WAS_NOT_OK = Globals.getText("PROTOCOL_TXT_RESPONSE_WAS_NOT_OK");
		Globals.PROTOCOL_TXT_DCW_ADDRESS = Globals.getText("PROTOCOL_TXT_DCW_ADDRESS");
		Globals.PROTOCOL_TXT_READ = Globals.getText("PROTOCOL_TXT_READ");
		Globals.PROTOCOL_TXT_DOOR = Globals.getText("PROTOCOL_TXT_DOOR");
		Globals.PROTOCOL_TXT_NOT = Globals.getText("PROTOCOL_TXT_NOT");
		Globals.PROTOCOL_TXT_READ_IN_CENTRAL_AGAIN = Globals.getText("PROTOCOL_TXT_READ_IN_CENTRAL_AGAIN");
		Globals.PROTOCOL_TXT_PROCESS_FINISHED = Globals.getText("PROTOCOL_TXT_PROCESS_FINISHED");
		Globals.PROTOCOL_TXT_GOTO_CONFIGURATIONMODE_MISTAKE = Globals.getText("PROTOCOL_TXT_GOTO_CONFIGURATIONMODE_MISTAKE");
		Globals.PROTOCOL_TXT_SYSTEM_OVERLOAD_TRYING_AGAIN = Globals.getText("PROTOCOL_TXT_SYSTEM_OVERLOAD_TRYING_AGAIN");
		Globals.PROTOCOL_TXT_SYSTEM_OVERLOAD_UNSUCCESSFUL = Globals.getText("PROTOCOL_TXT_SYSTEM_OVERLOAD_UNSUCCESSFUL");
		Globals.PROTOCOL_TXT_LOADED_DATA_FOR = Globals.getText("PROTOCOL_TXT_LOADED_DATA_FOR");
		Globals.PROTOCOL_TXT_LOADED_DATA_FOR_WRONG = Globals.getText("PROTOCOL_TXT_LOADED_DATA_FOR_WRONG");
		Globals.PROTOCOL_TXT_CHANGE_NT_SETTINGS = Globals.getText("PROTOCOL_TXT_CHANGE_NT_SETTINGS");
		Globals.PROTOCOL_TXT_LOAD_NT_SETTINGS = Globals.getText("PROTOCOL_TXT_LOAD_NT_SETTINGS");
		Globals.PROTOCOL_TXT_SAVE_NT_SETTINGS = Globals.getText("PROTOCOL_TXT_SAVE_NT_SETTINGS");
		Globals.PROTOCOL_TXT_DATA_STORED_FOR = Globals.getText("PROTOCOL_TXT_DATA_STORED_FOR");
		Globals.PROTOCOL_TXT_DATA_STORED_FOR_WRONG = Globals.getText("PROTOCOL_TXT_DATA_STORED_FOR_WRONG");
		Globals.PROTOCOL_TXT_CHANGE_PWD = Globals.getText("PROTOCOL_TXT_CHANGE_PWD");
		Globals.PROTOCOL_TXT_PWD_CHANGED = Globals.getText("PROTOCOL_TXT_PWD_CHANGED");
		Globals.PROTOCOL_TXT_PWD_NOT_CHANGED = Globals.getText("PROTOCOL_TXT_PWD_NOT_CHANGED");
		Globals.PROTOCOL_TXT_ACK_FT_FC_CHECK_WAS_NOT_OK = Globals.getText("PROTOCOL_TXT_ACK_FT_FC_CHECK_WAS_NOT_OK");
		Globals.PROTOCOL_TXT_NACK_RECEIVED = Globals.getText("PROTOCOL_TXT_NACK_RECEIVED");
		Globals.PROTOCOL_TXT_STV_OR_NT_NOT_FOUND = Globals.getText("PROTOCOL_TXT_STV_OR_NT_NOT_FOUND");
		Globals.PROTOCOL_TXT_TABLE = Globals.getText("PROTOCOL_TXT_TABLE");
		Globals.PROTOCOL_TXT_PWD_IS_WRONG = Globals.getText("PROTOCOL_TXT_PWD_IS_WRONG");
		Globals.PROTOCOL_TXT_NOT_ASSIGNED = Globals.getText("PROTOCOL_TXT_NOT_ASSIGNED");
		Globals.PROTOCOL_TXT_CHANGE_UID_SETTINGS = Globals.getText("PROTOCOL_TXT_CHANGE_UID_SETTINGS");
		Globals.PROTOCOL_TXT_PING = Globals.getText("PROTOCOL_TXT_PING");
		Globals.PROTOCOL_TXT_NO_WRITE = Globals.getText("PROTOCOL_TXT_NO_WRITE");

		// Captions come from numbered texts; btnUerbertragen's two captions, 407 and 408, are set
		// through setButtonUerbertragenText instead.
		chkAutomatischeWiederverriegelung.setText(Globals.getText(42));
		chkAbschaltenDesNottasters.setText(Globals.getText(43));
		chkAlarmsystemModus.setText(Globals.getText(44));
		chkEingangAlarmsystem.setText(Globals.getText(45));
		chkEinfacheVerzoegerung.setText(Globals.getText(46));
		chkZweifacheVerzoegerung.setText(Globals.getText(47));
		lblWerteTimer1.setText(Globals.getText(48));
		lblWerteTimer2.setText(Globals.getText(49));
		tabSelectDoor.setText(Globals.getText(400));
		tabSelectSCMC20.setText(Globals.getText(401));
		tabProgrammSettings.setText(Globals.getText(402));
		tabZuordnungNT.setText(Globals.getText(403));
		tabZuordnungSCMC.setText(Globals.getText(404));
		tabEinstellungen.setText(Globals.getText(405));
		tabPWD.setText(Globals.getText(406));
		btnUpdateDoor.setText(Globals.getText(409));
		btnSTVUndNTLesen.setText(Globals.getText(410));
		btnAnzahlTuerenUebernehmen.setText(Globals.getText(411));
		btnAllocationTable.setText(Globals.getText(412));
		btnSetPWD.setText(Globals.getText(413));
		LinkNewPWD.setText(Globals.getText(414));
		LinkResetPWD.setText(Globals.getText(415));
		chkShowPWD.setText(Globals.getText(416));
		chkTransferAllData.setText(Globals.getText(417));
		chkErrorCancel.setText(Globals.getText(418));
		btnUpdateSCMC20.setText(Globals.getText(419));
		btnDeleteSCMC20.setText(Globals.getText(420));
		btnDeleteSCMC20All.setText(Globals.getText(421));
		btnChangeSCMC20.setText(Globals.getText(422));
		tpTuerVerfuegbar.setText(Globals.getText(423));
		tpTuerZugeordnet.setText(Globals.getText(424));
		tpNTVerfuegbarVererbung.setText(Globals.getText(425));
		lblSTVs.setText(Globals.getText(426));
		lblNTVerfuegbar.setText(Globals.getText(427));
		lblNTZugeordnet.setText(Globals.getText(428));
		lblNTZugeordnetVererbung.setText(Globals.getText(429));
		lblSTV_SCMC.setText(Globals.getText(430));
		lblNT_SCMC.setText(Globals.getText(431));
		lblSCMCVerfuegbar.setText(Globals.getText(432));
		lblSCMCZugeordnet.setText(Globals.getText(433));
		lblPWD1.setText(Globals.getText(434));
		lblPWD2.setText(Globals.getText(435));
		btnDatabaseConnection.setText(Globals.getText(436));
		lblTuerauswahl.setText(Globals.getText(439));
		lblSCMC20.setText(Globals.getText(440));
		// The window starts in the idle state: transfer caption shown and transferRunning false.
		setButtonUerbertragenText(false);

		// Only the two door lists allow multiple selection; every other list keeps the ListView
		// default of single selection, so moveSelected moves at most one entry there.
		lstTuerZugeordnet.getSelectionModel().setSelectionMode(javafx.scene.control.SelectionMode.MULTIPLE);
		lstTuerVerfuegbar.getSelectionModel().setSelectionMode(javafx.scene.control.SelectionMode.MULTIPLE);
		// Cells are created per list by the factory; of the SCMC lists only lstSCMCZugeordnet
		// colours its entries by transfer result.
		lstTuerZugeordnet.setCellFactory(l -> new TransferCell());
		lstTuerVerfuegbar.setCellFactory(l -> new TransferCell());
		lstSCMCZugeordnet.setCellFactory(l -> new TransferCell());

		// the timers take 3..255 (checked by Transfer), typed digit by digit
		txtWerteTimer1.MaxLength = 3;
		txtWerteTimer1.MaxValue = 255;
		txtWerteTimer2.MaxLength = 3;
		txtWerteTimer2.MaxValue = 255;

		// The plain-text twins start hidden, matching an unticked chkShowPWD.
		txtPWD1ST.setVisible(false);
		txtPWD2ST.setVisible(false);

		// While Globals.isLoadingDoors is set the combo is being filled by code, so the listener
		// skips it; a null value, as when the combo is cleared, is ignored too.
		cboTuerauswahl.valueProperty().addListener((o, oldValue, newValue) -> {
			if (!Globals.isLoadingDoors && newValue != null) Doors.enabledLoadingElements(true);
		});
		cboSCMC20.valueProperty().addListener((o, oldValue, newValue) -> {
			if (!Globals.isLoadingSCMC20 && newValue != null) SCMC.enabledLoadingElements();
		});
		// A null selection, as when the list is cleared or loses its selection, does not reload
		// the settings.
		lstNT_Einstellungen.getSelectionModel().selectedItemProperty().addListener((o, oldValue, newValue) -> {
			if (newValue != null) Doors.loadNTEinstellungen();
		});

		// automatic deactivation: once a minute, warn at AlertTimeInMinutes, close at ClosingTimeInMinutes
		Globals.timer = new javax.swing.Timer(60000, e -> Platform.runLater(() -> {
			// The Swing timer fires on Swing's thread, and runLater moves the count onto the FX
			// thread so leaveTime and the stages are only touched there. With an alert time of 2
			// and a closing time of 3, the second minute warns and the third closes the main
			// window.
			Globals.leaveTime++;
			if (Globals.leaveTime == Globals.AlertTimeInMinutes) {
				// The test is for equality, so the warning is shown once per count and not again
				// at later minutes.
				Globals.showMessage_WarningBig(Globals.getText(437));
			} else if (Globals.leaveTime >= Globals.ClosingTimeInMinutes) {
				// The timer is stopped before the window closes, so no further tick runs against a
				// closed stage.
				Globals.stopTimer();
				Globals.MainStage.close();
			}
		}));
		Globals.startTimer();
	}

	/** Colours a list entry by its transfer mark */
	private static class TransferCell extends ListCell<KeyValuePair> {
		@Override
		protected void updateItem(KeyValuePair item, boolean empty) {
			// super.updateItem must come first to keep the cell's empty and item state right.
			super.updateItem(item, empty);
			setText(empty || item == null ? null : item.toString());
			// Cells are reused for other entries while scrolling, so the style is reset for empty
			// cells and untransferred entries; otherwise an old green or red would stay on a
			// reused cell.
			if (empty || item == null || item.getTransferOK() == Globals.TRANSFER_NOT_TRANSFERED) {
				setStyle("");
			} else if (item.getTransferOK() == Globals.TRANSFER_OK) {
				setStyle("-fx-background-color: lightgreen;");
			} else if (item.getTransferOK() == Globals.TRANSFER_NOT_OK) {
				setStyle("-fx-background-color: salmon;");
			}
		}
	}

	/** The number of devices that answered the ping: one answer row each */
	public int countDoorFromPing(ArrayList<String[]> allTelegrams) {
		// One element per answer row, so three answering devices give 3 and an empty list gives 0.
		return allTelegrams.size();
	}

	/** true: btnUerbertragen shows its stop caption, false: its transfer caption */
	public void setButtonUerbertragenText(boolean transferRunning) {
		// The field is set at once on the calling thread. Only the caption change goes through
		// runLater, so a later runLater on the FX thread already sees the new state when it checks
		// transferRunning.
		this.transferRunning = transferRunning;
		Runnable r = () -> btnUerbertragen.setText(Globals.getText(transferRunning ? 408 : 407));
		// Runs inline when already on the FX thread, so a call from a handler changes the caption
		// straight away.
		if (Platform.isFxApplicationThread()) r.run(); else Platform.runLater(r);
	}

	private void startJob() {
		// Both flags are reset before every job, so a stop or an error from the previous job does
		// not end the new one at once.
		cancel = false;
		Globals.Error = false;
	}

	// ------------------------------------------------------------------ both tabs

	@FXML
	void eventbtnUerbertragenClicked() {
		// While a job runs, the click only asks it to stop; the worker loops read cancel and
		// finish on their own.
		if (transferRunning) {
			cancel = true;
			return;
		}
		// On the settings tab the button starts nothing.
		if (tabSelectDoor.isSelected()) {
			startJob();
			Transfer.transfer_To_Door(false);
		} else if (tabSelectSCMC20.isSelected()) {
			// No startJob here because startSCMCJob already calls it.
			eventbtnChangeSCMC20Clicked(); // starts the job itself
		}
	}

	// ------------------------------------------------------------------ door tab

	@FXML
	void eventbtnUpdateDoorClicked() {
		KeyValuePair door = cboTuerauswahl.getValue();
		// With no door chosen there is nothing to load and no job is started.
		if (door == null) return;
		startJob();
		// The door is captured before the thread starts, so changing the combo during the load
		// does not change which door is loaded.
		new Thread(() -> {
			boolean ok = Doors.loadDoor(door, true, true);
			Platform.runLater(() -> {
				// After a failed load the controls return to the state they had just after a door
				// was chosen.
				if (ok) Doors.enableAllElements(false, door);
				else Doors.enabledLoadingElements(true);
			});
		}).start();
	}

	@FXML
	void eventbtnSTVUndNTLesenClicked() {
		eventbtnUpdateDoorClicked();
	}

	@FXML
	void eventbtnAnzahlTuerenUebernehmenClicked() {
		KeyValuePair door = cboTuerauswahl.getValue();
		if (door == null) return;
		// Copies DeviceSubDoor into SubDoor for the rows with the chosen door's address. It runs
		// on the FX thread, and try-with-resources closes the statement. The status entry is
		// written only after executeUpdate succeeds; any failure is logged instead.
		try (PreparedStatement ps = Globals.con.prepareStatement("UPDATE ausweisdatei SET SubDoor = DeviceSubDoor WHERE Adresse = ?")) {
			ps.setInt(1, door.getAddress());
			ps.executeUpdate();
			Globals.createStatusEntry(Globals.getText(438) + " " + door.getValue(), false, false, false);
		} catch (Exception e) {
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		}
	}

	@FXML
	void eventbtnAllocationTableClicked() {
		// openWindow returns null if loading fails, which leaves Globals.AC null.
		Globals.AC = openWindow("/resources/Allocation.fxml", Globals.getText(412));
	}

	@FXML
	void eventLinkResetPWDClicked() {
		Globals.PWD_C = openWindow("/resources/PWD.fxml", Globals.getText(415));
	}

	@FXML
	void eventLinkNewPWDClicked() {
		// Only opens and unlocks the password inputs; nothing is sent until btnSetPWD.
		tabStripDoorSelection.getSelectionModel().select(tabPWD);
		txtPWD1.setDisable(false);
		txtPWD2.setDisable(false);
		chkShowPWD.setDisable(false);
	}

	@FXML
	void eventbtnSetPWDClicked() {
		// tabPWD is selected first so the door transfer runs with the password tab shown. The job
		// starts only if tabSelectDoor is the selected main tab, and if a transfer is running this
		// click stops it instead.
		tabStripDoorSelection.getSelectionModel().select(tabPWD);
		eventbtnUerbertragenClicked();
	}

	@FXML
	void eventchkShowPWDClicked() {
		// Text is copied into the fields about to become visible, so edits made in either form
		// carry over when the box is toggled.
		boolean show = chkShowPWD.isSelected();
		if (show) {
			txtPWD1ST.setText(txtPWD1.getText());
			txtPWD2ST.setText(txtPWD2.getText());
		} else {
			txtPWD1.setText(txtPWD1ST.getText());
			txtPWD2.setText(txtPWD2ST.getText());
		}
		txtPWD1ST.setVisible(show);
		txtPWD2ST.setVisible(show);
		txtPWD1.setVisible(!show);
		txtPWD2.setVisible(!show);
	}

	@FXML
	void eventbtnNTAlleNachRechtsClicked() {
		moveAll(lstNTVerfuegbar, lstNTZugeordnet);
	}

	@FXML
	void eventbtnNTAlleNachLinksClicked() {
		moveAll(lstNTZugeordnet, lstNTVerfuegbar);
	}

	@FXML
	void eventbtnMarkierteNachRechtsVererbungClicked() {
		moveSelected(lstNTVerfuegbarVererbung, lstNTZugeordnetVererbung);
	}

	@FXML
	void eventbtnMarkierteNachLinksVererbungClicked() {
		moveSelected(lstNTZugeordnetVererbung, lstNTVerfuegbarVererbung);
	}

	@FXML
	void eventbtnSCMCAlleNachRechtsClicked() {
		moveAll(lstSCMCVerfuegbar, lstSCMCZugeordnet);
	}

	@FXML
	void eventbtnSCMCAlleNachLinksClicked() {
		moveAll(lstSCMCZugeordnet, lstSCMCVerfuegbar);
	}

	@FXML
	void eventbtnSCMCMarkierteNachRechtsClicked() {
		moveSelected(lstSCMCVerfuegbar, lstSCMCZugeordnet);
	}

	@FXML
	void eventbtnSCMCMarkierteNachLinksClicked() {
		moveSelected(lstSCMCZugeordnet, lstSCMCVerfuegbar);
	}

	// ------------------------------------------------------------------ SCMC20 tab

	/**
	 * The SCMC20 jobs poll the database with sleeps, so they run off the FX thread. Their controls
	 * and btnUerbertragen stay locked until the job gives them back, so that no second job starts
	 * meanwhile.
	 */
	private void startSCMCJob(Runnable job) {
		// The controls are locked before the thread starts, so a click during the job cannot start
		// a second one.
		startJob();
		SCMC.disableAllElements();
		btnUerbertragen.setDisable(true);
		new Thread(job).start();
	}

	@FXML
	void eventbtnUpdateSCMC20Clicked() {
		KeyValuePair scmc = cboSCMC20.getValue();
		if (scmc == null) return;
		startSCMCJob(() -> reloadSCMC(scmc));
	}

	private void reloadSCMC(KeyValuePair scmc) {
		// Only a result of 0 counts as loaded and unlocks all SCMC controls; any other value
		// returns to the state after choosing an SCMC20.
		int r = SCMC.loadSCMC(scmc, true, null, null);
		Platform.runLater(() -> {
			if (r == 0) SCMC.enableAllElements();
			else SCMC.enabledLoadingElements();
		});
	}

	@FXML
	void eventbtnDeleteSCMC20Clicked() {
		deleteSCMC(false);
	}

	@FXML
	void eventbtnDeleteSCMC20AllClicked() {
		deleteSCMC(true);
	}

	private void deleteSCMC(boolean all) {
		KeyValuePair scmc = cboSCMC20.getValue();
		if (scmc == null) return;
		startSCMCJob(() -> {
			// Deleting and reloading run on the same worker thread, so the lists show the result
			// of the delete and reloadSCMC gives the controls back.
			if (all) SCMC.deleteSCMCStoragePositionsAll(scmc, true);
			else SCMC.deleteSCMCStoragePositions(scmc, true);
			reloadSCMC(scmc);
		});
	}

	@FXML
	void eventbtnChangeSCMC20Clicked() {
		// Unlike update and delete, this starts without checking for a chosen SCMC20.
		startSCMCJob(() -> {
			Transfer.transfer_To_SCMC();
			// A transfer that started has queued its stop caption before this, and gives the
			// controls back when it ends; one refused by its checks gives them back here.
			Platform.runLater(() -> {
				if (!transferRunning) SCMC.enableAllElements();
			});
		});
	}

	@FXML
	void eventbtnTuerAlleNachRechtsClicked() {
		moveAll(lstTuerVerfuegbar, lstTuerZugeordnet);
	}

	@FXML
	void eventbtnTuerAlleNachLinksClicked() {
		moveAll(lstTuerZugeordnet, lstTuerVerfuegbar);
	}

	@FXML
	void eventbtnTuerMarkierteNachRechtsClicked() {
		moveSelected(lstTuerVerfuegbar, lstTuerZugeordnet);
	}

	@FXML
	void eventbtnTuerMarkierteNachLinksClicked() {
		moveSelected(lstTuerZugeordnet, lstTuerVerfuegbar);
	}

	// ------------------------------------------------------------------ settings tab

	@FXML
	void eventbtnDatabaseConnectionClicked() {
		// The returned controller is not kept.
		openWindow("/resources/DatabaseConnection.fxml", Globals.getText(436));
	}

	// ------------------------------------------------------------------ helpers

	private static void moveAll(ListView<KeyValuePair> from, ListView<KeyValuePair> to) {
		// The moved entries go to the end of the target in their source order before the source is
		// emptied.
		to.getItems().addAll(from.getItems());
		from.getItems().clear();
	}

	private static void moveSelected(ListView<KeyValuePair> from, ListView<KeyValuePair> to) {
		ObservableList<KeyValuePair> selected = from.getSelectionModel().getSelectedItems();
		// The live selection list changes as the selection is cleared and items are removed, so a
		// copy is taken first. removeAll then drops every source entry equal to a moved one.
		List<KeyValuePair> items = new ArrayList<KeyValuePair>(selected);
		from.getSelectionModel().clearSelection();
		to.getItems().addAll(items);
		from.getItems().removeAll(items);
	}

	/** Opens a window modal over the main window, as Dialog opens its stages, and returns its controller */
	private <T> T openWindow(String fxml, String title) {
		try {
			// The path is resolved against the classpath root because it starts with a slash.
			FXMLLoader loader = new FXMLLoader(getClass().getResource(fxml));
			Parent p = loader.load();
			Stage stage = new Stage();
			stage.setTitle(title);
			stage.setScene(new Scene(p));
			// any click in it resets the program timer, as in the main window
			stage.getScene().addEventFilter(MouseEvent.MOUSE_PRESSED, e -> Globals.returnTimer());
			stage.resizableProperty().setValue(Boolean.FALSE);
			stage.getIcons().add(new Image(getClass().getResourceAsStream("/resources/icon16.png")));
			// APPLICATION_MODAL with the main stage as owner blocks input to the other windows.
			// Because show does not wait, the controller is returned while the window is still
			// open.
			stage.initModality(Modality.APPLICATION_MODAL);
			stage.initOwner(Globals.MainStage);
			// The cast to T is unchecked, so a controller of the wrong type fails only where the
			// caller stores it.
			T controller = loader.getController();
			stage.show();
			return controller;
		} catch (Exception e) {
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
			// Any failure in loading or showing returns null, so callers that store the result
			// keep null.
			return null;
		}
	}
}
