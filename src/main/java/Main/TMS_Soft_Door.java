/*
 * Immutable value holder: a name, a uidCpu string and the integers Adresse and dn, fixed by the
 * constructor and exposed only through getters.
 */
package Main;

public class TMS_Soft_Door {

	private String Name;
	private String uidCpu;
	private int Adresse;
	private int dn;		
	
	public TMS_Soft_Door (String Name, String uidCpu, int Adresse, int dn) {
		this.Name = Name;
		this.uidCpu = uidCpu;
		this.Adresse = Adresse;
		this.dn = dn;
	}
	
	public String getName () {
		return Name;
	}
	
	public String getuidCpu () {
		return uidCpu;
	}
	
	public int getAdresse () {
		return Adresse;
	}	
	
	public int getDN () {
		return dn;
	}		
	
}
