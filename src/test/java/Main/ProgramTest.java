package Main;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Comparator;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;
import org.testfx.util.WaitForAsyncUtils;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Starts the program as its start command does: a fresh data set, a fresh gateway stand-in and a
 * fresh working folder made from config/. One test class runs in one JVM (see pom.xml).
 */
abstract class ProgramTest extends FxRobot {

	static final Path ROOT = Paths.get(System.getProperty("project.root"));
	static final Path APP = Paths.get(System.getProperty("myDir"));
	static final String DB = "doorconfig";
	static final String USER = "Configurator";
	static final String DEFAULT_PWD = "configurator-default-password";
	static final String PWD = "test-password-1";
	/** host[:port] of the database, as scripts/db.sh starts it (DB_PORT) */
	static final String SERVER = "localhost:" + System.getenv().getOrDefault("DB_PORT", "3306");

	/** Loads the data set afresh, restarts the stand-in and copies config/ into the working folder */
	static void freshStart(boolean defaultPassword) throws Exception {
		run("scripts/db.sh");
		run("scripts/stub.sh");
		if (!defaultPassword) {
			try (Connection c = connect(DEFAULT_PWD); Statement st = c.createStatement()) {
				st.execute("SET PASSWORD = PASSWORD('" + PWD + "')");
			}
		}
		if (Files.exists(APP)) {
			try (Stream<Path> s = Files.walk(APP)) {
				s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		try (Stream<Path> s = Files.walk(ROOT.resolve("config"))) {
			for (Path p : (Iterable<Path>) s::iterator) {
				Path target = APP.resolve(ROOT.resolve("config").relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(target);
				else Files.copy(p, target);
			}
		}
		if (!defaultPassword) setIni("Connection", "PWD", PWD);
		setIni("Connection", "Server", SERVER);
		setIni("Connection", "Port", ""); // the port is in Server; the database window adds Port to it
	}

	static void setIni(String section, String key, String value) throws Exception {
		org.ini4j.Ini ini = new org.ini4j.Ini(APP.resolve("Config.ini").toFile());
		ini.put(section, key, value);
		ini.store();
	}

	static void run(String script) throws Exception {
		Process p = new ProcessBuilder(ROOT.resolve(script).toString()).directory(ROOT.toFile()).inheritIO().start();
		if (!p.waitFor(120, TimeUnit.SECONDS) || p.exitValue() != 0) throw new IllegalStateException(script + " failed");
	}

	static Connection connect(String password) throws Exception {
		return DriverManager.getConnection("jdbc:mariadb://" + SERVER + "/" + DB, USER, password);
	}

	static String query(String sql) throws Exception {
		try (Connection c = connect(PWD); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	static void sql(String statement) throws Exception {
		try (Connection c = connect(PWD); Statement st = c.createStatement()) {
			st.execute(statement);
		}
	}

	/** Starts the program: the Login window, or with four arguments the main window */
	static void startProgram(String... args) throws Exception {
		FxToolkit.registerPrimaryStage();
		try {
			Main.main(args); // takes the arguments; its launch fails as the toolkit runs already
		} catch (IllegalStateException e) {
		}
		FxToolkit.setupApplication(Main.class);
	}

	/** Logs in from the Login window as a user would */
	void login(String password) {
		clickOn("#txtPasswort").write(password);
		clickOn("#btnOK");
	}

	/** Logs in and waits for the main window with its combo boxes filled */
	void loginToMainWindow() throws Exception {
		MainController before = Globals.MC;
		login(PWD);
		waitUntil(() -> Globals.MC != before && !Globals.MC.cboTuerauswahl.getItems().isEmpty()
				&& !Globals.MC.cboSCMC20.getItems().isEmpty(), 30);
	}

	static void waitUntil(BooleanSupplier condition, int seconds) throws Exception {
		WaitForAsyncUtils.waitFor(seconds, TimeUnit.SECONDS, () -> condition.getAsBoolean());
		WaitForAsyncUtils.waitForFxEvents();
	}

	/** The open message dialog (Dialog.java), if any */
	Optional<Window> dialog() {
		return listTargetWindows().stream().filter(w -> w.isShowing() && w.getScene() != null
				&& w.getScene().lookup("#lblInfo") != null).findFirst();
	}

	/** Waits for a message dialog, closes it with its visible button and returns its text */
	String closeDialog(int seconds) throws Exception {
		return closeDialog(seconds, "#btnOK", "#btnOKClose", "#btnYes");
	}

	/** Waits for a message dialog, closes it with the first visible of the buttons and returns its text */
	String closeDialog(int seconds, String... buttons) throws Exception {
		waitUntil(() -> dialog().isPresent(), seconds);
		Window w = dialog().get();
		String text = ((Label) w.getScene().lookup("#lblInfo")).getText();
		for (String id : buttons) {
			Button b = (Button) w.getScene().lookup(id);
			if (b != null && b.isVisible()) {
				interact(b::fire); // without a window manager the dialog may lie under the main window
				break;
			}
		}
		waitUntil(() -> !w.isShowing(), 10);
		return text;
	}

	static Stage mainStage() {
		return Globals.MainStage;
	}

	static String protocol() {
		return Globals.MC.txtProtocol.getText();
	}
}
