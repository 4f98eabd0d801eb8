/*
 * Builds and reads telegram frames held as one array of byte values. The first constructor lays
 * out an eight-byte header, appends the data, then two CRCs from the static crc_update methods and
 * an XOR checksum. The array constructor and setTlg fill the array from raw values or a hex string
 * instead. Readers index the same array, mostly relative to D0, and many guard their reads with
 * length, which only the first constructor sets, or with LRC, which setTlgAt also sets.
 */
package Main;

import java.util.StringTokenizer;

public class DCWTelegramFrame {
	protected int AN = 0;
	protected int VON = 1;
	protected int INDEX = 2;
	protected int UID1 = 3;
	protected int UID2 = 4;
	protected int FC = 5;
	protected int FT = 6;
	protected int GK = 7;
	protected int vonUID0 = 8;
	protected int vonUID1 = 9;
	protected int vonUID2 = 10;
	protected int PW0 = 11;
	protected int PW1 = 12;
	protected int PW2 = 13;

	/**
	 * While the first constructor runs this is the index of the last byte written, and its final
	 * increment turns it into a byte count; it stays 0 for frames built any other way.
	 */
	protected int length = 0;
	protected int[] tlg = new int[100];

	protected int D0 = 8;

	/**
	 * Holds the XOR checksum after the first constructor, but one past the last parsed position
	 * after setTlgAt; isEmpty and getDataLength read it.
	 */
	protected int LRC = 0;

	/**
	 * Feeds one byte into a 15-bit CRC: the shift by 7 puts the byte's top bit on bit 14, the bit
	 * tested in each of the eight steps. Bits pushed above bit 14 are never tested or shifted back
	 * down, so masking with 0x7fff once at the end is enough.
	 */
	public static final int crc_update_crc1(int signature, int inputByte) {
		int poloynomSafeDCW1 = 0xAE75;
		int crc;
		int i;
		crc = signature;
		crc ^= (inputByte) << 7;

		for (i = 0; i < 8; i++) {
			if ((crc & 0x4000) != 0)
				crc = (crc << 1) ^ poloynomSafeDCW1;
			else
				crc <<= 1;
		}

		return (crc) & 0x7fff;
	}

	/**
	 * Same scheme for a 16-bit register tested at bit 15; the result is returned unmasked, but
	 * higher bits never reach the tested bit, so the low 16 bits the constructor stores are
	 * unaffected.
	 */
	public static final int crc_update_crc2(int signature, int inputByte) {
		int poloynomSafeDCW2 = 0x3D65;
		int crc;
		int i;
		crc = signature;
		crc ^= (inputByte) << 8;

		for (i = 0; i < 8; i++) {
			if ((crc & 0x8000) != 0)
				crc = (crc << 1) ^ poloynomSafeDCW2;
			else
				crc <<= 1;
		}

		return crc;
	}

	/**
	 * uid is read in reverse, uid[2] into VON and uid[0] into UID2, so it needs three entries;
	 * data may hold at most 87 values, since 8 header and 5 check bytes share the 100 entries.
	 */
	public DCWTelegramFrame(int[] uid, int index, int fc, int ft, int[] data,
			int gk) {
		tlg[AN] = 0;
		tlg[VON] = uid[2];
		tlg[INDEX] = index;
		tlg[UID1] = uid[1];
		tlg[UID2] = uid[0];
		tlg[FC] = fc;
		tlg[FT] = ft;
		tlg[GK] = gk;

		length = 7;

		for (int i = 0; i < data.length; i++) {
			length++;
			tlg[length] = data[i];
		}

		int x = 0;

		// Fehlersicherung 1
		for (int i = 1; i <= length; i++) {
			// Covers indices 1 to length, leaving out AN at index 0; with no data that is indices
			// 1 to 7.
			x = crc_update_crc1(x, tlg[i]);
		}

		length++;
		tlg[length] = x & 0xFF;
		length++;
		tlg[length] = (x & 0xFF00) >> 8;

		// Fehlersicherung 2
		x = 0;
		// Stopping at length - 2 excludes the two CRC1 bytes just appended, so CRC2 covers the
		// same bytes as CRC1.
		for (int i = 1; i <= length - 2; i++) {
			x = crc_update_crc2(x, tlg[i]);
		}

		length++;
		tlg[length] = x & 0xFF;
		length++;
		tlg[length] = (x & 0xFF00) >> 8;

		// LRC
		x = 0;
		// Unlike both CRCs this includes index 0 and both CRC pairs; with no data it XORs indices
		// 0 to 11 and stores the result at 12.
		for (int i = 0; i <= length; i++) {
			x ^= tlg[i];
		}
		length++;
		tlg[length] = x;
		LRC = x;
		// Turns the last index into a count: an empty data array gives 8 + 2 + 2 + 1 = 13 bytes.
		length++;

	}

