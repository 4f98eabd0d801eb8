/*
 * Tests automatic deactivation with AlertTimeInMinutes set to 2, which makes the closing time 3.
 * The tests are ordered because the second one restarts the program with deactivation switched
 * off.
 */
package Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.ini4j.Ini;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.testfx.api.FxToolkit;
import org.testfx.util.WaitForAsyncUtils;

import javafx.scene.control.Label;
import javafx.stage.Stage;

/** Automatic deactivation of an idle main window; the timer's minutes are fired by hand */
@TestMethodOrder(OrderAnnotation.class)
class DeactivationTest extends ProgramTest {

	@BeforeAll
	static void start() throws Exception {
		freshStart(false);
		setIni("Option", "AutomaticDeactivation", "true");
		setIni("Option", "AlertTimeInMinutes", "2");
		startProgram();
	}

	/** One minute of the timer */
	static void tick() {
		// The timer's first listener is called directly instead of waiting a minute, and the wait
		// lets the runLater it queues finish.
		Globals.timer.getActionListeners()[0].actionPerformed(null);
		WaitForAsyncUtils.waitForFxEvents();
	}

	@Test
	@Order(1)
	void idleMainWindowWarnsThenClosesAndAClickStartsTheCountAgain() throws Exception {
		loginToMainWindow();
		interact(() -> {
			mainStage().setX(40);
			Globals.MC.tabProgrammSettings.getTabPane().getSelectionModel().select(Globals.MC.tabProgrammSettings);
		});
		tick();
		clickOn("#btnDatabaseConnection"); // a click in the main window
		tick();
		assertFalse(dialog().isPresent());
		clickOn("#lblServer"); // a click in the window it opened
		tick();
		assertFalse(dialog().isPresent());
		// Only this tick and the one before count after the last click, so the count reaches 2,
		// the alert time.
		tick();
		assertEquals(Globals.getText(437), ((Label) dialog().get().getScene().lookup("#lblInfo")).getText());
		// The third idle minute reaches the closing time, so the main window closes.
		tick();
		waitUntil(() -> !mainStage().isShowing(), 10);
		assertFalse(Globals.timer.isRunning());
		assertFalse(dialog().isPresent());
		// The X of 40 set before the ticks is expected to be saved to Config.ini when the window
		// closes.
		assertEquals(40.0, Double.parseDouble(new Ini(APP.resolve("Config.ini").toFile()).get("Option", "X")));
	}

	@Test
	@Order(2)
	void withAutomaticDeactivationFalseTheTimerNeverStarts() throws Exception {
		setIni("Option", "AutomaticDeactivation", "false");
		FxToolkit.registerStage(Stage::new);
		FxToolkit.setupApplication(Main.class);
		loginToMainWindow();
		assertFalse(Globals.timer.isRunning());
	}
}
