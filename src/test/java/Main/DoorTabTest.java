/*
 * Drives the main window's door tab through one ordered sequence, in which each test builds on the
 * door loaded, the NTs assigned or the password set by the tests before it. JUnit runs the tests
 * by their Order values, so Order 9 runs before Order 10 whatever their place in the file. The
 * helpers pick a door in cboTuerauswahl, load it and close the dialog that ends the job. The
 * assertions compare dialog texts, list sizes, the protocol pane and ausweisdatei rows read back
 * through query.
 */
package Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import javafx.scene.control.ListView;

/** The door tab: load a door, assign NTs, the SCMC20 lists, NT settings, door password, stop, door count */
@TestMethodOrder(OrderAnnotation.class)
class DoorTabTest extends ProgramTest {

	/**
	 * Runs once for the class: it resets the data set and working folder with the non-default
	 * password and shows the Login window, and the first test logs in from there.
	 */
	@BeforeAll
	static void start() throws Exception {
		freshStart(false);
		startProgram();
	}

	/**
	 * Takes the first combo item whose text starts with the name; get() throws if none matches,
	 * which fails the calling test.
	 */
	void pickDoor(String name) {
		KeyValuePair door = Globals.MC.cboTuerauswahl.getItems().stream()
				.filter(k -> k.toString().startsWith(name)).findFirst().get();
		interact(() -> Globals.MC.cboTuerauswahl.setValue(door));
	}

	/** Picks the door and loads it with btnUpdateDoor; returns the text of the dialog that ends the job */
	String loadDoor(String name) throws Exception {
		pickDoor(name);
		clickOn("#btnUpdateDoor");
		// Cancel is listed first, so a default-password prompt is answered with Cancel; any other
		// closing dialog is closed with btnOKClose.
		String text = closeDialog(60, "#btnCancel", "#btnOKClose");
		if (text.startsWith(Globals.getText("Text146"))) text = closeDialog(60); // default password: go on
		// Waits until the job has enabled both the transfer button and the door combo again, so
		// the caller's next click reaches an idle window.
		waitUntil(() -> !Globals.MC.btnUerbertragen.isDisabled() && !Globals.MC.cboTuerauswahl.isDisabled(), 30);
		return text;
	}

	/**
	 * Gives the list as strings, which the assertions print in their failure messages.
	 */
	static List<String> items(ListView<KeyValuePair> list) {
		return list.getItems().stream().map(KeyValuePair::toString).collect(Collectors.toList());
	}

	/**
	 * Sets both password fields in a single step on the FX thread.
	 */
	void setPasswords(String first, String second) {
		interact(() -> {
			Globals.MC.txtPWD1.setText(first);
			Globals.MC.txtPWD2.setText(second);
		});
	}

	@Test
	@Order(1)
	void loadingADoorReadsItsModulesIntoTheLists() throws Exception {
		loginToMainWindow();
		// Text82 is the dialog text these tests expect at the end of every successful job.
		assertEquals(Globals.getText("Text82"), loadDoor("UP Eingang Nord"));
		assertEquals(1, Globals.MC.lstSTVs.getItems().size());
		assertEquals(2, Globals.MC.lstNTZugeordnet.getItems().size(), items(Globals.MC.lstNTZugeordnet).toString());
		assertTrue(protocol().contains(Globals.getText("Text115")));
		// the SCMC20 lists are for the Premium licence only; the data set's doors are Basic
		assertTrue(Globals.MC.lstSCMCVerfuegbar.isDisabled());
	}

	@Test
	@Order(2)
	void assignedNTsAreWrittenIntoTheModules() throws Exception {
		loadDoor("DR Lager Tuer 1");
		// The count taken before the move is checked after the reload, so the test proves the NTs
		// were written into the modules and not only moved between the lists.
		int available = Globals.MC.lstNTVerfuegbar.getItems().size();
		assertTrue(available > 0, "the data set leaves the DR's NTs unassigned");
		clickOn("#tabZuordnungNT");
		clickOn("#btnNTAlleNachRechts");
		clickOn("#btnUerbertragen");
		assertEquals(Globals.getText("Text82"), closeDialog(180));
		assertEquals(Globals.getText("Text82"), loadDoor("DR Lager Tuer 1"));
		assertEquals(available, Globals.MC.lstNTZugeordnet.getItems().size(), items(Globals.MC.lstNTZugeordnet).toString());
		assertTrue(Globals.MC.lstNTVerfuegbar.getItems().isEmpty());
	}

