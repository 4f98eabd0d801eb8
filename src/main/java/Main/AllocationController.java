/*
 * Shows and writes the UID allocation tables that link the STV and NT units of the door selected
 * in the main window. initialize reads the unit UIDs from Doors, fills the STV_Name and NT_Name
 * lookup rows, disables the rows of absent units and calls setUID; a button toggles to the name
 * view, setDoorName. Save and Delete run once on a worker thread and choose a save method by
 * sub-device count. That method calls saveSTV or saveNT per field, and each call sends a write
 * telegram through the database, polls for the reply and colours its field. The FX thread and that
 * worker share the cancel and Error flags.
 */
package Main;

import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ResourceBundle;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

public class AllocationController  implements Initializable {

	/**
	 * saveSTV or saveNT applies this style to a field through Platform.runLater when its write
	 * ends with Error still false.
	 */
	String TextFieldGreenCSS = "-fx-text-box-border: #3CB371; "
			+ "-fx-control-inner-background: #98FB98; " + "-fx-focus-color: #FF2020 ; "
			+ "-fx-faint-focus-color: #FF202020 ;"; // Hintergrund Gruen

	/**
	 * Applied instead when Error is true at the end of a write. That happens on a bad reply, a
	 * timeout, a failed switch into configuration mode or a caught exception.
	 */
	String TextFieldRedCSS = "-fx-text-box-border: #DD0021; "
			+ "-fx-control-inner-background: #FF1C3E; " + "-fx-focus-color: #FF2020 ; "
			+ "-fx-faint-focus-color: #FF202020 ;"; // Hintergrund Rot

	/**
	 * clearFields puts this style back on every field in allUidItems before a Save or Delete run,
	 * so green and red only ever show the latest run.
	 */
	String TextFieldCSS_Original = "-fx-text-box-border: BABABA; "
			+ "-fx-control-inner-background: FFFFFF; " + "-fx-focus-color: #FF2020; "
			+ "-fx-faint-focus-color: #FF202020 ;";

	/**
	 * Holds the executor that eventbtnSaveClicked creates, whose task shuts it down after one
	 * pass. eventbtnDeleteClicked keeps its executor in a local variable and sets this field to
	 * null.
	 */
	private ScheduledExecutorService scheduler = null;
	/**
	 * Set true by a click while the Save or Delete button reads Stop. saveSTV and saveNT check it
	 * on entry and return at once, so every field not yet written in the run is skipped. Each run
	 * resets it to false before starting.
	 */
	private boolean cancel = false;

	/**
	 * True while the fields show UIDs. setUID sets it, setDoorName clears it, and
	 * eventbtnShowDoorNameClicked reads it to pick the other view. It is also passed to
	 * setUidTextField to choose UID or name text for the SCMC fields.
	 */
	private boolean ShowUID = true;
// @formatter:off
	private String[][] STV_Name = new String[4][4]; 
	//[i][0] = Bezeichnung mit UID
	//[i][1] = Bezeichnung mit Name
	//[i][2] = UID
	//[i][3] = Name
// @formatter:on

	private String[][] NT_Name = new String[5][4];
	// @fXML-Anfang
	@FXML
	private GridPane root;

	@FXML
	private Button btnSave;

	@FXML
	private Button btnShowDoorName;

	@FXML
	public Button btnCancel;

	@FXML
	private Button btnDelete;

	/**
	 * Row n of the STV fields belongs to Doors.Door_STV_UID[n-1]. Column m holds an NT UID: it is
	 * filled from Globals.STVn_Table[m-1], and saveSTV writes it to slot Nr m-1 of that STV.
	 */
	@FXML
	private TextField txtSTV1_1;

	@FXML
	private TextField txtSTV1_2;

	@FXML
	private TextField txtSTV1_3;

	@FXML
	private TextField txtSTV1_4;

	@FXML
	private TextField txtSTV1_5;

	@FXML
	private TextField txtSTV2_1;

	@FXML
	private TextField txtSTV2_2;

	@FXML
	private TextField txtSTV2_3;

	@FXML
	private TextField txtSTV2_4;

	@FXML
	private TextField txtSTV2_5;

	@FXML
	private TextField txtSTV3_1;

	@FXML
	private TextField txtSTV3_2;

	@FXML
	private TextField txtSTV3_3;

	@FXML
	private TextField txtSTV3_4;

	@FXML
	private TextField txtSTV3_5;

	@FXML
	private TextField txtSTV4_1;

	@FXML
	private TextField txtSTV4_2;

	@FXML
	private TextField txtSTV4_3;

	@FXML
	private TextField txtSTV4_4;

	@FXML
	private TextField txtSTV4_5;

	/**
	 * Row n of the NT fields (1 to 4) belongs to Doors.Door_NT_UID[n-1]. Column m holds an STV
	 * UID: it comes from Globals.NTn_Table[m], and saveNT writes it with Nr m.
	 */
	@FXML
	private TextField txtNT1_1;

	@FXML
	private TextField txtNT1_2;

	@FXML
	private TextField txtNT1_3;

	@FXML
	private TextField txtNT1_4;

	@FXML
	private TextField txtNT2_1;

	@FXML
	private TextField txtNT2_2;

	@FXML
	private TextField txtNT2_3;

	@FXML
	private TextField txtNT2_4;

	@FXML
	private TextField txtNT3_1;

	@FXML
	private TextField txtNT3_2;

	@FXML
	private TextField txtNT3_3;

	@FXML
	private TextField txtNT3_4;

	@FXML
	private TextField txtNT4_1;

	@FXML
	private TextField txtNT4_2;

	@FXML
	private TextField txtNT4_3;

	@FXML
	private TextField txtNT4_4;

	/**
	 * The NT0 row belongs to Doors.Door_NT_UID[4], the last array entry, not the first. It is
	 * saved like rows 1 to 4, but initialize names and disables it by its own rules.
	 */
	@FXML
	private TextField txtNT0_1;

	@FXML
	private TextField txtNT0_2;

	@FXML
	private TextField txtNT0_3;

	@FXML
	private TextField txtNT0_4;

	/**
	 * Door name labels, set near the end of initialize from getDoorName. initialize hides the
	 * label of a row whose unit is absent.
	 */
	@FXML
	private Label lblSTV_Door1;

	@FXML
	private Label lblSTV_Door2;

	@FXML
	private Label lblSTV_Door3;

	@FXML
	private Label lblSTV_Door4;

	@FXML
	private Label lblNT_Door0;

	@FXML
	private Label lblNT_Door1;

	@FXML
	private Label lblNT_Door2;

	@FXML
	private Label lblNT_Door3;

	@FXML
	private Label lblNT_Door4;

	/**
	 * Unit headings. They show column 0 of NT_Name or STV_Name in the UID view and column 1 in the
	 * name view.
	 */
	@FXML
	private Label lblNT0;

	@FXML
	private Label lblNT1;

	@FXML
	private Label lblNT2;

	@FXML
	private Label lblNT3;

	@FXML
	private Label lblNT4;
	
	@FXML
	private Label lblSTV1;

	@FXML
	private Label lblSTV2;

	@FXML
	private Label lblSTV3;

	@FXML
	private Label lblSTV4;
	
	/**
	 * initialize gives each of these four labels the Globals.NT text, and gives the lblNTn_STV
	 * labels below Globals.STV.
	 */
	@FXML
	private Label lblSTV1_NT;
	
	@FXML
	private Label lblSTV2_NT;
	
	@FXML
	private Label lblSTV3_NT;

	@FXML
	private Label lblSTV4_NT;

	@FXML
	private Label lblNT1_STV;
	
	@FXML
	private Label lblNT2_STV;
	
	@FXML
	private Label lblNT3_STV;

	@FXML
	private Label lblNT4_STV;

	
	
	
	
// @FXML-Ende

	private boolean Error = false;
	/**
	 * Public flag, set true as soon as a Save or Delete run starts, whatever its outcome.
	 */
	public boolean ChangedAllocationTable = false;

	// @fXML-Anfang
	@FXML
	private TextField txtSCMC1_1;

	@FXML
	private TextField txtSCMC1_2;

	@FXML
	private TextField txtSCMC1_3;

	@FXML
	private TextField txtSCMC1_4;

	@FXML
	private TextField txtSCMC2_1;

	@FXML
	private TextField txtSCMC2_2;

	@FXML
	private TextField txtSCMC2_3;

	@FXML
	private TextField txtSCMC2_4;

	@FXML
	private TextField txtSCMC3_1;

	@FXML
	private TextField txtSCMC3_2;

	@FXML
	private TextField txtSCMC3_3;

	@FXML
	private TextField txtSCMC3_4;

	@FXML
	private TextField txtSCMC4_1;

	@FXML
	private TextField txtSCMC4_2;

	@FXML
	private TextField txtSCMC4_3;

	@FXML
	private TextField txtSCMC4_4;

	@FXML
	private TextField txtSCMC_NT0_1;

	@FXML
	private TextField txtSCMC_NT0_2;

	@FXML
	private TextField txtSCMC_NT0_3;

	@FXML
	private TextField txtSCMC_NT0_4;

	@FXML
	private TextField txtSCMC_NT1_1;

	@FXML
	private TextField txtSCMC_NT1_2;

	@FXML
	private TextField txtSCMC_NT1_3;

	@FXML
	private TextField txtSCMC_NT1_4;

	@FXML
	private TextField txtSCMC_NT2_1;

	@FXML
	private TextField txtSCMC_NT2_2;

	@FXML
	private TextField txtSCMC_NT2_3;

	@FXML
	private TextField txtSCMC_NT2_4;

	@FXML
	private TextField txtSCMC_NT3_1;

	@FXML
	private TextField txtSCMC_NT3_2;

	@FXML
	private TextField txtSCMC_NT3_3;

	@FXML
	private TextField txtSCMC_NT3_4;

	@FXML
	private TextField txtSCMC_NT4_1;

	@FXML
	private TextField txtSCMC_NT4_2;

	@FXML
	private TextField txtSCMC_NT4_3;

	@FXML
	private TextField txtSCMC_NT4_4;
	// @fXML-Ende

	private TextField[] allUidItems;
	/**
	 * 36 fields in the exact order that setUID and setDoorName fill them: four each for STV1 to
	 * STV4, then four each for NT0 to NT4. setUidTextField writes by position, so reordering this
	 * array moves values into other fields.
	 */
	private TextField[] scmcUids;

