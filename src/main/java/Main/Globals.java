package Main;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigInteger;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.TextInputDialog;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import javax.swing.Timer;

import org.ini4j.Ini;

/**
 * The Class Globals. stellt die globale public static Variablen und Methoden  zur Verfügung 
 */
public final class Globals {
	
	//Globale public static Varibalen
	
	/** Version. */
	 public static String VersionNr =" Version 1.0.020.1";   
	
	/** Default-Password */
	public static final String DEFAULT_PWD = "123456";
	
	/**
	 * Datenbank-Version dieser Software
	 **/
	public static final double DATABASE_VERSION = 5.0402;  
	
	/** The is transfer running.      */
	public static boolean isTransferRunning = false;   
	
	/** The show debug. Schaltet die Ausgabe von printDebugLine. */
	public static boolean showDebug = true;
	
	/** The transfer not transfered. Wert, wenn das senden noch nicht durchgeführt wurde 	 */
	public static int TRANSFER_NOT_TRANSFERED=0;    // Parameter Senden 
	
	/** The transfer ok. Wert, wenn das senden durchgeführt wurde  */
	public static int TRANSFER_OK= 1;  
	
	/** The transfer not ok. Wert, wenn das senden gescheitert ist  	 */
	public static int TRANSFER_NOT_OK =2; 
	
	/** The Constant TOOLTIP_DELAY. Angabe in Millisekunden */
	public static int TOOLTIP_DELAY =15000;
	 
	 
	/** SQL-Befehle. Alle SCU suchen die zur Alarmzentrale gehören. SCU muss einen uuidCpu, LONAdresse und ProgId eingetragen haben  */
	public static String SQL_SCMC =
			   "SELECT ausweisdatei.Adresse, ausweisdatei.GK, parameter.Name, ausweisdatei.Lizenz, ausweisdatei.uidCpu, deviceSubDoor, subDevice FROM ausweisdatei INNER JOIN parameter ON ausweisdatei.Adresse = parameter.Adresse "
		               +"INNER JOIN neuelonadressen ON neuelonadressen.Address = ausweisdatei.Adresse WHERE GK = 23 AND uidCpu != '' AND NOT uidCpu IS NULL AND LONAdresse != '' AND NOT LONAdresse IS NULL AND ProgId != '' "
		               +"AND NOT ProgId IS NULL AND neuelonadressen.Computer = '[x]' ORDER BY parameter.Name";   		   
	/** Parameter-Bit für neues NT Password. */
	public static int DCW_FIELD_PWD_NT = 150;  
	
	/** Parameter-Bit für neues STV Password. */
	public static int DCW_FIELD_PWD_STV = 137; 
	
	/** Zeit warten timer 1 */
	public static int MAX_TIME_1 = 15; 
	
	/** Zeit warten timer 2 */
	public static int MAX_TIME_2 = 180;
	
	/** Text für die Fehlercodierung in SQL-Eintrag einer Zentrale -> NT-Modul           */
	public static String NT =""; //---> um auf den Text über die ini zugreifen zu können
	
	/** Text für die Fehlercodierung in SQL-Eintrag einer Zentrale -> STV-Modul            */
	public static String STV=""; //---> um auf den Text über die ini zugreifen zu können
	
	/** Bezeichnung der Schnittstelle in Communication -> Typ (-> RS)              */
	public static String PC_DEVICE_RS232="RS232";
	
	/** Frametyp bei Antwort                  */
	public static int FT_ACK=81; 
	
	/** Frametyp: Fehler/ Geg. Status bei fehlerhafter Ausführung             */
	public static int FT_NACK=94;  
	
	/** Frametyp: Ausgangssafety Gefahrenmeldezentrale (hier SCU)             */
	public static int FT_s=115; 
	
	/** Frame-Zähler für DCW-Telegramme (0..255)          */
	public static int dcwFrameCounter = 0;
	
	/** The bw.   */
	public static BufferedWriter bw; 
	
	/**
	 * Protocol texts for log-file
	 * These texts will be shown in the protocol and written to log-file
	 */
	public static String PROTOCOL_TXT_LINE="----------------------------------------------------------------------"; 	
	public static String PROTOCOL_TXT_ADD ="";
	public static String PROTOCOL_TXT_REMOVE ="";
	public static String PROTOCOL_TXT_CHANGE_STV ="";
	public static String PROTOCOL_TXT_CHANGE_SCMC = "";
	public static String PROTOCOL_TXT_VERERBUNG ="";
	public static String PROTOCOL_TXT_DELETESCMC20 = "";
	public static String PROTOCOL_TXT_NO_VERERBUNG="";
	public static String PROTOCOL_TXT_NO_SCMC20 ="";	
	public static String PROTOCOL_TXT_DIP ="";

	public static String PROTOCOL_TXT_CHANGE_NT =""; 
	public static String PROTOCOL_TXT_PWD_RECHANGE=""; 	
	public static String PROTOCOL_TXT_ENOUGH_FREE_SPACE=""; 	
	public static String PROTOCOL_TXT_CLOSE_CONFIGURATIONMODE=""; 
	public static String PROTOCOL_TXT_GOTO_CONFIGURATIONMODE =""; 
	public static String PROTOCOL_TXT_SCU_DELETED_IN_SCMC=""; 
	public static String PROTOCOL_TXT_SCU_X_CHANGED_IN_SCMC=""; 
	public static String PROTOCOL_TXT_SCU_X_DELETED_IN_SCMC=""; 
	public static String PROTOCOL_TXT_SCU_X_NOT_CHANGED_IN_SCMC=""; 
	public static String PROTOCOL_TXT_SCU_NOT_DELETED_IN_SCMC=""; 
	public static String PROTOCOL_TXT_REGISTER_ON_SCMC=""; 
	public static String PROTOCOL_TXT_FINISHED_SENDING_DATA=""; 
	public static String PROTOCOL_TXT_WAIT_8_SEC=""; 
	public static String PROTOCOL_TXT_NACK=""; 
	public static String PROTOCOL_TXT_NO_ACK=""; 
	public static String PROTOCOL_TXT_WRITE_OK=""; 
	public static String PROTOCOL_TXT_UID_WAS_NOT_OK=""; 
	public static String PROTOCOL_TXT_CRC_WAS_NOT_OK=""; 
	public static String PROTOCOL_TXT_RESPONSE_WAS_NOT_OK=""; 
	
	public static String PROTOCOL_TXT_DCW_ADDRESS = ""; 	
	public static String PROTOCOL_TXT_READ = ""; 	
	public static String PROTOCOL_TXT_DOOR="";
	public static String PROTOCOL_TXT_NOT="";
	public static String PROTOCOL_TXT_READ_IN_CENTRAL_AGAIN=""; 
	
	
	public static String PROTOCOL_TXT_PROCESS_FINISHED=""; 
	public static String PROTOCOL_TXT_GOTO_CONFIGURATIONMODE_MISTAKE =""; 
	
	public static String PROTOCOL_TXT_SYSTEM_OVERLOAD_TRYING_AGAIN="";
	public static String PROTOCOL_TXT_SYSTEM_OVERLOAD_UNSUCCESSFUL="";
	public static String PROTOCOL_TXT_LOADED_DATA_FOR="";
	public static String PROTOCOL_TXT_LOADED_DATA_FOR_WRONG="";
	public static String PROTOCOL_TXT_CHANGE_NT_SETTINGS="";
	public static String PROTOCOL_TXT_LOAD_NT_SETTINGS="";
	public static String PROTOCOL_TXT_SAVE_NT_SETTINGS="";
	public static String PROTOCOL_TXT_DATA_STORED_FOR="";
	public static String PROTOCOL_TXT_DATA_STORED_FOR_WRONG="";
	public static String PROTOCOL_TXT_CHANGE_PWD="";
	public static String PROTOCOL_TXT_PWD_CHANGED="";
	public static String PROTOCOL_TXT_PWD_NOT_CHANGED="";
	public static String PROTOCOL_TXT_ACK_FT_FC_CHECK_WAS_NOT_OK="";
	public static String PROTOCOL_TXT_NACK_RECEIVED="";
	public static String PROTOCOL_TXT_STV_OR_NT_NOT_FOUND="";
	public static String PROTOCOL_TXT_TABLE="";
	
	public static String PROTOCOL_TXT_PWD_IS_WRONG="";
	public static String PROTOCOL_TXT_NOT_ASSIGNED="";
	public static String PROTOCOL_TXT_CHANGE_UID_SETTINGS="";
	public static String PROTOCOL_TXT_PING="";
	public static String PROTOCOL_TXT_NO_WRITE="";
	
	
	/**
	 *       G L O B A L    V A R I A B L E S 
	 *       =========================
	 *      
	 */
	public static boolean isLoadingSCMC20=false;  
	/** The is Loading Door . wird auf true gesetzt, wenn eine oder mehrere Zentralen gelesen werden*/   
	public static boolean isLoadingDoors=false;  
	/** The IGNORE default password.  wird auf true gesetzt, wenn das default pwd nicht mehr abgefragt werden soll*/  
	public static boolean IGNORE_DEFAULT_PASWORD= false;  
	/** The GO INTO configmode.  wird auf true gesetzt, wenn die Zentrale in den Konfigurationsmodus geschaltet werden soll*/
	public static boolean GO_INTO_CONFIGMODE = false; 
	/**  The QUSTION_ YES. wird auf true gesetzt , wenn mit ja geantwortet wurde*/
	public static boolean QUSTION_YES =false; 
	/** Konstanten für die Dialogbox - wird für "Dialog" benutzt 
	 * Button-Type
	 * */
	
	/** The Constant DIALOG_BUTTONTYPE_YES. */
	public static int DIALOG_BUTTONTYPE_YES=1;
	
	/** The Constant DIALOG_BUTTONTYPE_NO. */
	public static int DIALOG_BUTTONTYPE_NO=2;
	
	/** The Constant DIALOG_BUTTONTYPE_CANCEL. */
	public static int DIALOG_BUTTONTYPE_CANCEL=3;
	
	/** The Constant DIALOG_BUTTONTYPE_OK. */
	public static int DIALOG_BUTTONTYPE_OK=4;
	
	/** The Constant DIALOG_BUTTONTYPE_OKClose. */
	public static int DIALOG_BUTTONTYPE_OKClose = 5;   
	
	/** Buttons -> Ja/Nein, wird für "Dialog" benutzt */
	public static int BUTTONS_YES_NO=1;
	
	/** Buttons -> OK/Abbruch, wird für "Dialog" benutzt */
	public static int BUTTONS_OK_CANCEL=2;
	
	/** Buttons -> OK, wird für "Dialog" benutzt  */
	public static int BUTTONS_OK=3;
	
	/** Icon -> Ausrufezeichen, ! wird für "Dialog" benutzt */
	public static int ICON_WARNING=1;
	
	/** Messagebox size -> extra small, wird für "Dialog" benutzt. */
	public static int MESSAGE_BOX_EXTRA_SMALL=0; 
	
	/** Messagebox size -> small, wird für "Dialog" benutzt. */
	public static int MESSAGE_BOX_SMALL=1; 
	
	/** Messagebox size -> middle, wird für "Dialog" benutzt. */
	public static int MESSAGE_BOX_MIDDLE=2; 
	
	/** Messagebox size -> big, wird für "Dialog" benutzt. */
	public static int MESSAGE_BOX_BIG=3;   
	
	/** Icon -> Information, i wird für "Dialog"  benutzt 	  */
	public static int ICON_INFO=2; 
	/**
	 *       I N N E R    V A R I A B L E S 
	 *       =========================
	 * 
	 */
	
	/** The con. Verbindung zur SQL-Datenbank  */
	public static Connection con = null; 
	
	/** The MC. Controller des Hauptfensters  */
	public static MainController MC = null; 
	
	/** The AC. Controller */
	public static AllocationController AC=null; 
	
	/** The PWD_C. Controller */
	public static PWDController PWD_C=null; 
	
	/** The ChangeSCMCUID_C. Controller */ 
	public static ChangeSCMCUIDController ChangeSCMCUID_C=null; // controller
	
	/** The Main stage. aktuelle Stage */
	public static Stage MainStage=null; 
	
	/** The my dir. aktuelles Verzeichnis der Software  */
	public static String myDir; 
	
	/** Wartezeit in Millisekunden zwischen zwei Abfragen der Antwort-Tabellen  */
	public static int WaitTime=50;
	
	/** The ODBC driver. Treiber für SQL-Konnektor */
	public static String ODBCDriver;  
	
	/** The JDBC url. Protokoll für SQL-Konnektor */
	public static String JDBC_URL;   
	
	/** The Maximized. wenn das Programm beim beenden maximiert war, dann true, sonst false   */
	public static String Maximized; 
	
	/** The Width. Breite des Fensters beim beenden*/
	public static String Width; 
	
	/** The Height. Höhe des Fensters beim beenden*/
	public static String Height;  
	
	/** The X. x-Position des Fensters beim beenden*/
	public static String X; 
	
	/** The Y. y-Position des Fensters beim beenden */
	public static String Y;   
	
	/** The Split top.  Position des Trenners im Hauptfenster */
	public static String SplitTop;  
	
	/** The Error. Flag für Fehler gemäß DIP, PWD, UID, CRC */
	public static boolean Error=false; 
	
	/** ConnectionType_LAN. wird genutzt wenn ein LAN Gerät angesteuert wird */
	public final static int ConnectionType_LAN= 1;
	
	/** ConnectionType_LON  wird genutzt wenn ein LON Gerät angesteuert wird . */
	public final static int ConnectionType_LON= 2;
	
	/** The ini language. Objekt mit den Sprach-Keys und Sprach-Strings für die gewünschte Sprache z.B. Text1 = ""Nachricht"". */
	public static Ini iniLanguage=null;  
	
	/** The ini. Objekt mit den Einstellungen aus der .ini-Datei. */
	public static Ini ini = null;  
	
	/** The Language. Hier wird die gewünschte Sprache eingetragen (de, fr, it)   */
	public static String Language="";   
	
	/** The DEBUG. Wenn true, dann wird im Protokoll auch das Telegramm angezeigt  */
	public static  boolean DEBUG=false;

	/** Schalter, ob der Timer zur automatischen Deaktivierung gestartet wird   */
	public static  boolean AutomaticDeactivation=false;
	
    public static boolean ZeitverzoegerteFreischaltung1=false;

	public static final int TLG_s=115; // 0x73 Frametyp: Ausgangssafety Gefahrenmeldezentrale
	public static final int TLG_t=116; // 0x74 Frametyp: Für Verbindungstest
	public static final int TLG_v=118; // 0x76 Frametyp: Free Text 
	public static final int TLG_E = 69; // 0x45 (uppercase) Big E -> Abfrage Status aller Module in der Alarmzentrale
	public static final int TLG_G = 71; // 0x47 (uppercase) Big G
	public static final int TLG_D = 68;	// 0x44 (uppercase) Big D
	public static final int TLG_M = 77;	// 0x4D (uppercase) Big M
	
	/** The Constant GET_ANSWER_QUERY. */
	public static final String GET_ANSWER_QUERY= "SELECT Antwort FROM send_antwort WHERE LFNr = %d ORDER BY Lfidx ASC "; // Query für Antwort
																												
	public static final int DCW_PING_ADR_BROADCAST = 0xFF;   
	public static final int DCW_FT_PING = 0x03;
	public static final int DCW_FT_HEARTBIT = 0x04;  
	public static final int DCW_FT_SET_ADR = 0x08; 
	public static final int DCW_FT_WRITE_READ = 0x09;  
	public static final int DCW_FT_ACK = 0x0A;  
	public static final int DCW_FT_NACK = 0x0B;
	public static final int DCW_FT_KONFIG_ON = 0x05;    // -> KONFIGURATION MODE AN
	public static final int DCW_FT_KONFIG_OFF = 0x07; 
	
	/** The Computer. wird nach dem Anmelden gesetzt mit dem Computername aufgrund von SQL-Befehlen */
	public static  String Computer="";

	/** The LFDNr. Liste mit den LFNr die gelöscht werden müssen (Tabelle send_antwort, e_send) wenn ein Task abgeschlossen ist -> delete all telegrams*/
	public static  List<Integer> LFDNr; 

	/** Löscht alle gesendeten und empfangenen Telegramme in der Status-Datenbank */
	public static  boolean  DeleteAllTelegrams = true;
	
	/** The lizenz id. Gruppennummer zu den festgelegten Lizenzen. */
	public static int  LizenzID =0;

	/** AllowSingleSTVConfiguration. */
	public static boolean AllowSingleSTVConfiguration= false;
	/** DoubleDIP. */
	public static boolean DoubleDIP = false;
	
	/** Erlaubte STV oder NT UID's aufgrund DIP-Schalter  */
	
	// Door-Table 

	public static String[] STV1_Table = new String[5];
	public static String[] STV2_Table = new String[5];	
	public static String[] STV3_Table= new String[5];	
	public static String[] STV4_Table = new String[5];	
	public static String[] NT0_Table = new String[5];	
	public static String[] NT1_Table = new String[5];
	public static String[] NT2_Table = new String[5];
	public static String[] NT3_Table = new String[5];
	public static String[] NT4_Table = new String[5];

	// SCMC20-Table
	
