/*
 * Programs how a door's STV devices, its NT devices, a device logged as "DR" and SCMC modules are
 * assigned to one another, by sending configuration frames through Globals. It also checks the
 * assignment tables read back from those devices for consistency. Most writes follow one pattern:
 * increment frameCounter, switch the target into configuration mode with DoorPWD, send one
 * seven-value frame per slot through Globals.assignData, then close configuration mode. UIDs
 * arrive as space-separated hex strings such as "0a 0b 0c" and are parsed into int triples,
 * usually with the byte order reversed. The frames built by hand here carry the three TPG_UID
 * values, a slot command, then three UID bytes. The transfer methods also queue telegrams in a
 * database, poll it for the devices' answers, and check Globals.MC.cancel between steps.
 */
package Main;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds one door's device UIDs, password and running frame counter. Callers fill the protected
 * fields before calling the assign, delete or transfer methods. Those methods read the item lists
 * on Globals.MC to learn which STVs and NTs to touch, and they keep no other per-call state on the
 * instance apart from frameCounter.
 */
public class ScuDevice {

	/**
	 * Three values copied into data[0..2] of every frame filled by hand in this class, and passed
	 * as sender to assignData and makeData. It must hold at least three entries before any assign,
	 * delete or transfer method runs, or the copy throws.
	 */
	protected int[] TPG_UID;
	/**
	 * Password handed unchanged to every switchIntoConfigurationMode_II and assignData call;
	 * nothing in this class changes it.
	 */
	protected String DoorPWD;

	/**
	 * UID passed with every device call and to openAndCloseZentrale; it is only forwarded here,
	 * never parsed.
	 */
	protected int[] NTZentraleUID;
	/**
	 * STV UIDs as "aa bb cc" hex text; index 0..3 belongs to the STV keys 0x04..0x07, as
	 * getStvAddress(String) shows. A null entry means no STV at that index, which
	 * getStvAddress(int) and getAvailableStvAddress check but getStvAddress(String) does not.
	 */
	protected String[] STV_UID_ALL;
	/**
	 * NT UIDs as hex text. getCmd4NtUid turns index i into slot command 128 + i, so indices 0..4
	 * give 128..132. Index 4 is also parsed by getDrUid as the address of the device the log calls
	 * "DR".
	 */
	protected String[] NT_UID_ALL;
	/**
	 * Running frame number, never reset in this class. Most steps increment it before sending, so
	 * each frame number is one higher than the last. isEnoughSpaceInSCMC20 is static and uses its
	 * own fixed number 1 instead.
	 */
	protected int frameCounter;

	/**
	 * Three "0" tokens given to makeData to build the clearing frames for NT SCMC positions in
	 * transfer_SCMC.
	 */
	private String[] NULL_UID = { "0", "0", "0" };

	/**
	 * Static scratch array shared by every caller. checkStvTable and the door 1 branch of
	 * checkTables5 rebuild it on each row, so that row r selects NTr_Table.
	 */
	private static Object[] NT_Tables = null;

	/**
	 * Static copies set by checkTables5_new: STV1..STV4 from STV_UID[0..3].
	 */
	static String STV1;
	static String STV2;
	static String STV3;
	static String STV4;
	/**
	 * NT0 takes NT_UID[4] and NT1..NT4 take NT_UID[0..3]. checkTables5 uses the same layout in its
	 * local variables of the same names.
	 */
	static String NT0;
	static String NT1;
	static String NT2;
	static String NT3;
	static String NT4;

	// --------------------------------------------------------------------------------------------------
	protected void assigneNt2Stv(KeyValuePair Door) {
		// Writes the NT assignments into every STV listed in Globals.MC.lstSTVs. Each STV is
		// opened, all five NT slots are cleared, each NT of lstNTZugeordnet is written back into
		// its slot, and the STV is closed. Because everything is cleared first, an NT no longer in
		// lstNTZugeordnet ends up with an empty slot, since nothing rewrites it.
		Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_CHANGE_STV, false, false, false);
		// Placeholder only; getStvAddress replaces it for each STV before it is used.
		int[] STV_Uid = new int[3];
		// Copies the STV keys (DCW addresses such as "0x04") out of lstSTVs. getStvAddress(String)
		// resolves only 0x04..0x07 and returns null for any other key.
		String[] STV_Dcw_Adr = new String[Globals.MC.lstSTVs.getItems().size()];
		for (int x = 0; x <= Globals.MC.lstSTVs.getItems().size() - 1; x++) {
			STV_Dcw_Adr[x] = Globals.MC.lstSTVs.getItems().get(x).getKey();
		}

