/*
 * Backs the database connection dialog: initialize fills the text fields from the Connection
 * section of the shared Globals.ini and the captions from a language file. The connect handler
 * builds a JDBC URL from the fields and stores the connection in Globals.con, first replacing the
 * default password if it was used. On success it titles the main window, calls Doors.fillDoors_CB
 * and SCMC.fillSCMC_CB and closes the dialog. The save handler writes the fields back into the
 * same Ini and stores it.
 */
package Main;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.sql.Statement;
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


	private Ini ini = null;
	private Ini iniLanguage = null;
	private String Language = "";

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Globals.myDir = System.getProperty("myDir");
		
		// The program's own Config.ini: Globals.closeStage stores it over the file when the main
		// window closes, so a second copy would lose what is saved here.
		ini = Globals.ini;
		Language = ini.get("Option", "Language");
		String executionPath = System.getProperty("user.dir");
		try {
			// The file name takes the Language option in lower case, e.g. DE gives Language.de
			// under resources/texte in the working directory; a load failure is only logged.
			iniLanguage = new Ini(new File(executionPath + "/resources/texte/Language."+ Language.toLowerCase()));
		} catch (InvalidFileFormatException e1) {
			e1.printStackTrace();
			Globals.WriteErrorToLog(e1);
		} catch (IOException e1) {
			e1.printStackTrace();
			Globals.WriteErrorToLog(e1);
		}

		txtBenutzername.setText(ini.get("Connection", "user"));
		txtPasswort.setText(ini.get("Connection", "PWD"));
		txtServer.setText(ini.get("Connection", "Server"));
		txtPort.setText(ini.get("Connection", "Port"));
		txtDatenbankname.setText(ini.get("Connection", "Database"));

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
		try {
			String User = txtBenutzername.getText();
			String PWD = txtPasswort.getText();
			String Server = txtServer.getText();
			String Port = txtPort.getText();
			String Database = txtDatenbankname.getText();

			// Datenbank-Verbindung erstellen
			if (Port.isEmpty()) {
				
				// Without a port the host part has no colon; Server host, Port 3306 and Database
				// db give JDBC_URL + "://host:3306/db" in the other branch. Globals.con is null
				// when connecting fails.
				Globals.con = SQLConnection.getSQLConnection(Globals.ODBCDriver, Globals.JDBC_URL + "://" + Server + "/" + Database, User, PWD,
						Database,Globals.MainStage,true);
				
			} else {
				
				Globals.con = SQLConnection.getSQLConnection(Globals.ODBCDriver, Globals.JDBC_URL + "://" + Server + ":" + Port + "/" + Database,
						User, PWD, Database,Globals.MainStage,true);
			}

			if (Globals.con != null) {
				Statement st;
				st = Globals.con.createStatement();

				// Default Passwort vergeben bei erster Inbetriebnahme
				if (User.equals("Configurator") && (PWD.equals("configurator-default-password"))) {
					// With the default login the password from this input is set through
					// SQLConnection.changePWD, then the statement and connection are closed and a
					// new connection opened with it; cancelling the input keeps the default
					// connection.
					TextInputDialog dialog = new TextInputDialog("");
					dialog.setTitle(iniLanguage.get(Language, "Text97"));
					dialog.setHeaderText(iniLanguage.get(Language, "Text98"));
					dialog.setContentText(iniLanguage.get(Language, "Text99"));

					Optional<String> result = dialog.showAndWait();
					if (result.isPresent()) {
						SQLConnection.changePWD("Configurator", result.get(), Server);
						st.close();
						Globals.con.close();
						if (Port.isEmpty()) {
							Globals.con = SQLConnection.getSQLConnection(Globals.ODBCDriver,
									Globals.JDBC_URL + "://" + Server + "/" + Database, User, result.get(), Database,Globals.MainStage,true);
						} else {
							Globals.con = SQLConnection.getSQLConnection(Globals.ODBCDriver,
									Globals.JDBC_URL + "://" + Server + ":" + Port + "/" + Database, User,
									result.get(), Database,Globals.MainStage,true);
						}

						// A failed reconnect leaves Globals.con null and the dialog open.
						if (Globals.con == null) {
							Globals.showMessage_InformationShort(iniLanguage.get(Language, "Text110"));
							return;
						}
						st = Globals.con.createStatement();
					}
				}

				String db="";
				db=iniLanguage.get(Language, "Text111");
				Globals.MainStage.setTitle("SafeRoute-Konfigurationssoftware " + Globals.VersionNr + ", " + db + ": " + txtDatenbankname.getText());

				if (st != null)
					st.close();

				// Runs only once Globals.con holds an open connection; the dialog closes last.
				Doors.fillDoors_CB(iniLanguage, Language);
				SCMC.fillSCMC_CB(iniLanguage, Language);

				Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
				stage.close();
			} else {
				
				Globals.showMessage_InformationShort(iniLanguage.get(Language, "Text110"));
			}
		} catch (SQLException e) {
			// SQL errors are logged and shown, and the dialog stays open.
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
			Globals.showMessage_InformationShort(e.getMessage().toString());
		}
	}

	
	@FXML
	void eventbtnAbbrechenClicked() {
		// Closes without changing Globals.con or the ini.
		Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
		stage.close();
	}

	@FXML
	void eventbtnVerbindungSpeichernClicked() {
		// Values go into the shared Ini exactly as typed, password included; store writes the file
		// the Ini is bound to, and a failure is logged and shown.
		ini.put("Connection", "user", txtBenutzername.getText());
		ini.put("Connection", "PWD", txtPasswort.getText());
		ini.put("Connection", "Server", txtServer.getText());
		ini.put("Connection", "Port", txtPort.getText());
		ini.put("Connection", "Database", txtDatenbankname.getText());
		
		 try {
			ini.store();
		} catch (IOException e) {
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
			Globals.showMessage_InformationShort(e.getMessage().toString());
		}
	}

}
