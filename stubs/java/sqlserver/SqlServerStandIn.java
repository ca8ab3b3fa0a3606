/*
 * SqlServerStandIn: a stand-in for the company's Microsoft SQL Server, for tests and local runs.
 *
 * It speaks the part of TDS 7.1 that the jTDS 1.3.1 JDBC driver uses (no SSL, no PRELOGIN) and
 * hands the SQL to a private in-memory H2 database in MSSQLServer mode, so clients get H2's real
 * rows, update counts and error messages. The only canned answer is the reply to the set-up batch
 * (SELECT @@MAX_PRECISION ...) that jTDS sends on every new connection.
 *
 * Supported: LOGIN7 (any login is accepted), SQL batches, and the RPCs jTDS uses for
 * PreparedStatement: sp_prepare, sp_execute, sp_executesql (its fallback when sp_prepare fails) and
 * sp_unprepare (jTDS sends the latter as a batch "EXEC sp_unprepare n" when it evicts a handle).
 * Result columns: integer types go out as INTN, DECIMAL/NUMERIC as DECIMALN, everything else
 * (VARCHAR, DATE as 'yyyy-mm-dd', ...) as NVARCHAR text.
 *
 * Run from the repository root (H2 2.5.252 is the only dependency):
 *   H2=$HOME/.m2/repository/com/h2database/h2/2.5.252/h2-2.5.252.jar
 *   javac -d /tmp/standin-classes -cp $H2 stubs/java/sqlserver/SqlServerStandIn.java
 *   java -cp /tmp/standin-classes:$H2 sqlserver.SqlServerStandIn [port, 1433] [script, stubs/mlsdata.sql]
 */
package sqlserver;