	public static String[] STV1_SCMC_Table= new String[4];
	public static String[] STV2_SCMC_Table= new String[4];
	public static String[] STV3_SCMC_Table= new String[4];	
	public static String[] STV4_SCMC_Table = new String[4];
	public static String[] NT0_SCMC_Table  = new String[4];	
	public static String[] NT1_SCMC_Table = new String[4];
	public static String[] NT2_SCMC_Table= new String[4];
	public static String[] NT3_SCMC_Table= new String[4];
	public static String[] NT4_SCMC_Table = new String[4];

		
	 // Gruppenkennungen
	/** The SCU_DR_VDS. */
	public static final int SCU_DR_VDS = 0x24; 
	
	/** The SCU_DR. */
	public static final int SCU_DR= 0x15;
	
	/** The SCU_UP. */
	public static final int SCU_UP =0x14;
	
	/** The SCMC20. */
	public static final int SCMC20 = 0x17;
	
	/** The leave time. */
	public static long leaveTime = 0;
	
	// Variablen für Timer =====================================================================	
	
	/** The Alert time in minutes. */
	public static long AlertTimeInMinutes = 9; 
	
	/** The Closing time in minutes. */
	public static long ClosingTimeInMinutes = AlertTimeInMinutes +1;
	
	
	/** The timer. */
	public static Timer timer;
	
	/** The Warning DIP. */
	public static boolean Warning_DIP=false;
	
	/** The Warning DIP text. */
	public static String Warning_DIP_Text="";
	

	/**
	 * Public static Methoden
	 * ======================================
	 */


	public static boolean isLAN(KeyValuePair Door) {
		boolean res=false;
		
		int i = SQLConnection.getIntValue("SELECT COUNT(*) FROM xportdoors WHERE Address = " +Door.getMainAdresse());		
		if (i==1)
		{
			res=true;
		}
			
		i= SQLConnection.getIntValue("SELECT COUNT(*) FROM communication WHERE Driver = 'RS232'");
		if (i==1) 
		{
			res=true;
		}
			
		return res;
	} // end of method isLAN
	

	public static void returnTimer() {
		leaveTime = 0;
	}// end of method returnTimer


	public static void startTimer() {
		leaveTime =0;		
		if(AutomaticDeactivation && timer != null ) {
		timer.start();
					}
    }// end of method startTimer
	
	/**
	 * Stop timer.
	 */
	public static void stopTimer() {
		       if (timer != null) {
	                 timer.stop();
		                         }
	}// end of method stopTimer
		
	/**
	 * Write error to log.
	 *
	 * @param e The e
	 */
	public static void WriteErrorToLog(IOException e) {
		
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			WriteLog(sw.toString());
			createStatusEntry(e.toString(),false,false,false);		
	}
	
	/**
	 * Write error to log.
	 *
	 * @param e The e
	 */
	public static void WriteErrorToLog(Exception e) {
		
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			WriteLog(sw.toString());
			createStatusEntry(e.toString(), false,false,false);
		
	}
	
	/**
	 * Write error to log.
	 *
	 * @param e The e
	 */
	public static void WriteErrorToLog(SQLException e) {
		
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			WriteLog(sw.toString());			
			createStatusEntry(e.toString(), false,false,false);		
	}
	
	/**
	 * Checks if is dr.
	 *
	 * @param gk The gk
	 * @return true, wenn die Gruppenkennung ein DR ist
	 */
	public static  boolean isDr(int gk) {
		boolean ret = false;
		if ((gk == SCU_DR) || (gk == SCU_DR_VDS)) ret = true;
		return ret;
	}



	public static boolean isTpgOnline(int address) {
		
		TmsGateway tmsGateway = new TmsGateway(address);

		boolean ret = false;
		if (tmsGateway.isOnline()) {
			ret = true;
		}
		return ret;
	}
	
	public static boolean isTpgOnline(String computername) {
		
		TmsGateway tmsGateway = new TmsGateway(computername);

		boolean ret = false;
		if (tmsGateway.isOnline()) {
			ret = true;
		}
		return ret;
	} // end of Method isTpgOnline

/**
 * Wenn das Programm geschlossen wird, werden Größe und Position des Fensters in der ini gespeichert
 *
 * @param scene The scene
 */
public static void closeStage(Scene scene) {
		ini.put("Option", "Width",scene.getWidth()); 		
		ini.put("Option", "Height",scene.getHeight());
		ini.put("Option", "X",MainStage.getX());
		ini.put("Option", "Y",MainStage.getY());
		ini.put("Option", "Maximized",MainStage.isMaximized());
		
		Double d= MC.Split.getDividers().get(0).getPosition();
		ini.put("Option", "SplitTop",d);	
		
try {	ini.store();   }
		catch (IOException e) {e.printStackTrace(); WriteErrorToLog(e); }
	}// end of Method closeStage
	
	/**
	 * Erzeugt aus dem Object iniLanguage den String mit den Sprach text, der hinter dem übermittelten Namen steht.
	 *
	 * @param textName For example "Head"
	 * @return The String behind the parameter textName
	 */
	public static String getText(String textName){
		String ret = iniLanguage.get(Language, textName);
		if (ret==null) {
			ret =textName +" not found" ;
		}
		return ret;
	} // end of method getText
	
	
	/**
	 * Erzeugt aus dem Object iniLanguage, den String mit den Sprach text, der hinter dem übermittelten Namen steht.
	 * Hier wird eine Zahl übermittelt, z.B. 4 -> dies ist gleichbedeutend mit "Text4".
	 *
	 * @param textNummer the text nummer
	 * @return the text
	 */
	public static String getText(int textNummer){
		String textName= "Text"+textNummer;
		String ret= iniLanguage.get(Language, textName);	
		if (ret==null) {
			ret =String.valueOf(textNummer) +" not found" ;
		}
		return ret;
	}

	/**
	 * Wandelt eine normale UID in eine DCW UID um und umgekehrt.
	 *
	 * @param s Nomale UID
	 * @return dcw UID
	 */
public static String changeUID( String s) {
	if (s == null) {
		return "";
	}
	String[] a = s.split(" ");
	if (a.length == 3) {
		return a[2] + " " + a[1] + " " + a[0];
	}
	return s;
} // end of Method changeUID
	
/**
 * alertSTV_NT_Error()
 *
 */
public static void alertSTV_NT_Error() {
		GO_INTO_CONFIGMODE=false ;
		String title=	getText("Text17"); // title
		String InfoText1 = 	getText("Text138");  
		String InfoText2 = 	getText("Text237");  // InfoText2			
		String ButtonName1= getText("Text341");  // ButtonName1
		
		String txt= InfoText1+"\n\n"+InfoText2;
		Dialog d = new Dialog();      
		
			if (d.show(BUTTONS_OK_CANCEL, title, txt, ICON_WARNING, MESSAGE_BOX_BIG, MainStage, ButtonName1, "")==DIALOG_BUTTONTYPE_CANCEL) {
					GO_INTO_CONFIGMODE=false;
							} else {
									GO_INTO_CONFIGMODE=true;
									}
	}// end of Method alertSTV_NT_Error

	/**
	 * Creats a Dialog and sets the displayed message and sets QUSTION_YES= true when the user presses the button YES.
	 *
	 * @param owner Stage, Owner form to which this belongs
	 * @param message String, message displayed in dialog
	 */
	public static void getQuestionSmall(Window owner, String message){		
		QUSTION_YES=false;		
		String title =getText("Text331");  			// title		
		Dialog d = new Dialog(); 
		int i =d.show(BUTTONS_YES_NO, title, message, ICON_INFO, MESSAGE_BOX_SMALL, MainStage, "", "");	

		if(i==DIALOG_BUTTONTYPE_YES) {	

			QUSTION_YES=true;
		} else 	{
			QUSTION_YES=false;
		}
	}// end of method getQuestionSmall
	
	/**
	 * Creats a Dialog and sets the displayed message and sets QUSTION_YES= true when the user presses the button YES.
	 *
	 * @param owner Stage, Owner form to which this belongs
	 * @param message String, message displayed in dialog
	 */
	 
	public static void getQuestionMiddle(Window owner, String message){			
		
		QUSTION_YES=false;
		String title= 	getText("Text252");  // title
		Dialog d = new Dialog();
		
		int i = d.show(BUTTONS_YES_NO, title, message, ICON_INFO, MESSAGE_BOX_MIDDLE, MainStage, "", "");	
		
			if(i == DIALOG_BUTTONTYPE_YES) {	
				QUSTION_YES=true;
						} else 	{
		QUSTION_YES=false;
							}		
		}// end of method getQuestionMiddle
	
	
	/**
	 * Creats a Dialog and sets the displayed message and sets QUSTION_YES= true when the user presses the button YES.
	 *
	 * @param owner Stage, Owner form to which this belongs
	 * @param message String, message displayed in dialog
	 */

	public static void getQuestionBig(Window owner, String message){			
		
		QUSTION_YES=false; 
		
		String title= getText("Text252"); // Title  

		Dialog d = new Dialog();
		
		int i = d.show(BUTTONS_YES_NO, title, message, ICON_INFO, MESSAGE_BOX_BIG, MainStage, "", "");	
		
		if(i==DIALOG_BUTTONTYPE_YES) {	
			QUSTION_YES=true;
		} else 	{
			QUSTION_YES=false;
		}						
	}// end of method getQuestionBig
	
	
/**
 * Prüft ob das Default-Password noch gesetzt ist und zeigt dann eine Info-Message
 *
 * @param Door The Door
 */
	public static void alertPassword(KeyValuePair Door) {

		String PWD= getDoorPWD(Door);
		
		if (PWD.equals(DEFAULT_PWD) && !IGNORE_DEFAULT_PASWORD ) {
			String title = getText("Text17");   // Titel
			String InfoText1 = getText("Text146"); 	// InfoText1 --> Zeile 1
			String InfoText2 = getText("Text147");   // InfoText2 --> Zeile 2
			String txt= InfoText1+"\n\n"+InfoText2;
			Dialog d = new Dialog();
			if( d.show(BUTTONS_OK_CANCEL, title, txt, ICON_WARNING, MESSAGE_BOX_BIG, MainStage, "", "")==DIALOG_BUTTONTYPE_CANCEL) {
				IGNORE_DEFAULT_PASWORD= true; // Abbruch -> true
															} else {
																	IGNORE_DEFAULT_PASWORD=false;  // Weiter -> false																		
																}
												}else {
														IGNORE_DEFAULT_PASWORD= true;  // da das Pwd schon geändert wurde, wird für die Zukunft kein Fenster mehr angezeigt...
													}		
	}// end of Method alertPassword

	/**
	 * Bestätigung des aktuellen Vorgang
	 *@return - true-> Ja, false-> Nein 
	 *@param textNummer Nummer des Textes in der Sprachdatei
	 */
	public static boolean getYesNoConfirmation(int textNummer, Object... item) {
		boolean ret = false;
		String title = getText(155); //Bestätigung
		String InfoText= String.format(getText(textNummer),item);
		Dialog d = new Dialog();
		if (d.show(BUTTONS_YES_NO, title, InfoText, ICON_INFO, MESSAGE_BOX_SMALL, MainStage, "", "")==DIALOG_BUTTONTYPE_YES) {
			ret=true;
		}

		return ret;

	}

	/**
	 * checkZentraleExists
	 *Prüft ob eine Zentrale vorhanden ist, bevor der Befehl an die Zentrale geschickt wird. *
	 *@return true ... false
	 *@param door Door
	 */
	public static boolean checkZentraleExists(KeyValuePair door) {

		int[] NTZentraleUID = new int[0];


		if (Doors.Door_NT_UID[4] == null){
		
			showMessage_InformationShort(298);
			
			return false;
		}
		NTZentraleUID = getNTZentraleUID(door); //TPG
		
		if(NTZentraleUID[0]==0 &&
				NTZentraleUID[1]==0 &&
				NTZentraleUID[2]==0 &&
				NTZentraleUID[3]==0) {

			showMessage_InformationShort(124);
	
		return false;
		}

		return true;

	}//end checkZentraleExists

	/**
	 * checkTPGIsRunning
	 *Prüft ob eine TMS-Gateway-Programm aktiv ist, bevor der Befehl an die Zentrale geschickt wird. *
	 *@return true ... false
	 *@param door
	 */
	public static boolean checkTPGIsRunning(KeyValuePair door) { 

		boolean isOnline = isTpgOnline(door.getAddress());

		if (!isOnline) {

			showMessage_InformationShort(172); //TMS-Gateway ist nicht aktiv!
		
			return false;
		}

		return true;

	}//end checkTPGIsRunning

	/**
	 * checkTPGIsRunning()
	 *Prüft ob eine TMS-Gateway-Programm aktiv ist, bevor der Befehl an den Computer geschickt wird. *
	 *@return true ... false
	 */
	public static boolean checkTPGIsRunning() {
		boolean isOnline = isTpgOnline(Computer);

		if (!isOnline) {

			showMessage_InformationShort(172); // TMS-Gateway ist nicht aktiv
			
			return false;
		}

		return true;

	}//end checkTPGIsRunning

	
	/**
	 * Die NT und STV Module der aktuellen Tür werden in den Konfigurationsmodus geschaltet und wieder geschlossen
	 */
	public static void goIntoConfigModeAndClose() {
		createStatusEntry("--------- "+PROTOCOL_TXT_DIP,false, false,false); 
		int frameCounter = 0;
		KeyValuePair Door = MC.cboTuerauswahl.getValue();
		int[] NTZentraleUID = getNTZentraleUID(Door); //TPG
		int gk = getGK(Door.getCpuUidString().trim());
		boolean isDr = isDr(gk);
		
		String description = NT + " x";  /// Start für Beschreibung des Moduls -> GUI
		
		int index = 0;
		for (int i = 0; i <= Doors.Door_NT_UID.length - 1; i++) {
			if(Doors. Door_NT_UID[i] == null) {
				continue;
			}
			index = i+1;
			description = NT + " " +  index;
			if(i == 4  ) {
				if (isDr) {
					description = "DR";
				} else {
					description = "UP";
				}				
			}
			KeyValuePair k = new KeyValuePair(Doors.Door_NT_UID[i], description + " (UID: " + changeUID(Doors.Door_NT_UID[i]) + ")", false, gk);
			if (i == 0) {
			    k.setDcwAdr("0x0C");
			} else if (i == 1) {
			    k.setDcwAdr("0x0D");
			} else if (i == 2) {
			    k.setDcwAdr("0x0E");
			} else if (i == 3) {
			    k.setDcwAdr("0x0F");
			} else if (i == 4) {
			    k.setDcwAdr("0x01");
			}

			String DoorPWD = getDoorPWD(Door);
			String[] NT = k.getKey().split(" ");
			int[] NT_Address = new int[3];
			NT_Address[0] = Integer.parseInt(NT[2], 16);
		    NT_Address[1] = Integer.parseInt(NT[1], 16);
		    NT_Address[2] = Integer.parseInt(NT[0], 16);
			String NTName = k.getValue();
			String dcwAdrNT = k.getDcwAdr_Str();
			int cmd = DCW_FIELD_PWD_NT;
			boolean InConfogurationMode = switchIntoConfigurationMode_II(DoorPWD, NT_Address, frameCounter, NTName, dcwAdrNT, cmd, NTZentraleUID, true, true);

			if (InConfogurationMode) {
				frameCounter++;
				closeConfigurationMode(NT_Address, frameCounter, NTName, dcwAdrNT, NTZentraleUID);
			}
		}

		index = 0;
		String modulAdr="0x00";
		for (int i = 0; i <= Doors.Door_STV_UID.length - 1; i++) {			
			if (Doors.Door_STV_UID[i] == null) {
				continue;
			}
			index = i + 1;
			modulAdr=String.format("0x%02X", i+4);
			String uid = changeUID(Doors.Door_STV_UID[i]);
			KeyValuePair k = new KeyValuePair(modulAdr, STV + index + " (UID: " + uid + ")", false, gk);
			String DoorPWD = getDoorPWD(Door);
			int[] STV_Uid = k.getUid().getAdrUid();			
			String STVName = k.getValue(); 
			String STVKey = k.getKey();
			int cmd = DCW_FIELD_PWD_STV;
			boolean InConfogurationMode = switchIntoConfigurationMode_II(DoorPWD, STV_Uid, frameCounter, STVName,STVKey, cmd, NTZentraleUID, true, true);

			if (InConfogurationMode) {
				frameCounter++;
				closeConfigurationMode(STV_Uid, frameCounter, STVName, STVKey, NTZentraleUID);
			}
		}	
		createStatusEntry("--------- "+PROTOCOL_TXT_PROCESS_FINISHED,false, false,false); 
		Doors.loadDoor(Door,false, false);
	}// end of method goIntoConfigModeAndClose

	
	
	public static void showMessage_InformationShort(String txt) {

		Platform.runLater(() -> {
			String title = getText(331);   
			Dialog d = new Dialog();
			d.show(BUTTONS_OK, title, txt, ICON_INFO,  MESSAGE_BOX_SMALL, MainStage, "", "");
		});
	}
	
	public static void showMessage_InformationBig(String txt) {
		
		Platform.runLater(()-> {
		String title = getText(331);  
		Dialog d = new Dialog();
		d.show(BUTTONS_OK, title, txt, ICON_INFO,MESSAGE_BOX_BIG, MainStage, "", "");
		});
	}
	
	public static void showMessage_WarningBig(String txt) {
		
		Platform.runLater(()->{
		String title = getText(17);  
		Dialog d = new Dialog();
		d.show(BUTTONS_OK, title, txt, ICON_WARNING,MESSAGE_BOX_BIG, MainStage, "", "");
		});
	}
	
