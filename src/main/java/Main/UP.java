/*
 * Holds one device setup's identifiers and pushes a door's changed assignment settings to it, then
 * reloads the door. transfer_NT runs up to two independent stages chosen by its flags: one
 * rewrites the assignments between STV and NT units and opens and closes the central unit with a
 * fresh frame counter. The other copies the UI list contents and the free SCMC slots and hands
 * them to the inheritance transfer. Progress, protocol and door lists are static members of
 * Globals and Doors, shared with every other caller. checkTables4 is a static test that a door
 * number's set of table cells is empty.
 */
package Main;

import java.util.ArrayList;
import java.util.List;

public final class UP extends ScuDevice {
	
	
    /**
     * Stores the argument references in the inherited fields without copying, so later changes to
     * the passed arrays show through this object.
     */
    public UP(int[] TPG_UID, String DoorPWD, int[] NTZentraleUID, String[] STV_UID_ALL, String[] NT_UID_ALL) {
    	this.TPG_UID = TPG_UID;
    	this.DoorPWD = DoorPWD;
    	this.NTZentraleUID = NTZentraleUID;
    	this.STV_UID_ALL = STV_UID_ALL;
    	this.NT_UID_ALL = NT_UID_ALL;
    }
    
    /**
     * Door identifies the target, and showOKMessage is only passed on to Doors.loadDoor. Every
     * step runs inside one try, so an exception in either stage skips the rest, including the
     * reload and the telegram cleanup, and is only logged.
     */
    public void transfer_NT(final KeyValuePair Door, final boolean showOKMessage, final boolean NT_Zuordnung_Changed, final boolean TueruebergreifendeZuordnung_Changed) {
        final List<KeyValuePair> STV;
        String dcw_adresse = "";

        int[] NTZentraleUID;

        try {
            // Clears the protocol so this run's status entries start from empty.
            Globals.clearProtocol();

            Globals.setProgressBarPosition(0.0);

            // The three assignment calls run in this order, with the progress bar moved to 0.25
            // and 0.5 between them, before the central unit is opened and closed and the bar
            // reaches 0.75.
            if (NT_Zuordnung_Changed) {	                			    
                this.assigneNt2Stv(Door);

                Globals.setProgressBarPosition(0.25);

                this.assigneStv2Nt(Door);

                Globals.setProgressBarPosition(0.5);

                this.deleteStvInNT(Door);

                // The counter is raised before use, so each open-and-close carries a number one
                // higher than the one before, for example 7 becomes 8.
                frameCounter = frameCounter + 1;
                // This local UID, looked up per door, shadows the field set by the constructor, so
                // the constructor's value is not used here.
                NTZentraleUID = Globals.getNTZentraleUID(Door);

                Globals.openAndCloseZentrale(frameCounter, NTZentraleUID, Door);

                Globals.setProgressBarPosition(0.75);

                Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_PROCESS_FINISHED, false, false, false);
            }

            // This stage does not depend on the first, and both run when both flags are true.
            if (TueruebergreifendeZuordnung_Changed) {
				// The static new-state lists are cleared and refilled from the current UI list
				// items, replacing whatever an earlier run left in them.
				Doors.Door_listZ_Vererbung_NT_New.clear();
				for (int x=0; x<=Globals.MC.lstNTZugeordnetVererbung.getItems().size()-1; x++)
					Doors.Door_listZ_Vererbung_NT_New.add(Globals.MC.lstNTZugeordnetVererbung.getItems().get(x));
								
				Doors.Door_listV_Vererbung_NT_New.clear();
				for (int x=0; x<=Globals.MC.lstNTVerfuegbarVererbung.getItems().size()-1; x++)
					Doors.Door_listV_Vererbung_NT_New.add(Globals.MC.lstNTVerfuegbarVererbung.getItems().get(x));

				STV = new ArrayList<KeyValuePair>();
				for (int x=0; x<=Globals.MC.lstSTVs.getItems().size()-1; x++)
					STV.add(Globals.MC.lstSTVs.getItems().get(x));					
            		                
                // Collects each free slot as "address|position" with positions counted from 1: for
                // STV "0x05", STV2_SCMC_Table[2] equal to "00 00 00" adds "0x05|3". Only keys 0x04
                // to 0x07 map to a table, so other keys add nothing; null cells are skipped, and
                // the contains check stops a slot being added twice when an address appears more
                // than once in the STV list.
                List<String> Free_Storage_Place = new ArrayList<String>();
                
                for (int n=0;n<=STV.size()-1;n++) {
                    dcw_adresse = STV.get(n).getKey();
                    if (dcw_adresse.equals("0x04")) {
                        for (int x=0;x<=Globals.STV1_SCMC_Table.length-1; x++) {
                            if (Globals.STV1_SCMC_Table[x] != null && Globals.STV1_SCMC_Table[x].equals("00 00 00") && (!Free_Storage_Place.contains("0x04|"+(x+1)))) {
                            	Free_Storage_Place.add("0x04|"+(x+1));
                            }
                        }
                    } else if (dcw_adresse.equals("0x05")){
                        for (int x=0;x<=Globals.STV2_SCMC_Table.length-1; x++) {
                            if (Globals.STV2_SCMC_Table[x] != null && Globals.STV2_SCMC_Table[x].equals("00 00 00") && (!Free_Storage_Place.contains("0x05|"+(x+1)))) {
                            	Free_Storage_Place.add("0x05|"+(x+1));
                            }
                        }
                    } else if (dcw_adresse.equals("0x06")){
                        for (int x=0;x<=Globals.STV3_SCMC_Table.length-1; x++) {
                            if (Globals.STV3_SCMC_Table[x] != null && Globals.STV3_SCMC_Table[x].equals("00 00 00") && (!Free_Storage_Place.contains("0x06|"+(x+1)))) {
                            	Free_Storage_Place.add("0x06|"+(x+1));
                            }
                        }
                    } else if (dcw_adresse.equals("0x07")) { 
                        for (int x=0;x<=Globals.STV4_SCMC_Table.length-1; x++) {
                            if (Globals.STV4_SCMC_Table[x] != null && Globals.STV4_SCMC_Table[x].equals("00 00 00") && (!Free_Storage_Place.contains("0x07|"+(x+1)))) {
                            	Free_Storage_Place.add("0x07|"+(x+1));
                            }
                        }
                    }
                }
                
                // Receives the edited lists copied above, the lists stored at load time and the
                // free slots; the free-slot list is empty when no listed STV has a free cell.
                this.transfer_SCMC_Vererbung(Door, STV, Doors.Door_listZ_Vererbung_NT_New, Doors.Door_listZ_Vererbung_NT_AfterLoad, Doors.Door_listV_Vererbung_NT_New, Doors.Door_listV_Vererbung_NT_AfterLoad, Free_Storage_Place);
                
                Globals.setProgressBarPosition(1.0);
            }

            // Runs whether or not either flag was set, so a call with both flags false still
            // reloads the door and deletes all telegrams.
            Doors.loadDoor(Door, false, showOKMessage);

            Globals.deleteAllTelegramms();

        } catch (Exception e) {
            e.printStackTrace();
            Globals.WriteErrorToLog(e);
        }

