package Main;

public class KeyValuePair {
	private int address = -1;
	private String name = null;
	private String key = null;
	private String dcw_adresse = "";
	private boolean error;
	private UidEtms uid = new UidEtms();
	private int dn = 0; //DoorNummber
	private int doorCounter = 0;
	private int gk;
	private int transferOK = 0;


	public KeyValuePair(String key, String name, boolean error, int gk) {
		this.key = key;
		this.name = name;
		this.error = error;
		this.gk = gk;
	}

	public KeyValuePair(int adr, String name, boolean error, int gk) {
		this.address = adr;
		this.key = "" + adr;
		this.name = name;
		this.error = error;
		this.gk = gk;
	}

	public String getAddressHex() {
		String ret = null;
		if (address > 0)
			ret = String.format("0x%02X", address);
		return ret;
	}

	public String getKey() {
		return key;
	}

	public int getTransferOK() {
		return transferOK;
	}

	public void setTransferOK(int value) {
		this.transferOK = value;
	}

	public String getValue() {
		return name;
	}
	
	@Override
	public String toString() {
		return name;
	}

	public boolean isError() {
		return error;
	}

	public int getDoorCounter() {
		return doorCounter;
	}
	
	public int getDoorNumber() {
		return dn;
	}

	public void setDoorCounter(int x) {
		this.doorCounter = x;
	}

	public void setDoorNumber(int value) {
		this.dn = value;
	}

	public String getCpuUidString() {
		return uid.getCpuUidString();
	}
	

	public void setUid(String value) {
		this.uid.setRight(value);
	}

	public int getAddress() {
		return address;
	}
	
	public int getAddress(int doornr) {
		return SQLConnection.getIntValue("SELECT Adresse FROM ausweisdatei WHERE uidCpu = '" + this.uid.getCpuUidString() + "' AND subDevice = " + doornr);
	}

	public String getDoorName() {
		return SQLConnection.getStringValue("SELECT Name FROM parameter WHERE Adresse = " + address);
	}
	
	
	public String getDoorName(int doornr) {
		int Adresse = SQLConnection.getIntValue("SELECT Adresse FROM ausweisdatei WHERE uidCpu = '" + this.uid.getCpuUidString() + "' AND subDevice = " + doornr);
		return SQLConnection.getStringValue("SELECT Name FROM parameter WHERE Adresse = " + Adresse);
	}

	public int[] getAdrUid() {
		return uid.getAdrUid();
	}
	
	public UidEtms getUid() {
		return uid;
	}
	
	public String getDcwAdr_Str() {
		return dcw_adresse;
	}
	
	public int getDcwAdr_Int() {
		if (!dcw_adresse.isEmpty())
			return Integer.parseInt(dcw_adresse.substring(2));
		else
			return -1;
	}

	public int getMainAdresse() {
		return SQLConnection.getIntValue("SELECT Adresse FROM ausweisdatei WHERE uidCpu = '" + this.uid.getCpuUidString() + "' AND subDevice = 1");
	}

	/**
	 * Ermittelt die STV-Bezeichnung anhand der Hauptadresse und der Adresse in der Description
	 * @param DcwAdr,  zB. 07
	 * @param subDevice, zB 1
	 * @param DoorNr, Doornumber
	 * @param DCW, String "00 00 00" oder dadurch gibt es anhand der DoorNr einen Anderen String
	 * @return STV-Bezeichnung
	 */
	public String getSTVName(int DcwAdr, int subDevice, int DoorNr, String DCW) {
		String ret = "";
		
		int Adresse = SQLConnection.getIntValue("SELECT Adresse FROM ausweisdatei WHERE uidCpu = '" + this.uid.getCpuUidString() + "' AND subDevice = " + subDevice);
		ret = SQLConnection.getStringValue("SELECT dcwName FROM description WHERE Address = " + Adresse + " AND DcwAddress = " + DcwAdr);
		
		if (ret == null || ret.length() <= 0) {
			if (DCW.equals("00 00 00")) {
				ret = "00 00 00";
			} else {
				ret = Globals.STV + " DCW " + DoorNr;
			}
		}
	
		return ret;
	}
	
	//Ändert uid von 0E 00 06 in 06 00 0E
	public static String changeUID(String s) {
		if (s == null)
			return "";
		
		String[] parts = s.split(" ");
		if (parts.length == 3) {
			return parts[2] + " " + parts[1] + " " + parts[0];
		}
		return s;
	}
	
	/**
	 * Ermittelt die NT-Bezeichnung anhand der Hauptadresse und der Adresse in der Description
	 * @param DcwAdr,  zB. 07
	 * @param subDevice, zB 1
	 * @param DoorNr, Doornumber
	 * @param DCW, String "00 00 00" oder dadurch gibt es anhand der DoorNr einen Anderen String
	 * @return NT-Bezeichnung
	 */
	public String getNTName(int DcwAdr, int subDevice, int DoorNr, String DCW) {
		String ret = "";
		
		if (DCW.length() <= 0)
			return ret;
		
		int Adresse = SQLConnection.getIntValue("SELECT Adresse FROM ausweisdatei WHERE uidCpu = '" + this.uid.getCpuUidString() + "' AND subDevice = " + subDevice);
		ret = SQLConnection.getStringValue("SELECT dcwName FROM description WHERE Address = " + Adresse + " AND DcwAddress = " + DcwAdr);
		
		if (ret == null || ret.length() <= 0) {
			if (DCW.equals("00 00 00")) {
				ret = "00 00 00";
			} else {
				ret = "SCU-" + Globals.NT + " " + DoorNr;
			}
		}
		
		return ret;
	}

	public void setDcwAdr(String dcw) {
		this.dcw_adresse = dcw;
	}
	
	public void setGk(int p_gk) {
		this.gk = p_gk;
	}

	/**
	 * Liefert die Geräteklasse, 21 = Multidoor, 20 = PZY
	 * @return
	 */
	public int getGk() {
		if (gk != Globals.SCU_DR && gk != Globals.SCU_UP && gk != Globals.SCU_DR_VDS && gk != Globals.SCMC20) {
			@SuppressWarnings("static-access")
			String text = String.format(Globals.getText("Text338"));

			Globals.createWarningEntry(text, false, false);
		}
		return gk;
	}
	
	
	/**
	 * Wenn es sich um einen Dr handelt, return true
	 * @return boolean
	 */
	public boolean isDr() {
		return Globals.isDr(gk);
	}
	
	public boolean isUP() {
		if(Globals.isDr(gk)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Ist die Tür die Erste in der Liste (Türnummer 1)
	 * @return bool
	 */
	public boolean isFirstDoor() {
		if (dn == 1) {
			return true;
		}
		return false;
	}
}
