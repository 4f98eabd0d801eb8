/*
 * Holds one computer's row of the tms_pc_param table as a map from upper-cased column name to
 * string value, read once in the constructor. Names come from SHOW COLUMNS and values from SELECT
 * * on the same table, paired by position, so both queries must list the columns in the same
 * order. Lookups upper-case their key, making them case-insensitive, and the typed getters turn
 * the strings into decimal ints or arrays of hexadecimal ints.
 */
package Main;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

public class TmsPcGatParam extends HashMap<String, String> {
    private String computer;

    public TmsPcGatParam(String pComputer) {
        this.computer = pComputer;
        this.loadTmsPcParam();
    }

    public void loadTmsPcParam() {
        final Vector<String> keys = new Vector<String>();
        try {
            Statement st = Globals.con.createStatement();
            String query = "SHOW COLUMNS FROM tms_pc_param";
            ResultSet rs = st.executeQuery(query);
            while (rs.next()) {
                keys.add(rs.getString(1).toUpperCase());
            }

            query = "SELECT * FROM tms_pc_param WHERE Computer = ?";
            PreparedStatement ps = Globals.con.prepareStatement(query);
            ps.setString(1, computer);
            rs = ps.executeQuery();
            // Only the first matching row is stored; with no row the map stays empty and each
            // getter returns its missing-value result.
            if (rs.next()) {
                for (int i = 0; i < keys.size(); i++) {
                    put(keys.elementAt(i), rs.getString(i + 1));
                }
            }

            if (rs != null) {
                rs.close();
                rs = null;
            }
            ps.close();
            st.close();
        } catch (SQLException e) {
            e.printStackTrace();
            Globals.WriteErrorToLog(e);
        }
    }

    /**
     * Returns -1 when the key is absent or the value is empty; otherwise the value is parsed as
     * decimal, and a non-numeric value throws NumberFormatException to the caller. getInt below
     * behaves the same way.
     */
    public int getIntTmsPcParam(String key) {
        int value = -1;
        final String strValue = get(key.toUpperCase());
        if ((strValue != null) && !strValue.equalsIgnoreCase("")) {
            value = Integer.parseInt(strValue);
        }
        return value;
    }
    
    public int getInt(String key) {
        int value = -1;
        final String strValue = get(key.toUpperCase());
        if ((strValue != null) && !strValue.equalsIgnoreCase("")) {
            value = Integer.parseInt(strValue);
        }
        return value;
    }
    
    public String getString(String key) {
        return get(key.toUpperCase());
    }
        
    /**
     * Splits the value on spaces and parses each token as hexadecimal, so "0A 1F" gives {10, 31};
     * an absent key gives null and an empty value an empty array.
     */
    public int[] getIntArray(String string) {
        int[] ret = null;
        final String value = this.get(string.toUpperCase());
        if (value != null) {
            final StringTokenizer st = new StringTokenizer(value, " ");
            ret = new int[st.countTokens()];
            int i = 0;
            while (st.hasMoreTokens()) {
                ret[i++] =  getIntAt(st.nextToken());
            }
        } else {
            return ret;
        }
        
        return ret;
    }

    /**
     * A token that fails to parse, such as "G1", is logged and becomes -1, which the caller cannot
     * tell apart from a literal "-1" token.
     */
    private static int getIntAt(String value) {
        int i = -1;
        if (value != null) {
            try {
                i = Integer.parseInt(value.replaceAll(" ", ""), 16);
            } catch (NumberFormatException e) {
                i = -1;
                e.printStackTrace();
                Globals.WriteErrorToLog(e);
            } catch (IndexOutOfBoundsException iobe) {
                i = -1;
                Globals.WriteErrorToLog(iobe);
            } catch (Exception exp) {
                Globals.WriteErrorToLog(exp);
            }
        }
        return i;
    }

}