        // Written after the try, so the finished line appears even when an exception stopped the
        // transfer, and a run with NT_Zuordnung_Changed logs it twice.
        Globals.createStatusEntry("--------- " + Globals.PROTOCOL_TXT_PROCESS_FINISHED, false, false, false);
    }
    
    /**
     * Returns false as soon as a checked cell holds a non-null value other than the exact string
     * "00 00 00"; null cells count as empty, while a value such as "000000" counts as occupied.
     * Door numbers other than 2, 3 and 4 skip every check and return true. Each table read must be
     * non-null and long enough for the highest index used, which is 4.
     */
    public static boolean checkTables4(int Door) {
        // Door 2 checks twenty cells across the STV1 to STV4 and NT0 to NT4 tables, for example
        // STV2[0], STV2[1] and STV2[4] but not STV2[3].
        if (Door == 2) {
            if (Globals.STV1_Table[2] != null && !Globals.STV1_Table[2].equals("00 00 00"))
                return false;
            if (Globals.STV1_Table[3] != null && !Globals.STV1_Table[3].equals("00 00 00"))
                return false;
            if (Globals.STV2_Table[0] != null && !Globals.STV2_Table[0].equals("00 00 00"))
                return false;
            if (Globals.STV2_Table[1] != null && !Globals.STV2_Table[1].equals("00 00 00"))
                return false;
            if (Globals.STV2_Table[4] != null && !Globals.STV2_Table[4].equals("00 00 00"))
                return false;
            if (Globals.STV3_Table[0] != null && !Globals.STV3_Table[0].equals("00 00 00"))
                return false;
            if (Globals.STV3_Table[1] != null && !Globals.STV3_Table[1].equals("00 00 00"))
                return false;
            if (Globals.STV3_Table[4] != null && !Globals.STV3_Table[4].equals("00 00 00"))
                return false;
            if (Globals.STV4_Table[2] != null && !Globals.STV4_Table[2].equals("00 00 00"))
                return false;
            if (Globals.STV4_Table[3] != null && !Globals.STV4_Table[3].equals("00 00 00"))
                return false;
            if (Globals.NT1_Table[2] != null && !Globals.NT1_Table[2].equals("00 00 00"))
                return false;
            if (Globals.NT1_Table[3] != null && !Globals.NT1_Table[3].equals("00 00 00"))
                return false;
            if (Globals.NT2_Table[1] != null && !Globals.NT2_Table[1].equals("00 00 00"))
                return false;
            if (Globals.NT2_Table[4] != null && !Globals.NT2_Table[4].equals("00 00 00"))
                return false;
            if (Globals.NT3_Table[1] != null && !Globals.NT3_Table[1].equals("00 00 00"))
                return false;
            if (Globals.NT3_Table[4] != null && !Globals.NT3_Table[4].equals("00 00 00"))
                return false;
            if (Globals.NT4_Table[2] != null && !Globals.NT4_Table[2].equals("00 00 00"))
                return false;
            if (Globals.NT4_Table[3] != null && !Globals.NT4_Table[3].equals("00 00 00"))
                return false;
            if (Globals.NT0_Table[2] != null && !Globals.NT0_Table[2].equals("00 00 00"))
                return false;
            if (Globals.NT0_Table[3] != null && !Globals.NT0_Table[3].equals("00 00 00"))
                return false;
        }

        // Door 3 checks each cell of door 2 plus STV2[3], STV3[2], NT2[0], NT2[3], NT3[0] and
        // NT3[2], so STV2_Table[3] = "12 34 56" with all else empty gives true for door 2 and
        // false for door 3.
        if (Door == 3) {
            if (Globals.STV1_Table[2] != null && !Globals.STV1_Table[2].equals("00 00 00"))
                return false;
            if (Globals.STV1_Table[3] != null && !Globals.STV1_Table[3].equals("00 00 00"))
                return false;
            if (Globals.STV2_Table[0] != null && !Globals.STV2_Table[0].equals("00 00 00"))
                return false;
            if (Globals.STV2_Table[1] != null && !Globals.STV2_Table[1].equals("00 00 00"))
                return false;
            if (Globals.STV2_Table[3] != null && !Globals.STV2_Table[3].equals("00 00 00"))
                return false;
            if (Globals.STV2_Table[4] != null && !Globals.STV2_Table[4].equals("00 00 00"))
                return false;
            if (Globals.STV3_Table[0] != null && !Globals.STV3_Table[0].equals("00 00 00"))
                return false;
            if (Globals.STV3_Table[1] != null && !Globals.STV3_Table[1].equals("00 00 00"))
                return false;
            if (Globals.STV3_Table[2] != null && !Globals.STV3_Table[2].equals("00 00 00"))
                return false;
            if (Globals.STV3_Table[4] != null && !Globals.STV3_Table[4].equals("00 00 00"))
                return false;
            if (Globals.STV4_Table[2] != null && !Globals.STV4_Table[2].equals("00 00 00"))
                return false;
            if (Globals.STV4_Table[3] != null && !Globals.STV4_Table[3].equals("00 00 00"))
                return false;
            if (Globals.NT1_Table[2] != null && !Globals.NT1_Table[2].equals("00 00 00"))
                return false;
            if (Globals.NT1_Table[3] != null && !Globals.NT1_Table[3].equals("00 00 00"))
                return false;
            if (Globals.NT2_Table[0] != null && !Globals.NT2_Table[0].equals("00 00 00"))
                return false;
            if (Globals.NT2_Table[1] != null && !Globals.NT2_Table[1].equals("00 00 00"))
                return false;
            if (Globals.NT2_Table[3] != null && !Globals.NT2_Table[3].equals("00 00 00"))
                return false;
            if (Globals.NT2_Table[4] != null && !Globals.NT2_Table[4].equals("00 00 00"))
                return false;
            if (Globals.NT3_Table[0] != null && !Globals.NT3_Table[0].equals("00 00 00"))
                return false;
            if (Globals.NT3_Table[1] != null && !Globals.NT3_Table[1].equals("00 00 00"))
                return false;
            if (Globals.NT3_Table[2] != null && !Globals.NT3_Table[2].equals("00 00 00"))
                return false;
            if (Globals.NT3_Table[4] != null && !Globals.NT3_Table[4].equals("00 00 00"))
                return false;
            if (Globals.NT4_Table[2] != null && !Globals.NT4_Table[2].equals("00 00 00"))
                return false;
            if (Globals.NT4_Table[3] != null && !Globals.NT4_Table[3].equals("00 00 00"))
                return false;
            if (Globals.NT0_Table[2] != null && !Globals.NT0_Table[2].equals("00 00 00"))
                return false;
            if (Globals.NT0_Table[3] != null && !Globals.NT0_Table[3].equals("00 00 00"))
                return false;           
        }

        // Door 4 is not a superset of door 3; for example, it leaves out NT2[0] and NT3[0].
        // Every check is independent, so their order does not change the result.
        if (Door == 4) {
            if (Globals.STV1_Table[2] != null && !Globals.STV1_Table[2].equals("00 00 00"))
                return false;
            if (Globals.STV1_Table[3] != null && !Globals.STV1_Table[3].equals("00 00 00"))
                return false;
            // Compared with door 3, door 4 adds STV1[4], STV4[0], STV4[1], NT1[4], NT4[1] and
            // NT0[4], thirty cells in all.
            if (Globals.STV1_Table[4] != null && !Globals.STV1_Table[4].equals("00 00 00"))
                return false;
            if (Globals.STV2_Table[0] != null && !Globals.STV2_Table[0].equals("00 00 00"))
                return false;
            if (Globals.STV2_Table[1] != null && !Globals.STV2_Table[1].equals("00 00 00"))
                return false;
            if (Globals.STV2_Table[3] != null && !Globals.STV2_Table[3].equals("00 00 00"))
                return false;
            if (Globals.STV2_Table[4] != null && !Globals.STV2_Table[4].equals("00 00 00"))
                return false;
            if (Globals.STV3_Table[0] != null && !Globals.STV3_Table[0].equals("00 00 00"))
                return false;
            if (Globals.STV3_Table[1] != null && !Globals.STV3_Table[1].equals("00 00 00"))
                return false;
            if (Globals.STV3_Table[2] != null && !Globals.STV3_Table[2].equals("00 00 00"))
                return false;
            if (Globals.STV3_Table[4] != null && !Globals.STV3_Table[4].equals("00 00 00"))
                return false;
            if (Globals.STV4_Table[0] != null && !Globals.STV4_Table[0].equals("00 00 00"))
                return false;
            if (Globals.STV4_Table[1] != null && !Globals.STV4_Table[1].equals("00 00 00"))
                return false;
            if (Globals.STV4_Table[2] != null && !Globals.STV4_Table[2].equals("00 00 00"))
                return false;
            if (Globals.STV4_Table[3] != null && !Globals.STV4_Table[3].equals("00 00 00"))
                return false;
            if (Globals.NT1_Table[2] != null && !Globals.NT1_Table[2].equals("00 00 00"))
                return false;
            if (Globals.NT1_Table[3] != null && !Globals.NT1_Table[3].equals("00 00 00"))
                return false;
            if (Globals.NT1_Table[4] != null && !Globals.NT1_Table[4].equals("00 00 00"))
                return false;
            if (Globals.NT2_Table[1] != null && !Globals.NT2_Table[1].equals("00 00 00"))
                return false;
            if (Globals.NT2_Table[3] != null && !Globals.NT2_Table[3].equals("00 00 00"))
                return false;
            if (Globals.NT2_Table[4] != null && !Globals.NT2_Table[4].equals("00 00 00"))
                return false;
            if (Globals.NT3_Table[1] != null && !Globals.NT3_Table[1].equals("00 00 00"))
                return false;
            if (Globals.NT3_Table[2] != null && !Globals.NT3_Table[2].equals("00 00 00"))
                return false;
            if (Globals.NT3_Table[4] != null && !Globals.NT3_Table[4].equals("00 00 00"))
                return false;
            if (Globals.NT4_Table[1] != null && !Globals.NT4_Table[1].equals("00 00 00"))
                return false;
            if (Globals.NT4_Table[2] != null && !Globals.NT4_Table[2].equals("00 00 00"))
                return false;
            if (Globals.NT4_Table[3] != null && !Globals.NT4_Table[3].equals("00 00 00"))
                return false;
            if (Globals.NT0_Table[2] != null && !Globals.NT0_Table[2].equals("00 00 00"))
                return false;
            if (Globals.NT0_Table[3] != null && !Globals.NT0_Table[3].equals("00 00 00"))
                return false;            
            if (Globals.NT0_Table[4] != null && !Globals.NT0_Table[4].equals("00 00 00"))
                return false;        
       }
       
        // Reached when every check for the given door passed, or when the door number has no
        // checks.
        return true;
    }
}
