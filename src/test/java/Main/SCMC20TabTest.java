package Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.input.KeyCode;

/**
 * The SCMC20 tab against the database and the gateway stand-in, whose SCMC20 holds slot 1 = UP door
 * 101 and slot 2 = DR door 202 (stubs/devices.txt). The slots live in the stand-in's memory: its log
 * and the lists after a reload show them. All doors of the data set are Basic, and only Premium
 * doors are offered (SCMC.fillDoors_List), so lstTuerVerfuegbar stays empty and the doors in the
 * slots show as inactive placeholders in lstTuerZugeordnet.
 */
@TestMethodOrder(OrderAnnotation.class)
class SCMC20TabTest extends ProgramTest {

	static final Path STUB_LOG = Paths.get(System.getenv().getOrDefault("RUN_DIR", ROOT.resolve("run").toString()), "stub.log");

	MainController mc;
	/** length of the stand-in's log when the test began */
	int logStart;

	@BeforeAll
	static void start() throws Exception {
		freshStart(false);
		startProgram(USER, PWD, SERVER, DB);
	}

	@BeforeEach
	void onTheSCMC20Tab() throws Exception {
		waitUntil(() -> Globals.MC != null && !Globals.MC.cboSCMC20.getItems().isEmpty(), 30);
		mc = Globals.MC;
		clickOn("#tabSelectSCMC20");
		logStart = stubLog().length();
	}

	static String stubLog() throws Exception {
		return Files.readString(STUB_LOG);
	}

	/** What the stand-in logged since the test began, once it holds `expected` */
	String loggedWith(String expected) throws Exception {
		waitUntil(() -> {
			try {
				return stubLog().substring(logStart).contains(expected);
			} catch (Exception e) {
				return false;
			}
		}, 10);
		return stubLog().substring(logStart);
	}

	static List<String> names(ListView<KeyValuePair> list) {
		return list.getItems().stream().map(KeyValuePair::getValue).collect(Collectors.toList());
	}

	/** The placeholder of a door that is in the database but not offered (SCMC.loadSCMC) */
	static String inactive(int address) {
		return Globals.getText("Text299") + " - (Adresse:" + address + ")";
	}

	/** Presses btnUpdateSCMC20 and waits for the end of the read */
	void read() throws Exception {
		clickOn(mc.btnUpdateSCMC20);
		assertEquals(Globals.getText("Text82"), closeDialog(60));
	}

	String style(ListView<KeyValuePair> list, KeyValuePair item) {
		return list.lookupAll(".list-cell").stream().map(n -> (ListCell<?>) n).filter(c -> c.getItem() == item)
				.findFirst().get().getStyle();
	}

	@Test
	@Order(1)
	void readingTheSCMC20ListsTheDoorsInItsSlots() throws Exception {
		assertTrue(mc.btnChangeSCMC20.isDisabled());
		clickOn(mc.cboSCMC20);
		clickOn(mc.cboSCMC20.getItems().get(0).getValue());
		assertFalse(mc.btnUpdateSCMC20.isDisabled());

		read();
		String log = loggedWith("G: 6 parameters");
		assertTrue(log.contains("v SCMC: 2 slots used"), log);
		assertEquals(List.of(inactive(202), inactive(101)), names(mc.lstTuerZugeordnet));
		assertEquals(List.of(), names(mc.lstTuerVerfuegbar));
		for (var b : List.of(mc.btnDeleteSCMC20, mc.btnDeleteSCMC20All, mc.btnChangeSCMC20, mc.btnUerbertragen))
			assertFalse(b.isDisabled(), b.getId());
	}

	@Test
	@Order(2)
	void noDoorIsOfferedAndATransferWithoutAChangeLeavesTheSlots() throws Exception {
		clickOn(mc.btnTuerAlleNachLinks);
		assertEquals(List.of(inactive(202), inactive(101)), names(mc.lstTuerVerfuegbar));
		clickOn(inactive(101));
		clickOn(mc.btnTuerMarkierteNachRechts);
		assertEquals(List.of(inactive(202)), names(mc.lstTuerVerfuegbar));
		assertEquals(List.of(inactive(101)), names(mc.lstTuerZugeordnet));

		// placeholders are never sent: the transfer asks the SCMC20 and ends successfully
		clickOn(mc.btnUerbertragen);
		assertEquals(Globals.getText("Text82"), closeDialog(60));
		String log = loggedWith("v SCMC: 2 slots used");
		assertTrue(log.contains("D: reachable"), log);
		assertFalse(log.contains(" t 0"), log);
		KeyValuePair z = mc.lstTuerZugeordnet.getItems().get(0), v = mc.lstTuerVerfuegbar.getItems().get(0);
		assertEquals("", style(mc.lstTuerZugeordnet, z));
		assertEquals("", style(mc.lstTuerVerfuegbar, v));

		// the colours of the marks Transfer sets on written (green) and failed (red) doors
		interact(() -> {
			z.setTransferOK(Globals.TRANSFER_OK);
			v.setTransferOK(Globals.TRANSFER_NOT_OK);
			mc.lstTuerZugeordnet.refresh();
			mc.lstTuerVerfuegbar.refresh();
		});
		assertTrue(style(mc.lstTuerZugeordnet, z).contains("lightgreen"));
		assertTrue(style(mc.lstTuerVerfuegbar, v).contains("salmon"));

		read();
		assertEquals(List.of(inactive(202), inactive(101)), names(mc.lstTuerZugeordnet));
		assertEquals(List.of(), names(mc.lstTuerVerfuegbar));
	}

