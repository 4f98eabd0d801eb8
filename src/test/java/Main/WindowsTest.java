package Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.ini4j.Ini;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Labeled;
import javafx.scene.control.ListCell;
import javafx.scene.control.TextInputControl;
import javafx.scene.input.KeyCode;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
 * The windows the main window opens: the module password window and the allocation table of the
 * loaded door, and the database connection window. In this order: the first test loads the door
 * the second uses, the last one closes the program.
 */
@TestMethodOrder(OrderAnnotation.class)
class WindowsTest extends ProgramTest {

	static final String DOOR = "UP Eingang Nord";

	@BeforeAll
	static void start() throws Exception {
		freshStart(false);
		startProgram();
	}

	/** Picks the door in cboTuerauswahl and loads it; Cancel on the default-password warning goes on */
	void loadDoor(String name) throws Exception {
		clickOn("#cboTuerauswahl").clickOn((Node n) -> n instanceof ListCell<?> c && c.getText() != null
				&& c.getText().startsWith(name + " "));
		clickOn("#btnUpdateDoor");
		assertTrue(closeDialog(60, "#btnCancel").startsWith(Globals.getText("Text146")));
		assertEquals(Globals.getText("Text82"), closeDialog(60));
	}

	/** Waits for the window holding the control and checks it opened as Dialog opens its stages */
	Scene openedWindow(String fxId) throws Exception {
		waitUntil(() -> listTargetWindows().stream().anyMatch(w -> w.isShowing() && w.getScene().lookup(fxId) != null), 10);
		Stage stage = (Stage) window((Window w) -> w.isShowing() && w.getScene().lookup(fxId) != null);
		assertSame(mainStage(), stage.getOwner());
		assertEquals(Modality.APPLICATION_MODAL, stage.getModality());
		assertFalse(stage.getIcons().isEmpty());
		return stage.getScene();
	}

	static String text(Scene s, String fxId) {
		Node n = s.lookup(fxId);
		return n instanceof Labeled l ? l.getText() : ((TextInputControl) n).getText();
	}

	@Test
	@Order(1)
	void passwordLinksWriteTheDoorPasswordIntoTheModulesThatHaveAUid() throws Exception {
		loginToMainWindow();
		loadDoor(DOOR);
		clickOn("#tabPWD").clickOn("#LinkResetPWD");
		Scene pwd = openedWindow("#txtSTV1");
		assertNotNull(Globals.PWD_C);
		assertEquals("UP:", text(pwd, "#lblZentrale"));
		// the door has STV1, NT1 and its central (NT0)
		for (String link : new String[] { "#txtSTV1", "#txtNT0", "#txtNT1" })
			assertFalse(pwd.lookup(link).isDisabled(), link);
		for (String link : new String[] { "#txtSTV2", "#txtSTV3", "#txtSTV4", "#txtNT2", "#txtNT3", "#txtNT4" })
			assertTrue(pwd.lookup(link).isDisabled(), link);

		sql("UPDATE ausweisdatei SET ConfigPass = '654321' WHERE Adresse = 101");
		clickOn(pwd.lookup("#txtSTV1"));
		assertEquals(Globals.getText("Text82"), closeDialog(60));
		assertTrue(protocol().contains(Globals.PROTOCOL_TXT_PWD_CHANGED + " " + Globals.STV + "1"), protocol());
		// the module now holds the door's password and refuses the factory password
		clickOn(pwd.lookup("#txtSTV1"));
		assertEquals(Globals.getText("Text88"), closeDialog(60));
		assertTrue(protocol().contains(Globals.PROTOCOL_TXT_PWD_IS_WRONG), protocol());

		clickOn(pwd.lookup("#txtNT1"));
		assertEquals(Globals.getText("Text82"), closeDialog(60));
		assertTrue(protocol().contains(Globals.PROTOCOL_TXT_PWD_CHANGED + " " + Globals.NT + "1"), protocol());

		clickOn(pwd.lookup("#btnCancel"));
		assertFalse(pwd.getWindow().isShowing());
	}

