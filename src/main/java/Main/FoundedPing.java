/*
 * Holds a trimmed UID and list copies of two string arrays; the getters return fixed-size arrays
 * of five and four entries.
 */
package Main;

import java.util.ArrayList;
import java.util.List;

public class FoundedPing {
	private List<String> mSCMC20_NT_UID = new ArrayList<String>();
	private List<String> mSCMC20_STV_UID = new ArrayList<String>();
	private String mUID = "";
	
	public FoundedPing(String UID, String[] SCMC20_NT_UID, String[] SCMC20_STV_UID)
	{
		this.mUID = UID.trim();
		
		for(int i=0; i<=SCMC20_NT_UID.length-1;i++)
		{
			this.mSCMC20_NT_UID.add(SCMC20_NT_UID[i]);
		}
		
		for(int i=0; i<=SCMC20_STV_UID.length-1;i++)
		{
			this.mSCMC20_STV_UID.add(SCMC20_STV_UID[i]);
		}
		
	}
	
	public String getUID()
	{
		return this.mUID;
	}
	
	public String[] getSCMC20_NT_UID()
	{
		// Copies exactly the first five entries; a list with fewer makes List.get throw
		// IndexOutOfBoundsException.
		String[] NT_UID = new String[4+1];
		
		for(int i=0; i<=NT_UID.length-1;i++)
		{
			NT_UID[i] = this.mSCMC20_NT_UID.get(i);
		}
		
		return NT_UID;
	}
	
	public String[] getSCMC20_STV_UID()
	{
		// Copies exactly four entries, with the same requirement on the list size.
		String[] STV_UID = new String[3+1];
		
		for(int i=0; i<=STV_UID.length-1;i++)
		{
			STV_UID[i] = this.mSCMC20_STV_UID.get(i);
		}		
		
		return STV_UID;
	}
}
