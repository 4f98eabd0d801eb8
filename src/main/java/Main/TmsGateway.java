/*
 * Loads a gateway's communication status from the shared database connection in Globals and
 * derives from it whether the gateway is online. Each constructor fills the fields at once: the
 * address-based one through loadStatus(int), which first probes the Communication table for an
 * RS232 row, and the name-based one through loadStatus() keyed on computerName. isOnline reads
 * only the stamp fields and the alarm counter, so it reflects whatever the last load stored. The
 * per-computer parameter map is built separately, only when loadTmsPcParam is called.
 */
package Main;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.tree.DefaultMutableTreeNode;

public class TmsGateway {
	
	/**
	 * Empty until a load or isDirectConnection sets it; the name-based load and loadTmsPcParam use
	 * it as their lookup key.
	 */
	public String  computerName  = "";
	private String  driver        = "";
	private int     watchdogInterval = 2000;
	private String  watchdogStamp  = "0";
	private String  startStamp    = "";
	private String  stopStamp     = "";
	private String  pauseStamp    = "";
	private DefaultMutableTreeNode lonNode;
	private int     wachdogAlarm = 0;
	private TmsPcGatParam tmsPcParam;

	/**
	 * Driver value matched literally in SQL by isDirectConnection and loadStatus(int) to pick rows
	 * for a serial connection.
	 */
	private static final String PC_DEVICE_RS232 = "RS232";
	
	public TmsGateway(int Adresse)
	{
		 this.loadStatus(Adresse);
	}
	
	public TmsGateway(String COMPUTER)
	{
		 this.computerName = COMPUTER;
		 this.loadStatus();
	}
	
	/**
	 * An empty string is the "not set" value: start "x", stop "", pause "" and alarm 0 give true,
	 * while any pause or stop stamp, a missing start stamp or a non-zero alarm gives false.
	 */
	public boolean isOnline()
    {
        boolean ret = false;
        if (pauseStamp.equals("") &&
               !startStamp.equals("") &&
                stopStamp.equals("")  &&
                wachdogAlarm == 0)
        	ret = true;
        else
        	ret = false;
        
        return ret;
    }

	/**
	 * Returns true if at least one Communication row has the RS232 driver, and also copies that
	 * row's computer into computerName; the break stops after the first row the database returns.
	 * On SQLException it logs and returns false.
	 */
	private boolean isDirectConnection() {
		boolean ret = false;
		
		try (Statement st = Globals.con.createStatement()) {
			ResultSet rs = st.executeQuery("SELECT computer FROM Communication WHERE driver = '" + TmsGateway.PC_DEVICE_RS232 + "'");
			while(rs.next())
			{	
				this.setComputerName(rs.getString("computer"));
				ret = true;
				break;
			}
			if (rs != null) { rs.close(); rs = null; }			
			if (st != null) { st.close(); }
		}catch (SQLException e) {
	 	  e.printStackTrace();
	 	  Globals.WriteErrorToLog(e);
	    }
		
		return ret;
	}
	

	public void loadStatus(int adresse) {		
		try (Statement st = Globals.con.createStatement()) {
			ResultSet rs = null;
			// When the probe finds an RS232 row, this query picks Communication rows by driver
			// instead of matching computer columns, so the address only narrows the parameter side
			// of the join.
			if(this.isDirectConnection()) {
			    rs = st.executeQuery("SELECT driver, start, stop, pause, WatchdogInterval, Watchdog, communication.Computer, "+
			                         "communication.LAN, communication.LON, parameter.RS232, parameter.LON as NetzId "+
			                         "FROM communication, parameter WHERE communication.driver = '" + TmsGateway.PC_DEVICE_RS232 + "' " +
			                         "AND parameter.Adresse = " + adresse);
			} else {
			    rs = st.executeQuery("SELECT driver, start, stop, pause, WatchdogInterval, Watchdog, communication.Computer, "+
			                         "communication.LAN, communication.LON, parameter.RS232, parameter.LON as NetzId  "+
			                         "FROM communication, parameter " +
			                         "WHERE communication.computer = parameter.computer  "+
			                         "AND parameter.Adresse = " + adresse);
			}

			// Each row overwrites the fields, so the last row returned wins; with no row the
			// fields keep their earlier values.
			while(rs.next()) {
			    computerName =  rs.getString("Computer");
			    this.setDriver(rs.getString("driver"));
			    this.setStartStamp(rs.getString("start"));
			    this.setStopStamp(rs.getString("stop"));
			    this.setPauseStamp(rs.getString("pause"));
			    this.setWatchdogInterval(rs.getInt("WatchdogInterval"));
			    this.setComputerName(rs.getString("computer"));
			}
			if (rs != null) { rs.close(); rs = null; }	
			if (st != null) { st.close(); }

		}catch (SQLException e) {
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		}
	}
	
	/**
	 * Binds computerName as a parameter and copies only the first matching row; no match leaves
	 * the fields unchanged, and computerName itself is never changed here.
	 */
	public void loadStatus() {	
				
		try (PreparedStatement st = Globals.con.prepareStatement("SELECT * FROM Communication WHERE computer = ?")) {
			st.setString(1, computerName);
			ResultSet rs = st.executeQuery();
			if(rs.next())
			{
					this.setDriver(rs.getString("driver"));
					this.setStartStamp(rs.getString("start"));
					this.setStopStamp(rs.getString("stop"));
					this.setPauseStamp(rs.getString("pause"));
					this.setWatchdogInterval(rs.getInt("WatchdogInterval"));
			 }
			if (rs != null) { rs.close(); rs = null; }
			if (st != null) { st.close(); }
		}catch (SQLException e) {
	       	  e.printStackTrace();
	       	  Globals.WriteErrorToLog(e);
	       }
	  }
	
	public TmsPcGatParam getTpgParam() {
		return this.tmsPcParam;
	}
	
	/**
	 * Replaces any earlier map with one read for the current computerName, so call it after that
	 * name is set.
	 */
	public void loadTmsPcParam()
	{
		tmsPcParam = new TmsPcGatParam(computerName);
	}
	
	public String getComputerName() {
		return computerName;
	}
	public void setComputerName(String computerName) {
		this.computerName = computerName;
	}
	public String getDriver() {
		return driver;
	}
	public void setDriver(String driver) {
		this.driver = driver;
	}
	public String getStartStamp() {
		return startStamp;
	}
	public void setStartStamp(String startStamp) {
		this.startStamp = startStamp;
	}
	public String getPauseStamp() {
		return pauseStamp;
	}
	public void setPauseStamp(String pauseStamp) {
		this.pauseStamp = pauseStamp;
	}
	public String getStopStamp() {
		return stopStamp;
	}
	public void setStopStamp(String stopStamp) {
		this.stopStamp = stopStamp;
	}
	public int getWatchdogInterval() {
		return watchdogInterval;
	}
	public void setWatchdogInterval(int watchdogInterval) {
		this.watchdogInterval = watchdogInterval;
	}
	public String getWatchdogStamp() {
		return watchdogStamp;
	}
	public DefaultMutableTreeNode getLonNode() {
		return this.lonNode;
	}

}
