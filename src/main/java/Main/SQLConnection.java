/*
 * Keeps one shared JDBC connection and its login settings in static fields, with static helpers
 * that run SQL on Globals.con, read a single string or int, count rows and change a user's
 * password. getSQLConnection records driver, url, user and password before connecting, so the
 * constructor can later reconnect into con with the same settings. Every connection goes through
 * getConnection, which appends TLS options from the TLS section of Globals.ini. The query helpers
 * print and log SQL errors and return false, "", 0 or null instead of throwing.
 */
package Main;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javafx.stage.Stage;

public final class SQLConnection {

	/**
	 * Static, so one connection is shared by all instances; the constructor replaces it and
	 * closeConnection sets it to null.
	 */
	public static Connection con = null;
	public static String driver = null;
	public static String url = null;
	public static String user = null;
	public static String pw = null;
	
	/**
	 * Runs on Globals.con, not con; true only means no SQLException was raised.
	 */
	public static boolean runSQL(String SQL) {
		try (Statement st = Globals.con.createStatement()) {
			st.execute(SQL);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
			return false;
		}
	}
	
	public static boolean changePWD(String userName, String password, String server) {
		boolean r = true;
		try (Statement stmt = Globals.con.createStatement()) {
			String s = getStringValue ("SELECT VERSION()");
			if (server.indexOf(":") >= 1) {
				server = server.substring(0, server.indexOf(":"));
			}
			server = server.replaceAll("/", "");
			server = server.replaceAll("\\\\", "");
			server = server.replaceAll("127.0.0.1", "localhost");
			// The version text decides the statement: MariaDB gets SET PASSWORD for user@host,
			// others an UPDATE of mysql.User matching the user name on any host.
			if (s.toLowerCase().contains("mariadb")) {
				stmt.addBatch("SET PASSWORD FOR '" + escapeSql(userName) + "'@'" + escapeSql(server) + "' = PASSWORD('" + escapeSql(password) + "');");
			} else {
				stmt.addBatch("UPDATE mysql.User SET Password = Password('" + escapeSql(password) + "') WHERE User = '" + escapeSql(userName) + "'");
			}
			stmt.addBatch("FLUSH PRIVILEGES");
			stmt.executeBatch();
		} catch (SQLException e) {
			// On failure the Text287 message of the current language is shown and false is
			// returned.
			r = false;
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
			Globals.showMessage_InformationShort (Globals.iniLanguage.get (Globals.Language, "Text287"));
		}
		return r;
	}
	