	@Test
	@Order(2)
	void allocationTableShowsTheUidsOfTheLoadedDoorAndTheirNames() throws Exception {
		clickOn("#btnAllocationTable");
		Scene table = openedWindow("#txtSTV1_1");
		assertNotNull(Globals.AC);
		assertFalse(table.lookup("#btnSave").isVisible());
		assertFalse(table.lookup("#btnDelete").isVisible());
		assertEquals(Globals.STV + "1 (01 04 1A)", text(table, "#lblSTV1"));
		// STV1 holds the central and NT1, NT1 holds STV1, both hold the SCMC20 at DIP 2
		assertEquals("11 12 13", text(table, "#txtSTV1_1"));
		assertEquals("01 0C 1A", text(table, "#txtSTV1_2"));
		assertEquals("01 04 1A", text(table, "#txtNT1_1"));
		assertEquals("41 42 43", text(table, "#txtSCMC1_2"));
		assertEquals("41 42 43", text(table, "#txtSCMC_NT1_2"));
		assertTrue(table.lookup("#txtNT2_1").isDisabled());

		clickOn(table.lookup("#btnShowDoorName"));
		assertEquals("SCMC20 Leitstelle", text(table, "#txtSCMC1_2"));
		assertEquals(Globals.getText("Text293"), text(table, "#btnShowDoorName"));
		clickOn(table.lookup("#btnShowDoorName"));
		assertEquals("41 42 43", text(table, "#txtSCMC1_2"));

		// unchanged: Cancel keeps the door loaded
		clickOn(table.lookup("#btnCancel"));
		assertFalse(table.getWindow().isShowing());
		assertFalse(Globals.MC.lstSTVs.getItems().isEmpty());

		// changed (as Save and Delete mark it): Cancel drops the door, which must be loaded again
		clickOn("#btnAllocationTable");
		table = openedWindow("#txtSTV1_1");
		// a space with the caret before the first pair is refused, without an error
		TextInputControl field = (TextInputControl) table.lookup("#txtSTV1_2");
		List<Throwable> thrown = new ArrayList<>();
		interact(() -> Thread.currentThread().setUncaughtExceptionHandler((t, e) -> thrown.add(e)));
		clickOn(field);
		interact(() -> field.positionCaret(0));
		type(KeyCode.SPACE);
		interact(() -> Thread.currentThread().setUncaughtExceptionHandler(null));
		assertEquals(List.of(), thrown);
		assertEquals("01 0C 1A", field.getText());
		interact(() -> Globals.AC.ChangedAllocationTable = true);
		clickOn(table.lookup("#btnCancel"));
		assertEquals(Globals.getText("Text119"), closeDialog(10));
		assertTrue(Globals.MC.lstSTVs.getItems().isEmpty());
		assertFalse(Globals.MC.btnUpdateDoor.isDisabled());
	}

	@Test
	@Order(3)
	void databaseConnectionIsSavedAndReconnectsAndAFailedOneIsReported() throws Exception {
		sql("UPDATE parameter SET Name = 'UP Eingang Süd' WHERE Adresse = 101");
		sql("UPDATE parameter SET Name = 'SCMC20 Zentrale' WHERE Adresse = 401");
		clickOn("#tabProgrammSettings").clickOn("#btnDatabaseConnection");
		Scene db = openedWindow("#txtServer");
		assertEquals(SERVER, text(db, "#txtServer"));
		assertEquals("", text(db, "#txtPort"));
		assertEquals(DB, text(db, "#txtDatenbankname"));
		assertEquals(USER, text(db, "#txtBenutzername"));
		assertEquals(PWD, text(db, "#txtPasswort"));

		// a mistyped database: the message, and the window stays for another try
		doubleClickOn(db.lookup("#txtDatenbankname")).write("doorconfg");
		clickOn(db.lookup("#btnVerbinden"));
		assertEquals(Globals.getText("Text110"), closeDialog(20));
		assertTrue(db.getWindow().isShowing());

		// the account still has its default password: Save keeps it, Connect asks for a new one
		sql("SET PASSWORD = PASSWORD('" + DEFAULT_PWD + "')");
		doubleClickOn(db.lookup("#txtDatenbankname")).write(DB);
		interact(() -> ((TextInputControl) db.lookup("#txtPasswort")).setText(DEFAULT_PWD));
		clickOn(db.lookup("#btnVerbindungSpeichern"));
		assertEquals(DEFAULT_PWD, new Ini(APP.resolve("Config.ini").toFile()).get("Connection", "PWD"));
		clickOn(db.lookup("#btnVerbinden"));
		waitUntil(() -> lookup(".dialog-pane .text-field").tryQuery().isPresent(), 20);
		String newPwd = "test-password-2";
		clickOn(".dialog-pane .text-field").write(newPwd).type(KeyCode.ENTER);
		waitUntil(() -> !db.getWindow().isShowing(), 20);
		try (Connection c = connect(newPwd)) {
			assertEquals(DB, c.getCatalog());
		}
		assertTrue(Globals.MC.cboTuerauswahl.getItems().stream().anyMatch(d -> d.getValue().startsWith("UP Eingang Süd ")));
		assertTrue(Globals.MC.cboSCMC20.getItems().stream().anyMatch(s -> s.getValue().startsWith("SCMC20 Zentrale")));

		// closing the program keeps what the window stored
		interact(() -> mainStage().fireEvent(new WindowEvent(mainStage(), WindowEvent.WINDOW_CLOSE_REQUEST)));
		waitUntil(() -> !mainStage().isShowing(), 10);
		Ini ini = new Ini(APP.resolve("Config.ini").toFile());
		assertEquals(DB, ini.get("Connection", "Database"));
	}
}