	/**************** Eingabeprüfung für UIDs im Format 00 00 00 ****************/
	private boolean isKeyCodeTrue(KeyCode e) {
		// Key-release check: accepts the letters A to F by key code plus any key that
		// KeyCode.isDigitKey accepts. released uses it to ignore keys that are not hex.
		switch (e) {
		case A:
			return true;
		case B:
			return true;
		case C:
			return true;
		case D:
			return true;
		case E:
			return true;
		case F:
			return true;
		default:
			break;
		}

		if (e.isDigitKey()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Key-typed check on the typed character: lowercase a to f, the digits and a space. Uppercase
	 * letters are not in the list, so typed consumes them when they are typed with Shift.
	 */
	private boolean isKeyCodeTrue(String e) {
		switch (e) {
		case "a":
			return true;
		case "b":
			return true;
		case "c":
			return true;
		case "d":
			return true;
		case "e":
			return true;
		case "f":
			return true;
		case "0":
			return true;
		case "1":
			return true;
		case "2":
			return true;
		case "3":
			return true;
		case "4":
			return true;
		case "5":
			return true;
		case "6":
			return true;
		case "7":
			return true;
		case "8":
			return true;
		case "9":
			return true;
		case " ":
			return true;
		}

		return false;
	}

	/**
	 * Filters typed characters so the text stays at most 8 characters long, in groups of at most
	 * two hex characters as in 00 00 00. A consumed event is not inserted. A later check may
	 * consume the same event again, which changes nothing.
	 */
	void typed(KeyEvent e, TextField tf) {
		// Eight characters is the full length of three two-character groups with two spaces
		// between them.
		if (tf.getLength() >= 8) {
			e.consume();
		}

		else if (!isKeyCodeTrue(e.getCharacter())) {
			e.consume();
		}

		// A space is allowed only right after a complete group: the two characters before the
		// caret must both be non-space. Example: text AB with caret 2 trims to length 2, so the
		// space is kept. With text A and caret 1, the caret check consumes the space.
		if (e.getCharacter().equals(" ")) {
			String txt = tf.getText();
			if (tf.getCaretPosition() >= 2) {
				txt = txt.substring(0, tf.getCaretPosition());
				txt = txt.substring(txt.length() - 2);
				txt = txt.trim();
				if (txt.length() <= 1) {
					e.consume();
				}
			} else {
				e.consume();
			}
		}

		// Any other character is refused when the two characters before the caret already form a
		// full group. Example: text 12 with caret 2 refuses a 3. Text 12 3 with caret 4 accepts
		// one, because its last two characters trim to a single character.
		if (!e.getCharacter().equals(" ")) {
			String txt = tf.getText();
			txt = txt.substring(0, tf.getCaretPosition());
			if (txt.length() >= 2) {
				txt = txt.substring(txt.length() - 2);
				txt = txt.trim();
				if (txt.length() == 2) {
					e.consume();
				}
			}
		}
	}

	/**
	 * After a hex key is released, appends the separator space once a group is complete. Text AB
	 * gets a space after it, and so does AB CD. Backspace is excluded, so deleting back to a
	 * length of 2 or 5 does not add the space again.
	 */
	void released(KeyEvent e, TextField tf) {
		if ((e.getCode() == KeyCode.BACK_SPACE) || !isKeyCodeTrue(e.getCode())) {
			return;
		}

		String txt = tf.getText();

		// Only lengths 2 and 5 mark the end of the first or the second group; the third group gets
		// no trailing space.
		if (txt.length() != 2 && txt.length() != 5) {
			return;
		} else {
			txt = txt.substring(txt.length() - 2);
			if (txt.substring(1) == " " || txt.substring(2) == " ") {
				return;
			}

			// Appends the space and moves the caret to the end, so the next typed character
			// follows it.
			tf.setText(tf.getText() + " ");
			tf.positionCaret(tf.getText().length() + 1);
		}
	}

	/**
	 * Collects all 76 fields (20 STV, 20 NT, 16 SCMC, 20 SCMC NT) for clearFields, setEditable and
	 * the zeroing in Delete. It must run in initialize, after FXML has injected the fields, or the
	 * array holds nulls.
	 */
	private void createArray() {
		allUidItems = new TextField[] { txtSTV1_1, txtSTV1_2, txtSTV1_3, txtSTV1_4, txtSTV1_5, txtSTV2_1, txtSTV2_2,
				txtSTV2_3, txtSTV2_4, txtSTV2_5, txtSTV3_1, txtSTV3_2, txtSTV3_3, txtSTV3_4, txtSTV3_5, txtSTV4_1,
				txtSTV4_2, txtSTV4_3, txtSTV4_4, txtSTV4_5, txtNT0_1, txtNT0_2, txtNT0_3, txtNT0_4, txtNT1_1, txtNT1_2,
				txtNT1_3, txtNT1_4, txtNT2_1, txtNT2_2, txtNT2_3, txtNT2_4, txtNT3_1, txtNT3_2, txtNT3_3, txtNT3_4,
				txtNT4_1, txtNT4_2, txtNT4_3, txtNT4_4, txtSCMC1_1, txtSCMC1_2, txtSCMC1_3, txtSCMC1_4, txtSCMC2_1,
				txtSCMC2_2, txtSCMC2_3, txtSCMC2_4, txtSCMC3_1, txtSCMC3_2, txtSCMC3_3, txtSCMC3_4, txtSCMC4_1,
				txtSCMC4_2, txtSCMC4_3, txtSCMC4_4, txtSCMC_NT0_1, txtSCMC_NT0_2, txtSCMC_NT0_3, txtSCMC_NT0_4,
				txtSCMC_NT1_1, txtSCMC_NT1_2, txtSCMC_NT1_3, txtSCMC_NT1_4, txtSCMC_NT2_1, txtSCMC_NT2_2, txtSCMC_NT2_3,
				txtSCMC_NT2_4, txtSCMC_NT3_1, txtSCMC_NT3_2, txtSCMC_NT3_3, txtSCMC_NT3_4, txtSCMC_NT4_1, txtSCMC_NT4_2,
				txtSCMC_NT4_3, txtSCMC_NT4_4 };

	}

	/**
	 * Like createArray, it must run after FXML injection, because it captures the field references
	 * at that moment.
	 */
	private void iniScmcItems() {
		scmcUids = new TextField[] { txtSCMC1_1, txtSCMC1_2, txtSCMC1_3, txtSCMC1_4, txtSCMC2_1, txtSCMC2_2,
				txtSCMC2_3, txtSCMC2_4, txtSCMC3_1, txtSCMC3_2, txtSCMC3_3, txtSCMC3_4, txtSCMC4_1, txtSCMC4_2,
				txtSCMC4_3, txtSCMC4_4, txtSCMC_NT0_1, txtSCMC_NT0_2, txtSCMC_NT0_3, txtSCMC_NT0_4, txtSCMC_NT1_1,
				txtSCMC_NT1_2, txtSCMC_NT1_3, txtSCMC_NT1_4, txtSCMC_NT2_1, txtSCMC_NT2_2, txtSCMC_NT2_3, txtSCMC_NT2_4,
				txtSCMC_NT3_1, txtSCMC_NT3_2, txtSCMC_NT3_3, txtSCMC_NT3_4, txtSCMC_NT4_1, txtSCMC_NT4_2, txtSCMC_NT4_3,
				txtSCMC_NT4_4 };

	}

	/**
	 * Shows every field in UID form. STV rows come from Globals.STVn_Table slots 0 to 4 and NT
	 * rows from Globals.NTn_Table slots 1 to 4, each passed through Globals.changeUID. The SCMC
	 * fields and the headings from column 0 of the name arrays follow.
	 */
	private void setUID() {
		ShowUID = true;

		txtSTV1_1.setText(Globals.changeUID(Globals.STV1_Table[0])); // Tuer 1 Spalte 1
		txtSTV1_2.setText(Globals.changeUID(Globals.STV1_Table[1])); // Tuer 1 Spalte 2
		txtSTV1_3.setText(Globals.changeUID(Globals.STV1_Table[2])); // Tuer 1 Spalte 3
		txtSTV1_4.setText(Globals.changeUID(Globals.STV1_Table[3])); // Tuer 1 Spalte 4
		txtSTV1_5.setText(Globals.changeUID(Globals.STV1_Table[4])); // Tuer 1 Spalte 5

		txtSTV2_1.setText(Globals.changeUID(Globals.STV2_Table[0])); // Tuer 2 Spalte 1
		txtSTV2_2.setText(Globals.changeUID(Globals.STV2_Table[1])); // Tuer 2 Spalte 2
		txtSTV2_3.setText(Globals.changeUID(Globals.STV2_Table[2])); // Tuer 2 Spalte 3
		txtSTV2_4.setText(Globals.changeUID(Globals.STV2_Table[3])); // Tuer 2 Spalte 4
		txtSTV2_5.setText(Globals.changeUID(Globals.STV2_Table[4])); // Tuer 2 Spalte 5

		txtSTV3_1.setText(Globals.changeUID(Globals.STV3_Table[0])); // Tuer 3 Spalte 1
		txtSTV3_2.setText(Globals.changeUID(Globals.STV3_Table[1])); // Tuer 3 Spalte 2
		txtSTV3_3.setText(Globals.changeUID(Globals.STV3_Table[2])); // Tuer 3 Spalte 3
		txtSTV3_4.setText(Globals.changeUID(Globals.STV3_Table[3])); // Tuer 3 Spalte 4
		txtSTV3_5.setText(Globals.changeUID(Globals.STV3_Table[4])); // Tuer 3 Spalte 5

		txtSTV4_1.setText(Globals.changeUID(Globals.STV4_Table[0])); // Tuer 4 Spalte 1
		txtSTV4_2.setText(Globals.changeUID(Globals.STV4_Table[1])); // Tuer 4 Spalte 2
		txtSTV4_3.setText(Globals.changeUID(Globals.STV4_Table[2])); // Tuer 4 Spalte 3
		txtSTV4_4.setText(Globals.changeUID(Globals.STV4_Table[3])); // Tuer 4 Spalte 4
		txtSTV4_5.setText(Globals.changeUID(Globals.STV4_Table[4])); // Tuer 4 Spalte 5

		// NT tables are read from index 1, so field column m shows slot m and index 0 is not
		// shown. This matches saveNT, which is called with Nr 1 to 4.
		txtNT0_1.setText(Globals.changeUID(Globals.NT0_Table[1])); // NT0 [1] -> alle Türen
		txtNT0_2.setText(Globals.changeUID(Globals.NT0_Table[2])); // NT0 [2] -> alle Türen
		txtNT0_3.setText(Globals.changeUID(Globals.NT0_Table[3])); // NT0 [3] -> alle Türen
		txtNT0_4.setText(Globals.changeUID(Globals.NT0_Table[4])); // NT0 [4] -> alle Türen

		txtNT1_1.setText(Globals.changeUID(Globals.NT1_Table[1])); // NT1 [1]
		txtNT1_2.setText(Globals.changeUID(Globals.NT1_Table[2])); // NT1 [2]
		txtNT1_3.setText(Globals.changeUID(Globals.NT1_Table[3])); // NT1 [3]
		txtNT1_4.setText(Globals.changeUID(Globals.NT1_Table[4])); // NT1 [4]

		txtNT2_1.setText(Globals.changeUID(Globals.NT2_Table[1])); // NT2 [1]
		txtNT2_2.setText(Globals.changeUID(Globals.NT2_Table[2])); // NT2 [2]
		txtNT2_3.setText(Globals.changeUID(Globals.NT2_Table[3])); // NT2 [3]
		txtNT2_4.setText(Globals.changeUID(Globals.NT2_Table[4])); // NT2 [4]

		txtNT3_1.setText(Globals.changeUID(Globals.NT3_Table[1])); // NT3 [1]
		txtNT3_2.setText(Globals.changeUID(Globals.NT3_Table[2])); // NT3 [2]
		txtNT3_3.setText(Globals.changeUID(Globals.NT3_Table[3])); // NT3 [3]
		txtNT3_4.setText(Globals.changeUID(Globals.NT3_Table[4])); // NT3 [4]

		txtNT4_1.setText(Globals.changeUID(Globals.NT4_Table[1])); // NT4 [1]
		txtNT4_2.setText(Globals.changeUID(Globals.NT4_Table[2])); // NT4 [2]
		txtNT4_3.setText(Globals.changeUID(Globals.NT4_Table[3])); // NT4 [3]
		txtNT4_4.setText(Globals.changeUID(Globals.NT4_Table[4])); // NT4 [4]

		/**** SCMC Stelleinheiten ****/
		int offset = 0;
		offset = setUidTextField(offset, Globals.STV1_SCMC_Table, ShowUID);
		offset = setUidTextField(offset, Globals.STV2_SCMC_Table, ShowUID);
		offset = setUidTextField(offset, Globals.STV3_SCMC_Table, ShowUID);
		offset = setUidTextField(offset, Globals.STV4_SCMC_Table, ShowUID);

		offset = setUidTextField(offset, Globals.NT0_SCMC_Table, ShowUID);
		offset = setUidTextField(offset, Globals.NT1_SCMC_Table, ShowUID);
		offset = setUidTextField(offset, Globals.NT2_SCMC_Table, ShowUID);
		offset = setUidTextField(offset, Globals.NT3_SCMC_Table, ShowUID);
		offset = setUidTextField(offset, Globals.NT4_SCMC_Table, ShowUID);

		// Column 0 holds the heading with the UID in brackets.
		lblSTV1.setText(STV_Name[0][0]);
		lblSTV2.setText(STV_Name[1][0]);
		lblSTV3.setText(STV_Name[2][0]);
		lblSTV4.setText(STV_Name[3][0]);

		lblNT0.setText(NT_Name[0][0]);
		lblNT1.setText(NT_Name[1][0]);
		lblNT2.setText(NT_Name[2][0]);
		lblNT3.setText(NT_Name[3][0]);
		lblNT4.setText(NT_Name[4][0]);
	}

	/**
	 * Finds the name for an SCMC UID in the name view. A null UID gives an empty string, and the
	 * all-zero UID comes back unchanged. Otherwise it tries an NT name from NT_Name first, then
	 * the CPU UIDs of Doors.Valid_TMSSoft_Devices. If neither matches, it returns the localized
	 * Text295 string.
	 */
	private String getName(String UID) {
		String r = "";
		String shortUID = Globals.changeUID(UID);

		if (UID == null) {
			return r;
		}

		if (UID.equals("00 00 00")) {
			return UID;
		}

		// Passing true makes searchNTName return an empty string on a miss, which is the signal to
		// go on to the device list.
		r = searchNTName(shortUID, true);

		if (r != "") {
			return r;
		}

		// The device list's CPU UIDs are compared with an extra leading 00 group in front of the
		// changeUID result. A list entry therefore only matches in that four-group form.
		UID = "00 " + Globals.changeUID(UID);
		// The first matching device wins, and its name is returned.
		for (int w = 0; w <= Doors.Valid_TMSSoft_Devices.size() - 1; w++) {
			if (Doors.Valid_TMSSoft_Devices.get(w).getuidCpu().equals(UID)) {
				r = Doors.Valid_TMSSoft_Devices.get(w).getName();
				return r;
			}
		} // w

		r = Globals.iniLanguage.get(Globals.Language, "Text295");

		return r;
	}

	/**** gibt den Namen der Tür zurück ****/
	private String getDoorName(int Mehrtuerigkeit, KeyValuePair Door, int DoorNr) {
		// Picks which of the door's names labels unit slot DoorNr, following the same
		// slot-to-sub-device mapping as getsubDevice. With two doors, slots 2 and 3 use name 2 and
		// slots 1 and 4 use name 1. With three doors, slots 1 and 4 use name 1 and slots 2 and 3
		// their own. With four doors, each slot uses its own name. One door uses getDoorName()
		// without an index, and any other count gives an empty string.
		String r = "";

		if (Mehrtuerigkeit == 1) {
			r = Door.getDoorName();
		} else {
			if (Mehrtuerigkeit == 2) {
				if (DoorNr == 2 || DoorNr == 3) {
					r = Door.getDoorName(2);
				} else {
					r = Door.getDoorName(1);
				}
			} else {
				if (Mehrtuerigkeit == 3) {
					if (DoorNr == 1 || DoorNr == 4) {
						r = Door.getDoorName(1);
					} else {
						if (DoorNr == 2) {
							r = Door.getDoorName(2);
						} else {
							if (DoorNr == 3) {
								r = Door.getDoorName(3);
							}
						}
					}
				} else {
					if (Mehrtuerigkeit == 4) {
						r = Door.getDoorName(DoorNr);
					}
				}
			}
		}

		return r;
	}

	/********
	 * sucht auf der STV_Name-Liste nach Übereinstimmungen Rückgabewert ist der
	 * Name der STV
	 ********/
	private String searchSTVTName(String UID) {
		// Name lookup for an STV UID, used by the name view for the NT rows, whose fields hold STV
		// UIDs. It compares the UID with column 2 of the four STV_Name rows and returns column 3
		// when that name is present. Without a usable match it returns the UID itself, and it
		// always does so for the all-zero UID.
		if (UID == null || UID == "") {
			return "";
		}

		if (UID.equals("00 00 00")) {
			return UID;
		}

		// Rows for absent STV units have null in column 2 and are skipped.
		for (int i = 0; i <= 3; i++) {
			if (STV_Name[i][2] != null && STV_Name[i][2].equals(UID)) {
				if (STV_Name[i][3] != null && STV_Name[i][3] != "") {
					return STV_Name[i][3];
				}
			}
		}

		return UID;
	}

	/*
	 * Sucht auf der NT-Liste nach Übereinstimmungen Rückgabewert ist der Name der
	 * NT
	 */
	private String searchNTName(String UID, boolean returnEmptyString) {
		// Same lookup over the five NT_Name rows, used for the STV rows in the name view and by
		// getName. returnEmptyString decides what a miss yields. getName asks for an empty string
		// so its fallback chain can continue; the name view asks for the UID itself so the field
		// still shows something.
		if (UID == null || UID == "") {
			return "";
		}

		if (UID.equals("00 00 00")) {
			return UID;
		}

		for (int i = 0; i <= 4; i++) {
			if (NT_Name[i][2] != null && NT_Name[i][2].equals(UID)) {
				if (NT_Name[i][3] != null && NT_Name[i][3] != "") {
					return NT_Name[i][3];
				}
			}
		}

		if (returnEmptyString) {
			return "";
		}

		return UID;
	}

	/**
	 * Name view. STV fields hold NT UIDs, so they are looked up in NT_Name; NT fields hold STV
	 * UIDs, so they are looked up in STV_Name. With ShowUID now false, setUidTextField uses
	 * getName for the SCMC fields. The headings switch to column 1 of the name arrays.
	 */
	private void setDoorName() {
		ShowUID = false;

		txtSTV1_1.setText(searchNTName(Globals.changeUID(Globals.STV1_Table[0]), false)); // Tuer 1 Spalte 1
		txtSTV1_2.setText(searchNTName(Globals.changeUID(Globals.STV1_Table[1]), false));
		txtSTV1_3.setText(searchNTName(Globals.changeUID(Globals.STV1_Table[2]), false));
		txtSTV1_4.setText(searchNTName(Globals.changeUID(Globals.STV1_Table[3]), false));
		txtSTV1_5.setText(searchNTName(Globals.changeUID(Globals.STV1_Table[4]), false));

		txtSTV2_1.setText(searchNTName(Globals.changeUID(Globals.STV2_Table[0]), false)); // Tuer 2 Spalte 1
		txtSTV2_2.setText(searchNTName(Globals.changeUID(Globals.STV2_Table[1]), false));
		txtSTV2_3.setText(searchNTName(Globals.changeUID(Globals.STV2_Table[2]), false));
		txtSTV2_4.setText(searchNTName(Globals.changeUID(Globals.STV2_Table[3]), false));
		txtSTV2_5.setText(searchNTName(Globals.changeUID(Globals.STV2_Table[4]), false));

		txtSTV3_1.setText(searchNTName(Globals.changeUID(Globals.STV3_Table[0]), false)); // Tuer 3 Spalte 1
		txtSTV3_2.setText(searchNTName(Globals.changeUID(Globals.STV3_Table[1]), false));
		txtSTV3_3.setText(searchNTName(Globals.changeUID(Globals.STV3_Table[2]), false));
		txtSTV3_4.setText(searchNTName(Globals.changeUID(Globals.STV3_Table[3]), false));
		txtSTV3_5.setText(searchNTName(Globals.changeUID(Globals.STV3_Table[4]), false));

		txtSTV4_1.setText(searchNTName(Globals.changeUID(Globals.STV4_Table[0]), false)); // Tuer 4 Spalte 1
		txtSTV4_2.setText(searchNTName(Globals.changeUID(Globals.STV4_Table[1]), false));
		txtSTV4_3.setText(searchNTName(Globals.changeUID(Globals.STV4_Table[2]), false));
		txtSTV4_4.setText(searchNTName(Globals.changeUID(Globals.STV4_Table[3]), false));
		txtSTV4_5.setText(searchNTName(Globals.changeUID(Globals.STV4_Table[4]), false));

		txtNT0_1.setText(searchSTVTName(Globals.changeUID(Globals.NT0_Table[1]))); // NT0 [1] -> alle Türen
		txtNT0_2.setText(searchSTVTName(Globals.changeUID(Globals.NT0_Table[2]))); // NT0 [2] -> alle Türen
		txtNT0_3.setText(searchSTVTName(Globals.changeUID(Globals.NT0_Table[3]))); // NT0 [3] -> alle Türen
		txtNT0_4.setText(searchSTVTName(Globals.changeUID(Globals.NT0_Table[4]))); // NT0 [4] -> alle Türen

		txtNT1_1.setText(searchSTVTName(Globals.changeUID(Globals.NT1_Table[1]))); // NT1 [1]
		txtNT1_2.setText(searchSTVTName(Globals.changeUID(Globals.NT1_Table[2]))); // NT1 [2]
		txtNT1_3.setText(searchSTVTName(Globals.changeUID(Globals.NT1_Table[3]))); // NT1 [3]
		txtNT1_4.setText(searchSTVTName(Globals.changeUID(Globals.NT1_Table[4]))); // NT1 [4]

		txtNT2_1.setText(searchSTVTName(Globals.changeUID(Globals.NT2_Table[1]))); // NT2 [1]
		txtNT2_2.setText(searchSTVTName(Globals.changeUID(Globals.NT2_Table[2]))); // NT2 [2]
		txtNT2_3.setText(searchSTVTName(Globals.changeUID(Globals.NT2_Table[3]))); // NT2 [3]
		txtNT2_4.setText(searchSTVTName(Globals.changeUID(Globals.NT2_Table[4]))); // NT2 [4]

		txtNT3_1.setText(searchSTVTName(Globals.changeUID(Globals.NT3_Table[1]))); // NT3 [1]
		txtNT3_2.setText(searchSTVTName(Globals.changeUID(Globals.NT3_Table[2]))); // NT3 [2]
		txtNT3_3.setText(searchSTVTName(Globals.changeUID(Globals.NT3_Table[3]))); // NT3 [3]
		txtNT3_4.setText(searchSTVTName(Globals.changeUID(Globals.NT3_Table[4]))); // NT3 [4]

		txtNT4_1.setText(searchSTVTName(Globals.changeUID(Globals.NT4_Table[1]))); // NT4 [1]
		txtNT4_2.setText(searchSTVTName(Globals.changeUID(Globals.NT4_Table[2]))); // NT4 [2]
		txtNT4_3.setText(searchSTVTName(Globals.changeUID(Globals.NT4_Table[3]))); // NT4 [3]
		txtNT4_4.setText(searchSTVTName(Globals.changeUID(Globals.NT4_Table[4]))); // NT4 [4]

		/**** SCMC Stelleinheiten ****/
		int offset = 0;
		offset = setUidTextField(offset, Globals.STV1_SCMC_Table, ShowUID);
		offset = setUidTextField(offset, Globals.STV2_SCMC_Table, ShowUID);
		offset = setUidTextField(offset, Globals.STV3_SCMC_Table, ShowUID);
		offset = setUidTextField(offset, Globals.STV4_SCMC_Table, ShowUID);

		offset = setUidTextField(offset, Globals.NT0_SCMC_Table, ShowUID);
		offset = setUidTextField(offset, Globals.NT1_SCMC_Table, ShowUID);
		offset = setUidTextField(offset, Globals.NT2_SCMC_Table, ShowUID);
		offset = setUidTextField(offset, Globals.NT3_SCMC_Table, ShowUID);
		offset = setUidTextField(offset, Globals.NT4_SCMC_Table, ShowUID);

		lblSTV1.setText(STV_Name[0][1]);
		lblSTV2.setText(STV_Name[1][1]);
		lblSTV3.setText(STV_Name[2][1]);
		lblSTV4.setText(STV_Name[3][1]);

		lblNT0.setText(NT_Name[0][1]);
		lblNT1.setText(NT_Name[1][1]);
		lblNT2.setText(NT_Name[2][1]);
		lblNT3.setText(NT_Name[3][1]);
		lblNT4.setText(NT_Name[4][1]);
		
		// Each SCMC field gets CENTER_LEFT and then CENTER_RIGHT, so right alignment is what
		// stays. setUID never sets alignment, so the SCMC fields remain right-aligned after
		// switching back to UIDs.
		txtSCMC_NT0_1.setAlignment(Pos.CENTER_LEFT);
		txtSCMC_NT0_1.setAlignment(Pos.CENTER_RIGHT);
		txtSCMC_NT0_2.setAlignment(Pos.CENTER_LEFT);
		txtSCMC_NT0_2.setAlignment(Pos.CENTER_RIGHT);
		txtSCMC_NT0_3.setAlignment(Pos.CENTER_LEFT);
		txtSCMC_NT0_3.setAlignment(Pos.CENTER_RIGHT);
		txtSCMC_NT0_4.setAlignment(Pos.CENTER_LEFT);
		txtSCMC_NT0_4.setAlignment(Pos.CENTER_RIGHT);

		txtSCMC1_1.setAlignment(Pos.CENTER_LEFT);
		txtSCMC1_1.setAlignment(Pos.CENTER_RIGHT);
		txtSCMC1_2.setAlignment(Pos.CENTER_LEFT);
		txtSCMC1_2.setAlignment(Pos.CENTER_RIGHT);
		txtSCMC1_3.setAlignment(Pos.CENTER_LEFT);
		txtSCMC1_3.setAlignment(Pos.CENTER_RIGHT);
		txtSCMC1_4.setAlignment(Pos.CENTER_LEFT);
		txtSCMC1_4.setAlignment(Pos.CENTER_RIGHT);

		txtSCMC2_1.setAlignment(Pos.CENTER_LEFT);
		txtSCMC2_1.setAlignment(Pos.CENTER_RIGHT);
		txtSCMC2_2.setAlignment(Pos.CENTER_LEFT);
		txtSCMC2_2.setAlignment(Pos.CENTER_RIGHT);
		txtSCMC2_3.setAlignment(Pos.CENTER_LEFT);
		txtSCMC2_3.setAlignment(Pos.CENTER_RIGHT);
		txtSCMC2_4.setAlignment(Pos.CENTER_LEFT);
		txtSCMC2_4.setAlignment(Pos.CENTER_RIGHT);

		txtSCMC3_1.setAlignment(Pos.CENTER_LEFT);
		txtSCMC3_1.setAlignment(Pos.CENTER_RIGHT);
		txtSCMC3_2.setAlignment(Pos.CENTER_LEFT);
		txtSCMC3_2.setAlignment(Pos.CENTER_RIGHT);
		txtSCMC3_3.setAlignment(Pos.CENTER_LEFT);
		txtSCMC3_3.setAlignment(Pos.CENTER_RIGHT);
		txtSCMC3_4.setAlignment(Pos.CENTER_LEFT);
		txtSCMC3_4.setAlignment(Pos.CENTER_RIGHT);

		txtSCMC4_1.setAlignment(Pos.CENTER_LEFT);
		txtSCMC4_1.setAlignment(Pos.CENTER_RIGHT);
		txtSCMC4_2.setAlignment(Pos.CENTER_LEFT);
		txtSCMC4_2.setAlignment(Pos.CENTER_RIGHT);
		txtSCMC4_3.setAlignment(Pos.CENTER_LEFT);
		txtSCMC4_3.setAlignment(Pos.CENTER_RIGHT);
		txtSCMC4_4.setAlignment(Pos.CENTER_LEFT);
		txtSCMC4_4.setAlignment(Pos.CENTER_RIGHT);

		txtSCMC_NT1_1.setAlignment(Pos.CENTER_LEFT);
		txtSCMC_NT1_1.setAlignment(Pos.CENTER_RIGHT);
		txtSCMC_NT1_2.setAlignment(Pos.CENTER_LEFT);
		txtSCMC_NT1_2.setAlignment(Pos.CENTER_RIGHT);
		txtSCMC_NT1_3.setAlignment(Pos.CENTER_LEFT);
		txtSCMC_NT1_3.setAlignment(Pos.CENTER_RIGHT);
		txtSCMC_NT1_4.setAlignment(Pos.CENTER_LEFT);
		txtSCMC_NT1_4.setAlignment(Pos.CENTER_RIGHT);

		txtSCMC_NT2_1.setAlignment(Pos.CENTER_LEFT);
		txtSCMC_NT2_1.setAlignment(Pos.CENTER_RIGHT);
		txtSCMC_NT2_2.setAlignment(Pos.CENTER_LEFT);
		txtSCMC_NT2_2.setAlignment(Pos.CENTER_RIGHT);
		txtSCMC_NT2_3.setAlignment(Pos.CENTER_LEFT);
		txtSCMC_NT2_3.setAlignment(Pos.CENTER_RIGHT);
		txtSCMC_NT2_4.setAlignment(Pos.CENTER_LEFT);
		txtSCMC_NT2_4.setAlignment(Pos.CENTER_RIGHT);

		txtSCMC_NT3_1.setAlignment(Pos.CENTER_LEFT);
		txtSCMC_NT3_1.setAlignment(Pos.CENTER_RIGHT);
		txtSCMC_NT3_2.setAlignment(Pos.CENTER_LEFT);
		txtSCMC_NT3_2.setAlignment(Pos.CENTER_RIGHT);
		txtSCMC_NT3_3.setAlignment(Pos.CENTER_LEFT);
		txtSCMC_NT3_3.setAlignment(Pos.CENTER_RIGHT);
		txtSCMC_NT3_4.setAlignment(Pos.CENTER_LEFT);
		txtSCMC_NT3_4.setAlignment(Pos.CENTER_RIGHT);

		txtSCMC_NT4_1.setAlignment(Pos.CENTER_LEFT);
		txtSCMC_NT4_1.setAlignment(Pos.CENTER_RIGHT);
		txtSCMC_NT4_2.setAlignment(Pos.CENTER_LEFT);
		txtSCMC_NT4_2.setAlignment(Pos.CENTER_RIGHT);
		txtSCMC_NT4_3.setAlignment(Pos.CENTER_LEFT);
		txtSCMC_NT4_3.setAlignment(Pos.CENTER_RIGHT);
		txtSCMC_NT4_4.setAlignment(Pos.CENTER_LEFT);
		txtSCMC_NT4_4.setAlignment(Pos.CENTER_RIGHT);
	}

	@FXML
	void eventbtnShowDoorNameClicked() {
		// The button caption alternates between the localized Text292 and Text293 strings; Text292
		// is shown while UIDs are visible.
		if (ShowUID == true) { // UID-Nummern sind aktiv
			setDoorName();
			btnShowDoorName.setText(Globals.iniLanguage.get(Globals.Language, "Text293"));

		} else { // Türname wird angezeigt
			setUID();
			btnShowDoorName.setText(Globals.iniLanguage.get(Globals.Language, "Text292"));

		}
	}

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		btnShowDoorName.setText(Globals.iniLanguage.get(Globals.Language, "Text292"));

		iniScmcItems();
		createArray();

		txtSTV1_1.setOnKeyReleased(e -> released(e, txtSTV1_1));
		txtSTV1_2.setOnKeyReleased(e -> released(e, txtSTV1_2));
		txtSTV1_3.setOnKeyReleased(e -> released(e, txtSTV1_3));
		txtSTV1_4.setOnKeyReleased(e -> released(e, txtSTV1_4));
		txtSTV1_5.setOnKeyReleased(e -> released(e, txtSTV1_5));

		txtSTV2_1.setOnKeyReleased(e -> released(e, txtSTV2_1));
		txtSTV2_2.setOnKeyReleased(e -> released(e, txtSTV2_2));
		txtSTV2_3.setOnKeyReleased(e -> released(e, txtSTV2_3));
		txtSTV2_4.setOnKeyReleased(e -> released(e, txtSTV2_4));
		txtSTV2_5.setOnKeyReleased(e -> released(e, txtSTV2_5));

		txtSTV3_1.setOnKeyReleased(e -> released(e, txtSTV3_1));
		txtSTV3_2.setOnKeyReleased(e -> released(e, txtSTV3_2));
		txtSTV3_3.setOnKeyReleased(e -> released(e, txtSTV3_3));
		txtSTV3_4.setOnKeyReleased(e -> released(e, txtSTV3_4));
		txtSTV3_5.setOnKeyReleased(e -> released(e, txtSTV3_5));

		txtSTV4_1.setOnKeyReleased(e -> released(e, txtSTV4_1));
		txtSTV4_2.setOnKeyReleased(e -> released(e, txtSTV4_2));
		txtSTV4_3.setOnKeyReleased(e -> released(e, txtSTV4_3));
		txtSTV4_4.setOnKeyReleased(e -> released(e, txtSTV4_4));
		txtSTV4_5.setOnKeyReleased(e -> released(e, txtSTV4_5));

		txtSTV1_1.setOnKeyTyped(e -> typed(e, txtSTV1_1));
		txtSTV1_2.setOnKeyTyped(e -> typed(e, txtSTV1_2));
		txtSTV1_3.setOnKeyTyped(e -> typed(e, txtSTV1_3));
		txtSTV1_4.setOnKeyTyped(e -> typed(e, txtSTV1_4));
		txtSTV1_5.setOnKeyTyped(e -> typed(e, txtSTV1_5));

		txtSTV2_1.setOnKeyTyped(e -> typed(e, txtSTV2_1));
		txtSTV2_2.setOnKeyTyped(e -> typed(e, txtSTV2_2));
		txtSTV2_3.setOnKeyTyped(e -> typed(e, txtSTV2_3));
		txtSTV2_4.setOnKeyTyped(e -> typed(e, txtSTV2_4));
		txtSTV2_5.setOnKeyTyped(e -> typed(e, txtSTV2_5));

		txtSTV3_1.setOnKeyTyped(e -> typed(e, txtSTV3_1));
		txtSTV3_2.setOnKeyTyped(e -> typed(e, txtSTV3_2));
		txtSTV3_3.setOnKeyTyped(e -> typed(e, txtSTV3_3));
		txtSTV3_4.setOnKeyTyped(e -> typed(e, txtSTV3_4));
		txtSTV3_5.setOnKeyTyped(e -> typed(e, txtSTV3_5));

		txtSTV4_1.setOnKeyTyped(e -> typed(e, txtSTV4_1));
		txtSTV4_2.setOnKeyTyped(e -> typed(e, txtSTV4_2));
		txtSTV4_3.setOnKeyTyped(e -> typed(e, txtSTV4_3));
		txtSTV4_4.setOnKeyTyped(e -> typed(e, txtSTV4_4));
		txtSTV4_5.setOnKeyTyped(e -> typed(e, txtSTV4_5));

		txtNT0_1.setOnKeyReleased(e -> released(e, txtNT0_1));
		txtNT0_2.setOnKeyReleased(e -> released(e, txtNT0_2));
		txtNT0_3.setOnKeyReleased(e -> released(e, txtNT0_3));
		txtNT0_4.setOnKeyReleased(e -> released(e, txtNT0_4));

		txtNT1_1.setOnKeyReleased(e -> released(e, txtNT1_1));
		txtNT1_2.setOnKeyReleased(e -> released(e, txtNT1_2));
		txtNT1_3.setOnKeyReleased(e -> released(e, txtNT1_3));
		txtNT1_4.setOnKeyReleased(e -> released(e, txtNT1_4));

		txtNT2_1.setOnKeyReleased(e -> released(e, txtNT2_1));
		txtNT2_2.setOnKeyReleased(e -> released(e, txtNT2_2));
		txtNT2_3.setOnKeyReleased(e -> released(e, txtNT2_3));
		txtNT2_4.setOnKeyReleased(e -> released(e, txtNT2_4));

		txtNT3_1.setOnKeyReleased(e -> released(e, txtNT3_1));
		txtNT3_2.setOnKeyReleased(e -> released(e, txtNT3_2));
		txtNT3_3.setOnKeyReleased(e -> released(e, txtNT3_3));
		txtNT3_4.setOnKeyReleased(e -> released(e, txtNT3_4));

		txtNT4_1.setOnKeyReleased(e -> released(e, txtNT4_1));
		txtNT4_2.setOnKeyReleased(e -> released(e, txtNT4_2));
		txtNT4_3.setOnKeyReleased(e -> released(e, txtNT4_3));
		txtNT4_4.setOnKeyReleased(e -> released(e, txtNT4_4));

		txtNT0_1.setOnKeyTyped(e -> typed(e, txtNT0_1));
		txtNT0_2.setOnKeyTyped(e -> typed(e, txtNT0_2));
		txtNT0_3.setOnKeyTyped(e -> typed(e, txtNT0_3));
		txtNT0_4.setOnKeyTyped(e -> typed(e, txtNT0_4));

		txtNT1_1.setOnKeyTyped(e -> typed(e, txtNT1_1));
		txtNT1_2.setOnKeyTyped(e -> typed(e, txtNT1_2));
		txtNT1_3.setOnKeyTyped(e -> typed(e, txtNT1_3));
		txtNT1_4.setOnKeyTyped(e -> typed(e, txtNT1_4));

		txtNT2_1.setOnKeyTyped(e -> typed(e, txtNT2_1));
		txtNT2_2.setOnKeyTyped(e -> typed(e, txtNT2_2));
		txtNT2_3.setOnKeyTyped(e -> typed(e, txtNT2_3));
		txtNT2_4.setOnKeyTyped(e -> typed(e, txtNT2_4));

		txtNT3_1.setOnKeyTyped(e -> typed(e, txtNT3_1));
		txtNT3_2.setOnKeyTyped(e -> typed(e, txtNT3_2));
		txtNT3_3.setOnKeyTyped(e -> typed(e, txtNT3_3));
		txtNT3_4.setOnKeyTyped(e -> typed(e, txtNT3_4));

		txtNT4_1.setOnKeyTyped(e -> typed(e, txtNT4_1));
		txtNT4_2.setOnKeyTyped(e -> typed(e, txtNT4_2));
		txtNT4_3.setOnKeyTyped(e -> typed(e, txtNT4_3));
		txtNT4_4.setOnKeyTyped(e -> typed(e, txtNT4_4));

		btnCancel.setText(Globals.iniLanguage.get(Globals.Language, "Text120"));
		btnSave.setText(Globals.iniLanguage.get(Globals.Language, "Text117"));
		btnDelete.setText(Globals.iniLanguage.get(Globals.Language, "Text122"));
		
		btnSave.setVisible(false);
		btnDelete.setVisible(false);
		
		
		// The door is the current selection of the main controller's combo box. getsubDevice,
		// saveSTV and saveNT read that selection again later, so they see the same door only if
		// the selection does not change.
		KeyValuePair Door = Globals.MC.cboTuerauswahl.getValue();
		String uidCpu = Globals.getUID_CPU(Door);
		if (uidCpu.isEmpty()) {
			Globals.showMessage_InformationShort(Globals.iniLanguage.get(Globals.Language, "Text124"));
			return;
		}
		
		lblSTV1_NT.setText(Globals.NT);
		lblSTV2_NT.setText(Globals.NT);
		lblSTV3_NT.setText(Globals.NT);
		lblSTV4_NT.setText(Globals.NT);
		
		// GK is derived from the CPU UID. Below, SCU_UP and the isDr group decide how the NT0 row
		// is named.
		int GK = Globals.getGK(uidCpu);
		
		// In Doors.Door_NT_UID, entries 0 to 3 are NT1 to NT4 and entry 4 is NT0, while NT_Name
		// row i is NT i. If the array itself is null, no NT row is disabled and every NT_Name row
		// stays empty.
		if (Doors.Door_NT_UID != null) {
			if (Doors.Door_NT_UID[4] != null) { // NT 0 -> für alle Türen eines Türterminals
				// For SCU_UP the NT0 name comes from the door through getNTName, with the
				// sub-device of slot 1. If GK is neither SCU_UP nor in the isDr group, NT_Name row
				// 0 stays null and the label is given null.
				if (GK == Globals.SCU_UP)
				{
					NT_Name[0][0] = Globals.getText("Text259") + " (" + Globals.changeUID(Doors.Door_NT_UID[4]) + ")";
					 int subDevice = getsubDevice(1);
					String doorname = Door.getNTName(1, subDevice, 0, Globals.changeUID(Doors.Door_NT_UID[4]));
					NT_Name[0][1] = Globals.getText("Text259") + " (" + doorname + ")";
					NT_Name[0][2] = Globals.changeUID(Doors.Door_NT_UID[4]);
					NT_Name[0][3] = doorname;
				}
				// For the isDr group the name is the fixed localized Text337 string, and the four
				// SCMC NT0 fields are disabled.
				if (Globals.isDr(GK))
				{
					NT_Name[0][0] = Globals.getText("Text259") + " (" + Globals.changeUID(Doors.Door_NT_UID[4]) + ")";
					NT_Name[0][1] = Globals.getText("Text259") + " (" + Globals.getText("Text337") + ")";
					NT_Name[0][2] = Globals.changeUID(Doors.Door_NT_UID[4]);
					NT_Name[0][3] = Globals.getText("Text337");
					
					txtSCMC_NT0_1.setDisable(true);
					txtSCMC_NT0_2.setDisable(true);
					txtSCMC_NT0_3.setDisable(true);
					txtSCMC_NT0_4.setDisable(true);
					
				}
					
				lblNT0.setText(NT_Name[0][0]);

			} else {
				// Without an NT0 UID its four fields are disabled. The save methods skip them on
				// Save; on Delete saveNT skips them for the missing UID.
				txtNT0_1.setDisable(true);
				txtNT0_2.setDisable(true);
				txtNT0_3.setDisable(true);
				txtNT0_4.setDisable(true);
			}

			// A present unit gets its heading in both forms, plus its UID and name in columns 2
			// and 3, which searchNTName uses. The first getNTName argument differs per unit: 1 for
			// NT0 and 12 to 15 for NT1 to NT4.
			if (Doors.Door_NT_UID[0] != null) {
				NT_Name[1][0] = Globals.NT + "1" + " (" + Globals.changeUID(Doors.Door_NT_UID[0]) + ")";
				
				int subDevice = getsubDevice(1);
				String doorname = Door.getNTName(12, subDevice, 1, Globals.changeUID(Doors.Door_NT_UID[0]));
				NT_Name[1][1] = Globals.NT + "1" + " (" + doorname + ")";
				NT_Name[1][2] = Globals.changeUID(Doors.Door_NT_UID[0]);
				NT_Name[1][3] = doorname;

				lblNT1.setText(NT_Name[1][0]);
			} else {
				// For an absent unit, its NT and SCMC fields are disabled, its door label is
				// hidden, and both headings fall back to the bare unit name. Columns 2 and 3 stay
				// null, so name lookups skip the row. The disabled state is what the save methods
				// test to skip the row.
				txtNT1_1.setDisable(true);
				txtNT1_2.setDisable(true);
				txtNT1_3.setDisable(true);
				txtNT1_4.setDisable(true);

				txtSCMC_NT1_1.setDisable(true);
				txtSCMC_NT1_2.setDisable(true);
				txtSCMC_NT1_3.setDisable(true);
				txtSCMC_NT1_4.setDisable(true);

				lblNT_Door1.setVisible(false);
				
				NT_Name[1][0] = Globals.NT + "1";
				NT_Name[1][1] = Globals.NT + "1";
				
				lblNT1.setText(NT_Name[1][0]);
			}

			if (Doors.Door_NT_UID[1] != null) {
				NT_Name[2][0] = Globals.NT + "2" + " (" + Globals.changeUID(Doors.Door_NT_UID[1]) + ")";
				
				int subDevice = getsubDevice(2);
				String doorname = Door.getNTName(13, subDevice, 2, Globals.changeUID(Doors.Door_NT_UID[1]));
				NT_Name[2][1] = Globals.NT + "2" + " (" + doorname + ")";
				NT_Name[2][2] = Globals.changeUID(Doors.Door_NT_UID[1]);
				NT_Name[2][3] = doorname;

				lblNT2.setText(NT_Name[2][0]);
			} else {
				txtNT2_1.setDisable(true);
				txtNT2_2.setDisable(true);
				txtNT2_3.setDisable(true);
				txtNT2_4.setDisable(true);

				txtSCMC_NT2_1.setDisable(true);
				txtSCMC_NT2_2.setDisable(true);
				txtSCMC_NT2_3.setDisable(true);
				txtSCMC_NT2_4.setDisable(true);

				lblNT_Door2.setVisible(false);
				
				
				NT_Name[2][0] = Globals.NT + "2";
				NT_Name[2][1] = Globals.NT + "2";
				
				lblNT2.setText(NT_Name[2][0]);
			}

			if (Doors.Door_NT_UID[2] != null) {
				NT_Name[3][0] = Globals.NT + "3" + " (" + Globals.changeUID(Doors.Door_NT_UID[2]) + ")";
				
				int subDevice = getsubDevice(3);
				String doorname = Door.getNTName(14, subDevice, 3, Globals.changeUID(Doors.Door_NT_UID[2]));
				NT_Name[3][1] = Globals.NT + "3" + " (" + doorname + ")";
				NT_Name[3][2] = Globals.changeUID(Doors.Door_NT_UID[2]);
				NT_Name[3][3] = doorname;

				lblNT3.setText(NT_Name[3][0]);
			} else {
				txtNT3_1.setDisable(true);
				txtNT3_2.setDisable(true);
				txtNT3_3.setDisable(true);
				txtNT3_4.setDisable(true);

				txtSCMC_NT3_1.setDisable(true);
				txtSCMC_NT3_2.setDisable(true);
				txtSCMC_NT3_3.setDisable(true);
				txtSCMC_NT3_4.setDisable(true);

				lblNT_Door3.setVisible(false);
				
				
				NT_Name[3][0] = Globals.NT + "3";
				NT_Name[3][1] = Globals.NT + "3";
				
				lblNT3.setText(NT_Name[3][0]);
			}

			if (Doors.Door_NT_UID[3] != null) {
				NT_Name[4][0] = Globals.NT + "4" + " (" + Globals.changeUID(Doors.Door_NT_UID[3]) + ")";
				
				int subDevice = getsubDevice(4);
				String doorname = Door.getNTName(15, subDevice, 4, Globals.changeUID(Doors.Door_NT_UID[3]));
				NT_Name[4][1] = Globals.NT + "4" + " (" + doorname + ")";
				NT_Name[4][2] = Globals.changeUID(Doors.Door_NT_UID[3]);
				NT_Name[4][3] = doorname;

				lblNT4.setText(NT_Name[4][0]);
			} else {
				txtNT4_1.setDisable(true);
				txtNT4_2.setDisable(true);
				txtNT4_3.setDisable(true);
				txtNT4_4.setDisable(true);

				txtSCMC_NT4_1.setDisable(true);
				txtSCMC_NT4_2.setDisable(true);
				txtSCMC_NT4_3.setDisable(true);
				txtSCMC_NT4_4.setDisable(true);

				lblNT_Door4.setVisible(false);
				
				NT_Name[4][0] = Globals.NT + "4";
				NT_Name[4][1] = Globals.NT + "4";
				
				lblNT4.setText(NT_Name[4][0]);
			}
		}
		lblNT1_STV.setText(Globals.STV);
		lblNT2_STV.setText(Globals.STV);
		lblNT3_STV.setText(Globals.STV);
		lblNT4_STV.setText(Globals.STV);

		
		

		
		// Same pattern for the STV units, with 4 to 7 as the first getSTVName argument for STV1 to
		// STV4. If Doors.Door_STV_UID is null, nothing is disabled and STV_Name stays empty.
		if (Doors.Door_STV_UID != null) {
			// Erste Tür
			if (Doors.Door_STV_UID[0] != null) {
				STV_Name[0][0] = Globals.STV + "1" + " (" + Globals.changeUID(Doors.Door_STV_UID[0]) + ")";
				
				int subDevice = getsubDevice(1);
				String doorname = Door.getSTVName(4, subDevice, 1, Globals.changeUID(Doors.Door_STV_UID[0]));
				STV_Name[0][1] = Globals.STV + "1" + " (" + doorname + ")";
				STV_Name[0][2] = Globals.changeUID(Doors.Door_STV_UID[0]);
				STV_Name[0][3] = doorname;
				
				
				lblSTV1.setText(STV_Name[0][0]);
			} else {
				// All five STV fields are disabled together. The save methods test only the second
				// field, so the whole row must share one state.
				txtSTV1_1.setDisable(true);
				txtSTV1_2.setDisable(true);
				txtSTV1_3.setDisable(true);
				txtSTV1_4.setDisable(true);
				txtSTV1_5.setDisable(true);

				txtSCMC1_1.setDisable(true);
				txtSCMC1_2.setDisable(true);
				txtSCMC1_3.setDisable(true);
				txtSCMC1_4.setDisable(true);

				lblSTV_Door1.setVisible(false);

				
				STV_Name[0][0] = Globals.STV + "1";
				STV_Name[0][1] = Globals.STV + "1";
				
				lblSTV1.setText(STV_Name[0][0]);

			}

			// Zweite Tür
			if (Doors.Door_STV_UID[1] != null) {
				STV_Name[1][0] = Globals.STV + "2" + " (" + Globals.changeUID(Doors.Door_STV_UID[1]) + ")";
				
				int subDevice = getsubDevice(2);
				String doorname = Door.getSTVName(5, subDevice, 2, Globals.changeUID(Doors.Door_STV_UID[1]));
				STV_Name[1][1] = Globals.STV + "2" + " (" + doorname + ")";
				STV_Name[1][2] = Globals.changeUID(Doors.Door_STV_UID[1]);
				STV_Name[1][3] = doorname;
				
				lblSTV2.setText(STV_Name[1][0]);

			} else {
				txtSTV2_1.setDisable(true);
				txtSTV2_2.setDisable(true);
				txtSTV2_3.setDisable(true);
				txtSTV2_4.setDisable(true);
				txtSTV2_5.setDisable(true);

				txtSCMC2_1.setDisable(true);
				txtSCMC2_2.setDisable(true);
				txtSCMC2_3.setDisable(true);
				txtSCMC2_4.setDisable(true);

				lblSTV_Door2.setVisible(false);
				
				STV_Name[1][0] = Globals.STV + "2";
				STV_Name[1][1] = Globals.STV + "2";
				
				lblSTV2.setText(STV_Name[1][0]);
			}

			// Dritte Tür
			if (Doors.Door_STV_UID[2] != null) {
				STV_Name[2][0] = Globals.STV + "3" + " (" + Globals.changeUID(Doors.Door_STV_UID[2]) + ")";
				
				int subDevice = getsubDevice(3);
				String doorname = Door.getSTVName(6, subDevice, 3, Globals.changeUID(Doors.Door_STV_UID[2]));
				STV_Name[2][1] = Globals.STV + "3" + " (" + doorname + ")";
				STV_Name[2][2] = Globals.changeUID(Doors.Door_STV_UID[2]);
				STV_Name[2][3] = doorname;
								
				lblSTV3.setText(STV_Name[2][0]);
			} else {
				txtSTV3_1.setDisable(true);
				txtSTV3_2.setDisable(true);
				txtSTV3_3.setDisable(true);
				txtSTV3_4.setDisable(true);
				txtSTV3_5.setDisable(true);

				txtSCMC3_1.setDisable(true);
				txtSCMC3_2.setDisable(true);
				txtSCMC3_3.setDisable(true);
				txtSCMC3_4.setDisable(true);

				lblSTV_Door3.setVisible(false);
				
				STV_Name[2][0] = Globals.STV + "3";
				STV_Name[2][1] = Globals.STV + "3";
				
				lblSTV3.setText(STV_Name[2][0]);
				
			}

			// Vierte Tür
			if (Doors.Door_STV_UID[3] != null) {
				STV_Name[3][0] = Globals.STV + "4" + " (" + Globals.changeUID(Doors.Door_STV_UID[3]) + ")";
				
				int subDevice = getsubDevice(4);
				String doorname = Door.getSTVName(7, subDevice, 4, Globals.changeUID(Doors.Door_STV_UID[3]));
				STV_Name[3][1] = Globals.STV + "4" + " (" + doorname + ")";
				STV_Name[3][2] = Globals.changeUID(Doors.Door_STV_UID[3]);
				STV_Name[3][3] = doorname;
								
				lblSTV4.setText(STV_Name[3][0]);
			} else {
				txtSTV4_1.setDisable(true);
				txtSTV4_2.setDisable(true);
				txtSTV4_3.setDisable(true);
				txtSTV4_4.setDisable(true);
				txtSTV4_5.setDisable(true);

				txtSCMC4_1.setDisable(true);
				txtSCMC4_2.setDisable(true);
				txtSCMC4_3.setDisable(true);
				txtSCMC4_4.setDisable(true);

				lblSTV_Door4.setVisible(false);
				
				STV_Name[3][0] = Globals.STV + "4";
				STV_Name[3][1] = Globals.STV + "4";
				
				lblSTV4.setText(STV_Name[3][0]);
				
			}
		}
			
		
		// The NT0 door label shows the door-1 name only for SCU_UP; every other GK leaves it
		// empty.
		int Mehrtuerigkeit = Door.getDoorCounter();
		String Door0 = "";
		if (GK == Globals.SCU_UP) 
		{
			Door0 = getDoorName(Mehrtuerigkeit, Door, 1); 
		}
		
		if (Globals.isDr(GK))
			Door0="";
		
		
		// Slots 1 to 4 get names for the STV and NT labels alike. See getDoorName for how slots
		// share names on doors with fewer than four sub-devices.
		String Door1 = getDoorName(Mehrtuerigkeit, Door, 1);
		String Door2 = getDoorName(Mehrtuerigkeit, Door, 2);
		String Door3 = getDoorName(Mehrtuerigkeit, Door, 3);
		String Door4 = getDoorName(Mehrtuerigkeit, Door, 4);
		
		lblSTV_Door1.setText(Door1);
		lblSTV_Door2.setText(Door2);
		lblSTV_Door3.setText(Door3);
		lblSTV_Door4.setText(Door4);

		lblNT_Door0.setText(Door0);
		lblNT_Door1.setText(Door1);
		lblNT_Door2.setText(Door2);
		lblNT_Door3.setText(Door3);
		lblNT_Door4.setText(Door4);

		
		// setUID runs last because it reads the name arrays filled above. Then all 76 fields are
		// made read-only until a Save or Delete run turns editing back on.
		setUID();

		setEditable(false, allUidItems);
	}
 /**
  * Maps slot DoorNr to the door's sub-device number. With three doors, slots 1, 2, 3, 4 give 1, 2,
  * 3, 1. With two doors they give 1, 2, 2, 1, and with one door every slot gives 1. An unknown
  * slot or door count gives 0. The selected door is read again from the combo box on each call.
  */
 private int getsubDevice(int DoorNr) {
	 int subDevice = 0;
	 KeyValuePair Door = Globals.MC.cboTuerauswahl.getValue();
		int Mehrtuerigkeit = Door.getDoorCounter();
		if (DoorNr == 1) {
			if (Mehrtuerigkeit == 1) {
				subDevice = 1;
			} else if (Mehrtuerigkeit == 2) {
				subDevice = 1;
			} else if (Mehrtuerigkeit == 3) {
				subDevice = 1;
			} else if (Mehrtuerigkeit == 4) {
				subDevice = 1;
			}
		} else if (DoorNr == 2) {
			if (Mehrtuerigkeit == 1) {
				subDevice = 1;
			} else if (Mehrtuerigkeit == 2) {
				subDevice = 2;
			} else if (Mehrtuerigkeit == 3) {
				subDevice = 2;
			} else if (Mehrtuerigkeit == 4) {
				subDevice = 2;
			}
		} else if (DoorNr == 3) {
			if (Mehrtuerigkeit == 1) {
				subDevice = 1;
			} else if (Mehrtuerigkeit == 2) {
				subDevice = 2;
			} else if (Mehrtuerigkeit == 3) {
				subDevice = 3;
			} else if (Mehrtuerigkeit == 4) {
				subDevice = 3;
			}
		} else if (DoorNr == 4) {
			if (Mehrtuerigkeit == 1) {
				subDevice = 1;
			} else if (Mehrtuerigkeit == 2) {
				subDevice = 1;
			} else if (Mehrtuerigkeit == 3) {
				subDevice = 1;
			} else if (Mehrtuerigkeit == 4) {
				subDevice = 4;
			}
		}
	 return subDevice;
 }
	
	/**
	 * Writes uids[0] to uids[3] into four consecutive scmcUids entries starting at offset and
	 * returns offset plus 4, so calls can be chained. uids needs at least four entries. The
	 * parameter hides the ShowUID field of the same name.
	 */
	private int setUidTextField(int offset, String[] uids, boolean ShowUID) {
		int newOffset = offset;

		for (int i = 0; i < 4; i++) {
			if (ShowUID) {
				scmcUids[newOffset++].setText(Globals.changeUID(uids[i]));
			} else { // Namen werden angezeigt
				scmcUids[newOffset++].setText(getName(uids[i]));
			}
		}

		return newOffset;
	}

	/**
	 * Removes the current door from Doors, then closes the window that holds the Cancel button.
	 */
	@FXML
	void eventbtnCancelClicked() {
		Doors.removeCurrentDoor();
		// close form
		Stage stage = (Stage) btnCancel.getScene().getWindow();
		stage.close();
	}

	/**
	 * One-door unit: every STV and NT row is written with door password 1. STV columns 1 to 5 go
	 * to slots 0 to 4, and NT columns 1 to 4 go to slots 1 to 4. A row with disabled fields is
	 * skipped, apart from the NT0 exception for Delete.
	 */
	private void saveEintuerzentrale(int GK, boolean del) {
		if (!txtSTV1_2.isDisabled()) {
			saveSTV(Doors.Door_STV_UID[0], 0, txtSTV1_1, 1); // Tür1,1 Feld=Spalte1
			saveSTV(Doors.Door_STV_UID[0], 1, txtSTV1_2, 1); // Tür1,1 Feld=Spalte2
			saveSTV(Doors.Door_STV_UID[0], 2, txtSTV1_3, 1); // Tür1,1 Feld=Spalte3
			saveSTV(Doors.Door_STV_UID[0], 3, txtSTV1_4, 1); // Tür1,1 Feld=Spalte4
			saveSTV(Doors.Door_STV_UID[0], 4, txtSTV1_5, 1); // Tür1,1 Feld=Spalte5
		}

		if (!txtSTV2_2.isDisabled()) {
			saveSTV(Doors.Door_STV_UID[1], 0, txtSTV2_1, 1); // 2. Tür wurde dem Feld der 1. Tür zugeordnet
			saveSTV(Doors.Door_STV_UID[1], 1, txtSTV2_2, 1); // 2. Tür wurde dem Feld der 1. Tür zugeordnet
			saveSTV(Doors.Door_STV_UID[1], 2, txtSTV2_3, 1); // 2. Tür wurde dem Feld der 1. Tür zugeordnet
			saveSTV(Doors.Door_STV_UID[1], 3, txtSTV2_4, 1); // 2. Tür wurde dem Feld der 1. Tür zugeordnet
			saveSTV(Doors.Door_STV_UID[1], 4, txtSTV2_5, 1); // 2. Tür wurde dem Feld der 1. Tür zugeordnet
		}

		if (!txtSTV3_2.isDisabled()) {
			saveSTV(Doors.Door_STV_UID[2], 0, txtSTV3_1, 1); // 3. Tür wurde dem Feld der 1. Tür zugeordnet
			saveSTV(Doors.Door_STV_UID[2], 1, txtSTV3_2, 1); // 3. Tür wurde dem Feld der 1. Tür zugeordnet
			saveSTV(Doors.Door_STV_UID[2], 2, txtSTV3_3, 1); // 3. Tür wurde dem Feld der 1. Tür zugeordnet
			saveSTV(Doors.Door_STV_UID[2], 3, txtSTV3_4, 1); // 3. Tür wurde dem Feld der 1. Tür zugeordnet
			saveSTV(Doors.Door_STV_UID[2], 4, txtSTV3_5, 1); // 3. Tür wurde dem Feld der 1. Tür zugeordnet
		}

		if (!txtSTV4_2.isDisabled()) {
			saveSTV(Doors.Door_STV_UID[3], 0, txtSTV4_1, 1); // 4. Tür wurde dem Feld der 1. Tür zugeordnet
			saveSTV(Doors.Door_STV_UID[3], 1, txtSTV4_2, 1); // 4. Tür wurde dem Feld der 1. Tür zugeordnet
			saveSTV(Doors.Door_STV_UID[3], 2, txtSTV4_3, 1); // 4. Tür wurde dem Feld der 1. Tür zugeordnet
			saveSTV(Doors.Door_STV_UID[3], 3, txtSTV4_4, 1); // 4. Tür wurde dem Feld der 1. Tür zugeordnet
			saveSTV(Doors.Door_STV_UID[3], 4, txtSTV4_5, 1); // 4. Tür wurde dem Feld der 1. Tür zugeordnet
		}

		if (!txtNT0_1.isDisabled() || del == true) {

			saveNT(Doors.Door_NT_UID[4], 1, txtNT0_1, 1);
			saveNT(Doors.Door_NT_UID[4], 2, txtNT0_2, 1);
			saveNT(Doors.Door_NT_UID[4], 3, txtNT0_3, 1);
			saveNT(Doors.Door_NT_UID[4], 4, txtNT0_4, 1);
		}

		if (!txtNT1_1.isDisabled()) {

			saveNT(Doors.Door_NT_UID[0], 1, txtNT1_1, 1);
			saveNT(Doors.Door_NT_UID[0], 2, txtNT1_2, 1);
			saveNT(Doors.Door_NT_UID[0], 3, txtNT1_3, 1);
			saveNT(Doors.Door_NT_UID[0], 4, txtNT1_4, 1);
		}

		if (!txtNT2_1.isDisabled()) {

			saveNT(Doors.Door_NT_UID[1], 1, txtNT2_1, 1);
			saveNT(Doors.Door_NT_UID[1], 2, txtNT2_2, 1);
			saveNT(Doors.Door_NT_UID[1], 3, txtNT2_3, 1);
			saveNT(Doors.Door_NT_UID[1], 4, txtNT2_4, 1);
		}

		if (!txtNT3_1.isDisabled()) {

			saveNT(Doors.Door_NT_UID[2], 1, txtNT3_1, 1);
			saveNT(Doors.Door_NT_UID[2], 2, txtNT3_2, 1);
			saveNT(Doors.Door_NT_UID[2], 3, txtNT3_3, 1);
			saveNT(Doors.Door_NT_UID[2], 4, txtNT3_4, 1);
		}

		if (!txtNT4_1.isDisabled()) {

			saveNT(Doors.Door_NT_UID[3], 1, txtNT4_1, 1);
			saveNT(Doors.Door_NT_UID[3], 2, txtNT4_2, 1);
			saveNT(Doors.Door_NT_UID[3], 3, txtNT4_3, 1);
			saveNT(Doors.Door_NT_UID[3], 4, txtNT4_4, 1);
		}

	}

	/**
	 * Two-door unit: rows 2 and 3 use door password 2 and rows 1 and 4 use password 1. This is the
	 * same slot-to-door split that getsubDevice uses for two doors.
	 */
	private void saveZweituerzentrale(int GK, boolean del) {
		if (!txtSTV1_2.isDisabled()) {
			saveSTV(Doors.Door_STV_UID[0], 0, txtSTV1_1, 1);
			saveSTV(Doors.Door_STV_UID[0], 1, txtSTV1_2, 1);
			saveSTV(Doors.Door_STV_UID[0], 2, txtSTV1_3, 1);
			saveSTV(Doors.Door_STV_UID[0], 3, txtSTV1_4, 1);
			saveSTV(Doors.Door_STV_UID[0], 4, txtSTV1_5, 1);

		}

		if (!txtSTV2_2.isDisabled()) {
			saveSTV(Doors.Door_STV_UID[1], 0, txtSTV2_1, 2);
			saveSTV(Doors.Door_STV_UID[1], 1, txtSTV2_2, 2);
			saveSTV(Doors.Door_STV_UID[1], 2, txtSTV2_3, 2);
			saveSTV(Doors.Door_STV_UID[1], 3, txtSTV2_4, 2);
			saveSTV(Doors.Door_STV_UID[1], 4, txtSTV2_5, 2);

		}

		if (!txtSTV3_2.isDisabled()) {
			saveSTV(Doors.Door_STV_UID[2], 0, txtSTV3_1, 2);
			saveSTV(Doors.Door_STV_UID[2], 1, txtSTV3_2, 2);
			saveSTV(Doors.Door_STV_UID[2], 2, txtSTV3_3, 2);
			saveSTV(Doors.Door_STV_UID[2], 3, txtSTV3_4, 2);
			saveSTV(Doors.Door_STV_UID[2], 4, txtSTV3_5, 2);

		}

		if (!txtSTV4_2.isDisabled()) {
			saveSTV(Doors.Door_STV_UID[3], 0, txtSTV4_1, 1);
			saveSTV(Doors.Door_STV_UID[3], 1, txtSTV4_2, 1);
			saveSTV(Doors.Door_STV_UID[3], 2, txtSTV4_3, 1);
			saveSTV(Doors.Door_STV_UID[3], 3, txtSTV4_4, 1);
			saveSTV(Doors.Door_STV_UID[3], 4, txtSTV4_5, 1);

		}

		if (!txtNT0_1.isDisabled() || del == true) {
			saveNT(Doors.Door_NT_UID[4], 1, txtNT0_1, 1);
			saveNT(Doors.Door_NT_UID[4], 2, txtNT0_2, 1);
			saveNT(Doors.Door_NT_UID[4], 3, txtNT0_3, 1);
			saveNT(Doors.Door_NT_UID[4], 4, txtNT0_4, 1);
		}

		if (!txtNT1_1.isDisabled()) {
			saveNT(Doors.Door_NT_UID[0], 1, txtNT1_1, 1);
			saveNT(Doors.Door_NT_UID[0], 2, txtNT1_2, 1);
			saveNT(Doors.Door_NT_UID[0], 3, txtNT1_3, 1);
			saveNT(Doors.Door_NT_UID[0], 4, txtNT1_4, 1);
		}

		if (!txtNT2_1.isDisabled()) {
			saveNT(Doors.Door_NT_UID[1], 1, txtNT2_1, 2);
			saveNT(Doors.Door_NT_UID[1], 2, txtNT2_2, 2);
			saveNT(Doors.Door_NT_UID[1], 3, txtNT2_3, 2);
			saveNT(Doors.Door_NT_UID[1], 4, txtNT2_4, 2);
		}

		if (!txtNT3_1.isDisabled()) {
			saveNT(Doors.Door_NT_UID[2], 1, txtNT3_1, 2);
			saveNT(Doors.Door_NT_UID[2], 2, txtNT3_2, 2);
			saveNT(Doors.Door_NT_UID[2], 3, txtNT3_3, 2);
			saveNT(Doors.Door_NT_UID[2], 4, txtNT3_4, 2);
		}

		if (!txtNT4_1.isDisabled()) {
			saveNT(Doors.Door_NT_UID[3], 1, txtNT4_1, 1);
			saveNT(Doors.Door_NT_UID[3], 2, txtNT4_2, 1);
			saveNT(Doors.Door_NT_UID[3], 3, txtNT4_3, 1);
			saveNT(Doors.Door_NT_UID[3], 4, txtNT4_4, 1);
		}

	}

	/**
	 * Three-door unit: rows 1, 2 and 3 use passwords 1, 2 and 3, and row 4 falls back to password
	 * 1.
	 */
	private void saveDreituerzentrale(int GK, boolean del) {

		if (!txtSTV1_2.isDisabled()) {
			saveSTV(Doors.Door_STV_UID[0], 0, txtSTV1_1, 1);
			saveSTV(Doors.Door_STV_UID[0], 1, txtSTV1_2, 1);
			saveSTV(Doors.Door_STV_UID[0], 2, txtSTV1_3, 1);
			saveSTV(Doors.Door_STV_UID[0], 3, txtSTV1_4, 1);
			saveSTV(Doors.Door_STV_UID[0], 4, txtSTV1_5, 1);

		}

		if (!txtSTV2_2.isDisabled()) {
			saveSTV(Doors.Door_STV_UID[1], 0, txtSTV2_1, 2);
			saveSTV(Doors.Door_STV_UID[1], 1, txtSTV2_2, 2);
			saveSTV(Doors.Door_STV_UID[1], 2, txtSTV2_3, 2);
			saveSTV(Doors.Door_STV_UID[1], 3, txtSTV2_4, 2);
			saveSTV(Doors.Door_STV_UID[1], 4, txtSTV2_5, 2);

		}

		if (!txtSTV3_2.isDisabled()) {
			saveSTV(Doors.Door_STV_UID[2], 0, txtSTV3_1, 3);
			saveSTV(Doors.Door_STV_UID[2], 1, txtSTV3_2, 3);
			saveSTV(Doors.Door_STV_UID[2], 2, txtSTV3_3, 3);
			saveSTV(Doors.Door_STV_UID[2], 3, txtSTV3_4, 3);
			saveSTV(Doors.Door_STV_UID[2], 4, txtSTV3_5, 3);

		}

		if (!txtSTV4_2.isDisabled()) {
			saveSTV(Doors.Door_STV_UID[3], 0, txtSTV4_1, 1);
			saveSTV(Doors.Door_STV_UID[3], 1, txtSTV4_2, 1);
			saveSTV(Doors.Door_STV_UID[3], 2, txtSTV4_3, 1);
			saveSTV(Doors.Door_STV_UID[3], 3, txtSTV4_4, 1);
			saveSTV(Doors.Door_STV_UID[3], 4, txtSTV4_5, 1);

		}

		if (!txtNT0_1.isDisabled() || del == true) {
			saveNT(Doors.Door_NT_UID[4], 1, txtNT0_1, 1);
			saveNT(Doors.Door_NT_UID[4], 2, txtNT0_2, 1);
			saveNT(Doors.Door_NT_UID[4], 3, txtNT0_3, 1);
			saveNT(Doors.Door_NT_UID[4], 4, txtNT0_4, 1);
		}

		if (!txtNT1_1.isDisabled()) {
			saveNT(Doors.Door_NT_UID[0], 1, txtNT1_1, 1);
			saveNT(Doors.Door_NT_UID[0], 2, txtNT1_2, 1);
			saveNT(Doors.Door_NT_UID[0], 3, txtNT1_3, 1);
			saveNT(Doors.Door_NT_UID[0], 4, txtNT1_4, 1);
		}

		if (!txtNT2_1.isDisabled()) {
			saveNT(Doors.Door_NT_UID[1], 1, txtNT2_1, 2);
			saveNT(Doors.Door_NT_UID[1], 2, txtNT2_2, 2);
			saveNT(Doors.Door_NT_UID[1], 3, txtNT2_3, 2);
			saveNT(Doors.Door_NT_UID[1], 4, txtNT2_4, 2);
		}

		if (!txtNT3_1.isDisabled()) {
			saveNT(Doors.Door_NT_UID[2], 1, txtNT3_1, 3);
			saveNT(Doors.Door_NT_UID[2], 2, txtNT3_2, 3);
			saveNT(Doors.Door_NT_UID[2], 3, txtNT3_3, 3);
			saveNT(Doors.Door_NT_UID[2], 4, txtNT3_4, 3);
		}

		if (!txtNT4_1.isDisabled()) {
			saveNT(Doors.Door_NT_UID[3], 1, txtNT4_1, 1);
			saveNT(Doors.Door_NT_UID[3], 2, txtNT4_2, 1);
			saveNT(Doors.Door_NT_UID[3], 3, txtNT4_3, 1);
			saveNT(Doors.Door_NT_UID[3], 4, txtNT4_4, 1);
		}

	}

	/**
	 * Four-door unit: each row n uses door password n.
	 */
	private void saveViertuerzentrale(int GK, boolean del) {

		if (!txtSTV1_2.isDisabled()) {

			saveSTV(Doors.Door_STV_UID[0], 0, txtSTV1_1, 1);
			saveSTV(Doors.Door_STV_UID[0], 1, txtSTV1_2, 1);
			saveSTV(Doors.Door_STV_UID[0], 2, txtSTV1_3, 1);
			saveSTV(Doors.Door_STV_UID[0], 3, txtSTV1_4, 1);
			saveSTV(Doors.Door_STV_UID[0], 4, txtSTV1_5, 1);
		}

		if (!txtSTV2_2.isDisabled()) {
			saveSTV(Doors.Door_STV_UID[1], 0, txtSTV2_1, 2);
			saveSTV(Doors.Door_STV_UID[1], 1, txtSTV2_2, 2);
			saveSTV(Doors.Door_STV_UID[1], 2, txtSTV2_3, 2);
			saveSTV(Doors.Door_STV_UID[1], 3, txtSTV2_4, 2);
			saveSTV(Doors.Door_STV_UID[1], 4, txtSTV2_5, 2);
		}

		if (!txtSTV3_2.isDisabled()) {

			saveSTV(Doors.Door_STV_UID[2], 0, txtSTV3_1, 3);
			saveSTV(Doors.Door_STV_UID[2], 1, txtSTV3_2, 3);
			saveSTV(Doors.Door_STV_UID[2], 2, txtSTV3_3, 3);
			saveSTV(Doors.Door_STV_UID[2], 3, txtSTV3_4, 3);
			saveSTV(Doors.Door_STV_UID[2], 4, txtSTV3_5, 3);
		}

		if (!txtSTV4_2.isDisabled()) {

			saveSTV(Doors.Door_STV_UID[3], 0, txtSTV4_1, 4);
			saveSTV(Doors.Door_STV_UID[3], 1, txtSTV4_2, 4);
			saveSTV(Doors.Door_STV_UID[3], 2, txtSTV4_3, 4);
			saveSTV(Doors.Door_STV_UID[3], 3, txtSTV4_4, 4);
			saveSTV(Doors.Door_STV_UID[3], 4, txtSTV4_5, 4);
		}

		if (!txtNT0_1.isDisabled() || del == true) {

			saveNT(Doors.Door_NT_UID[4], 1, txtNT0_1, 1);
			saveNT(Doors.Door_NT_UID[4], 2, txtNT0_2, 1);
			saveNT(Doors.Door_NT_UID[4], 3, txtNT0_3, 1);
			saveNT(Doors.Door_NT_UID[4], 4, txtNT0_4, 1);

		}

		if (!txtNT1_1.isDisabled()) {

			saveNT(Doors.Door_NT_UID[0], 1, txtNT1_1, 1);
			saveNT(Doors.Door_NT_UID[0], 2, txtNT1_2, 1);
			saveNT(Doors.Door_NT_UID[0], 3, txtNT1_3, 1);
			saveNT(Doors.Door_NT_UID[0], 4, txtNT1_4, 1);
		}

		if (!txtNT2_1.isDisabled()) {

			saveNT(Doors.Door_NT_UID[1], 1, txtNT2_1, 2);
			saveNT(Doors.Door_NT_UID[1], 2, txtNT2_2, 2);
			saveNT(Doors.Door_NT_UID[1], 3, txtNT2_3, 2);
			saveNT(Doors.Door_NT_UID[1], 4, txtNT2_4, 2);
		}

		if (!txtNT3_1.isDisabled()) {

			saveNT(Doors.Door_NT_UID[2], 1, txtNT3_1, 3);
			saveNT(Doors.Door_NT_UID[2], 2, txtNT3_2, 3);
			saveNT(Doors.Door_NT_UID[2], 3, txtNT3_3, 3);
			saveNT(Doors.Door_NT_UID[2], 4, txtNT3_4, 3);
		}

		if (!txtNT4_1.isDisabled()) {

			saveNT(Doors.Door_NT_UID[3], 1, txtNT4_1, 4);
			saveNT(Doors.Door_NT_UID[3], 2, txtNT4_2, 4);
			saveNT(Doors.Door_NT_UID[3], 3, txtNT4_3, 4);
			saveNT(Doors.Door_NT_UID[3], 4, txtNT4_4, 4);
		}

	}

	/**
	 * Resets only the style of every field; the text is left as it is.
	 */
	void clearFields() {
		for (int i = 0; i < allUidItems.length; i++) {
			allUidItems[i].setStyle(TextFieldCSS_Original);
			
		}

	}
	/**
	 * Delete writes the all-zero UID to every enabled slot. While a run is in progress the button
	 * reads Stop, and a click then only sets cancel, which stops the remaining saveSTV and saveNT
	 * calls.
	 */
	@FXML
	void eventbtnDeleteClicked() {
		
		if (btnDelete.getText().equals("Stop")) {
			cancel = true;
			return;
		}
		
		Error = false;
		ChangedAllocationTable = true;
		
		Globals.clearProtocol();
		
		cancel=false;
		

		 ScheduledExecutorService scheduler =
				 Executors.newScheduledThreadPool(1);
				 // The task is scheduled at a fixed rate of one second, but it shuts its executor
				 // down at the end of the first pass, so the body runs once. Runs of the same
				 // fixed-rate task never overlap.
				 scheduler.scheduleAtFixedRate(new Runnable() {
				 @Override
				 public void run() { 
		
					// Field texts must be zeroed before the save methods run, because those
					// methods read the texts: this runs on the FX thread and is waited for.
					CountDownLatch zeroed = new CountDownLatch(1);
					Platform.runLater(() -> {
						clearFields();
						btnSave.setDisable(true);
						btnCancel.setDisable(true);
						// All 76 fields, disabled ones included, get 00 00 00. saveSTV and saveNT
						// turn that text into three zero bytes, which clears the slot.
						for (int i = 0; i < allUidItems.length; i++) {
							allUidItems[i].setText("00 00 00");
						}
						zeroed.countDown();
					});
					try {
						// If the wait is interrupted, the run ends without writing anything.
						zeroed.await();
					} catch (InterruptedException e) {
						scheduler.shutdown();
						return;
					}

						// This update is not waited for, so it may be applied while the writes
						// below are already running.
						Platform.runLater(() -> {
							btnSave.setDisable(true);
							btnCancel.setDisable(true);
							setEditable(false, allUidItems);
							btnDelete.setText("Stop");
						});
					
					
					
					
					
					
					// Read on the worker thread. An empty CPU UID ends the run with a message and
					// restores the buttons and editing.
					KeyValuePair Door = Globals.MC.cboTuerauswahl.getValue();	
					String uidCpu = Globals.getUID_CPU(Door);
					if (uidCpu.isEmpty()) {
						scheduler.shutdown();
						Globals.showMessage_InformationShort(Globals.iniLanguage.get(Globals.Language, "Text124"));
						Platform.runLater(() -> {
							btnDelete.setText(Globals.iniLanguage.get(Globals.Language, "Text122"));
							btnSave.setDisable(false);
							btnCancel.setDisable(false);
							setEditable(true, allUidItems);
						});
						return;
					}

					int GK = Globals.getGK(uidCpu);
					// This local int named Doors hides the Doors class for the rest of run(); the
					// save methods are separate methods and still reach the class. A count outside
					// 1 to 4 writes nothing, but the central is still opened and closed below.
					int Doors = Globals.getSubDeviceCount(Door);


					Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_CHANGE_UID_SETTINGS, false, false, false);

					if (Doors == 1) {
						saveEintuerzentrale(GK, true);
					} else if (Doors == 2) {
						saveZweituerzentrale(GK, true);
					} else if (Doors == 3) {
						saveDreituerzentrale(GK, true);
					} else if (Doors == 4) {
						saveViertuerzentrale(GK, true);
					}

					int[] NTZentraleUID = Globals.getNTZentraleUID(Door);
					// Here a true result from openAndCloseZentrale is reported as success. Inside
					// saveSTV and saveNT, Error true marks a failed field.
					Error = Globals.openAndCloseZentrale(0, NTZentraleUID, Door);

					if (!Error) {
						Globals.showMessage_OperationNotSuccessful();

					} else {
						Globals.showMessage_OperationSuccessful();
					}

					Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_FINISHED_SENDING_DATA, false, false, false);
					
					// The buttons and editing come back on the FX thread.
					Platform.runLater(() -> {
						btnDelete.setText(Globals.iniLanguage.get(Globals.Language, "Text122"));
						btnSave.setDisable(false);
						btnCancel.setDisable(false);
						setEditable(true, allUidItems);
					});
					// shutdownNow ends the fixed-rate schedule, so no second pass starts.
					scheduler.shutdownNow();
				 }
				 }, 1, 1, TimeUnit.SECONDS);
				
