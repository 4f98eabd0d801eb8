/*
 * Parses a whitespace-separated hex string into up to 100 values and reads them back singly or as
 * big-endian 16-bit pairs, with sentinel results for indexes beyond the parsed count.
 */
package Main;

import java.util.StringTokenizer;

public class TelegramData {

	int[] data = new int[100];
	int lenght = 0;
	
	public TelegramData (String data) {
		setData (data);
	}
	
	public int getLength() {
		return data.length ;
	}	
	
	public void setData (String p_telegram) {
		if(p_telegram != null && !p_telegram.equalsIgnoreCase("empty")) {
			setTlgAt (p_telegram, 0);
		} else {
			lenght = 0;
		}
	}
	
	public void setTlgAt (String p_telegram, int index) {
		StringTokenizer st = new StringTokenizer(p_telegram);
		int i = index;
		while (st.hasMoreTokens() && i < data.length) {
			data[i++] = Integer.parseInt(st.nextToken(), 16);
			lenght = i;
		}
	}
	
	public int getDataByteAt (int index) {
		// 256 cannot come from one byte, so it marks an index past lenght.
		int ret = 256;
		if (lenght > index) {
			ret = data[index];
		}
		return ret;
	}
	
	public int getShortAt (int index) {
		int ret = -1;
		if (lenght > index + 1) {
			ret = data[index];
			ret = data[index]*256 + data[index+1];
		}
		return ret;
	}	
	
}
