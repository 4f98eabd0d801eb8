/*
 * Sends one door's NT assignments to its STV devices and checks the STV and NT tables held in
 * Globals for consistency. transfer_NT is the entry point. When the assignment flag is set, it
 * rewrites the slots of each STV that enters configuration mode, through assigneNt2Stv and
 * assigneDR2Stv, then runs the inherited assignment and deletion steps and calls
 * Globals.openAndCloseZentrale. When the cross-door flag is set, it collects free SCMC slots and
 * passes them to transfer_SCMC_Vererbung. The shared frameCounter is incremented before each
 * Globals call that takes it, and the Globals.MC lists, the Globals tables and the static lists in
 * Doors form the state read and written along the way. The static checkTables4, checkTables5 and
 * checkTables6 read only Globals tables and return false at the first cell that breaks their rule,
 * true otherwise.
 */
package Main;

import java.util.ArrayList;
import java.util.List;

/**
 * None of TPG_UID, DoorPWD, NTZentraleUID, STV_UID_ALL, NT_UID_ALL or frameCounter is declared in
 * this class. Nor are getStvAddress, getCmd4NtUid, transfer_SCMC_Vererbung or the assigne and
 * delete steps that transfer_NT calls. All of them therefore come from ScuDevice or a type above
 * it, and their behaviour is defined there rather than here.
 */
public class DR extends ScuDevice {

    /**
     * Stores the five arguments by reference, so the arrays stay shared with the caller and later
     * changes on either side are seen by both. The methods below read indices 0 to 2 of TPG_UID
     * for every data frame, so it needs at least three ints. assigneDR2Stv reads NT_UID_ALL[4],
     * which must exist and hold three space-separated hex bytes such as "1A 2B 3C". A shorter
     * array or malformed entry throws only once those methods run, not here.
     */
    public DR(int[] TPG_UID, String DoorPWD, int[] NTZentraleUID, String[] STV_UID_ALL, String[] NT_UID_ALL)//TPG_UID, Door_PWD, NT_Zentrale_UID, STV_UID, NT_UID
    {
        this.TPG_UID = TPG_UID;
        this.DoorPWD = DoorPWD;
        this.NTZentraleUID = NTZentraleUID;
        this.STV_UID_ALL = STV_UID_ALL;
        this.NT_UID_ALL = NT_UID_ALL;
    }

    /**
     * Runs the NT reassignment phase when NT_Zuordnung_Changed is set and the cross-door
     * inheritance phase when TueruebergreifendeZuordnung_Changed is set. The two phases are
     * independent and run in that order when both flags are true. Doors.loadDoor and
     * Globals.deleteAllTelegramms follow inside the same try, so with both flags false only those
     * calls, the progress reset and the protocol entries happen. showOKMessage is only handed on
     * to Doors.loadDoor. Any Exception raised inside the try is caught below and never reaches the
     * caller.
     */
    public void transfer_NT(KeyValuePair Door, boolean showOKMessage, boolean NT_Zuordnung_Changed, boolean TueruebergreifendeZuordnung_Changed) {
        try {
            Globals.clearProtocol();

            // The bar moves to 0.25, 0.5 and 0.75 during the first phase and to 1.0 only at the
            // end of the second. A run with just the first flag therefore stops at 0.75, and a run
            // with just the second jumps straight from 0.0 to 1.0.
            Globals.setProgressBarPosition(0.0);

            // The steps of this phase run strictly in sequence, with no cancel test or result
            // check between them. An exception in any step skips the remaining ones, including
            // Globals.openAndCloseZentrale, and continues in the catch block with everything
            // already sent left as it is.
            if (NT_Zuordnung_Changed) {
                // transfer_NT does not test Globals.MC.cancel itself. When assigneNt2Stv returns
                // early on cancel, the inherited steps and openAndCloseZentrale that follow are
                // still called.
                this.assigneNt2Stv(Door);
                Globals.setProgressBarPosition(0.25);

                this.assigneStv2Nt(Door);
                this.assigneStv2DrNt(Door);
                this.deleteStvInNT(Door);
                this.deleteStvInNtDr(Door);
                Globals.setProgressBarPosition(0.5);

                // As with every Globals call in this class that takes frameCounter, the counter is
                // incremented first, so openAndCloseZentrale receives a value no earlier call has
                // used.
                frameCounter++;
                // This local looks the UID up per door through Globals.getNTZentraleUID and hides
                // the NTZentraleUID field for the rest of the block. The field set by the
                // constructor, which assigneNt2Stv used above for its switch, assignData and close
                // calls, is not changed by this assignment.
                int[] NTZentraleUID = Globals.getNTZentraleUID(Door);
                Globals.openAndCloseZentrale(frameCounter, NTZentraleUID, Door);

                Globals.setProgressBarPosition(0.75);

                // This finished entry closes the first phase. The entry after the catch is written
                // as well, so a run with the first flag set puts the finished marker into the
                // protocol twice.
                Globals.createStatusEntry(("--------- " + Globals.PROTOCOL_TXT_PROCESS_FINISHED), false, false, false);
            }

            // The second phase copies the current contents of the Globals.MC inheritance lists
            // into the static New lists of Doors and passes them, together with the AfterLoad
            // lists, to transfer_SCMC_Vererbung. Each target is cleared before copying, so entries
            // left by an earlier run of this method do not carry over.
            if (TueruebergreifendeZuordnung_Changed) {
                Doors.Door_listZ_Vererbung_NT_New.clear();
                // An empty list leaves the target list empty.
                for (int x = 0; x <= Globals.MC.lstNTZugeordnetVererbung.getItems().size() - 1; x++) {
                    Doors.Door_listZ_Vererbung_NT_New.add(Globals.MC.lstNTZugeordnetVererbung.getItems().get(x));
                }
                Doors.Door_listV_Vererbung_NT_New.clear();
                // The same copy is made for the available side. Only references are copied, so the
                // New lists hold the same item objects as the Globals.MC lists.
                for (int x = 0; x <= Globals.MC.lstNTVerfuegbarVererbung.getItems().size() - 1; x++) {
                    Doors.Door_listV_Vererbung_NT_New.add(Globals.MC.lstNTVerfuegbarVererbung.getItems().get(x));
                }

                // The STV items are copied into a local ArrayList in the order of lstSTVs. This
                // list drives the free-slot search below and is then passed on unchanged as the
                // STV argument of transfer_SCMC_Vererbung.
                List<KeyValuePair> STV = new ArrayList<KeyValuePair>();
                for (int x = 0; x <= Globals.MC.lstSTVs.getItems().size() - 1; x++) {
                    STV.add(Globals.MC.lstSTVs.getItems().get(x));
                }

                // Each free slot is recorded as "<key>|<1-based index>". For example, an STV with
                // key "0x05" whose STV2_SCMC_Table is {"00 00 00", "AB CD EF", null, "00 00 00"}
                // yields "0x05|1" and "0x05|4". The second entry is taken, and the null third one
                // is skipped. An empty lstSTVs leaves the list empty.
                List<String> Free_Storage_Place = new ArrayList<String>();
                // STVs are visited in list order, so the result is grouped by STV in that order,
                // and within each STV the slots are in ascending index order.
                for (int n = 0; n <= STV.size() - 1; n++) {
                    // Only the keys "0x04" to "0x07" are recognised, mapped in order to
                    // STV1_SCMC_Table through STV4_SCMC_Table. An STV with any other key
                    // contributes no free slots. The comparison is exact and case-sensitive, so
                    // "0X04" would not match.
                    String dcw_adresse = STV.get(n).getKey();
                    if (dcw_adresse.equals("0x04")) {
                        for (int x = 0; x <= Globals.STV1_SCMC_Table.length - 1; x++) {
                            // A null entry is skipped, and only an exact "00 00 00" counts as
                            // free. The contains test keeps the list free of duplicates when the
                            // same key occurs more than once in lstSTVs, since its table would
                            // otherwise be scanned and added again.
                            if (Globals.STV1_SCMC_Table[x] != null) {
                                if (Globals.STV1_SCMC_Table[x].equals("00 00 00")) {
                                    // x is zero-based while the stored number is x + 1, so the
                                    // first table entry becomes "0x04|1" and the fifth becomes
                                    // "0x04|5".
                                    if (!Free_Storage_Place.contains(("0x04|" + (x + 1)))) {
                                        Free_Storage_Place.add(("0x04|" + (x + 1)));
                                    }
                                }
                            }
                        }
                    } else if (dcw_adresse.equals("0x05")) {
                        // Same scan as above for key "0x05", reading STV2_SCMC_Table; a free entry
                        // at index 2 produces "0x05|3".
                        for (int x = 0; x <= Globals.STV2_SCMC_Table.length - 1; x++) {
                            if (Globals.STV2_SCMC_Table[x] != null) {
                                if (Globals.STV2_SCMC_Table[x].equals("00 00 00")) {
                                    if (!Free_Storage_Place.contains(("0x05|" + (x + 1)))) {
                                        Free_Storage_Place.add(("0x05|" + (x + 1)));
                                    }
                                }
                            }
                        }
                    } else if (dcw_adresse.equals("0x06")) {
                        // Same scan for key "0x06" over STV3_SCMC_Table, with the same null skip
                        // and duplicate guard.
                        for (int x = 0; x <= Globals.STV3_SCMC_Table.length - 1; x++) {
                            if (Globals.STV3_SCMC_Table[x] != null) {
                                if (Globals.STV3_SCMC_Table[x].equals("00 00 00")) {
                                    if (!Free_Storage_Place.contains(("0x06|" + (x + 1)))) {
                                        Free_Storage_Place.add(("0x06|" + (x + 1)));
                                    }
                                }
                            }
                        }
                    } else if (dcw_adresse.equals("0x07")) {
                        // Same scan for key "0x07" over STV4_SCMC_Table; the four branches differ
                        // only in key and table.
                        for (int x = 0; x <= Globals.STV4_SCMC_Table.length - 1; x++) {
                            if (Globals.STV4_SCMC_Table[x] != null) {
                                if (Globals.STV4_SCMC_Table[x].equals("00 00 00")) {
                                    if (!Free_Storage_Place.contains(("0x07|" + (x + 1)))) {
                                        Free_Storage_Place.add(("0x07|" + (x + 1)));
                                    }
                                }
                            }
                        }
                    }
                }
                // All of the second phase's inputs meet here: the door, the STV list, the New and
                // AfterLoad lists for the assigned and available sides, and the free slots. The
                // progress bar is set to 1.0 only after this call returns normally.
                this.transfer_SCMC_Vererbung(Door, STV, Doors.Door_listZ_Vererbung_NT_New, Doors.Door_listZ_Vererbung_NT_AfterLoad, Doors.Door_listV_Vererbung_NT_New, Doors.Door_listV_Vererbung_NT_AfterLoad, Free_Storage_Place);
                Globals.setProgressBarPosition(1.0);
            }

            // Both calls sit inside the try after the two phases. An exception in either phase
            // therefore skips the door reload and the telegram deletion and goes straight to the
            // catch.
            Doors.loadDoor(Door, false, showOKMessage);
            Globals.deleteAllTelegramms();
        } catch (Exception e) {
            Globals.Error = true;
            e.printStackTrace();
            Globals.WriteErrorToLog(e);
        }

        // This entry sits after the try-catch, so the finished marker is written on success, after
        // an exception, and when both flags are false.
        Globals.createStatusEntry(("--------- " + Globals.PROTOCOL_TXT_PROCESS_FINISHED), false, false, false);
    }