		for (int a = 0; a <= STV_Dcw_Adr.length - 1; a++) {
			// Cancel is checked between STVs and between NT writes. It ends the method at once;
			// an STV already in configuration mode is closed first.
			if (Globals.MC.cancel) {
				return;
			}
			// Returns the STV_UID_ALL entry for this key with the byte order reversed. Example:
			// "0a 0b 0c" becomes {12, 11, 10}.
			STV_Uid = getStvAddress(STV_Dcw_Adr[a]);

			// Incremented before the switch so the configuration-mode frame gets its own number;
			// every slot frame and the close frame increment again first.
			frameCounter++;
			// The name comes from lstSTV_SCMC at the same index a as the key from lstSTVs. That
			// list must therefore have at least as many items as lstSTVs, in the same order, or
			// get(a) throws.
			String stvName = Globals.MC.lstSTV_SCMC.getItems().get(a).getValue();
			String stvDcwAdr = STV_Dcw_Adr[a].toString();
			int cmd = Globals.DCW_FIELD_PWD_STV;
			// Arguments are the password, the STV address, the frame number, the name and key for
			// the log, the password field command and the NTZentraleUID. A false result skips both
			// the slot writes and the close step for this STV; the loop continues with the next
			// STV.
			boolean InConfogurationMode = Globals.switchIntoConfigurationMode_II(this.DoorPWD, STV_Uid, frameCounter, stvName, stvDcwAdr, cmd, this.NTZentraleUID, true, true);

			// Alle Bestehenden löschen
			if (InConfogurationMode) {
				// Command 128 + i addresses NT slot i. The loop sends 128..132, the same range
				// getCmd4NtUid can return for the five NT_UID_ALL entries, so every slot that can
				// be written below is cleared first.
				int CMD = 128;
				for (int i = 0; i < 5; i++) {
					// Frame zusammenbauen
					int[] data = new int[7];
					data[0] = this.TPG_UID[0];
					data[1] = this.TPG_UID[1];
					data[2] = this.TPG_UID[2];
					// Label for the log and the assignData record only; the frame itself carries
					// zeros in data[4..6].
					String AssignDevice = "00 00 00";

					data[3] = CMD + i;
					data[4] = 0;
					data[5] = 0;
					data[6] = 0;

					frameCounter++;
					Globals.createStatusEntry(Globals.PROTOCOL_TXT_REMOVE + " " + Globals.NT + i, false, false, true);
					Globals.assignData(this.TPG_UID, this.DoorPWD, STV_Uid, this.NTZentraleUID, frameCounter, stvName, stvDcwAdr, AssignDevice, data, Door);
				}

				// Walks lstNTZugeordnet from its last item to its first. This only changes the
				// order of the frames, since each NT goes into the slot fixed by its position in
				// NT_UID_ALL, not by its list position.
				for (int x = Globals.MC.lstNTZugeordnet.getItems().size() - 1; x >= 0; x--) {
					if (Globals.MC.cancel) {
						break;
					}
					// The key is the NT UID as three hex tokens separated by single spaces. They
					// are sent in the order written, not reversed like the device addresses.
					// Example: key "12 34 56" gives data[4..6] = 18, 52, 86.
					String[] ntAddress = Globals.MC.lstNTZugeordnet.getItems().get(x).getKey().split(" ");
					String AssignDevice = Globals.MC.lstNTZugeordnet.getItems().get(x).getValue();

					// Frame zusammenbauen
					int[] data = new int[7];
					data[0] = this.TPG_UID[0];
					data[1] = this.TPG_UID[1];
					data[2] = this.TPG_UID[2];

					String ntUid = Globals.MC.lstNTZugeordnet.getItems().get(x).getKey();
					// The key must equal an NT_UID_ALL entry exactly, including case and spacing.
					// If it does not, the result is 0, no frame is sent, and that NT's slot keeps
					// the zeros written above.
					CMD = getCmd4NtUid(ntUid, this.NT_UID_ALL);
					if (CMD != 0) {
						data[3] = CMD;
						data[4] = Integer.parseInt(ntAddress[0], 16);
						data[5] = Integer.parseInt(ntAddress[1], 16);
						data[6] = Integer.parseInt(ntAddress[2], 16);

						frameCounter++;
						Globals.createStatusEntry(Globals.PROTOCOL_TXT_ADD + " " + AssignDevice, false, false, true);
						Globals.assignData(this.TPG_UID, this.DoorPWD, STV_Uid, this.NTZentraleUID, frameCounter, stvName, stvDcwAdr, AssignDevice, data, Door);
					}
				}
			}
			// ----------------------------------------------------------------------------------------------
			if (InConfogurationMode) {
				// Runs only after a successful switch, and also after a cancel break out of the NT
				// loop, so an opened STV is always followed by a close frame.
				frameCounter++;
				Globals.closeConfigurationMode(STV_Uid, frameCounter, stvName, stvDcwAdr, this.NTZentraleUID);
			}
		}

	}

	// --------------------------------------------------------------------------------------------------
	private int[] getDrUid() {
		// Parses NT_UID_ALL[4] into a reversed address, the same way getNtDcwUidAssigned parses
		// list keys. Example: "12 34 56" gives {86, 52, 18}. A null entry makes split throw, and
		// fewer than three tokens make the index access throw.
		int[] NT_Address = new int[3];
		String[] NT = this.NT_UID_ALL[4].split(" ");
		NT_Address[0] = Integer.parseInt(NT[2], 16);
		NT_Address[1] = Integer.parseInt(NT[1], 16);
		NT_Address[2] = Integer.parseInt(NT[0], 16);
		return NT_Address;
	}

	// --------------------------------------------------------------------------------------------------
	protected void deleteStvInNT(KeyValuePair Door) {
		// Clears all four STV slots (commands 146..149) in every NT of lstNTVerfuegbar, walking
		// the list from its last item. Devices whose name contains "DR" are skipped. Cancel is
		// checked only between NTs, so once an NT is opened, all four clearing frames and the
		// close frame are sent for it.
		int[] NT_Address = null;
		String[] NT_Dcw_Adr = new String[Globals.MC.lstSTVs.getItems().size()];
		for (int x = 0; x <= Globals.MC.lstSTVs.getItems().size() - 1; x++) {
			NT_Dcw_Adr[x] = Globals.MC.lstSTVs.getItems().get(x).getKey();
		}

		for (int x = Globals.MC.lstNTVerfuegbar.getItems().size() - 1; x >= 0; x--) {
			if (Globals.MC.cancel) {
				return;
			}
			// Reversed parse of the list key at this index. Example: "12 34 56" becomes {86, 52,
			// 18}.
			NT_Address = getNtDcwUidAvailable(x);

			String NTName = Globals.MC.lstNTVerfuegbar.getItems().get(x).getValue();
			// DCW address of this NT as text, passed on to the device calls for the log and the
			// record.
			String NT_DCW = Globals.MC.lstNTVerfuegbar.getItems().get(x).getDcwAdr_Str();
			int cmd = Globals.DCW_FIELD_PWD_NT;
			// ----------------------------------------------------------------------------------------------
			// Enigeschaltet
			if (!NTName.contains("DR")) {
				boolean InConfogurationMode = Globals.switchIntoConfigurationMode_II(this.DoorPWD, NT_Address, this.frameCounter, NTName, NT_DCW, cmd, this.NTZentraleUID, true, true);
				if (InConfogurationMode) {
					for (int i = 0; i < 4; i++) {
						// Frame zusammenbauen
						int[] data = new int[7];
						data[0] = this.TPG_UID[0];
						data[1] = this.TPG_UID[1];
						data[2] = this.TPG_UID[2];
						// getCmd4Stv(i) yields 146 + i, so i = 0..3 covers slots 146..149 and
						// never reaches its error branch.
						data[3] = getCmd4Stv(i);
						data[4] = 0;
						data[5] = 0;
						data[6] = 0;

						this.frameCounter++;
						// Label for the log and record only; the frame clears the slot with zeros
						// in data[4..6].
						String AssignDevice = " 00 00 00";
						Globals.createStatusEntry(Globals.PROTOCOL_TXT_REMOVE + " " + Globals.STV + i, false, false, true);
						Globals.assignData(this.TPG_UID, this.DoorPWD, NT_Address, this.NTZentraleUID, this.frameCounter, NTName, NT_DCW, AssignDevice, data, Door);
					}
				}
				// ----------------------------------------------------------------------------------------------
				if (InConfogurationMode) {
					// Closed only if the switch succeeded, with a freshly incremented frame
					// number.
					this.frameCounter++;
					Globals.closeConfigurationMode(NT_Address, this.frameCounter, NTName, NT_DCW, this.NTZentraleUID);
				}
			}
		}
	}

	// --------------------------------------------------------------------------------------------------
	protected void assigneStv2Nt(KeyValuePair Door) {
		// For each assigned NT except "DR", writes the four STV UIDs into commands 146..149. An
		// STV with a null UID or not found in lstSTVs is written as 00 00 00 through
		// getAvailableStvAddress, so its slot is cleared in the same pass.
		int[] STV_Uid = new int[3];
		Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_CHANGE_NT, false, false, false);

		// Neue Türen zuordnen
		int[] NT_Address = null;
		// Walks lstNTZugeordnet from the last item. Cancel here ends the method before the next NT
		// is opened, so no NT is left open by this check.
		for (int x = Globals.MC.lstNTZugeordnet.getItems().size() - 1; x >= 0; x--) {
			if (Globals.MC.cancel) {
				return;
			}

			// Reversed parse of the key at index x of lstNTZugeordnet.
			NT_Address = getNtDcwUidAssigned(x);

			String NTName = Globals.MC.lstNTZugeordnet.getItems().get(x).getValue();
			String dcwAdrNT = Globals.MC.lstNTZugeordnet.getItems().get(x).getDcwAdr_Str();
			int cmd = Globals.DCW_FIELD_PWD_NT;

			// NT muss eingeschaltet sein
			if (!NTName.contains("DR")) {
				// A false result leaves this NT without any slot frame and without a close frame;
				// the loop goes on with the next NT.
				boolean InConfogurationMode = Globals.switchIntoConfigurationMode_II(this.DoorPWD, NT_Address, this.frameCounter, NTName, dcwAdrNT, cmd, this.NTZentraleUID, true, true);
				if (InConfogurationMode) {
					for (int i = 0; i < 4; i++) {
						// Cancel stops the remaining slot writes for this NT but still falls
						// through to the close step below.
						if (Globals.MC.cancel) {
							break;
						}
						// Gives {0,0,0} unless STV_UID_ALL[i] is set and isStAvailable(i) finds it
						// in lstSTVs. A missing STV is therefore written as a cleared slot rather
						// than skipped.
						STV_Uid = getAvailableStvAddress(i);

						String AssignDevice = Globals.formatR_uid(STV_Uid);
						// Parameter für Frame zusammenbauen
						int[] data = new int[7];
						data[0] = this.TPG_UID[0];
						data[1] = this.TPG_UID[1];
						data[2] = this.TPG_UID[2];
						data[3] = getCmd4Stv(i);
						// Indices 2, 1, 0 undo the reversal done by getAvailableStvAddress, so the
						// bytes go out in the order of the STV_UID_ALL text. Example: "0a 0b 0c"
						// gives data[4..6] = 10, 11, 12.
						data[4] = STV_Uid[2];
						data[5] = STV_Uid[1];
						data[6] = STV_Uid[0];
						this.frameCounter++;
						Globals.createStatusEntry(Globals.PROTOCOL_TXT_ADD + " " + Globals.STV + (i + 1) + " UID:" + AssignDevice, false, false, true);
						Globals.assignData(this.TPG_UID, this.DoorPWD, NT_Address, this.NTZentraleUID, this.frameCounter, NTName, dcwAdrNT, AssignDevice, data, Door);
						// Globals.Error is read after every write. Once it is set, the remaining
						// slots of this NT are skipped, but the NT is still closed and later NTs
						// are still processed. The flag is not cleared here, so a value set by an
						// earlier step also stops each NT after its first slot.
						if (Globals.Error) {
							break;
						}
					}
				}
				// ----------------------------------------------------------------------------------------------
				if (InConfogurationMode) {
					this.frameCounter++;
					Globals.closeConfigurationMode(NT_Address, this.frameCounter, NTName, dcwAdrNT, this.NTZentraleUID);
				}
			}
		}
	}

	// --------------------------------------------------------------------------------------------------
	protected void deleteStvInNtDr(KeyValuePair Door) {
		// Clears STV slots in the "DR" device, addressed through NT_UID_ALL[4], but only while
		// lstNTZugeordnet is empty. Its condition is the complement of the one in assigneStv2DrNt.
		// Only the slots whose STV passes isStAvailable receive a clearing frame; the others are
		// not touched.
		int[] NT_Address = null;

		// ***************************************************************************
		// Stati im NT löschen *******************************************************
		// ***************************************************************************
		if (Globals.MC.lstNTZugeordnet.getItems().size() == 0) {
			// The only cancel check in this method; once past it, every clearing frame and the
			// close frame are sent.
			if (Globals.MC.cancel) {
				return;
			}
			NT_Address = getDrUid();

			String NTName = "DR";
			// The DCW text for the log and record comes from the door here, while assigneStv2DrNt
			// passes the fixed text "0x01".
			String NT_DCW = Door.getDcwAdr_Str();
			int cmd = Globals.DCW_FIELD_PWD_NT;
			boolean InConfogurationMode = Globals.switchIntoConfigurationMode_II(this.DoorPWD, NT_Address, this.frameCounter, NTName, NT_DCW, cmd, this.NTZentraleUID, true, true);

			if (InConfogurationMode) {
				for (int i = 0; i < 4; i++) {
					// True only when STV_UID_ALL[i], with a space put in front, matches the UID
					// text of some lstSTVs item, ignoring case. The log numbers the slot as i + 1.
					if (isStAvailable(i)) {
						// Frame zusammenbauen
						int[] data = new int[7];
						data[0] = this.TPG_UID[0];
						data[1] = this.TPG_UID[1];
						data[2] = this.TPG_UID[2];
						data[3] = getCmd4Stv(i);
						data[4] = 0;
						data[5] = 0;
						data[6] = 0;

						this.frameCounter++;
						String AssignDevice = " 00 00 00";
						Globals.createStatusEntry(Globals.PROTOCOL_TXT_REMOVE + " " + Globals.STV + (i + 1), false, false, true);
						Globals.assignData(this.TPG_UID, this.DoorPWD, NT_Address, this.NTZentraleUID, this.frameCounter, NTName, NT_DCW, AssignDevice, data, Door);
					}
				}
			}
			// ----------------------------------------------------------------------------------------------
			if (InConfogurationMode) {
				this.frameCounter++;
				Globals.closeConfigurationMode(NT_Address, this.frameCounter, NTName, NT_DCW, this.NTZentraleUID);
			}
		}
	}

	// --------------------------------------------------------------------------------------------------
	protected void assigneStv2DrNt(KeyValuePair Door) {
		// Writes the UIDs of the available STVs into the "DR" device, addressed through
		// NT_UID_ALL[4], when lstNTZugeordnet has at least one item. A slot whose STV is
		// unavailable gets no frame, so this method leaves its contents as they were. Clearing
		// those slots is done by deleteStvInNtDr under the opposite list condition.
		int[] STV_Uid = new int[3];
		int[] NT_Address = new int[3];

		// ***************************************************************************
		// Neue Stati im DR zuordnen *************************************************
		// ***************************************************************************
		if (Globals.MC.lstNTZugeordnet.getItems().size() >= 1) {
			if (Globals.MC.cancel) {
				return;
			}
			NT_Address = getDrUid();
			String NTName = "DR";
			// Fixed DCW text passed to the device calls for the log and record.
			String dcwAdrNT = "0x01";
			int cmd = Globals.DCW_FIELD_PWD_NT;

			// NT muss eingeschaltet sein
			boolean InConfogurationMode = Globals.switchIntoConfigurationMode_II(this.DoorPWD, NT_Address, this.frameCounter, NTName, dcwAdrNT, cmd, this.NTZentraleUID, true, true);

			if (InConfogurationMode) {
				for (int i = 0; i < 4; i++) {
					if (Globals.MC.cancel) {
						break;
					}
					STV_Uid = getAvailableStvAddress(i);

					// getAvailableStvAddress returns zeros, never null, so an unavailable STV is
					// recognised by isNull.
					if (!isNull(STV_Uid)) {
						String AssignDevice = Globals.formatR_uid(STV_Uid);
						// Parameter für Frame zusammenbauen
						int[] data = new int[7];
						data[0] = this.TPG_UID[0];
						data[1] = this.TPG_UID[1];
						data[2] = this.TPG_UID[2];
						// The slot command stays tied to the STV index i even when earlier STVs
						// were skipped. Example: with only STV 3 available, a single frame with
						// command 148 is sent.
						data[3] = getCmd4Stv(i);
						// Reversed back into the order of the STV_UID_ALL text, as in
						// assigneStv2Nt.
						data[4] = STV_Uid[2];
						data[5] = STV_Uid[1];
						data[6] = STV_Uid[0];
						this.frameCounter++;
						Globals.createStatusEntry(Globals.PROTOCOL_TXT_ADD + " " + Globals.STV + (i + 1) + " UID:" + AssignDevice, false, false, true);
						Globals.assignData(this.TPG_UID, this.DoorPWD, NT_Address, this.NTZentraleUID, this.frameCounter, NTName, dcwAdrNT, AssignDevice, data, Door);
						// Same stop rule as in assigneStv2Nt: once Globals.Error is set, the
						// remaining slots are skipped, and the close step below still runs.
						if (Globals.Error) {
							break;
						}
					}
				}
			}

			// ----------------------------------------------------------------------------------------------
			if (InConfogurationMode) {
				this.frameCounter++;
				Globals.closeConfigurationMode(NT_Address, this.frameCounter, NTName, dcwAdrNT, this.NTZentraleUID);
			}
		}
	}

	// --------------------------------------------------------------------------------------------------
	private boolean isNull(int[] uid) {
		// True when every element is 0, including for an empty array. Example: {0,0,1} gives
		// false. The loop does not stop at the first nonzero element, which does not change the
		// result.
		boolean ret = true;
		for (int i = 0; i < uid.length; i++) {
			if (uid[i] != 0) {
				ret = false;
			}
		}
		return ret;
	}

	// --------------------------------------------------------------------------------------------------
	public static int[] makeUid4Right(String rightUidString) {
		// Static parse of "aa bb cc" into {cc, bb, aa} from hex, in the same order as getDrUid.
		// Example: "0A 00 FF" gives {255, 0, 10}. Hex digits may be upper or lower case, and
		// tokens after the third are ignored. A leading space yields an empty first token, which
		// makes parseInt throw NumberFormatException.
		int[] adr = new int[3];
		String[] NT = rightUidString.split(" ");
		adr[0] = Integer.parseInt(NT[2], 16);
		adr[1] = Integer.parseInt(NT[1], 16);
		adr[2] = Integer.parseInt(NT[0], 16);
		return adr;
	}

	// --------------------------------------------------------------------------------------------------
	private int[] getLeftUid(String leftUidString) {
		// Same parse but keeps the written order. Example: "0A 00 FF" gives {10, 0, 255}.
		// transfer_SCMC uses it for the SCMC address passed to isEnoughSpaceInSCMC20.
		int[] NT_Address = new int[3];
		String[] NT = leftUidString.split(" ");
		NT_Address[0] = Integer.parseInt(NT[0], 16);
		NT_Address[1] = Integer.parseInt(NT[1], 16);
		NT_Address[2] = Integer.parseInt(NT[2], 16);
		return NT_Address;
	}

	// --------------------------------------------------------------------------------------------------
	protected static String ConToString(String t) {
		// Maps null to the empty string so the equals comparisons in checkTables1..3 cannot throw
		// on null. A consequence is that two nulls compare equal as "" and "".
		if (t == null) {
			return "";
		} else {
			return t;
		}

	}

	// --------------------------------------------------------------------------------------------------
	protected int[] getNtDcwUidAssigned(int index) {
		// Reversed hex parse of the key at index in lstNTZugeordnet. An index outside the list
		// makes get throw. Example: "01 02 03" gives {3, 2, 1}.
		int[] NT_UidAdr = new int[3];
		String[] NT = Globals.MC.lstNTZugeordnet.getItems().get(index).getKey().split(" ");
		NT_UidAdr[0] = Integer.parseInt(NT[2], 16);
		NT_UidAdr[1] = Integer.parseInt(NT[1], 16);
		NT_UidAdr[2] = Integer.parseInt(NT[0], 16);
		return NT_UidAdr;
	}

	// --------------------------------------------------------------------------------------------------
	protected int[] getNtDcwUidAvailable(int index) {
		// Same reversed parse for the key at index in lstNTVerfuegbar.
		int[] NT_UidAdr = new int[3];
		String[] NT = Globals.MC.lstNTVerfuegbar.getItems().get(index).getKey().split(" ");
		NT_UidAdr[0] = Integer.parseInt(NT[2], 16);
		NT_UidAdr[1] = Integer.parseInt(NT[1], 16);
		NT_UidAdr[2] = Integer.parseInt(NT[0], 16);
		return NT_UidAdr;
	}

	// --------------------------------------------------------------------------------------------------
	protected int getCmd4StvKey(String STV_Key) {
		// Maps the STV keys 0x04..0x07 to slot commands 146..149. Any other text, including a
		// different case such as "0X04", gives 0. For a valid key the result equals getCmd4Stv(key
		// - 4).
		int CMD = 0;
		// CMD zum löschen oder hinzufügen wählen
		if (STV_Key.equals("0x04")) {
			CMD = 146;
		} else if (STV_Key.equals("0x05")) {
			CMD = 147;
		} else if (STV_Key.equals("0x06")) {
			CMD = 148;
		} else if (STV_Key.equals("0x07")) {
			CMD = 149;
		}

		return CMD;
	}

	// --------------------------------------------------------------------------------------------------
	protected int getCmd4Stv(int index) {
		// Returns 146 + index. Indices 0..3 give 146..149. Any other index is logged as an error
		// but still returned, e.g. index 4 returns 150 and index -1 returns 145.
		int cmd = 0;

		cmd = 146 + index;
		if (cmd < 146 || cmd > 149) {
			Globals.createStatusEntry("ERROR: CMD = " + cmd, false, false, false);
		}
		return cmd;
	}

	// --------------------------------------------------------------------------------------------------
	protected int[] getStvAddress(int index) {
		// Null when STV_UID_ALL[index] is null, otherwise the reversed hex parse, so callers must
		// test for null. An index outside the array throws.
		int[] ret = null;
		if (this.STV_UID_ALL[index] != null) {
			ret = new int[3];
			String[] uid = this.STV_UID_ALL[index].split(" ");
			ret[0] = Integer.parseInt(uid[2], 16);
			ret[1] = Integer.parseInt(uid[1], 16);
			ret[2] = Integer.parseInt(uid[0], 16);
		}
		return ret;
	}

	// --------------------------------------------------------------------------------------------------
	protected int[] getStvAddress(String Adresse) {
		// Maps key 0x04..0x07 to STV_UID_ALL[0..3] and returns its reversed parse; any other key
		// returns null. Unlike the int overload, a null entry for a valid key makes split throw
		// instead of returning null.
		int[] ret = null;

		if (Adresse.equals("0x04")) {
			ret = new int[3];
			String[] uid = this.STV_UID_ALL[0].split(" ");
			ret[0] = Integer.parseInt(uid[2], 16);
			ret[1] = Integer.parseInt(uid[1], 16);
			ret[2] = Integer.parseInt(uid[0], 16);
		} else if (Adresse.equals("0x05")) {
			ret = new int[3];
			String[] uid = this.STV_UID_ALL[1].split(" ");
			ret[0] = Integer.parseInt(uid[2], 16);
			ret[1] = Integer.parseInt(uid[1], 16);
			ret[2] = Integer.parseInt(uid[0], 16);
		} else if (Adresse.equals("0x06")) {
			ret = new int[3];
			String[] uid = this.STV_UID_ALL[2].split(" ");
			ret[0] = Integer.parseInt(uid[2], 16);
			ret[1] = Integer.parseInt(uid[1], 16);
			ret[2] = Integer.parseInt(uid[0], 16);
		} else if (Adresse.equals("0x07")) {
			ret = new int[3];
			String[] uid = this.STV_UID_ALL[3].split(" ");
			ret[0] = Integer.parseInt(uid[2], 16);
			ret[1] = Integer.parseInt(uid[1], 16);
			ret[2] = Integer.parseInt(uid[0], 16);
		}
		return ret;
	}

	// --------------------------------------------------------------------------------------------------
	protected String[] getStvAddressStr(String Adresse) {
		// Same key mapping as getStvAddress(String), but keeps the hex tokens as text in reversed
		// order. Example: "0a 0b 0c" gives {"0c", "0b", "0a"}. The "00" defaults are always
		// overwritten; only the null return marks an unknown key.
		String[] ret = null;
		if (Adresse.equals("0x04")) {
			ret = new String[] { "00", "00", "00" };
			String[] uid = this.STV_UID_ALL[0].split(" ");
			ret[0] = uid[2];
			ret[1] = uid[1];
			ret[2] = uid[0];
		} else if (Adresse.equals("0x05")) {
			ret = new String[] { "00", "00", "00" };
			String[] uid = this.STV_UID_ALL[1].split(" ");
			ret[0] = uid[2];
			ret[1] = uid[1];
			ret[2] = uid[0];
		} else if (Adresse.equals("0x06")) {
			ret = new String[] { "00", "00", "00" };
			String[] uid = this.STV_UID_ALL[2].split(" ");
			ret[0] = uid[2];
			ret[1] = uid[1];
			ret[2] = uid[0];
		} else if (Adresse.equals("0x07")) {
			ret = new String[] { "00", "00", "00" };
			String[] uid = this.STV_UID_ALL[3].split(" ");
			ret[0] = uid[2];
			ret[1] = uid[1];
			ret[2] = uid[0];
		}
		return ret;
	}

	// --------------------------------------------------------------------------------------------------
	protected int[] getAvailableStvAddress(int index) {
		// Always returns a fresh three-element array. It stays {0,0,0} when the entry is null or
		// not found by isStAvailable, so callers get zeros, never null. assigneStv2Nt writes those
		// zeros as a cleared slot, and assigneStv2DrNt skips them through isNull.
		int[] ret = new int[3];
		if (this.STV_UID_ALL[index] != null) {
			if (isStAvailable(index)) {
				String[] uid = this.STV_UID_ALL[index].split(" ");
				ret[0] = Integer.parseInt(uid[2], 16);
				ret[1] = Integer.parseInt(uid[1], 16);
				ret[2] = Integer.parseInt(uid[0], 16);
			}
		}
		return ret;
	}

	// --------------------------------------------------------------------------------------------------
	protected boolean isStAvailable(int index) {
		// Starts false and becomes true if any lstSTVs item matches; the loop keeps going after a
		// match, which does not change the result.
		boolean ret = false;
		String stvUid = this.STV_UID_ALL[index];

		// Prüfen, ob der STV bereits den NT zugewiesen ist
		for (int i = 0; i < Globals.MC.lstSTVs.getItems().size(); i++) {
			String uid = Globals.MC.lstSTVs.getItems().get(i).getUid().getDcwAdrUidString();
			// The space is put in front of the STV_UID_ALL entry, so the item text must itself
			// start with one space. Example: entry "0a 0b 0c" matches item text " 0A 0B 0C". A
			// null entry is turned into the text " null" by the concatenation.
			if (uid.equalsIgnoreCase(" " + stvUid)) {
				ret = true;
			}
		}
		return ret;
	}

	// ------------------------------------------------------------------------------------------------
	protected int getCmd4NtUid(String ntUid, String[] NT_UID) {
		// Returns 128 plus the index of ntUid in NT_UID, skipping null entries. If the value
		// occurs more than once, the last index wins because the loop does not stop. Example:
		// NT_UID = {A, B, C, null, E} with ntUid C gives 130; a value not present gives 0, which
		// callers treat as no slot.
		int CMD = 0;
		for (int i = 0; i < NT_UID.length; i++) {
			if ((NT_UID[i] != null) && (ntUid.equals(NT_UID[i]))) {
				CMD = 128 + i;
			}
		}
		return CMD;
	}

	// --------------------------------------------------------------------------------------------------
	public static boolean checkTables1(String[] STV_UID, String[] NT_UID, int dorNumber) {
		// Cross-checks the tables read back for one door number. The STV table is checked against
		// NT_UID and the NT table against STV_UID. dorNumber 1..4 selects STV1..STV4_Table and
		// NT1..NT4_Table; dorNumber 5 reaches only NT0_Table, because no STV branch handles i ==
		// 4. The first mismatch prints a line and returns false.
		int i = dorNumber - 1;
		// STV
		if (STV_UID[i] != null) {
			// Row 0 of an STV table is compared with NT_UID[4], and rows 1..4 with NT_UID[0..3].
			// Example: STV1_Table[2] = "12 34 56" passes only if NT_UID[1] is "12 34 56". Entries
			// equal to "00 00 00" are skipped.
			for (int s = 0; s <= 4; s++) {
				if (i == 0) {
					if (s == 0) {
						// A null table entry becomes "" and is not skipped. It then passes only if
						// the expected UID is null or empty as well.
						if (!(ConToString(Globals.STV1_Table[s]).equals("00 00 00"))) {
							if (!(ConToString(Globals.STV1_Table[0]).equals(ConToString(NT_UID[4])))) {
								System.out.println("Error: CheckTables1() / STV1_Table[0] != NT_UID[4]");
								return false;
							}
						}
					} else {
						if (!(ConToString(Globals.STV1_Table[s]).equals("00 00 00"))) {
							if (!(ConToString(Globals.STV1_Table[s]).equals(ConToString(NT_UID[s - 1])))) {
								System.out.println(String.format("Error: CheckTables1() / STV1_Table[%d] != NT_UID[%d]", s, s - 1));
								return false;
							}
						}
					}
				} else if (i == 1) {
					if (s == 0) {
						if (!(ConToString(Globals.STV2_Table[s]).equals("00 00 00"))) {
							if (!(ConToString(Globals.STV2_Table[0]).equals(ConToString(NT_UID[4])))) {
								System.out.println("Error: CheckTables1() / STV2_Table[0] != NT_UID[4]");
								return false;
							}
						}
					} else {
						if (!(ConToString(Globals.STV2_Table[s]).equals("00 00 00"))) {
							if (!(ConToString(Globals.STV2_Table[s]).equals(ConToString(NT_UID[s - 1])))) {
								System.out.println(String.format("Error: CheckTables1() / STV2_Table[%d] != NT_UID[%d]", s, s - 1));
								return false;
							}
						}
					}
				} else if (i == 2) {
					if (s == 0) {
						if (!(ConToString(Globals.STV3_Table[s]).equals("00 00 00"))) {
							if (!(ConToString(Globals.STV3_Table[0]).equals(ConToString(NT_UID[4])))) {
								System.out.println("Error: CheckTables1() / STV3_Table[0] != NT_UID[4]");
								return false;
							}
						}
					} else {
						if (!(ConToString(Globals.STV3_Table[s]).equals("00 00 00"))) {
							if (!(ConToString(Globals.STV3_Table[s]).equals(ConToString(NT_UID[s - 1])))) {
								System.out.println(String.format("Error: CheckTables1() / STV1_Table[%d] != NT_UID[%d]", s, s - 1));
								return false;
							}
						}
					}
				} else if (i == 3) {
					if (s == 0) {
						if (!(ConToString(Globals.STV4_Table[s]).equals("00 00 00"))) {
							if (!(ConToString(Globals.STV4_Table[0]).equals(ConToString(NT_UID[4])))) {
								System.out.println("Error: CheckTables1() / STV2_Table[0] != NT_UID[4]");
								return false;
							}
						}
					} else {
						if (!(ConToString(Globals.STV4_Table[s]).equals("00 00 00"))) {
							if (!(ConToString(Globals.STV4_Table[s]).equals(ConToString(NT_UID[s - 1])))) {
								System.out.println(String.format("Error: CheckTables1() / STV1_Table[%d] != NT_UID[%d]", s, s - 1));
								return false;
							}
						}
					}
				}
			}
		}

		// NT
		if (NT_UID[i] != null) {
			// Rows 1..4 of the NT table are compared with STV_UID[0..3]; row 0 of the NT table is
			// not checked by this method.
			for (int s = 1; s <= 4; s++) {
				if (i == 0) {
					if (!(ConToString(Globals.NT1_Table[s]).equals("00 00 00"))) {
						if (!(ConToString(Globals.NT1_Table[s]).equals(ConToString(STV_UID[s - 1])))) {
							System.out.println(String.format("Error: CheckTables1() / NT1_Table[%d] != STV_UID[%d]", s, s - 1));
							return false;
						}
					}
				} else if (i == 1) {
					if (!(ConToString(Globals.NT2_Table[s]).equals("00 00 00"))) {
						if (!(ConToString(Globals.NT2_Table[s]).equals(ConToString(STV_UID[s - 1])))) {
							System.out.println(String.format("Error: CheckTables1() / NT2_Table[%d] != STV_UID[%d]", s, s - 1));
							return false;
						}
					}
				} else if (i == 2) {
					if (!(ConToString(Globals.NT3_Table[s]).equals("00 00 00"))) {
						if (!(ConToString(Globals.NT3_Table[s]).equals(ConToString(STV_UID[s - 1])))) {
							System.out.println(String.format("Error: CheckTables1() / NT3_Table[%d] != STV_UID[%d]", s, s - 1));
							return false;
						}
					}
				} else if (i == 3) {
					if (!(ConToString(Globals.NT4_Table[s]).equals("00 00 00"))) {
						if (!(ConToString(Globals.NT4_Table[s]).equals(ConToString(STV_UID[s - 1])))) {
							System.out.println(String.format("Error: CheckTables1() / NT4_Table[%d] != STV_UID[%d]", s, s - 1));
							return false;
						}
					}
				} else if (i == 4) {
					// dorNumber 5 maps to NT0_Table, the table whose counterpart in the STV tables
					// is row 0.
					if (!(ConToString(Globals.NT0_Table[s]).equals("00 00 00"))) {
						if (!(ConToString(Globals.NT0_Table[s]).equals(ConToString(STV_UID[s - 1]).toString()))) {
							System.out.println(String.format("Error: CheckTables1() / NT1_Table[%d] != STV_UID[%d]", s, s - 1));
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	// --------------------------------------------------------------------------------------------------
	public static boolean checkTables2(String[] STV_A, String[] STV_B) {
		// True unless some index 0..4 holds different non-null strings in both arrays; a null on
		// either side skips that index. Example: {"a", null, …} against {"b", "c", …} is false
		// because of index 0 alone. Both arrays need at least five entries or the loop throws.
		boolean ret = true;
		for (int i = 0; i < 5; i++) {
			if ((STV_A[i] != null) && (STV_B[i] != null)) {
				if (!ConToString(STV_A[i]).equals(ConToString(STV_B[i]))) {
					ret = false;
				}
			}
		}
		return ret;
	}

	// --------------------------------------------------------------------------------------------------
	public static boolean checkTables3(String[] NT_A, String[] NT_B) {
		// Same comparison as checkTables2 but starting at index 1, so a difference at index 0 is
		// ignored.
		boolean ret = true;
		for (int i = 1; i < 5; i++) {
			if ((NT_A[i] != null) && (NT_B[i] != null)) {
				if (!ConToString(NT_A[i]).equals(ConToString(NT_B[i]))) {
					ret = false;
				}
			}
		}
		return ret;
	}

	// --------------------------------------------------------------------------------------------------
	public static boolean checkTables5_new(int Door, String[] STV_UID, String[] NT_UID) {
		// Stores the given UIDs in the static fields, then for door 1 only runs checkStvTable once
		// per STV index; any other door number returns false. The &= chain evaluates all four
		// calls even after one returns false.
		STV1 = STV_UID[0];
		STV2 = STV_UID[1];
		STV3 = STV_UID[2];
		STV4 = STV_UID[3];
		NT0 = NT_UID[4];
		NT1 = NT_UID[0];
		NT2 = NT_UID[1];
		NT3 = NT_UID[2];
		NT4 = NT_UID[3];

		boolean ret = false;

		if (Door == 1) {
			// Each call's result is decided by the STV1_Table rows; uid and ntIndex matter only
			// where a row is filled.
			ret = checkStvTable(STV1, 1);
			ret &= checkStvTable(STV2, 2);
			ret &= checkStvTable(STV3, 3);
			ret &= checkStvTable(STV4, 4);
		}

		return ret;
	}

	// --------------------------------------------------------------------------------------------------
	private static boolean checkStvTable(String uid, int ntIndex) {
		// For each row 0..4 only STV1_Table[row] picks the case, and rows where it is null are
		// skipped. If cleared ("00 00 00"), every STV table must be null or cleared at that row,
		// and column 1 of NTrow_Table must be too. If filled, every STV table at that row must
		// equal the label Globals.NT + row, and column ntIndex of NTrow_Table must equal uid. Null
		// entries pass every test, and the first failure returns false.
		boolean ret = true;

		for (int STVRow = 0; STVRow <= 4; STVRow++) {

			// Rebuilt on every row into the shared static NT_Tables so that rows 0..4 select
			// NT0..NT4_Table.
			NT_Tables = new Object[] { Globals.NT0_Table, Globals.NT1_Table, Globals.NT2_Table, Globals.NT3_Table, Globals.NT4_Table };
			String[] NTTable = (String[]) NT_Tables[STVRow];
			// A label built from Globals.NT and the row number, not a UID; the filled case
			// compares the STV table entries with this text.
			String NT = Globals.NT + STVRow;

			if (Globals.STV1_Table[STVRow] != null) {
				if (Globals.STV1_Table[STVRow].equals("00 00 00")) {
					// NT soll NICHT vorhanden sein
					if (Globals.STV1_Table[STVRow] != null && !Globals.STV1_Table[STVRow].equals("00 00 00")) {
						ret = false;
						return ret;
					}
					if (Globals.STV2_Table[STVRow] != null && !Globals.STV2_Table[STVRow].equals("00 00 00")) {
						ret = false;
						return ret;
					}
					if (Globals.STV3_Table[STVRow] != null && !Globals.STV3_Table[STVRow].equals("00 00 00")) {
						ret = false;
						return ret;
					}
					if (Globals.STV4_Table[STVRow] != null && !Globals.STV4_Table[STVRow].equals("00 00 00")) {
						ret = false;
						return ret;
					}
					// In the cleared case column 1 is inspected whatever ntIndex is; ntIndex is
					// used only in the filled case below.
					if (NTTable[1] != null && !NTTable[1].equals("00 00 00")) {
						ret = false;
						return ret;
					}
				} else {
					// NT muss vorhanden sein
					if (Globals.STV1_Table[STVRow] != null && !Globals.STV1_Table[STVRow].equals(NT)) {
						ret = false;
						return ret;
					}
					if (Globals.STV2_Table[STVRow] != null && !Globals.STV2_Table[STVRow].equals(NT)) {
						ret = false;
						return ret;
					}
					if (Globals.STV3_Table[STVRow] != null && !Globals.STV3_Table[STVRow].equals(NT)) {
						ret = false;
						return ret;
					}
					if (Globals.STV4_Table[STVRow] != null && !Globals.STV4_Table[STVRow].equals(NT)) {
						ret = false;
						return ret;
					}

					// Example: with ntIndex 3 and row 2, NT2_Table[3] must be null or equal to
					// uid.
					if (NTTable[ntIndex] != null && !NTTable[ntIndex].equals(uid)) {
						ret = false;
						return ret;
					}

				}
			}
		}
		return ret;
	}

	// --------------------------------------------------------------------------------------------------
	public static boolean checkTables5(int Door, String[] STV_UID, String[] NT_UID) {
		// Checks that the STV and NT assignment tables agree with each other and with the given
		// UIDs, for the grouping of devices that belongs to the door number. The locals NT0 =
		// NT_UID[4] and NT1..NT4 = NT_UID[0..3] hide the static fields of the same names. Each
		// block walks one table's rows. A cleared row requires its partner tables to be cleared at
		// that row; a filled row requires them to hold the expected UID. Null entries always pass,
		// and a door number outside 1..4 returns true without any check.
		String STV1 = STV_UID[0];
		String STV2 = STV_UID[1];
		String STV3 = STV_UID[2];
		String STV4 = STV_UID[3];
		String NT0 = NT_UID[4];
		String NT1 = NT_UID[0];
		String NT2 = NT_UID[1];
		String NT3 = NT_UID[2];
		String NT4 = NT_UID[3];

		// ------------------------------------------------------------------------------------
		if (Door == 1) {

			// Door 1: all four STVs and all five NTs form a single group. For STV table k and row
			// r: if the entry is cleared, every STV table must be cleared at r and NTr_Table[k]
			// must be cleared. If it is filled, every STV table at r must equal the UID of NT r,
			// and NTr_Table[k] must equal STV_UID[k-1].
			for (int STVRow = 0; STVRow <= 4; STVRow++) {
				// Indexing NT_Tables by row makes the same selection that the later blocks make
				// with if-chains.
				NT_Tables = new Object[] { Globals.NT0_Table, Globals.NT1_Table, Globals.NT2_Table, Globals.NT3_Table, Globals.NT4_Table };
				String[] NTTable = (String[]) NT_Tables[STVRow];
				if (Globals.STV1_Table[STVRow] != null) {
					if (Globals.STV1_Table[STVRow].equals("00 00 00")) {
						// NT soll NICHT vorhanden sein
						if (Globals.STV1_Table[STVRow] != null && !Globals.STV1_Table[STVRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.STV2_Table[STVRow] != null && !Globals.STV2_Table[STVRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.STV3_Table[STVRow] != null && !Globals.STV3_Table[STVRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.STV4_Table[STVRow] != null && !Globals.STV4_Table[STVRow].equals("00 00 00")) {
							return false;
						}

						// Column 1 of the NT table is the one compared with STV1 in the filled
						// case below, so both cases look at the same column.
						if (NTTable[1] != null && !NTTable[1].equals("00 00 00")) {
							return false;
						}
					} else {
						// NT muss vorhanden sein
						String NT = "";
						if (STVRow == 0) {
							NT = NT0;
						} else if (STVRow == 1) {
							NT = NT1;
						} else if (STVRow == 2) {
							NT = NT2;
						} else if (STVRow == 3) {
							NT = NT3;
						} else if (STVRow == 4) {
							NT = NT4;
						}
						// Comparing with the expected UID: if that UID is null, equals(null) is
						// false, so any filled row fails.
						if (Globals.STV1_Table[STVRow] != null && !Globals.STV1_Table[STVRow].equals(NT)) {
							return false;
						}
						if (Globals.STV2_Table[STVRow] != null && !Globals.STV2_Table[STVRow].equals(NT)) {
							return false;
						}
						if (Globals.STV3_Table[STVRow] != null && !Globals.STV3_Table[STVRow].equals(NT)) {
							return false;
						}
						if (Globals.STV4_Table[STVRow] != null && !Globals.STV4_Table[STVRow].equals(NT)) {
							return false;
						}

						if (NTTable[1] != null && !NTTable[1].equals(STV1)) {
							return false;
						}
					}
				}
			}

			// ------------------------------------------------------------------------------------
			for (int STVRow = 0; STVRow <= 4; STVRow++) {
				// Same rules for STV2_Table, using column 2 of NTr_Table. Example: STV2_Table[3]
				// filled needs all STV tables at row 3 to equal NT_UID[2], and NT3_Table[2] to be
				// null or STV_UID[1].
				if (Globals.STV2_Table[STVRow] != null) {
					if (Globals.STV2_Table[STVRow].equals("00 00 00")) {
						// NT soll NICHT vorhanden sein
						if (Globals.STV1_Table[STVRow] != null && !Globals.STV1_Table[STVRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.STV2_Table[STVRow] != null && !Globals.STV2_Table[STVRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.STV3_Table[STVRow] != null && !Globals.STV3_Table[STVRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.STV4_Table[STVRow] != null && !Globals.STV4_Table[STVRow].equals("00 00 00")) {
							return false;
						}

						// Starts as a fresh all-null array. For door 1 every row 0..4 replaces it
						// with a real NT table, so the column check always looks at a device table
						// here.
						String[] NTTable = new String[5];
						if (STVRow == 0) {
							NTTable = Globals.NT0_Table;
						}
						if (STVRow == 1) {
							NTTable = Globals.NT1_Table;
						}
						if (STVRow == 2) {
							NTTable = Globals.NT2_Table;
						}
						if (STVRow == 3) {
							NTTable = Globals.NT3_Table;
						}
						if (STVRow == 4) {
							NTTable = Globals.NT4_Table;
						}

						if (NTTable[2] != null && !NTTable[2].equals("00 00 00")) {
							return false;
						}
					} else {
						// NT muss vorhanden sein
						String NT = "";
						if (STVRow == 0) {
							NT = NT0;
						}
						if (STVRow == 1) {
							NT = NT1;
						}
						if (STVRow == 2) {
							NT = NT2;
						}
						if (STVRow == 3) {
							NT = NT3;
						}
						if (STVRow == 4) {
							NT = NT4;
						}

						if (Globals.STV1_Table[STVRow] != null && !Globals.STV1_Table[STVRow].equals(NT)) {
							return false;
						}
						if (Globals.STV2_Table[STVRow] != null && !Globals.STV2_Table[STVRow].equals(NT)) {
							return false;
						}
						if (Globals.STV3_Table[STVRow] != null && !Globals.STV3_Table[STVRow].equals(NT)) {
							return false;
						}
						if (Globals.STV4_Table[STVRow] != null && !Globals.STV4_Table[STVRow].equals(NT)) {
							return false;
						}

						String[] NTTable = new String[5];
						if (STVRow == 0) {
							NTTable = Globals.NT0_Table;
						}
						if (STVRow == 1) {
							NTTable = Globals.NT1_Table;
						}
						if (STVRow == 2) {
							NTTable = Globals.NT2_Table;
						}
						if (STVRow == 3) {
							NTTable = Globals.NT3_Table;
						}
						if (STVRow == 4) {
							NTTable = Globals.NT4_Table;
						}

						if (NTTable[2] != null && !NTTable[2].equals(STV2)) {
							return false;
						}
					}
				}
			}

			// ------------------------------------------------------------------------------------
			for (int STVRow = 0; STVRow <= 4; STVRow++) {
				// Same rules for STV3_Table, using column 3 of NTr_Table.
				if (Globals.STV3_Table[STVRow] != null) {
					if (Globals.STV3_Table[STVRow].equals("00 00 00")) {
						// NT soll NICHT vorhanden sein
						if (Globals.STV1_Table[STVRow] != null && !Globals.STV1_Table[STVRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.STV2_Table[STVRow] != null && !Globals.STV2_Table[STVRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.STV3_Table[STVRow] != null && !Globals.STV3_Table[STVRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.STV4_Table[STVRow] != null && !Globals.STV4_Table[STVRow].equals("00 00 00")) {
							return false;
						}

						String[] NTTable = new String[5];
						if (STVRow == 0) {
							NTTable = Globals.NT0_Table;
						}
						if (STVRow == 1) {
							NTTable = Globals.NT1_Table;
						}
						if (STVRow == 2) {
							NTTable = Globals.NT2_Table;
						}
						if (STVRow == 3) {
							NTTable = Globals.NT3_Table;
						}
						if (STVRow == 4) {
							NTTable = Globals.NT4_Table;
						}

						if (NTTable[3] != null && !NTTable[3].equals("00 00 00")) {
							return false;
						}
					} else {
						// NT muss vorhanden sein
						String NT = "";
						if (STVRow == 0) {
							NT = NT0;
						}
						if (STVRow == 1) {
							NT = NT1;
						}
						if (STVRow == 2) {
							NT = NT2;
						}
						if (STVRow == 3) {
							NT = NT3;
						}
						if (STVRow == 4) {
							NT = NT4;
						}

						if (Globals.STV1_Table[STVRow] != null && !Globals.STV1_Table[STVRow].equals(NT)) {
							return false;
						}
						if (Globals.STV2_Table[STVRow] != null && !Globals.STV2_Table[STVRow].equals(NT)) {
							return false;
						}
						if (Globals.STV3_Table[STVRow] != null && !Globals.STV3_Table[STVRow].equals(NT)) {
							return false;
						}
						if (Globals.STV4_Table[STVRow] != null && !Globals.STV4_Table[STVRow].equals(NT)) {
							return false;
						}

						String[] NTTable = new String[5];
						if (STVRow == 0) {
							NTTable = Globals.NT0_Table;
						}
						if (STVRow == 1) {
							NTTable = Globals.NT1_Table;
						}
						if (STVRow == 2) {
							NTTable = Globals.NT2_Table;
						}
						if (STVRow == 3) {
							NTTable = Globals.NT3_Table;
						}
						if (STVRow == 4) {
							NTTable = Globals.NT4_Table;
						}

						if (NTTable[3] != null && !NTTable[3].equals(STV3)) {
							return false;
						}
					}
				}
			}

			// ------------------------------------------------------------------------------------
			for (int STVRow = 0; STVRow <= 4; STVRow++) {
				// Same rules for STV4_Table, using column 4 of NTr_Table.
				if (Globals.STV4_Table[STVRow] != null) {
					if (Globals.STV4_Table[STVRow].equals("00 00 00")) {
						// NT soll NICHT vorhanden sein
						if (Globals.STV1_Table[STVRow] != null && !Globals.STV1_Table[STVRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.STV2_Table[STVRow] != null && !Globals.STV2_Table[STVRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.STV3_Table[STVRow] != null && !Globals.STV3_Table[STVRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.STV4_Table[STVRow] != null && !Globals.STV4_Table[STVRow].equals("00 00 00")) {
							return false;
						}

						String[] NTTable = new String[5];
						if (STVRow == 0) {
							NTTable = Globals.NT0_Table;
						}
						if (STVRow == 1) {
							NTTable = Globals.NT1_Table;
						}
						if (STVRow == 2) {
							NTTable = Globals.NT2_Table;
						}
						if (STVRow == 3) {
							NTTable = Globals.NT3_Table;
						}
						if (STVRow == 4) {
							NTTable = Globals.NT4_Table;
						}

						if (NTTable[4] != null && !NTTable[4].equals("00 00 00")) {
							return false;
						}
					} else {
						// NT muss vorhanden sein
						String NT = "";
						if (STVRow == 0) {
							NT = NT0;
						}
						if (STVRow == 1) {
							NT = NT1;
						}
						if (STVRow == 2) {
							NT = NT2;
						}
						if (STVRow == 3) {
							NT = NT3;
						}
						if (STVRow == 4) {
							NT = NT4;
						}

						if (Globals.STV1_Table[STVRow] != null && !Globals.STV1_Table[STVRow].equals(NT)) {
							return false;
						}
						if (Globals.STV2_Table[STVRow] != null && !Globals.STV2_Table[STVRow].equals(NT)) {
							return false;
						}
						if (Globals.STV3_Table[STVRow] != null && !Globals.STV3_Table[STVRow].equals(NT)) {
							return false;
						}
						if (Globals.STV4_Table[STVRow] != null && !Globals.STV4_Table[STVRow].equals(NT)) {
							return false;
						}

						String[] NTTable = new String[5];
						if (STVRow == 0) {
							NTTable = Globals.NT0_Table;
						}
						if (STVRow == 1) {
							NTTable = Globals.NT1_Table;
						}
						if (STVRow == 2) {
							NTTable = Globals.NT2_Table;
						}
						if (STVRow == 3) {
							NTTable = Globals.NT3_Table;
						}
						if (STVRow == 4) {
							NTTable = Globals.NT4_Table;
						}

						if (NTTable[4] != null && !NTTable[4].equals(STV4)) {
							return false;
						}
					}
				}
			}

			// ------------------------------------------------------------------------------------
			// ------------------------------------------------------------------------------------
			// ------------------------------------------------------------------------------------
			for (int NTRow = 1; NTRow <= 4; NTRow++) {
				// Mirror checks from the NT side, over rows 1..4, for NT0_Table. A cleared row
				// needs all five NT tables and STVr_Table[0] to be cleared at that row. A filled
				// row needs all five NT tables at r to equal STV_UID[r-1], and STVr_Table[0] to
				// equal NT_UID[4].
				if (Globals.NT0_Table[NTRow] != null) {
					if (Globals.NT0_Table[NTRow].equals("00 00 00")) {
						// NT soll NICHT vorhanden sein
						if (Globals.NT0_Table[NTRow] != null && !Globals.NT0_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT1_Table[NTRow] != null && !Globals.NT1_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT2_Table[NTRow] != null && !Globals.NT2_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT3_Table[NTRow] != null && !Globals.NT3_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT4_Table[NTRow] != null && !Globals.NT4_Table[NTRow].equals("00 00 00")) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 1) {
							STVTable = Globals.STV1_Table;
						}
						if (NTRow == 2) {
							STVTable = Globals.STV2_Table;
						}
						if (NTRow == 3) {
							STVTable = Globals.STV3_Table;
						}
						if (NTRow == 4) {
							STVTable = Globals.STV4_Table;
						}

						if (STVTable[0] != null && !STVTable[0].equals("00 00 00")) {
							return false;
						}
					} else {
						// NT muss vorhanden sein
						String NT = "";
						if (NTRow == 1) {
							NT = STV1;
						}
						if (NTRow == 2) {
							NT = STV2;
						}
						if (NTRow == 3) {
							NT = STV3;
						}
						if (NTRow == 4) {
							NT = STV4;
						}

						if (Globals.NT0_Table[NTRow] != null && !Globals.NT0_Table[NTRow].equals(NT)) {
							return false;
						}
						if (Globals.NT1_Table[NTRow] != null && !Globals.NT1_Table[NTRow].equals(NT)) {
							return false;
						}
						if (Globals.NT2_Table[NTRow] != null && !Globals.NT2_Table[NTRow].equals(NT)) {
							return false;
						}
						if (Globals.NT3_Table[NTRow] != null && !Globals.NT3_Table[NTRow].equals(NT)) {
							return false;
						}
						if (Globals.NT4_Table[NTRow] != null && !Globals.NT4_Table[NTRow].equals(NT)) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 1) {
							STVTable = Globals.STV1_Table;
						}
						if (NTRow == 2) {
							STVTable = Globals.STV2_Table;
						}
						if (NTRow == 3) {
							STVTable = Globals.STV3_Table;
						}
						if (NTRow == 4) {
							STVTable = Globals.STV4_Table;
						}

						// Column 0 of an STV table is the NT0 slot, matched against NT_UID[4].
						if (STVTable[0] != null && !STVTable[0].equals(NT0)) {
							return false;
						}
					}
				}
			}

			// ------------------------------------------------------------------------------------
			for (int NTRow = 1; NTRow <= 4; NTRow++) {
				// Same mirror checks for NT1_Table, with STVr_Table[1] expected to equal NT_UID[0]
				// when filled.
				if (Globals.NT1_Table[NTRow] != null) {
					if (Globals.NT1_Table[NTRow].equals("00 00 00")) {
						// NT soll NICHT vorhanden sein
						if (Globals.NT0_Table[NTRow] != null && !Globals.NT0_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT1_Table[NTRow] != null && !Globals.NT1_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT2_Table[NTRow] != null && !Globals.NT2_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT3_Table[NTRow] != null && !Globals.NT3_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT4_Table[NTRow] != null && !Globals.NT4_Table[NTRow].equals("00 00 00")) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 1) {
							STVTable = Globals.STV1_Table;
						}
						if (NTRow == 2) {
							STVTable = Globals.STV2_Table;
						}
						if (NTRow == 3) {
							STVTable = Globals.STV3_Table;
						}
						if (NTRow == 4) {
							STVTable = Globals.STV4_Table;
						}

						if (STVTable[1] != null && !STVTable[1].equals("00 00 00")) {
							return false;
						}
					} else {
						// NT muss vorhanden sein
						String NT = "";
						if (NTRow == 1) {
							NT = STV1;
						}
						if (NTRow == 2) {
							NT = STV2;
						}
						if (NTRow == 3) {
							NT = STV3;
						}
						if (NTRow == 4) {
							NT = STV4;
						}

						if (Globals.NT0_Table[NTRow] != null && !Globals.NT0_Table[NTRow].equals(NT)) {
							return false;
						}
						if (Globals.NT1_Table[NTRow] != null && !Globals.NT1_Table[NTRow].equals(NT)) {
							return false;
						}
						if (Globals.NT2_Table[NTRow] != null && !Globals.NT2_Table[NTRow].equals(NT)) {
							return false;
						}
						if (Globals.NT3_Table[NTRow] != null && !Globals.NT3_Table[NTRow].equals(NT)) {
							return false;
						}
						if (Globals.NT4_Table[NTRow] != null && !Globals.NT4_Table[NTRow].equals(NT)) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 1) {
							STVTable = Globals.STV1_Table;
						}
						if (NTRow == 2) {
							STVTable = Globals.STV2_Table;
						}
						if (NTRow == 3) {
							STVTable = Globals.STV3_Table;
						}
						if (NTRow == 4) {
							STVTable = Globals.STV4_Table;
						}

						if (STVTable[1] != null && !STVTable[1].equals(NT1)) {
							return false;
						}
					}
				}
			}

			// ------------------------------------------------------------------------------------
			for (int NTRow = 1; NTRow <= 4; NTRow++) {
				// Same mirror checks for NT2_Table, with column 2 expected to equal NT_UID[1].
				if (Globals.NT2_Table[NTRow] != null) {
					if (Globals.NT2_Table[NTRow].equals("00 00 00")) {
						// NT soll NICHT vorhanden sein
						if (Globals.NT0_Table[NTRow] != null && !Globals.NT0_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT1_Table[NTRow] != null && !Globals.NT1_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT2_Table[NTRow] != null && !Globals.NT2_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT3_Table[NTRow] != null && !Globals.NT3_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT4_Table[NTRow] != null && !Globals.NT4_Table[NTRow].equals("00 00 00")) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 1) {
							STVTable = Globals.STV1_Table;
						}
						if (NTRow == 2) {
							STVTable = Globals.STV2_Table;
						}
						if (NTRow == 3) {
							STVTable = Globals.STV3_Table;
						}
						if (NTRow == 4) {
							STVTable = Globals.STV4_Table;
						}

						if (STVTable[2] != null && !STVTable[2].equals("00 00 00")) {
							return false;
						}
					} else {
						// NT muss vorhanden sein
						String NT = "";
						if (NTRow == 1) {
							NT = STV1;
						}
						if (NTRow == 2) {
							NT = STV2;
						}
						if (NTRow == 3) {
							NT = STV3;
						}
						if (NTRow == 4) {
							NT = STV4;
						}

						if (Globals.NT0_Table[NTRow] != null && !Globals.NT0_Table[NTRow].equals(NT)) {
							return false;
						}
						if (Globals.NT1_Table[NTRow] != null && !Globals.NT1_Table[NTRow].equals(NT)) {
							return false;
						}
						if (Globals.NT2_Table[NTRow] != null && !Globals.NT2_Table[NTRow].equals(NT)) {
							return false;
						}
						if (Globals.NT3_Table[NTRow] != null && !Globals.NT3_Table[NTRow].equals(NT)) {
							return false;
						}
						if (Globals.NT4_Table[NTRow] != null && !Globals.NT4_Table[NTRow].equals(NT)) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 1) {
							STVTable = Globals.STV1_Table;
						}
						if (NTRow == 2) {
							STVTable = Globals.STV2_Table;
						}
						if (NTRow == 3) {
							STVTable = Globals.STV3_Table;
						}
						if (NTRow == 4) {
							STVTable = Globals.STV4_Table;
						}

						if (STVTable[2] != null && !STVTable[2].equals(NT2)) {
							return false;
						}
					}
				}
			}

			// ------------------------------------------------------------------------------------
			for (int NTRow = 1; NTRow <= 4; NTRow++) {
				// Same mirror checks for NT3_Table, with column 3 expected to equal NT_UID[2].
				if (Globals.NT3_Table[NTRow] != null) {
					if (Globals.NT3_Table[NTRow].equals("00 00 00")) {
						// NT soll NICHT vorhanden sein
						if (Globals.NT0_Table[NTRow] != null && !Globals.NT0_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT1_Table[NTRow] != null && !Globals.NT1_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT2_Table[NTRow] != null && !Globals.NT2_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT3_Table[NTRow] != null && !Globals.NT3_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT4_Table[NTRow] != null && !Globals.NT4_Table[NTRow].equals("00 00 00")) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 1) {
							STVTable = Globals.STV1_Table;
						}
						if (NTRow == 2) {
							STVTable = Globals.STV2_Table;
						}
						if (NTRow == 3) {
							STVTable = Globals.STV3_Table;
						}
						if (NTRow == 4) {
							STVTable = Globals.STV4_Table;
						}

						if (STVTable[3] != null && !STVTable[3].equals("00 00 00")) {
							return false;
						}
					} else {
						// NT muss vorhanden sein
						String NT = "";
						if (NTRow == 1) {
							NT = STV1;
						}
						if (NTRow == 2) {
							NT = STV2;
						}
						if (NTRow == 3) {
							NT = STV3;
						}
						if (NTRow == 4) {
							NT = STV4;
						}

						if (Globals.NT0_Table[NTRow] != null && !Globals.NT0_Table[NTRow].equals(NT)) {
							return false;
						}
						if (Globals.NT1_Table[NTRow] != null && !Globals.NT1_Table[NTRow].equals(NT)) {
							return false;
						}
						if (Globals.NT2_Table[NTRow] != null && !Globals.NT2_Table[NTRow].equals(NT)) {
							return false;
						}
						if (Globals.NT3_Table[NTRow] != null && !Globals.NT3_Table[NTRow].equals(NT)) {
							return false;
						}
						if (Globals.NT4_Table[NTRow] != null && !Globals.NT4_Table[NTRow].equals(NT)) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 1) {
							STVTable = Globals.STV1_Table;
						}
						if (NTRow == 2) {
							STVTable = Globals.STV2_Table;
						}
						if (NTRow == 3) {
							STVTable = Globals.STV3_Table;
						}
						if (NTRow == 4) {
							STVTable = Globals.STV4_Table;
						}

						if (STVTable[3] != null && !STVTable[3].equals(NT3)) {
							return false;
						}
					}
				}
			}

			// ------------------------------------------------------------------------------------
			for (int NTRow = 1; NTRow <= 4; NTRow++) {
				// Same mirror checks for NT4_Table, with column 4 expected to equal NT_UID[3].
				if (Globals.NT4_Table[NTRow] != null) {
					if (Globals.NT4_Table[NTRow].equals("00 00 00")) {
						// NT soll NICHT vorhanden sein
						if (Globals.NT0_Table[NTRow] != null && !Globals.NT0_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT1_Table[NTRow] != null && !Globals.NT1_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT2_Table[NTRow] != null && !Globals.NT2_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT3_Table[NTRow] != null && !Globals.NT3_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT4_Table[NTRow] != null && !Globals.NT4_Table[NTRow].equals("00 00 00")) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 1) {
							STVTable = Globals.STV1_Table;
						}
						if (NTRow == 2) {
							STVTable = Globals.STV2_Table;
						}
						if (NTRow == 3) {
							STVTable = Globals.STV3_Table;
						}
						if (NTRow == 4) {
							STVTable = Globals.STV4_Table;
						}

						if (STVTable[4] != null && !STVTable[4].equals("00 00 00")) {
							return false;
						}
					} else {
						// NT muss vorhanden sein
						String NT = "";
						if (NTRow == 1) {
							NT = STV1;
						}
						if (NTRow == 2) {
							NT = STV2;
						}
						if (NTRow == 3) {
							NT = STV3;
						}
						if (NTRow == 4) {
							NT = STV4;
						}

						if (Globals.NT0_Table[NTRow] != null && !Globals.NT0_Table[NTRow].equals(NT)) {
							return false;
						}
						if (Globals.NT1_Table[NTRow] != null && !Globals.NT1_Table[NTRow].equals(NT)) {
							return false;
						}
						if (Globals.NT2_Table[NTRow] != null && !Globals.NT2_Table[NTRow].equals(NT)) {
							return false;
						}
						if (Globals.NT3_Table[NTRow] != null && !Globals.NT3_Table[NTRow].equals(NT)) {
							return false;
						}
						if (Globals.NT4_Table[NTRow] != null && !Globals.NT4_Table[NTRow].equals(NT)) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 1) {
							STVTable = Globals.STV1_Table;
						}
						if (NTRow == 2) {
							STVTable = Globals.STV2_Table;
						}
						if (NTRow == 3) {
							STVTable = Globals.STV3_Table;
						}
						if (NTRow == 4) {
							STVTable = Globals.STV4_Table;
						}

						if (STVTable[4] != null && !STVTable[4].equals(NT4)) {
							return false;
						}
					}
				}
			}
		}

		// ---------------------------------------------------------------------
		// ---------------------------------------------------------------------
		// ---------------------------------------------------------------------
		if (Door == 2) {

			for (int STVRow = 0; STVRow <= 4; STVRow++) {
				// Door 2 splits the devices into two groups: STV1 and STV4 with NT0, NT1 and NT4,
				// and STV2 and STV3 with NT2 and NT3. STV tables are cross-checked only with their
				// partner, and the back-check into an NT table happens only for rows of that NT's
				// group. Example: a filled STV1_Table[2] is compared with STV4_Table[2] and the
				// NT2 UID, but NT2_Table is not looked at.
				if (Globals.STV1_Table[STVRow] != null) {
					if (Globals.STV1_Table[STVRow].equals("00 00 00")) {
						// STV
						// NT soll NICHT vorhanden sein
						if (Globals.STV1_Table[STVRow] != null && !Globals.STV1_Table[STVRow].equals("00 00 00")) {
							return false;
						}

						if (Globals.STV4_Table[STVRow] != null && !Globals.STV4_Table[STVRow].equals("00 00 00")) {
							return false;
						}

						// Rows 2 and 3 keep this all-null array, so the column check after it
						// always passes for them.
						String[] NTTable = new String[5];
						if (STVRow == 0) {
							NTTable = Globals.NT0_Table;
						}
						if (STVRow == 1) {
							NTTable = Globals.NT1_Table;
						}
						if (STVRow == 4) {
							NTTable = Globals.NT4_Table;
						}
						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (NTTable[1] != null && !NTTable[1].equals("00 00 00")) {
							return false;
						}
					} else {
						// STV
						// NT muss vorhanden sein
						String NT = "";
						if (STVRow == 0) {
							NT = NT0;
						}
						if (STVRow == 1) {
							NT = NT1;
						}
						if (STVRow == 2) {
							NT = NT2;
						}
						if (STVRow == 3) {
							NT = NT3;
						}
						if (STVRow == 4) {
							NT = NT4;
						}

						if (Globals.STV1_Table[STVRow] != null && !Globals.STV1_Table[STVRow].equals(NT)) {
							return false;
						}
						if (Globals.STV4_Table[STVRow] != null && !Globals.STV4_Table[STVRow].equals(NT)) {
							return false;
						}

						String[] NTTable = new String[5];
						if (STVRow == 0) {
							NTTable = Globals.NT0_Table;
						}
						if (STVRow == 1) {
							NTTable = Globals.NT1_Table;
						}
						if (STVRow == 4) {
							NTTable = Globals.NT4_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (NTTable[1] != null && !NTTable[1].equals(STV1)) {
							return false;
						}
					}
				}
			}

			for (int STVRow = 0; STVRow <= 4; STVRow++) {
				// STV2 is paired with STV3, and only rows 2 and 3 reach a real NT table (NT2,
				// NT3), in column 2.
				if (Globals.STV2_Table[STVRow] != null) {
					if (Globals.STV2_Table[STVRow].equals("00 00 00")) {
						// STV
						// NT soll NICHT vorhanden sein
						if (Globals.STV2_Table[STVRow] != null && !Globals.STV2_Table[STVRow].equals("00 00 00")) {
							return false;
						}

						if (Globals.STV3_Table[STVRow] != null && !Globals.STV3_Table[STVRow].equals("00 00 00")) {
							return false;
						}

						String[] NTTable = new String[5];
						if (STVRow == 2) {
							NTTable = Globals.NT2_Table;
						}

						if (STVRow == 3) {
							NTTable = Globals.NT3_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (NTTable[2] != null && !NTTable[2].equals("00 00 00")) {
							return false;
						}
					} else {
						// STV
						// NT muss vorhanden sein
						String NT = "";
						if (STVRow == 0) {
							NT = NT0;
						}
						if (STVRow == 1) {
							NT = NT1;
						}
						if (STVRow == 2) {
							NT = NT2;
						}
						if (STVRow == 3) {
							NT = NT3;
						}
						if (STVRow == 4) {
							NT = NT4;
						}

						if (Globals.STV2_Table[STVRow] != null && !Globals.STV2_Table[STVRow].equals(NT)) {
							return false;
						}
						if (Globals.STV3_Table[STVRow] != null && !Globals.STV3_Table[STVRow].equals(NT)) {
							return false;
						}

						String[] NTTable = new String[5];
						if (STVRow == 2) {
							NTTable = Globals.NT2_Table;
						}

						if (STVRow == 3) {
							NTTable = Globals.NT3_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (NTTable[2] != null && !NTTable[2].equals(STV2)) {
							return false;
						}
					}
				}
			}

			for (int STVRow = 0; STVRow <= 4; STVRow++) {
				// STV3 is checked with the same STV2/STV3 pairing, using column 3 of NT2_Table or
				// NT3_Table.
				if (Globals.STV3_Table[STVRow] != null) {
					if (Globals.STV3_Table[STVRow].equals("00 00 00")) {
						// STV
						// NT soll NICHT vorhanden sein
						if (Globals.STV2_Table[STVRow] != null && !Globals.STV2_Table[STVRow].equals("00 00 00")) {
							return false;
						}

						if (Globals.STV3_Table[STVRow] != null && !Globals.STV3_Table[STVRow].equals("00 00 00")) {
							return false;
						}

						String[] NTTable = new String[5];
						if (STVRow == 2) {
							NTTable = Globals.NT2_Table;
						}

						if (STVRow == 3) {
							NTTable = Globals.NT3_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (NTTable[3] != null && !NTTable[3].equals("00 00 00")) {
							return false;
						}
					} else {
						// STV
						// NT muss vorhanden sein
						String NT = "";
						if (STVRow == 0) {
							NT = NT0;
						}
						if (STVRow == 1) {
							NT = NT1;
						}
						if (STVRow == 2) {
							NT = NT2;
						}
						if (STVRow == 3) {
							NT = NT3;
						}
						if (STVRow == 4) {
							NT = NT4;
						}

						if (Globals.STV2_Table[STVRow] != null && !Globals.STV2_Table[STVRow].equals(NT)) {
							return false;
						}
						if (Globals.STV3_Table[STVRow] != null && !Globals.STV3_Table[STVRow].equals(NT)) {
							return false;
						}

						String[] NTTable = new String[5];
						if (STVRow == 2) {
							NTTable = Globals.NT2_Table;
						}

						if (STVRow == 3) {
							NTTable = Globals.NT3_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (NTTable[3] != null && !NTTable[3].equals(STV3)) {
							return false;
						}
					}
				}
			}

			for (int STVRow = 0; STVRow <= 4; STVRow++) {
				// STV4 is paired with STV1, using column 4 of NT0_Table, NT1_Table or NT4_Table
				// for rows 0, 1 and 4.
				if (Globals.STV4_Table[STVRow] != null) {
					if (Globals.STV4_Table[STVRow].equals("00 00 00")) {
						// STV
						// NT soll NICHT vorhanden sein
						if (Globals.STV1_Table[STVRow] != null && !Globals.STV1_Table[STVRow].equals("00 00 00")) {
							return false;
						}

						if (Globals.STV4_Table[STVRow] != null && !Globals.STV4_Table[STVRow].equals("00 00 00")) {
							return false;
						}

						String[] NTTable = new String[5];
						if (STVRow == 0) {
							NTTable = Globals.NT0_Table;
						}
						if (STVRow == 1) {
							NTTable = Globals.NT1_Table;
						}
						if (STVRow == 4) {
							NTTable = Globals.NT4_Table;
						}
						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (NTTable[4] != null && !NTTable[4].equals("00 00 00")) {
							return false;
						}
					} else {
						// STV
						// NT muss vorhanden sein
						String NT = "";
						if (STVRow == 0) {
							NT = NT0;
						}
						if (STVRow == 1) {
							NT = NT1;
						}
						if (STVRow == 2) {
							NT = NT2;
						}
						if (STVRow == 3) {
							NT = NT3;
						}
						if (STVRow == 4) {
							NT = NT4;
						}

						if (Globals.STV1_Table[STVRow] != null && !Globals.STV1_Table[STVRow].equals(NT)) {
							return false;
						}
						if (Globals.STV4_Table[STVRow] != null && !Globals.STV4_Table[STVRow].equals(NT)) {
							return false;
						}

						String[] NTTable = new String[5];
						if (STVRow == 0) {
							NTTable = Globals.NT0_Table;
						}
						if (STVRow == 1) {
							NTTable = Globals.NT1_Table;
						}
						if (STVRow == 4) {
							NTTable = Globals.NT4_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (NTTable[4] != null && !NTTable[4].equals(STV4)) {
							return false;
						}
					}
				}
			}

			// ----------------------------------------------------------------------
			// ----------------------------------------------------------------------
			// ----------------------------------------------------------------------
			for (int NTRow = 1; NTRow <= 4; NTRow++) {
				// NT side for door 2: NT0_Table is cross-checked at rows 1..4 with NT1_Table and
				// NT4_Table. Column 0 of STV1_Table or STV4_Table is checked only for rows 1 and
				// 4; for rows 2 and 3 STVTable stays all-null.
				if (Globals.NT0_Table[NTRow] != null) {
					if (Globals.NT0_Table[NTRow].equals("00 00 00")) {
						// STV
						// NT soll NICHT vorhanden sein
						if (Globals.NT0_Table[NTRow] != null && !Globals.NT0_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT1_Table[NTRow] != null && !Globals.NT1_Table[NTRow].equals("00 00 00")) {
							return false;
						}

						if (Globals.NT4_Table[NTRow] != null && !Globals.NT4_Table[NTRow].equals("00 00 00")) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 1) {
							STVTable = Globals.STV1_Table;
						}
						if (NTRow == 4) {
							STVTable = Globals.STV4_Table;
						}
						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (STVTable[0] != null && !STVTable[0].equals("00 00 00")) {
							return false;
						}
					} else {
						// STV
						// NT muss vorhanden sein
						String STV = "";
						if (NTRow == 1) {
							STV = STV1;
						}
						if (NTRow == 2) {
							STV = STV2;
						}
						if (NTRow == 3) {
							STV = STV3;
						}
						if (NTRow == 4) {
							STV = STV4;
						}

						if (Globals.NT0_Table[NTRow] != null && !Globals.NT0_Table[NTRow].equals(STV)) {
							return false;
						}
						if (Globals.NT1_Table[NTRow] != null && !Globals.NT1_Table[NTRow].equals(STV)) {
							return false;
						}
						if (Globals.NT4_Table[NTRow] != null && !Globals.NT4_Table[NTRow].equals(STV)) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 1) {
							STVTable = Globals.STV1_Table;
						}
						if (NTRow == 4) {
							STVTable = Globals.STV4_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (STVTable[0] != null && !STVTable[0].equals(NT0)) {
							return false;
						}
					}
				}
			}

			for (int NTRow = 1; NTRow <= 4; NTRow++) {
				// NT1_Table uses the same NT0/NT1/NT4 grouping, checking column 1 of STV1_Table or
				// STV4_Table against NT_UID[0].
				if (Globals.NT1_Table[NTRow] != null) {
					if (Globals.NT1_Table[NTRow].equals("00 00 00")) {
						// STV
						// NT soll NICHT vorhanden sein
						if (Globals.NT0_Table[NTRow] != null && !Globals.NT0_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT1_Table[NTRow] != null && !Globals.NT1_Table[NTRow].equals("00 00 00")) {
							return false;
						}

						if (Globals.NT4_Table[NTRow] != null && !Globals.NT4_Table[NTRow].equals("00 00 00")) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 1) {
							STVTable = Globals.STV1_Table;
						}
						if (NTRow == 4) {
							STVTable = Globals.STV4_Table;
						}
						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (STVTable[1] != null && !STVTable[1].equals("00 00 00")) {
							return false;
						}
					} else {
						// STV
						// NT muss vorhanden sein
						String STV = "";
						if (NTRow == 1) {
							STV = STV1;
						}
						if (NTRow == 2) {
							STV = STV2;
						}
						if (NTRow == 3) {
							STV = STV3;
						}
						if (NTRow == 4) {
							STV = STV4;
						}

						if (Globals.NT0_Table[NTRow] != null && !Globals.NT0_Table[NTRow].equals(STV)) {
							return false;
						}
						if (Globals.NT1_Table[NTRow] != null && !Globals.NT1_Table[NTRow].equals(STV)) {
							return false;
						}
						if (Globals.NT4_Table[NTRow] != null && !Globals.NT4_Table[NTRow].equals(STV)) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 1) {
							STVTable = Globals.STV1_Table;
						}
						if (NTRow == 4) {
							STVTable = Globals.STV4_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (STVTable[1] != null && !STVTable[1].equals(NT1)) {
							return false;
						}
					}
				}
			}

			for (int NTRow = 1; NTRow <= 4; NTRow++) {
				// NT2_Table is cross-checked only with NT3_Table, and column 2 of STV2_Table or
				// STV3_Table only for rows 2 and 3.
				if (Globals.NT2_Table[NTRow] != null) {
					if (Globals.NT2_Table[NTRow].equals("00 00 00")) {
						// STV
						// NT soll NICHT vorhanden sein
						if (Globals.NT2_Table[NTRow] != null && !Globals.NT2_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT3_Table[NTRow] != null && !Globals.NT3_Table[NTRow].equals("00 00 00")) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 2) {
							STVTable = Globals.STV2_Table;
						}
						if (NTRow == 3) {
							STVTable = Globals.STV3_Table;
						}
						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (STVTable[2] != null && !STVTable[2].equals("00 00 00")) {
							return false;
						}
					} else {
						// STV
						// NT muss vorhanden sein
						String STV = "";
						if (NTRow == 1) {
							STV = STV1;
						}
						if (NTRow == 2) {
							STV = STV2;
						}
						if (NTRow == 3) {
							STV = STV3;
						}
						if (NTRow == 4) {
							STV = STV4;
						}

						if (Globals.NT2_Table[NTRow] != null && !Globals.NT2_Table[NTRow].equals(STV)) {
							return false;
						}
						if (Globals.NT3_Table[NTRow] != null && !Globals.NT3_Table[NTRow].equals(STV)) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 2) {
							STVTable = Globals.STV2_Table;
						}
						if (NTRow == 3) {
							STVTable = Globals.STV3_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (STVTable[2] != null && !STVTable[2].equals(NT2)) {
							return false;
						}
					}
				}
			}

			for (int NTRow = 1; NTRow <= 4; NTRow++) {
				// NT3_Table uses the same NT2/NT3 pairing, checking column 3 against NT_UID[2].
				if (Globals.NT3_Table[NTRow] != null) {
					if (Globals.NT3_Table[NTRow].equals("00 00 00")) {
						// STV
						// NT soll NICHT vorhanden sein
						if (Globals.NT2_Table[NTRow] != null && !Globals.NT2_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT3_Table[NTRow] != null && !Globals.NT3_Table[NTRow].equals("00 00 00")) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 2) {
							STVTable = Globals.STV2_Table;
						}
						if (NTRow == 3) {
							STVTable = Globals.STV3_Table;
						}
						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (STVTable[3] != null && !STVTable[3].equals("00 00 00")) {
							return false;
						}
					} else {
						// STV
						// NT muss vorhanden sein
						String STV = "";
						if (NTRow == 1) {
							STV = STV1;
						}
						if (NTRow == 2) {
							STV = STV2;
						}
						if (NTRow == 3) {
							STV = STV3;
						}
						if (NTRow == 4) {
							STV = STV4;
						}

						if (Globals.NT2_Table[NTRow] != null && !Globals.NT2_Table[NTRow].equals(STV)) {
							return false;
						}
						if (Globals.NT3_Table[NTRow] != null && !Globals.NT3_Table[NTRow].equals(STV)) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 2) {
							STVTable = Globals.STV2_Table;
						}
						if (NTRow == 3) {
							STVTable = Globals.STV3_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (STVTable[3] != null && !STVTable[3].equals(NT3)) {
							return false;
						}
					}
				}
			}

			for (int NTRow = 1; NTRow <= 4; NTRow++) {
				// NT4_Table is checked with NT0_Table and NT1_Table, and column 4 of STV1_Table or
				// STV4_Table against NT_UID[3].
				if (Globals.NT4_Table[NTRow] != null) {
					if (Globals.NT4_Table[NTRow].equals("00 00 00")) {
						// STV
						// NT soll NICHT vorhanden sein
						if (Globals.NT0_Table[NTRow] != null && !Globals.NT0_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT1_Table[NTRow] != null && !Globals.NT1_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT4_Table[NTRow] != null && !Globals.NT4_Table[NTRow].equals("00 00 00")) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 1) {
							STVTable = Globals.STV1_Table;
						}
						if (NTRow == 4) {
							STVTable = Globals.STV4_Table;
						}
						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (STVTable[4] != null && !STVTable[4].equals("00 00 00")) {
							return false;
						}
					} else {
						// STV
						// NT muss vorhanden sein
						String STV = "";
						if (NTRow == 1) {
							STV = STV1;
						}
						if (NTRow == 2) {
							STV = STV2;
						}
						if (NTRow == 3) {
							STV = STV3;
						}
						if (NTRow == 4) {
							STV = STV4;
						}

						if (Globals.NT0_Table[NTRow] != null && !Globals.NT0_Table[NTRow].equals(STV)) {
							return false;
						}
						if (Globals.NT1_Table[NTRow] != null && !Globals.NT1_Table[NTRow].equals(STV)) {
							return false;
						}
						if (Globals.NT4_Table[NTRow] != null && !Globals.NT4_Table[NTRow].equals(STV)) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 1) {
							STVTable = Globals.STV1_Table;
						}
						if (NTRow == 4) {
							STVTable = Globals.STV4_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (STVTable[4] != null && !STVTable[4].equals(NT4)) {
							return false;
						}
					}
				}
			}
		}

		// -------------------------------------------------------------------------------------
		// -------------------------------------------------------------------------------------
		// -------------------------------------------------------------------------------------
		// -------------------------------------------------------------------------------------
		if (Door == 3) {

			for (int STVRow = 0; STVRow <= 4; STVRow++) {
				// Door 3 keeps door 2's group of STV1 and STV4 with NT0, NT1 and NT4. STV2 stands
				// alone with NT2 and STV3 alone with NT3, so their blocks do no cross-table checks
				// and look only at NT2_Table[2] and NT3_Table[3].
				if (Globals.STV1_Table[STVRow] != null) {
					if (Globals.STV1_Table[STVRow].equals("00 00 00")) {
						// STV
						// NT soll NICHT vorhanden sein
						if (Globals.STV1_Table[STVRow] != null && !Globals.STV1_Table[STVRow].equals("00 00 00")) {
							return false;
						}

						if (Globals.STV4_Table[STVRow] != null && !Globals.STV4_Table[STVRow].equals("00 00 00")) {
							return false;
						}

						String[] NTTable = new String[5];
						if (STVRow == 0) {
							NTTable = Globals.NT0_Table;
						}
						if (STVRow == 1) {
							NTTable = Globals.NT1_Table;
						}
						if (STVRow == 4) {
							NTTable = Globals.NT4_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (NTTable[1] != null && !NTTable[1].equals("00 00 00")) {
							return false;
						}
					} else {
						// STV
						// NT muss vorhanden sein
						String NT = "";
						if (STVRow == 0) {
							NT = NT0;
						}
						if (STVRow == 1) {
							NT = NT1;
						}
						if (STVRow == 2) {
							NT = NT2;
						}
						if (STVRow == 3) {
							NT = NT3;
						}
						if (STVRow == 4) {
							NT = NT4;
						}

						if (Globals.STV1_Table[STVRow] != null && !Globals.STV1_Table[STVRow].equals(NT)) {
							return false;
						}
						if (Globals.STV4_Table[STVRow] != null && !Globals.STV4_Table[STVRow].equals(NT)) {
							return false;
						}

						String[] NTTable = new String[5];
						if (STVRow == 0) {
							NTTable = Globals.NT0_Table;
						}
						if (STVRow == 1) {
							NTTable = Globals.NT1_Table;
						}
						if (STVRow == 4) {
							NTTable = Globals.NT4_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (NTTable[1] != null && !NTTable[1].equals(STV1)) {
							return false;
						}
					}
				}
			}

			for (int STVRow = 0; STVRow <= 4; STVRow++) {
				// Only row 2 reaches a real table. A filled STV2 row is not compared with any NT
				// UID here; only NT2_Table[2] is compared with STV_UID[1].
				if (Globals.STV2_Table[STVRow] != null) {
					if (Globals.STV2_Table[STVRow].equals("00 00 00")) {
						// STV

						String[] NTTable = new String[5];
						if (STVRow == 2) {
							NTTable = Globals.NT2_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (NTTable[2] != null && !NTTable[2].equals("00 00 00")) {
							return false;
						}
					} else {
						// STV
						// NT muss vorhanden sein

						String[] NTTable = new String[5];
						if (STVRow == 2) {
							NTTable = Globals.NT2_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (NTTable[2] != null && !NTTable[2].equals(STV2)) {
							return false;
						}
					}
				}
			}

			for (int STVRow = 0; STVRow <= 4; STVRow++) {
				// Only row 3 reaches NT3_Table, and only its column 3 is compared, with STV_UID[2]
				// when filled.
				if (Globals.STV3_Table[STVRow] != null) {
					if (Globals.STV3_Table[STVRow].equals("00 00 00")) {
						// STV

						String[] NTTable = new String[5];
						if (STVRow == 3) {
							NTTable = Globals.NT3_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (NTTable[3] != null && !NTTable[3].equals("00 00 00")) {
							return false;
						}
					} else {
						// STV
						// NT muss vorhanden sein

						String[] NTTable = new String[5];
						if (STVRow == 3) {
							NTTable = Globals.NT3_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (NTTable[3] != null && !NTTable[3].equals(STV3)) {
							return false;
						}
					}
				}
			}

			for (int STVRow = 0; STVRow <= 4; STVRow++) {
				// STV4 block as in door 2: paired with STV1, column 4 of NT0_Table, NT1_Table or
				// NT4_Table.
				if (Globals.STV4_Table[STVRow] != null) {
					if (Globals.STV4_Table[STVRow].equals("00 00 00")) {
						// STV
						// NT soll NICHT vorhanden sein
						if (Globals.STV1_Table[STVRow] != null && !Globals.STV1_Table[STVRow].equals("00 00 00")) {
							return false;
						}

						if (Globals.STV4_Table[STVRow] != null && !Globals.STV4_Table[STVRow].equals("00 00 00")) {
							return false;
						}

						String[] NTTable = new String[5];
						if (STVRow == 0) {
							NTTable = Globals.NT0_Table;
						}
						if (STVRow == 1) {
							NTTable = Globals.NT1_Table;
						}
						if (STVRow == 4) {
							NTTable = Globals.NT4_Table;
						}
						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (NTTable[4] != null && !NTTable[4].equals("00 00 00")) {
							return false;
						}
					} else {
						// STV
						// NT muss vorhanden sein
						String NT = "";
						if (STVRow == 0) {
							NT = NT0;
						}
						if (STVRow == 1) {
							NT = NT1;
						}
						if (STVRow == 2) {
							NT = NT2;
						}
						if (STVRow == 3) {
							NT = NT3;
						}
						if (STVRow == 4) {
							NT = NT4;
						}

						if (Globals.STV1_Table[STVRow] != null && !Globals.STV1_Table[STVRow].equals(NT)) {
							return false;
						}
						if (Globals.STV4_Table[STVRow] != null && !Globals.STV4_Table[STVRow].equals(NT)) {
							return false;
						}

						String[] NTTable = new String[5];
						if (STVRow == 0) {
							NTTable = Globals.NT0_Table;
						}
						if (STVRow == 1) {
							NTTable = Globals.NT1_Table;
						}
						if (STVRow == 4) {
							NTTable = Globals.NT4_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (NTTable[4] != null && !NTTable[4].equals(STV4)) {
							return false;
						}
					}
				}
			}

			// ----------------------------------------------------------------------
			// ----------------------------------------------------------------------
			// ----------------------------------------------------------------------
			for (int NTRow = 1; NTRow <= 4; NTRow++) {
				// NT0, NT1 and NT4 are checked as in door 2.
				if (Globals.NT0_Table[NTRow] != null) {
					if (Globals.NT0_Table[NTRow].equals("00 00 00")) {
						// STV
						// NT soll NICHT vorhanden sein
						if (Globals.NT0_Table[NTRow] != null && !Globals.NT0_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT1_Table[NTRow] != null && !Globals.NT1_Table[NTRow].equals("00 00 00")) {
							return false;
						}

						if (Globals.NT4_Table[NTRow] != null && !Globals.NT4_Table[NTRow].equals("00 00 00")) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 1) {
							STVTable = Globals.STV1_Table;
						}
						if (NTRow == 4) {
							STVTable = Globals.STV4_Table;
						}
						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (STVTable[0] != null && !STVTable[0].equals("00 00 00")) {
							return false;
						}
					} else {
						// STV
						// NT muss vorhanden sein
						String STV = "";
						if (NTRow == 1) {
							STV = STV1;
						}
						if (NTRow == 2) {
							STV = STV2;
						}
						if (NTRow == 3) {
							STV = STV3;
						}
						if (NTRow == 4) {
							STV = STV4;
						}

						if (Globals.NT0_Table[NTRow] != null && !Globals.NT0_Table[NTRow].equals(STV)) {
							return false;
						}
						if (Globals.NT1_Table[NTRow] != null && !Globals.NT1_Table[NTRow].equals(STV)) {
							return false;
						}
						if (Globals.NT4_Table[NTRow] != null && !Globals.NT4_Table[NTRow].equals(STV)) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 1) {
							STVTable = Globals.STV1_Table;
						}
						if (NTRow == 4) {
							STVTable = Globals.STV4_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (STVTable[0] != null && !STVTable[0].equals(NT0)) {
							return false;
						}
					}
				}
			}

			// ----------------------------------------------------------------------
			for (int NTRow = 1; NTRow <= 4; NTRow++) {
				if (Globals.NT1_Table[NTRow] != null) {
					if (Globals.NT1_Table[NTRow].equals("00 00 00")) {
						// STV
						// NT soll NICHT vorhanden sein
						if (Globals.NT0_Table[NTRow] != null && !Globals.NT0_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT1_Table[NTRow] != null && !Globals.NT1_Table[NTRow].equals("00 00 00")) {
							return false;
						}

						if (Globals.NT4_Table[NTRow] != null && !Globals.NT4_Table[NTRow].equals("00 00 00")) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 1) {
							STVTable = Globals.STV1_Table;
						}
						if (NTRow == 4) {
							STVTable = Globals.STV4_Table;
						}
						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (STVTable[1] != null && !STVTable[1].equals("00 00 00")) {
							return false;
						}
					} else {
						// STV
						// NT muss vorhanden sein
						String STV = "";
						if (NTRow == 1) {
							STV = STV1;
						}
						if (NTRow == 2) {
							STV = STV2;
						}
						if (NTRow == 3) {
							STV = STV3;
						}
						if (NTRow == 4) {
							STV = STV4;
						}

						if (Globals.NT0_Table[NTRow] != null && !Globals.NT0_Table[NTRow].equals(STV)) {
							return false;
						}
						if (Globals.NT1_Table[NTRow] != null && !Globals.NT1_Table[NTRow].equals(STV)) {
							return false;
						}
						if (Globals.NT4_Table[NTRow] != null && !Globals.NT4_Table[NTRow].equals(STV)) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 1) {
							STVTable = Globals.STV1_Table;
						}
						if (NTRow == 4) {
							STVTable = Globals.STV4_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (STVTable[1] != null && !STVTable[1].equals(NT1)) {
							return false;
						}
					}
				}
			}

			for (int NTRow = 1; NTRow <= 4; NTRow++) {
				// NT2 stands alone: only row 2 is checked, where STV2_Table[2] must be cleared or
				// equal NT_UID[1]. NT2_Table itself is not compared with STV UIDs.
				if (Globals.NT2_Table[NTRow] != null) {
					if (Globals.NT2_Table[NTRow].equals("00 00 00")) {
						// STV

						String[] STVTable = new String[5];
						if (NTRow == 2) {
							STVTable = Globals.STV2_Table;
						}
						if (STVTable[2] != null && !STVTable[2].equals("00 00 00")) {
							return false;
						}
					} else {
						// STV
						// NT muss vorhanden sein

						String[] STVTable = new String[5];
						if (NTRow == 2) {
							STVTable = Globals.STV2_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (STVTable[2] != null && !STVTable[2].equals(NT2)) {
							return false;
						}
					}
				}
			}

			for (int NTRow = 1; NTRow <= 4; NTRow++) {
				// NT3 stands alone: only row 3, with STV3_Table[3] cleared or equal to NT_UID[2].
				if (Globals.NT3_Table[NTRow] != null) {
					if (Globals.NT3_Table[NTRow].equals("00 00 00")) {
						// STV

						String[] STVTable = new String[5];
						if (NTRow == 3) {
							STVTable = Globals.STV3_Table;
						}
						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (STVTable[3] != null && !STVTable[3].equals("00 00 00")) {
							return false;
						}
					} else {
						// STV
						// NT muss vorhanden sein

						String[] STVTable = new String[5];
						if (NTRow == 3) {
							STVTable = Globals.STV3_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (STVTable[3] != null && !STVTable[3].equals(NT3)) {
							return false;
						}
					}
				}
			}

			for (int NTRow = 1; NTRow <= 4; NTRow++) {
				// NT4 block as in door 2, with the NT0/NT1/NT4 group and STV1_Table or STV4_Table
				// column 4.
				if (Globals.NT4_Table[NTRow] != null) {
					if (Globals.NT4_Table[NTRow].equals("00 00 00")) {
						// STV
						// NT soll NICHT vorhanden sein
						if (Globals.NT0_Table[NTRow] != null && !Globals.NT0_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT1_Table[NTRow] != null && !Globals.NT1_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT4_Table[NTRow] != null && !Globals.NT4_Table[NTRow].equals("00 00 00")) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 1) {
							STVTable = Globals.STV1_Table;
						}
						if (NTRow == 4) {
							STVTable = Globals.STV4_Table;
						}
						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (STVTable[4] != null && !STVTable[4].equals("00 00 00")) {
							return false;
						}
					} else {
						// STV
						// NT muss vorhanden sein
						String STV = "";
						if (NTRow == 1) {
							STV = STV1;
						}
						if (NTRow == 2) {
							STV = STV2;
						}
						if (NTRow == 3) {
							STV = STV3;
						}
						if (NTRow == 4) {
							STV = STV4;
						}

						if (Globals.NT0_Table[NTRow] != null && !Globals.NT0_Table[NTRow].equals(STV)) {
							return false;
						}
						if (Globals.NT1_Table[NTRow] != null && !Globals.NT1_Table[NTRow].equals(STV)) {
							return false;
						}
						if (Globals.NT4_Table[NTRow] != null && !Globals.NT4_Table[NTRow].equals(STV)) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 1) {
							STVTable = Globals.STV1_Table;
						}
						if (NTRow == 4) {
							STVTable = Globals.STV4_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (STVTable[4] != null && !STVTable[4].equals(NT4)) {
							return false;
						}
					}
				}
			}
		}

		// -------------------------------------------------------------------------------------
		// -------------------------------------------------------------------------------------
		// -------------------------------------------------------------------------------------
		// -------------------------------------------------------------------------------------
		if (Door == 4) {
			// -------------------------------------------------------------------------------------

			for (int STVRow = 0; STVRow <= 4; STVRow++) {
				// Door 4 has four groups: STV1 with NT0 and NT1, and STV2, STV3 and STV4 each
				// alone with NT2, NT3 and NT4. The STV blocks only check the column in the
				// matching NT table; a filled STV row is never compared with an NT UID. Here rows
				// 0 and 1 select NT0_Table and NT1_Table, column 1.
				if (Globals.STV1_Table[STVRow] != null) {
					if (Globals.STV1_Table[STVRow].equals("00 00 00")) {
						// STV

						String[] NTTable = new String[5];
						if (STVRow == 0) {
							NTTable = Globals.NT0_Table;
						}
						if (STVRow == 1) {
							NTTable = Globals.NT1_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (NTTable[1] != null && !NTTable[1].equals("00 00 00")) {
							return false;
						}
					} else {
						// STV
						// NT muss vorhanden sein

						String[] NTTable = new String[5];
						if (STVRow == 0) {
							NTTable = Globals.NT0_Table;
						}
						if (STVRow == 1) {
							NTTable = Globals.NT1_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (NTTable[1] != null && !NTTable[1].equals(STV1)) {
							return false;
						}
					}
				}
			}

			// -------------------------------------------------------------------------------------
			for (int STVRow = 0; STVRow <= 4; STVRow++) {
				// STV2: only row 2, column 2 of NT2_Table.
				if (Globals.STV2_Table[STVRow] != null) {
					if (Globals.STV2_Table[STVRow].equals("00 00 00")) {
						// STV

						String[] NTTable = new String[5];
						if (STVRow == 2) {
							NTTable = Globals.NT2_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (NTTable[2] != null && !NTTable[2].equals("00 00 00")) {
							return false;
						}
					} else {
						// STV
						// NT muss vorhanden sein

						String[] NTTable = new String[5];
						if (STVRow == 2) {
							NTTable = Globals.NT2_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (NTTable[2] != null && !NTTable[2].equals(STV2)) {
							return false;
						}
					}
				}
			}

			// -------------------------------------------------------------------------------------
			for (int STVRow = 0; STVRow <= 4; STVRow++) {
				// STV3: only row 3, column 3 of NT3_Table.
				if (Globals.STV3_Table[STVRow] != null) {
					if (Globals.STV3_Table[STVRow].equals("00 00 00")) {
						// STV

						String[] NTTable = new String[5];
						if (STVRow == 3) {
							NTTable = Globals.NT3_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (NTTable[3] != null && !NTTable[3].equals("00 00 00")) {
							return false;
						}
					} else {
						// STV
						// NT muss vorhanden sein

						String[] NTTable = new String[5];
						if (STVRow == 3) {
							NTTable = Globals.NT3_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (NTTable[3] != null && !NTTable[3].equals(STV3)) {
							return false;
						}
					}
				}
			}

			// -------------------------------------------------------------------------------------
			for (int STVRow = 0; STVRow <= 4; STVRow++) {
				// STV4: only row 4, column 4 of NT4_Table.
				if (Globals.STV4_Table[STVRow] != null) {
					if (Globals.STV4_Table[STVRow].equals("00 00 00")) {
						// STV

						String[] NTTable = new String[5];
						if (STVRow == 4) {
							NTTable = Globals.NT4_Table;
						}
						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (NTTable[4] != null && !NTTable[4].equals("00 00 00")) {
							return false;
						}
					} else {
						// STV
						// NT muss vorhanden sein

						String[] NTTable = new String[5];
						if (STVRow == 4) {
							NTTable = Globals.NT4_Table;
						}
						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (NTTable[4] != null && !NTTable[4].equals(STV4)) {
							return false;
						}
					}
				}
			}

			// -------------------------------------------------------------------------------------
			// -------------------------------------------------------------------------------------
			// -------------------------------------------------------------------------------------
			for (int NTRow = 1; NTRow <= 4; NTRow++) {
				// NT0_Table and NT1_Table are cross-checked with each other at rows 1..4. The
				// back-check into STV1_Table column 0 happens only for row 1.
				if (Globals.NT0_Table[NTRow] != null) {
					if (Globals.NT0_Table[NTRow].equals("00 00 00")) {
						// STV
						// NT soll NICHT vorhanden sein
						if (Globals.NT0_Table[NTRow] != null && !Globals.NT0_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT1_Table[NTRow] != null && !Globals.NT1_Table[NTRow].equals("00 00 00")) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 1) {
							STVTable = Globals.STV1_Table;
						}

						if (STVTable[0] != null && !STVTable[0].equals("00 00 00")) {
							return false;
						}
					} else {
						// STV
						// NT muss vorhanden sein
						String STV = "";
						if (NTRow == 1) {
							STV = STV1;
						}
						if (NTRow == 2) {
							STV = STV2;
						}
						if (NTRow == 3) {
							STV = STV3;
						}
						if (NTRow == 4) {
							STV = STV4;
						}

						if (Globals.NT0_Table[NTRow] != null && !Globals.NT0_Table[NTRow].equals(STV)) {
							return false;
						}
						if (Globals.NT1_Table[NTRow] != null && !Globals.NT1_Table[NTRow].equals(STV)) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 1) {
							STVTable = Globals.STV1_Table;
						}

						if (STVTable[0] != null && !STVTable[0].equals(NT0)) {
							return false;
						}
					}
				}
			}

			// -------------------------------------------------------------------------------------
			for (int NTRow = 1; NTRow <= 4; NTRow++) {
				// Same pairing for NT1_Table, with STV1_Table column 1 compared with NT_UID[0] at
				// row 1.
				if (Globals.NT1_Table[NTRow] != null) {
					if (Globals.NT1_Table[NTRow].equals("00 00 00")) {
						// STV
						// NT soll NICHT vorhanden sein
						if (Globals.NT0_Table[NTRow] != null && !Globals.NT0_Table[NTRow].equals("00 00 00")) {
							return false;
						}
						if (Globals.NT1_Table[NTRow] != null && !Globals.NT1_Table[NTRow].equals("00 00 00")) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 1) {
							STVTable = Globals.STV1_Table;
						}

						if (STVTable[1] != null && !STVTable[1].equals("00 00 00")) {
							return false;
						}
					} else {
						// STV
						// NT muss vorhanden sein
						String STV = "";
						if (NTRow == 1) {
							STV = STV1;
						}
						if (NTRow == 2) {
							STV = STV2;
						}
						if (NTRow == 3) {
							STV = STV3;
						}
						if (NTRow == 4) {
							STV = STV4;
						}

						if (Globals.NT0_Table[NTRow] != null && !Globals.NT0_Table[NTRow].equals(STV)) {
							return false;
						}
						if (Globals.NT1_Table[NTRow] != null && !Globals.NT1_Table[NTRow].equals(STV)) {
							return false;
						}

						String[] STVTable = new String[5];
						if (NTRow == 1) {
							STVTable = Globals.STV1_Table;
						}

						if (STVTable[1] != null && !STVTable[1].equals(NT1)) {
							return false;
						}
					}
				}
			}

			// -------------------------------------------------------------------------------------
			for (int NTRow = 1; NTRow <= 4; NTRow++) {
				// NT2: only row 2 is compared, against STV2_Table[2].
				if (Globals.NT2_Table[NTRow] != null) {
					if (Globals.NT2_Table[NTRow].equals("00 00 00")) {
						// STV

						String[] STVTable = new String[5];
						if (NTRow == 2) {
							STVTable = Globals.STV2_Table;
						}
						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (STVTable[2] != null && !STVTable[2].equals("00 00 00")) {
							return false;
						}
					} else {
						// STV
						// NT muss vorhanden sein

						String[] STVTable = new String[5];
						if (NTRow == 2) {
							STVTable = Globals.STV2_Table;
						}

						// NT muss vorhanden sein, die Tür darf nicht zugeordnet sein
						if (STVTable[2] != null && !STVTable[2].equals(NT2)) {
							return false;
						}
					}
				}
			}

			// -------------------------------------------------------------------------------------
			for (int NTRow = 1; NTRow <= 4; NTRow++) {
				// NT3: only row 3, against STV3_Table[3].
				if (Globals.NT3_Table[NTRow] != null) {
					if (Globals.NT3_Table[NTRow].equals("00 00 00")) {
						// STV

						String[] STVTable = new String[5];
						if (NTRow == 3) {
							STVTable = Globals.STV3_Table;
						}

						if (STVTable[3] != null && !STVTable[3].equals("00 00 00")) {
							return false;
						}
					} else {
						// STV
						// NT muss vorhanden sein

						String[] STVTable = new String[5];
						if (NTRow == 3) {
							STVTable = Globals.STV3_Table;
						}

						if (STVTable[3] != null && !STVTable[3].equals(NT3)) {
							return false;
						}
					}
				}
			}

			// -------------------------------------------------------------------------------------
			for (int NTRow = 1; NTRow <= 4; NTRow++) {
				// NT4: only row 4, against STV4_Table[4].
				if (Globals.NT4_Table[NTRow] != null) {
					if (Globals.NT4_Table[NTRow].equals("00 00 00")) {
						// STV

						String[] STVTable = new String[5];
						if (NTRow == 4) {
							STVTable = Globals.STV4_Table;
						}

						if (STVTable[4] != null && !STVTable[4].equals("00 00 00")) {
							return false;
						}
					} else {
						// STV
						// NT muss vorhanden sein

						String[] STVTable = new String[5];
						if (NTRow == 4) {
							STVTable = Globals.STV4_Table;
						}

						if (STVTable[4] != null && !STVTable[4].equals(NT4)) {
							return false;
						}
					}
				}
			}
			// -------------------------------------------------------------------------------------
		}
		// Reached when every block of the chosen door passes, or at once for door numbers outside
		// 1..4.
		return true;
	}

	// --------------------------------------------------------------------------------------------------
	public boolean transfer_SCMC(KeyValuePair Door, List<KeyValuePair> STV_New_Assignment, List<KeyValuePair> NT_New_Assignment, List<KeyValuePair> SCMC_New_Assignment, List<SCMC_Device> SCMC_Old_Assignment, int type, boolean add, boolean delete, boolean complete_Cancel) {
		// Assigns the SCMC modules in SCMC_New_Assignment to every STV and NT of the door,
		// optionally clears positions, removes the door from old SCMCs and ends with
		// openAndCloseZentrale. add enables the writes and delete enables the clearing. type 1
		// clears positions not taken by new modules; type 2 clears the positions in the DIP list,
		// which then also holds old modules. complete_Cancel turns the first failed write into an
		// immediate false; otherwise the run goes on and only ret becomes false. Any Exception
		// ends the run with false.
		boolean ret = true;
		try {
			String SCMCAssign;
			KeyValuePair k;
			// Progress goes 0, 0.25, 0.5, 0.9 and finally 1 as the phases below complete.
			Globals.setProgressBarPosition(0);

			for (int x = 0; x < SCMC_New_Assignment.size(); x++) {
				k = SCMC_New_Assignment.get(x);
				String scmcUid = k.getKey();

				// SCMC ist am Bus erreichbar
				int[] TPG_UID = Globals.getTPG_UID(Globals.Computer);
				// One unreachable SCMC ends the run before any frame is sent. Globals.Error is not
				// set on this path.
				if (!Globals.isScmcAvailable(TPG_UID, scmcUid)) {
					return false;
				}
			}

			// Prüfen ob doppelte DIP
			List<Integer> assigned_SCMC_DIP = new ArrayList<Integer>();
			int DoorNr = Door.getDoorNumber();
			// Collects the firmware DIP position of each new SCMC. A negative value (message 148)
			// or a position already in the list (message 141) sets Error and stops the run.
			// Example: two modules both at DIP 2 fail on the second one.
			for (int x = 0; x < SCMC_New_Assignment.size(); x++) {
				k = SCMC_New_Assignment.get(x);
				String scmcUid = k.getKey();
				int DIP = Globals.getDIP_InFirmware(scmcUid);
				if (DIP < 0) {
					Globals.showMessage_InformationShort(148);
					Globals.Error = true;
					return false;
				}
				if (assigned_SCMC_DIP.contains(DIP)) {
					Globals.showMessage_InformationShort(141);
					Globals.Error = true;
					return false;
				}
				assigned_SCMC_DIP.add(DIP);
			}
			// For type 2 with delete, the old SCMCs' DIPs join the same list. They must differ
			// from the new ones and from each other, and the list later decides which positions
			// are cleared.
			if ((type == 2) && delete) {
				for (int x = 0; x < SCMC_Old_Assignment.size(); x++) {
					SCMC_Device k1 = SCMC_Old_Assignment.get(x);
					// Old module UIDs pass through changeUID before the DIP lookup, while the keys
					// of the new modules are used as they are.
					String scmcUid = Globals.changeUID(k1.getUid());
					int DIP = Globals.getDIP_InFirmware(scmcUid);
					if (DIP < 0) {
						Globals.showMessage_InformationShort(148);
						Globals.Error = true;
						return false;
					}
					if (assigned_SCMC_DIP.contains(DIP)) {
						Globals.showMessage_InformationShort(141);
						Globals.Error = true;
						return false;
					}
					assigned_SCMC_DIP.add(DIP);
				}
			}

			Globals.setProgressBarPosition(0.25);
			for (int x = 0; x < SCMC_New_Assignment.size(); x++) {
				k = SCMC_New_Assignment.get(x);
				String scmcUid = k.getKey();
				// A physical DIP that differs from the firmware DIP only produces a warning and
				// sets the Warning_DIP flags. The firmware value is the one the frames use below.
				int DIP_Aktuell = Globals.getDIP_PhysischAmGeraet(scmcUid);
				int DIP_Gelernt = Globals.getDIP_InFirmware(scmcUid);
				if (DIP_Aktuell != DIP_Gelernt) {
					// DIP Physisch
					String message = Globals.getText(261);
					// Fills the placeholders of text 261: [a] the physical DIP, [b] the firmware
					// DIP, [c] the module label.
					message = message.replace("[a]", String.valueOf(DIP_Aktuell));
					message = message.replace("[b]", String.valueOf(DIP_Gelernt));
					message = message.replace("[c]", "SCMC (UID: " + Globals.changeUID(scmcUid) + ")");
					Globals.createStatusEntry("-> " + message, false, false, false);
					Globals.Warning_DIP = true;
					Globals.Warning_DIP_Text = message;
				}
			}

			// Prüfen, ob im SCMC genug Speicherplatz frei ist
			String[] Telegram = null;
			int[] STV_Uid = new int[3];
			for (int x = 0; x <= SCMC_New_Assignment.size() - 1; x++) {
				k = SCMC_New_Assignment.get(x);
				String scmcUid = k.getKey();
				// Non-reversed parse of the SCMC key, used as the address of the space query.
				int[] scmc = getLeftUid(scmcUid);
				// Each new SCMC is asked whether it can store this door. The first refusal or
				// timeout stops the run with text 140, whose %s becomes the module's display
				// value.
				if (isEnoughSpaceInSCMC20(Door, scmc, DoorNr)) {
					Globals.createStatusEntry("-> SCMC (UID: " + Globals.changeUID(scmcUid) + ") " + Globals.PROTOCOL_TXT_ENOUGH_FREE_SPACE, false, false, false);
				} else {
					String t = Globals.getText(140);
					t = t.replace("%s", k.getValue());
					Globals.showMessage_InformationShort(t);
					Globals.Error = true;
					return false;
				}
			}

			// SCMC-Module für die STV's bestimmen
			Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_CHANGE_STV, false, false, false);
			// For each STV: open it, write the new modules into their DIP positions if add, clear
			// positions if delete, then close. Cancel at the top of an STV sets Error and ends the
			// run. A failed open also ends it, so no later STV is touched.
			for (int a = 0; a <= STV_New_Assignment.size() - 1; a++) {
				if (Globals.MC.cancel) {
					Globals.Error = true;
					return false;
				}
				this.frameCounter++;
				String STVName = STV_New_Assignment.get(a).getValue();
				String STVKey = STV_New_Assignment.get(a).getKey();

				// getStvAddress(String) returns null for keys outside 0x04..0x07, and that null is
				// handed to the switch call.
				STV_Uid = getStvAddress(STVKey);
				int cmd = Globals.DCW_FIELD_PWD_STV;
				boolean InConfogurationMode = Globals.switchIntoConfigurationMode_II(this.DoorPWD, STV_Uid, this.frameCounter, STVName, STVKey, cmd, this.NTZentraleUID, true, true);
				// ----------------------------------------------------------------------------------------------
				if (!InConfogurationMode) {
					Globals.Error = true;
					return false;
				}

				// ----------------------------------------------------------------------------------------------
				if (InConfogurationMode && add) {
					// Cancel during the adds sets Error and leaves this loop. The clearing loop
					// then stops at its own cancel check, and the STV is still closed.
					for (int x = 0; x < SCMC_New_Assignment.size(); x++) {
						if (Globals.MC.cancel) {
							Globals.Error = true;
							break;
						}
						k = SCMC_New_Assignment.get(x);
						String UID = k.getKey();

						// The position is the firmware DIP, which getCmdScmc4STV turns into the
						// slot command.
						int scmcAdr = Globals.getDIP_InFirmware(UID);

						// The log label takes the part of the display value from '(' through ')'.
						// If '(' is missing, indexOf gives -1, substring throws, and the outer
						// catch ends the run with false. Example: "Module (UID: 01 02 03)" at DIP
						// 2 gives "SCMC Position 2 (UID: 01 02 03)".
						int beginIndex = SCMC_New_Assignment.get(x).getValue().indexOf("(");
						int endIndex = SCMC_New_Assignment.get(x).getValue().indexOf(")") + 1;
						SCMCAssign = "SCMC Position " + scmcAdr + " " + SCMC_New_Assignment.get(x).getValue().substring(beginIndex, endIndex);
						String[] scmcUid = UID.split(" ");
						int[] data = Globals.makeData(scmcUid, Globals.getCmdScmc4STV(scmcAdr), this.TPG_UID);

						this.frameCounter++;
						Globals.createStatusEntry(Globals.PROTOCOL_TXT_ADD + " " + SCMCAssign, false, false, true);
						// With complete_Cancel a failed write returns at once from inside the open
						// STV. Without it, the loop goes on with the next module and the run ends
						// with false.
						if (!Globals.assignData(this.TPG_UID, this.DoorPWD, STV_Uid, this.NTZentraleUID, this.frameCounter, STVName, STVKey, SCMCAssign, data, Door)) {
							Globals.Error = true;
							ret = false;
							if (complete_Cancel) {
								return false;
							}
						}
					}
				}
				// ----------------------------------------------------------------------------------------------
				if (InConfogurationMode) {
					// Positions 1..4 are visited in order, after the adds for this STV. Type 1
					// example: new modules at DIP 1 and 3 give clearing frames for positions 2 and
					// 4. Type 2 example: a new module at 1 and an old one at 2 give clearing
					// frames for 1 and 2.
					for (int scmcAdr = 1; scmcAdr <= 4; scmcAdr++) {
						if (Globals.MC.cancel) {
							Globals.Error = true;
							break;
						}
						if (delete) {
							if (type == 1) {

								// Type 1: clear every position that no new module occupies.
								if (!assigned_SCMC_DIP.contains(scmcAdr)) {
									SCMCAssign = "SCMC Position " + scmcAdr + " (UID: 00 00 00)";
									int[] data = new int[7];
									data[0] = this.TPG_UID[0];
									data[1] = this.TPG_UID[1];
									data[2] = this.TPG_UID[2];
									data[4] = 0;
									data[5] = 0;
									data[6] = 0;
									data[3] = Globals.getCmdScmc4STV(scmcAdr);
									this.frameCounter++;
									Globals.createStatusEntry(Globals.PROTOCOL_TXT_REMOVE + " " + SCMCAssign, false, false, true);
									if (!Globals.assignData(this.TPG_UID, this.DoorPWD, STV_Uid, this.NTZentraleUID, this.frameCounter, STVName, STVKey, SCMCAssign, data, Door)) {
										Globals.Error = true;
										ret = false;
										if (complete_Cancel) {
											return false;
										}
									}
								}
							} else if (type == 2) {
								// Type 2: clear every position in the DIP list, which holds both
								// the new and the old modules' positions.
								if (assigned_SCMC_DIP.contains(scmcAdr)) {
									SCMCAssign = "SCMC Position " + scmcAdr + " (UID: 00 00 00)";
									int[] data = new int[7];
									data[0] = this.TPG_UID[0];
									data[1] = this.TPG_UID[1];
									data[2] = this.TPG_UID[2];
									data[4] = 0;
									data[5] = 0;
									data[6] = 0;
									data[3] = Globals.getCmdScmc4STV(scmcAdr);
									this.frameCounter++;
									Globals.createStatusEntry(Globals.PROTOCOL_TXT_REMOVE + " " + SCMCAssign, false, false, true);
									if (!Globals.assignData(this.TPG_UID, this.DoorPWD, STV_Uid, this.NTZentraleUID, this.frameCounter, STVName, STVKey, SCMCAssign, data, Door)) {
										Globals.Error = true;
										ret = false;
										if (complete_Cancel) {
											return false;
										}
									}
								}
							}
						}
					}
				}
				// ----------------------------------------------------------------------------------------------
				if (InConfogurationMode) {
					this.frameCounter++;
					// A failed close marks the run as failed, but the next STV is still processed.
					if (!Globals.closeConfigurationMode(STV_Uid, this.frameCounter, STVName, STVKey, this.NTZentraleUID)) {
						Globals.Error = true;
						ret = false;
					}
				}
			}
			Globals.setProgressBarPosition(0.5);

			// SCMC-Module für die NT's bestimmen
			Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_CHANGE_NT, false, false, false);
			int[] NT_Address = new int[3];
			// NTs are visited from the last entry. NT_Address is a single array refilled for each
			// NT.
			for (int x = NT_New_Assignment.size() - 1; x >= 0; x--) {
				if (Globals.MC.cancel) {
					Globals.Error = true;
					return false;
				}
				this.frameCounter++;

				// Reversed parse of the NT key. Example: "01 02 03" gives {3, 2, 1}.
				String[] NT = NT_New_Assignment.get(x).getKey().split(" ");
				NT_Address[0] = Integer.parseInt(NT[2], 16);
				NT_Address[1] = Integer.parseInt(NT[1], 16);
				NT_Address[2] = Integer.parseInt(NT[0], 16);

				String NTName = NT_New_Assignment.get(x).getValue();
				String dcwAdrNT = NT_New_Assignment.get(x).getDcwAdr_Str();
				int cmd = Globals.DCW_FIELD_PWD_NT;
				// Every NT, including one named "DR", is opened here; there is no name filter in
				// this loop.
				boolean InConfogurationMode = Globals.switchIntoConfigurationMode_II(this.DoorPWD, NT_Address, this.frameCounter, NTName, dcwAdrNT, cmd, this.NTZentraleUID, true, true);
				// ----------------------------------------------------------------------------------------------
				if (!InConfogurationMode) {
					// A failed open returns false without setting Globals.Error, unlike a failed
					// open in the STV loop.
					return false;
				}

				// ----------------------------------------------------------------------------------------------
				if (!InConfogurationMode) {
					Globals.Error = true;
					return false;
				}

				// ----------------------------------------------------------------------------------------------
				if (add) {
					// The adds for an NT have no cancel check; cancel is next seen in the clearing
					// loop.
					for (int v = 0; v < SCMC_New_Assignment.size(); v++) {
						k = SCMC_New_Assignment.get(v);
						String UID = k.getKey();

						int scmcAdr = Globals.getDIP_InFirmware(UID);

						int beginIndex = SCMC_New_Assignment.get(v).getValue().indexOf("(");
						int endIndex = SCMC_New_Assignment.get(v).getValue().indexOf(")") + 1;
						SCMCAssign = "SCMC Position " + scmcAdr + " " + SCMC_New_Assignment.get(v).getValue().substring(beginIndex, endIndex);
						String[] t = UID.split(" ");
						int[] data = Globals.makeData(t, Globals.getCmdScmc4NT(scmcAdr), this.TPG_UID);
						this.frameCounter++;
						Globals.createStatusEntry(Globals.PROTOCOL_TXT_ADD + " " + SCMCAssign, false, false, true);
						if (!Globals.assignData(this.TPG_UID, this.DoorPWD, NT_Address, this.NTZentraleUID, this.frameCounter, NTName, dcwAdrNT, SCMCAssign, data, Door)) {
							Globals.Error = true;
							ret = false;
							if (complete_Cancel) {
								return false;
							}
						}
					}
				}
				// ----------------------------------------------------------------------------------------------
				if (InConfogurationMode) {
					for (int scmcAdr = 1; scmcAdr <= 4; scmcAdr++) {
						// Cancel here only leaves the loop, without setting Error. The NT is still
						// closed, and the next cancel check then sets Error and returns false.
						if (Globals.MC.cancel) {
							break;
						}
						if (delete) {
							if (type == 1) {
								if (!assigned_SCMC_DIP.contains(scmcAdr)) {
									SCMCAssign = "SCMC Position " + scmcAdr + " (UID: 00 00 00)";
									// NT clearing frames come from makeData with NULL_UID, while
									// the STV loop fills the array by hand.
									int[] data = Globals.makeData(this.NULL_UID, Globals.getCmdScmc4NT(scmcAdr), this.TPG_UID);
									this.frameCounter++;
									Globals.createStatusEntry(Globals.PROTOCOL_TXT_REMOVE + " " + SCMCAssign, false, false, true);
									if (!Globals.assignData(this.TPG_UID, this.DoorPWD, NT_Address, this.NTZentraleUID, this.frameCounter, NTName, dcwAdrNT, SCMCAssign, data, Door)) {
										Globals.Error = true;
										ret = false;
										if (complete_Cancel) {
											return false;
										}
									}
								}
							} else if (type == 2) {
								if (assigned_SCMC_DIP.contains(scmcAdr)) {
									SCMCAssign = "SCMC Position " + scmcAdr + " (UID: 00 00 00)";
									int[] data = Globals.makeData(this.NULL_UID, Globals.getCmdScmc4NT(scmcAdr), this.TPG_UID);
									this.frameCounter++;
									Globals.createStatusEntry(Globals.PROTOCOL_TXT_REMOVE + " " + SCMCAssign, false, false, true);
									if (!Globals.assignData(this.TPG_UID, this.DoorPWD, NT_Address, this.NTZentraleUID, this.frameCounter, NTName, dcwAdrNT, SCMCAssign, data, Door)) {
										Globals.Error = true;
										ret = false;
										if (complete_Cancel) {
											return false;
										}
									}
								}
							}
						}
					}
				}
				// ----------------------------------------------------------------------------------------------
				if (InConfogurationMode) {
					this.frameCounter++;
					if (!Globals.closeConfigurationMode(NT_Address, this.frameCounter, NTName, dcwAdrNT, this.NTZentraleUID)) {
						Globals.Error = true;
						ret = false;
					}
				}
			}

			// Last cancel point before the SCU is removed from old modules.
			if (Globals.MC.cancel) {
				Globals.Error = true;
				return false;
			}
			Globals.setProgressBarPosition(0.9);
			// The door's CPU UID as four hex tokens; they are sent in reverse order in data[1..4].
			String full_uidCpu = Globals.getUID_CPU(Door);
			String[] SCU = full_uidCpu.split(" ");

			// *********************************************************************************************
			// SCU aus SCMC entfernen FALLS diese dort gespeichert war und nicht wieder zugeteilt wurde *
			// *********************************************************************************************
			if (delete) {
				// An old module whose trimmed UID equals the trimmed UID text of a new module
				// keeps the door. Every other old module gets a removal telegram.
				for (SCMC_Device s : SCMC_Old_Assignment) {
					boolean exists = false;
					for (int x = 0; x <= SCMC_New_Assignment.size() - 1; x++) {
						// Both sides are trimmed, so a leading or trailing space on either text
						// does not change the match.
						if (SCMC_New_Assignment.get(x).getUid().getDcwAdrUidString().trim().equals(s.getUid().trim())) {
							exists = true;
							break;
						}
					}
					if (!exists) {
						// Six values: 0, the four SCU bytes reversed, then the door number.
						// Example: SCU "11 22 33 44" at door 2 gives {0, 68, 51, 34, 17, 2}.
						// isEnoughSpaceInSCMC20 sends the same layout with 1 in data[0].
						int[] data = new int[6];
						data[0] = 0;
						data[1] = Integer.parseInt(SCU[3], 16);
						data[2] = Integer.parseInt(SCU[2], 16);
						data[3] = Integer.parseInt(SCU[1], 16);
						data[4] = Integer.parseInt(SCU[0], 16);
						data[5] = DoorNr;

						// Addressed to the old module with its UID reversed and sent from the
						// TPG_UID field. It carries the current frameCounter without incrementing
						// it, and door number 1 whatever DoorNr is.
						EtmsFrame etmsTlg = new EtmsFrame(Globals.TLG_t, this.frameCounter);
						String[] SCMC_UID = s.getUid().trim().split(" ");
						int[] SCMC = new int[3];
						SCMC[0] = Integer.parseInt(SCMC_UID[2], 16);
						SCMC[1] = Integer.parseInt(SCMC_UID[1], 16);
						SCMC[2] = Integer.parseInt(SCMC_UID[0], 16);
						etmsTlg.setAnAdr(SCMC);
						etmsTlg.setVonAdr(this.TPG_UID);
						etmsTlg.setData(data);
						etmsTlg.setDoorNumber(1);

						int counter = 1;
						// The telegram is queued in the database. Its running number identifies
						// the answer row in e_send and is also added to Globals.LFDNr.
						int lfNr = Globals.setTelegramToDb(etmsTlg, Globals.Computer, counter);
						Globals.LFDNr.add(lfNr);
						Statement st = Globals.con.createStatement();
						ResultSet rs = null;
						boolean found = false;
						// Polls the Antwort column every WaitTime milliseconds until 10000 ms of
						// counted waiting have passed; time spent in the query is not counted.
						// Example: with WaitTime 200, at most 50 queries are made. The sleep also
						// runs once after the answer is found, before the loop condition ends it.
						for (int time = 0; !found && (time < 10000); time = time + Globals.WaitTime) {
							rs = st.executeQuery("SELECT Antwort FROM e_send WHERE LFNr = " + lfNr);
							if (SQLConnection.getRowCount(rs) >= 1) {
								rs.first();
								String Antwort = rs.getString("Antwort");
								// An empty answer, or one whose first token is "empty", means no
								// answer yet, and polling goes on.
								if (!Antwort.isEmpty()) {
									Antwort = Antwort.trim();
									Telegram = Antwort.split(" ");

									if (!Telegram[0].equals("empty")) {
										// The token at index 9 decides. "51" is logged as removed;
										// anything else is logged as not removed and sets Error,
										// but not ret. Both end the polling. An answer with fewer
										// than ten tokens makes the index throw, and the outer
										// catch returns false.
										if (Telegram[9].equals("51")) {
											Globals.createStatusEntry(String.valueOf(lfNr), Globals.PROTOCOL_TXT_SCU_DELETED_IN_SCMC + " (UID: " + s.getUid() + ")", etmsTlg.tlg, 0, false, false);
											found = true;
										} else {
											Globals.Error = true;
											Globals.createStatusEntry(String.valueOf(lfNr), "ERROR: " + Globals.PROTOCOL_TXT_SCU_NOT_DELETED_IN_SCMC + " (UID: " + s.getUid() + ")", etmsTlg.tlg, 0, false, false);
											found = true;
										}
									}
								}
							}
							TimeUnit.MILLISECONDS.sleep(Globals.WaitTime);
						}
						// No answer in time sets Error and ret. With complete_Cancel the statement
						// is closed and the run ends at once.
						if (!found) {
							Globals.Error = true;
							ret = false;
							Globals.createStatusEntry(String.valueOf(lfNr), "ERROR: " + Globals.PROTOCOL_TXT_SCU_NOT_DELETED_IN_SCMC + " (UID: " + s.getUid() + ")", etmsTlg.tlg, 0, false, false);
							if (complete_Cancel) {
								st.close();
								return false;
							}
						}
						if (rs != null) {
							rs.close();
							rs = null;
						}
						if (st != null) {
							st.close();
						}
						// Runs after each removed module, whether it was answered or timed out.
						Globals.deleteAllTelegramms();
					}
				}
			}
			// *********************************************************************************************
			// *********************************************************************************************
			this.frameCounter++;
			// Runs even when earlier writes failed without complete_Cancel; only its own failure
			// forces false here.
			if (!Globals.openAndCloseZentrale(this.frameCounter, this.NTZentraleUID, Door)) {
				Globals.Error = true;
				return false;
			}
			Globals.setProgressBarPosition(1);
			Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_PROCESS_FINISHED, false, false, false);

			Globals.deleteAllTelegramms();
			return ret;
		} catch (Exception e) {
			// Catches parse and index errors from malformed UID strings or answers as well, and
			// always reports the process as finished.
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
			Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_PROCESS_FINISHED, false, false, false);
			return false;
		}
	}

	/**
	 * Takes the first "key|position" entry whose key equals STVKey, removes it from the caller's
	 * list and returns its position, or -1 if none matches. Each free position is therefore handed
	 * out only once. Example: ["0x04|2", "0x05|1", "0x04|3"] with 0x04 returns 2 and leaves
	 * ["0x05|1", "0x04|3"]; the next call returns 3.
	 */
	private int findFreeStoragePlace(List<String> Free_Storage_Place, String STVKey) {
		int r = -1;
		for (int a = 0; a <= Free_Storage_Place.size() - 1; a++) {
			String[] t = Free_Storage_Place.get(a).split("\\|");
			if (t[0].equals(STVKey)) {
				r = Integer.parseInt(t[1]);
				Free_Storage_Place.remove(a);
				break;
			}
		}
		return r;
	}

	/**
	 * Passes NT assignments on to every STV in STV. NTs in the new Z list that were absent from it
	 * after loading are written into a free position of each STV. NTs in the new V list that were
	 * absent from it after loading are cleared from the position where that STV's SCMC table holds
	 * them. List membership uses contains, i.e. KeyValuePair.equals. Exceptions are logged and the
	 * method returns.
	 */
	public void transfer_SCMC_Vererbung(KeyValuePair Door, List<KeyValuePair> STV, List<KeyValuePair> Door_listZ_Vererbung_NT_New, List<KeyValuePair> Door_listZ_Vererbung_NT_AfterLoad, List<KeyValuePair> Door_listV_Vererbung_NT_New, List<KeyValuePair> Door_listV_Vererbung_NT_AfterLoad, List<String> Free_Storage_Place) {
		try {

			int scmcAdr = -1;
			boolean changes = false;

			Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_VERERBUNG, false, false, false);
			if (Globals.MC.cancel) {
				return;
			}
			Globals.setProgressBarPosition(0.5);

			// No cancel check inside this loop; cancel is seen only before it and after it. Each
			// new NT uses up one free position per STV, because findFreeStoragePlace removes what
			// it returns.
			for (int a = 0; a <= Door_listZ_Vererbung_NT_New.size() - 1; a++) {
				if (!Door_listZ_Vererbung_NT_AfterLoad.contains(Door_listZ_Vererbung_NT_New.get(a))) {
					changes = true;
					// Türen erben alle STV Key´s, hier prüfen
					if (Free_Storage_Place.size() >= 1) {
						for (int x = 0; x <= STV.size() - 1; x++) {
							this.frameCounter++;
							String STVName = STV.get(x).getValue();
							String STVKey = STV.get(x).getKey();

							int[] STV_Uid = getStvAddress(STVKey);
							int cmd = Globals.DCW_FIELD_PWD_STV;
							boolean InConfogurationMode = Globals.switchIntoConfigurationMode_II(this.DoorPWD, STV_Uid, this.frameCounter, STVName, STVKey, cmd, this.NTZentraleUID, true, true);
							if (InConfogurationMode) {
								// in STV DOOR ADDIEREN
								// Speicherpositionen suchen die passend sind
								scmcAdr = findFreeStoragePlace(Free_Storage_Place, STVKey);
								int beginIndex = STV.get(x).getValue().indexOf("(");
								int endIndex = STV.get(x).getValue().indexOf(")") + 1;
								// Same label rule as in transfer_SCMC: without '(' in the STV
								// display value, substring throws and the catch ends the method.
								String SCMCAssign = Globals.NT + " (UID: " + Globals.changeUID(Door_listZ_Vererbung_NT_New.get(a).getUid().getDcwUidString()) + ") in STV " + STV.get(x).getValue().substring(beginIndex, endIndex) + " (Position " + scmcAdr + ")";
								String[] Uid = Door_listZ_Vererbung_NT_New.get(a).getKey().split(" ");
								// makeData is called for every opened STV, but the frame is sent
								// only when a position was found.
								int[] data = Globals.makeData(Uid, Globals.getCmdScmc4STV(scmcAdr), this.TPG_UID);

								this.frameCounter++;
								// -1: no free position is left for this STV key, so nothing is sent.
								if (scmcAdr >= 1) {
									Globals.createStatusEntry(Globals.PROTOCOL_TXT_ADD + " " + SCMCAssign, false, false, true);
									Globals.assignData(this.TPG_UID, this.DoorPWD, STV_Uid, this.NTZentraleUID, this.frameCounter, STVName, STVKey, SCMCAssign, data, Door);
								} else {
									Globals.createStatusEntry(Globals.getText("Text243").replace("[a]", "(" + Door_listZ_Vererbung_NT_New.get(a).getCpuUidString().trim() + ")"), false, false, true);
								}
							}
							if (InConfogurationMode) {
								this.frameCounter++;
								Globals.closeConfigurationMode(STV_Uid, this.frameCounter, STVName, STVKey, this.NTZentraleUID);
							}
						}
					} else {
						// With no free position at all, each new NT gets one Text243 entry and no
						// STV is opened.
						Globals.createStatusEntry(Globals.getText("Text243").replace("[a]", "(" + Door_listZ_Vererbung_NT_New.get(a).getCpuUidString().trim() + ")"), false, false, true);
					}
				} else {
					// An NT already present after loading only gets this status line; nothing is
					// sent for it.
					Globals.createStatusEntry(Globals.PROTOCOL_TXT_NO_SCMC20, false, false, true);
				}
			}

			if (Globals.MC.cancel) {
				return;
			}
			for (int a = 0; a <= Door_listV_Vererbung_NT_New.size() - 1; a++) {
				// NTs already present after loading are skipped. For each remaining NT every STV
				// is opened, even when no position matches.
				if (!Door_listV_Vererbung_NT_AfterLoad.contains(Door_listV_Vererbung_NT_New.get(a))) {
					for (int x = 0; x <= STV.size() - 1; x++) {
						this.frameCounter++;
						String STVName = STV.get(x).getValue();
						String STVKey = STV.get(x).getKey();

						int[] STV_Uid = getStvAddress(STVKey);
						int cmd = Globals.DCW_FIELD_PWD_STV;
						boolean InConfogurationMode = Globals.switchIntoConfigurationMode_II(this.DoorPWD, STV_Uid, this.frameCounter, STVName, STVKey, cmd, this.NTZentraleUID, true, true);
						if (InConfogurationMode) {

							// Speicherposition finden
							String NT_UID = Door_listV_Vererbung_NT_New.get(a).getKey();
							// For keys 0x04..0x07 the matching STVn_SCMC_Table is scanned for an
							// entry equal to the NT key, and the first hit at index b gives
							// position b + 1. Example: key 0x05, STV2_SCMC_Table {null, "aa bb
							// cc", …} and NT key "aa bb cc" give position 2. Any other key, or no
							// hit, leaves -1 and sends no frame.
							scmcAdr = -1;
							if (STVKey.equals("0x04")) {
								for (int b = 0; b <= Globals.STV1_SCMC_Table.length - 1; b++) {
									if ((Globals.STV1_SCMC_Table[b] != null) && (Globals.STV1_SCMC_Table[b].equals(NT_UID))) {
										scmcAdr = b + 1;
										break;
									}
								}
							}
							if (STVKey.equals("0x05")) {
								for (int b = 0; b <= Globals.STV2_SCMC_Table.length - 1; b++) {
									if ((Globals.STV2_SCMC_Table[b] != null) && (Globals.STV2_SCMC_Table[b].equals(NT_UID))) {
										scmcAdr = b + 1;
										break;
									}
								}
							}
							if (STVKey.equals("0x06")) {
								for (int b = 0; b <= Globals.STV3_SCMC_Table.length - 1; b++) {
									if ((Globals.STV3_SCMC_Table[b] != null) && (Globals.STV3_SCMC_Table[b].equals(NT_UID))) {
										scmcAdr = b + 1;
										break;
									}
								}
							}
							if (STVKey.equals("0x07")) {
								for (int b = 0; b <= Globals.STV4_SCMC_Table.length - 1; b++) {
									if ((Globals.STV4_SCMC_Table[b] != null) && (Globals.STV4_SCMC_Table[b].equals(NT_UID))) {
										scmcAdr = b + 1;
										break;
									}
								}
							}
							// Clearing frame: position command with zeros for the UID.
							if (scmcAdr >= 1) {
								// Frame zusammenbauen
								int[] data = new int[7];
								data[0] = this.TPG_UID[0];
								data[1] = this.TPG_UID[1];
								data[2] = this.TPG_UID[2];
								data[4] = 0;
								data[5] = 0;
								data[6] = 0;
								data[3] = Globals.getCmdScmc4STV(scmcAdr);

								this.frameCounter++;

								int beginIndex = STV.get(x).getValue().indexOf("(");
								int endIndex = STV.get(x).getValue().indexOf(")") + 1;
								String stv_name = "";
								// A missing '(' leaves the name empty here instead of throwing.
								if ((beginIndex >= 0) && (endIndex >= 0)) {
									stv_name = STV.get(x).getValue().substring(beginIndex, endIndex);
								}
								String SCMCAssign = Globals.NT + " (UID: " + Globals.changeUID(Door_listV_Vererbung_NT_New.get(a).getUid().getDcwUidString()) + ") in STV " + stv_name + " (Position " + scmcAdr + ")";
								Globals.createStatusEntry(Globals.PROTOCOL_TXT_REMOVE + " " + SCMCAssign, false, false, true);
								Globals.assignData(this.TPG_UID, this.DoorPWD, STV_Uid, this.NTZentraleUID, this.frameCounter, STVName, STVKey, SCMCAssign, data, Door);
							}
						}
						if (InConfogurationMode) {
							this.frameCounter++;
							Globals.closeConfigurationMode(STV_Uid, this.frameCounter, STVName, STVKey, this.NTZentraleUID);
						}
					}
				}
			}
			if (Globals.MC.cancel) {
				return;
			}

			Globals.setProgressBarPosition(0.9);
			// The V removals do not set changes. A run with only removals therefore logs
			// PROTOCOL_TXT_NO_VERERBUNG and skips openAndCloseZentrale.
			if (!changes) {
				Globals.createStatusEntry(Globals.PROTOCOL_TXT_NO_VERERBUNG, false, false, true);
			}
			Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_PROCESS_FINISHED, false, false, false);

			if (changes) {
				this.frameCounter++;
				// Its result is not checked; the finished entry is written either way.
				Globals.openAndCloseZentrale(this.frameCounter, this.NTZentraleUID, Door);
				Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_PROCESS_FINISHED, false, false, false);
			}

			Globals.deleteAllTelegramms();
		} catch (Exception e) {
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		}
	}

	// --------------------------------------------------------------------------------------------------
	private static boolean isEnoughSpaceInSCMC20(KeyValuePair Door, int[] SCMC, int DoorNumber) {
		// Asks one SCMC, through a telegram queued in the database, whether it can take this door,
		// and waits up to 10000 ms of counted polling. It returns true only for an answer whose
		// token at index 9 is "51". Any other answer, a timeout or an exception gives false. Being
		// static, it uses frame number 1 and its own sender UID from Globals.getTPG_UID.
		try {
			int[] TPG_UID = Globals.getTPG_UID(Globals.Computer);
			String uidCpu = Globals.getUID_CPU(Door);
			String[] SCU = uidCpu.split(" ");

			// Layout: 1, the four SCU bytes reversed, then the door number. Example: SCU "11 22 33
			// 44" at door 3 gives {1, 68, 51, 34, 17, 3}.
			int[] data = new int[6];
			data[0] = 1;
			data[1] = Integer.parseInt(SCU[3], 16);
			data[2] = Integer.parseInt(SCU[2], 16);
			data[3] = Integer.parseInt(SCU[1], 16);
			data[4] = Integer.parseInt(SCU[0], 16);
			data[5] = DoorNumber;

			// Frame number 1 is fixed, and the telegram's own door number is 1 whatever DoorNumber
			// is.
			EtmsFrame f = new EtmsFrame(Globals.TLG_t, 1);
			f.setAnAdr(SCMC);
			f.setVonAdr(TPG_UID);
			f.setData(data);
			f.setDoorNumber(1);

			int counter = 1;
			int lfNr = Globals.setTelegramToDb(f, Globals.Computer, counter);
			Globals.LFDNr.add(lfNr);
			Statement st = Globals.con.createStatement();
			ResultSet rs = null;
			boolean found = false;
			// Same polling as the removal in transfer_SCMC: WaitTime steps up to 10000 ms,
			// re-querying e_send by running number.
			for (int time = 0; !found && (time < 10000); time = time + Globals.WaitTime) {
				rs = st.executeQuery("SELECT Antwort FROM e_send WHERE LFNr = " + lfNr);
				if (SQLConnection.getRowCount(rs) >= 1) {
					rs.first();
					String Antwort = rs.getString("Antwort");
					if (!Antwort.isEmpty()) {
						Antwort = Antwort.trim();
						String[] Telegram = Antwort.split(" ");
						// "empty" as the first token means the answer is not there yet, and
						// polling continues.
						if (!Telegram[0].equals("empty")) {
							if (Telegram[9].equals("51")) {
								// Both answer paths close the statement and return at once. The
								// result set and the telegram clean-up below are handled only
								// after a timeout.
								if (st != null) {
									st.close();
								}
								return true;
							} else {

								if (st != null) {
									st.close();
								}
								return false;
							}
						}
					}
				}
				TimeUnit.MILLISECONDS.sleep(Globals.WaitTime);
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (st != null) {
				st.close();
			}
			// Reached only after a timeout; the method then falls through to return false.
			Globals.deleteAllTelegramms();
		} catch (SQLException e) {
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		} catch (Exception e) {
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		}

		return false;
	}
}
