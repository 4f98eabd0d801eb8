package Main;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputDialog;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

import org.ini4j.Ini;
import org.ini4j.InvalidFileFormatException;

/**
 * Edits the Connection section of Config.ini and connects with it. All texts come from the
 * language file. Config.ini is the program's own object, Globals.ini: closing the main window
 * stores that over the file, so a second copy would lose what is saved here.
 */
public class DatabaseConnectionController implements Initializable {

	@FXML
	private GridPane root;

	@FXML
	private Button btnVerbinden;

	@FXML
	private Button btnAbbrechen;

	@FXML
	private TextField txtServer;

	@FXML
	private TextField txtDatenbankname;

	@FXML
	private TextField txtPort;

	@FXML
	private TextField txtBenutzername;

	@FXML
	private TextField txtPasswort;

	@FXML
	private Label lblServer;

	@FXML
	private Label lblDatenbankname;

	@FXML
	private Label lblPort;

	@FXML
	private Label lblBenutzername;

	@FXML
	private Label lblPasswort;
	
	@FXML
    private Button btnVerbindungSpeichern;


	private Ini iniLanguage = null;
	private String Language = "";

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		// Language selects both the language file suffix, in lower case, and the section read
		// inside it.
		Language = Globals.ini.get("Option", "Language");
		String executionPath = System.getProperty("user.dir");
		try {
			// Resolved from the working directory, not from myDir.
			iniLanguage = new Ini(new File(executionPath + "/resources/texte/Language."+ Language.toLowerCase()));
		} catch (InvalidFileFormatException e1) {
			e1.printStackTrace();
			Globals.WriteErrorToLog(e1);
		} catch (IOException e1) {
			e1.printStackTrace();
			Globals.WriteErrorToLog(e1);
		}

		txtBenutzername.setText(Globals.ini.get("Connection", "user"));
		txtPasswort.setText(Globals.ini.get("Connection", "PWD"));
		txtServer.setText(Globals.ini.get("Connection", "Server"));
		txtPort.setText(Globals.ini.get("Connection", "Port"));
		txtDatenbankname.setText(Globals.ini.get("Connection", "Database"));

		lblServer.setText(iniLanguage.get(Language, "Text89"));
		lblDatenbankname.setText(iniLanguage.get(Language, "Text90"));
		lblPort.setText(iniLanguage.get(Language, "Text91"));
		lblBenutzername.setText(iniLanguage.get(Language, "Text92"));
		lblPasswort.setText(iniLanguage.get(Language, "Text93"));
		btnVerbindungSpeichern.setText(iniLanguage.get(Language, "Text94"));
		btnVerbinden.setText(iniLanguage.get(Language, "Text95"));
		btnAbbrechen.setText(iniLanguage.get(Language, "Text96"));

	}

	@FXML
	void eventbtnVerbindenClicked() {
		String User = txtBenutzername.getText();
		String PWD = txtPasswort.getText();
		String Server = txtServer.getText();
		String Port = txtPort.getText();
		String Database = txtDatenbankname.getText();
		// With no port the URL has no ":port" part, so the driver's default port applies.
		String url = Globals.JDBC_URL + "://" + Server + (Port.isEmpty() ? "" : ":" + Port) + "/" + Database;

		// Datenbank-Verbindung erstellen
		Connection con = connect(url, User, PWD);
		if (con == null) {
			// The program keeps its current connection, and the dialog stays open for another try.
			Globals.showMessage_InformationShort(iniLanguage.get(Language, "Text110"));
			return;
		}
		Globals.con = con;

		// Default Passwort vergeben bei erster Inbetriebnahme
		if (Globals.isDefaultConfigurator(User, PWD)) {
			// The first login with the default password forces a new one. Cancelling keeps the
			// connection with the default password.
			TextInputDialog dialog = new TextInputDialog("");
			dialog.setTitle(iniLanguage.get(Language, "Text97"));
			dialog.setHeaderText(iniLanguage.get(Language, "Text98"));
			dialog.setContentText(iniLanguage.get(Language, "Text99"));

			Optional<String> result = dialog.showAndWait();
			// The password is changed on the current connection, which is then reopened with it.
			if (result.isPresent() && SQLConnection.changePWD("Configurator", result.get(), Server)) {
				con = connect(url, User, result.get());
				if (con != null) Globals.con = con;
				// The default password is gone: Config.ini keeps the new one, as the login does.
				Globals.ini.put("Connection", "PWD", result.get());
				store();
			}
		}

		String db = iniLanguage.get(Language, "Text111");
		Globals.MainStage.setTitle("SafeRoute-Konfigurationssoftware " + Globals.VersionNr + ", " + db + ": " + Database);

		// The gateway computer of this database decides which doors are listed, as at the login.
		Globals.Computer = SQLConnection.getStringValue("SELECT computer FROM Communication WHERE Start != ''");
		Doors.fillDoors_CB(iniLanguage, Language);
		SCMC.fillSCMC_CB(iniLanguage, Language);

		Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
		stage.close();
	}

	/** The new connection, or null; an access-denied error also shows Text320 (SQLConnection) */
	private Connection connect(String url, String user, String pwd) {
		try {
			return SQLConnection.getSQLConnection(Globals.ODBCDriver, url, user, pwd, txtDatenbankname.getText(), Globals.MainStage, true);
		} catch (SQLException e) {
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
			return null;
		}
	}

	@FXML
	void eventbtnAbbrechenClicked() {
		Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
		stage.close();
	}

	@FXML
	void eventbtnVerbindungSpeichernClicked() {
		// Saving only writes the fields back, without connecting or checking them.
		Globals.ini.put("Connection", "user", txtBenutzername.getText());
		Globals.ini.put("Connection", "PWD", txtPasswort.getText());
		Globals.ini.put("Connection", "Server", txtServer.getText());
		Globals.ini.put("Connection", "Port", txtPort.getText());
		Globals.ini.put("Connection", "Database", txtDatenbankname.getText());
		
		store();
	}

	private void store() {
		try {
			Globals.ini.store();
		} catch (IOException e) {
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
			Globals.showMessage_InformationShort(e.getMessage().toString());
		}
	}

}
