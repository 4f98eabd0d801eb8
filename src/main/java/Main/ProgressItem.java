/*
 * Row of progress data: a sequence number as text, status text, telegram text and a numeric
 * status, all set once in the constructor and read through getters.
 */
package Main;

public class ProgressItem {

	private String LFDNr;
	private String Status;
	private String Telegramm;
	private int StatusNr;

	public ProgressItem(String LFDNr, String Status, String Telegramm, int StatusNr) {
		this.LFDNr = LFDNr;
		this.Status = Status;
		this.Telegramm = Telegramm;
		this.StatusNr = StatusNr;
	}

	public String getLFDNr() {
		return LFDNr;
	}

	public String getStatus() {
		return Status;
	}

	public String getTelegramm() {
		return Telegramm;
	}

	public int getStatusNr() {
		return StatusNr;
	}
}
