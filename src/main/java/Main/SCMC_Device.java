/*
 * Device record whose address, name and UID are fixed at construction; transferOK is its only
 * changeable field, starting at 0 and set through setTransferOK.
 */
package Main;

public class SCMC_Device {
	private String Name;
	private int Adresse;
	private String Uid;
	private int transferOK = 0;

	public SCMC_Device(int Adresse, String Name, String uid) {
		this.Adresse = Adresse;
		this.Name = Name;
		this.Uid = uid;
	}

	public String getName() {
		return this.Name;
	}

	public int getAdresse() {
		return this.Adresse;
	}

	public String getUid() {
		return this.Uid;
	}

	public int getTransferOK() {
		return this.transferOK;
	}

	public void setTransferOK(int value) {
		this.transferOK = value;
	}
}
