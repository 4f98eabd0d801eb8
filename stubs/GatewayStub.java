/*
 * STAND-IN for the outside gateway program (TPG) and the door devices behind it
 * (SCU door units with their DCW modules, SCMC20), which cannot be had here. Not part of the
 * product. It plays the gateway computer named in the data file: marks it online in
 * `communication`, answers the program's requests in `e_send` from a simulated device memory
 * (read from stubs/devices.txt, changed only by the requests) and writes `send_antwort`, the
 * status tables and `e_send.Antwort`.
 *
 * Run: java -cp mariadb-java-client.jar stubs/GatewayStub.java [devices.txt [jdbcUrl [user [password]]]]
 * or set GATEWAY_DB_URL, GATEWAY_DB_USER, GATEWAY_DB_PASSWORD.
 * Defaults: jdbc:mariadb://localhost:3306/doorconfig, Gateway / gateway-stub.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the device file into the SCU, SCMC and module lists, then loops: it reconnects when the
 * connection fails a validity check, re-marks the gateway online at most every five seconds, and
 * polls the `empty` e_send rows of its computer in LFNr order. Each telegram is parsed to bytes
 * and routed by its first three address bytes to the SCU or SCMC answer builder, and write stores
 * the result in one transaction. Requests that fail to parse or match no unit go into `ignored`
 * and are skipped on later polls. A shutdown hook writes the Stop stamp.
 */
public class GatewayStub {

    // ---- simulated devices -------------------------------------------------------------------

    static class Module {
        Scu scu;
        int dcw, door;
        int[] uid;                               // u0 u1 u2 as in the ping answer
        int[] pwd;                               // password as three BCD bytes
        boolean trouble, configMode;
        Map<Integer, int[]> regs = new HashMap<>();

        boolean isStv() { return (dcw >= 0x04 && dcw <= 0x07) || (dcw >= 0xAC && dcw <= 0xAF); }
        boolean isNt() { return dcw >= 0x0C && dcw <= 0x0F; }
        int[] reg(int r) { return regs.getOrDefault(r, new int[3]); }
        /** SCMC registers: STV 05-08, NT and central 09-0C (DIP 1-4). */
        boolean holdsScmc(int[] an) {
            int first = isStv() ? 0x05 : 0x09;
            for (int r = first; r < first + 4; r++) if (Arrays.equals(reg(r), an)) return true;
            return false;
        }
    }

    static class Scu {
        String cpu;                              // uidCpu text " 00 AA BB CC"
        int[] an;                                // telegram address bytes 0-2 = CC BB AA
        int doors;
        List<Module> modules = new ArrayList<>();
    }

    static class Scmc {
        String cpu;
        int[] an;
        int dipFw, dip;
        String[] slotCpu = new String[65];       // index 1..64, null = free
        int[] slotDoor = new int[65];

        int find(String cpu, int door) {
            for (int p = 1; p <= 64; p++) if (cpu.equals(slotCpu[p]) && slotDoor[p] == door) return p;
            return -1;
        }
        int free() {
            for (int p = 1; p <= 64; p++) if (slotCpu[p] == null) return p;
            return -1;
        }
    }

    static String computer;
    static final List<Scu> scus = new ArrayList<>();
    static final List<Scmc> scmcs = new ArrayList<>();
    static final Map<String, Module> modulesByUid = new HashMap<>();

    // ---- one answer: what goes into the database, and the memory change once it is committed --

    static class Answer {
        final List<String> rows = new ArrayList<>();           // send_antwort, in this order
        final List<String[]> status = new ArrayList<>();       // {table, AddressInt, Telegramm}
        String esend;                                          // e_send.Antwort
        Runnable effect = () -> { };
        String note = "";
    }

    static Connection con;
    static String url, user, password, startStamp;

