/*
 * Holds a four-value identifier in one shared array that every constructor and setter fills and
 * every getter reads. Values come from space-separated hexadecimal tokens, read either left to
 * right or in reverse order. The getters give them back as the array itself, a copy of the first
 * three values, or strings of two-digit uppercase hex.
 */
package Main;

public class UidEtms {

    private int[] uid = new int[4];

    public UidEtms() {
    }

    /**
     * Copies the given values into slots from index 0. Unfilled slots stay zero, and more than
     * four values throws ArrayIndexOutOfBoundsException.
     */
    public UidEtms(int[] uidValues) {
        for (int i = 0; i < uidValues.length; i++) {
            uid[i] = uidValues[i];
        }
    }

    /**
     * Needs at least three tokens separated by single spaces. For example, "0A 1B 2C" gives {10,
     * 27, 44, 0}.
     */
    public UidEtms(String d0d2value){
        String[] sAray = d0d2value.split(" ");
        this.uid[0] = Integer.parseInt(sAray[0], 16);
        this.uid[1] = Integer.parseInt(sAray[1], 16);
        this.uid[2] = Integer.parseInt(sAray[2], 16);
        this.uid[3] = 0;
    }

    /**
     * True only when all four values are zero.
     */
    public boolean isEmpty() {
        boolean ret = true;
        for (int i = 0; i < uid.length; i++) {
            if (uid[i] != 0) {
                ret = false;
                break;
            }
        }
        return ret;
    }

    public int[] getAdrUid() {
        // Returns the backing array itself, so a caller's writes change this object.
        return uid;
    }

    public int[] getD0D2Uid() {
        int[] ret = new int[3];
        for (int i = 0; i < 3; i++) {
            ret[i] = uid[i];
        }
        return ret;
    }

    // Same bytes as the address form, in reverse order
    public String getCpuUidString() {
        return String.format(" %02X %02X %02X %02X", uid[3], uid[2], uid[1], uid[0]);
    }

    public String getAdrUidString() {
        return String.format(" %02X %02X %02X %02X", uid[0], uid[1], uid[2], uid[3]);
    }

    /**
     * Same as getDcwUidString but with a leading space.
     */
    public String getDcwAdrUidString() {
        return String.format(" %02X %02X %02X", uid[0], uid[1], uid[2]);
    }

    public String getDcwUidString() {
        return String.format("%02X %02X %02X", uid[0], uid[1], uid[2]);
    }

    /**
     * Reads tokens right to left. With "01 02 03 04", uid becomes {4, 3, 2, 1}. With three tokens,
     * uid[3] keeps its old value, and fewer than three throws.
     */
    public void setRight(String value) {
        if (value != null && !value.isEmpty()) {
            String trimmed = value.trim();
            String[] parts = trimmed.split(" ");
            if (parts.length < 4) {
                uid[2] = Integer.parseInt(parts[0], 16);
                uid[1] = Integer.parseInt(parts[1], 16);
                uid[0] = Integer.parseInt(parts[2], 16);
            } else if (parts.length > 3) {
                uid[3] = Integer.parseInt(parts[0], 16);
                uid[2] = Integer.parseInt(parts[1], 16);
                uid[1] = Integer.parseInt(parts[2], 16);
                uid[0] = Integer.parseInt(parts[3], 16);
            }
        }
    }

    /**
     * Reads tokens left to right. Fewer than three leaves everything unchanged, and tokens after
     * the fourth are ignored.
     */
    public void setLeft(String value) {
        if (value != null && !value.isEmpty()) {
            String trimmed = value.trim();
            String[] parts = trimmed.split(" ");
            if (parts.length > 2) {
                uid[0] = Integer.parseInt(parts[0], 16);
                uid[1] = Integer.parseInt(parts[1], 16);
                uid[2] = Integer.parseInt(parts[2], 16);
            }
            if (parts.length > 3) {
                uid[3] = Integer.parseInt(parts[3], 16);
            }
        }
    }
}