import static java.nio.charset.StandardCharsets.UTF_16LE;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SqlServerStandIn {
    private static final int PACKET_SIZE = 4096;
    /** Latin1_General_CI_AS (Cp1252), sent in ENVCHANGE 7 and with every NVARCHAR column. */
    private static final byte[] COLLATION = {0x09, 0x04, (byte) 0xD0, 0x00, 0x34};
    /** One TINYINT column, one row holding 38, DONE(count 1): the answer to jTDS's set-up batch. */
    private static final byte[] MAX_PRECISION_REPLY = {(byte) 0x81, 1, 0, 0, 0, 0, 0, 0x26, 1, 0,
            (byte) 0xD1, 1, 38, (byte) 0xFD, 0x10, 0, (byte) 0xC1, 0, 1, 0, 0, 0};
    private static final int INTN = 0x26, DECIMALN = 0x6A, NVARCHAR = 0xE7;
    private static final int DONE = 0xFD, DONEPROC = 0xFE, DONEINPROC = 0xFF;
    private static final int DONE_MORE = 0x01, DONE_ERROR = 0x02, DONE_COUNT = 0x10, CMD_SELECT = 0xC1, CMD_UPDATE = 0xC5;
    private static final int SP_EXECUTESQL = 10, SP_PREPARE = 11, SP_EXECUTE = 12, SP_UNPREPARE = 15;
    /** A quoted literal (kept) or a parameter marker " @Pn " as jTDS writes it (becomes "?"). */
    private static final Pattern MARKER = Pattern.compile("'[^']*'| ?@P\\d+ ?");

    private final ServerSocket server;
    private final String url;
    private final Connection keeper; // holds the in-memory database open until stop()
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();

    private SqlServerStandIn(ServerSocket server, String url, Connection keeper) {
        this.server = server;
        this.url = url;
        this.keeper = keeper;
    }

    /** Creates a fresh database from the script and listens on 127.0.0.1:port (0 = any free port). */
    public static SqlServerStandIn start(int port, String scriptPath) throws Exception {
        String url = "jdbc:h2:mem:standin-" + UUID.randomUUID()
                + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE";
        Connection keeper = DriverManager.getConnection(url);
        try {
            try (Statement st = keeper.createStatement()) {
                st.execute("RUNSCRIPT FROM '" + scriptPath.replace("'", "''") + "' CHARSET 'UTF-8'");
            }
            SqlServerStandIn standIn = new SqlServerStandIn(
                    new ServerSocket(port, 50, InetAddress.getLoopbackAddress()), url, keeper);
            daemon(standIn::acceptLoop, "sqlserver-standin-accept");
            return standIn;
        } catch (Exception e) {
            keeper.close();
            throw e;
        }
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** A new direct connection to the database the clients see. */
    public Connection openDatabase() throws SQLException {
        if (server.isClosed()) throw new SQLException("SQL Server stand-in is stopped");
        return DriverManager.getConnection(url);
    }

    /** Closes the listening socket and every client connection, then drops the database. */
    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Socket s : clients) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        try (Statement st = keeper.createStatement()) {
            st.execute("SHUTDOWN");
        } catch (SQLException ignored) { // already stopped
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 1433;
        String script = args.length > 1 ? args[1] : "stubs/mlsdata.sql";
        SqlServerStandIn standIn = start(port, script);
        System.out.println("SQL Server stand-in listening on 127.0.0.1:" + standIn.getPort() + " (data: " + script + ")");
        Thread.currentThread().join();
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                clients.add(s);
                if (server.isClosed()) s.close(); // stop() ran while we were accepting
                else daemon(() -> new Client(s).run(), "sqlserver-standin-client-" + s.getPort());
            } catch (IOException e) {
                // server socket closed by stop(), or a failed accept: the loop condition decides
            }
        }
    }

    private record Message(int type, byte[] data) {}

    /** One client connection: its socket, its own H2 connection and its prepared statements. */
    private final class Client {
        private final Socket socket;
        private final Map<Integer, PreparedStatement> prepared = new HashMap<>();
        private int lastHandle;
        private Connection db;

        Client(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try (socket; Connection c = DriverManager.getConnection(url)) {
                db = c; // autocommit is on by default
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                OutputStream out = new BufferedOutputStream(socket.getOutputStream());
                for (Message m; (m = readMessage(in)) != null; ) {
                    Out reply;
                    try {
                        reply = handle(m);
                    } catch (Exception e) {
                        reply = new Out().error(e).done(m.type() == 0x03 ? DONEPROC : DONE, DONE_ERROR, 0, 0);
                    }
                    send(out, reply.toByteArray());
                }
            } catch (IOException e) {
                // client went away (EOF without goodbye) or stop() closed the socket
            } catch (Exception e) {
                if (!server.isClosed()) System.err.println("SQL Server stand-in: client dropped: " + e);
            } finally {
                clients.remove(socket);
            }
        }

        private Out handle(Message m) throws Exception {
            switch (m.type()) {
                case 0x10: return login(new In(m.data()));
                case 0x01: return batch(new String(m.data(), UTF_16LE));
                case 0x03: return rpc(new In(m.data()));
                case 0x06: return new Out().done(DONE, 0x20, 0, 0); // attention: acknowledge the cancel
                default: throw new SQLException("Unsupported TDS packet type 0x" + Integer.toHexString(m.type()));
            }
        }

        /** LOGIN7: accept anything; announce database, collation and packet size, then LOGINACK. */
        private Out login(In in) {
            in.pos = 68; // offset and length of the database name
            int offset = in.u16(), length = in.u16();
            in.pos = offset;
            String database = in.ucs2(length);
            Out o = new Out();
            // Any database name is announced as current, even one the script never created. SQL
            // Server refuses a login to a database that does not exist.
            if (!database.isEmpty()) o.envChange(1, database, "master");
            o.u8(0xE3).u16(3 + COLLATION.length).u8(7).u8(COLLATION.length).bytes(COLLATION).u8(0);
            // The packet size is fixed at 4096 whatever the client asked for in LOGIN7, whereas
            // SQL Server grants the requested size. send() relies on PACKET_SIZE matching this
            // value.
            o.envChange(4, String.valueOf(PACKET_SIZE), String.valueOf(PACKET_SIZE));
            String product = "Microsoft SQL Server\0\0";
            o.u8(0xAD).u16(1 + 4 + 1 + 2 * product.length() + 4)
                    .u8(1).bytes(new byte[] {0x71, 0, 0, 1})   // interface SQL, TDS 7.1
                    .bvarchar(product).bytes(new byte[] {10, 0, 0x06, 0x40}); // version 10.00.1600
            return o.done(DONE, 0, 0, 0);
        }

        private Out batch(String sql) throws SQLException {
            if (sql.startsWith("SELECT @@MAX_PRECISION")) return new Out().bytes(MAX_PRECISION_REPLY);
            if (sql.matches("(EXEC sp_unprepare \\d+\\s*)+")) { // how jTDS drops handles from its statement cache
                for (String handle : sql.replaceAll("\\D+", " ").trim().split(" ")) unprepare(Integer.valueOf(handle));
                return new Out().done(DONE, 0, 0, 0);
            }
            try (Statement st = db.createStatement()) {
                return results(new Out(), st, st.execute(sql), DONE);
            }
        }

        private Out rpc(In in) throws SQLException {
            int nameLength = in.u16();
            if (nameLength != 0xFFFF) throw new SQLException("Unsupported procedure " + in.ucs2(nameLength));
            int proc = in.u16();
            in.u16(); // option flags
            List<Object> p = new ArrayList<>();
            while (in.pos < in.b.length) {
                in.ucs2(in.u8());      // parameter name (jTDS sends none)
                in.u8();               // status (output or not)
                p.add(in.value());
            }
            Out o = new Out();
            switch (proc) {
                case SP_PREPARE: { // @handle OUTPUT, @params, @stmt, @options
                    PreparedStatement ps = db.prepareStatement(jdbcSql((String) p.get(2)));
                    prepared.put(++lastHandle, ps);
                    o.u8(0xAC).u16(0).u8(0).u8(1).i32(0).u8(INTN).u8(4).u8(4).i32(lastHandle);
                    break;
                }
                case SP_EXECUTE: { // @handle, then the values
                    PreparedStatement ps = prepared.get((Integer) p.get(0));
                    if (ps == null) throw new SQLException("Could not find prepared statement with handle " + p.get(0) + ".", "S1000", 8179);
                    execute(o, ps, p.subList(1, p.size()));
                    break;
                }
                case SP_EXECUTESQL: // @stmt, @params, then the values
                    try (PreparedStatement ps = db.prepareStatement(jdbcSql((String) p.get(0)))) {
                        execute(o, ps, p.subList(2, p.size()));
                    }
                    break;
                case SP_UNPREPARE:
                    unprepare((Integer) p.get(0));
                    return o.done(DONEPROC, 0, 0, 0);
                default:
                    throw new SQLException("Unsupported RPC procedure id " + proc);
            }
            return o.u8(0x79).i32(0).done(DONEPROC, 0, 0, 0); // RETURNSTATUS 0, DONEPROC
        }

        private void unprepare(int handle) throws SQLException {
            PreparedStatement ps = prepared.remove(handle);
            if (ps != null) ps.close();
        }

        private void execute(Out o, PreparedStatement ps, List<Object> values) throws SQLException {
            ps.clearParameters();
            for (int i = 0; i < values.size(); i++) ps.setObject(i + 1, values.get(i));
            results(o, ps, ps.execute(), DONEINPROC);
        }
    }

    /** Turns jTDS's "... = @P0 and ..." back into JDBC's "... = ? and ...". */
    static String jdbcSql(String sql) {
        return MARKER.matcher(sql).replaceAll(m -> m.group().startsWith("'") ? Matcher.quoteReplacement(m.group()) : "?");
    }

    /**
     * Appends the result set (COLMETADATA, ROWs) or the update count, closed by a DONE-type token.
     * A DONEINPROC is followed by RETURNSTATUS and DONEPROC, so it must say "more": without that bit
     * jTDS takes it as the end of the reply and reads the rest as the answer to its next request.
     */
    private static Out results(Out o, Statement st, boolean isQuery, int doneToken) throws SQLException {
        int status = DONE_COUNT | (doneToken == DONEINPROC ? DONE_MORE : 0);
        if (!isQuery) return o.done(doneToken, status, CMD_UPDATE, st.getUpdateCount());
        try (ResultSet rs = st.getResultSet()) {
            return o.done(doneToken, status, CMD_SELECT, rows(o, rs));
        }
    }

    private static long rows(Out o, ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int n = md.getColumnCount();
        int[] kind = new int[n + 1], scale = new int[n + 1];
        o.u8(0x81).u16(n);
        for (int i = 1; i <= n; i++) {
            o.u16(0).u16(0x0001); // user type, flags: nullable
            switch (md.getColumnType(i)) {
                case Types.TINYINT, Types.SMALLINT, Types.INTEGER -> o.u8(INTN).u8(kind[i] = 4);
                case Types.BIGINT -> o.u8(INTN).u8(kind[i] = 8);
                case Types.DECIMAL, Types.NUMERIC -> {
                    int precision = Math.max(1, Math.min(38, md.getPrecision(i)));
                    scale[i] = Math.max(0, Math.min(precision, md.getScale(i)));
                    // The length is always 17 bytes here, whatever the precision, whereas SQL
                    // Server sizes DECIMALN by precision as 5, 9, 13 or 17 bytes. decimal() always
                    // writes 17 to match.
                    o.u8(kind[i] = DECIMALN).u8(17).u8(precision).u8(scale[i]);
                }
                // BIT, REAL, FLOAT and every other type not named above go out as NVARCHAR text
                // here. SQL Server would send them in their own TDS types.
                default -> o.u8(kind[i] = NVARCHAR).u16(2 * Math.max(1, Math.min(4000, md.getPrecision(i)))).bytes(COLLATION);
            }
            o.bvarchar(md.getColumnLabel(i));
        }
        long count = 0;
        for (; rs.next(); count++) {
            o.u8(0xD1);
            for (int i = 1; i <= n; i++) {
                switch (kind[i]) {
                    case 4 -> {
                        int v = rs.getInt(i);
                        if (rs.wasNull()) o.u8(0); else o.u8(4).i32(v);
                    }
                    case 8 -> {
                        long v = rs.getLong(i);
                        if (rs.wasNull()) o.u8(0); else o.u8(8).i64(v);
                    }
                    case DECIMALN -> o.decimal(rs.getBigDecimal(i), scale[i]);
                    default -> o.nvarchar(rs.getString(i));
                }
            }
        }
        return count;
    }

    /** Reads one request, joining packets until the one marked end-of-message; null at EOF. */
    private static Message readMessage(DataInputStream in) throws IOException {
        int type = in.read();
        if (type < 0) return null;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        while (true) {
            int status = in.readUnsignedByte(), length = in.readUnsignedShort(); // length is big-endian
            in.skipNBytes(4); // SPID, packet id, window
            byte[] body = new byte[length - 8];
            in.readFully(body);
            data.write(body);
            if ((status & 1) != 0) return new Message(type, data.toByteArray());
            in.readUnsignedByte(); // type of the next packet
        }
    }

    /** Sends a reply as type 0x04 packets, the last one flagged end-of-message. */
    private static void send(OutputStream out, byte[] reply) throws IOException {
        int offset = 0;
        do {
            int n = Math.min(PACKET_SIZE - 8, reply.length - offset), length = n + 8;
            boolean last = offset + n == reply.length;
            out.write(new byte[] {4, (byte) (last ? 1 : 0), (byte) (length >> 8), (byte) length, 0, 0, 1, 0});
            out.write(reply, offset, n);
            offset += n;
        } while (offset < reply.length);
        out.flush();
    }

    /** Little-endian reader over a request payload. */
    private static final class In {
        final byte[] b;
        int pos;

        In(byte[] b) {
            this.b = b;
        }

        int u8() {
            return b[pos++] & 0xFF;
        }

        int u16() {
            return u8() | u8() << 8;
        }

        int i32() {
            return u16() | u16() << 16;
        }

        long i64() {
            return (i32() & 0xFFFFFFFFL) | (long) i32() << 32;
        }

        String ucs2(int chars) {
            String s = new String(b, pos, 2 * chars, UTF_16LE);
            pos += 2 * chars;
            return s;
        }

        /** An RPC parameter: TYPE_INFO followed by the value, as jTDS's TdsData.writeParam writes it. */
        Object value() throws SQLException {
            int type = u8();
            switch (type) {
                case INTN: {
                    u8();
                    int n = u8();
                    return n == 0 ? null : n == 1 ? u8() : n == 2 ? (short) u16() : n == 4 ? (Object) i32() : (Object) i64();
                }
                case 0x68: { // BITN
                    u8();
                    return u8() == 0 ? null : u8() != 0;
                }
                case 0x6D: { // FLTN
                    u8();
                    int n = u8();
                    return n == 0 ? null : n == 4 ? (Object) Float.intBitsToFloat(i32()) : (Object) Double.longBitsToDouble(i64());
                }
                case DECIMALN, 0x6C: { // DECIMALN, NUMERICN
                    u8();
                    u8();
                    int scale = u8(), n = u8();
                    if (n == 0) return null;
                    int sign = u8();
                    byte[] magnitude = new byte[n - 1];
                    for (int i = n - 2; i >= 0; i--) magnitude[i] = (byte) u8();
                    return new BigDecimal(new BigInteger(sign == 0 ? -1 : 1, magnitude), scale);
                }
                case NVARCHAR: {
                    u16();
                    pos += COLLATION.length;
                    int n = u16();
                    return n == 0xFFFF ? null : ucs2(n / 2);
                }
                case 0x63: { // NTEXT, used for strings over 4000 characters
                    i32();
                    pos += COLLATION.length;
                    int n = i32();
                    return n == 0 ? null : ucs2(n / 2);
                }
                default:
                    throw new SQLException("Unsupported parameter type 0x" + Integer.toHexString(type));
            }
        }
    }

    /** Little-endian writer for reply tokens. */
    private static final class Out extends ByteArrayOutputStream {
        Out u8(int v) {
            write(v);
            return this;
        }

        Out u16(int v) {
            return u8(v).u8(v >>> 8);
        }

        Out i32(long v) {
            return u16((int) v).u16((int) (v >>> 16));
        }

        Out i64(long v) {
            return i32(v).i32(v >>> 32);
        }

        Out bytes(byte[] b) {
            write(b, 0, b.length);
            return this;
        }

        Out ucs2(String s) {
            return bytes(s.getBytes(UTF_16LE));
        }

        Out bvarchar(String s) {
            return u8(s.length()).ucs2(s);
        }

        Out done(int token, int status, int command, long count) {
            return u8(token).u16(status).u16(command).i32(count);
        }

        Out envChange(int type, String value, String old) {
            return u8(0xE3).u16(3 + 2 * (value.length() + old.length())).u8(type).bvarchar(value).bvarchar(old);
        }

        Out decimal(BigDecimal v, int scale) throws SQLException {
            if (v == null) return u8(0);
            BigInteger unscaled = v.setScale(scale, RoundingMode.HALF_UP).unscaledValue(), abs = unscaled.abs();
            if (abs.bitLength() > 128) throw new SQLException("Arithmetic overflow converting " + v + " to DECIMAL");
            u8(17).u8(unscaled.signum() < 0 ? 0 : 1);
            for (int i = 0; i < 16; i++) u8(abs.shiftRight(8 * i).intValue());
            return this;
        }

        Out nvarchar(String s) throws SQLException {
            if (s == null) return u16(0xFFFF);
            if (s.length() > 32767) throw new SQLException("Value of " + s.length() + " characters is too long for NVARCHAR");
            return u16(2 * s.length()).ucs2(s);
        }

        /** ERROR token, class 16: H2's error code (or 50000) and its message. */
        Out error(Exception e) {
            int number = e instanceof SQLException s && s.getErrorCode() != 0 ? s.getErrorCode() : 50000;
            String message = e instanceof SQLException && e.getMessage() != null ? e.getMessage() : e.toString();
            if (message.length() > 4000) message = message.substring(0, 4000);
            String server = "SqlServerStandIn";
            return u8(0xAA).u16(4 + 1 + 1 + 2 + 2 * message.length() + 1 + 2 * server.length() + 1 + 2)
                    .i32(number).u8(1).u8(16).u16(message.length()).ucs2(message)
                    .bvarchar(server).u8(0).u16(1);
        }
    }
}
