/*
 * Checks start-up and login in a fixed order: the Login window's texts and database list, a
 * refused password, a successful login, and then close and restart. Closing the main window writes
 * its X position, split divider, maximized flag and width into Config.ini, and the next start must
 * apply them. The order matters: test 2 clears the field that test 3 types into, and test 4 closes
 * the window that test 3 opened.
 */
package Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.ini4j.Ini;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.testfx.api.FxToolkit;
import org.testfx.util.WaitForAsyncUtils;

import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/** Start, the Login window, logging in, and the main window's geometry kept in Config.ini */
@TestMethodOrder(OrderAnnotation.class)
class LoginTest extends ProgramTest {

	@BeforeAll
	static void start() throws Exception {
		// Resets the data set with the non-default password and opens the Login window.
		freshStart(false);
		startProgram();
	}

	@Test
	@Order(1)
	void loginWindowShowsItsTextsAndTheDatabasesOfTheRightVersion() {
		assertEquals(Globals.getText("Text92"), lookup("#lblName").queryAs(Label.class).getText());
		ComboBox<?> databases = lookup("#cboDatenbank").queryComboBox();
		assertTrue(databases.getItems().contains(DB), databases.getItems().toString());
	}

	@Test
	@Order(2)
	void wrongPasswordIsRefusedAndTheLoginWindowStays() throws Exception {
		// the refused connection is also written to the protocol pane, which the Login window lacks
		WaitForAsyncUtils.autoCheckException = false;
		login("wrong-password");
		assertEquals(Globals.getText("Text320"), closeDialog(20));
		// Clears the recorded exceptions and turns checking back on, so later tests report only
		// their own exceptions.
		WaitForAsyncUtils.clearExceptions();
		WaitForAsyncUtils.autoCheckException = true;
		// The main window was never created.
		assertNull(Globals.MC);
		assertTrue(lookup("#btnOK").tryQuery().isPresent());
		// Empties the password field so the next login types into a blank field.
		lookup("#txtPasswort").queryTextInputControl().clear();
	}

	@Test
	@Order(3)
	void loginOpensTheMainWindowWithTheDoorsAndSCMC20s() throws Exception {
		loginToMainWindow();
		// The data set holds four doors and one SCMC20.
		assertEquals(4, Globals.MC.cboTuerauswahl.getItems().size());
		assertEquals(1, Globals.MC.cboSCMC20.getItems().size());
		Ini ini = new Ini(APP.resolve("Config.ini").toFile());
		assertEquals(DB, ini.get("Connection", "Database"));
	}

	@Test
	@Order(4)
	void closingTheMainWindowKeepsItsGeometryForTheNextStart() throws Exception {
		// Changes the geometry on the FX thread before the close writes it.
		interact(() -> {
			mainStage().setX(40);
			mainStage().setWidth(1100);
			Globals.MC.Split.setDividerPositions(0.6);
		});
		interact(() -> mainStage().fireEvent(new WindowEvent(mainStage(), WindowEvent.WINDOW_CLOSE_REQUEST)));
		waitUntil(() -> !mainStage().isShowing(), 10);
		Ini ini = new Ini(APP.resolve("Config.ini").toFile());
		assertEquals(40.0, Double.parseDouble(ini.get("Option", "X")));
		assertEquals(0.6, Double.parseDouble(ini.get("Option", "SplitTop")), 0.01);
		assertEquals("false", ini.get("Option", "Maximized"));
		// The stored width is compared with the scene's width after the restart, not with the 1100
		// set on the stage.
		double width = Double.parseDouble(ini.get("Option", "Width"));

		FxToolkit.registerStage(Stage::new); // a new program starts in a new window
		FxToolkit.setupApplication(Main.class);
		loginToMainWindow();
		assertEquals(40.0, mainStage().getX());
		assertEquals(width, mainStage().getScene().getWidth());
		assertEquals(0.6, Globals.MC.Split.getDividers().get(0).getPosition(), 0.01);
	}
}
