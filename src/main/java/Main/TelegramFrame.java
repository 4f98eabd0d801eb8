/*
 * Holds one telegram as up to 100 byte values in tlg, with lenght counting the valid ones: bytes
 * 0-3 are the AN address, 4-7 the VON address, then FC, FT, GK and DN, and data starts at D0
 * (index 12). Frames are filled from whitespace-separated hex text or from int arrays copied in at
 * D0, then read back as bytes, big-endian 16-bit values, hex strings or flags. Many readers check
 * an index against lenght and return a sentinel such as 256, 65536, null or ""; the raw accessors
 * do no check.
 */
package Main;

import java.util.StringTokenizer;

public class TelegramFrame {
	
	/**
	 * Absolute indexes into tlg inside the data area: byte 17 is compared with the caller's fc or
	 * frame counter, byte 18 with DCW type constants, and bits of byte 23 are tested in
	 * isSafetyWriteAnswerOK.
	 */
	private final int BYTE_CMD = 23;
	private final int BYTE_FT = 18;
	private final int BYTE_FC = 17;
	private final int ANSWER_BIT = 64;
	private final int PARAM_NICHT_VORHANDEN = 32;
	
	protected int AN = 0; // 4 Byte
	protected int VON = 4; // 4 byte
	protected int FC = 8;
	protected int FT = 9;
	protected int GK = 10;
	protected int DN = 11;
	protected int D0 = 12; // Telegramm Anfang
	
	/**
	 * Fixed capacity; hex parsing stops after 100 entries.
	 */
	protected int[] tlg = new int[100]; // Array fuer Frame
	protected int lenght = 0;	
	
	/**
	 * Last text passed to setTlgAt, kept as given.
	 */
	protected String tlgHex = "";

