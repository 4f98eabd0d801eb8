/*
 * Fixed record of a door number, slot index, UID and parameter string; note the constructor takes
 * DoorNr before Index.
 */
package Main;

public class SCMC_MemorySlots {

	private int Index;
	private int DoorNr;
	private String UID;
	private String Parameter;

	public SCMC_MemorySlots(int DoorNr, int Index, String UID, String Parameter) {
		this.Index = Index;
		this.DoorNr = DoorNr;
		this.UID = UID;
		this.Parameter = Parameter;
	}

	public int getIndex() {
		return this.Index;
	}

	public int getDoorNr() {
		return this.DoorNr;
	}

	public String getUID() {
		return this.UID;
	}

	public String getParameter() {
		return this.Parameter;
	}
}
