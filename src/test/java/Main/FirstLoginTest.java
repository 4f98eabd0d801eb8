package Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.sql.Connection;

import org.junit.jupiter.api.Test;
import org.testfx.api.FxToolkit;

import javafx.scene.input.KeyCode;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/** The first login as configurator with the default password asks for a new one */
class FirstLoginTest extends ProgramTest {

	@Test
	void defaultPasswordIsChangedOnTheServerBeforeTheMainWindowOpens() throws Exception {
		freshStart(true);
		startProgram();
		login(DEFAULT_PWD);
		waitUntil(() -> lookup(".dialog-pane .text-field").tryQuery().isPresent(), 20);
		clickOn(".dialog-pane .text-field").write(PWD).type(KeyCode.ENTER);
		waitUntil(() -> Globals.MC != null && !Globals.MC.cboTuerauswahl.getItems().isEmpty(), 30);

		try (Connection c = connect(PWD)) {
			assertEquals(DB, c.getCatalog());
		}
		// the new password is not written to disk, and the next start logs in with it
		assertFalse(Files.readString(APP.resolve("Config.ini")).contains(PWD));
		interact(() -> mainStage().fireEvent(new WindowEvent(mainStage(), WindowEvent.WINDOW_CLOSE_REQUEST)));
		waitUntil(() -> !mainStage().isShowing(), 10);
		FxToolkit.registerStage(Stage::new);
		FxToolkit.setupApplication(Main.class);
		loginToMainWindow();
	}
}
