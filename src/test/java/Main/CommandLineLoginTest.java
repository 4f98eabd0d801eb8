package Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** The four arguments user pwd server db log in without the Login window */
class CommandLineLoginTest extends ProgramTest {

	@Test
	void fourArgumentsOpenTheMainWindowDirectly() throws Exception {
		freshStart(false);
		startProgram(USER, PWD, SERVER, DB);
		waitUntil(() -> Globals.MC != null && !Globals.MC.cboTuerauswahl.getItems().isEmpty(), 30);
		assertFalse(lookup("#btnOK").tryQuery().isPresent(), "no Login window");
		assertEquals(1, Globals.MC.cboSCMC20.getItems().size());
	}
}