				 // Delete's executor is held only by its local variable; this field is cleared
				 // here.
				 this.scheduler = null;
	 
				 
	}

	/**
	 * Sets editability on every field in the array. Used with allUidItems to lock the fields
	 * during a run and to unlock them afterwards.
	 */
	private void setEditable(boolean value, TextField[] fields) {
		for (int i = 0; i < fields.length; i++) {
			fields[i].setEditable(value);
		}
	}

	/**
	 * Save writes the current field texts to the devices. It follows the Delete flow with three
	 * differences: the protocol is cleared inside the task, field styles are reset without
	 * waiting, and the texts are not changed before writing. Each slot therefore gets what the
	 * user entered.
	 */
	@FXML
	void eventbtnSaveClicked() {
		
		if (btnSave.getText().equals("Stop")) {
			cancel = true;
			return;
		}
		
		Error = false;
		ChangedAllocationTable = true;
		cancel=false;
		

		 // Same one-pass schedule as Delete: a one-second delay, and the task shuts the executor
		 // down at its end.
		 scheduler =
				 Executors.newScheduledThreadPool(1);
				 scheduler.scheduleAtFixedRate(new Runnable() {
				 @Override
				 public void run() {
	
	
					 Platform.runLater(() -> {
							
					btnDelete.setDisable(true);
					btnCancel.setDisable(true);
					setEditable(false, allUidItems);
					btnSave.setText("Stop");
					 });
				
				
					Globals.clearProtocol();
					
					// Styles are reset asynchronously. The colours from saveSTV and saveNT are
					// also posted to the FX thread, and runLater tasks run in posting order, so
					// the colours come after this reset.
					Platform.runLater(() -> clearFields());
	
					KeyValuePair Door = Globals.MC.cboTuerauswahl.getValue();
					String uidCpu = Globals.getUID_CPU(Door);
					if (uidCpu.isEmpty()) {
						scheduler.shutdown();
						Globals.showMessage_InformationShort(Globals.iniLanguage.get(Globals.Language, "Text124"));
						Platform.runLater(() -> {
							btnSave.setText(Globals.iniLanguage.get(Globals.Language, "Text117"));
							btnDelete.setDisable(false);
							btnCancel.setDisable(false);
							setEditable(true, allUidItems);
						});
						return;
					}
	
					int GK = Globals.getGK(uidCpu);
					int Doors = Globals.getSubDeviceCount(Door); 
	
	
	
					Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_CHANGE_UID_SETTINGS, false, false, false);
	
					// The door count picks the save method, and with it the door password each row
					// uses.
					if (Doors == 1) {
						saveEintuerzentrale(GK, false);
					} else if (Doors == 2) {
						saveZweituerzentrale(GK, false);
					} else if (Doors == 3) {
						saveDreituerzentrale(GK, false);
					} else if (Doors == 4) {
						saveViertuerzentrale(GK, false);
					}
	
					int[] NTZentraleUID = Globals.getNTZentraleUID(Door);
					// As in Delete, a true result counts as success here, which is the opposite of
					// how saveSTV and saveNT use Error.
					Error = Globals.openAndCloseZentrale(0, NTZentraleUID, Door);
	
					if (!Error) {
						Globals.showMessage_OperationNotSuccessful();
	
					} else {
						Globals.showMessage_OperationSuccessful();
					}
	
					
					Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_FINISHED_SENDING_DATA, false, false, false);
					
					Platform.runLater(() -> {
						btnSave.setText(Globals.iniLanguage.get(Globals.Language, "Text117"));
						btnDelete.setDisable(false);
						btnCancel.setDisable(false);
						setEditable(true, allUidItems);
					});
					scheduler.shutdownNow();
	
				 }
	
					 }, 1, 1, TimeUnit.SECONDS);
		
		
		

	}
	
	/**
	 * Used only for the console line: an empty text prints as 00 00 00.
	 */
	private String empty(String t) {
		if (t.isEmpty())
			return "00 00 00";
		else
			return t;
	}

	/**
	 * speichert die STV UIDs auf der NT
	 * 
	 * @param NT_Key
	 * @param Nr
	 * @param txt_STV_Key
	 * @param DoorNr
	 */
	private void saveNT(String NT_Key, int Nr, TextField txt_STV_Key, int DoorNr) {
		// @formatter:off

		Error = false;
		// Writes the STV UID in the field to slot Nr (1 to 4) of the NT whose UID is NT_Key, using
		// the password of door DoorNr. After this point Error is only ever set true, never
		// cleared, within the call.
		String STV_Key = txt_STV_Key.getText();

		// A door without this NT (no UID) has nothing to write to.
		if (cancel || NT_Key == null) return;
		
		int[] TPG_UID = new int[4];
		int[] NTZentraleUID = new int[4];
		int FrameCounter = 0;

		String DoorPWD = "";
		System.out.println(NT_Key + " -> " +empty(STV_Key));

		try {
			TPG_UID = Globals.getTPG_UID(Globals.Computer);
			KeyValuePair Door = Globals.MC.cboTuerauswahl.getValue();

			NTZentraleUID = Globals.getNTZentraleUID(Door);
			// An all-zero central UID only shows a message and sets Error. The method goes on, so
			// the field ends red even if the write then works.
			if (NTZentraleUID[0] == 0 && NTZentraleUID[1] == 0 && NTZentraleUID[2] == 0 && NTZentraleUID[3] == 0) {
				Globals.showMessage_InformationShort(Globals.iniLanguage.get(Globals.Language, "Text124"));
				Error = true;
			}

			String uidCpu = Globals.getUID_CPU(Door);
			// An empty CPU UID is handled the same way: a message, Error set, and the write still
			// goes on.
			if (uidCpu.isEmpty()) {
				Globals.showMessage_InformationShort(Globals.iniLanguage.get(Globals.Language, "Text124"));
				Error = true;
			}

			// holt sich für die ausgewählte Tür das Passwort
			DoorPWD = Globals.getDoorPWD(Door, DoorNr);

			int GK = Globals.getGK(uidCpu);

			// NT UID
			int[] NT_Address = new int[3];
			// Address bytes are stored in reverse group order, so 12 34 56 gives NT_Address {0x56,
			// 0x34, 0x12}. A key with fewer than three groups throws, and the catch below turns
			// that into a red field.
			String[] NT = NT_Key.split(" ");
			NT_Address[0] = Integer.parseInt(NT[2], 16);
			NT_Address[1] = Integer.parseInt(NT[1], 16);
			NT_Address[2] = Integer.parseInt(NT[0], 16);
		
			String NTName = "";
			// NTName is Globals.NT for SCU_UP, DR for the isDr group and empty otherwise. It goes
			// into the configuration-mode calls and every protocol message.
			if (GK == Globals.SCU_UP) NTName=Globals.NT;
			else if (Globals.isDr(GK))NTName="DR";
		
			String tlgNTKey = Globals.changeUID(NT_Key);

			int cmd = Globals.DCW_FIELD_PWD_NT;
			// The write is attempted only once the NT is in configuration mode, opened with the
			// door password. Otherwise Error is set and nothing is sent.
			boolean InConfogurationMode = Globals.switchIntoConfigurationMode_II(DoorPWD, NT_Address, FrameCounter, NTName, tlgNTKey, cmd, NTZentraleUID, true, true);

			if (InConfogurationMode) {
				// The frame counter runs as follows: 0 for entering configuration mode, 1 for the
				// write and its closing acknowledgement, and 2 for leaving configuration mode.
				// Replies are matched against 1.
				FrameCounter = FrameCounter + 1;
				int[] data = new int[7];
				data[0] = TPG_UID[0];
				data[1] = TPG_UID[1];
				data[2] = TPG_UID[2];

				int CMD = 0;
				// Slot Nr 1 to 4 selects command byte 146 to 149; any other Nr leaves it at 0.
				if (Nr == 1) {
					CMD = 146;
				}
				
				if (Nr == 2) {
					CMD = 147;
				}
				
				if (Nr == 3) {
					CMD = 148;
				}
				
				if (Nr == 4) {
					CMD = 149;
				}
				data[3] = CMD;
				

				int[] STV_Address = new int[3];
				// An empty field or the all-zero UID sends three zero bytes for the slot.
				// Otherwise the STV UID is reversed the same way as the NT address.
				if (STV_Key.isEmpty() ||STV_Key.equals("00 00 00")) {
					data[4] = 0;
					data[5] = 0;
					data[6] = 0;
				} else {
					String[] STV = STV_Key.split(" ");
					STV_Address[0] = Integer.parseInt(STV[2], 16);
					STV_Address[1] = Integer.parseInt(STV[1], 16);
					STV_Address[2] = Integer.parseInt(STV[0], 16);

					data[4] = STV_Address[0];
					data[5] = STV_Address[1];
					data[6] = STV_Address[2];
				}

				// A write-and-read telegram for the NT, wrapped in an outer frame addressed to the
				// NT central and sent from this computer's TPG UID.
				DCWTelegramFrame d = new DCWTelegramFrame(NT_Address, 243, FrameCounter, Globals.DCW_FT_WRITE_READ, data, 0);
				EtmsFrame f = new EtmsFrame(Globals.TLG_s, FrameCounter);
				f.setAnAdr(NTZentraleUID);
				f.setVonAdr(TPG_UID);
				f.setData(d);
				f.setDoorNumber(1);
				int counter = 2;

				// The telegram is queued through the database. The returned running number
				// identifies the replies to poll for and is also kept in Globals.LFDNr.
				int lfNr = Globals.setTelegramToDb(f, Globals.Computer, counter);

				Globals.LFDNr.add(lfNr);

				boolean found = false;
				Statement st = null;
				ResultSet rs = null;
				st = Globals.con.createStatement();

				// Polling ends on the first bad reply, on a pass that sees an ACK once a valid
				// answer has arrived, or after 20000 ms. The time counts only the WaitTime sleeps,
				// so a WaitTime of 100 gives at most 200 passes.
				boolean ackAvailable = false;
				boolean err = false; // Bei einem Fehler wird die Schleife verlassen
				// Warten auf ACK und gültige Antwort

				for (int time = 0; (err == false) && (found == false || ackAvailable == false) && (time < 20000); time = time + Globals.WaitTime) {

					// found keeps its value across passes but this flag does not. The loop
					// therefore ends in the first pass that contains an ACK once a valid answer
					// has been seen in that pass or an earlier one.
					ackAvailable = false;

					// Überprüft, ob Telegramme in der DB vorliegen
					if (Globals.isAnswer(lfNr, st) != null) {

						// Each reply row is classed. It is an ACK frame, or the answer: an FT_s
						// frame whose byte 18 is the write-read type and whose byte 17 is the
						// current frame counter. Any other row is logged as an error and stops the
						// loop.
						rs = st.executeQuery(Globals.getAnswerQuerry(lfNr));
						while (rs.next()) {
							TelegramFrame tlg = Globals.makeTelegram(rs);

							if (tlg.isFrameTyp(Globals.FT_ACK)) {
								ackAvailable = true;
							}

							else if (tlg.isFrameTyp(Globals.FT_s) && tlg.getIntAt(18) == Globals.DCW_FT_WRITE_READ && tlg.getIntAt(17) == FrameCounter) {


								// The answer must come from the NT being written.
								if (tlg.isUidOk(NT_Address)) {

									// The hex text loses its first character and is split into
									// bytes. Both CRCs run from byte 13 up to the fifth-last byte.
									// The last four bytes hold CRC1 and then CRC2, each low byte
									// first: a tail of 34 12 78 56 expects CRC1 0x1234 and CRC2
									// 0x5678.
									String[] Telegram = tlg.getTelegramHex().substring(1).split(" ");
									int CRC1 = 0;
									for (int i = 13; i < Telegram.length - 4; i++) {
										CRC1 = DCWTelegramFrame.crc_update_crc1(CRC1, Integer.parseInt(Telegram[i], 16));
									}

									// Masked to 16 bits before the comparison, because each stored
									// value is two bytes.
									CRC1 = (CRC1 & 0xffff);

									int CRC2 = 0;
									for (int i = 13; i < Telegram.length - 4; i++) {
										CRC2 = DCWTelegramFrame.crc_update_crc2(CRC2, Integer.parseInt(Telegram[i], 16));
									}

									CRC2 = (CRC2 & 0xffff);

									if (CRC1 == Integer.parseInt(Telegram[Telegram.length - 3] + Telegram[Telegram.length - 4], 16)
											&& CRC2 == Integer.parseInt(Telegram[Telegram.length - 1] + Telegram[Telegram.length - 2],
													16)) {

										found = true;
									} else {
										// A CRC mismatch, a wrong sender and an unexpected frame
										// each also set Globals.Error and end the loop. found
										// stays false, so this call's Error is set after the loop.
										Globals.createStatusEntry(String.valueOf(lfNr), "ERROR: " + NTName+" -> " + Globals.PROTOCOL_TXT_CRC_WAS_NOT_OK, f.tlg, 1, true, true);
										Globals.Error = true;
										err = true;
									}

								} else {
									Globals.createStatusEntry(String.valueOf(lfNr), "ERROR: " + NTName+" -> " + Globals.PROTOCOL_TXT_UID_WAS_NOT_OK, f.tlg, 1, true, true);
									Globals.Error = true;
									err = true;
								}

							} else {
								Globals.createStatusEntry(String.valueOf(lfNr), "ERROR: " + NTName+" -> " + Globals.PROTOCOL_TXT_ACK_FT_FC_CHECK_WAS_NOT_OK, f.tlg, 1,
										true, true);
								Globals.Error = true;
								err = true;
							}
						}
					}

					TimeUnit.MILLISECONDS.sleep(Globals.WaitTime);
				}

				// The result set and statement are closed before the queued telegrams are deleted.
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (st != null)
					st.close();

				// Telegramm löschen
				Globals.deleteAllTelegramms();

				// Abschlusstelegramm nur senden, wenn eine gültige Antwort empfangen wurde
				if (found) {

					// Closing acknowledgement, sent only after a valid answer. It has frame type
					// DCW_FT_ACK, the TPG UID as data and the same frame counter as the write.
					data = new int[3];

					data[0] = TPG_UID[0];
					data[1] = TPG_UID[1];
					data[2] = TPG_UID[2];

					d = new DCWTelegramFrame(NT_Address, 179, FrameCounter, Globals.DCW_FT_ACK, data, 0);
					f = new EtmsFrame(Globals.TLG_s, FrameCounter);
					f.setAnAdr(NTZentraleUID);
					f.setVonAdr(TPG_UID);
					f.setData(d);
					f.setDoorNumber(1);
					counter = 2;
					lfNr = Globals.setTelegramToDb(f, Globals.Computer, counter);

					Globals.LFDNr.add(lfNr);

					// The protocol line names the slot with the Globals.STV text and Nr, because
					// the slot holds an STV UID.
					Globals.createStatusEntry(String.valueOf(lfNr), Globals.PROTOCOL_TXT_DATA_STORED_FOR + " Position " + Globals.STV + Nr, f.tlg, 3, true, false);

					// Telegramm löschen
					Globals.deleteAllTelegramms();

				} else {
					// No valid answer in time, or a bad reply: the slot is logged as not stored
					// and the field turns red.
					Globals.createStatusEntry(String.valueOf(lfNr), Globals.PROTOCOL_TXT_DATA_STORED_FOR_WRONG + " Position " + Globals.STV + Nr, f.tlg, 3, true, false);
					Error = true;
				}

				// Always true inside this branch. Leaving configuration mode uses the next frame
				// counter, 2.
				if (InConfogurationMode == true) {
					FrameCounter = FrameCounter + 1;
					Globals.closeConfigurationMode(NT_Address, FrameCounter, NTName, tlgNTKey, NTZentraleUID);
				}

			} else {
				Error = true;
			}

		} catch (SQLException e) {
			// Exceptions from parsing, the database or the interrupted sleep all end the call
			// here: the trace is logged, a warning is shown and Error is set.
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
			Globals.showMessage_WarningBig(e.getMessage().toString());
			Error = true;
		} catch (Exception e) {
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
			Globals.showMessage_WarningBig(e.getMessage().toString());
			Error = true;
		}

		// The colour is posted to the FX thread because this method runs on the worker thread.
		if (Error) {
			Platform.runLater(() -> txt_STV_Key.setStyle(TextFieldRedCSS));
		} else {
			Platform.runLater(() -> txt_STV_Key.setStyle(TextFieldGreenCSS));
		}

		// @formatter:on
	}

	/**
	 * Speichert die NT UIDs auf den STVs
	 */
	private void saveSTV(String STV_Key, int Nr, TextField txt_NT_Key, int DoorNr) {
		// @formatter:off

		Error = false;
		// Callers invoke it only for enabled rows, and initialize disables the rows of STV units
		// that have no UID, so STV_Key is present here.
		String NT_Key = txt_NT_Key.getText();

		// Writes one NT UID (the field text) into slot Nr (0 to 4) of the STV whose UID is
		// STV_Key. Error is reset first, so the colour reflects only this call.
		if (cancel) return;
		
		int[] TPG_UID = new int[4];
		int[] NTZentraleUID = new int[4];
		int FrameCounter = 0;

		String DoorPWD = "";
		Statement st = null;
		ResultSet rs = null;
		System.out.println(STV_Key + " -> " + empty(NT_Key));

		try {
			TPG_UID = Globals.getTPG_UID(Globals.Computer);
			KeyValuePair Door = Globals.MC.cboTuerauswahl.getValue();

			NTZentraleUID = Globals.getNTZentraleUID(Door);
			// As in saveNT, an all-zero central UID only sets Error, and the write still goes
			// ahead.
			if (NTZentraleUID[0] == 0 && NTZentraleUID[1] == 0 && NTZentraleUID[2] == 0 && NTZentraleUID[3] == 0) {
				Globals.showMessage_InformationShort(Globals.iniLanguage.get(Globals.Language, "Text124"));
				Error = true;
			}

			DoorPWD = Globals.getDoorPWD(Door, DoorNr);
			// One statement serves every poll of this call and is closed after the write.
			st = Globals.con.createStatement();

			// STV UID
			int[] STV_Address = new int[3];
			// Same reversed byte order as in saveNT: 12 34 56 gives STV_Address {0x56, 0x34,
			// 0x12}.
			String[] STV = STV_Key.split(" ");
			STV_Address[0] = Integer.parseInt(STV[2], 16);
			STV_Address[1] = Integer.parseInt(STV[1], 16);
			STV_Address[2] = Integer.parseInt(STV[0], 16);
			
			

			// Unlike saveNT, the device label is fixed and GK is not consulted. The password
			// command is the STV variant.
			String STVName = "STV";
			String STVKey = Globals.changeUID(STV_Key);
			int cmd = Globals.DCW_FIELD_PWD_STV;

			boolean InConfogurationMode = Globals.switchIntoConfigurationMode_II(DoorPWD, STV_Address, FrameCounter, STVName, STVKey, cmd, NTZentraleUID, true, true);

			if (InConfogurationMode) {
				FrameCounter = FrameCounter + 1;
				int[] data = new int[7];
				data[0] = TPG_UID[0];
				data[1] = TPG_UID[1];
				data[2] = TPG_UID[2];

				int CMD = 0;

				// Slot Nr 0, which is field column 1, selects command byte 132. Slots 1 to 4
				// select 128 to 131.
				if (Nr == 0) {
					CMD = 132;
				}

				if (Nr == 1) {
					CMD = 128;
				}

				if (Nr == 2) {
					CMD = 129;
				}

				if (Nr == 3) {
					CMD = 130;
				}

				if (Nr == 4) {
					CMD = 131;
				}
				
				data[3] = CMD;

				int[] NT_Address = new int[3];
				
				// An empty field or the all-zero UID clears the slot with three zero bytes.
				if (NT_Key.isEmpty()||NT_Key.equals("00 00 00")) {
					data[4] = 0;
					data[5] = 0;
					data[6] = 0;

				} else {
					String[] NT = NT_Key.split(" ");
					NT_Address[0] = Integer.parseInt(NT[2], 16);
					NT_Address[1] = Integer.parseInt(NT[1], 16);
					NT_Address[2] = Integer.parseInt(NT[0], 16);

					data[4] = NT_Address[0];
					data[5] = NT_Address[1];
					data[6] = NT_Address[2];
				}

				
				
				DCWTelegramFrame d = new DCWTelegramFrame(STV_Address, 243, FrameCounter, Globals.DCW_FT_WRITE_READ, data, 0);
				EtmsFrame f = new EtmsFrame(Globals.TLG_s, FrameCounter);
				f.setAnAdr(NTZentraleUID);
				f.setVonAdr(TPG_UID);
				f.setData(d);
				f.setDoorNumber(1);
				int counter = 2;
				int lfNr = Globals.setTelegramToDb(f, Globals.Computer, counter);

				Globals.LFDNr.add(lfNr);

				boolean found = false;

				boolean ackAvailable = false;
				boolean err = false; // Bei einem Fehler wird die Schleife verlassen
				// Warten auf ACK und gültige Antwort

				for (int time = 0; (err == false) && (found == false || ackAvailable == false) && (time < 20000); time = time + Globals.WaitTime) {

					ackAvailable = false;

					// Überprüft, ob Telegramme in der DB vorliegen
					if (Globals.isAnswer(lfNr, st) != null) {

						rs = st.executeQuery(Globals.getAnswerQuerry(lfNr));
						while (rs.next()) {
							TelegramFrame tlg = Globals.makeTelegram(rs);

							if (tlg.isFrameTyp(Globals.FT_ACK)) {
								ackAvailable = true;
							}

							else if (tlg.isFrameTyp(Globals.FT_s) && tlg.getIntAt(18) == Globals.DCW_FT_WRITE_READ && tlg.getIntAt(17) == FrameCounter) {


								// The sender check compares bytes 20 to 22 with the STV UID in its
								// written group order. For 12 34 56, byte 20 must be 0x12, byte 21
								// 0x34 and byte 22 0x56.
								if (tlg.getIntAt(20) == STV_Address[2] && tlg.getIntAt(21) == STV_Address[1]
										&& tlg.getIntAt(22) == STV_Address[0]) {


									String[] Telegram = tlg.getTelegramHex().substring(1).split(" ");
									int CRC1 = 0;
									for (int i = 13; i < Telegram.length - 4; i++) {
										CRC1 = DCWTelegramFrame.crc_update_crc1(CRC1, Integer.parseInt(Telegram[i], 16));
									}

									CRC1 = (CRC1 & 0xffff);

									int CRC2 = 0;
									for (int i = 13; i < Telegram.length - 4; i++) {
										CRC2 = DCWTelegramFrame.crc_update_crc2(CRC2, Integer.parseInt(Telegram[i], 16));
									}

									CRC2 = (CRC2 & 0xffff);

									// Same CRC layout as in saveNT: the two CRCs are the last four
									// bytes, each low byte first.
									if (CRC1 == Integer.parseInt(Telegram[Telegram.length - 3] + Telegram[Telegram.length - 4], 16)
											&& CRC2 == Integer.parseInt(Telegram[Telegram.length - 1] + Telegram[Telegram.length - 2],
													16)) {

										found = true;
									} else {
										Globals.createStatusEntry(String.valueOf(lfNr), "ERROR: " + Globals.changeUID(STV_Key)+" -> " + Globals.PROTOCOL_TXT_CRC_WAS_NOT_OK, f.tlg, 1, true, true);
										Globals.Error = true;
										err = true;
									}
								}

								else {
									Globals.createStatusEntry(String.valueOf(lfNr), "ERROR: "+Globals.changeUID(STV_Key) + " -> " + Globals.PROTOCOL_TXT_UID_WAS_NOT_OK, f.tlg, 1, true, true);
									Globals.Error = true;
									err = true;
								}

							}

							else {
								Globals.createStatusEntry(String.valueOf(lfNr), "ERROR: "+Globals.changeUID(STV_Key)+" -> " + Globals.PROTOCOL_TXT_ACK_FT_FC_CHECK_WAS_NOT_OK, f.tlg, 1,
										true, true);
								Globals.Error = true;
								err = true;
							}
						}
					}

					TimeUnit.MILLISECONDS.sleep(Globals.WaitTime);
				}

				// Telegramm löschen
				Globals.deleteAllTelegramms();

				// Abschlusstelegramm nur senden, wenn eine gültige Antwort empfangen wurde
				if (found) {

					data = new int[3];

					data[0] = TPG_UID[0];
					data[1] = TPG_UID[1];
					data[2] = TPG_UID[2];

					d = new DCWTelegramFrame(STV_Address, 179, FrameCounter, Globals.DCW_FT_ACK, data, 0);
					f = new EtmsFrame(Globals.TLG_s, FrameCounter);
					f.setAnAdr(NTZentraleUID);
					f.setVonAdr(TPG_UID);
					f.setData(d);
					f.setDoorNumber(1);
					counter = 2;
					lfNr = Globals.setTelegramToDb(f, Globals.Computer, counter);

					Globals.LFDNr.add(lfNr);

					// The protocol line names the slot with Globals.NT, because the slot holds an
					// NT UID.
					Globals.createStatusEntry(String.valueOf(lfNr), Globals.PROTOCOL_TXT_DATA_STORED_FOR + " Position " + Globals.NT + Nr, f.tlg, 3, true, false);

					// Telegramm löschen
					Globals.deleteAllTelegramms();

				} else {
					// No valid answer arrived, so the slot is logged and Error turns the field
					// red.
					Globals.createStatusEntry(String.valueOf(lfNr), Globals.PROTOCOL_TXT_DATA_STORED_FOR_WRONG + " Position: " + Globals.NT + Nr, f.tlg, 2, true, true);
					Error = true;
				}

				if (InConfogurationMode == true) {
					FrameCounter = FrameCounter + 1;
					// Leaves configuration mode with frame counter 2, as in saveNT.
					Globals.closeConfigurationMode(STV_Address, FrameCounter, STVName, STVKey, NTZentraleUID);
				}

			} else {
				Error = true;
			}

			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (st != null)
				st.close();

		} catch (SQLException e) {
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
			Globals.showMessage_WarningBig(e.getMessage().toString());
			Error = true;
		} catch (Exception e) {
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
			Globals.showMessage_WarningBig(e.getMessage().toString());
			Error = true;
		}
		if (Error) {
			Platform.runLater(() -> txt_NT_Key.setStyle(TextFieldRedCSS));
		} else {
			Platform.runLater(() -> txt_NT_Key.setStyle(TextFieldGreenCSS));
		}

		// @formatter:on
	}

}