	@Test
	@Order(3)
	void ntSettingsAreReadAndWrittenAndATimerOutsideTheRangeIsRefused() throws Exception {
		loadDoor("UP Eingang Nord");
		clickOn("#tabEinstellungen");
		interact(() -> Globals.MC.lstNT_Einstellungen.getSelectionModel().select(0));
		// Selecting an NT starts a read, and the timer field stays empty until that read has
		// filled it.
		waitUntil(() -> !Globals.MC.txtWerteTimer1.getText().isEmpty(), 60);
		// Keeps the read state so the test can check below that the transfer flipped it.
		boolean relock = Globals.MC.chkAutomatischeWiederverriegelung.isSelected();

		// A timer value of 2 is refused with Text86, and nothing is transferred.
		interact(() -> Globals.MC.txtWerteTimer1.setText("2"));
		clickOn("#btnUerbertragen");
		assertEquals(Globals.getText("Text86"), closeDialog(20));

		interact(() -> Globals.MC.txtWerteTimer1.setText("42"));
		clickOn("#chkAutomatischeWiederverriegelung");
		clickOn("#btnUerbertragen");
		assertEquals(Globals.getText("Text82"), closeDialog(120));

		// Clearing the selection and the field first makes the reselect start a fresh read, so the
		// wait below cannot pass on the 42 still showing.
		interact(() -> {
			Globals.MC.lstNT_Einstellungen.getSelectionModel().clearSelection();
			Globals.MC.txtWerteTimer1.setText("");
			Globals.MC.lstNT_Einstellungen.getSelectionModel().select(0);
		});
		waitUntil(() -> !Globals.MC.txtWerteTimer1.getText().isEmpty(), 60);
		assertEquals("42", Globals.MC.txtWerteTimer1.getText());
		assertEquals(!relock, Globals.MC.chkAutomatischeWiederverriegelung.isSelected());
	}

	@Test
	@Order(4)
	void aPasswordThatIsNotSixDigitsOrNotTypedTwiceAlikeIsRefused() throws Exception {
		// Uses the door loaded by the previous test, because no door is loaded here.
		clickOn("#tabPWD");
		clickOn("#LinkNewPWD");
		// Five digits: the rejection Text79 is followed by Text88.
		setPasswords("12345", "12345");
		clickOn("#btnSetPWD");
		assertEquals(Globals.getText("Text79"), closeDialog(20));
		assertEquals(Globals.getText("Text88"), closeDialog(20));
		// Six digits that differ between the two fields: the rejection Text80 is followed by
		// Text88.
		setPasswords("123457", "123458");
		clickOn("#btnSetPWD");
		assertEquals(Globals.getText("Text80"), closeDialog(20));
		assertEquals(Globals.getText("Text88"), closeDialog(20));
		// Neither refused attempt may have changed ConfigPass for address 101.
		assertEquals("123456", query("SELECT ConfigPass FROM ausweisdatei WHERE Adresse = 101"));
	}

	@Test
	@Order(5)
	void theDoorPasswordIsWrittenIntoEveryModuleAndTheDatabase() throws Exception {
		// The password tab is still open from the previous test.
		setPasswords("654321", "654321");
		clickOn("#btnSetPWD");
		assertEquals(Globals.getText("Text82"), closeDialog(180));
		assertEquals("654321", query("SELECT ConfigPass FROM ausweisdatei WHERE Adresse = 101"));
		// the modules take the new password: loading goes into configuration mode with it
		assertEquals(Globals.getText("Text82"), loadDoor("UP Eingang Nord"));
	}

	@Test
	@Order(6)
	void stopEndsARunningJobUnsuccessfully() throws Exception {
		clickOn("#tabPWD");
		setPasswords("654321", "654321");
		clickOn("#btnSetPWD");
		// While a job runs, btnUerbertragen shows text 408 and acts as the stop button, so the
		// test waits for that label before clicking it.
		waitUntil(() -> Globals.MC.btnUerbertragen.getText().equals(Globals.getText(408)), 20);
		clickOn("#btnUerbertragen");
		assertEquals(Globals.getText("Text88"), closeDialog(180));
		assertTrue(Globals.MC.cancel);
	}

