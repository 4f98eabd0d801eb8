/*
 * Prepares the login dialog by filling user, database and server from the ini file. When a server
 * is set, it connects with the stored credentials and lists the databases that pass the name
 * filter and the version check. Label and button texts come from the language file. OK, or Enter
 * in the password field, passes the entries and the window to Globals.Login.
 */
package Main;

import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

public class LoginController implements Initializable {

	 @FXML
	 public GridPane root;
	
	 @FXML
	 private TextField txtName;
	 
	 @FXML
	 public PasswordField txtPasswort;
	 
	 @FXML
	 private ComboBox<String> cboDatenbank;
	 
	 @FXML
	 public TextField txtDatenbankserver;
	 
	 @FXML
	 private Label lblPasswort;
	 
	 @FXML
	 private Label lblDatenbank;
	 
	 @FXML
	 private Label lblDatenbankserver;
	 
	 @FXML
	 private Label lblName;
	 
	 @FXML
	 private Button btnCancel;

	 @FXML
	 private Button btnOK;
	 
	 @FXML
	 private ImageView ivBild;
	 

		public void initialize(URL location, ResourceBundle resources)
		{	
			
			// True only when the debugMode system property equals "true" in any letter case, for
			// example -DdebugMode=TRUE.
			Globals.DEBUG = (System.getProperty("debugMode") != null && "true".equalsIgnoreCase(System.getProperty("debugMode")));
			
			
			System.out.println("LoginController initialize");
						
			Image im = new Image("/resources/splash screen TMS-soft configuration tool.png");
						
			ivBild.setImage(im);
			
			String PWD = Globals.ini.get("Connection", "PWD");
			
			txtName.setText(Globals.ini.get("Connection", "user"));
			
			
			// The field shows the stored password only in debug mode; the connection below uses
			// the stored password either way.
			txtPasswort.setText(Globals.DEBUG? PWD : "");
			
			txtPasswort.setOnKeyTyped((KeyEvent event) -> {
				
				// Enter arrives as a typed carriage return and acts like the OK button.
				if (event.getCharacter().equals("\r")) { 
                    eventbtnOKClicked();
                }
			});
			// The saved database name is set as the value before the list is filled, so it shows
			// even if the list stays empty.
			cboDatenbank.setValue(Globals.ini.get("Connection", "Database"));
			txtDatenbankserver.setText(Globals.ini.get("Connection", "Server"));		
			
			//Datenbankserver und User gefüllt, Datenbanken suchen und in ComboBox anzeigen
			
			try {
				
				if(!txtDatenbankserver.getText().isEmpty()) {
					
					// Globals.con must be set before the loop, because testDbVersion queries each
					// database through it.
					Globals.con =  SQLConnection.getSQLConnection(Globals.ODBCDriver, Globals.JDBC_URL + "://" + txtDatenbankserver.getText(), txtName.getText(), PWD);
					
					Statement st = Globals.con.createStatement();
					ResultSet rs = st.executeQuery("SHOW DATABASES");
					String s;
									
					while (rs.next()) {
						s = rs.getString(1);

						// A database is listed only if it is not "sys", not on the ignore list and
						// not older than the required version.
						if (!s.equals("sys")  && !is2Ignore(s) && testDbVersion(s)) {
							cboDatenbank.getItems().add(s);
						}
					}
					if (rs != null) {
						rs.close();
						rs = null;
					}
					if(st != null)
						st.close();
				}			
			
			} catch (Exception e) {
				// A failed connection or query is logged and leaves the list with whatever was
				// added before the failure.
				e.printStackTrace();
				Globals.WriteErrorToLog(e);
			}
			
			lblName.setText(Globals.iniLanguage.get(Globals.Language, "Text92"));
			lblPasswort.setText(Globals.iniLanguage.get(Globals.Language, "Text93"));
			lblDatenbank.setText(Globals.iniLanguage.get(Globals.Language, "Text90"));
			lblDatenbankserver.setText(Globals.iniLanguage.get(Globals.Language, "Text89"));		
			btnOK.setText(Globals.iniLanguage.get(Globals.Language, "Text95"));
			btnCancel.setText(Globals.iniLanguage.get(Globals.Language, "Text96"));
		}
		
		//****************************************************************************************************************************Ereignisse **************************************************************************************************************************
		
		//Login Dialog abbrechen
		@FXML
		void eventbtnCancelClicked()
		{
			System.out.println("ActionEvent: eventbtnCancelClicked");
			Stage stage = (Stage) btnCancel.getScene().getWindow();
			stage.close();
		}
		
	   
		/**
		 * Reads the version from the first row of the database's dbversion table; with no row, the
		 * version stays 0. For example, version 2.1 against a required 2.3 returns false. Any
		 * SQLException, such as a missing table, also returns false and shows the message.
		 */
		private static boolean testDbVersion(String dbName) {
			
		boolean ret = true;
		
			double dbVersion =0;
			
			Statement st = null;
			ResultSet rs = null;
			
			try {
				
				st = Globals.con.createStatement();
	
		        rs = st.executeQuery("SELECT version FROM " + dbName + ".dbversion");
		        
		        if(rs.next())
		        	dbVersion = rs.getDouble("version");
		        
		        if(dbVersion<Globals.DATABASE_VERSION)
		        	ret = false;
		        
			    if (rs != null) {
			        rs.close();
			        rs = null;
			      }
			    
			    if (st != null) {
			      st.close();
			    }
			        
				
			} catch (SQLException e) {
			
				ret = false;
				Globals.showMessage_InformationShort(e.getMessage().toString());
				e.printStackTrace();
				Globals.WriteErrorToLog(e);
				try {
					if (st != null) st.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}		

			return ret;
		}

		//Datenbanken ignorieren
		private static boolean is2Ignore(String value)
		{
			// Matching ignores case, so "information_schema" is skipped just like
			// "INFORMATION_SCHEMA".
			final String toIgnore[] = new String[] { "mysql", "test", "INFORMATION_SCHEMA", "PUBLIC", "PG_CATALOG", "performance_schema" };
			boolean ret = false;
			for (int i = 0; i < toIgnore.length; i++) {
				if (toIgnore[i].equalsIgnoreCase(value)) {
					ret = true;
					break;
				}
			}
			return ret;
		}
		
		//Anmeldung
		@FXML
		void eventbtnOKClicked()
		{			
			// Takes the dialog window from btnCancel's scene and hands it, with the entered
			// values, to Globals.Login.
			Stage stage = (Stage) btnCancel.getScene().getWindow();
			Globals.Login(txtName.getText(), txtPasswort.getText(), cboDatenbank.getValue(), txtDatenbankserver.getText(), stage, this.getClass());
		}
		
		

}
