/*
 * JavaFX entry point that turns the command line and the INI files into shared settings and then
 * either logs straight in or shows the login window. main stores the first four arguments in
 * static fields before launch, so start can see them. start fills static fields of Globals from
 * Config.ini and picks a language INI. It then opens the append-mode Protocol.log writer, applies
 * optional TLS system properties and may start an external command. Last, it tries a direct
 * database login from the arguments and falls back to the Login.fxml window when that is skipped
 * or yields no connection.
 */
package Main;

import java.awt.Point;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;

import org.ini4j.Ini;
import org.ini4j.InvalidFileFormatException;

public class Main extends Application {

	/**
	 * These four stay null unless main got at least four arguments, and any null makes start skip
	 * the direct login.
	 */
	private static String argUser = null;
	private static String argPWD = null;
	private static String argServer = null;
	private static String argDB = null;

	/**
	 * Pfad is the code location with "file:/" cut and "%20" turned into spaces, e.g.
	 * "file:/C:/My%20App/app.jar" becomes "C:/My App/app.jar"; it is used only when myDir is null.
	 */
	@Override
	public void start(Stage stage) throws Exception {

		//Pfad der ausgeführten jar Datei holen
		String Pfad = getClass().getProtectionDomain().getCodeSource().getLocation().toString().replace("file:/", "").replace("%20"," ");

		Globals.myDir = System.getProperty("myDir");

		String value;
		String key;

		try {
			// A read failure is only logged, so the Globals.ini reads below rely on this step
			// having succeeded.
			File file = new File(Globals.myDir + "/Config.ini");
			Globals.ini = new Ini(file);
		} catch (InvalidFileFormatException e) {
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		} catch (IOException e) {
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		}

		Globals.Language = Globals.ini.get("Option", "Language");

		value = Globals.ini.get("Option", "AutomaticDeactivation");
		// Only the exact lowercase "true" enables this; "TRUE" or "yes" give false.
		if (value.equals("true"))
			Globals.AutomaticDeactivation = true;
		else
			Globals.AutomaticDeactivation = false;

		value = Globals.ini.get("Option", "AlertTimeInMinutes");
		if (Globals.isNumericInt(value)) {
			int AlertTime;
			AlertTime = Integer.valueOf(value);
			// E.g. "5" sets alert 5 and closing 6; "0" or a non-numeric value leaves both at their
			// previous values.
			if (AlertTime >= 1) {
				Globals.AlertTimeInMinutes = AlertTime;
				Globals.ClosingTimeInMinutes = Globals.AlertTimeInMinutes + 1; // Eine Zeiteinheit später als
																						// AlertTime
			}
		}

		Globals.ODBCDriver = Globals.ini.get("Connection", "Driver");
		if (Globals.ODBCDriver.equals("org.mariadb.jdbc.Driver"))
			Globals.JDBC_URL = "jdbc:mariadb";
		else
			Globals.JDBC_URL = "jdbc:mysql";
		// Geometry stays as strings here and is parsed only when the login window is built.
		Globals.Maximized = Globals.ini.get("Option", "Maximized");
		Globals.Width = Globals.ini.get("Option", "Width");
		Globals.Height = Globals.ini.get("Option", "Height");
		Globals.X = Globals.ini.get("Option", "X");
		Globals.Y = Globals.ini.get("Option", "Y");
		Globals.SplitTop = Globals.ini.get("Option", "SplitTop");
		Globals.LFDNr = new ArrayList<Integer>();

		// Language files resolve against the working directory, not myDir; "de" picks German and
		// every other value picks English.
		String executionPath = System.getProperty("user.dir");
		try {
			if (Globals.Language.equals("de")) {
				Globals.iniLanguage = new Ini(new File(executionPath + "/texte/Language.german"));
			} else {
				Globals.iniLanguage = new Ini(new File(executionPath + "/texte/Language.english"));
			}
		} catch (InvalidFileFormatException e) {
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		} catch (IOException e) {
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		}

		try {
			// The true flag appends to an existing log rather than truncating it.
			if (Globals.myDir == null)
				Globals.bw = new BufferedWriter(new FileWriter(Pfad + "Protocol.log", true));
			else
				Globals.bw = new BufferedWriter(new FileWriter(Globals.myDir + "/Protocol.log", true));
		} catch (IOException e) {
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		}

		value = Globals.ini.get("DEBUG_TLS", "javax_net_debug");
		// Set before the connection attempt below, and only when the key exists and reads "true"
		// in any case.
		if (value != null)
			if (value.equalsIgnoreCase("true"))
				System.setProperty("javax.net.debug", "ssl,handshake,ciphers");

		value = Globals.ini.get("DEBUG_TLS", "Enabled_TLS_Protocols");
		// Enabled_TLS_Protocols is the switch and https_protocols holds the list; both must be
		// present.
		if (value != null) {
			key = Globals.ini.get("DEBUG_TLS", "https_protocols");
			if (key != null)
				if (value.equalsIgnoreCase("true")) {
					System.setProperty("https.protocols", key);
					System.out.println("Enabled TLS protocols: " + System.getProperty("https.protocols"));
				}
		}

		startTestProcess("cmd /C ");

		boolean isLoggendIn = false;

		// Direct login needs all four arguments and none may equal "XXX"; a null connection falls
		// through to the login window.
		if ((argUser != null) && (argPWD != null) && (argServer != null) && (argDB != null)) {
			if ((!argUser.equals("XXX")) && (!argPWD.equals("XXX")) && (!argServer.equals("XXX"))
					&& (!argDB.equals("XXX"))) // Ist nicht XXX
			{

				Stage st = new Stage();

				Globals.con = SQLConnection.getSQLConnection(Globals.ODBCDriver,
						Globals.JDBC_URL + "://" + argServer + "/" + argDB,
						argUser, argPWD, argDB, stage, false);

				if (Globals.con != null) {
					Globals.Login(argUser, argPWD, argDB, argServer, st, this.getClass());
					isLoggendIn = true;
				}

			}
		}

		if (!isLoggendIn) {
			FXMLLoader loader = new FXMLLoader();
			URL url = this.getClass().getResource("/resources/Login.fxml");
			loader.setLocation(url);

			Parent root = loader.load();
			final Scene scene = new Scene(root, 800, 600);
			scene.getStylesheets().add(this.getClass().getResource("/resources/listview.css").toExternalForm());

			stage.setScene(scene);

			double x = Double.parseDouble(Globals.X);
			double y = Double.parseDouble(Globals.Y);
			// A maximized window is shifted by 8 pixels, e.g. X "-8" becomes 0; a point outside
			// every screen is reset to 0,0.
			if (Globals.Maximized.contains("true")) {
				x += 8.0;
				y += 8.0;
			}

			Point p = new Point((int) x, (int) y);
			boolean ok = Globals.isLocationInScreenBounds(p);

			if (!ok) {
				x = 0.0;
				y = 0.0;
			}

			stage.setX(x);
			stage.setY(y);
			// centerOnScreen runs after the position is set, so that position decides which screen
			// the window is centered on.
			stage.centerOnScreen();

			stage.setTitle("SafeRoute-Konfigurationssoftware " + Globals.VersionNr);
			stage.resizableProperty().setValue(Boolean.FALSE);

			Image img = new Image(this.getClass().getResourceAsStream("/resources/icon16.png"));
			stage.getIcons().add(img);

			stage.show();

		}
	}

	public static void main(String[] args) {

		if (args.length >= 4) {
			argUser = args[0];
			argPWD = args[1];
			argServer = args[2];
			argDB = args[3];
		}

		launch(args);
	}

	/**
	 * Runs only when javaUpdate is "1", with javaBaseDir as working directory; the returned
	 * Process is neither read nor awaited.
	 */
	public static void startTestProcess(String prefix) {
		String toUpdate = Globals.ini.get("Option", "javaUpdate");
		if (toUpdate.equals("1")) {
			String javabaseDir = Globals.ini.get("Option", "javaBaseDir");
			String cmd = " jvms.exe isnew -info";
			Runtime r = Runtime.getRuntime();
			try {
				r.exec(prefix + cmd, null, new File(javabaseDir));
			} catch (IOException e) {
				e.printStackTrace();
				Globals.WriteErrorToLog(e);
			}

		}
	}

}
