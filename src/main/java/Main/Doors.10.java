package Main;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;

public class Doors {
	/**
	 * Returns false and posts a type-specific status message when two or more items pass isSCMC.
	 * An empty list, or a type outside 0 to 3, always yields true.
	 */
	private static boolean testOnlyOneScmc(int type, List<String> items) {
		boolean ret = true;
		List<String> list = new ArrayList<>();
		for (int i = 0; i <= items.size() - 1; i++) {
			String item = items.get(i);
			if (isSCMC(item))
				list.add(item);
		}

		switch (type) {
		case 0:
			if (list.size() >= 2) {
				Globals.createStatusEntry(Globals.getText("text133"), false, false, false);
				ret = false;
			}
			break;
		case 1:
			if (list.size() >= 2) {
				Globals.createStatusEntry(Globals.getText("text134"), false, false, false);
				ret = false;
			}
			break;
		case 2:
			if (list.size() >= 2) {
				Globals.createStatusEntry(Globals.getText("text135"), false, false, false);
				ret = false;
			}
			break;
		case 3:
			if (list.size() >= 2) {
				Globals.createStatusEntry(Globals.getText("text136"), false, false, false);
				ret = false;
			}
			break;
		}
		return ret;
	}

	public static void setDoorParam(KeyValuePair door) {
		PreparedStatement st;
		String info = "";
		String Name;
		String uidCpu;
		int doorCounter;
		int doorNumber;
		int gk;
		try {
			st = Globals.con.prepareStatement(
					"SELECT parameter.Adresse, parameter.Name, ausweisdatei.uidCpu, deviceSubDoor, subDevice, GK FROM ausweisdatei INNER JOIN parameter ON ausweisdatei.Adresse = parameter.Adresse WHERE parameter.Adresse = ?");
			st.setObject(1, door.getAddress());
			ResultSet rs = st.executeQuery();
			// With no matching row the door is left unchanged.
			if (rs.next()) {
				Name = rs.getString("Name");
				uidCpu = rs.getString("uidCpu");
				doorCounter = rs.getInt("deviceSubDoor");
				doorNumber = rs.getInt("subDevice");
				gk = Integer.parseInt(rs.getString("GK").trim());
				if ((uidCpu != null) && !uidCpu.isEmpty()) {
					// A doorCounter outside 1 to 4 leaves info empty, so the label shows only the
					// prefix text.
					if (doorCounter == 1)
						info = Globals.getText("Text100");
					else if (doorCounter == 2)
						info = Globals.getText("Text101") + ", " + Globals.getText("Text328") + " " + doorNumber;
					else if (doorCounter == 3)
						info = Globals.getText("Text102") + ", " + Globals.getText("Text328") + " " + doorNumber;
					else if (doorCounter == 4)
						info = Globals.getText("Text103") + ", " + Globals.getText("Text328") + " " + doorNumber;
					// A lambda may only capture effectively final locals, and info is reassigned
					// above, so its value is copied here first.
					final String gottaVar = info;
					// The label update is queued to run later on the JavaFX application thread,
					// which owns the label.
					Platform.runLater(() -> {
						Globals.MC.lblInfoM.setText(Globals.getText("Text252") + ": " + gottaVar);
						Globals.MC.lblInfoM.setVisible(true);
					});

					Name += "  -  (UID: " + uidCpu + ")";
					Name += "  -  " + info;

				} else {
					Name = Name + "  -  (" + Globals.getText("Text125") + ")";
				}
				// These fields are stored whether or not uidCpu is set.
				door.setDoorCounter(doorCounter);
				door.setUid(uidCpu);
				door.setDoorNumber(doorNumber);
				door.setGk(gk);
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (st != null)
				st.close();
		} catch (SQLException e) {
			e.printStackTrace();
			Globals.WriteErrorToLog(e);
		}
	}
}