	public static void showMessage_OperationSuccessful() {
		
		Platform.runLater(()->{
		String title = getText(331); 
		String txt= getText(82); 
		int size= MESSAGE_BOX_EXTRA_SMALL;
		if (Warning_DIP) {
			title = getText(82);   // title
			txt=Warning_DIP_Text;
			size=MESSAGE_BOX_SMALL;
		}		
		Dialog d = new Dialog();
		d.show(BUTTONS_OK, title, txt, ICON_INFO,size, MainStage, "", "");
		
		Warning_DIP=false;
		Warning_DIP_Text="";
		});
		
	}
	
	public static void showMessage_OperationNotSuccessful() {
		
		Platform.runLater(()-> {
		String title = getText(17); 
		String txt= getText(88); 
		int size= MESSAGE_BOX_EXTRA_SMALL;
		if (Warning_DIP) {
			title = getText(82);  	
			txt=Warning_DIP_Text;
			size=MESSAGE_BOX_SMALL;
		}					
		Dialog d = new Dialog();
		d.show(BUTTONS_OK, title, txt, ICON_WARNING,size, MainStage, "", "");	
		
		Warning_DIP=false;
		Warning_DIP_Text="";
		});
		
	}

//---------------------------------------------------------------------------------
	
	
	public static boolean isLocationInScreenBounds(Point location) {
	    // Check bounds for multi-monitor setups
	    GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
	    GraphicsDevice[] graphicsDevices = graphicsEnvironment.getScreenDevices();

	    Rectangle graphicsConfigurationBounds = new Rectangle();
	    for (int j = 0; j < graphicsDevices.length; j++) {
	        GraphicsDevice graphicsDevice = graphicsDevices[j];
	        graphicsConfigurationBounds.setRect(graphicsDevice.getDefaultConfiguration().getBounds());
	        graphicsConfigurationBounds.setRect(graphicsConfigurationBounds.x, graphicsConfigurationBounds.y, graphicsConfigurationBounds.width, graphicsConfigurationBounds.height);

	        if (graphicsConfigurationBounds.contains(location.x, location.y)) {
	            return true;
	        }
	    }

	    return false;
	}
	
	public static void incDcwFrameCounter() {
		dcwFrameCounter++;
		if (dcwFrameCounter > 0xFF) dcwFrameCounter = 0;
	}
//----------------------------------------------------------------------------------------------------------------------------------	
	/** Die gefundenen Geräte werden abhängig von Türnummer und Türanzahl mit den erwarteten DCW-Adressen verglichen.
	 *	**/

public static boolean foundAllMyDevice(ArrayList<String> device ,KeyValuePair Door) {

		int doorNumber=Door.getDoorNumber();
		int doorCounter=Door.getDoorCounter();
	
		boolean ret=false;

		if (doorCounter==4) {								
			if (doorNumber==1) { ret =  (device.contains("01") & device.contains("04") &  device.contains("0C")) ;  }	
			else{									 
				if (doorNumber==2) {  ret = (device.contains("05") & device.contains("0D")) ;   }			
				else {						
					if (doorNumber==3) { ret = (device.contains("06") & device.contains("0E")) ; }
					else {
						if (doorNumber==4) { ret = (device.contains("07") & device.contains("0F")) ; }	
					}
				}
			}												
		} else {
			if (doorCounter==3) {		
				if (doorNumber==1) {	ret = (device.contains("01") &  device.contains("04") & device.contains("0C") & device.contains("07") & device.contains("0F")) ;
				} else{
					if (doorNumber==2) { ret = (device.contains("05") & device.contains("0D")) ;
					} else {
						if (doorNumber==3) { ret = (device.contains("06") & device.contains("0E")) ; }
					}
				}	
			}	 else {
					if (doorCounter==2) { 
						if (doorNumber==1) {	ret = (device.contains("01") &  device.contains("0C") & device.contains("04") & device.contains("07") & device.contains("0F")) ;
						}	else{
							if (doorNumber==2) {  ret = (device.contains("05") & device.contains("0D") & device.contains("06") & device.contains("0E"))  ; }						
						}
					} else {
							if (doorCounter==1) {
							if (doorNumber==1) {  ret = ((device.contains("01") & device.contains("0C") & device.contains("0D") & device.contains("0E") & device.contains("0F"))
									& (device.contains("04") & device.contains("05"  ) & device.contains("06") & device.contains("07")));
							}
						}	
					}
			}	
		}
		return ret;
	} 
	
	public  static boolean Ping_Versuch2(int [] TPG_UID, int [] NTZentraleUID, KeyValuePair door, int Type) {
		boolean r = false;
		try {			
	
			ArrayList<String[]> allTelegrams = new ArrayList<>();
			
			openAndCloseZentrale(0, NTZentraleUID,door);			
		
			String[] Telegram = null;
			ResultSet rs = null;			
			Statement st = con.createStatement();
				
			boolean ackAvailable = false;
			
			int DoorCounterFromStatus = 0;
			int DoorCounterFromPing = 0;
			int data[] = new int[0];

			// 1ter Schritt: Statusabfrage
			for (int i = 1; i <= 3; i++) {
				incDcwFrameCounter();
				EtmsFrame f = new EtmsFrame(TLG_v, dcwFrameCounter);
				f.setAnAdr(NTZentraleUID); // Empfänger Adresse
				f.setVonAdr(TPG_UID); // Sender Adresse
				f.setData(data); // Data
				f.setDoorNumber(1);

				int counter = 1;
				int lfNr = setTelegramToDb(f, Computer, counter);
				LFDNr.add(lfNr); // Liste der LFNrs
				boolean found = false;
				int time = 0;
				while (!found && time < 5000) {
					// Wenn ein Eintrag in e_send da ist
					if (isAnswer(lfNr, st) != null) {
						// Lese Antwort
						rs = st.executeQuery("SELECT Antwort FROM e_send WHERE LFNr = " + lfNr);
						while (rs.next()) {
							TelegramFrame tlg = makeTelegram(rs);
							if (tlg.isFrameTyp(FT_ACK)) {
								// Statusabfrage
								String t = SQLConnection.getStringValue(
										"SELECT Telegramm FROM status_config WHERE AddressInt = " + door.getAddress());
								if (!t.isEmpty()) {
									Telegram = t.trim().split(" ");
									if (Telegram.length >= 43) {
										ackAvailable = true;

									}
								}
								found = true; // verlassen obwohl nicht klar ist, ob die Statusabfrage auswertbar ist
								continue; // nächsten Frame prüfen
							}
							if (tlg.isFrameTyp(FT_NACK)) {
								found = true; // Zum verlassen der while-Schleife
							}
						}
					}
					// Warte poll wait ms
					TimeUnit.MILLISECONDS.sleep(WaitTime);
					time += WaitTime;

				} // Ende Warte Schleife
				// Telegramm SendTabel, egal was gekommen ist löschen
				deleteAllTelegramms();

				if (ackAvailable) {
					break;
				} else {

					System.out.println("PING: Statusabfrage fehlehaft, Wiederholung");
					TimeUnit.MILLISECONDS.sleep(3000);
				}
			}
		
			if (ackAvailable) {

				String UID1 = Telegram[12] + " " + Telegram[13] + " " + Telegram[14];
				String UID2 = Telegram[15] + " " + Telegram[16] + " " + Telegram[17];
				String UID3 = Telegram[18] + " " + Telegram[19] + " " + Telegram[20];
				String UID4 = Telegram[21] + " " + Telegram[22] + " " + Telegram[23];
				String UID5 = Telegram[24] + " " + Telegram[25] + " " + Telegram[26];
				String UID6 = Telegram[27] + " " + Telegram[28] + " " + Telegram[29];
				String UID7 = Telegram[30] + " " + Telegram[31] + " " + Telegram[32];
				String UID8 = Telegram[33] + " " + Telegram[34] + " " + Telegram[35];
				String UID9 = Telegram[36] + " " + Telegram[37] + " " + Telegram[38];

				if (!UID1.equals("00 00 00")) {
					DoorCounterFromStatus++;
				}
				if (!UID2.equals("00 00 00")) {
					DoorCounterFromStatus++;
				}
				if (!UID3.equals("00 00 00")) {
					DoorCounterFromStatus++;
				}
				if (!UID4.equals("00 00 00")) {
					DoorCounterFromStatus++;
				}
				if (!UID5.equals("00 00 00")) {
					DoorCounterFromStatus++;
				}
				if (!UID6.equals("00 00 00")) {
					DoorCounterFromStatus++;
				}
				if (!UID7.equals("00 00 00")) {
					DoorCounterFromStatus++;
				}
				if (!UID8.equals("00 00 00")) {
					DoorCounterFromStatus++;
				}
				if (!UID9.equals("00 00 00")) {
					DoorCounterFromStatus++;
				}

				// 2ter Schritt: Ping
				MC.FoundAtLeastOneDevice=false;
				int[] a = new int[3];
				a[0] = TPG_UID[2];
				a[1] = TPG_UID[1];
				a[2] = TPG_UID[0];
				for(int c = 1 ; c <=3 ; c++) {
					int counter = 1;
					incDcwFrameCounter();
					data = new int[0];
					DCWTelegramFrame d = new DCWTelegramFrame(a, 0x82, dcwFrameCounter, DCW_FT_PING, data, DCW_PING_ADR_BROADCAST);
					EtmsFrame f = new EtmsFrame(TLG_s, dcwFrameCounter);
					f.setAnAdr(NTZentraleUID); // Empfänger Adresse
					f.setVonAdr(TPG_UID); // Sender Adresse
					f.setData(d); // Data
					f.setDoorNumber(1);

					int lfNr = setTelegramToDb(f, Computer, counter);
					LFDNr.add(lfNr); // Liste der LFNrs

					boolean foundAll = false;
					ArrayList<String> foundDevices = new ArrayList<String>();
					DoubleDIP=false;
					int timeIntervall = 100;
					int timeOut = 2000;
					counter = 0;
					allTelegrams.clear();
					foundAll = false;
					int time = 0;
					if (allTelegrams.size() == 0) {
						while (!foundAll && time < timeOut) {
							rs = st.executeQuery("SELECT Count(*) as counter FROM send_antwort WHERE LFNr = " + lfNr);

							if (rs.next()) {
								counter = rs.getInt("counter");

							}
							WriteLog("", "ReadDevices: found = " + counter, false, false);
							if (counter > 0 && DoorCounterFromStatus==counter) {						
								foundDevices.clear();
								allTelegrams.clear();
								rs = st.executeQuery(Globals.getAnswerQuerry(lfNr));
								while (rs.next()) {
									if (isAckInSendAnswer(rs)) {
										System.out.println("ACK to Polling: ReadDevices()");
										continue;
									}

									String Antwort = rs.getString("Antwort");
									Antwort = Antwort.trim();
									Telegram = Antwort.split(" ");
									String text = Telegram[19];
									// PRO Gerät ein Eintrag in der Liste allTelegrams			
									foundDevices.add(text);
									allTelegrams.add(Telegram);						
									foundAll = foundAllMyDevice(foundDevices, door);
									if (foundAll) {
										int h=MC.countDoorFromPing(allTelegrams);
										if (h!= counter) {
											foundAll=false;
										}

									}							
									MC.FoundAtLeastOneDevice=true;
								} // end while
							}	// end if (counter>0) {
							TimeUnit.MILLISECONDS.sleep(timeIntervall);
							time += timeIntervall;
						} // end while (timeOut)
						// Hat der PING geklappt
						if ((allTelegrams.size() >= 1) && (MC.FoundAtLeastOneDevice)) {
							DoorCounterFromPing=MC.countDoorFromPing(allTelegrams); 
							if ( DoorCounterFromPing==DoorCounterFromStatus) {
								break;
							}
						}
					}
					System.out.println("PING: PING-Afrage fehlehaft, Wiederholung");						
				}
				if (DoorCounterFromPing==DoorCounterFromStatus) {
					if (Type == 2) {
						for (int i2 = 0; i2 < allTelegrams.size(); i2++) {
							Telegram = allTelegrams.get(i2);
							setDevice2Array(Telegram, 2, door);
						}
						r = true;
					} else {
						if (Type == 1) {
							boolean doubleDcw = false;
							for (int i3 = 0; i3 < allTelegrams.size(); i3++) {
								Telegram = allTelegrams.get(i3);
								doubleDcw |= setDevice2Array(Telegram, 1, door);
							} // end for
							if (doubleDcw) {
								String txt1 = getText("Text113");
								String txt2 = Globals.getText("Text145");
								txt1 = txt1.replace("[x]", txt2);
								showMessage_InformationBig(txt1);
							} else {
								r = true;
							}
						}
					} // end ELSE
			
				}  else {
					createStatusEntry(Globals.getText("Text257"),false,false,false);
					r = false;
				}
				if (rs != null) {
					rs.close();
				}
				if (st != null) {
					st.close();
				}
				return r;
			}
			createStatusEntry(Globals.getText("Text257"),false,false,false);
			deleteAllTelegramms();
			return false;
		} catch (Exception e) {
			WriteErrorToLog(e);
			r = false;
		}
		return r;
	} // end of Method Ping_Versuch2

	public static List<String> getNTUID(KeyValuePair door) {
		List<String> nt = new ArrayList<String>();
		try {

			int counter = 1;

			Statement st;
			st = con.createStatement();
			ResultSet rs = null;
			String[] Telegram = null;
			int [] NTZentraleUID= getNTZentraleUID(door);			
			int [] TPG_UID= getTPG_UID(Computer);
			
			int[] a = new int[3];
			a[0] = TPG_UID[2];
			a[1] = TPG_UID[1];
			a[2] = TPG_UID[0];
			
			ArrayList<String[]> allTelegrams = new ArrayList<>();

			// Sende Telegramm
			incDcwFrameCounter();
			int data[] = new int[0];
			DCWTelegramFrame d = new DCWTelegramFrame(a, 0x82, dcwFrameCounter, DCW_FT_PING, data,
					DCW_PING_ADR_BROADCAST);
			EtmsFrame f = new EtmsFrame(TLG_s, dcwFrameCounter);
			f.setAnAdr(NTZentraleUID); // Empfänger Adresse
			f.setVonAdr(TPG_UID); // Sender Adresse
			f.setData(d);
			f.setDoorNumber(1);

			int lfNr = setTelegramToDb(f, Computer, counter);
			LFDNr.add(lfNr); // Liste der LFNrs

			boolean foundAll = false;
			ArrayList<String> foundDevices = new ArrayList<String>();
			DoubleDIP=false;
			int timeIntervall = 100;
			int timeOut = 2000;
			int time = 0;
			counter = 0;
			allTelegrams.clear();
			foundAll = false;
			if (allTelegrams.size() == 0) {
				while (!foundAll && time < timeOut)  {
					rs = st.executeQuery("SELECT Count(*) as counter FROM send_antwort WHERE LFNr = " + lfNr);

					if (rs.next()) {
						counter = rs.getInt("counter");
					}

					if (counter > 0) { 

						foundDevices.clear();
						allTelegrams.clear();
						rs = st.executeQuery(Globals.getAnswerQuerry(lfNr));
						while (rs.next()) {
							if (isAckInSendAnswer(rs)) {
								System.out.println("ACK to Polling: ReadDevices()");
								continue;
							}

							String Antwort = rs.getString("Antwort");
							Antwort = Antwort.trim();
							Telegram = Antwort.split(" ");
							String text = Telegram[19];
                          // PRO Gerät ein Eintrag in der Liste allTelegrams			
                          foundDevices.add(text);
							allTelegrams.add(Telegram);						
							foundAll = foundAllMyDevice(foundDevices, door);
							if (foundAll) {
								int h=MC.countDoorFromPing(allTelegrams);
								if (h!= counter) {
									foundAll=false;
								}

							}							
							MC.FoundAtLeastOneDevice=true;
						}
					} // end if (counter>0) {
					TimeUnit.MILLISECONDS.sleep(timeIntervall);
					time += timeIntervall;
				} // end while (timeOut)
			}
			// Telegramme auswerten
			String dcwAdr = "";
			String uid = "";
			for (int i = 0; i < allTelegrams.size(); i++) {
				Telegram = allTelegrams.get(i);
				dcwAdr = Telegram[19];
				uid = Telegram[20] + " " + Telegram[21] + " " + Telegram[22];
				nt.add(dcwAdr + "|" + uid);
			} // end for
			return nt;
		} 
			catch (Exception e) {
				e.printStackTrace();
				WriteErrorToLog(e);
	}
		return null;
	} // end of Method getNTUID