	/**
	 * Copies raw values only; length and LRC stay 0, so length-guarded readers such as getData
	 * return their empty or 0x100 results.
	 */
	public DCWTelegramFrame(int[] newValue) {
		for (int i = 0; i < newValue.length; i++) {
			tlg[i] = newValue[i];
		}
	}

	public boolean isTlg(int ft) {
		if (tlg[FT] == ft)
			return true;
		else
			return false;
	}

	public boolean isDcwAddress(int p_dcwAddress) {
		if (tlg[D0] == p_dcwAddress)
			return true;
		else
			return false;
	}

	/**
	 * 0x100 lies outside the byte range 0 to 255 and marks an index at or beyond length;
	 * getTmsStatusByte works the same way.
	 */
	public int getOneByteStatus(int byteIndex) {
		int ret = 0x100;
		if (byteIndex < length)
			ret = tlg[byteIndex];

		return ret;
	}

	public int getTmsStatusByte(int byteIndex) {
		int ret = 0x100;
		if (byteIndex < length)
			ret = tlg[byteIndex];
		return ret;
	}

	public int getAddress() {
		int ret = 0x10000;
		if (this.isTelegramOk())
			ret = tlg[0] * 0x100 + tlg[1];
		return ret;
	}

	public int[] getAnAddress() {
		int[] ret = null;
		if (this.isTelegramOk()) {
			ret = new int[4];
			ret[0] = tlg[0];
			ret[1] = tlg[1];

			ret[2] = tlg[2];
			ret[3] = tlg[3];

		}
		return ret;
	}

	public int[] getVonAddress() {
		int[] ret = null;
		if (this.isTelegramOk()) {
			ret = new int[4];
			ret[0] = tlg[4];
			ret[1] = tlg[5];

			ret[2] = tlg[6];
			ret[3] = tlg[7];

		}
		return ret;
	}

	public int getDevice() {
		int ret = 0x100;
		if (GK < length) {
			ret = tlg[GK];
		}
		return ret;
	}

	public int getDeviceError() {
		int ret = 0x00;
		ret = tlg[D0 + 1];
		return ret;
	}

	public int getDataByteAt(int index) {
		int ret = 0x100;
		// The data ends before the last five bytes, CRC1, CRC2 and LRC.
		if (D0 + index < length - 5) {
			ret = tlg[D0 + index];
		}
		return ret;
	}

	public String getDataStringAt(int index) {
		String ret = "";
		if (D0 + index < length - 5) {
			ret = String.format(" %02X", tlg[D0 + index]);
		}
		return ret;
	}

	/**
	 * Returns bytes only when the whole run lies inside the data: with 5 data bytes length is 18,
	 * and x = 3, anzahl = 2 passes since 8 + 3 + 2 <= 13.
	 */
	public String getDataStringAt(int x, int anzahl) {
		String ret = "";
		int i = x;
		if (D0 + x + anzahl <= length - 5) {
			for (int j = 0; j < anzahl; j++) {
				ret += String.format(" %02X", tlg[D0 + i++]);
			}
		} else
			return ret;
		return ret;
	}

	public String getData_2() {
		String ret = "";
		if (isTelegramOk()) {
			for (int i = D0 + 1; i < length; i++)
				ret += String.format(" %02X", tlg[i]);
		} else
			return ret;
		return ret;

	}

	public String getData() {
		String ret = "";
		if (isTelegramOk()) {
			for (int i = D0; i < length; i++)
				ret += String.format(" %02X", tlg[i]);
		} else
			return ret;
		return ret;
	}

	public TelegramData getTelegramData() {
		return new TelegramData(getData());
	}

	public String getCpuUid() {
		String ret = "";
		if (isTelegramOk()) {
			ret = String.format(" %02X %02X %02X %02X", tlg[7], tlg[6], tlg[5],
					tlg[4]);
		} else
			return ret;
		return ret;
	}

