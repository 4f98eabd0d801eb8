package Main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;

import org.ini4j.Ini;
import org.junit.jupiter.api.Test;

import javafx.scene.input.KeyCode;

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
		assertEquals(PWD, new Ini(APP.resolve("Config.ini").toFile()).get("Connection", "PWD"));
	}
}
