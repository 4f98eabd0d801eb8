/*
 * Sets this frame type's telegram field offsets and builds frames either from text or from a frame
 * type and function code.
 */
package Main;

public class EtmsFrame extends TelegramFrame {
	

	public EtmsFrame() {
		ini();
	}

	public EtmsFrame(String p_telegram) {
		ini();
		setTlg(p_telegram);
	}

	public EtmsFrame(int ft, int fc) {
		ini();
		String frame = "00 00 00 00 00 00 00 00 00 00 01 00";
		setTlg(frame);
		tlg[FC] = fc;
		tlg[FT] = ft;
		// Twelve matches the D0 offset, so the frame is header only and carries no data bytes.
		this.lenght = 12;
	}

	private void ini() {
		AN = 0;
		VON = 4;
		FC = 8;
		FT = 9;
		GK = 10;
		DN = 11;
		D0 = 12;
		lenght = 0;
	}

	@Override
	public void setDoorNumber(int dn) {
		tlg[DN] = dn;
	}

}