	/**
	 * Entry n is three bytes from D0 + 3n printed high byte first after a leading 00, e.g. n = 1
	 * reads positions 13, 12, 11; an all-zero entry gives an empty string.
	 */
	public String getConfigCpuUid(int n) {
		String ret = "";
		int index = D0 + n * 3;

		if (isTelegramOk()) {
			ret = String.format("00%02X%02X%02X", tlg[index + 2],
					tlg[index + 1], tlg[index]);
			if (Integer.parseInt(ret, 16) == 0)
				ret = "";
		}

		return ret;
	}

	public int[] getCpuUidArray() {
		int a[] = new int[4];
		int i = 0;

		a[i++] = tlg[7];
		a[i++] = tlg[6];
		a[i++] = tlg[5];
		a[i++] = tlg[4];

		return a;
	}

	public String getTelegramHex(int x, int y) {
		String ret = "";
		if (isTelegramOk(y)) {
			for (int i = x; i < y; i++)
				ret += String.format(" %02X", tlg[i]);
		} else
			return ret;
		return ret;
	}

	public String getTelegramHex() {
		return getTelegramHex(0, length);
	}

	public boolean isStatusModul_Int() {
		if (tlg[D0] == 1)
			return true;
		else
			return false;
	}

	public int getStatusModul_1() {
		return tlg[D0 + 1] * 0x100 + tlg[D0 + 2];
	}

	public int getStatusModul_2() {
		return tlg[D0 + 3] * 0x100 + tlg[D0 + 4];
	}

	public int getStatusModul_3() {
		return tlg[D0 + 5] * 0x100 + tlg[D0 + 6];
	}

	public int getStatusModul_4() {
		return tlg[D0 + 7] * 0x100 + tlg[D0 + 8];
	}

	public int getIntAt(int index) {
		return tlg[index];
	}

	public int getDcwByteAt(int index) {
		return tlg[D0 + index];
	}

	public int getDcwIntAt(int index) {
		return tlg[D0 + index] * 0x100 + tlg[D0 + 1 + index];
	}

	public int getShortAt(int index) {
		return tlg[index] * 0x100 + tlg[index + 1];
	}

	public boolean isNull() {
		if (length == 0)
			return true;
		else
			return false;
	}

	public boolean isTelegramOk() {
		if (length >= D0)
			return true;
		else
			return false;
	}

	public boolean isTelegramOk(int y) {
		if (length >= y)
			return true;
		else
			return false;
	}

	public boolean isFirmware() {
		return this.isTelegramOk(D0 + 2);
	}

	public boolean isBlockAddress(int blockAddress) {
		boolean ret = false;

		if ((length > D0) && (tlg[D0] == blockAddress))
			ret = true;
		return ret;
	}

	public int getDataLength() {
		return LRC - D0;
	}

	/**
	 * Each token is parsed as hex into consecutive positions from index; length is not updated
	 * here.
	 */
	public void setTlgAt(String p_telegram, int index) {
		StringTokenizer st = new StringTokenizer(p_telegram);
		int i = index;
		while (st.hasMoreTokens()) {
			tlg[i++] = Integer.parseInt(st.nextToken(), 16);
			LRC = i;
		}
	}

	/**
	 * null or "empty" in any letter case only clears LRC, so isEmpty reports true while tlg keeps
	 * its old contents.
	 */
	public void setTlg(String p_telegram) {

		if (p_telegram == null || p_telegram.equalsIgnoreCase("empty")) {
			LRC = 0;
			return;
		}
		setTlgAt(p_telegram, 0);
	}

	public boolean isEmpty() {
		if (LRC == 0)
			return true;
		else
			return false;
	}

	public void setDoorNumber(int dn) {
	}

	public void setAnAdr(int[] an) {
		for (int i = 0; i < an.length; i++)
			tlg[AN + i] = an[i];
	}

	public void setGk(int gk) {
		tlg[GK] = gk;
	}

	public void setVonAdr(int[] von) {
		for (int i = 0; i < von.length; i++)
			tlg[VON + i] = von[i];
	}

	public String getDeviceString() {
		return String.format(" %02X", getDevice());
	}

	public int getLength() {
		return length;
	}

	public int[] getTlg() {
		return tlg;
	}

}