	// Escapes a value for use inside a single-quoted SQL string literal
	private static String escapeSql(String value) {
		// Doubles backslashes and single quotes, so O'Brien becomes O''Brien; null stays null.
		if (value == null) return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Returns column 1 of the first row, "" for no row or an error, and null for an SQL NULL
	 * value.
	 */
	public static String getStringValue (String SQL) {
	    String ret = "";
	    try {
		    Statement st = Globals.con.createStatement();
		    ResultSet rs = st.executeQuery(SQL);
			if (rs.next()) {
				ret = rs.getString(1);
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (st != null) st.close();
	    } catch (SQLException e) {
	    	e.printStackTrace();
	    	Globals.WriteErrorToLog(e);
	    	ret = "";
	    }		
	    return ret;
	}

	/**
	 * Returns column 1 only when there is exactly one row; no row, several rows and errors all
	 * give 0.
	 */
	public static int getIntValue (String SQL) {
	    try {
		    Statement st = Globals.con.createStatement();
		    ResultSet rs = st.executeQuery(SQL);
	        if (getRowCount (rs) == 1) {
	        	// getRowCount left the cursor before the first row.
	        	rs.first();
	        	int i = rs.getInt(1);
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (st != null) st.close();
				return i;
	        }
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (st != null) st.close();
	        return 0;
	    } catch (SQLException e) {
	    	e.printStackTrace();
	    	Globals.WriteErrorToLog(e);
	    }
	    return 0;
	}
	
	/**
	 * Settings are stored even if the connect fails, so the constructor retries with them;
	 * failures return null. Only error code 1045 with showError set shows the Text320 message on
	 * stage.
	 */
	public static Connection getSQLConnection (String driver, String url, String user, String pw, String dbName, Stage stage, boolean showError) throws SQLException {
		try {
			SQLConnection.driver = driver;
			SQLConnection.url = url;
			SQLConnection.user = user;
			SQLConnection.pw = pw;
			return getConnection (driver, url, user, pw);
		} catch (SQLException e) {
			if (e.getErrorCode() == 1045 && showError) {
				Globals.showMessage_InformationShort (Globals.getText("Text320"), stage);
			}
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		}
		return null;
	}

	public static Connection getSQLConnection (String driver, String url, String user, String pw) throws SQLException {
		try {
			SQLConnection.driver = driver;
			SQLConnection.url = url;
			SQLConnection.user = user;
			// A null password is stored and sent as ""; the other overload keeps null.
			if (pw == null) pw = "";
			SQLConnection.pw = pw;
			return getConnection (driver, url, user, pw);
		} catch (SQLException e) {
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		}
		return null;
	}
	
	/**
	 * Connects with the stored static settings and puts the result into the shared con.
	 */
	public SQLConnection() throws SQLException {
		con = getConnection (driver, url, user, pw);
	}	
	
	public static boolean isClosed() throws SQLException {
		return con.isClosed();
	}

	public void closeConnection () throws SQLException {
		con.close();
		con = null;
	}

	/**
	 * A failed driver load is only logged; the connect is still tried, on the url with the sslUrl
	 * suffix added.
	 */
	private static Connection getConnection (String driver, String url, String user, String pw) throws SQLException {
		try {
			Class.forName(driver).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		}
		url += sslUrl ();
		return DriverManager.getConnection (url, user, pw);
	}
	
	/**
	 * Returns "" unless TLS/UseTLS is "1". Each TLS setting that is present and not "XXXX" adds
	 * &name=value, then the first & becomes ?, so sslMode REQUIRED plus verifyServerCertificate
	 * false give "?sslMode=REQUIRED&verifyServerCertificate=false".
	 */
	public static String sslUrl () {
		String url = "";
		String UseTLS = Globals.ini.get("TLS","UseTLS");
		if (UseTLS.equals("1")) {
			
			String sslMode = Globals.ini.get("TLS","sslMode");
			if (!sslMode.equals("XXXX"))url += "&sslMode=" + sslMode;
			
			String trustStore = Globals.ini.get("TLS","trustStore");
			if (trustStore != null)
				if (!trustStore.equals("XXXX")) url += "&trustStore=" + trustStore;

			String trustStorePassword = Globals.ini.get("TLS","trustStorePassword");
			if (trustStorePassword != null)
				if (!trustStorePassword.equals("XXXX")) url += "&trustStorePassword=" + trustStorePassword;

			String disableSslHostnameVerification = Globals.ini.get("TLS","disableSslHostnameVerification");
			if (disableSslHostnameVerification != null)
				if (!disableSslHostnameVerification.equals("XXXX")) url += "&disableSslHostnameVerification=" + disableSslHostnameVerification;

			String enabledSslCipherSuites = Globals.ini.get("TLS","enabledSslCipherSuites");
			if (enabledSslCipherSuites != null)
				if (!enabledSslCipherSuites.equals("XXXX")) url += "&enabledSslCipherSuites=" + enabledSslCipherSuites;

			String enabledSslProtocolSuites = Globals.ini.get("TLS","enabledSslProtocolSuites");
			if (enabledSslProtocolSuites != null)
				if (!enabledSslProtocolSuites.equals("XXXX")) url += "&enabledSslProtocolSuites=" + enabledSslProtocolSuites;
			
			String trustServerCertificate = Globals.ini.get("TLS","trustServerCertificate");
			if (trustServerCertificate != null)
				if (!trustServerCertificate.equals("XXXX")) url += "&trustServerCertificate=" + trustServerCertificate;
			
			String verifyServerCertificate = Globals.ini.get("TLS","verifyServerCertificate");
			if (verifyServerCertificate != null)
				if (!verifyServerCertificate.equals("XXXX")) url += "&verifyServerCertificate=" + verifyServerCertificate;
			
			String keyStore = Globals.ini.get("TLS","keyStore");
			if (keyStore != null)
				if (!keyStore.equals("XXXX")) url += "&keyStore=" + keyStore;

			String keyStorePassword = Globals.ini.get("TLS","keyStorePassword");
			if (keyStorePassword != null)
				if (!keyStorePassword.equals("XXXX")) url += "&keyStorePassword=" + keyStorePassword;
			
			String serverSslCert = Globals.ini.get("TLS","serverSslCert");
			if (serverSslCert != null)
				if (!serverSslCert.equals("XXXX")) url += "&serverSslCert=" + serverSslCert;
			
			if(url.length() >=1)
				url = "?" + url.substring(1, url.length());
		}
		return url;
	}
	
	/**
	 * The last row's number equals the count; finally rewinds to before the first row so callers
	 * can still iterate. Null, an empty set or an error gives 0.
	 */
	public static int getRowCount (ResultSet rs) {
	    if (rs == null) return 0;
	    try {
	    	rs.last();
	        return rs.getRow();
	    } catch (SQLException exp) {
	    	exp.printStackTrace();
	    	Globals.WriteErrorToLog (exp);
	    } finally {
	        try {
	            rs.beforeFirst();
	        } catch (SQLException exp) {
		    	exp.printStackTrace();
		    	Globals.WriteErrorToLog(exp);
	        }
	    }
	    return 0;	 
	}
	
}