	public boolean isTlg(int ft) {
		if ( tlg[FT] == ft) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isDcwAddress(int p_dcwAddress) {
		if (tlg[D0] == p_dcwAddress) {
			return true;
		} else {
			return false;
		}
	}	
	
	public int getOneByteStatus (int byteIndex) {
		int ret = 256;
		if (byteIndex < lenght) {
			ret = tlg[byteIndex];
		}
		return ret;
	}
	
	public int getTmsStatusByte(int byteIndex) {
		int ret = 256;
		if (byteIndex < lenght) {
			ret = tlg[byteIndex];
		}
		return ret;		
	}
	
	public int getAddress () {
		// 65536 is one past the largest 16-bit value, so it marks a frame shorter than the header.
		int ret = 65536;
		if (isTelegramOk()) {
			ret = tlg[0] * 256 + tlg[1];
		}
		return ret;
	}
	
	public int[] getAnAddress () {
		int[] ret = null;
		if (isTelegramOk()) {
			ret = new int[4];
			ret[0] = tlg[0];
			ret[1] = tlg[1];
			ret[2] = tlg[2];
			ret[3] = tlg[3];
		}
		return ret;
	}	
	
	public int[] getVonAddress () {
		int[] ret = null;
		if (isTelegramOk()) {
			ret = new int[4];
			ret[0] = tlg[4];
			ret[1] = tlg[5];
			ret[2] = tlg[6];
			ret[3] = tlg[7];
		}
		return ret;
	}	
	
	public int getDevice() {
		int ret = 256;
		if (GK < lenght) {
			ret = tlg[GK];
		}
		return ret;		
	}
	
	public int getDeviceError () {
		int ret = 0;
		ret = tlg[D0 + 1];		
		return ret;
	}
	
	public int getDataByteAt (int index) {
		int ret = 256;
		// Needs lenght of at least D0+index+1, so index 0 requires 13 bytes.
		if (isTelegramOk(D0 + index + 1)) {
			ret = tlg[D0+index];
		}
		return ret;
	}

	public String getDataStringAt (int index) {
		String ret = "";
		if (D0 + index < lenght) {
			ret = String.format(" %02X", tlg[D0+index]);
		}
		return ret;
	}

	public String getDataStringAt (int x, int anzahl) {
		String ret = "";
		int i = x;
		if (isTelegramOk(D0 + x + anzahl)) {
			for (int j = 0; j < anzahl; j++) {
				ret += String.format(" %02X", tlg[D0+(i++)]);
			}
			return ret;
		} else {
			return ret;
		}
	}
	
	public String getData_2 () {
		String ret = "";
		if (isTelegramOk()) {
			for (int i=D0+1; i<lenght; i++) {
				ret += String.format(" %02X", tlg[i]);
			}
			return ret;
		} else {
			return ret;
		}
	}
	
	public String getData () {
		String ret = "";
		if (isTelegramOk()) {
			for (int i=D0; i<lenght; i++) {
				ret += String.format(" %02X", tlg[i]);
			}
			return ret;
		} else {
			return ret;
		}
	}
	
	public TelegramData getTelegramData () {
		return new TelegramData (getData());
	}
	
	public String getCpuUid () {
		String ret = "";
		if (isTelegramOk()) {
			// The VON bytes reversed: tlg[4..7] = 01 02 03 04 gives " 04 03 02 01".
			ret = String.format(" %02X %02X %02X %02X", tlg[7], tlg[6], tlg[5], tlg[4]);
		}
		return ret;
	}
	
	public String getConfigCpuUid (int n) {
		String ret = "";
		
		// Entries are 3 bytes each from D0, so n = 1 reads tlg[15..17]; the bytes are reversed
		// behind a "00" prefix, and an all-zero entry gives "". Only the header length is checked,
		// not the entry's own bytes.
		int index = D0 + n*3;
		
		if (isTelegramOk()) {
			ret = String.format("00%02X%02X%02X", tlg[index+2], tlg[index+1], tlg[index]);
			if ( Integer.parseInt (ret, 16) == 0 ) ret = "";
		}
		return ret;
	}	
	
	public int[] getCpuUidArray () {
		int[] a = new int[4];
		int i = 0;
		a[i++] = tlg[7];
		a[i++] = tlg[6];
		a[i++] = tlg[5];
		a[i++] = tlg[4];
		return a;
	}
	
	public String getSubTelegram(int x, int y) {
		String ret = "";
		if (isTelegramOk(y)) {
			for (int i=DN+x; i<DN+y; i++) {
				ret += String.format(" %02X", tlg[i]);
			}
			return ret;
		} else {
			return ret;
		}
	}	
	
	public String getSubTelegram(int x) {
		return getSubTelegram(x, x);
	}
	
	public String getTelegramHex(int x, int y) {
		String ret = "";
		if (isTelegramOk(y)) {
			for (int i=x; i<y; i++) {
				ret += String.format(" %02X", tlg[i]);
			}
			return ret;
		} else {
			return ret;
		}
	}
	
	public String getTelegramHex () {
		return getTelegramHex (0, lenght);
	}
	
	public boolean isStatusModul_Int () {
		if (tlg[D0] == 1) {
			return true;
		} else {
			return false;
		}
	}
	
	public int getStatusModul_1 () {
		return tlg[D0+1] * 256 + tlg[D0+2];
	}

	public int getStatusModul_2 () {
		return tlg[D0+3] * 256 + tlg[D0+4];
	}

	public int getStatusModul_3 () {
		return tlg[D0+5] * 256 + tlg[D0+6];
	}

	public int getStatusModul_4 () {
		return tlg[D0+7] * 256 + tlg[D0+8];
	}

	public int getIntAt (int index) {
		return tlg[index];
	}	

	public int getDcwByteAt (int index) {
		return tlg[D0+index];
	}
	
	public int getDcwIntAt (int index) {
		return tlg[D0+index] * 256 + tlg[D0+1+index] ;
	}
	
	public int getShortAt (int index) {
		return tlg[index] * 256 + tlg[index+1] ;
	}

	public boolean isNull () {
		if (lenght == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isTelegramOk () {
		// True once the 12 header bytes before D0 are present.
		if (lenght >= D0) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isTelegramOk (int y) {
		if (lenght >= y) {
			return true;
		} else {
			return false;
		}
	}	
	
	public boolean isFirmware () {
		return isTelegramOk (D0+2);
	}
	
	public boolean isBlockAddress (int blockAddress) {
		boolean ret = false;
		
		if (lenght > D0) {
			if (tlg[D0] == blockAddress) {
				ret = true;
			}
		}
		return ret;
	}
	
	public int getDataLength() {
		return lenght - D0;
	}
	
	/**
	 * lenght becomes index plus the tokens parsed, e.g. 5 tokens at D0 give 17; with no tokens
	 * lenght keeps its old value. A token that is not hex makes parseInt throw
	 * NumberFormatException.
	 */
	public void setTlgAt (String p_telegram, int index) {
		tlgHex = p_telegram;
		StringTokenizer st = new StringTokenizer(p_telegram);
		int i = index;
		while (st.hasMoreTokens() && i < tlg.length) {
			tlg[i++] = Integer.parseInt(st.nextToken(), 16);
			lenght = i;
		}
	}

	public void setTlg(String p_telegram) {
		// Null or "empty" in any case clears the frame by setting lenght to 0; old bytes stay in
		// tlg but checked readers ignore them.
		if(p_telegram != null && !p_telegram.equalsIgnoreCase("empty")) {
			setTlgAt (p_telegram, 0);
		} else {
			lenght = 0;
		}
	}	
	
	//Nur DCW Daten uebernehmen (ab D0)
	public void setData (DCWTelegramFrame p_telegram) {
		// lenght becomes D0 plus the number of bytes copied, so the header counts too.
		for (int i=0; i < p_telegram.length; i++) {
			tlg[D0+i] = p_telegram.getTlg()[i];
		}
		lenght = D0 + p_telegram.length;
	}	
	
	//Nur DCW Daten uebernehmen (ab D0)
	public void setData (int[] data) {
		for (int i=0; i < data.length; i++) {
			tlg[D0+i] = data[i];
		}
		lenght = D0 + data.length;
	}	
	
	public boolean isEmpty() {
		if(lenght == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Writes from D0 on, leaving the header bytes as they were.
	 */
	public void setData (String data) {
		setTlgAt (data, D0);
	}
	
	public void setDoorNumber (int dn) {
	}
	
	/**
	 * Only sets the address bytes; lenght is unchanged.
	 */
	public void setAnAdr(int[] an) {
		for (int i=0; i<an.length; i++) {
			tlg[AN+i] = an[i];
		}
	}
	
	public void setVonAdr(int[] von) {
		for (int i=0; i<von.length; i++) {
			tlg[VON+i] = von[i];
		}
	}	
	
	public String getDeviceString() {
		return String.format(" %02X", getDevice());
	}
	
	public int getLength () {
		return lenght ;
	}	
	
	public boolean isFrameTyp (int value) {
		boolean ret = false;
		if (tlg[FT] == value) {
			ret = true;
		}
		return ret;
	}
	
	public boolean isUidOk (int[] uid) {
		boolean ret = false;
		// Bytes 20, 21 and 22 must equal uid[2], uid[1] and uid[0], so the uid is compared in
		// reverse order.
		if (tlg[BYTE_CMD - 3] == uid[2] &&
				tlg[BYTE_CMD - 2] == uid[1] &&
				tlg[BYTE_CMD - 1] == uid[0]) {
			ret = true;
		}
		return ret;		
	}

	public boolean isSafetyAnswerWith(int fc) {
		return isFrameTyp(Globals.FT_s) && getIntAt(BYTE_FT) == Globals.DCW_FT_WRITE_READ && getIntAt(BYTE_FC) == fc;
	}	

	public boolean isSafetyNack(int fc) {
		return isFrameTyp(Globals.FT_s) && getIntAt(BYTE_FT) == Globals.DCW_FT_NACK && getIntAt(BYTE_FC) == fc;
	}	
	
	public boolean isCrcOK () {
		
		boolean ret = false;
		int CRC1 = 0;
		// Both checksums cover tlg[13] up to lenght-5, and the last four bytes hold them low byte
		// first. With lenght 30, CRC1 over 13..25 is compared with tlg[27]*256+tlg[26] and CRC2
		// with tlg[29]*256+tlg[28]. A lenght below 4 makes an index negative and throws.
		for (int i=13; i<lenght-4; i++) {
			CRC1=DCWTelegramFrame.crc_update_crc1(CRC1, tlg[i]);
		}
		CRC1 = CRC1 & 0xFFFF;
		
		int CRC2 = 0;
		for (int i=13; i<lenght-4; i++) {
			CRC2=DCWTelegramFrame.crc_update_crc2(CRC2, tlg[i]);
		}
		CRC2 = CRC2 & 0xFFFF;
		
		int a = tlg[lenght-3] * 256 + tlg[lenght-4];
		int b = tlg[lenght-1] * 256 + tlg[lenght-2];
		
		if (CRC1 == a && CRC2 == b) {
			ret = true;
		}
		
		return ret;
	}	
	
	public boolean isSafetyAck(int dcwFrameCounter) {
		return isFrameTyp(Globals.FT_s) && getIntAt(BYTE_FT) == Globals.DCW_FT_ACK && getIntAt(BYTE_FC) == dcwFrameCounter;
	}	
	
	public boolean isSafetyWriteAnswerOK(int dcwFrameCounter) {
		boolean ret = isFrameTyp(Globals.FT_s) && getIntAt(BYTE_FT) == Globals.DCW_FT_WRITE_READ && getIntAt(BYTE_FC) == dcwFrameCounter;
		// A positive write answer also needs bit 64 of byte 23 set and bit 32 clear.
		ret &= (getIntAt(BYTE_CMD) & ANSWER_BIT) != 0;
		ret &= (getIntAt(BYTE_CMD) & PARAM_NICHT_VORHANDEN) == 0;
		return ret;		
	}

}
