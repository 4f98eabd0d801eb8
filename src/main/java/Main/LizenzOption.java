/*
 * Describes one license option as a type code and a value, as Lizenz.setLizenz creates it from
 * each token whose high nibble is not 1, and maps the type to a display name.
 */
package Main;

public class LizenzOption {
	
	public static int TAGESALARM_ON = 1;
	
	private int type=0;
	private int value=0;
		
	/**
	 * Type codes, matched against the high nibble of a license token.
	 */
	public static final int MEHRTUEREN			 				= 2;
	public static final int SCHLEUSE 							= 3;
	public static final int LOGIC 								= 4;
	public static final int AUDIO_VIDEO 						= 7;
	public static final int BLUETOOTH 							= 8;
	public static final int ZEITVERZOEGERTE_FREISCHALTUNG 		= 5;
	
	/**
	 * Several switches share the value 1, so a value only has meaning together with its type.
	 */
	public static final int LOGIC_ON 							= 1;	
	public static final int MEHRTUEREN_ON 						= 1;
	public static final int SCHLEUSE_ON 						= 1;
	public static final int ZEITVERZOEGERTE_FREISCHALTUNG_ON 	= 1;
	public static final int PLUS_ONE 							= 1;
	public static final int PLUS_TWO 							= 2;
	public static final int PLUS_THREE 							= 3;
	public static final int BLUETOOTH_ON 						= 1;
	
	public static final int AV_DCW 								= 1;
	public static final int AV_AUDIO 							= 2;
	public static final int AV_VIDEO 							= 3;
		

	
	public LizenzOption(int p_typ, int p_value)
	{
		this.type = p_typ;
		this.value = p_value;
	}
	
	public boolean equals(LizenzOption lizenze)
	{
		boolean ret = false;
		// Dereferences the argument, so it must not be null.
		if (((this.getValue() == lizenze.getValue()) & (this.getType() == lizenze.getType()))) 
			ret = true;
		
		return ret;
	}

	public int getType() {
		return type;
	}

	public int getValue() {
		return value;
	}
	
	public String getName()
	{
		String name = "";
		
		// Types without a case here, such as AUDIO_VIDEO, give an empty name.
		switch (type) {
			case MEHRTUEREN:
				  name = Globals.getText("Text149");
			      break;
			case SCHLEUSE:
			      name = Globals.getText("Text150");
			      break;
			case LOGIC:
			      name = Globals.getText("Text151");
			      break;
			case ZEITVERZOEGERTE_FREISCHALTUNG:
				name = Globals.getText("Text152");
				break;
			case BLUETOOTH:
				name = " BLUETOOTH";
				break;
		}
		return name;
	}
	
}