	public static boolean runPing(int [] TPG_UID, int [] NTZentraleUID, KeyValuePair door, int Type) { 
		boolean r = false;
		try {
			
			int DoorCounterFromStatus = 0;
			int DoorCounterFromPing=0;

			// 1ter Schritt: Statusabfrage
			
			boolean yAvailable = false;
			
			ArrayList<String[]> allTelegrams = new ArrayList<>();		
			ResultSet rs = null;
			Statement st = con.createStatement();
			String Antwort="";
			String[] Telegram=null;
	
				int[] a = new int[3];
				a[0] = TPG_UID[2];
				a[1] = TPG_UID[1];
				a[2] = TPG_UID[0];
				int data[] = new int[1];
				data[0] = 0;

				createStatusEntry( "--------- "+PROTOCOL_TXT_PING+" "+door.getCpuUidString().trim() ,false, false,false);    
				
				int doors_found = 0;
				ArrayList<String[]> y_Telegrams = new ArrayList<>();				
				for (int doornr=1; doornr<=door.getDoorCounter();doornr++) {
				for (int i = 1; i <= 3; i++) {
					incDcwFrameCounter();
					EtmsFrame f = new EtmsFrame(TLG_E, dcwFrameCounter);
					f.setAnAdr( NTZentraleUID); // Empfänger Adresse
					f.setVonAdr(TPG_UID); // Sender Adresse
					f.setData(data);  //Data
					f.setDoorNumber(doornr);
					
					int counter =1; 
					int lfNr = setTelegramToDb(f, Computer,counter); 
					
					LFDNr.add(lfNr);
					boolean found = false;
					int time = 0;
					while (!found && time < 5000) {
						if (isAnswer(lfNr, st) != null) {
							rs = st.executeQuery("SELECT Antwort FROM e_send WHERE LFNr = " + lfNr);
							while (rs.next()) {
								TelegramFrame tlg = makeTelegram(rs);
								if (tlg.isFrameTyp(FT_ACK)) {
									// Statusabfrage
									String t = SQLConnection.getStringValue("SELECT Telegramm FROM status_dcw WHERE AddressInt = " + door.getAddress(doornr));
									if (!t.isEmpty()) {
										Telegram=t.trim().split(" ");	
										if (Telegram.length>=12) {
											yAvailable=true;
											y_Telegrams.add(Telegram);
										}
									}
								
									found = true; 
									continue; // nächsten Frame prüfen
								}
								if (tlg.isFrameTyp(FT_NACK)) {									
									found = true; // zum verlassen der while-Schleife
								}
							}
						}
						// Warte poll wait ms
						TimeUnit.MILLISECONDS.sleep(WaitTime);
						time += WaitTime;
						
					} //while
					// Telegramm SendTabel, egal was gekommen ist löschen
					deleteAllTelegramms();			
					if (yAvailable) { doors_found++   ;  break;} else {
					
					System.out.println("PING: Statusabfrage fehlehaft, Wiederholung");			
					TimeUnit.MILLISECONDS.sleep(3000);	}
				
				} // for
			} // for door
			
				String Disturbance="";
				if (doors_found==door.getDoorCounter()) {
					if (y_Telegrams.size()>=1) {
					    int DoorCounterFromStatus_OK=0;
					    int DoorCounterFromStatus_Trouble=0;
						int counter=door.getDoorCounter();
						
						for (int doornr=1; doornr<=counter; doornr++) {	
						if (y_Telegrams.size()>=doornr) {
							String[] t =  y_Telegrams.get(doornr-1);
						int STV_Position=0;	
						if (t.length>=13 &&  t[12].equals("04")) { STV_Position=12;    }
						if (t.length>=15 &&  t[14].equals("04")) { STV_Position=14;    }
						if (t.length>=17 &&  t[16].equals("04")) { STV_Position=16;    }
						if (t.length>=19 &&  t[18].equals("04")) { STV_Position=18;    }
						if (t.length>=21 &&  t[20].equals("04")) { STV_Position=20;    }
						if (STV_Position>=1) {
							String s_hex=t[STV_Position+1];
							String stv_Binary = HexToBinary(s_hex);
							String[] z = stv_Binary.split("");	
							
							if (z[0].equals("1")) { 
								DoorCounterFromStatus_Trouble++; 
								Disturbance=STV+"4"; }
							if (z[1].equals("1") && z[0].equals("0")) {DoorCounterFromStatus_OK++ ;  }
							if (z[2].equals("1")) { 
								DoorCounterFromStatus_Trouble++; 
								if (Disturbance.length()>=1) {
									Disturbance=Disturbance+", "+STV+"3";
								} else {
									Disturbance=STV+"3";
								}
								} 
							if (z[3].equals("1") && z[2].equals("0")) {DoorCounterFromStatus_OK++ ;  }
							if (z[4].equals("1")) { 
								DoorCounterFromStatus_Trouble++;
								if (Disturbance.length()>=1) {
									Disturbance=Disturbance+", "+STV+"2";
								} else {
									Disturbance=STV+"2";
								}
								} 
							if (z[5].equals("1") && z[4].equals("0")) {DoorCounterFromStatus_OK++ ;  }
							if (z[6].equals("1")) { 
								DoorCounterFromStatus_Trouble++;
								if (Disturbance.length()>=1) {
									Disturbance=Disturbance+", "+STV+"1";
								} else {
									Disturbance=STV+"1";
								}
							}
							if (z[7].equals("1") && z[6].equals("0")) {DoorCounterFromStatus_OK++ ;  }
						} 
						
						int NT_Position=0;	
						if (t.length>=13 &&  t[12].equals("0C")) { NT_Position=12;    }
						if (t.length>=15 &&  t[14].equals("0C")) { NT_Position=14;    }
						if (t.length>=17 &&  t[16].equals("0C")) { NT_Position=16;    }
						if (t.length>=19 &&  t[18].equals("0C")) { NT_Position=18;    }
						if (t.length>=21 &&  t[20].equals("0C")) { NT_Position=20;    }
						
						if (NT_Position>=1) {
							String n_hex=t[NT_Position+1];
							String nt_Binary = HexToBinary(n_hex);
							String[] z = nt_Binary.split("");
							if (z[0].equals("1")) { 
								DoorCounterFromStatus_Trouble++; 
								if (Disturbance.length()>=1) {
									Disturbance=Disturbance+", "+NT+"1";
								} else {
									Disturbance=NT+"1";
								}
								}
							if (z[1].equals("1") && z[0].equals("0")) {DoorCounterFromStatus_OK++ ;  }
							if (z[2].equals("1")) { 
								DoorCounterFromStatus_Trouble++; 
								if (Disturbance.length()>=1) {
									Disturbance=Disturbance+", "+NT+"2";
								} else {
									Disturbance=NT+"2";
								}
								}
							if (z[3].equals("1") && z[2].equals("0")) {DoorCounterFromStatus_OK++ ;  }
							
							if (z[4].equals("1")) { 
								DoorCounterFromStatus_Trouble++; 
								if (Disturbance.length()>=1) {
									Disturbance=Disturbance+", "+NT+"3";
								} else {
									Disturbance=NT+"3";
								}
								
								}
							if (z[5].equals("1") && z[4].equals("0")) {DoorCounterFromStatus_OK++ ;  }
							if (z[6].equals("1")) { 
								DoorCounterFromStatus_Trouble++; 
								if (Disturbance.length()>=1) {
									Disturbance=Disturbance+", "+NT+"4";
								} else {
									Disturbance=NT+"4";
								}
								
								}
							if (z[7].equals("1") && z[6].equals("0")) {DoorCounterFromStatus_OK++ ;  }				
						} // end NT
						
						int STV_ETS_Position=0;	
						if (t.length>=13 &&  t[12].equals("AC")) { STV_ETS_Position=12;    }
						if (t.length>=15 &&  t[14].equals("AC")) { STV_ETS_Position=14;    }
						if (t.length>=17 &&  t[16].equals("AC")) { STV_ETS_Position=16;    }
						if (t.length>=19 &&  t[18].equals("AC")) { STV_ETS_Position=18;    }
						if (t.length>=21 &&  t[20].equals("AC")) { STV_ETS_Position=20;    }
					
						if (STV_ETS_Position>=1) {
							String s_hex=t[STV_ETS_Position+1];
							String stv_Binary = HexToBinary(s_hex);
							String[] z = stv_Binary.split("");	
							
							if (z[0].equals("1")) { 
								DoorCounterFromStatus_Trouble++; 
								Disturbance=STV+"4"; }
							if (z[1].equals("1") && z[0].equals("0")) {DoorCounterFromStatus_OK++ ;  }
							if (z[2].equals("1")) { 
								DoorCounterFromStatus_Trouble++; 
								if (Disturbance.length()>=1) {
									Disturbance=Disturbance+", "+STV+"3";
								} else {
									Disturbance=STV+"3";
								}
								} 
							if (z[3].equals("1") && z[2].equals("0")) {DoorCounterFromStatus_OK++ ;  }
							if (z[4].equals("1")) { 
								DoorCounterFromStatus_Trouble++;
								if (Disturbance.length()>=1) {
									Disturbance=Disturbance+", "+STV+"2";
								} else {
									Disturbance=STV+"2";
								}
								} 
							if (z[5].equals("1") && z[4].equals("0")) {DoorCounterFromStatus_OK++ ;  }
							if (z[6].equals("1")) { 
								DoorCounterFromStatus_Trouble++;
								if (Disturbance.length()>=1) {
									Disturbance=Disturbance+", "+STV+"1";
								} else {
									Disturbance=STV+"1";
								}
							}
							if (z[7].equals("1") && z[6].equals("0")) {DoorCounterFromStatus_OK++ ;  }
						} 
					} // end if valid Doornr?
				} // end for Doornr
				
				if (DoorCounterFromStatus_Trouble<1 &&
					DoorCounterFromStatus_OK<1) {
					DoorCounterFromStatus=0;
							} else {
					DoorCounterFromStatus=(DoorCounterFromStatus_OK +DoorCounterFromStatus_Trouble+1);}; //immer +1 wg. Zentrale					
			}  // end if y_Telegrams>=1)				
				
				// 2ter Schritt: Ping
				
				int counter =1; 
				incDcwFrameCounter();
				data = new int[0];
				DCWTelegramFrame d = new DCWTelegramFrame(a, 0x82, dcwFrameCounter, DCW_FT_PING, data, DCW_PING_ADR_BROADCAST);
				EtmsFrame f = new EtmsFrame(TLG_s, dcwFrameCounter);
				f.setAnAdr(NTZentraleUID); // Empfänger Adresse
				f.setVonAdr(TPG_UID); // Sender Adresse					
				f.setData(d); // Data				
				f.setDoorNumber(1);
				int lfNr = setTelegramToDb(f, Computer, counter); 
				LFDNr.add(lfNr);  // Liste der LFNrs						
				boolean foundAll = false; 			
				ArrayList<String> foundDevices = new ArrayList<String>(); 
				DoubleDIP=false;
				int timeIntervall = 100;
				int timeOut = 2000;
				 int time =0;
				counter = 0;
				allTelegrams.clear();	
				foundAll=false;
				if (allTelegrams.size() == 0) {
				while (!foundAll&&time<timeOut) {
					rs = st.executeQuery("SELECT Count(*) as counter FROM send_antwort WHERE LFNr = " + lfNr);					
					if (rs.next()) { counter = rs.getInt("counter");  }				
					
					if (counter>0) {
					foundDevices.clear();
						allTelegrams.clear();
						rs = st.executeQuery(Globals.getAnswerQuerry(lfNr));			
						while (rs.next()) {							
							if (isAckInSendAnswer(rs)) {
								System.out.println("ACK to Polling: ReadDevices()");
								continue;							}
							Antwort = rs.getString("Antwort");
							Antwort = Antwort.trim();
							Telegram = Antwort.split(" ");
							String text = Telegram[19];							
							foundDevices.add(text);							
							allTelegrams.add(Telegram);
							foundAll = foundAllMyDevice(foundDevices, door);
							if (foundAll) {
								// Vergleich der Anzahl der Antworten mit den gezählten Geräten
								int h2=MC.countDoorFromPing(allTelegrams);	  		
								if (h2!=counter) {
									foundAll=false;
								}
							}														
							MC.FoundAtLeastOneDevice=true;			
						}
					 }					
					 TimeUnit.MILLISECONDS.sleep(timeIntervall);
					 time += timeIntervall;
					 
			} // end while (timeOut
				
				}	
				
		if ((allTelegrams.size()>=1) && (MC.FoundAtLeastOneDevice)) {	
			DoorCounterFromPing=MC.countDoorFromPing(allTelegrams);
			 }
			
			if (DoorCounterFromPing==DoorCounterFromStatus) {
				if (Type==2) {
					for(int i2 =0; i2<allTelegrams.size(); i2++) {	
						Telegram = allTelegrams.get(i2);
						 setDevice2Array(Telegram, 2, door);
					}
					r = true;				
				} else {
					if (Type==1) {
						boolean doubleDcw=false;
						for(int i3 =0; i3<allTelegrams.size(); i3++) {
						
							Telegram = allTelegrams.get(i3);
							doubleDcw |=setDevice2Array(Telegram,1, door);	
						} //end for
						if (doubleDcw) {
							String txt1 = getText("Text113");
							String txt2 = Globals.getText("Text145");
							txt1 = txt1.replace("[x]", txt2);
							showMessage_InformationBig(txt1);
						} else {
							r = true;
						}			
					}
				}
				
			} else {
				r = Ping_Versuch2(TPG_UID, NTZentraleUID, door, Type);
			}
			deleteAllTelegramms();
			return r;
				}
			createStatusEntry(Globals.getText("Text257"),false,false,false);
			deleteAllTelegramms();
			return false;
		} catch (Exception e) {			
			WriteErrorToLog(e);	
			r = false;
	}
		return r;
	} // end of method runPing

	// Ordnet das gefundene Gerät anhand der DCW-Adresse in die passende UID-Tabelle ein.
	private static boolean setDevice2Array(String[] Telegram, int Type, KeyValuePair door) {
		
		boolean doppelt =false;		
		if (Telegram.length > 21) {
			String found = getText("Text178"); // = vorhanden
			String dev = "", 
							dcwAdr = Telegram[19], 
							uid = Telegram[20] + " " + Telegram[21] + " " + Telegram[22];
			String[] obj = null;
			int i = 0;
			String STV = Globals.STV;
			
			
			if(dcwAdr.equals("04")) { // ----------- DCW-Adresse-STV1 = 0x04
				dev = STV + " 1"; 
				i = 0;
				if(Type==1) {
				obj = Doors.Door_STV_UID;
				} else 	if(Type==2) {
			          obj = SCMC.SCMC20_STV_UID;
		                  			}
				} 
			else if(dcwAdr.equals("05")	) { // ----------- DCW-Adresse-STV2 = 0x05 
				
				dev = STV + " 2"; 
				i = 1; 
				if(Type==1) {
					obj = Doors.Door_STV_UID;
					} else 	if(Type==2) {
				          obj = SCMC.SCMC20_STV_UID;
			                  			}			
			} else if (dcwAdr.equals("06")) { // ----------- DCW-Adresse-STV3 = 0x06			
				dev = STV + " 3";							
				i = 2; 
				if(Type==1) {
					obj = Doors.Door_STV_UID;
					} else 	if(Type==2) {
				          obj = SCMC.SCMC20_STV_UID;
			                  			}	
			}else if (dcwAdr.equals("07")) { // ----------- DCW-Adresse-STV4 = 0x07			 
				dev = STV + " 4";
				i = 3; 	
				if(Type==1) {
					obj = Doors.Door_STV_UID;
					} else 	if(Type==2) {
				          obj = SCMC.SCMC20_STV_UID;
			                  			}	
				}  
			else if (dcwAdr.equals("AC")) { // ----------- ETS-STV-DCW-Adresse1
				dev = STV+"-ETS 1";
				i = 0;
				if(Type==1) {
					obj = Doors.Door_STV_UID;
					} else 	if(Type==2) {
				          obj = SCMC.SCMC20_STV_UID;
			                  			}	
			}else if(dcwAdr.equals("AD")) { // ----------- ETS-STV-DCW-Adresse2
				dev = STV+"-ETS 2"; 
				i = 1;
				if(Type==1) {
					obj = Doors.Door_STV_UID;
					} else 	if(Type==2) {
				          obj = SCMC.SCMC20_STV_UID;
			                  			}	
			} else if(dcwAdr.equals("AE")) { // ----------- ETS-STV-DCW-Adresse3
				dev = STV+"-ETS 3"; 
				i = 2;
				if(Type==1) {
					obj = Doors.Door_STV_UID;
					} else 	if(Type==2) {
				          obj = SCMC.SCMC20_STV_UID;
			                  			}	
			}  else if(dcwAdr.equals("AF")) { // ----------- ETS-STV-DCW-Adresse4
				dev = STV+"-ETS 4"; 
				i = 3;
				if(Type==1) {
					obj = Doors.Door_STV_UID;
					} else 	if(Type==2) {
				          obj = SCMC.SCMC20_STV_UID;
			                  			}	
			}  else if(dcwAdr.equals("0C")) { // ----------- NT-Module-DCW-Adresse1 = 0x0C
				dev = NT + " 1"; 
				i = 0;
				if(Type==1) {
					obj = Doors.Door_NT_UID;
					} else 	if(Type==2) {
				          obj = SCMC.SCMC20_NT_UID;
			                  			}	
			} else if(dcwAdr.equals("0D")) { // ----------- NT-Module-DCW-Adresse2 =0x0D 
				dev = NT + " 2"; 
				i = 1;
				if(Type==1) {
					obj = Doors.Door_NT_UID;
					} else 	if(Type==2) {
				          obj = SCMC.SCMC20_NT_UID;
			                  			}	
			} else if(dcwAdr.equals("0E")) { // ----------- NT-Module-DCW-Adresse3 =0x0E
				dev = NT + " 3"; 
				i = 2;
				if(Type==1) {
					obj = Doors.Door_NT_UID;
					} else 	if(Type==2) {
				          obj = SCMC.SCMC20_NT_UID;
			                  			}	
			} else if(dcwAdr.equals("0F")) { // ----------- NT-Module-DCW-Adresse4 =0x0F
				dev = NT + " 4"; 
				i = 3;	
				if(Type==1) {
					obj = Doors.Door_NT_UID;
					} else 	if(Type==2) {
				          obj = SCMC.SCMC20_NT_UID;
			                  			}	
			}  else if(dcwAdr.equals("01")) { // ----------- Zentrale-DCW-Adresse =0x01
				int gk = getGK(door);
				if (gk==SCU_DR) {
					dev = "DR";	
				} else {				
				dev = NT + " 0"; 
				}
				i = 4;	
				if(Type==1) {
					obj = Doors.Door_NT_UID;
					} else 	if(Type==2) {
				          obj = SCMC.SCMC20_NT_UID;
			                  			}	
			}
	
			// Hier wird das Array mit den gewonnen Informationen gefüllt
			if (obj!=null && obj[i]==null) {
				obj[i] = uid;
				found = getText("Text179"); // gefunden 
				
			} else {
				found = getText("Text180"); // doppelt
				doppelt =true;
			}
			
		// Erzeugt den Protocol-Text
		String str = String.format("-> %s ("+PROTOCOL_TXT_DCW_ADDRESS+ ": 0x%s) (Hex-UID: %s ) %s", dev, dcwAdr, changeUID(uid), found);
		createStatusEntry(str, false , false,false);
				} 
		return doppelt;
		}
	