    /**
     * For each STV in lstSTVs, this switches the STV into configuration mode with DoorPWD and
     * clears the five slots with commands 128 to 132. It then writes each assigned non-DR NT that
     * has a command, writes the DR entry through assigneDR2Stv, clears the slots of the available
     * NTs and closes configuration mode. An STV that fails to switch gets no writes and no close.
     * Exceptions are not caught here and propagate to the caller; in transfer_NT that is the catch
     * block.
     */
    @Override
    protected void assigneNt2Stv(KeyValuePair Door) {
        String stvName;
        // One heading entry is written per call, even when lstSTVs is empty and the loop below
        // does nothing else.
        Globals.createStatusEntry(("--------- " + Globals.PROTOCOL_TXT_CHANGE_STV), false, false, false);

        int[] STV_Uid = new int[3];

        // The keys are copied into an array sized to lstSTVs before the loop starts. The number of
        // STVs visited is therefore fixed at this point, even if the list changes while frames are
        // being sent.
        String[] STV_Dcw_Adr = new String[Globals.MC.lstSTVs.getItems().size()];

        for (int x = 0; x <= Globals.MC.lstSTVs.getItems().size() - 1; x++) {
            STV_Dcw_Adr[x] = Globals.MC.lstSTVs.getItems().get(x).getKey();
        }

        for (int a = 0; a <= STV_Dcw_Adr.length - 1; a++) {
            // Cancel is checked before each STV and before each NT. A cancel returns at once; an
            // STV already in configuration mode is closed first.
            if (Globals.MC.cancel) {
                return;
            }
            // This resolves the STV's UID from its key. The UID, not the key, is what the
            // configuration-mode switch, every assignData call and the close receive.
            STV_Uid = getStvAddress(STV_Dcw_Adr[a]);

            // The counter is incremented before the switch, as before every Globals call here that
            // takes frameCounter.
            frameCounter++;

            // Name and key are paired by position only. Item a of lstSTV_SCMC is taken to describe
            // the same STV as item a of lstSTVs, so that list must hold at least as many items, or
            // get(a) throws.
            stvName = Globals.MC.lstSTV_SCMC.getItems().get(a).getValue();
            String stvDcwAdr = STV_Dcw_Adr[a].toString();

            // The command passed to the switch is Globals.DCW_FIELD_PWD_STV, and the switch also
            // receives DoorPWD and the NTZentraleUID field. Its boolean result gates the three
            // blocks below. When it is false, this STV gets no clear, add or remove writes and no
            // close, and the loop moves on to the next STV.
            int cmd = Globals.DCW_FIELD_PWD_STV;
            boolean InConfogurationMode;

            InConfogurationMode = Globals.switchIntoConfigurationMode_II(DoorPWD, STV_Uid, frameCounter, stvName, stvDcwAdr, cmd, NTZentraleUID, true, true);

            if (InConfogurationMode) {
                // The five slots use consecutive commands starting at 128: CMD + i gives 128, 129,
                // 130, 131 and 132 for i = 0 to 4. Writing the zero UID to all of them first means
                // a slot that gets no NT in the add loop below stays at the zero UID written here.
                int CMD = 128;
                for (int i = 0; i < 5; i++) {
                    // This frame layout is used throughout. data[0..2] are the first three ints of
                    // TPG_UID, data[3] is the slot command, and data[4..6] are the three UID
                    // bytes, all 0 here. For i = 2 the array is {TPG_UID[0], TPG_UID[1],
                    // TPG_UID[2], 130, 0, 0, 0}.
                    int[] data = new int[7];
                    data[0] = TPG_UID[0];
                    data[1] = TPG_UID[1];
                    data[2] = TPG_UID[2];

                    // The label handed to assignData and the protocol matches the all-zero UID
                    // written into data[4..6].
                    String AssignDevice = "00 00 00";

                    data[3] = CMD + i;
                    data[4] = 0;
                    data[5] = 0;
                    data[6] = 0;

                    frameCounter++;
                    // The protocol entry is written before assignData is called, so it is already
                    // present even if the write itself fails.
                    Globals.createStatusEntry((Globals.PROTOCOL_TXT_REMOVE + " " + Globals.NT + i), false, false, true);
                    // assignData gets the full context for each write: TPG_UID, DoorPWD, the STV
                    // UID, the NTZentraleUID field, the new frameCounter value, the STV name and
                    // key, the label, the data array and the door.
                    Globals.assignData(TPG_UID, DoorPWD, STV_Uid, NTZentraleUID, frameCounter, stvName, stvDcwAdr, AssignDevice, data, Door);
                }

                // This walks lstNTZugeordnet from the last item to the first. A cancel here closes
                // configuration mode with a new frameCounter value and returns. That skips the DR
                // entry, the removal block and all remaining STVs.
                for (int x = Globals.MC.lstNTZugeordnet.getItems().size() - 1; x >= 0; x--) {
                    if (Globals.MC.cancel) {
                        frameCounter++;
                        Globals.closeConfigurationMode(STV_Uid, frameCounter, stvName, stvDcwAdr, NTZentraleUID);
                        return;
                    }

                    // The key is split on single spaces into the three UID bytes: "1A 2B 3C" gives
                    // {"1A", "2B", "3C"}, which the parse below turns into 26, 43 and 60 for
                    // data[4..6]. A key with fewer than three parts or a non-hex part throws. This
                    // happens only for entries that pass the DR filter and get a non-zero command,
                    // because the parsing is done there.
                    String[] ntAddress = Globals.MC.lstNTZugeordnet.getItems().get(x).getKey().split(" ");
                    // The item value is the label. It decides the DR filter below and is the text
                    // shown in the protocol and passed to assignData.
                    String AssignDevice = Globals.MC.lstNTZugeordnet.getItems().get(x).getValue();

                    // Entries whose label contains "DR" anywhere are skipped in this loop. The
                    // DR's own slot is written separately by assigneDR2Stv, with command 132,
                    // after all NTs.
                    if (!AssignDevice.contains("DR")) {
                        int[] data = new int[7];
                        data[0] = TPG_UID[0];
                        data[1] = TPG_UID[1];
                        data[2] = TPG_UID[2];

                        String ntUid = Globals.MC.lstNTZugeordnet.getItems().get(x).getKey();
                        // The command comes from getCmd4NtUid for this key within NT_UID_ALL and
                        // overwrites the CMD left from the clear loop. A result of 0 skips the
                        // entry with no frame and no protocol entry; any other value becomes
                        // data[3].
                        CMD = this.getCmd4NtUid(ntUid, NT_UID_ALL);

                        // Only entries with a non-zero command are written and logged. An NT for
                        // which getCmd4NtUid returns 0 therefore leaves every slot as the clear
                        // loop set it.
                        if (CMD != 0) {
                            data[3] = CMD;
                            // Integer.parseInt with radix 16 ignores case, so "FF" gives 255 and
                            // "0a" gives 10; a two-digit hex string always lands in 0 to 255.
                            data[4] = Integer.parseInt(ntAddress[0], 16);
                            data[5] = Integer.parseInt(ntAddress[1], 16);
                            data[6] = Integer.parseInt(ntAddress[2], 16);

                            frameCounter++;
                            Globals.createStatusEntry(Globals.PROTOCOL_TXT_ADD + " " + AssignDevice, false, false, true);
                            Globals.assignData(TPG_UID, DoorPWD, STV_Uid, NTZentraleUID, frameCounter, stvName, stvDcwAdr, AssignDevice, data, Door);
                        }
                    }
                }
                // This runs inside configuration mode after the add loop. It is reached only when
                // that loop finished without a cancel, since a cancel there returns before this
                // call.
                this.assigneDR2Stv(STV_Uid, stvName, stvDcwAdr, Door);
            }
            // This is the second step while still in configuration mode: every available NT that
            // has a command gets the zero UID in its slot. A cancel here only breaks out of the
            // loop, so the close below still runs for this STV. If the flag is still set, the
            // outer cancel check then ends the method before the next STV.
            if (InConfogurationMode) {
                //Entfernen
                //NTs


                for (int x = Globals.MC.lstNTVerfuegbar.getItems().size() - 1; x >= 0; x--) {
                    if (Globals.MC.cancel) {
                        break;
                    }
                    // The same DR filter as the add loop applies. In this class the DR slot is
                    // written only by assigneDR2Stv.
                    String AssignDevice = Globals.MC.lstNTVerfuegbar.getItems().get(x).getValue();

                    if (!AssignDevice.contains("DR")) {
                        int CMD;
                        int[] data = new int[7];
                        data[0] = TPG_UID[0];
                        data[1] = TPG_UID[1];
                        data[2] = TPG_UID[2];

                        String ntUid = Globals.MC.lstNTVerfuegbar.getItems().get(x).getKey();
                        // For an available NT, the command decides which slot is emptied. With the
                        // zero UID in data[4..6], the frame has the same shape as the clear loop's
                        // frames; a command of 129 gives {TPG_UID[0], TPG_UID[1], TPG_UID[2], 129,
                        // 0, 0, 0}.
                        CMD = this.getCmd4NtUid(ntUid, NT_UID_ALL);

                        // Zero skips the entry, as in the add loop, and frameCounter is only
                        // incremented for entries that are actually written.
                        if (CMD != 0) {
                            data[3] = CMD;
                            data[4] = 0;
                            data[5] = 0;
                            data[6] = 0;

                            frameCounter++;
                            Globals.createStatusEntry((Globals.PROTOCOL_TXT_REMOVE + " " + AssignDevice), false, false, true);
                            Globals.assignData(TPG_UID, DoorPWD, STV_Uid, NTZentraleUID, frameCounter, stvName, stvDcwAdr, AssignDevice, data, Door);
                        }
                    }
                }
            }
            // This closes configuration mode for every STV that entered it. The one exception is
            // the cancel return in the add loop, which does its own close before returning.
            if (InConfogurationMode) {
                frameCounter++;
                Globals.closeConfigurationMode(STV_Uid, frameCounter, stvName, stvDcwAdr, NTZentraleUID);
            }
        }
    }