	@Test
	@Order(7)
	void theDoorCountReportedByTheDeviceIsTakenOver() throws Exception {
		// Sets SubDoor to 1 first, so the 2 read back afterwards can only have come from the
		// device.
		sql("UPDATE ausweisdatei SET SubDoor = 1 WHERE Adresse = 201");
		pickDoor("DR Lager Tuer 1");
		clickOn("#btnAnzahlTuerenUebernehmen");
		// Protocol text 438 marks the end of the takeover, and only after it is the database value
		// checked.
		waitUntil(() -> protocol().contains(Globals.getText(438)), 10);
		assertEquals("2", query("SELECT SubDoor FROM ausweisdatei WHERE Adresse = 201"));
	}

	@Test
	@Order(8)
	void stoppingTheNTSettingsJobStillLeavesConfigurationMode() throws Exception {
		assertEquals(Globals.getText("Text82"), loadDoor("UP Eingang Nord"));
		clickOn("#tabEinstellungen");
		interact(() -> Globals.MC.lstNT_Einstellungen.getSelectionModel().select(0));
		waitUntil(() -> !Globals.MC.txtWerteTimer1.getText().isEmpty(), 60);
		clickOn("#btnUerbertragen");
		// Waits until one option has been stored, so the stop comes in the middle of the job and
		// not before it starts.
		waitUntil(() -> protocol().contains(Globals.PROTOCOL_TXT_DATA_STORED_FOR), 60);
		clickOn("#btnUerbertragen"); // stop after the first option was written
		assertEquals(Globals.getText("Text88"), closeDialog(120));
		assertTrue(protocol().contains(Globals.PROTOCOL_TXT_CLOSE_CONFIGURATIONMODE), protocol());
		// The wait cursor must also be reset after a stop.
		assertEquals(javafx.scene.Cursor.DEFAULT, Globals.MC.root.getScene().getCursor());
	}

	@Test
	@Order(10)
	void settingTheDefaultPasswordAgainWarnsOfIt() throws Exception {
		assertEquals(Globals.getText("Text82"), loadDoor("UP Eingang Nord"));
		// Run after Order 9; with the flag cleared, the password job shows the default-password
		// warning again.
		Globals.IGNORE_DEFAULT_PASWORD = false; // as after going on at the default-password prompt
		clickOn("#tabPWD");
		setPasswords("123456", "123456");
		clickOn("#btnSetPWD");
		// The warning is closed with Cancel, and the job then goes on to Text82.
		assertTrue(closeDialog(180, "#btnCancel").startsWith(Globals.getText("Text146")));
		assertEquals(Globals.getText("Text82"), closeDialog(60));
		assertEquals("123456", query("SELECT ConfigPass FROM ausweisdatei WHERE Adresse = 101"));
	}

	@Test
	@Order(9)
	void stoppingTheNTAssignmentStillClosesTheStvsConfigurationMode() throws Exception {
		loadDoor("DR Lager Tuer 2");
		clickOn("#tabZuordnungNT");
		clickOn("#btnNTAlleNachRechts");
		clickOn("#btnUerbertragen");
		// Waits for the protocol line that removes NT0, which shows that the STV's slots are being
		// written.
		waitUntil(() -> protocol().contains(Globals.PROTOCOL_TXT_REMOVE + " " + Globals.NT + "0"), 60);
		clickOn("#btnUerbertragen"); // stop while the STV's slots are being written
		assertEquals(Globals.getText("Text142"), closeDialog(180)); // the door is not reloaded
		assertEquals(Globals.getText("Text88"), closeDialog(60));
		// The protocol must hold the line that closes configuration mode for the module at DCW
		// address 0x05.
		assertTrue(protocol().contains(Globals.PROTOCOL_TXT_DCW_ADDRESS + ": 0x05) - " + Globals.PROTOCOL_TXT_CLOSE_CONFIGURATIONMODE), protocol());
	}
}