	public static void deleteAllTelegramms() {

		if ((DeleteAllTelegrams) && (LFDNr.size() >= 1)) {
			// Execute query - e_send
			String SQL = "DELETE FROM e_send WHERE LFNr IN (";
			for (int j = 0; j < LFDNr.size(); j++) {
				SQL = SQL + LFDNr.get(j).toString() + ",";
			} // end for
			
			SQL = SQL.substring(0, SQL.length() - 1);
			SQL = SQL + ");";		
			SQLConnection.runSQL(SQL);		
			
	
			// Execute query - send_antwort
			SQL = "DELETE FROM send_antwort WHERE LFNr IN (";
			for (int j = 0; j < LFDNr.size(); j++) {
				SQL = SQL + LFDNr.get(j).toString() + ",";
			} // end for
			SQL = SQL.substring(0, SQL.length() - 1);
			SQL = SQL + ");";	
			SQLConnection.runSQL(SQL);

			LFDNr.clear();

		} else {
			return;
		} // end of if
	} // end of method deleteallTelegrams

	/**
	 * Creats an Entry in the appropriate consol
	 *
	 * @param Status The status
	 * @param LogSend The log send
	 * @param LogAnswer The log answer
	 * @param Space eingerückte Ausgabe
	 */
	public static void createStatusEntry(String Status,boolean LogSend, boolean LogAnswer, boolean Space) { // Status-Ausgabe ohne Telegramm
		WriteLog("", Status, LogSend, LogAnswer);
		Platform.runLater(() -> {
			String txt = MC.txtProtocol.getText();
			String str = "";
			if (!txt.isEmpty()) {			
				if(!Space) {
					str = txt +"\n"+ "STATUS: " + Status;
				} else {
					str = txt +"\n"+ " \t "+"STATUS: " + Status;
				}							
			} else {
				if(!Space) {
					str = "STATUS: " + Status;
					} else {
						str = "\t "+"STATUS: " + Status;
					}
			
			}
			MC.txtProtocol.setText(str);
			System.out.println(Status);
			MC.txtProtocol.selectPositionCaret(MC.txtProtocol.getLength());			
			MC.txtProtocol.deselect();
		});
	} // end of method createStatusEntry(String Status,boolean LogSend, boolean LogAnswer, boolean Space)

	/**
	 * Creats an Entry in the appropriate consol
	 *
	 * @param LFDNr The lfdnr
	 * @param Status The status
	 * @param Telegramm The telegramm
	 * @param StatusNr The status nr
	 * @param LogSend The log send
	 * @param LogAnswer The log answer
	 */
	public static void createStatusEntry(String LFDNr, String Status, int[] Telegramm, int StatusNr,
			boolean LogSend, boolean LogAnswer) { // Status-Ausgabe mit Telegramm
		WriteLog(LFDNr, Status, LogSend, LogAnswer);
		Platform.runLater(() -> {
			String t = "";
			String c = "";
			int TelegramCount = 0;
			if (Telegramm != null) {
				for (int i = Telegramm.length - 1; i >= 0; i--) {
					if (Telegramm[i] != 0) {
						TelegramCount = i;
						break;
					}
				}
				for (int i = 0; i <= TelegramCount; i++) {
					c = Integer.toHexString(Telegramm[i]);
					if (c.length() == 1) {
						c = "0" + c;
					}
					t = t + c + " ";
				}
			}
			String txt = MC.txtProtocol.getText();
			String str = "";
			if (!txt.isEmpty()) {
				if (DEBUG) {
					str = txt +"\n"+ " \t "+"STATUS: " + Status + "    TELEGRAM: " + t.toUpperCase();
				} else {
					str = txt +"\n"+" \t "+ "STATUS: " + Status;
				}

			} else {
				if (DEBUG) {
					str = " \t "+"STATUS: " + Status + "    TELEGRAM: " + t.toUpperCase();
				} else {
					str = " \t "+"STATUS: " + Status;
				}
			}
			MC.txtProtocol.setText(str);
			
			System.out.println(Status);
			MC.txtProtocol.selectPositionCaret(MC.txtProtocol.getLength());
			
			MC.txtProtocol.deselect();
		});
	} // end of method createStatusEntry(String LFDNr, String Status, int[] Telegramm, int StatusNr,	boolean LogSend, boolean LogAnswer)

	/**
	 * Create entry.
	 *
	 * @param LFDNr The lfdnr
	 * @param Status The status
	 * @param StatusNr The status nr
	 * @param LogSend The log send
	 * @param LogAnswer The log answer
	 */
	public static void createStatusEntry(String LFDNr, String Status, int StatusNr, boolean LogSend,
			boolean LogAnswer) { // Status-Ausgabe ohne Telegramm mit Statusangabe 
		WriteLog(LFDNr, Status, LogSend, LogAnswer);
		
		Platform.runLater(() -> {
			String txt = MC.txtProtocol.getText();
			String str = "";
			if (!txt.isEmpty()) {
				str = txt +"\n"+" \t "+ "STATUS: " + Status;
			} else {
				str = " \t "+"STATUS: " + Status;
			}
			MC.txtProtocol.setText(str);
			System.out.println(Status);
			
			MC.txtProtocol.selectPositionCaret(MC.txtProtocol.getLength());
			
			MC.txtProtocol.deselect();
		});
	} // end of method createStatusEntry(String LFDNr, String Status, int StatusNr, boolean LogSend,	boolean LogAnswer)

	/**
	 * Fehler-Eintrag im Protokoll und in der Log-Datei
	 * @param Status Text der geschrieben werden soll
	 */
	
	public static void createErrorEntry(String Status,	boolean LogSend, boolean LogAnswer) { // Fehler-Ausgabe ohne Telegramm mit Statusangabe
		WriteLog("", Status, LogSend, LogAnswer);
		Platform.runLater(() -> {
			MC.txtProtocol.setStyle("-fx-text-inner-color: red;");
			String txt = MC.txtProtocol.getText();
			String str = "";
			if (!txt.isEmpty()) {
				str = txt +"\n"+"ERROR: " + Status;
			} else {
				str = "ERROR: " + Status;
			}
			MC.txtProtocol.setText(str);
			MC.txtProtocol.setStyle("-fx-text-inner-color: black;");
			MC.txtProtocol.selectPositionCaret(MC.txtProtocol.getLength());
			
			MC.txtProtocol.deselect();
		});
	} // end of method createErrorEntry

	/**
	 * Warnungs-Eintrag im Protokoll und in der Log-Datei
	 *
	 * @param text Text
	 * @param LogSend 
	 * @param LogAnswer
	 */
	public static void createWarningEntry(String text,	boolean LogSend, boolean LogAnswer) {
		WriteLog("",text, LogSend, LogAnswer);
		Platform.runLater(() -> {
			MC.txtProtocol.setStyle("-fx-text-inner-color: yellow;");
			String txt = MC.txtProtocol.getText();
			String str = "";
			if (!txt.isEmpty()) {
				str = txt +"\n"+"Warning: " + text;
			} else {
				str = "Warning: " + text;
			}
			MC.txtProtocol.setText(str);
			MC.txtProtocol.setStyle("-fx-text-inner-color: black;");
			MC.txtProtocol.selectPositionCaret(MC.txtProtocol.getLength());
			
			MC.txtProtocol.deselect();
		});
	}

	/**
	 * Creats an Entry in the appropriate consol
	 *
	 * @param LFDNr The lfdnr
	 * @param Status The status
	 * @param Telegramm The telegramm
	 * @param StatusNr The status nr
	 * @param LogSend The log send
	 * @param LogAnswer The log answer
	 */
	public static void createStatusEntry(String LFDNr, String Status, String[] Telegramm, int StatusNr,
			boolean LogSend, boolean LogAnswer) { ///  Status-Ausgabe mit Telegramm als string[]
		WriteLog(LFDNr, Status, LogSend, LogAnswer);
		Platform.runLater(() -> {
			String t = "";
			int TelegramCount = 0;
			if (Telegramm != null) {
				for (int i = Telegramm.length - 1; i >= 0; i--) {
					if (Telegramm[i] != "00") {
						TelegramCount = i;
						break;
					}
				}
				for (int i = 0; i <= TelegramCount; i++) {
					t = t + Telegramm[i] + " ";
				}
				if (t.substring(0, 1).equals(" ")) {
					t = t.substring(1, t.length());
				}
			}
			String txt = MC.txtProtocol.getText();
			String str = "";
			if (!txt.isEmpty()) {
				if (DEBUG) {
					str = txt +"\n"+" \t "+ "STATUS: " + Status + "    TELEGRAM: " + t.toUpperCase();
				} else {
					str = txt +"\n"+" \t "+"STATUS: " + Status;
				}
				MC.txtProtocol.setText(str);
				System.out.println(Status);
			} else {
				if (DEBUG) {
					str = " \t "+"STATUS: " + Status + "    TELEGRAM: " + t.toUpperCase();
				} else {
					str = " \t "+"STATUS: " + Status;
				}
				MC.txtProtocol.setText(str);
				System.out.println(Status);
			}
			MC.txtProtocol.selectPositionCaret(MC.txtProtocol.getLength());
			
			MC.txtProtocol.deselect();
		});
	} // end of method createStatusEntry(String LFDNr, String Status, String[] Telegramm, int StatusNr,	boolean LogSend, boolean LogAnswer)

	/**
	 * Creats an Entry in the appropriate consol
	 *
	 * @param LFDNr The lfdnr
	 * @param Status The status
	 * @param Telegramm The telegramm
	 * @param StatusNr The status nr
	 * @param LogSend The log send
	 * @param LogAnswer The log answer
	 */

	public static void createStatusEntry(String LFDNr, String Status, String Telegramm, int StatusNr,
			boolean LogSend, boolean LogAnswer) { // Status-Ausgabe mit Telegramm als String 		
		String[] telegram = Telegramm.split(" ");
		createStatusEntry(LFDNr, Status, telegram, StatusNr, LogSend, LogAnswer);
	} // end of method createStatusEntry(String LFDNr, String Status, String Telegramm, int StatusNr,	boolean LogSend, boolean LogAnswer){

	/**
	 * Write log
	 * 
	 * Schreibt Informationen in die Log-Datei wie folgt
	 * time: text
	 *
	 * @param msg The msg
	 */
	public static void WriteLog(String msg) { 
		LocalDateTime dt = LocalDateTime.now();
		try {
			if (bw != null) {						
				bw.write(dt.toString() + ": " + msg);
				bw.newLine();
				bw.flush();
			}

		} catch (IOException e) {
			e.printStackTrace();
			WriteErrorToLog(e);
		}
	} // end of method WriteLog(String msg)

		/**
		 * Gibt das für das STV notwendige Frame Commando zurück
		 *
		 * @param adr The adr
		 * @return the cmd from scmc for stv
		 */
		public static int getCmdScmc4STV(int adr) {
			int cmd = 0;
			cmd = 0x84+ adr;
			if (cmd < 0x85 && cmd > 0x89) {
				//Fehler
				createStatusEntry("ERROR: CMD = "+cmd, false, false, false);
			}		

			return cmd;	
		} // end of method getCmdScmc4STV(int adr)

		/**
		 * Gibt das für das NT notwendige Frame Commando zurück
		 *
		 * @param adr The adr
		 * @return the cmd from scmc for nt
		 */
		public static int getCmdScmc4NT(int adr) {
			int cmd =  0;
			cmd = 0x88 + adr;		
			if (cmd < 0x89 && cmd > 0x8C) {
				//Fehler
				createStatusEntry("ERROR: CMD = "+cmd, false, false, false);
			}
			return cmd;
		} // end of method getCmdScmc4NT


		public static int[] makeData(String[] uid4Dcw, int cmd4Scmc, int [] TPG_UID) {
			int[] data = new int[7];
			data[0] = TPG_UID[0];
			data[1] = TPG_UID[1];
			data[2] = TPG_UID[2];
			data[3] = cmd4Scmc; // cmd

			// uid zu Int-Stream
			data[4] = Integer.parseInt(uid4Dcw[0], 16);
			data[5] = Integer.parseInt(uid4Dcw[1], 16);
			data[6] = Integer.parseInt(uid4Dcw[2], 16);
			return data;
		} // end of method makeData


		
	/**
	 * Write log
	 *
	 * @param LFDNr The lfdnr
	 * @param Status The status
	 * @param LogSend The log send
	 * @param LogAnswer The log answer
	 */
	public static void WriteLog(String LFDNr, String Status, boolean LogSend, boolean LogAnswer) { // Wird benutzt um Informationen in eine Datei zu speichern
		LocalDateTime dt = LocalDateTime.now();
		if ((!LogSend) && (!LogAnswer)) {
			try {	
				if (LFDNr.length()==0) {															
					bw.write(dt.toString() + ": " + Status);	
				} else {		
					bw.write(dt.toString() + ": LFDNr: " + LFDNr+":  " + Status);
				}			
				
				bw.newLine();
				bw.flush();
			} catch (IOException e) {
				e.printStackTrace();
				WriteErrorToLog(e);
			}
		} else {
			if ((LogSend) || (LogAnswer)) {
				try {
					bw.write(dt.toString() + ": " + Status);
					bw.newLine();
					bw.flush();
				} catch (IOException e) {
					e.printStackTrace();
					WriteErrorToLog(e);
				}
			}
		} // end if
		if (LogSend) {	
			if (isNumericInt(LFDNr)) {
			String Telegram = SQLConnection.getStringValue("SELECT Telegramm FROM e_send WHERE LFNr = " + LFDNr);
			try {
				String Sent = getText("Text105");
				bw.write(dt.toString() + ": LFDNr ("+ Sent+"):  " + LFDNr + ": " + Telegram);
				bw.newLine();
				bw.flush();
			} catch (IOException e) {
				e.printStackTrace();
				WriteErrorToLog(e);
			}
		}}
		if ((LogAnswer) && (LFDNr != null) && (LFDNr != "")) {
			String Telegram = SQLConnection.getStringValue("SELECT Antwort FROM e_send WHERE LFNr = " + LFDNr); 
			try {
				String Received = getText("Text106");
				bw.write(dt.toString() + ": LFDNr ("+Received+"): " + LFDNr + ": " + Telegram);
				bw.newLine();
				bw.flush();
			} catch (IOException e) {
				e.printStackTrace();
				WriteErrorToLog(e);
			}
		} else {
			return;
		} // end of if
	} // end of method WriteLog(String LFDNr, String Status, boolean LogSend, boolean LogAnswer)

	// ---------------------------------------------------------------------------------------------------------------

	/**
	 * Gibt den Wert Gruppenkennung als int zurück.
	 *
	 * @param door The door
	 * @return the gk
	 */ 
	public  static int getGK(KeyValuePair door) {
		String r = SQLConnection.getStringValue("SELECT GK FROM ausweisdatei WHERE Adresse = " + door.getAddress()); 
		return Integer.parseInt(r.trim());
	} // end of method getGK
	
	
	/**
	 * Alerts if sonething went wrong
	 *
	 * @param txt The txt
	 */
	public static void alertError(String txt) {
	Platform.runLater(() -> {
			String title = getText(17);   
			Dialog d = new Dialog();
			d.show(BUTTONS_OK, title, txt, ICON_WARNING, MESSAGE_BOX_SMALL, MainStage, "", "");
		});
	} // end of method alertError

	/**
	 * Is numericint.
	 *
	 * @param value the input String
	 * @return true if only digits
	 * 
	*/
	public static boolean isNumericInt(String value) {
	    if (value == null) return false;
	    if (value.equals("")) return false ;
	        for (char c : value.toCharArray()) {
	            if (! Character.isDigit(c)) return false;
	        }
	    return true;
		}
	
	public static boolean isNumericDouble(String value) {
	    if (value == null) return false;
	    if (value.equals("")) return false ;
	    try {
	        if (value.contains(".")) {
	            for (char c : value.toCharArray())
	            	 if  (! (Character.isDigit(c)) && (! (Character.toString(c).equals(".")) && (! (Character.toString(c).equals("-"))))  ) { 
	            		return false;
	            	 }
	            return true;
	        } else {
	            return false;
	        }
	    } catch (Exception e) {
	        return false;
	    }
	} // end of method isNumericDouble
	