    /**
     * Writes the DR's own UID, taken from NT_UID_ALL[4], into the slot with command 132 of an STV
     * that the caller has already put into configuration mode. The caller owns opening and closing
     * that mode. The write is skipped entirely when lstNTZugeordnet is empty, so that slot then
     * keeps the zero UID from the clear loop.
     */
    private void assigneDR2Stv(int[] STV_Uid, String STVName, String STVKey, KeyValuePair Door) {
        // l counts every assigned item, including entries labelled DR that the caller skipped, so
        // a list holding only a DR entry is enough to trigger the write.
        int l = Globals.MC.lstNTZugeordnet.getItems().size();

        if (l >= 1) {
            // NT_UID_ALL[4] must exist and hold three space-separated hex bytes; "0A 0B 0C"
            // becomes data[4..6] = 10, 11, 12. A shorter array or malformed string throws to the
            // caller, and from there to transfer_NT's catch.
            String[] t = NT_UID_ALL[4].split(" ");
            int[] data = new int[7];

            data[0] = TPG_UID[0];
            data[1] = TPG_UID[1];
            data[2] = TPG_UID[2];

            // 132 is the same command the clear loop used for i = 4, so this write fills the last
            // of the five slots cleared at the start of the STV.
            int CMD = 132;
            data[3] = CMD;
            data[4] = Integer.parseInt(t[0], 16);
            data[5] = Integer.parseInt(t[1], 16);
            data[6] = Integer.parseInt(t[2], 16);

            frameCounter++;
            // The protocol label is built from Doors.Door_NT_UID[4] through Globals.changeUID,
            // while the bytes sent come from NT_UID_ALL[4]. The label and the data are read from
            // different arrays.
            String AssignDevice = "DR (UID: " + Globals.changeUID(Doors.Door_NT_UID[4]) + ")";
            Globals.createStatusEntry(Globals.PROTOCOL_TXT_ADD + " " + AssignDevice, false, false, true);
            Globals.assignData(TPG_UID, DoorPWD, STV_Uid, NTZentraleUID, frameCounter, STVName, STVKey, AssignDevice, data, Door);
        }
    }

