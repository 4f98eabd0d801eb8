/*
 * Holds a license as a type and a level value, plus a list of options, filled either directly or
 * by parsing hex tokens in setLizenz. The comparison methods check different things: equals needs
 * both type and value to match, isEquals checks only the value, and isLizenzOk orders levels by
 * value. Options take part in none of these comparisons.
 */
package Main;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class Lizenz {
	
	private int type=0;
	private int value=0;
	
	private ArrayList<LizenzOption> options = new ArrayList<LizenzOption>(2);

	//lizenz types
	public static final int TMS = 1;	

	//lizenz level
	public static final int MINI = 1;
	public static final int BASIC = 2;
	public static final int STANDARD = 3;
	public static final int PREMIUM = 4;
		
	
//******************************* Konstruktor ***************************************

	public Lizenz(){
		
	}
	
	public Lizenz(int p_type, int p_value){
		type = p_type;
		value = p_value;
	}
	
	public Lizenz(String lizenzText){
		setLizenz(lizenzText);
	}
	
	
//******************************* public methods ***************************************	
			
	public void setLizenz(String lizenzText){
		
		try {
			StringTokenizer st = new StringTokenizer(lizenzText);
			
			while(st.hasMoreTokens()){
				String tok = st.nextToken();
				
				// Each token's first two characters are read as one hex byte, with the high nibble
				// as type and the low nibble as value. For example, "13" gives 0x13, value 3
				// (STANDARD) and type 1 (TMS), while "21" gives type 2, value 1 and becomes an
				// option.
				int x = Integer.parseInt(tok.replace(" ", "").substring(0, 2), 16);
				int p_value = (x) & 0x0f;
				int p_type = ((x) & 0xf0) >> 4;
							
				// Only type 1 sets the main license; a later type-1 token overwrites an earlier
				// one.
				if(p_type == 1)
				{
					type = p_type;
					value = p_value;
				}
				else
				{
					this.options.add(new LizenzOption(p_type, p_value));
				}
				
			}
		} catch (Exception e) {			
			// A bad token, one that is not hex or is shorter than two characters, stops parsing;
			// tokens read before it stay applied.
			System.out.println("Format-Error in Lizenz.setLizenz()");
			Globals.WriteErrorToLog(e);
		}	
	}
	
	public int getValue()
	{
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName()
	{
		String name = "";
		
		// A value outside 1 to 4, or a zero type, gives an empty name.
		if(value > 0 && type > 0){
			switch (value) {
				case MINI:
				      name = "MINI";
				      break;
				case BASIC:
				      name = "Basic";
				      break;
				case STANDARD:
					name = "Standard";
					break;
				case PREMIUM:
					name = "Premium";
					break;
			}
		}		
		
		return name;
	}
	
	public String getOptionNames(){
		String names = "";
		if(this.options.size() > 0){
						
			for (LizenzOption lizenzOption : this.options) {
				// Each name gets a leading separator, so two options A and B give " / A / B".
				names = names + " / " + lizenzOption.getName();
			}
			return names;
		}
		
		return names;
	}
	
	public boolean equals(Lizenz lizenz){
		boolean ret = false;
		if(lizenz != null)
		{
			if (((getValue() == lizenz.getValue()) & (getType() == lizenz.getType()))) 
				ret = true;
		}
		
		return ret;
	}
	
	public boolean isLizenzOk(Lizenz glizenz){
		boolean ret = false;
		// True for a missing or all-zero license, or when this level is not above the given one.
		// BASIC (2) against STANDARD (3) passes, while PREMIUM (4) against STANDARD fails; types
		// are not compared.
		if (glizenz == null || getValue() <= glizenz.getValue() || (glizenz.getValue() == 0 && glizenz.getType() == 0)) 
			ret = true;
		
		return ret;
	}
	
	public boolean isLizenzEquals(Lizenz glizenz){
		boolean ret = false;

		if (this.equals(glizenz)) 
			ret = true;
		
		return ret;
	}
	
	public static Lizenz getBasicLizenz(){
		Lizenz lizenz = new Lizenz(Lizenz.TMS, Lizenz.BASIC);
		
		return lizenz;
	}
	
	public static Lizenz getPremiumLizenz(){
		Lizenz lizenz = new Lizenz(Lizenz.TMS, Lizenz.PREMIUM);
		
		return lizenz;
	}
	
	public static Lizenz getStandardLizenz(){
		Lizenz lizenz = new Lizenz(Lizenz.TMS, Lizenz.STANDARD);
		
		return lizenz;
	}

	public boolean isEmpty(){
		boolean ret = false;

		if (type == 0) 
			ret = true;
		
		return ret;
	}
	
	public boolean isEquals(Lizenz p_lizenz){
		boolean ret = false;
		
		if(p_lizenz != null && this.getValue() == p_lizenz.getValue())
			ret = true;
		
		return ret;
	}

	public static Lizenz getStandardLizenz(LizenzOption lo) {
		Lizenz lizenz = new Lizenz(Lizenz.TMS, Lizenz.STANDARD);
		lizenz.addOption(lo);
		return lizenz;
	}
	
	public static Lizenz getBasicLizenz(LizenzOption lo) {
		Lizenz lizenz = new Lizenz(Lizenz.TMS, Lizenz.BASIC);
		lizenz.addOption(lo);
		return lizenz;
	}

	public void addOption(LizenzOption option) {
		this.options.add(option);
	}
	
}