	/**
	 * Hex to binary.
	 *
	 * @param s The Hex String to transform
	 * @return the dual code (as string) with at least length 8
	 */
	public static String HexToBinary(String s)
	{
		String preBin = new BigInteger(s, 16).toString(2);
		Integer length = preBin.length();
		if (length < 8) 		{
			for (int i = 0; i < (8 - length); i++) 			{
				preBin = "0" + preBin;
			}
			return preBin;
		}
		return preBin;
	} // end of method HexToBinary

	public static int HexToDual(String s) {
		
		if(s.equals("")) {
			return 0;
		}
		
		return Integer.parseInt(s,16);	
	}

	/**
	 * Decimal to hex.
	 * Wandelt eine Dezimalzahl in einen HexWert
	 * @param i Dezimalzahl
	 * @return the hex as string
	 */
	public static String DecToHex(int i) {
		
	    String hexStr = Integer.toString(i, 16);         
	    if(hexStr.length() == 1) {
	        hexStr = "0" + hexStr ;
	    }
	    hexStr = hexStr.toUpperCase();
	    return hexStr;
	} // end of method DecToHex
		
		/**
		 * Gibt den in der Firmware eingestellten DIP des übergebenen Bausteins zurück (1..4, -1 wenn unbekannt).
		 *
		 * @param UID Baustein UID
		 * @return DIP
		 */
		public static int getDIP_InFirmware(String UID) {
			int DIP = -1;
			int AddressInt = 0;
			String t;
			try {
				AddressInt = getIntValueForParam(
						"SELECT Adresse FROM ausweisdatei WHERE uidCpu = ?", " 00 " + changeUID(UID));
				if (AddressInt >= 0) {
					t = SQLConnection.getStringValue("SELECT Telegramm FROM status WHERE AddressInt = " + AddressInt);
					if (t.length()>=3) {						
						t = t.trim();

						String[] Telegram = t.split(" ");

						if (Telegram.length >= 14) {
							String b = HexToBinary(Telegram[13]);
							String[] c = b.split("");
							if (c[2].equals("0") && c[3].equals("0")) {
								DIP = 1;
							} else if (c[2].equals("0") && c[3].equals("1")) {
								DIP = 2;
							} else if (c[2].equals("1") && c[3].equals("0")) {
								DIP = 3;
							} else if (c[2].equals("1") && c[3].equals("1")) {
								DIP = 4;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				WriteErrorToLog(e);
			}
			return DIP;
		}

		/**
		 * Gibt den physisch am Gerät eingestellten DIP des übergebenen Bausteins zurück (1..4, -1 wenn unbekannt).
		 *
		 * @param UID Baustein UID
		 * @return DIP
		 */
		public static int getDIP_PhysischAmGeraet(String UID) {
			int DIP = -1;
			int AddressInt = 0;
			String t;
			try {
				AddressInt = getIntValueForParam(
						"SELECT Adresse FROM ausweisdatei WHERE uidCpu = ?", " 00 " + changeUID(UID));
				if (AddressInt >= 0) {
					t = SQLConnection.getStringValue("SELECT Telegramm FROM status WHERE AddressInt = " + AddressInt);
					if (t.length()>=3) {						
						t = t.trim();

						String[] Telegram = t.split(" ");

						if (Telegram.length >= 14) {
							String b = HexToBinary(Telegram[13]);
							String[] c = b.split("");
							if (c[4].equals("0") && c[5].equals("0")) {
								DIP = 1;
							} else if (c[4].equals("0") && c[5].equals("1")) {
								DIP = 2;
							} else if (c[4].equals("1") && c[5].equals("0")) {
								DIP = 3;
							} else if (c[4].equals("1") && c[5].equals("1")) {
								DIP = 4;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				WriteErrorToLog(e);
			}
			return DIP;
		} 
		
		/**
		 * Schreibt Daten in ein Modul und bestätigt das Schreiben mit einem DCW-ACK.
		 * Parameter TPG_UID = Sende-UID
		 * Parameter STV_Address = Empfangshardware UID
		 * Parameter FrameCounter = Zählerfeld
		 * Parameter AssigningDevice = Name des Bausteins für das Protokoll
		 * Parameter data = Zu schreibende Daten
		 **/
		public static boolean assignData(int [] TPG_UID, String PWD, int[] STV_Address, int [] NTZentraleUID,
				int FrameCounter, String Name, String dcwAdr, String AssigningDevice, int[] data, KeyValuePair Door) {
			boolean r = true;
			try {
				boolean found = false;		
				Statement st = null;
				ResultSet rs = null;
				TelegramFrame tlg;
				int lfNr=0;

				EtmsFrame f = null;
				DCWTelegramFrame d = null;
				for (int m = 1; m <= 2; m++) {
					d = new DCWTelegramFrame(STV_Address, 0xF3, dcwFrameCounter, DCW_FT_WRITE_READ , data, 0);
					f = new EtmsFrame(TLG_s, FrameCounter);
					f.setAnAdr(NTZentraleUID);
					f.setVonAdr(TPG_UID);
					f.setData(d);
					f.setDoorNumber(1);

					int counter = 2;

					// addieren des Telegramms in Datenbank
					lfNr = setTelegramToDb(f, Computer,counter);
				 	LFDNr.add(lfNr); // Liste der LFNrs				

					// Warte auf eine Antwort
					int time = 0;
					st = con.createStatement();
					boolean ackAvailable = false;
					boolean isSafetyWriteAnswerOK = false;
					boolean err = false;
					while (!err && !found && time < 10000) {

						ackAvailable = false;
						isSafetyWriteAnswerOK = false;
						// Wenn ein Eintrag in e_send da ist
						if (isAnswer(lfNr, st) != null) {
						
							// Lese Antwort
							rs = st.executeQuery(getAnswerQuerry(lfNr));
							while (rs.next()) {
								tlg = makeTelegram(rs);
								if (tlg.isFrameTyp(FT_ACK)) {
									ackAvailable = true;
								} else if (tlg.isFrameTyp(FT_s)) {
									isSafetyWriteAnswerOK = tlg.isSafetyWriteAnswerOK(dcwFrameCounter);
									if (!tlg.isUidOk(STV_Address)) {
										createStatusEntry(String.valueOf(lfNr), "ERROR: "+ AssigningDevice +" -> "+PROTOCOL_TXT_UID_WAS_NOT_OK,f.tlg,1,true, true);
								                          Error=true;
										err=true;
									} else if(tlg.isCrcOK()){
									found = true; // um aus der while schleife zu kommen
									break;
									}
									else {										   
										   createStatusEntry(String.valueOf(lfNr), "ERROR: "+ AssigningDevice +" -> "+PROTOCOL_TXT_CRC_WAS_NOT_OK,f.tlg,1,true, true);
                                              Error=true;
									   err=true;
									}
								} 
							}
							if (ackAvailable && isSafetyWriteAnswerOK) {
								// ACK und Schreibantwort vorhanden -> Warten beenden
								break;
							}
						}

						TimeUnit.MILLISECONDS.sleep(WaitTime);
						time += WaitTime;

					}
					if (found) {
						break;
					}
					System.out.println("AssignData: Part 1 - Zweite Runde");
					deleteAllTelegramms();
					
				}
				
				if (found) {
					TimeUnit.MILLISECONDS.sleep(3000);
					MainController.SendResult s = Doors.sendWriteDcwAck(STV_Address, Door);	
				
				if (s!=MainController.SendResult.OK) {
					
					System.out.println("AssignData: Part 2 - Zweite Runde");					
					s = Doors.sendWriteDcwAck(STV_Address, Door);	
					if (s==MainController.SendResult.OK) {
						System.out.println("AssignData: Part 2 - Zweites sendWriteDcwAck ist OK");	
					} else {
						System.out.println("AssignData: Part 2 - Zweites sendWriteDcwAck ist nicht OK");
						createStatusEntry(String.valueOf(lfNr), "ERROR: "+ AssigningDevice +" -> "+PROTOCOL_TXT_NO_ACK,f.tlg,1,true, true);
					           	    
						Error=true;
				 		r = false;
					}
					
				}
				
			} else {
				createStatusEntry(String.valueOf(lfNr),"ERROR: "+ AssigningDevice +" -> "+ 	
						                                   PROTOCOL_TXT_NO_WRITE,f.tlg,1,true, true);			
				
				Error=true;
				r = false;
			}
				if (rs!=null){
					rs.close();
					rs=null;
				}
				
				if (st!=null) {
					st.close();
				}
			} catch (SQLException e) {
			e.printStackTrace();
			WriteErrorToLog(e);
			Error=true;
			r = false;
		} catch (Exception e) {
			e.printStackTrace();
			WriteErrorToLog(e);
			Error=true;
			r = false;
		}
		return r;
	} // end of Method assignData


		
		
		public static boolean switchIntoConfigurationMode_II (String PWD, int [] UID, 
				int FrameCounter, String Name, String dcwAdr, 
				int cmd, int [] NTZentraleUID, boolean TryAgain, boolean SetError) { 
			
	int ret = switchIntoConfigurationMode (PWD, UID, 
					FrameCounter, Name, dcwAdr, NTZentraleUID,SetError);
			
			if ((ret==2) && (TryAgain)){
			  createStatusEntry(PROTOCOL_TXT_PWD_RECHANGE+" "+Name,true, true,true); 	
				// Passwort geht auf 123456
				ret= Doors.writePwd(PWD, DEFAULT_PWD, UID, FrameCounter, Name, dcwAdr, cmd);
			
				// neues Pw testen			
				if (ret == 1 ) {				
			ret= switchIntoConfigurationMode (PWD, UID, FrameCounter, Name, dcwAdr, NTZentraleUID,SetError);				
				}
			}
			
			
			return (ret==1);
			
		}
		
						
	/**
	 * switch into Konfiguration Mode     MODUL: STV und NT
	 *
	 *
	 * @param PWD aktuelles Pwd des Moduls
	 * @param UID Uid des Bausteins
	 * @param FrameCounter um QuittungsTelegram zuzuordnen (1 Byte)
	 * @param Name Name des Bausteins	
	 * @param dcwAdr  DCW-Adresse
	 * @param SetError flag um Error zu setzen
	 * */
		
		public static int switchIntoConfigurationMode (String PWD, int [] UID, 
					int FrameCounter, String Name, String dcwAdr,
					int [] NTZentraleUID, boolean SetError) {
				int InConfogurationMode = -1;
			try {
	
				// Hole aktuelle UID
				int [] TPG_UID= getTPG_UID(Computer);  		
				if ((NTZentraleUID[0]==0 &&
						NTZentraleUID[1]==0 &&
						NTZentraleUID[2]==0 &&
						NTZentraleUID[3]==0) 
						) {
					                                                  
					InConfogurationMode = 0;		
					
					showMessage_InformationShort(Globals.getText("Text124"));
					
				} else {			
					
					int[] data = new int[6];
					data[0] = TPG_UID[0];
					data[1] = TPG_UID[1] ;
					data[2] = TPG_UID[2];
					data[3] = (Integer.parseInt(PWD.substring(0, 1)) * 16 + Integer.parseInt(PWD.substring(1, 2)));
					data[4] = (Integer.parseInt(PWD.substring(2, 3)) * 16 + Integer.parseInt(PWD.substring(3, 4)));
					data[5] = (Integer.parseInt(PWD.substring(4, 5)) * 16 + Integer.parseInt(PWD.substring(5, 6)));
					
					// Erzeuge Frame
					incDcwFrameCounter();
					DCWTelegramFrame d = new DCWTelegramFrame(UID, 0xE3, dcwFrameCounter, DCW_FT_KONFIG_ON, data, 0);
					EtmsFrame f = new EtmsFrame(TLG_s, FrameCounter);
					f.setAnAdr(NTZentraleUID);
					f.setVonAdr(TPG_UID);
					f.setData(d);
					f.setDoorNumber(1);
	
					int counter = 1;

					// Eintrag in Datenbank
					int lfNr = setTelegramToDb(f, Computer, counter);
					LFDNr.add(lfNr); // Liste der LFNrs
	
					createStatusEntry(String.valueOf( lfNr), Name + " (" + PROTOCOL_TXT_DCW_ADDRESS + ": " + dcwAdr + ")" + " - " +
												PROTOCOL_TXT_GOTO_CONFIGURATIONMODE,f.tlg, 0,false,false);
					
					int time = 0;
	
					ResultSet rs = null;
					Statement st = con.createStatement();
					boolean ackAvailable = false;
					TelegramFrame tlg = null;
					int timeUnit=1000;
					String answer = null ;
					int error = 0;
	
					boolean err = false;
					while (!err && InConfogurationMode < 0 && time < 10000) {
						TimeUnit.MILLISECONDS.sleep(timeUnit);
						time += timeUnit;
						ackAvailable = false;
						answer = isAnswer(lfNr, st);
						if (answer != null) {
							tlg = new TelegramFrame();
							tlg.setTlg(answer);
							if (tlg.isFrameTyp(FT_ACK)) {
								ackAvailable = true;
							
							} else {
								
								if (tlg.isFrameTyp(FT_NACK)) {
									ackAvailable = true;
									InConfogurationMode = 0;									
								} 
							}
							if (ackAvailable) {
								rs = st.executeQuery(getAnswerQuerry(lfNr));

								if (rs.next()) {
									tlg = makeTelegram(rs);
									if (tlg.isSafetyNack(dcwFrameCounter)) {
										InConfogurationMode = 2;
										error = tlg.getIntAt(23);
										err = true;
									}
								} else {
									InConfogurationMode = 1;
								}
							}
						}

					} // end while
					
					deleteAllTelegramms();
					if (InConfogurationMode != 1) {
					
						if (InConfogurationMode == 2) {
							if (error == 4) {							
								createStatusEntry(String.valueOf(lfNr), "ERROR: "+ Name + " ("+PROTOCOL_TXT_DCW_ADDRESS+ ": " + dcwAdr + ") - "+PROTOCOL_TXT_PWD_IS_WRONG,f.tlg,2,true, true); //name
							}
						}
						createStatusEntry(String.valueOf(lfNr), "ERROR: "+ Name + " ("+PROTOCOL_TXT_DCW_ADDRESS+ ": " + dcwAdr + ") - "+PROTOCOL_TXT_GOTO_CONFIGURATIONMODE_MISTAKE,f.tlg,2,true, true); //name
						
						if (SetError) Error=true;						
					}

					if (rs != null) {
						rs.close();
						rs = null;
					}
					if (st != null) {
						st.close();
					}
				}// end of if " keine Zentrale angewählt"
			} catch (SQLException e) {
				e.printStackTrace();
				WriteErrorToLog(e);
				Error=true;
			} catch (Exception e) {
				e.printStackTrace();
				WriteErrorToLog(e);
				Error=true;			
			}
			
			return InConfogurationMode; // -1 -> no answer, 0 -> NACK, 1 -> ACK, 2 -> Safety-NACK (z.B. falsches PWD)
		} // Ende Konfigurationsmodus eingeschaltet

		/**
		 * Schaltet ein Modul aus dem Konfigurationsmodus zurück.
		 *
		 * @param UID Uid des Bausteins
		 * @param FrameCounter um QuittungsTelegram zuzuordnen (1 Byte)
		 * @param Name Name des Bausteins
		 * @param dcw_adresse DCW-Adresse
		 * @param NTZentraleUID Uid der Zentrale
		 * @return true wenn ein ACK empfangen wurde
		 */
		public static boolean closeConfigurationMode(int [] UID, int FrameCounter, String Name, String dcw_adresse,
				int [] NTZentraleUID) {
			boolean success = false;
			int[] data = new int[0];
			try {
				int [] TPG_UID= getTPG_UID(Computer);
				if ((NTZentraleUID[0]==0 &&
						NTZentraleUID[1]==0 &&
						NTZentraleUID[2]==0 &&
						NTZentraleUID[3]==0)) {
					showMessage_InformationShort(Globals.getText("Text124"));
					return false;
				}
				DCWTelegramFrame d = new DCWTelegramFrame(UID, 0x83, dcwFrameCounter, DCW_FT_KONFIG_OFF, data, 0);
				EtmsFrame f = new EtmsFrame(TLG_s, FrameCounter);
				f.setAnAdr(NTZentraleUID);
				f.setVonAdr(TPG_UID);
				f.setData(d);
				f.setDoorNumber(1);
				int counter = 1;
				int lfNr = setTelegramToDb(f, Computer, counter);
				boolean found = false;
				LFDNr.add(lfNr); // Liste der LFNrs
				if (dcw_adresse == "") {
					createStatusEntry(String.valueOf(lfNr), Name + " - " + PROTOCOL_TXT_CLOSE_CONFIGURATIONMODE, f.tlg, 0, true, false);
				} else {
					createStatusEntry(String.valueOf(lfNr), Name + " (" + PROTOCOL_TXT_DCW_ADDRESS + ": " + dcw_adresse + ")" + " - " +
							PROTOCOL_TXT_CLOSE_CONFIGURATIONMODE, f.tlg, 0, true, false);
				}
				int time = 0;
				while (time < 4000) {
					String Antwort = SQLConnection.getStringValue("SELECT Antwort FROM e_send WHERE LFNr = " + lfNr);
					Antwort = Antwort.trim();
					String[] Telegram = Antwort.split(" ");
					if (Telegram[0].equals("empty")) {
						TimeUnit.MILLISECONDS.sleep(WaitTime);
						time += WaitTime;
						continue;
					}
					String text = Telegram[9];
					if (text.equals("51")) { // ACK
						found = true;
						success = true;
					} else if (text.equals("4E")) { // NACK
						found = true;
						Error = true;
						success = false;
						createStatusEntry(String.valueOf(lfNr), "ERROR: " + Name + " (" + PROTOCOL_TXT_DCW_ADDRESS + ": " + dcw_adresse + ") - " +
								PROTOCOL_TXT_NACK_RECEIVED, f.tlg, 2, true, true);
					}
					break;
				}
				if (!found) {
					createStatusEntry(String.valueOf(lfNr), "ERROR: " + Name + " (" + PROTOCOL_TXT_DCW_ADDRESS + ": " + dcw_adresse + ") - " +
							PROTOCOL_TXT_CLOSE_CONFIGURATIONMODE, f.tlg, 2, true, true);
					Error = true;
					success = false;
				}
				deleteAllTelegramms();
				return success;
			} catch (SQLException e) {
				e.printStackTrace();
				WriteErrorToLog(e);
				Error=true;
				success = false;
			} catch (Exception e) {
				e.printStackTrace();
				WriteErrorToLog(e);
				Error=true;
				success = false;
			}
			return success;
		} // end of method closeConfigurationMode

		/**
		 * Eine String mit einer UID wird in ein int-Array in umgekehrter Reihenfolge umgewandelt.
		 *
		 * @param AN UID in String
		 * @return UID als int-Array
		 */
		public static int[] switchAnAddress(String AN) {
			String[] anAddress = AN.split(" ");				
			int [] ret = new int [anAddress.length];

			if (AN != null) {
				for (int i = ret.length-1; i >= 0; i--) {
					ret[ret.length-i-1] = Integer.parseInt(anAddress[i], 16); 
				}
				return ret;
			}
			return ret;
		} // end of method switchAnAddress
		/**
		 * Holt aktuelle UID des TMS-Gateways für den übergebenen Computer
		 *
		 * @return uid 
		 */
		public static int [] getTPG_UID(String Computer) {	
			// Hole aktuelle UID
			int [] TPG_UID= new int[4];
			String uid =getStringValueForParam("SELECT uid FROM tms_pc_param WHERE Computer = ?", Computer);
			if (uid.length()>=1) {
				
				if (uid.substring(0,1).equals(" ")){
					uid = uid.substring( 1, uid.length()) ; 
				  }
			TPG_UID=  switchAnAddress(uid);															
			} 
				return TPG_UID;
		}

		/**
		 * Gibt die UID der Zentrale der hinterlegten Tür zurück
		 *
		 * @param Door Tür dessen Zentrale-UID geholt werden soll
		 * @return uid
		 */
		public static int[] getNTZentraleUID(KeyValuePair Door) {
			// Hole aktuelle UID
			int [] NTZentraleUID=new int[4];
			
			String uidCpu = SQLConnection.getStringValue("SELECT uidCpu FROM ausweisdatei WHERE Adresse = " + Door.getAddress());
			if (uidCpu.length()>=1) {
			 
				if (uidCpu.substring(0,1).equals(" ")){
					uidCpu = uidCpu.substring( 1, uidCpu.length()) ; 
				  }

			NTZentraleUID= switchAnAddress(uidCpu);										
			} 
			return NTZentraleUID;
		} // end of method getNTZentraleUID
		
		
		/**
		 * Gibt die UID des SCMC20 der hinterlegten Tür zurück
		 *
		 * @param Door Tür dessen UID geholt werden soll
		 * @return uid
		 */
		public static int[] getSCMC20UID(KeyValuePair Door) {
			// Hole aktuelle UID
			int [] SCMC20UID=new int[4];
			String uidCpu = SQLConnection.getStringValue("SELECT uidCpu FROM ausweisdatei WHERE Adresse = " + Door.getAddress());
			if (uidCpu.length()>=1) {
				uidCpu=uidCpu.trim();  
				SCMC20UID=  switchAnAddress(uidCpu);									
			}
			return SCMC20UID;
		} // end of method getSCMC20UID
		
		//--------------------------------------------------

	public static String getUID_CPU (KeyValuePair Door) {
		
		String uidCpu= SQLConnection.getStringValue("SELECT uidCpu FROM ausweisdatei WHERE Adresse = "+Door.getAddress());	
		if  (uidCpu.substring(0,1).equals(" ")) {
			uidCpu = uidCpu.substring(1, uidCpu.length()); // Ersten Buchstabe abschneiden
		}
		return uidCpu;
	} // end of method getUID_CPU
	
		/**
		 * Gibt den Listennamen des angeforderten SCMC zurück.
		 *
		 * @param SCMC_UID -> uidCpu des SCMC
		 * @return Namen als String
		 */
		public static  String getSCMC_ListName(String SCMC_UID) {
			String result = ""; 
			try {
				PreparedStatement st = con.prepareStatement(
						"SELECT ausweisdatei.Adresse, parameter.Name, ausweisdatei.uidCpu FROM ausweisdatei " + 
						"INNER JOIN parameter ON ausweisdatei.Adresse = parameter.Adresse WHERE GK = " +SCMC20+
						" "+
						"AND ausweisdatei.uidCpu = ?");
				st.setString(1, SCMC_UID);
				ResultSet rs = st.executeQuery();	

				while (rs.next()) {
					String name =rs.getString("Name");
					String u_id=rs.getString("uidCpu");
					
					u_id =u_id.substring(4,12);
					
					result=name+" (UID: "+u_id+")";
				}		
				if (rs!=null){
					rs.close();
					rs=null;
				
				}
				if (st!=null) {
					st.close();
				}
				return result;
			}

			catch (SQLException e) {
				e.printStackTrace();
				WriteErrorToLog(e);
			}
			return result;
		} // end of method getSCMC_ListName

		
		public static void clearProtocol() {
			
			Platform.runLater( () -> {
			MC.txtProtocol.clear();	
			});
		} // end of method clearProtocol
		
		public static void setProgressBarPosition(double d) {
			
			Platform.runLater( () -> {
				MC.pbProgress.setProgress(d);
				});
			
		} // end of method setProgressBarPosition
		
		public static void setProgressLabel(String t) {
			Platform.runLater( () -> {
			MC.lblProgressLabel.setText(t);
			});
		} // end of method setProgressLabel
		
		/**
		 * Prüft, ob die aktuelle Tür am SCMC eingetragen ist.
		 *
		 * @param Door the aktuelle Door
		 * @param DoorNumber Türnummer
		 * @param SCMC die UID des SCMC
		 * @return "ACK", "NACK" oder "ERROR"
		 */
		public static String isDoorInSCMC20 (KeyValuePair Door, int DoorNumber, int [] SCMC) {
			String ret="ERROR"; //ACK, NACK  ->
			
			try {
			int [] TPG_UID = getTPG_UID(Computer); 
			
			String uidCpu = getUID_CPU(Door);
			String [] SCU = uidCpu.split(" ");			
			// uid zu Int-Stream
			int data[] = new int[6];
			data[0] = 0x02;
			data[1] = Integer.parseInt(SCU[3], 16);
			data[2] = Integer.parseInt(SCU[2], 16);
			data[3] = Integer.parseInt(SCU[1], 16);
			data[4] = Integer.parseInt(SCU[0], 16);
			data[5] = DoorNumber;  
							
			EtmsFrame f = new EtmsFrame(Globals.TLG_t,1);	
			f.setAnAdr(SCMC);
			f.setVonAdr(TPG_UID);  // AdressFeld	
			f.setData(data);	
			f.setDoorNumber(1);
			int timeout = 10000;
			int counter=1;
			int lfNr = Globals.setTelegramToDb(f, Computer, counter); 
			LFDNr.add(lfNr);  // Liste der LFNrs
			Statement st = con.createStatement();
			ResultSet rs =null;			
			String Antwort="";
			String[] Telegram=null;
			String text="";
			
			boolean found =false;
			int time=0;					
			while ((! found) && (time < timeout)) {					
				// Lese die Antwort	
					
					rs = st.executeQuery("SELECT Antwort FROM e_send WHERE LFNr = "+lfNr);
					if (rs.next()) {					
						Antwort= rs.getString("Antwort");
							if (! Antwort.isEmpty()) {
							Antwort = Antwort.trim();
							Telegram = Antwort.split(" ");
							if (!Telegram[0].equals("empty")) {
							text=Telegram[9];
							
							if (text.equals("51")) { // ACK
							   found=true;
							   ret="ACK";
							   break;
							} else 
							{
								found=true;
								ret="NACK";
								break;
							}				
									}		
									}
							}
							
							TimeUnit.MILLISECONDS.sleep(Globals.WaitTime);
							time+=Globals.WaitTime;
						}
			if (time>timeout) {				
				createStatusEntry(String.valueOf(lfNr),"ERROR: SCMC (UID: "+SCU[1]+" "+SCU[2]+" "+SCU[3]+") "+
				                  PROTOCOL_TXT_NOT_ASSIGNED,f.tlg,0,false,false);   
			}
			
			if (rs!=null){
				rs.close();
				rs=null;
			}
			
			if (st!=null) {
				st.close();
			}
			deleteAllTelegramms();
					
			return ret;
			} catch (SQLException e) {
				e.printStackTrace();
				WriteErrorToLog(e);
			}
		 catch (Exception e) {
			e.printStackTrace();
			WriteErrorToLog(e);
			
		} 
			return ret;
					
		}// end of method isDoorInSCMC20
		
		
		/**
		 * Ruft das Passwort der entsprechenden Door aus der Datenbank ab
		 * 
		 * @param Door - ausgewählte Door
		 * @return PWD - Password im String form
		 */
		public static String getDoorPWD(KeyValuePair Door) {
		return SQLConnection.getStringValue("SELECT ConfigPass FROM ausweisdatei WHERE Adresse = "+Door.getAddress());
		} // end of method getDoorPWD

		
		/**
		 * Ruft das Passwort des entsprechenden Subdevices aus der Datenbank ab
		 * 
		 * @param Door - ausgewählte Door
		 * @param DoorNr - Nummer des Subdevices
		 * @return PWD - Password im String form
		 */
		public static String getDoorPWD(KeyValuePair Door, int DoorNr) {
			String uidCpu = getUID_CPU(Door);
			return getStringValueForParam("SELECT ConfigPass FROM ausweisdatei WHERE uidCpu = ?"+
			                                  " and subDevice = "+ DoorNr, " "+uidCpu );
			} // end of method getDoorPWD

		
		/**
		 * Ruft das Passwort der Zentrale aus der Datenbank ab über das subDevice mit Nummer 1
		 * 
		 * @param Door - ausgewählte Door
		 * @return PWD - Password im String form
		 */
		public static String getZentralePWD(KeyValuePair Door) {
			String uidCpu = getUID_CPU(Door);
			return getStringValueForParam("SELECT ConfigPass FROM ausweisdatei WHERE subDevice = 1 AND uidCpu = ?", " "+uidCpu);
			} // end of method getZentralePWD


		/**
		 * Gibt die Anzahl der Geräte für Subdevices
		 * 
		 * @param Door - Door
		 * @return Anzahl der Geräte der Zentralengruppe
		 */
	 public static int getSubDeviceCount(KeyValuePair Door) {
		String uidCpu = getUID_CPU(Door);
		return getIntValueForParam("SELECT COUNT(*) FROM ausweisdatei WHERE uidCpu = ?", " "+uidCpu);
	} // getSubDeviceCount
	 
	 
	 /**
		 * Gibt die Gruppenkennung der übergebenen Zeile als int zurück.
		 * Basiert auf das erste Gerät
		 * 
		 * @param  uidCpu - uidCpu der Zentrale
		 * @return int GK Gruppenkennung
		 */
		public static int getGK(String uidCpu) {
			String r = getStringValueForParam("SELECT GK FROM ausweisdatei WHERE uidCpu = ?"+" AND subDevice = 1 LIMIT 1", " "+uidCpu); 
			return Integer.parseInt(r.trim());
		} // end of method getGK
	 
		/**
		 * Öffnet und schließt die Zentrale der übergebenen Door
		 * 
		 * @param FrameCounter (1 Byte)
		 * @param NTZentraleUID Uid der Zentrale
		 * @param Door Tür dessen Zentrale geöffnet -> geschlossen werden soll
		 * @return true wenn die Zentrale erfolgreich geöffnet und geschlossen wurde
		 */
		public static boolean openAndCloseZentrale(int FrameCounter, int [] NTZentraleUID, KeyValuePair Door) {
			boolean success = false;
			try {
				
				if (
						(NTZentraleUID[0]==0 &&
						NTZentraleUID[1]==0 &&
						NTZentraleUID[2]==0 &&
						NTZentraleUID[3]==0)
						) {
					
					showMessage_InformationShort(Globals.getText("Text124"));
					Error=true;
					return success=false;
				}
							
				
				String PWD_Zentrale=getZentralePWD(Door);
				String NTName = "SCU (UID: "+changeUID(Door.getUid().getDcwUidString())+") ";
				String NT_DCW = "0x01";
				int [] anUid = new int[3];
				anUid[0] = NTZentraleUID[2];
				anUid[1] = NTZentraleUID[1];
				anUid[2] = NTZentraleUID[0];
				int cmd = Globals.DCW_FIELD_PWD_NT;

				
				createStatusEntry("--------- "+Globals.PROTOCOL_TXT_REGISTER_ON_SCMC,false, false,false);  
					boolean InConfogurationMode = Globals.switchIntoConfigurationMode_II (PWD_Zentrale, anUid, 
					FrameCounter,
						NTName, NT_DCW, cmd, NTZentraleUID,true,true);
						TimeUnit.MILLISECONDS.sleep(1000);
				if (InConfogurationMode) {
						FrameCounter++;
					success = closeConfigurationMode(anUid,FrameCounter,NTName, NT_DCW,NTZentraleUID);
					if (!success) {
						Error=true;
					}	else	{
						TimeUnit.MILLISECONDS.sleep(7000); // Warten bis die Zentrale konfiguriert ist
						Globals.createStatusEntry(Globals.PROTOCOL_TXT_WAIT_8_SEC,false, false,true);
					     	   }

				} else {
					Error=true;
					success= false;
					
				}
			} catch (Exception e) {			
				success=false;
				Error=true;
				e.printStackTrace();
				WriteErrorToLog(e);
			}
			return success;
		} // end of Method openAndCloseZentrale

		/**
		 * Trägt das Telegramm in der Send-Tabelle ein und gibt die lfnr zurück
		 *
		 * @param f Enthält das Telegramm
		 * @param Computer Name des Computers von dem das Telegramm gesendet wird
		 * @param counter Wie oft soll das Telegramm gesendet werden
		 * @return Die LFNummer des Telegramms
		 * @throws SQLException Ausnahme, wenn SQL nicht geht
		 * @throws Exception Alle Exceptions
		 */
		public static int setTelegramToDb(EtmsFrame f, String Computer, int counter) throws SQLException, Exception{
			Statement st = con.createStatement();
			String tabelle = "e_send";
			int lfNr = getSendEntry(st,tabelle);
			LFDNr.add(lfNr); // Liste der LFNrs
			
			String telegram = f.getTelegramHex();
			String query = String.format(" UPDATE %s SET Counter = ?, Telegramm = ?, Antwort = 'empty', Client =%s"
					+ " , Computer = ? WHERE LFNr = ?", tabelle, 1);
			try (PreparedStatement ps = con.prepareStatement(query)) {
				ps.setInt(1, counter);
				ps.setString(2, telegram);
				ps.setString(3, Computer);
				ps.setInt(4, lfNr);
				ps.executeUpdate();// Anfrage senden
			} catch (SQLException e) {
				e.printStackTrace();
				WriteErrorToLog(e);
			}
			if (st != null) {
				st.close();
			}
			return lfNr;
		} // end of setTelegramToDb
		
		/**
		 * Hilfsfunktion um eine leere Zeile in der Datenbank zu erzeugen
		 *
		 * @param stmt SQL Statment
		 * @param tabelle Welche Tabelle
		 * @return val
		 * @throws SQLException the SQL exception
		 * @throws Exception the exception
		 */
		private static int getSendEntry(Statement stmt, String tabelle) throws SQLException, Exception {
			int val = -1;
			ResultSet rs = null;
			String query = String.format(
					"INSERT INTO %s (Telegramm, Antwort, Client, Counter, Computer) VALUES ('none','none',0,0,'none')",
					tabelle);
			try {
				stmt.executeUpdate(query);
				rs = stmt.executeQuery("SELECT LAST_INSERT_ID()");
				if (rs.next()) {
					val = rs.getInt(1);
				}
			} catch (SQLException e) {
				// Spalte RepeatCounter ergänzen
				query = String.format("Alter Table %s add RepeatCounter INT Default -1", tabelle);
				stmt.executeUpdate(query);
				e.printStackTrace();
				WriteErrorToLog(e);
			}
			return val;
		} //end of Method getSendEntry

		private static String getStringValueForParam(String sql, String value) {
			String ret = "";
			try (PreparedStatement ps = con.prepareStatement(sql)) {
				ps.setString(1, value);
				try (ResultSet rs = ps.executeQuery()) {
					if (rs.next()) {
						String s = rs.getString(1);
						if (s != null) {
							ret = s;
						}
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
				WriteErrorToLog(e);
			}
			return ret;
		}

		private static int getIntValueForParam(String sql, String value) {
			int ret = -1;
			try (PreparedStatement ps = con.prepareStatement(sql)) {
				ps.setString(1, value);
				try (ResultSet rs = ps.executeQuery()) {
					if (rs.next()) {
						ret = rs.getInt(1);
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
				WriteErrorToLog(e);
			}
			return ret;
		}
		
		/**
		 * Erzeugt einen String für eine Datenbank-Abfrage, um die Antworten auf ein Telegramm zu bekommen
		 *
		 * @param lfNr Welches
		 * @return query Die Abfrage
		 */
		public static String getAnswerQuerry(int lfNr) {
			//Lese die Antwort
			return String.format(GET_ANSWER_QUERY, lfNr);
		} // end of method getAnswerQuerry
		
		/**
		 * Prüft ob etwas in der Send-Tabelle steht 
		 *
		 * @param lfNr SQLData-Einträge
		 * @param st SQLStatement
		 * @return antwort wenn diese kommt, sonst null
		 * @throws SQLException Ausnahme, wenn SQL nicht geht
		 * @throws Exception Alle Exceptions
		 */
		public static String isAnswer(int lfNr, Statement st) throws SQLException,Exception {
			
			ResultSet rs = null;
			String antwort = null;
			try {
				rs = st.executeQuery("SELECT Antwort FROM e_send WHERE LFNr = " + lfNr);							
				if (rs.next()) {					
					antwort = rs.getString("Antwort");
					if (antwort.equals("empty")) {
						antwort = null;
				    }
				 }			
				} catch (SQLException e) {
					e.printStackTrace();
					WriteErrorToLog(e);
				}
			return antwort;
		} // end of isAnswer(int lfNr, Statemnt st)
		
		/**
		 * Erstelle ein Telegramm-Objekt aus einem DB Result
		 *
		 * @param rs Das Resultset
		 * @return Telegramm Das Telegramm
		 */
		public static TelegramFrame makeTelegram(ResultSet rs) {
			TelegramFrame tlg = new TelegramFrame();
			try {
				tlg.setTlg(rs.getString("Antwort"));
			} catch (SQLException e) {
				e.printStackTrace();
				WriteErrorToLog(e);
			}
			return tlg;
		} // end of makeTelegram
		
		/**
		 * Sagt ob in dem result ein ACK-Telegramm drin ist
		 *
		 * @param rs Das Resultset
		 * @return ret true wenn ACK
		 */
		public static boolean isAckInSendAnswer(ResultSet rs) {
			boolean ret = false;
			TelegramFrame tlg = new TelegramFrame();
			try {
				tlg.setTlg(rs.getString("Antwort"));
			} catch (SQLException e) {
				e.printStackTrace();
				WriteErrorToLog(e);
			}
			if (tlg.isFrameTyp(FT_ACK)) {
				ret = true;
			}
			return ret;
		} // end of isAckInSendAnswer
		
		/****
		 * Sagt ob in dem result ein Telegramm vom Frametyp s drin ist 
		 *
		 * @param rs Das Resultset
		 * @return ret true wenn ein Telegramm drin ist sonst false
		 */
		public static boolean isTlgInSendAnswer(ResultSet rs) {
			boolean ret = false;
			TelegramFrame tlg = new TelegramFrame();
			try {
				tlg.setTlg(rs.getString("Antwort"));
			} catch (SQLException e) {
				e.printStackTrace();
				WriteErrorToLog(e);
			}
			if (tlg.isFrameTyp(FT_s)) {
				ret = true;
			}
			return ret;
		} // end of isTlgInSendAnswer
		
		
	public static String formatUid (int [] value) {
			return String.format("00 %02X %02X %02X", value[2], value[1], value[0]);
		} // end of method formatUid

	public static String formatR_uid (int [] value) {
		return String.format("00 %02X %02X %02X", value[0], value[1], value[2]);
	} // end of method formatR_uid

	public static void printDebugLine(String string) {
		if (showDebug) {
			System.out.println(string);
		}
	}
	
	public static int [] getCurrentScuUid  (KeyValuePair door) {
		int[] NTZentraleUID=null; 
		NTZentraleUID = getNTZentraleUID(door); //TPG		
		if ((NTZentraleUID[0]==0 &&	NTZentraleUID[1]==0 &&	NTZentraleUID[2]==0 &&	NTZentraleUID[3]==0)) {
			NTZentraleUID=null;
		}
	 return NTZentraleUID;
	} // end of method getCurrentScuUid
	
	/**
	* getComputerName()
	*
	* @return Name des lokalen Computers oder "unknown"
	*/
	public static String getComputerName() {
		String ret = "unknown";
		try {
			ret = InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			ret = "unknown";
		}
		return ret;
	} // end of method getComputerName
	
	private static boolean isDirectConnectionActive() {
		boolean ret=false;
		String computer = SQLConnection.getStringValue("SELECT computer FROM Communication WHERE driver = '" + PC_DEVICE_RS232 + "' AND Start != '' ");
		if (computer.equalsIgnoreCase(getComputerName())) {
		
			ret = true;
		}
		return ret;
	}
	
	public static boolean getStatusTelegram(int[] SCMC20_UID, KeyValuePair SCMC, int[] TPG_UID){
		try {
	             	ResultSet rs = null;
					Statement st = con.createStatement();
					String[] Telegram = null;
					int[] data = new int[0];
					// Statusabfrage
					int[] a = new int[3];
					a[0] = TPG_UID[2];
					a[1] = TPG_UID[1];
					a[2] = TPG_UID[0];
					incDcwFrameCounter();

					DCWTelegramFrame d = new DCWTelegramFrame(a, 0x03, dcwFrameCounter, DCW_FT_WRITE_READ, data, 0);	
					EtmsFrame f = new EtmsFrame(Globals.TLG_v, dcwFrameCounter);
					f.setAnAdr(SCMC20_UID); // Empfänger Adresse
					f.setVonAdr(TPG_UID); // Sender Adresse
					f.setData(d); // Data
					f.setDoorNumber(1);

					int counter = 1;
					int lfNr = Globals.setTelegramToDb(f, Computer, counter);
					LFDNr.add(lfNr); // Liste der LFNrs
					boolean found = false;
					int time = 0;
					while (!found && time < 5000) {
						// Wenn ein Eintrag in e_send da ist
						if (Globals.isAnswer(lfNr, st) != null) {
							// Lese Antwort
							rs = st.executeQuery("SELECT Antwort FROM e_send WHERE LFNr = " + lfNr);
							while (rs.next()) {
								TelegramFrame tlg = Globals.makeTelegram(rs);
								if (tlg.isFrameTyp(FT_ACK)) {
									// Statusabfrage
									String t = SQLConnection.getStringValue("SELECT Telegramm FROM status_config WHERE AddressInt = " + SCMC.getAddress());
									if (!t.isEmpty()) {
										Telegram = t.trim().split(" ");
										
										if (Telegram.length >= 28) {
											if (rs != null) {
												rs.close();
												rs = null;
											}
											if (st != null) {
												st.close();
											}
											return true;
										}
										
									}							
									found = true; // verlassen obwohl nicht klar ist, ob die Statusabfrage auswertbar ist
									continue;
									}
								
								if (tlg.isFrameTyp(FT_NACK)) {
									found = true; // Zum verlassen der while-Schleife						
								}	
							}
						}
						// Warte poll wait ms
						TimeUnit.MILLISECONDS.sleep(WaitTime);
						time += WaitTime;
			
					} // Ende Warte Schleife
					
					if (rs != null) {
						rs.close();
						rs = null;
					}
					if (st != null) {
						st.close();
					}
		} catch (Exception e) {
			e.printStackTrace();
			WriteErrorToLog(e);
		}
		return false;		
	}

	public static String fillValue(String s, int length) {
		if (s!=null) {
		for (int i = s.length(); i <= length - 1; i++) {
			s = "0" + s;
		}
		return s;
		} else {
			return s;
		}
	}
	
	/** Setzt den Computer, über den die Door angesteuert wird.
	 * Bei aktiver Direktverbindung ist es der lokale Computer.
     * @param Door ausgewählte Door
	 */	
	public static void setComputer4Ddoor(KeyValuePair Door) {
		if (isDirectConnectionActive()) {
			Computer = getComputerName();
		} else {				
			Computer = SQLConnection.getStringValue("SELECT Computer FROM parameter WHERE Adresse =" + Door.getAddress());
		}
	} // end of method setComputer4Ddoor
	
	public static void showMessage_InformationShort(int stringNummer) {
		showMessage_InformationShort(getText("Text"+stringNummer));
	}
	
	public static void showMessage_InformationShort(String txt, Stage st) {
		Platform.runLater(() -> {
			String title = getText(331);   
			Dialog d = new Dialog();
			d.show(BUTTONS_OK, title, txt, ICON_INFO,  MESSAGE_BOX_SMALL, st, "", "");
		});
	}
	
	/**
	 * Methode für Login - Event
	 */
	public static void Login (String user, String pwd, String database, String server, Stage stage, Class<?> c) {
		System.out.println("ActionEvent: Login");		
		try {	
	
			// Connection zur SQL-Datenbank herstellen.
			con = SQLConnection.getSQLConnection(ODBCDriver, JDBC_URL+"://"+server+"/"+database, user, pwd, database,stage, true);
			if (con != null) {								
				boolean r = true; // wenn pwd vom user configurator geändert wird muss der connect neu vorgenommen werden
				Statement st = con.createStatement();
				
				String newPDW = ""; // wird bei erfolgreicher Passwortänderung gesetzt
				// Verbinden als Configurator mit Default-Passwort -> Passwort muss geändert werden
				if (user.toLowerCase().equals("configurator") && pwd.toLowerCase().equals("configurator-default-password")) {	
					r=false;
				// Popup für Passwort erscheint
					    TextInputDialog dialog = new TextInputDialog("");
					    dialog.setContentText(iniLanguage.get(Language,"Text281"));
					    dialog.setTitle(iniLanguage.get(Language,"Text282"));
					    dialog.setHeaderText(iniLanguage.get(Language,"Text283"));
					    
					    Optional<String> result = dialog.showAndWait();
					    if (result.isPresent()){
						r= SQLConnection.changePWD("Configurator", result.get(),server);
						if (r) {
							newPDW = result.get();
							
							// neu verbinden mit neuem PWD, die alte Verbindung wird geschlossen
							st.close();
							con.close();
							con = SQLConnection.getSQLConnection(ODBCDriver, JDBC_URL+"://"+server+"/"+database, user, newPDW, database,stage, true);			
							if (con != null) {
								st = con.createStatement();
							} else {
								r = false;
							}
						}
					   }
					}
			if (st!=null) {
			 st.close();
			}
			  if (r){
				//Wenn Verbunden, dann soll neuer Dialog angezeigt werden und das Loginfenster verschwinden
				stage.close();				
				FXMLLoader loader = new FXMLLoader();
				loader.setLocation(c.getResource("/resources/Main.fxml"));
				Parent root=loader.load();
				Scene scene;
				
				if (isNumericDouble(Width) && isNumericDouble(Height) &&
						isNumericDouble(X) && isNumericDouble(Y)) {

						double x = Double.parseDouble(X);
						double y = Double.parseDouble(Y);
						if (Maximized.contains("true")) {
							x = x + 8;
							y = y + 8;
						}
						java.awt.Point p = new java.awt.Point((int) x, (int) y);
						boolean ok = isLocationInScreenBounds(p);
						if (!ok) {
							x = 0;
							y = 0;
						}
					scene = new Scene(root, Double.parseDouble(Width), Double.parseDouble(Height));
					stage.setX(x);
					stage.setY(y);
				}else {
					scene = new Scene(root);
					}
				
				// CSS für das Hauptfenster
				scene.getStylesheets().add(c.getResource("/resources/listview.css").toExternalForm());
				
				stage.setTitle("SafeRoute-Konfigurationssoftware "+ VersionNr);
				
				stage.resizableProperty().setValue(Boolean.TRUE);
				
				stage.setOnHiding(event -> closeStage(scene));			
				stage.iconifiedProperty().addListener(new ChangeListener<Boolean>() {
					
					@Override
					public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
						System.out.println("minimized:" + stage.getX());
						
					}
				});
				stage.maximizedProperty().addListener(new ChangeListener<Boolean>() {					
					@Override
					public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
						System.out.println("maximized:" + stage.getX());
						
					}
				});

				stage.xProperty().addListener((observable, oldVal, newVal) -> {
					double x = (Double) newVal;
					double y = Double.parseDouble(Y);
					java.awt.Point p = new java.awt.Point((int) x, (int) y);
					boolean ok = isLocationInScreenBounds(p);
					if (ok) {
					X = String.valueOf(newVal);
					}
				});
				
				Image img = new Image("/resources/icon16.png");			
				stage.getIcons().add(img);
				
				if (Maximized.equals("True") || Maximized.equals("true")) {
					
						stage.setMaximized(true);						
					} else {
					stage.setMaximized(false);
				}
				
				stage.setScene(scene);
				stage.show();
				
				//Controller
				MC=loader.getController();
				MainStage=stage;
				
				if (isNumericDouble(SplitTop)) {					
					MC.Split.setDividerPositions(Double.parseDouble(SplitTop));
				}
								
				String db=iniLanguage.get(Language,"Text111");
								
				MainStage.setTitle("SafeRoute-Konfigurationssoftware "+VersionNr+", "+db+": //"+server+"/ : "+database);
				
			    Computer=SQLConnection.getStringValue("SELECT computer FROM Communication WHERE Start != ''");
				
				Doors.fillDoors_CB(iniLanguage, Language);
				SCMC.fillSCMC_CB(iniLanguage,Language);			   
				
				//Disable some fields and btn
				MC.btnUerbertragen.setDisable(true);
				MC.btnAnzahlTuerenUebernehmen.setDisable(true);
				SCMC.disableAllElements();
				Doors.disableAllElements();
				
				MC.cboTuerauswahl.setDisable(false);
				MC.cboSCMC20.setDisable(false);
				
				MC.tabSelectSCMC20.setDisable(false);
				MC.tabProgrammSettings.setDisable(false);
				MC.tabSelectDoor.setDisable(false);
				
				//Einstellungen werden gespeichert										
				
				ini.put("Connection", "user", user);
				ini.put("Connection", "Server", server);
				ini.put("Connection", "Database", database);
				ini.store();
		
				 stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
	                    @Override
	                    public void handle(WindowEvent we) {
	                        stage.close();
	                    }
	                }); 
				 
				 // setzt den Timer bei jedem Mausklick zurück
				 scene.addEventFilter(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
					 
			            @Override public void handle(MouseEvent mouseEvent) {
			                System.out.println("mouse click detected! "+mouseEvent.getSource());      
			                returnTimer();
			            }
			        });
			}
			}
			
		} catch (IOException e) {e.printStackTrace();
		                         WriteErrorToLog(e);  
	    } catch (SQLException e) {
					e.printStackTrace();	
					WriteErrorToLog(e);
		} 
	} // end of method Login
	
	public static boolean isScmcAvailable(int [] TPG_UID, String scmc_uid) {
		boolean result=false; 
		try {							
			
		String u_id="";	
		String text="";
		if (!scmc_uid.equals("00 00 00")) {
			
			UidEtms scmcUid =new UidEtms(scmc_uid);
			u_id = scmcUid.getCpuUidString();
			
		 SCMC_Device scmc =SCMC.getSCMCFromDB(u_id);
		if (scmc!=null) {		
			
			String[] u = scmc_uid.trim().split(" ");
			int[] SCMC20_UID = new int[3];
			SCMC20_UID[0] = Integer.parseInt(u[0], 16);
			SCMC20_UID[1] = Integer.parseInt(u[1], 16);
			SCMC20_UID[2] = Integer.parseInt(u[2], 16);
			
			int data[] = new int[1];
			int FrameCounter=0;
			data[0] = FrameCounter;
			EtmsFrame f = new EtmsFrame(TLG_D,FrameCounter);
			f.setAnAdr(SCMC20_UID);
			f.setVonAdr(TPG_UID);  // AdressFeld	
			f.setData(data);	
			f.setDoorNumber(1);
			int counter=1;
			boolean Success=false;
			int lfNr = Globals.setTelegramToDb(f, Computer, counter);			
			LFDNr.add(lfNr); // Liste der LFNrs
			
			int time =0;
			String Antwort=null;
			while  (time < 4000) {					
				// Lese die Antwort	
				Antwort= SQLConnection.getStringValue("SELECT Antwort FROM e_send WHERE LFNr = "+lfNr);				
				Antwort = Antwort.trim();
				String[] Telegram = Antwort.split(" ");
				
				if (Telegram[0].equals("empty")) {						
					
					TimeUnit.MILLISECONDS.sleep(Globals.WaitTime);
					time+=Globals.WaitTime;
					continue;
				} else {												
					
					text=Telegram[9];
					
					if (text.equals("51")) { // ACK
					   Success=true;   
					} else 	{
						Success=false; 
							}
					break;
							}										
				} 
							
			if (Success) {
				result=true;
			} else {
				text = String.format(Globals.getText("Text250"), u_id.trim());				
				createWarningEntry(text, false, false);
				result=false;
			}
			deleteAllTelegramms();
			return result;
		} else {
			text = String.format(Globals.getText("Text249"), scmcUid.getCpuUidString().trim());			
			createWarningEntry(text, false, false);
			result=false;
		}
	}
				
			}catch (Exception e) {			
				WriteErrorToLog(e);	
				result=false;
		}
		return result;
	} // end of method isScmcAvailable

}