    /**
     * Returns false when any cell in the fixed set for the given Door holds something other than
     * "00 00 00"; a null cell counts as empty. Doors 2, 3 and 4 each check the same indices in
     * STV1_Table to STV4_Table and in NT1_Table to NT4_Table. Any other Door value checks nothing
     * and returns true. Index 0 of the tables and NT0_Table are never read, and the first
     * non-empty cell ends the method.
     */
    public static boolean checkTables4(int Door) {
        // Door 2 checks tables 1 and 4 at indices 2 and 3, and tables 2 and 3 at indices 1 and 4.
        // Among indices 1 to 4, tables 1 and 4 may therefore only use 1 and 4, and tables 2 and 3
        // only 2 and 3. For example, a non-empty STV2_Table[4] returns false, while the same value
        // in STV2_Table[3] passes.
        if (Door == 2) {
            // Every test here has the same shape: a null cell is skipped, an exact "00 00 00"
            // passes, and anything else returns false at once.
            if (Globals.STV1_Table[2] != null) {
                if (!Globals.STV1_Table[2].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.STV1_Table[3] != null) {
                if (!Globals.STV1_Table[3].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.STV2_Table[1] != null) {
                if (!Globals.STV2_Table[1].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.STV2_Table[4] != null) {
                if (!Globals.STV2_Table[4].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.STV3_Table[1] != null) {
                if (!Globals.STV3_Table[1].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.STV3_Table[4] != null) {
                if (!Globals.STV3_Table[4].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.STV4_Table[2] != null) {
                if (!Globals.STV4_Table[2].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.STV4_Table[3] != null) {
                if (!Globals.STV4_Table[3].equals("00 00 00")) {
                    return false;
                }
            }
            // The NT tables are checked at exactly the indices used for the STV tables above, so
            // the same door layout is enforced on both sides.
            if (Globals.NT1_Table[2] != null) {
                if (!Globals.NT1_Table[2].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.NT1_Table[3] != null) {
                if (!Globals.NT1_Table[3].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.NT2_Table[1] != null) {
                if (!Globals.NT2_Table[1].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.NT2_Table[4] != null) {
                if (!Globals.NT2_Table[4].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.NT3_Table[1] != null) {
                if (!Globals.NT3_Table[1].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.NT3_Table[4] != null) {
                if (!Globals.NT3_Table[4].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.NT4_Table[2] != null) {
                if (!Globals.NT4_Table[2].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.NT4_Table[3] != null) {
                if (!Globals.NT4_Table[3].equals("00 00 00")) {
                    return false;
                }
            }
        }
        // Door 3 adds STV2_Table[3] and STV3_Table[2], and the matching NT cells, to the Door 2
        // set. Tables 1 and 4 still share indices 1 and 4, but table 2 may only use index 2 and
        // table 3 only index 3.
        if (Door == 3) {
            if (Globals.STV1_Table[2] != null) {
                if (!Globals.STV1_Table[2].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.STV1_Table[3] != null) {
                if (!Globals.STV1_Table[3].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.STV2_Table[1] != null) {
                if (!Globals.STV2_Table[1].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.STV2_Table[3] != null) {
                if (!Globals.STV2_Table[3].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.STV2_Table[4] != null) {
                if (!Globals.STV2_Table[4].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.STV3_Table[1] != null) {
                if (!Globals.STV3_Table[1].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.STV3_Table[2] != null) {
                if (!Globals.STV3_Table[2].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.STV3_Table[4] != null) {
                if (!Globals.STV3_Table[4].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.STV4_Table[2] != null) {
                if (!Globals.STV4_Table[2].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.STV4_Table[3] != null) {
                if (!Globals.STV4_Table[3].equals("00 00 00")) {
                    return false;
                }
            }
            // These are the NT cells for Door 3, mirroring the STV cells above, including the
            // added NT2_Table[3] and NT3_Table[2].
            if (Globals.NT1_Table[2] != null) {
                if (!Globals.NT1_Table[2].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.NT1_Table[3] != null) {
                if (!Globals.NT1_Table[3].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.NT2_Table[1] != null) {
                if (!Globals.NT2_Table[1].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.NT2_Table[3] != null) {
                if (!Globals.NT2_Table[3].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.NT2_Table[4] != null) {
                if (!Globals.NT2_Table[4].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.NT3_Table[1] != null) {
                if (!Globals.NT3_Table[1].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.NT3_Table[2] != null) {
                if (!Globals.NT3_Table[2].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.NT3_Table[4] != null) {
                if (!Globals.NT3_Table[4].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.NT4_Table[2] != null) {
                if (!Globals.NT4_Table[2].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.NT4_Table[3] != null) {
                if (!Globals.NT4_Table[3].equals("00 00 00")) {
                    return false;
                }
            }
        }
        // Door 4 adds STV1_Table[4], STV4_Table[1] and the matching NT cells. Every cell j of
        // table k with j different from k among indices 1 to 4 is then checked, so each table may
        // only use its own index. A non-empty STV4_Table[1] returns false here but passes under
        // Doors 2 and 3.
        if (Door == 4) {
            if (Globals.STV1_Table[2] != null) {
                if (!Globals.STV1_Table[2].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.STV1_Table[3] != null) {
                if (!Globals.STV1_Table[3].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.STV1_Table[4] != null) {
                if (!Globals.STV1_Table[4].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.STV2_Table[1] != null) {
                if (!Globals.STV2_Table[1].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.STV2_Table[3] != null) {
                if (!Globals.STV2_Table[3].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.STV2_Table[4] != null) {
                if (!Globals.STV2_Table[4].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.STV3_Table[1] != null) {
                if (!Globals.STV3_Table[1].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.STV3_Table[2] != null) {
                if (!Globals.STV3_Table[2].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.STV3_Table[4] != null) {
                if (!Globals.STV3_Table[4].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.STV4_Table[1] != null) {
                if (!Globals.STV4_Table[1].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.STV4_Table[2] != null) {
                if (!Globals.STV4_Table[2].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.STV4_Table[3] != null) {
                if (!Globals.STV4_Table[3].equals("00 00 00")) {
                    return false;
                }
            }
            // These are the same twelve off-diagonal cells, read from NT1_Table to NT4_Table.
            if (Globals.NT1_Table[2] != null) {
                if (!Globals.NT1_Table[2].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.NT1_Table[3] != null) {
                if (!Globals.NT1_Table[3].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.NT1_Table[4] != null) {
                if (!Globals.NT1_Table[4].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.NT2_Table[1] != null) {
                if (!Globals.NT2_Table[1].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.NT2_Table[3] != null) {
                if (!Globals.NT2_Table[3].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.NT2_Table[4] != null) {
                if (!Globals.NT2_Table[4].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.NT3_Table[1] != null) {
                if (!Globals.NT3_Table[1].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.NT3_Table[2] != null) {
                if (!Globals.NT3_Table[2].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.NT3_Table[4] != null) {
                if (!Globals.NT3_Table[4].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.NT4_Table[1] != null) {
                if (!Globals.NT4_Table[1].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.NT4_Table[2] != null) {
                if (!Globals.NT4_Table[2].equals("00 00 00")) {
                    return false;
                }
            }
            if (Globals.NT4_Table[3] != null) {
                if (!Globals.NT4_Table[3].equals("00 00 00")) {
                    return false;
                }
            }
        }
        // Reached when Door is not 2, 3 or 4, or when every checked cell is null or "00 00 00".
        return true;
    }

    /**
     * Checks that STV and NT tables reference each other consistently for the given door layout,
     * against the expected UIDs in STV_UID and NT_UID. A non-empty STV row r must hold the
     * expected NT for r in every STV table the layout compares, and the NT table for r must name
     * that STV at the STV's index. An empty row must be empty there too. NT tables are then
     * checked the same way against STV tables. Null cells are skipped, the first mismatch returns
     * false, and Door values outside 1 to 4 return true.
     */
    public static boolean checkTables5(int Door, String[] STV_UID, String[] NT_UID) {
        // STV_UID needs at least four entries and NT_UID at least five, or these reads throw
        // before any check. Values are compared as whole strings with equals, so their formatting
        // must match the table cells exactly.
        String STV1 = STV_UID[0];
        String STV2 = STV_UID[1];
        String STV3 = STV_UID[2];
        String STV4 = STV_UID[3];

        // NT0 comes from index 4 of NT_UID, the same position assigneDR2Stv reads from NT_UID_ALL,
        // while NT1 to NT4 come from indices 0 to 3. Row r of an STV table is expected to hold NT0
        // for r = 0 and NTr for r = 1 to 4.
        String NT0 = NT_UID[4];
        String NT1 = NT_UID[0];
        String NT2 = NT_UID[1];
        String NT3 = NT_UID[2];
        String NT4 = NT_UID[3];

        // Door 1 is the full layout. Each STV row is compared across all four STV tables, every
        // row 0 to 4 maps to an NT table, and NT0_Table gets a pass of its own among the NT
        // checks.
        if (Door == 1) {
            // In the STV1 pass, each row r from 0 to 4 with a non-null STV1 cell is checked. An
            // empty cell requires the same row to be null or empty in all four STV tables. It also
            // requires slot 1 of the NT table for row r, which is NT0_Table for r = 0, to be null
            // or empty.
            for (int STVRow = 0; STVRow <= 4; STVRow++) {
                if (Globals.STV1_Table[STVRow] != null) {
                    if (Globals.STV1_Table[STVRow].equals("00 00 00")) {
                        if (Globals.STV1_Table[STVRow] != null) {
                            if (!Globals.STV1_Table[STVRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.STV2_Table[STVRow] != null) {
                            if (!Globals.STV2_Table[STVRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.STV3_Table[STVRow] != null) {
                            if (!Globals.STV3_Table[STVRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.STV4_Table[STVRow] != null) {
                            if (!Globals.STV4_Table[STVRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        // NTTable selects the NT table that belongs to row r. Every row 0 to 4 has
                        // one in Door 1, so the fresh five-element array is always replaced. Index
                        // 1 of the chosen table is where STV1 is expected.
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

                        if (NTTable[1] != null) {
                            if (!NTTable[1].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.STV1_Table[STVRow].equals("00 00 00")) {
                        // A filled STV1 cell fixes the expected NT for its row. If STV1_Table[2]
                        // holds NT_UID[1], then STV2_Table[2], STV3_Table[2] and STV4_Table[2]
                        // must each be null or NT_UID[1], and NT2_Table[1] must be null or
                        // STV_UID[0]. Any other value in STV1_Table[2] already fails the first
                        // comparison below.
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

                        if (Globals.STV1_Table[STVRow] != null) {
                            if (!Globals.STV1_Table[STVRow].equals(NT)) {
                                return false;
                            }
                        }
                        if (Globals.STV2_Table[STVRow] != null) {
                            if (!Globals.STV2_Table[STVRow].equals(NT)) {
                                return false;
                            }
                        }
                        if (Globals.STV3_Table[STVRow] != null) {
                            if (!Globals.STV3_Table[STVRow].equals(NT)) {
                                return false;
                            }
                        }
                        if (Globals.STV4_Table[STVRow] != null) {
                            if (!Globals.STV4_Table[STVRow].equals(NT)) {
                                return false;
                            }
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

                        // This is the reverse link: slot 1 of the row's NT table must name STV1,
                        // that is, equal STV_UID[0].
                        if (NTTable[1] != null) {
                            if (!NTTable[1].equals(STV1)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // The STV2 pass applies the same rules with slot 2. An empty STV2 cell in row r needs
            // slot 2 of that row's NT table to be empty, and a filled one needs it to equal STV2,
            // which is STV_UID[1].
            for (int STVRow = 0; STVRow <= 4; STVRow++) {
                if (Globals.STV2_Table[STVRow] != null) {
                    if (Globals.STV2_Table[STVRow].equals("00 00 00")) {
                        if (Globals.STV1_Table[STVRow] != null) {
                            if (!Globals.STV1_Table[STVRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.STV2_Table[STVRow] != null) {
                            if (!Globals.STV2_Table[STVRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.STV3_Table[STVRow] != null) {
                            if (!Globals.STV3_Table[STVRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.STV4_Table[STVRow] != null) {
                            if (!Globals.STV4_Table[STVRow].equals("00 00 00")) {
                                return false;
                            }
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

                        if (NTTable[2] != null) {
                            if (!NTTable[2].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.STV2_Table[STVRow].equals("00 00 00")) {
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

                        if (Globals.STV1_Table[STVRow] != null) {
                            if (!Globals.STV1_Table[STVRow].equals(NT)) {
                                return false;
                            }
                        }
                        if (Globals.STV2_Table[STVRow] != null) {
                            if (!Globals.STV2_Table[STVRow].equals(NT)) {
                                return false;
                            }
                        }
                        if (Globals.STV3_Table[STVRow] != null) {
                            if (!Globals.STV3_Table[STVRow].equals(NT)) {
                                return false;
                            }
                        }
                        if (Globals.STV4_Table[STVRow] != null) {
                            if (!Globals.STV4_Table[STVRow].equals(NT)) {
                                return false;
                            }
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

                        if (NTTable[2] != null) {
                            if (!NTTable[2].equals(STV2)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // The STV3 pass uses slot 3 and STV_UID[2]. For example, STV3_Table[0] holding
            // NT_UID[4] requires all STV tables to hold NT_UID[4] or null in row 0, and
            // NT0_Table[3] to be null or STV_UID[2].
            for (int STVRow = 0; STVRow <= 4; STVRow++) {
                if (Globals.STV3_Table[STVRow] != null) {
                    if (Globals.STV3_Table[STVRow].equals("00 00 00")) {
                        if (Globals.STV1_Table[STVRow] != null) {
                            if (!Globals.STV1_Table[STVRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.STV2_Table[STVRow] != null) {
                            if (!Globals.STV2_Table[STVRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.STV3_Table[STVRow] != null) {
                            if (!Globals.STV3_Table[STVRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.STV4_Table[STVRow] != null) {
                            if (!Globals.STV4_Table[STVRow].equals("00 00 00")) {
                                return false;
                            }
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

                        if (NTTable[3] != null) {
                            if (!NTTable[3].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.STV3_Table[STVRow].equals("00 00 00")) {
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

                        if (Globals.STV1_Table[STVRow] != null) {
                            if (!Globals.STV1_Table[STVRow].equals(NT)) {
                                return false;
                            }
                        }
                        if (Globals.STV2_Table[STVRow] != null) {
                            if (!Globals.STV2_Table[STVRow].equals(NT)) {
                                return false;
                            }
                        }
                        if (Globals.STV3_Table[STVRow] != null) {
                            if (!Globals.STV3_Table[STVRow].equals(NT)) {
                                return false;
                            }
                        }
                        if (Globals.STV4_Table[STVRow] != null) {
                            if (!Globals.STV4_Table[STVRow].equals(NT)) {
                                return false;
                            }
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

                        if (NTTable[3] != null) {
                            if (!NTTable[3].equals(STV3)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // The STV4 pass uses slot 4 and STV_UID[3]. After it, every filled STV row has been
            // checked against all four STV tables and against its NT table.
            for (int STVRow = 0; STVRow <= 4; STVRow++) {
                if (Globals.STV4_Table[STVRow] != null) {
                    if (Globals.STV4_Table[STVRow].equals("00 00 00")) {
                        if (Globals.STV1_Table[STVRow] != null) {
                            if (!Globals.STV1_Table[STVRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.STV2_Table[STVRow] != null) {
                            if (!Globals.STV2_Table[STVRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.STV3_Table[STVRow] != null) {
                            if (!Globals.STV3_Table[STVRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.STV4_Table[STVRow] != null) {
                            if (!Globals.STV4_Table[STVRow].equals("00 00 00")) {
                                return false;
                            }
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

                        if (NTTable[4] != null) {
                            if (!NTTable[4].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.STV4_Table[STVRow].equals("00 00 00")) {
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
                        if (Globals.STV1_Table[STVRow] != null) {
                            if (!Globals.STV1_Table[STVRow].equals(NT)) {
                                return false;
                            }
                        }
                        if (Globals.STV2_Table[STVRow] != null) {
                            if (!Globals.STV2_Table[STVRow].equals(NT)) {
                                return false;
                            }
                        }
                        if (Globals.STV3_Table[STVRow] != null) {
                            if (!Globals.STV3_Table[STVRow].equals(NT)) {
                                return false;
                            }
                        }
                        if (Globals.STV4_Table[STVRow] != null) {
                            if (!Globals.STV4_Table[STVRow].equals(NT)) {
                                return false;
                            }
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

                        if (NTTable[4] != null) {
                            if (!NTTable[4].equals(STV4)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // The NT0 pass mirrors the STV passes: rows 1 to 4 of NT0_Table correspond to STV1 to
            // STV4. An empty row r requires row r to be empty in every NT table and STVr_Table[0]
            // to be empty. A filled row r must equal STV_UID[r - 1] in every NT table, and
            // STVr_Table[0] must equal NT0. Index 0 of the NT tables is never visited by these
            // passes.
            for (int NTRow = 1; NTRow <= 4; NTRow++) {
                if (Globals.NT0_Table[NTRow] != null) {
                    if (Globals.NT0_Table[NTRow].equals("00 00 00")) {

                        // Row r must be null or empty across all five NT tables, NT0_Table
                        // included.
                        if (Globals.NT0_Table[NTRow] != null) {
                            if (!Globals.NT0_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.NT1_Table[NTRow] != null) {
                            if (!Globals.NT1_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.NT2_Table[NTRow] != null) {
                            if (!Globals.NT2_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.NT3_Table[NTRow] != null) {
                            if (!Globals.NT3_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.NT4_Table[NTRow] != null) {
                            if (!Globals.NT4_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }

                        // Rows 1 to 4 all map to an STV table here, so the fresh array is always
                        // replaced. Index 0 of the chosen STV table is where NT0 is expected.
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

                        if (STVTable[0] != null) {
                            if (!STVTable[0].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.NT0_Table[NTRow].equals("00 00 00")) {
                        // For example, if NT0_Table[3] holds STV_UID[2], then NT1_Table[3] to
                        // NT4_Table[3] must be null or STV_UID[2], and STV3_Table[0] must be null
                        // or NT_UID[4].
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

                        // A filled NT0 row must carry the same STV UID in all five NT tables
                        // wherever the cell is non-null.
                        if (Globals.NT0_Table[NTRow] != null) {
                            if (!Globals.NT0_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }
                        if (Globals.NT1_Table[NTRow] != null) {
                            if (!Globals.NT1_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }
                        if (Globals.NT2_Table[NTRow] != null) {
                            if (!Globals.NT2_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }
                        if (Globals.NT3_Table[NTRow] != null) {
                            if (!Globals.NT3_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }
                        if (Globals.NT4_Table[NTRow] != null) {
                            if (!Globals.NT4_Table[NTRow].equals(STV)) {
                                return false;
                            }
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

                        // This is the reverse link: the STV table for this row must name NT0 at
                        // index 0.
                        if (STVTable[0] != null) {
                            if (!STVTable[0].equals(NT0)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // The NT1 pass uses the same row rules, with the reverse link read from index 1 of
            // STVr_Table and compared with NT1, which is NT_UID[0].
            for (int NTRow = 1; NTRow <= 4; NTRow++) {
                if (Globals.NT1_Table[NTRow] != null) {
                    if (Globals.NT1_Table[NTRow].equals("00 00 00")) {

                        if (Globals.NT0_Table[NTRow] != null) {
                            if (!Globals.NT0_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.NT1_Table[NTRow] != null) {
                            if (!Globals.NT1_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.NT2_Table[NTRow] != null) {
                            if (!Globals.NT2_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.NT3_Table[NTRow] != null) {
                            if (!Globals.NT3_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.NT4_Table[NTRow] != null) {
                            if (!Globals.NT4_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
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

                        if (STVTable[1] != null) {
                            if (!STVTable[1].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.NT1_Table[NTRow].equals("00 00 00")) {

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

                        if (Globals.NT0_Table[NTRow] != null) {
                            if (!Globals.NT0_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }
                        if (Globals.NT1_Table[NTRow] != null) {
                            if (!Globals.NT1_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }
                        if (Globals.NT2_Table[NTRow] != null) {
                            if (!Globals.NT2_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }
                        if (Globals.NT3_Table[NTRow] != null) {
                            if (!Globals.NT3_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }
                        if (Globals.NT4_Table[NTRow] != null) {
                            if (!Globals.NT4_Table[NTRow].equals(STV)) {
                                return false;
                            }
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

                        if (STVTable[1] != null) {
                            if (!STVTable[1].equals(NT1)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // The NT2 pass uses the same row rules, with the reverse link at index 2 of STVr_Table
            // compared with NT_UID[1].
            for (int NTRow = 1; NTRow <= 4; NTRow++) {
                if (Globals.NT2_Table[NTRow] != null) {
                    if (Globals.NT2_Table[NTRow].equals("00 00 00")) {

                        if (Globals.NT0_Table[NTRow] != null) {
                            if (!Globals.NT0_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.NT1_Table[NTRow] != null) {
                            if (!Globals.NT1_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.NT2_Table[NTRow] != null) {
                            if (!Globals.NT2_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.NT3_Table[NTRow] != null) {
                            if (!Globals.NT3_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.NT4_Table[NTRow] != null) {
                            if (!Globals.NT4_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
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

                        if (STVTable[2] != null) {
                            if (!STVTable[2].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.NT2_Table[NTRow].equals("00 00 00")) {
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

                        if (Globals.NT0_Table[NTRow] != null) {
                            if (!Globals.NT0_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }
                        if (Globals.NT1_Table[NTRow] != null) {
                            if (!Globals.NT1_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }
                        if (Globals.NT2_Table[NTRow] != null) {
                            if (!Globals.NT2_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }
                        if (Globals.NT3_Table[NTRow] != null) {
                            if (!Globals.NT3_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }
                        if (Globals.NT4_Table[NTRow] != null) {
                            if (!Globals.NT4_Table[NTRow].equals(STV)) {
                                return false;
                            }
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

                        if (STVTable[2] != null) {
                            if (!STVTable[2].equals(NT2)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // The NT3 pass uses the same row rules, with the reverse link at index 3 compared with
            // NT_UID[2].
            for (int NTRow = 1; NTRow <= 4; NTRow++) {
                if (Globals.NT3_Table[NTRow] != null) {
                    if (Globals.NT3_Table[NTRow].equals("00 00 00")) {

                        if (Globals.NT0_Table[NTRow] != null) {
                            if (!Globals.NT0_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.NT1_Table[NTRow] != null) {
                            if (!Globals.NT1_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.NT2_Table[NTRow] != null) {
                            if (!Globals.NT2_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.NT3_Table[NTRow] != null) {
                            if (!Globals.NT3_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.NT4_Table[NTRow] != null) {
                            if (!Globals.NT4_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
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

                        if (STVTable[3] != null) {
                            if (!STVTable[3].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.NT3_Table[NTRow].equals("00 00 00")) {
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

                        if (Globals.NT0_Table[NTRow] != null) {
                            if (!Globals.NT0_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }
                        if (Globals.NT1_Table[NTRow] != null) {
                            if (!Globals.NT1_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }
                        if (Globals.NT2_Table[NTRow] != null) {
                            if (!Globals.NT2_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }
                        if (Globals.NT3_Table[NTRow] != null) {
                            if (!Globals.NT3_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }
                        if (Globals.NT4_Table[NTRow] != null) {
                            if (!Globals.NT4_Table[NTRow].equals(STV)) {
                                return false;
                            }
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

                        if (STVTable[3] != null) {
                            if (!STVTable[3].equals(NT3)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // The NT4 pass uses the reverse link at index 4, compared with NT_UID[3]. This is the
            // last Door 1 check before the layouts for Doors 2, 3 and 4.
            for (int NTRow = 1; NTRow <= 4; NTRow++) {
                if (Globals.NT4_Table[NTRow] != null) {
                    if (Globals.NT4_Table[NTRow].equals("00 00 00")) {

                        if (Globals.NT0_Table[NTRow] != null) {
                            if (!Globals.NT0_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.NT1_Table[NTRow] != null) {
                            if (!Globals.NT1_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.NT2_Table[NTRow] != null) {
                            if (!Globals.NT2_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.NT3_Table[NTRow] != null) {
                            if (!Globals.NT3_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.NT4_Table[NTRow] != null) {
                            if (!Globals.NT4_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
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

                        if (STVTable[4] != null) {
                            if (!STVTable[4].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.NT4_Table[NTRow].equals("00 00 00")) {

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

                        if (Globals.NT0_Table[NTRow] != null) {
                            if (!Globals.NT0_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }
                        if (Globals.NT1_Table[NTRow] != null) {
                            if (!Globals.NT1_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }
                        if (Globals.NT2_Table[NTRow] != null) {
                            if (!Globals.NT2_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }
                        if (Globals.NT3_Table[NTRow] != null) {
                            if (!Globals.NT3_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }
                        if (Globals.NT4_Table[NTRow] != null) {
                            if (!Globals.NT4_Table[NTRow].equals(STV)) {
                                return false;
                            }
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

                        if (STVTable[4] != null) {
                            if (!STVTable[4].equals(NT4)) {
                                return false;
                            }
                        }
                    }
                }
            }
        }

        // Door 2 splits the tables into two groups, 1 with 4 and 2 with 3. Each pass compares a
        // row only across the two tables of its group and consults only the NT or STV tables of
        // that group's rows. NT0_Table has no pass of its own here and is only read for a filled
        // row 0 in the STV1 and STV4 passes.
        if (Door == 2) {
            // In the Door 2 STV1 pass, only STV1 and STV4 are compared in each row. When the cell
            // is empty, only rows 1 and 4 pick an NT table. For example, an empty STV1_Table[2]
            // only needs STV4_Table[2] to be null or empty.
            for (int STVRow = 0; STVRow <= 4; STVRow++) {
                if (Globals.STV1_Table[STVRow] != null) {
                    if (Globals.STV1_Table[STVRow].equals("00 00 00")) {
                        if (Globals.STV1_Table[STVRow] != null) {
                            if (!Globals.STV1_Table[STVRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.STV4_Table[STVRow] != null) {
                            if (!Globals.STV4_Table[STVRow].equals("00 00 00")) {
                                return false;
                            }
                        }

                        // Only rows 1 and 4 select a table here. For rows 0, 2 and 3, NTTable
                        // stays a fresh array of nulls, so the slot test below is skipped.
                        String[] NTTable = new String[5];
                        if (STVRow == 1) {
                            NTTable = Globals.NT1_Table;
                        }
                        if (STVRow == 4) {
                            NTTable = Globals.NT4_Table;
                        }

                        if (NTTable[1] != null) {
                            if (!NTTable[1].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.STV1_Table[STVRow].equals("00 00 00")) {

                        // A filled cell must equal the row's expected NT in STV1 and STV4. Row 0
                        // also maps to NT0_Table here, so a filled STV1_Table[0] needs
                        // NT0_Table[1] to be null or STV_UID[0], while a filled STV1_Table[2] gets
                        // no NT table check.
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

                        if (Globals.STV1_Table[STVRow] != null) {
                            if (!Globals.STV1_Table[STVRow].equals(NT)) {
                                return false;
                            }
                        }
                        if (Globals.STV4_Table[STVRow] != null) {
                            if (!Globals.STV4_Table[STVRow].equals(NT)) {
                                return false;
                            }
                        }

                        // In the filled branch, row 0 maps to NT0_Table as well, unlike the empty
                        // branch above.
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

                        if (NTTable[1] != null) {
                            if (!NTTable[1].equals(STV1)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // In the Door 2 STV2 pass, rows are compared across STV2 and STV3, and only rows 2 and
            // 3 consult NT2_Table or NT3_Table at slot 2. For example, a filled STV2_Table[3] must
            // equal NT_UID[2] in STV2 and STV3, and NT3_Table[2] must be null or STV_UID[1].
            for (int STVRow = 0; STVRow <= 4; STVRow++) {
                if (Globals.STV2_Table[STVRow] != null) {
                    if (Globals.STV2_Table[STVRow].equals("00 00 00")) {
                        if (Globals.STV2_Table[STVRow] != null) {
                            if (!Globals.STV2_Table[STVRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.STV3_Table[STVRow] != null) {
                            if (!Globals.STV3_Table[STVRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        // Only rows 2 and 3 select an NT table in this pass; other rows use the
                        // all-null array.
                        String[] NTTable = new String[5];
                        if (STVRow == 2) {
                            NTTable = Globals.NT2_Table;
                        }
                        if (STVRow == 3) {
                            NTTable = Globals.NT3_Table;
                        }
                        if (NTTable[2] != null) {
                            if (!NTTable[2].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.STV2_Table[STVRow].equals("00 00 00")) {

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

                        if (Globals.STV2_Table[STVRow] != null) {
                            if (!Globals.STV2_Table[STVRow].equals(NT)) {
                                return false;
                            }
                        }
                        if (Globals.STV3_Table[STVRow] != null) {
                            if (!Globals.STV3_Table[STVRow].equals(NT)) {
                                return false;
                            }
                        }
                        String[] NTTable = new String[5];
                        if (STVRow == 2) {
                            NTTable = Globals.NT2_Table;
                        }
                        if (STVRow == 3) {
                            NTTable = Globals.NT3_Table;
                        }
                        if (NTTable[2] != null) {
                            if (!NTTable[2].equals(STV2)) {
                                return false;
                            }
                        }
                    }

                }
            }

            // The STV3 pass is paired with STV2. Rows 2 and 3 check slot 3 of NT2_Table or
            // NT3_Table, which must be empty or STV_UID[2] depending on the cell.
            for (int STVRow = 0; STVRow <= 4; STVRow++) {
                if (Globals.STV3_Table[STVRow] != null) {
                    if (Globals.STV3_Table[STVRow].equals("00 00 00")) {
                        if (Globals.STV2_Table[STVRow] != null) {
                            if (!Globals.STV2_Table[STVRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.STV3_Table[STVRow] != null) {
                            if (!Globals.STV3_Table[STVRow].equals("00 00 00")) {
                                return false;
                            }
                        }

                        String[] NTTable = new String[5];
                        if (STVRow == 2) {
                            NTTable = Globals.NT2_Table;
                        }
                        if (STVRow == 3) {
                            NTTable = Globals.NT3_Table;
                        }

                        if (NTTable[3] != null) {
                            if (!NTTable[3].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.STV3_Table[STVRow].equals("00 00 00")) {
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

                        if (Globals.STV2_Table[STVRow] != null) {
                            if (!Globals.STV2_Table[STVRow].equals(NT)) {
                                return false;
                            }
                        }
                        if (Globals.STV3_Table[STVRow] != null) {
                            if (!Globals.STV3_Table[STVRow].equals(NT)) {
                                return false;
                            }
                        }

                        String[] NTTable = new String[5];
                        if (STVRow == 2) {
                            NTTable = Globals.NT2_Table;
                        }
                        if (STVRow == 3) {
                            NTTable = Globals.NT3_Table;
                        }

                        if (NTTable[3] != null) {
                            if (!NTTable[3].equals(STV3)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // The STV4 pass is paired with STV1. Rows 1 and 4 check slot 4, and a filled row 0
            // also checks NT0_Table[4] against STV_UID[3].
            for (int STVRow = 0; STVRow <= 4; STVRow++) {
                if (Globals.STV4_Table[STVRow] != null) {
                    if (Globals.STV4_Table[STVRow].equals("00 00 00")) {
                        if (Globals.STV1_Table[STVRow] != null) {
                            if (!Globals.STV1_Table[STVRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.STV4_Table[STVRow] != null) {
                            if (!Globals.STV4_Table[STVRow].equals("00 00 00")) {
                                return false;
                            }
                        }

                        String[] NTTable = new String[5];
                        if (STVRow == 1) {
                            NTTable = Globals.NT1_Table;
                        }
                        if (STVRow == 4) {
                            NTTable = Globals.NT4_Table;
                        }

                        if (NTTable[4] != null) {
                            if (!NTTable[4].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.STV4_Table[STVRow].equals("00 00 00")) {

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

                        if (Globals.STV1_Table[STVRow] != null) {
                            if (!Globals.STV1_Table[STVRow].equals(NT)) {
                                return false;
                            }
                        }
                        if (Globals.STV4_Table[STVRow] != null) {
                            if (!Globals.STV4_Table[STVRow].equals(NT)) {
                                return false;
                            }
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

                        if (NTTable[4] != null) {
                            if (!NTTable[4].equals(STV4)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // In the Door 2 NT1 pass, paired with NT4, rows 1 to 4 compare NT1_Table and NT4_Table
            // only. The reverse link is read from index 1 of STV1_Table or STV4_Table, for rows 1
            // and 4 only. A filled NT1_Table[4] must equal STV_UID[3] in NT1 and NT4, and
            // STV4_Table[1] must be null or NT_UID[0].
            for (int NTRow = 1; NTRow <= 4; NTRow++) {
                if (Globals.NT1_Table[NTRow] != null) {
                    if (Globals.NT1_Table[NTRow].equals("00 00 00")) {

                        if (Globals.NT1_Table[NTRow] != null) {
                            if (!Globals.NT1_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.NT4_Table[NTRow] != null) {
                            if (!Globals.NT4_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }

                        String[] STVTable = new String[5];
                        if (NTRow == 1) {
                            STVTable = Globals.STV1_Table;
                        }
                        if (NTRow == 4) {
                            STVTable = Globals.STV4_Table;
                        }

                        if (STVTable[1] != null) {
                            if (!STVTable[1].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.NT1_Table[NTRow].equals("00 00 00")) {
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

                        if (Globals.NT1_Table[NTRow] != null) {
                            if (!Globals.NT1_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }
                        if (Globals.NT4_Table[NTRow] != null) {
                            if (!Globals.NT4_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }

                        String[] STVTable = new String[5];
                        if (NTRow == 1) {
                            STVTable = Globals.STV1_Table;
                        }
                        if (NTRow == 4) {
                            STVTable = Globals.STV4_Table;
                        }

                        if (STVTable[1] != null) {
                            if (!STVTable[1].equals(NT1)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // The NT2 pass is paired with NT3. A filled row must equal the row's STV UID in NT2
            // and NT3, and rows 2 and 3 check index 2 of STV2_Table or STV3_Table.
            for (int NTRow = 1; NTRow <= 4; NTRow++) {
                if (Globals.NT2_Table[NTRow] != null) {
                    if (Globals.NT2_Table[NTRow].equals("00 00 00")) {
                        if (Globals.NT2_Table[NTRow] != null) {
                            if (!Globals.NT2_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.NT3_Table[NTRow] != null) {
                            if (!Globals.NT3_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        String[] STVTable = new String[5];
                        if (NTRow == 2) {
                            STVTable = Globals.STV2_Table;
                        }
                        if (NTRow == 3) {
                            STVTable = Globals.STV3_Table;
                        }
                        if (STVTable[2] != null) {
                            if (!STVTable[2].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.NT2_Table[NTRow].equals("00 00 00")) {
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

                        if (Globals.NT2_Table[NTRow] != null) {
                            if (!Globals.NT2_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }
                        if (Globals.NT3_Table[NTRow] != null) {
                            if (!Globals.NT3_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }

                        String[] STVTable = new String[5];
                        if (NTRow == 2) {
                            STVTable = Globals.STV2_Table;
                        }
                        if (NTRow == 3) {
                            STVTable = Globals.STV3_Table;
                        }

                        if (STVTable[2] != null) {
                            if (!STVTable[2].equals(NT2)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // The NT3 pass uses the same pairing with NT2, with the reverse link at index 3 of
            // STV2_Table or STV3_Table compared with NT_UID[2].
            for (int NTRow = 1; NTRow <= 4; NTRow++) {
                if (Globals.NT3_Table[NTRow] != null) {
                    if (Globals.NT3_Table[NTRow].equals("00 00 00")) {
                        if (Globals.NT2_Table[NTRow] != null) {
                            if (!Globals.NT2_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.NT3_Table[NTRow] != null) {
                            if (!Globals.NT3_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        String[] STVTable = new String[5];
                        if (NTRow == 2) {
                            STVTable = Globals.STV2_Table;
                        }
                        if (NTRow == 3) {
                            STVTable = Globals.STV3_Table;
                        }
                        if (STVTable[3] != null) {
                            if (!STVTable[3].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.NT3_Table[NTRow].equals("00 00 00")) {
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

                        if (Globals.NT2_Table[NTRow] != null) {
                            if (!Globals.NT2_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }
                        if (Globals.NT3_Table[NTRow] != null) {
                            if (!Globals.NT3_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }

                        String[] STVTable = new String[5];
                        if (NTRow == 2) {
                            STVTable = Globals.STV2_Table;
                        }
                        if (NTRow == 3) {
                            STVTable = Globals.STV3_Table;
                        }

                        if (STVTable[3] != null) {
                            if (!STVTable[3].equals(NT3)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // The NT4 pass is paired with NT1. Rows 1 and 4 check index 4 of STV1_Table or
            // STV4_Table against empty or NT_UID[3].
            for (int NTRow = 1; NTRow <= 4; NTRow++) {
                if (Globals.NT4_Table[NTRow] != null) {
                    if (Globals.NT4_Table[NTRow].equals("00 00 00")) {

                        if (Globals.NT1_Table[NTRow] != null) {
                            if (!Globals.NT1_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.NT4_Table[NTRow] != null) {
                            if (!Globals.NT4_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }

                        String[] STVTable = new String[5];
                        if (NTRow == 1) {
                            STVTable = Globals.STV1_Table;
                        }
                        if (NTRow == 4) {
                            STVTable = Globals.STV4_Table;
                        }

                        if (STVTable[4] != null) {
                            if (!STVTable[4].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.NT4_Table[NTRow].equals("00 00 00")) {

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

                        if (Globals.NT1_Table[NTRow] != null) {
                            if (!Globals.NT1_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }
                        if (Globals.NT4_Table[NTRow] != null) {
                            if (!Globals.NT4_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }

                        String[] STVTable = new String[5];
                        if (NTRow == 1) {
                            STVTable = Globals.STV1_Table;
                        }
                        if (NTRow == 4) {
                            STVTable = Globals.STV4_Table;
                        }

                        if (STVTable[4] != null) {
                            if (!STVTable[4].equals(NT4)) {
                                return false;
                            }
                        }
                    }
                }
            }
        }

        // Door 3 keeps the Door 2 pairing for tables 1 and 4, while tables 2 and 3 stand alone.
        // Their passes compare no other tables and check only their own diagonal row.
        if (Door == 3) {
            // This STV1 pass is identical to Door 2: STV1 is compared with STV4, NT tables are
            // checked for rows 1 and 4, and NT0_Table[1] is checked for a filled row 0.
            for (int STVRow = 0; STVRow <= 4; STVRow++) {
                if (Globals.STV1_Table[STVRow] != null) {
                    if (Globals.STV1_Table[STVRow].equals("00 00 00")) {
                        if (Globals.STV1_Table[STVRow] != null) {
                            if (!Globals.STV1_Table[STVRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.STV4_Table[STVRow] != null) {
                            if (!Globals.STV4_Table[STVRow].equals("00 00 00")) {
                                return false;
                            }
                        }

                        String[] NTTable = new String[5];
                        if (STVRow == 1) {
                            NTTable = Globals.NT1_Table;
                        }
                        if (STVRow == 4) {
                            NTTable = Globals.NT4_Table;
                        }

                        if (NTTable[1] != null) {
                            if (!NTTable[1].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.STV1_Table[STVRow].equals("00 00 00")) {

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

                        if (Globals.STV1_Table[STVRow] != null) {
                            if (!Globals.STV1_Table[STVRow].equals(NT)) {
                                return false;
                            }
                        }
                        if (Globals.STV4_Table[STVRow] != null) {
                            if (!Globals.STV4_Table[STVRow].equals(NT)) {
                                return false;
                            }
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

                        if (NTTable[1] != null) {
                            if (!NTTable[1].equals(STV1)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // The Door 3 STV2 pass makes no cross-table comparison. Only row 2 consults NT2_Table,
            // at slot 2, while every other row gets the all-null array. A filled STV2_Table[4]
            // therefore passes here whatever it holds, while a filled STV2_Table[2] needs
            // NT2_Table[2] to be null or STV_UID[1].
            for (int STVRow = 0; STVRow <= 4; STVRow++) {
                if (Globals.STV2_Table[STVRow] != null) {
                    if (Globals.STV2_Table[STVRow].equals("00 00 00")) {

                        String[] NTTable = new String[5];
                        if (STVRow == 2) {
                            NTTable = Globals.NT2_Table;
                        }

                        if (NTTable[2] != null) {
                            if (!NTTable[2].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.STV2_Table[STVRow].equals("00 00 00")) {
                        String[] NTTable = new String[5];
                        if (STVRow == 2) {
                            NTTable = Globals.NT2_Table;
                        }

                        if (NTTable[2] != null) {
                            if (!NTTable[2].equals(STV2)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // The STV3 pass has the same form: only row 3 is checked, through NT3_Table[3],
            // against empty or STV_UID[2].
            for (int STVRow = 0; STVRow <= 4; STVRow++) {
                if (Globals.STV3_Table[STVRow] != null) {
                    if (Globals.STV3_Table[STVRow].equals("00 00 00")) {
                        String[] NTTable = new String[5];
                        if (STVRow == 3) {
                            NTTable = Globals.NT3_Table;
                        }
                        if (NTTable[3] != null) {
                            if (!NTTable[3].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.STV3_Table[STVRow].equals("00 00 00")) {

                        String[] NTTable = new String[5];
                        if (STVRow == 3) {
                            NTTable = Globals.NT3_Table;
                        }
                        if (NTTable[3] != null) {
                            if (!NTTable[3].equals(STV3)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // This STV4 pass is identical to Door 2: it is paired with STV1 and reads NT0_Table[4]
            // for a filled row 0.
            for (int STVRow = 0; STVRow <= 4; STVRow++) {
                if (Globals.STV4_Table[STVRow] != null) {
                    if (Globals.STV4_Table[STVRow].equals("00 00 00")) {
                        if (Globals.STV1_Table[STVRow] != null) {
                            if (!Globals.STV1_Table[STVRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.STV4_Table[STVRow] != null) {
                            if (!Globals.STV4_Table[STVRow].equals("00 00 00")) {
                                return false;
                            }
                        }

                        String[] NTTable = new String[5];
                        if (STVRow == 1) {
                            NTTable = Globals.NT1_Table;
                        }
                        if (STVRow == 4) {
                            NTTable = Globals.NT4_Table;
                        }

                        if (NTTable[4] != null) {
                            if (!NTTable[4].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.STV4_Table[STVRow].equals("00 00 00")) {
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

                        if (Globals.STV1_Table[STVRow] != null) {
                            if (!Globals.STV1_Table[STVRow].equals(NT)) {
                                return false;
                            }
                        }
                        if (Globals.STV4_Table[STVRow] != null) {
                            if (!Globals.STV4_Table[STVRow].equals(NT)) {
                                return false;
                            }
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

                        if (NTTable[4] != null) {
                            if (!NTTable[4].equals(STV4)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // This NT1 pass is identical to Door 2 and is paired with NT4.
            for (int NTRow = 1; NTRow <= 4; NTRow++) {
                if (Globals.NT1_Table[NTRow] != null) {
                    if (Globals.NT1_Table[NTRow].equals("00 00 00")) {

                        if (Globals.NT1_Table[NTRow] != null) {
                            if (!Globals.NT1_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.NT4_Table[NTRow] != null) {
                            if (!Globals.NT4_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }

                        String[] STVTable = new String[5];
                        if (NTRow == 1) {
                            STVTable = Globals.STV1_Table;
                        }
                        if (NTRow == 4) {
                            STVTable = Globals.STV4_Table;
                        }

                        if (STVTable[1] != null) {
                            if (!STVTable[1].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.NT1_Table[NTRow].equals("00 00 00")) {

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

                        if (Globals.NT1_Table[NTRow] != null) {
                            if (!Globals.NT1_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }
                        if (Globals.NT4_Table[NTRow] != null) {
                            if (!Globals.NT4_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }

                        String[] STVTable = new String[5];
                        if (NTRow == 1) {
                            STVTable = Globals.STV1_Table;
                        }
                        if (NTRow == 4) {
                            STVTable = Globals.STV4_Table;
                        }

                        if (STVTable[1] != null) {
                            if (!STVTable[1].equals(NT1)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // The Door 3 NT2 pass checks only row 2, through STV2_Table[2], against empty or
            // NT_UID[1]. The NT2 cells themselves are not compared with any expected STV UID.
            for (int NTRow = 1; NTRow <= 4; NTRow++) {
                if (Globals.NT2_Table[NTRow] != null) {
                    if (Globals.NT2_Table[NTRow].equals("00 00 00")) {

                        String[] STVTable = new String[5];
                        if (NTRow == 2) {
                            STVTable = Globals.STV2_Table;
                        }

                        if (STVTable[2] != null) {
                            if (!STVTable[2].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.NT2_Table[NTRow].equals("00 00 00")) {

                        String[] STVTable = new String[5];
                        if (NTRow == 2) {
                            STVTable = Globals.STV2_Table;
                        }

                        if (STVTable[2] != null) {
                            if (!STVTable[2].equals(NT2)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // The NT3 pass checks only row 3, through STV3_Table[3], against empty or NT_UID[2].
            for (int NTRow = 1; NTRow <= 4; NTRow++) {
                if (Globals.NT3_Table[NTRow] != null) {
                    if (Globals.NT3_Table[NTRow].equals("00 00 00")) {

                        String[] STVTable = new String[5];
                        if (NTRow == 3) {
                            STVTable = Globals.STV3_Table;
                        }

                        if (STVTable[3] != null) {
                            if (!STVTable[3].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.NT3_Table[NTRow].equals("00 00 00")) {

                        String[] STVTable = new String[5];
                        if (NTRow == 3) {
                            STVTable = Globals.STV3_Table;
                        }

                        if (STVTable[3] != null) {
                            if (!STVTable[3].equals(NT3)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // This NT4 pass is identical to Door 2 and is paired with NT1.
            for (int NTRow = 1; NTRow <= 4; NTRow++) {
                if (Globals.NT4_Table[NTRow] != null) {
                    if (Globals.NT4_Table[NTRow].equals("00 00 00")) {

                        if (Globals.NT1_Table[NTRow] != null) {
                            if (!Globals.NT1_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }
                        if (Globals.NT4_Table[NTRow] != null) {
                            if (!Globals.NT4_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }

                        String[] STVTable = new String[5];
                        if (NTRow == 1) {
                            STVTable = Globals.STV1_Table;
                        }
                        if (NTRow == 4) {
                            STVTable = Globals.STV4_Table;
                        }

                        if (STVTable[4] != null) {
                            if (!STVTable[4].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.NT4_Table[NTRow].equals("00 00 00")) {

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

                        if (Globals.NT1_Table[NTRow] != null) {
                            if (!Globals.NT1_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }
                        if (Globals.NT4_Table[NTRow] != null) {
                            if (!Globals.NT4_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }

                        String[] STVTable = new String[5];
                        if (NTRow == 1) {
                            STVTable = Globals.STV1_Table;
                        }
                        if (NTRow == 4) {
                            STVTable = Globals.STV4_Table;
                        }

                        if (STVTable[4] != null) {
                            if (!STVTable[4].equals(NT4)) {
                                return false;
                            }
                        }
                    }
                }
            }
        }

        // Door 4 treats each table on its own. No STV pass compares STV tables with each other,
        // and each checks only its diagonal row, except STV1, which also looks at row 0. NT1 is
        // the only NT pass that compares its own cells with expected STV UIDs.
        if (Door == 4) {
            // In the Door 4 STV1 pass, an empty cell matters only in row 1, where NT1_Table[1]
            // must be empty. A filled cell in row 0 or 1 needs NT0_Table[1] or NT1_Table[1] to be
            // null or STV_UID[0]. Rows 2 to 4 pass unchecked.
            for (int STVRow = 0; STVRow <= 4; STVRow++) {
                if (Globals.STV1_Table[STVRow] != null) {
                    if (Globals.STV1_Table[STVRow].equals("00 00 00")) {
                        String[] NTTable = new String[5];
                        if (STVRow == 1) {
                            NTTable = Globals.NT1_Table;
                        }

                        if (NTTable[1] != null) {
                            if (!NTTable[1].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.STV1_Table[STVRow].equals("00 00 00")) {

                        // A filled row 0 or 1 checks slot 1 of NT0_Table or NT1_Table; rows 2 to 4
                        // keep the all-null array.
                        String[] NTTable = new String[5];
                        if (STVRow == 0) {
                            NTTable = Globals.NT0_Table;
                        }
                        if (STVRow == 1) {
                            NTTable = Globals.NT1_Table;
                        }

                        if (NTTable[1] != null) {
                            if (!NTTable[1].equals(STV1)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // The STV2 pass checks only row 2, through NT2_Table[2], against empty or STV_UID[1].
            for (int STVRow = 0; STVRow <= 4; STVRow++) {
                if (Globals.STV2_Table[STVRow] != null) {
                    if (Globals.STV2_Table[STVRow].equals("00 00 00")) {

                        String[] NTTable = new String[5];
                        if (STVRow == 2) {
                            NTTable = Globals.NT2_Table;
                        }

                        if (NTTable[2] != null) {
                            if (!NTTable[2].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.STV2_Table[STVRow].equals("00 00 00")) {

                        String[] NTTable = new String[5];
                        if (STVRow == 2) {
                            NTTable = Globals.NT2_Table;
                        }

                        if (NTTable[2] != null) {
                            if (!NTTable[2].equals(STV2)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // The STV3 pass checks only row 3, through NT3_Table[3], against empty or STV_UID[2].
            for (int STVRow = 0; STVRow <= 4; STVRow++) {
                if (Globals.STV3_Table[STVRow] != null) {
                    if (Globals.STV3_Table[STVRow].equals("00 00 00")) {
                        String[] NTTable = new String[5];
                        if (STVRow == 3) {
                            NTTable = Globals.NT3_Table;
                        }

                        if (NTTable[3] != null) {
                            if (!NTTable[3].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.STV3_Table[STVRow].equals("00 00 00")) {

                        String[] NTTable = new String[5];
                        if (STVRow == 3) {
                            NTTable = Globals.NT3_Table;
                        }

                        if (NTTable[3] != null) {
                            if (!NTTable[3].equals(STV3)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // The STV4 pass checks only row 4, through NT4_Table[4]. Unlike the Door 2 and 3 STV4
            // passes, row 0 is not consulted here.
            for (int STVRow = 0; STVRow <= 4; STVRow++) {
                if (Globals.STV4_Table[STVRow] != null) {
                    if (Globals.STV4_Table[STVRow].equals("00 00 00")) {

                        String[] NTTable = new String[5];
                        if (STVRow == 4) {
                            NTTable = Globals.NT4_Table;
                        }

                        if (NTTable[4] != null) {
                            if (!NTTable[4].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.STV4_Table[STVRow].equals("00 00 00")) {

                        String[] NTTable = new String[5];
                        if (STVRow == 4) {
                            NTTable = Globals.NT4_Table;
                        }

                        if (NTTable[4] != null) {
                            if (!NTTable[4].equals(STV4)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // In the Door 4 NT1 pass, a filled row r must equal the expected STV UID for r in
            // NT1_Table itself, so NT1_Table[3] may only hold STV_UID[2]. Only row 1 also checks
            // STV1_Table[1], against empty or NT_UID[0].
            for (int NTRow = 1; NTRow <= 4; NTRow++) {
                if (Globals.NT1_Table[NTRow] != null) {
                    if (Globals.NT1_Table[NTRow].equals("00 00 00")) {

                        if (Globals.NT1_Table[NTRow] != null) {
                            if (!Globals.NT1_Table[NTRow].equals("00 00 00")) {
                                return false;
                            }
                        }

                        String[] STVTable = new String[5];
                        if (NTRow == 1) {
                            STVTable = Globals.STV1_Table;
                        }

                        if (STVTable[1] != null) {
                            if (!STVTable[1].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.NT1_Table[NTRow].equals("00 00 00")) {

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

                        // The expected value depends on the row: row 2 expects STV_UID[1] and row
                        // 4 expects STV_UID[3].
                        if (Globals.NT1_Table[NTRow] != null) {
                            if (!Globals.NT1_Table[NTRow].equals(STV)) {
                                return false;
                            }
                        }

                        String[] STVTable = new String[5];
                        if (NTRow == 1) {
                            STVTable = Globals.STV1_Table;
                        }

                        if (STVTable[1] != null) {
                            if (!STVTable[1].equals(NT1)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // The NT2 pass checks only row 2, through STV2_Table[2], against empty or NT_UID[1].
            for (int NTRow = 1; NTRow <= 4; NTRow++) {
                if (Globals.NT2_Table[NTRow] != null) {
                    if (Globals.NT2_Table[NTRow].equals("00 00 00")) {

                        String[] STVTable = new String[5];
                        if (NTRow == 2) {
                            STVTable = Globals.STV2_Table;
                        }

                        if (STVTable[2] != null) {
                            if (!STVTable[2].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.NT2_Table[NTRow].equals("00 00 00")) {

                        String[] STVTable = new String[5];
                        if (NTRow == 2) {
                            STVTable = Globals.STV2_Table;
                        }

                        if (STVTable[2] != null) {
                            if (!STVTable[2].equals(NT2)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // The NT3 pass checks only row 3, through STV3_Table[3], against empty or NT_UID[2].
            for (int NTRow = 1; NTRow <= 4; NTRow++) {
                if (Globals.NT3_Table[NTRow] != null) {
                    if (Globals.NT3_Table[NTRow].equals("00 00 00")) {

                        String[] STVTable = new String[5];
                        if (NTRow == 3) {
                            STVTable = Globals.STV3_Table;
                        }

                        if (STVTable[3] != null) {
                            if (!STVTable[3].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.NT3_Table[NTRow].equals("00 00 00")) {

                        String[] STVTable = new String[5];
                        if (NTRow == 3) {
                            STVTable = Globals.STV3_Table;
                        }

                        if (STVTable[3] != null) {
                            if (!STVTable[3].equals(NT3)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // The NT4 pass checks only row 4, through STV4_Table[4], against empty or NT_UID[3].
            for (int NTRow = 1; NTRow <= 4; NTRow++) {
                if (Globals.NT4_Table[NTRow] != null) {
                    if (Globals.NT4_Table[NTRow].equals("00 00 00")) {

                        String[] STVTable = new String[5];
                        if (NTRow == 4) {
                            STVTable = Globals.STV4_Table;
                        }

                        if (STVTable[4] != null) {
                            if (!STVTable[4].equals("00 00 00")) {
                                return false;
                            }
                        }
                    } else if (!Globals.NT4_Table[NTRow].equals("00 00 00")) {

                        String[] STVTable = new String[5];
                        if (NTRow == 4) {
                            STVTable = Globals.STV4_Table;
                        }

                        if (STVTable[4] != null) {
                            if (!STVTable[4].equals(NT4)) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        // Reached when Door is outside 1 to 4, or when all passes of the chosen layout found no
        // mismatch.
        return true;
    }

    /**
     * For each of the four STV tables, checks that index 0 of the table and the matching slot of
     * NT0_Table agree with whether the table holds any entry at indices 1 to 4. If all four are
     * "00 00 00", both must be "00 00 00"; if any is not, both must be something else. A table
     * whose index 1 is null is skipped. Indices 0, 2, 3 and 4 and the NT0_Table slot are compared
     * without a null test, so they must be non-null once index 1 is, or equals throws.
     */
    public static boolean checkTables6() {
        // STV1     NT1
        if (Globals.STV1_Table[1] != null) {
            // For example, STV1_Table = {X, "00 00 00", "00 00 00", "00 00 00", "00 00 00"} takes
            // this branch, so X and NT0_Table[1] must both be "00 00 00". Changing STV1_Table[3]
            // to any other value moves the table to the else branch, where X and NT0_Table[1] must
            // both be non-empty.
            if (Globals.STV1_Table[1].equals("00 00 00") && Globals.STV1_Table[2].equals("00 00 00") && Globals.STV1_Table[3].equals("00 00 00") && Globals.STV1_Table[4].equals("00 00 00")) {
                if (!Globals.STV1_Table[0].equals("00 00 00")) {
                    return false;
                }
                if (!Globals.NT0_Table[1].equals("00 00 00")) {
                    return false;
                }
            } else {
                if (Globals.STV1_Table[0].equals("00 00 00")) {
                    return false;
                }
                if (Globals.NT0_Table[1].equals("00 00 00")) {
                    return false;
                }
            }
        }

        // STV2     NT2
        if (Globals.STV2_Table[1] != null) {
            // STV2 is paired with NT0_Table[2] under the same rule: all four entries empty needs
            // both empty, otherwise both filled.
            if (Globals.STV2_Table[1].equals("00 00 00") && Globals.STV2_Table[2].equals("00 00 00") && Globals.STV2_Table[3].equals("00 00 00") && Globals.STV2_Table[4].equals("00 00 00")) {
                if (!Globals.STV2_Table[0].equals("00 00 00")) {
                    return false;
                }
                if (!Globals.NT0_Table[2].equals("00 00 00")) {
                    return false;
                }
            } else {
                if (Globals.STV2_Table[0].equals("00 00 00")) {
                    return false;
                }
                if (Globals.NT0_Table[2].equals("00 00 00")) {
                    return false;
                }
            }
        }
        // STV3     NT3
        if (Globals.STV3_Table[1] != null) {
            // STV3 is paired with NT0_Table[3] under the same rule.
            if (Globals.STV3_Table[1].equals("00 00 00") && Globals.STV3_Table[2].equals("00 00 00") && Globals.STV3_Table[3].equals("00 00 00") && Globals.STV3_Table[4].equals("00 00 00")) {
                if (!Globals.STV3_Table[0].equals("00 00 00")) {
                    return false;
                }
                if (!Globals.NT0_Table[3].equals("00 00 00")) {
                    return false;
                }
            } else {
                if (Globals.STV3_Table[0].equals("00 00 00")) {
                    return false;
                }
                if (Globals.NT0_Table[3].equals("00 00 00")) {
                    return false;
                }
            }
        }

        // STV4     NT4
        if (Globals.STV4_Table[1] != null) {
            // STV4 is paired with NT0_Table[4]; the four blocks differ only in the table and the
            // slot of NT0_Table.
            if (Globals.STV4_Table[1].equals("00 00 00") && Globals.STV4_Table[2].equals("00 00 00") && Globals.STV4_Table[3].equals("00 00 00") && Globals.STV4_Table[4].equals("00 00 00")) {
                if (!Globals.STV4_Table[0].equals("00 00 00")) {
                    return false;
                }
                if (!Globals.NT0_Table[4].equals("00 00 00")) {
                    return false;
                }
            } else {
                if (Globals.STV4_Table[0].equals("00 00 00")) {
                    return false;
                }
                if (Globals.NT0_Table[4].equals("00 00 00")) {
                    return false;
                }
            }
        }
        // Reached when every STV table with a non-null index 1 passed, including when all four are
        // null at index 1.
        return true;
    }
}