    public static void main(String[] args) throws Exception {
        String file = args.length > 0 ? args[0] : "stubs/devices.txt";
        url = args.length > 1 ? args[1] : env("GATEWAY_DB_URL", "jdbc:mariadb://localhost:3306/doorconfig");
        user = args.length > 2 ? args[2] : env("GATEWAY_DB_USER", "Gateway");
        password = args.length > 3 ? args[3] : env("GATEWAY_DB_PASSWORD", "gateway-stub");
        load(Path.of(file));
        log("data file " + file + ": computer " + computer + ", " + scus.size() + " SCU, " + scmcs.size() + " SCMC");

        Runtime.getRuntime().addShutdownHook(new Thread(GatewayStub::markStopped));
        long lastCheck = 0;
        while (true) {
            try {
                if (con == null || !con.isValid(2)) {
                    con = DriverManager.getConnection(url, user, password);
                    con.setAutoCommit(true);
                    log("connected to " + url + " as " + user);
                    lastCheck = 0;
                }
                if (System.currentTimeMillis() - lastCheck > 5000) {    // (re)mark online, e.g. after a reload
                    ensureOnline();
                    lastCheck = System.currentTimeMillis();
                }
                poll();
            } catch (SQLException e) {
                log("database error: " + e.getMessage());
                try { if (con != null) con.close(); } catch (SQLException ignored) { }
                con = null;
                Thread.sleep(2000);
            }
            Thread.sleep(50);
        }
    }