	@Test
	@Order(3)
	void theSelectedDoorIsDeletedFromItsSlot() throws Exception {
		// A door the database does not know is listed with its UID and door number: the DR's door 2
		// leaves the database, its slot stays.
		sql("DELETE FROM ausweisdatei WHERE Adresse = 202");
		read();
		String unknown = Globals.getText("Text251") + " - (UID:00 21 22 23)";
		assertEquals(List.of(unknown, inactive(101)), names(mc.lstTuerZugeordnet));

		clickOn(unknown);
		clickOn(mc.btnDeleteSCMC20);
		assertEquals(Globals.getText("Text82"), closeDialog(60));
		String log = loggedWith("v SCMC: 1 slots used");
		assertTrue(log.contains("t 00 00 21 22 23 door 2 (slot 2): 51"), log);
		assertFalse(log.contains("t 00 00 11 12 13"), log);
		assertEquals(List.of(inactive(101)), names(mc.lstTuerZugeordnet));
		assertEquals(List.of(), names(mc.lstTuerVerfuegbar));
	}

	@Test
	@Order(4)
	void deletingAllEmptiesTheSlots() throws Exception {
		clickOn(mc.btnDeleteSCMC20All);
		assertEquals(Globals.getText("Text82"), closeDialog(60));
		String log = loggedWith("v SCMC: 0 slots used");
		assertTrue(log.contains("t 00 00 11 12 13 door 1 (slot 1): 51"), log);
		assertEquals(List.of(), names(mc.lstTuerZugeordnet));
		assertEquals(List.of(), names(mc.lstTuerVerfuegbar));
	}

	@Test
	@Order(5)
	void aTransferWithoutAnyDoorIsRefused() throws Exception {
		clickOn(mc.btnChangeSCMC20);
		assertEquals(Globals.getText("Text223"), closeDialog(30));
		String log = loggedWith("D: reachable");
		assertFalse(log.contains("v SCMC"), log);
		assertFalse(mc.btnChangeSCMC20.isDisabled());
		assertFalse(mc.btnUpdateSCMC20.isDisabled());
	}

	@Test
	@Order(6)
	void inactiveDoorsAreDeletedFromTheirSlotsBySelection() throws Exception {
		// The stand-in starts afresh: slot 1 = door 101, slot 2 = door 202. Door 202 is back in the
		// database without a LON address, so it is listed with its UID; door 101 with its address.
		run("scripts/stub.sh");
		logStart = 0;
		sql("INSERT INTO ausweisdatei (Adresse, GK, Lizenz, uidCpu, deviceSubDoor, subDevice, SubDoor, ConfigPass)"
				+ " VALUES (202, 21, '12', ' 00 21 22 23', 2, 2, 2, '123456')");
		sql("UPDATE parameter SET LON = '' WHERE Adresse = 202");
		read();
		String inactive202 = Globals.getText("Text299") + " - (UID:00 21 22 23)";
		assertEquals(List.of(inactive202, inactive(101)), names(mc.lstTuerZugeordnet));

		clickOn(inactive202);
		press(KeyCode.CONTROL).clickOn(inactive(101)).release(KeyCode.CONTROL);
		clickOn(mc.btnDeleteSCMC20);
		assertEquals(Globals.getText("Text82"), closeDialog(60));
		String log = loggedWith("v SCMC: 0 slots used");
		assertTrue(log.contains("t 00 00 21 22 23 door 2 (slot 2): 51"), log);
		assertTrue(log.contains("t 00 00 11 12 13 door 1 (slot 1): 51"), log);
		assertEquals(List.of(), names(mc.lstTuerZugeordnet));
	}

	@Test
	@Order(7)
	void aDeletionWhoseReadFailsIsNotReportedAsFinished() throws Exception {
		// the SCMC20 does not answer: its UID in the database names no device of the stand-in
		sql("UPDATE ausweisdatei SET uidCpu = ' 00 4F 4F 4F' WHERE Adresse = 401");
		try {
			clickOn(mc.btnDeleteSCMC20);
			waitUntil(() -> protocol().contains(Globals.getText("Text267")) && !mc.btnUpdateSCMC20.isDisabled(), 90);
			assertTrue(protocol().contains(Globals.getText("Text248")), protocol());
			assertFalse(protocol().contains(Globals.PROTOCOL_TXT_PROCESS_FINISHED), protocol());
			assertTrue(Globals.Error);
		} finally {
			sql("UPDATE ausweisdatei SET uidCpu = ' 00 41 42 43' WHERE Adresse = 401");
		}
	}
}