    static String env(String k, String d) {
        String v = System.getenv(k);
        return v == null || v.isEmpty() ? d : v;
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static void log(String s) { System.out.println(now() + " " + s); System.out.flush(); }

    // ---- data file ---------------------------------------------------------------------------

    static void load(Path file) throws Exception {
        Scu scu = null;
        Scmc scmc = null;
        int n = 0;
        for (String line : Files.readAllLines(file)) {
            n++;
            int c = line.indexOf('#');
            String[] t = (c >= 0 ? line.substring(0, c) : line).trim().split("\\s+");
            if (t[0].isEmpty()) continue;
            try {
                switch (t[0]) {
                    case "computer" -> computer = t[1];
                    case "scu" -> {
                        scu = new Scu();
                        scu.cpu = cpu(t, 1);
                        scu.an = new int[] { hex(t[4]), hex(t[3]), hex(t[2]) };
                        scu.doors = Integer.parseInt(opt(t, 5, "doors", "1"));
                        scus.add(scu);
                    }
                    case "module" -> {
                        Module m = new Module();
                        m.scu = scu;
                        m.dcw = hex(t[1]);
                        m.uid = new int[] { hex(t[2]), hex(t[3]), hex(t[4]) };
                        m.door = Integer.parseInt(opt(t, 5, "door", "1"));
                        m.pwd = bcd(opt(t, 5, "pwd", "123456"));
                        m.trouble = opt(t, 5, "trouble", "0").equals("1");
                        if (m.dcw == 0x01 && !Arrays.equals(m.uid, scu.an))
                            log("WARNING line " + n + ": central UID differs from the SCU address bytes");
                        scu.modules.add(m);
                        modulesByUid.put(key(m.uid), m);
                    }
                    case "reg" -> {
                        Module m = modulesByUid.get(key(new int[] { hex(t[1]), hex(t[2]), hex(t[3]) }));
                        if (m == null) throw new IllegalArgumentException("unknown module");
                        m.regs.put(hex(t[4]), new int[] { hex(t[5]), hex(t[6]), hex(t[7]) });
                    }
                    case "scmc" -> {
                        scmc = new Scmc();
                        scmc.cpu = cpu(t, 1);
                        scmc.an = new int[] { hex(t[4]), hex(t[3]), hex(t[2]) };
                        scmc.dipFw = Integer.parseInt(opt(t, 5, "dipfw", "1"));
                        scmc.dip = Integer.parseInt(opt(t, 5, "dip", "1"));
                        scmcs.add(scmc);
                    }
                    case "slot" -> {
                        int p = Integer.parseInt(t[1]);
                        scmc.slotCpu[p] = cpu(t, 2);
                        scmc.slotDoor[p] = Integer.parseInt(t[6]);
                    }
                    default -> throw new IllegalArgumentException("unknown line type");
                }
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(file + " line " + n + ": " + line + " (" + e + ")");
            }
        }
        if (computer == null) throw new IllegalArgumentException(file + ": no 'computer' line");
    }

    static String opt(String[] t, int from, String name, String def) {
        for (int i = from; i + 1 < t.length; i++) if (t[i].equals(name)) return t[i + 1];
        return def;
    }

    static String cpu(String[] t, int i) {
        return String.format(" %02X %02X %02X %02X", hex(t[i]), hex(t[i + 1]), hex(t[i + 2]), hex(t[i + 3]));
    }

    static int hex(String s) { return Integer.parseInt(s, 16); }

    static int[] bcd(String pwd) {
        return new int[] { hex(pwd.substring(0, 2)), hex(pwd.substring(2, 4)), hex(pwd.substring(4, 6)) };
    }

    static String key(int[] b) { return text(b); }

    static String text(int[] b) {
        StringBuilder s = new StringBuilder();
        for (int x : b) s.append(String.format(" %02X", x));
        return s.toString();
    }

    // ---- database ----------------------------------------------------------------------------

    static void ensureOnline() throws SQLException {
        String start = null;                     // our own stamp still there: nothing to do
        try (PreparedStatement ps = con.prepareStatement("SELECT Start FROM communication WHERE Computer = ?")) {
            ps.setString(1, computer);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) start = rs.getString(1);
            }
        }
        if (start != null && start.equals(startStamp)) return;
        startStamp = now();
        int n;
        try (PreparedStatement ps = con.prepareStatement("UPDATE communication SET Start = ?, Stop = '', Pause = '' WHERE Computer = ?")) {
            ps.setString(1, startStamp);
            ps.setString(2, computer);
            n = ps.executeUpdate();
        }
        if (n == 0) {
            try (PreparedStatement ps = con.prepareStatement("INSERT INTO communication (Computer, Driver, Start, Stop, Pause) VALUES (?, 'LON', ?, '', '')")) {
                ps.setString(1, computer);
                ps.setString(2, startStamp);
                ps.executeUpdate();
            }
        }
        for (Scmc s : scmcs) {                   // status row of every SCMC: token 13 = DIP byte
            int[] an = { s.an[0], s.an[1], s.an[2], 0 };
            int[] t = new int[16];
            System.arraycopy(an, 0, t, 0, 4);
            t[9] = 0x76; t[10] = 1; t[11] = 1;
            t[13] = ((s.dipFw - 1) << 4) | ((s.dip - 1) << 2);
            for (int adr : addresses(s.cpu)) upsert("status", adr, text(t));
        }
        log("gateway " + computer + " online (Start = " + startStamp + ")");
    }

    static void markStopped() {
        try (Connection c = DriverManager.getConnection(url, user, password);
             PreparedStatement ps = c.prepareStatement("UPDATE communication SET Stop = ? WHERE Computer = ?")) {
            ps.setString(1, now());
            ps.setString(2, computer);
            ps.executeUpdate();
            log("gateway " + computer + " stopped");
        } catch (SQLException e) {
            log("could not mark the gateway stopped: " + e.getMessage());
        }
    }

    static void upsert(String table, int adr, String tlg) throws SQLException {
        try (PreparedStatement ps = con.prepareStatement("INSERT INTO " + table
                + " (AddressInt, Telegramm) VALUES (?, ?) ON DUPLICATE KEY UPDATE Telegramm = VALUES(Telegramm)")) {
            ps.setInt(1, adr);
            ps.setString(2, tlg);
            ps.executeUpdate();
        }
    }

    /** Adresse of every ausweisdatei row of a unit, or only of door `sub` when sub > 0. */
    static List<Integer> addresses(String cpu, int... sub) throws SQLException {
        List<Integer> l = new ArrayList<>();
        String sql = "SELECT Adresse FROM ausweisdatei WHERE uidCpu = ?" + (sub.length > 0 ? " AND subDevice = ?" : "");
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            ps.setString(1, cpu);
            if (sub.length > 0) ps.setInt(2, sub[0]);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) l.add(rs.getInt(1));
            }
        }
        return l;
    }

    static final java.util.Set<Integer> ignored = new java.util.HashSet<>();

    static void poll() throws SQLException {
        List<Object[]> pending = new ArrayList<>();
        try (PreparedStatement ps = con.prepareStatement(
                "SELECT LFNr, Telegramm FROM e_send WHERE Antwort = 'empty' AND Computer = ? ORDER BY LFNr")) {
            ps.setString(1, computer);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) pending.add(new Object[] { rs.getInt(1), rs.getString(2) });
            }
        }
        for (Object[] p : pending) {
            int lfnr = (Integer) p[0];
            if (ignored.contains(lfnr)) continue;
            String tel = (String) p[1];
            Answer a;
            try {
                a = answer(parse(tel));
            } catch (RuntimeException e) {
                ignored.add(lfnr);
                log("LFNr " + lfnr + " <-" + tel + "\n    not a telegram, no answer: " + e);
                continue;
            }
            if (a == null) {
                ignored.add(lfnr);
                log("LFNr " + lfnr + " <-" + tel + "\n    no such unit, no answer");
                continue;
            }
            write(lfnr, a);
            StringBuilder s = new StringBuilder("LFNr " + lfnr + " <-" + tel + "\n    " + a.note + "\n    e_send ->" + a.esend);
            for (String r : a.rows) s.append("\n    row    ->").append(r);
            for (String[] st : a.status) s.append("\n    ").append(st[0]).append('[').append(st[1]).append("] ->").append(st[2]);
            log(s.toString());
        }
    }

    /** Status rows, answer rows and e_send in one transaction; memory changes only once committed. */
    static void write(int lfnr, Answer a) throws SQLException {
        con.setAutoCommit(false);
        try {
            for (String[] st : a.status) upsert(st[0], Integer.parseInt(st[1]), st[2]);
            try (PreparedStatement ps = con.prepareStatement("INSERT INTO send_antwort (LFNr, Antwort) VALUES (?, ?)")) {
                for (String r : a.rows) {
                    ps.setInt(1, lfnr);
                    ps.setString(2, r);
                    ps.executeUpdate();
                }
            }
            int n;
            try (PreparedStatement ps = con.prepareStatement("UPDATE e_send SET Antwort = ? WHERE LFNr = ? AND Antwort = 'empty'")) {
                ps.setString(1, a.esend);
                ps.setInt(2, lfnr);
                n = ps.executeUpdate();
            }
            if (n == 1) {
                con.commit();
                a.effect.run();
            } else {
                con.rollback();
                a.note += " [request deleted meanwhile: nothing written]";
            }
        } catch (SQLException e) {
            con.rollback();
            throw e;
        } finally {
            con.setAutoCommit(true);
        }
    }

    static int[] parse(String tel) {
        String[] t = tel.trim().split("\\s+");
        int[] b = new int[t.length];
        for (int i = 0; i < t.length; i++) b[i] = hex(t[i]);
        if (b.length < 12) throw new IllegalArgumentException("shorter than the 12-byte header");
        return b;
    }

    // ---- answers -----------------------------------------------------------------------------

    /** Outer answer header: AN and VON swapped, FC, GK and DN copied, frame type ft. */
    static int[] header(int[] r, int ft) {
        return new int[] { r[4], r[5], r[6], r[7], r[0], r[1], r[2], r[3], r[8], ft, r[10], r[11] };
    }

    static int[] concat(int[] a, int... b) {
        int[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    /**
     * A module's DCW answer (outer FT 73): DCW address = the gateway bytes, INDEX and FC echoed,
     * byte 19 = the module's DCW address, 20-22 its UID, 23 = cmd, then the values, then CRC1 and
     * CRC2 (low byte first) over bytes 13 .. last value.
     */
    static String dcwAnswer(int[] r, Module m, int ft, int cmd, int... values) {
        int[] f = concat(header(r, 0x73), 0x00, r[4], r[14], r[5], r[6], r[17], ft, m.dcw,
                m.uid[0], m.uid[1], m.uid[2], cmd);
        f = concat(f, values);
        int c1 = 0, c2 = 0;
        for (int i = 13; i < f.length; i++) { c1 = crc1(c1, f[i]); c2 = crc2(c2, f[i]); }
        return text(concat(f, c1 & 0xFF, (c1 >> 8) & 0xFF, c2 & 0xFF, (c2 >> 8) & 0xFF));
    }

    static int crc1(int crc, int b) {                // 15 bit, polynomial AE75
        crc ^= b << 7;
        for (int i = 0; i < 8; i++) crc = (crc & 0x4000) != 0 ? (crc << 1) ^ 0xAE75 : crc << 1;
        return crc & 0x7FFF;
    }

    static int crc2(int crc, int b) {                // 16 bit, polynomial 3D65
        crc ^= b << 8;
        for (int i = 0; i < 8; i++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x3D65 : crc << 1;
        return crc & 0xFFFF;
    }

    static Answer answer(int[] r) throws SQLException {
        int[] an = { r[0], r[1], r[2] };
        for (Scu s : scus) if (Arrays.equals(s.an, an)) return scuAnswer(r, s);
        for (Scmc s : scmcs) if (Arrays.equals(s.an, an)) return scmcAnswer(r, s);
        return null;
    }

    static Answer scuAnswer(int[] r, Scu scu) throws SQLException {
        Answer a = new Answer();
        String ack = text(header(r, 0x51));
        a.esend = ack;
        switch (r[9]) {
            case 0x73 -> dcw(r, scu, a, ack);
            case 0x45 -> {                           // E: module status of door DN
                int stv = 0, nt = 0, ets = 0;
                for (Module m : scu.modules) {
                    if (m.door != r[11] || m.dcw == 0x01) continue;
                    int bits;
                    if (m.isNt()) bits = m.trouble ? 1 << (9 - 2 * (m.dcw - 0x0B)) : 1 << (8 - 2 * (m.dcw - 0x0B));
                    else bits = m.trouble ? 1 << (2 * (m.dcw & 3) + 1) : 1 << (2 * (m.dcw & 3));
                    if (m.isNt()) nt |= bits; else if (m.dcw >= 0xAC) ets |= bits; else stv |= bits;
                }
                int[] t = concat(header(r, 0x45), 0x04, stv, 0x0C, nt);
                if (ets != 0) t = concat(t, 0xAC, ets);
                for (int adr : addresses(scu.cpu, r[11])) a.status.add(new String[] { "status_dcw", "" + adr, text(t) });
                a.note = "E door " + r[11];
            }
            case 0x76 -> {                           // v: the UIDs of the modules on the bus
                int[] t = header(r, 0x76);
                int[] uids = new int[27];
                int i = 0;
                for (Module m : scu.modules) if (i < 27) { System.arraycopy(m.uid, 0, uids, i, 3); i += 3; }
                t = concat(concat(t, uids), 0, 0, 0, 0);
                for (int adr : addresses(scu.cpu)) a.status.add(new String[] { "status_config", "" + adr, text(t) });
                a.note = "v SCU " + (i / 3) + " modules";
            }
            default -> a.note = "frame type " + String.format("%02X", r[9]) + ": ACK";
        }
        return a;
    }

    static void dcw(int[] r, Scu scu, Answer a, String ack) {
        if (r.length < 20) { a.note = "short DCW frame: ACK"; return; }
        int ft = r[18];
        if (ft == 0x03) {                            // broadcast ping: one answer per module
            for (Module m : scu.modules) a.rows.add(dcwAnswer(r, m, 0x03, 0x00));
            a.note = "ping: " + scu.modules.size() + " modules";
            return;
        }
        Module m = modulesByUid.get(key(new int[] { r[13], r[15], r[16] }));
        if (m == null || m.scu != scu) { a.note = "no module with UID" + text(new int[] { r[13], r[15], r[16] }) + ": ACK only"; return; }
        String name = String.format("module %02X (%s)", m.dcw, text(m.uid).trim());
        switch (ft) {
            case 0x05 -> {                           // configuration on, password at 23-25
                int[] pwd = Arrays.copyOfRange(r, 23, 26);
                if (Arrays.equals(pwd, m.pwd)) {
                    a.effect = () -> m.configMode = true;
                    a.note = name + " configuration on";
                } else {
                    a.rows.add(dcwAnswer(r, m, 0x0B, 0x04));
                    a.note = name + " configuration on: wrong password" + text(pwd) + " -> safety NACK";
                }
            }
            case 0x07 -> {                           // configuration off
                a.effect = () -> {
                    m.configMode = false;
                    if (m.dcw == 0x01) register(scu);
                };
                a.note = name + " configuration off" + (m.dcw == 0x01 ? " (central: SCMC registration)" : "");
            }
            case 0x09 -> {                           // write (CMD bit 7) or read
                int cmd = r[23], reg = cmd & 0x7F;
                a.rows.add(ack);
                if ((cmd & 0x80) != 0) {
                    int[] v = { r[24], r[25], r[26] };
                    a.rows.add(dcwAnswer(r, m, 0x09, cmd | 0x40, v));
                    boolean pw = (m.isStv() && cmd == 0x89) || (!m.isStv() && cmd == 0x96);
                    a.effect = () -> {
                        m.regs.put(reg, v);
                        if (pw) m.pwd = v;
                    };
                    a.note = name + String.format(" write %02X =", reg) + text(v) + (pw ? " (new password)" : "")
                            + (m.configMode ? "" : " [not in configuration mode]");
                } else {
                    int[] v = m.reg(reg);
                    a.rows.add(dcwAnswer(r, m, 0x09, cmd | 0x40, v));
                    a.note = name + String.format(" read %02X =", reg) + text(v);
                }
            }
            case 0x0A -> {                           // DCW-ACK of a write
                a.rows.add(ack);
                a.rows.add(dcwAnswer(r, m, 0x0A, 0x00));
                a.note = name + " DCW-ACK";
            }
            default -> a.note = name + String.format(" DCW frame type %02X: ACK only", ft);
        }
    }

    /** Central leaves configuration mode: each SCMC keeps a slot for a door exactly when a module
     *  of that door names the SCMC in one of its SCMC registers. */
    static void register(Scu scu) {
        for (Scmc s : scmcs) {
            for (int d = 1; d <= scu.doors; d++) {
                boolean want = false;
                for (Module m : scu.modules) want |= (m.door == d || (m.dcw == 0x01 && d == 1)) && m.holdsScmc(s.an);
                int p = s.find(scu.cpu, d);
                if (want && p < 0) {
                    p = s.free();
                    if (p > 0) { s.slotCpu[p] = scu.cpu; s.slotDoor[p] = d; log("    SCMC" + s.cpu + ": slot " + p + " <-" + scu.cpu + " door " + d); }
                } else if (!want && p > 0) {
                    s.slotCpu[p] = null;
                    s.slotDoor[p] = 0;
                    log("    SCMC" + s.cpu + ": slot " + p + " freed (" + scu.cpu + " door " + d + ")");
                }
            }
        }
    }

    static Answer scmcAnswer(int[] r, Scmc s) throws SQLException {
        Answer a = new Answer();
        a.esend = text(header(r, 0x51));
        switch (r[9]) {
            case 0x76 -> {                           // v: slot bitmap, two bits per slot
                int[] map = new int[16];
                int used = 0;
                for (int p = 1; p <= 64; p++)
                    if (s.slotCpu[p] != null) { map[(p - 1) / 4] |= 1 << (2 * ((p - 1) % 4)); used++; }
                int[] t = concat(header(r, 0x76), map);
                for (int adr : addresses(s.cpu)) a.status.add(new String[] { "status_config", "" + adr, text(t) });
                a.note = "v SCMC: " + used + " slots used";
            }
            case 0x74 -> {                           // t: 00 remove, 01 room?, 02 stored?
                if (r.length < 18) { a.note = "short t frame: ACK"; break; }
                String cpu = String.format(" %02X %02X %02X %02X", r[16], r[15], r[14], r[13]);
                int door = r[17], p = s.find(cpu, door);
                boolean ok = switch (r[12]) {
                    case 0x00 -> true;
                    case 0x01 -> p > 0 || s.free() > 0;
                    default -> p > 0;
                };
                if (r[12] == 0x00 && p > 0) {
                    final int slot = p;
                    a.effect = () -> { s.slotCpu[slot] = null; s.slotDoor[slot] = 0; };
                }
                if (!ok) a.esend = text(header(r, 0x4E));
                a.note = String.format("t %02X%s door %d (slot %d): %s", r[12], cpu, door, p, ok ? "51" : "4E");
            }
            case 0x47 -> {                           // G: parameters, answered by 4D rows of <= 8
                List<Integer> vals = new ArrayList<>();
                for (int i = 13; i + 1 < r.length; i += 2) {
                    int par = r[i] * 256 + r[i + 1], v = 0;
                    int h = par / 100, tn = par / 10 % 10, part = par % 10;
                    if (h >= 1 && h <= 8 && tn >= 1 && tn <= 8 && part <= 2) {
                        int p = (h - 1) * 8 + tn;
                        String c = s.slotCpu[p];
                        if (c != null) {
                            String[] tk = c.trim().split(" ");
                            v = part == 0 ? hex(tk[0]) * 256 + hex(tk[1])
                                    : part == 1 ? hex(tk[2]) * 256 + hex(tk[3]) : s.slotDoor[p];
                        }
                    }
                    vals.add(par);
                    vals.add(v);
                }
                for (int i = 0; i < vals.size(); i += 16) {
                    int[] t = header(r, 0x4D);
                    for (int j = i; j < Math.min(i + 16, vals.size()); j += 2)
                        t = concat(t, vals.get(j) >> 8, vals.get(j) & 0xFF, vals.get(j + 1) >> 8, vals.get(j + 1) & 0xFF);
                    a.rows.add(text(t));
                }
                a.note = "G: " + vals.size() / 2 + " parameters";
            }
            case 0x44 -> a.note = "D: reachable";
            default -> a.note = "frame type " + String.format("%02X", r[9]) + ": ACK";
        }
        return a;
    }
}
