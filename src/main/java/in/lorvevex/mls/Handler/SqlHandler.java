/*
 * Moves party, company and user records between a SQL Server database and lists of testCls
 * objects. Each public method opens its own connection through connectionclass, which returns null
 * on any failure; callers then skip all work and return an empty list or false. The three download
 * methods run a caller-supplied query and map each row to a testCls, turning SQL NULLs into 0 or
 * empty strings. uploadTran first resets rows whose tranr plus tranp is zero, then inserts or
 * updates one row per list entry according to its new flag. No state is kept between calls, and on
 * the normal path each call closes its own connection before returning.
 */
package in.lorvevex.mls.Handler;

import android.os.StrictMode;

import in.lorvevex.mls.Model.Constants;
import in.lorvevex.mls.Model.testCls;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class SqlHandler {

    /**
     * Builds a fresh jTDS connection on every call, so nothing is pooled or reused between the
     * public methods. Every failure is printed and swallowed, leaving the result null.
     */
    private  Connection connectionclass()
    {

        // Android throws NetworkOnMainThreadException for network I/O on the main thread under its
        // default policy; permitAll lifts that for the calling thread so the blocking JDBC connect
        // can run wherever the caller is.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

        StrictMode.setThreadPolicy(policy);
        Connection connection = null;
        try {
            // Loading the driver class registers it with DriverManager so the jdbc:jtds URL below
            // can be resolved. If the library is absent, the ClassNotFoundException branch runs
            // and null is returned.
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            String ConnectionURL = null;

            // Server, password and user come from JVM system properties when they are set,
            // otherwise from the second argument. The database name is fixed.
            String server=System.getProperty("mls.sqlserver", "203.0.113.10:1433");
            String password=System.getProperty("mls.dbpassword", "YOUR_DB_PASSWORD");
            String database="mlsdata";
            String user=System.getProperty("mls.dbuser", "db_user");

            ConnectionURL="jdbc:jtds:sqlserver://" + server + ";databaseName="+database+";user=" + user + ";password=" + password + ";";
            connection = DriverManager.getConnection(ConnectionURL);
        }
        catch (SQLException se)
        {
            se.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Null here means the driver load or the connect failed; every caller tests for null
        // before using it.
        return connection;
    }

    /**
     * Runs the given query and turns each row into one party object with a 13-entry monthly list.
     * Columns are read by name, so the query must return compid, pcode, pname, ph, gname, regname,
     * areaname, pgno, pgserial, opn, opndt, emi, bal, yr, aadhaar, fname and r1..r12, l1..l12,
     * e1..e12. A missing column raises an SQLException that propagates to the caller.
     */
    public List<testCls> downloadParty(String query) throws SQLException
    {
        List<testCls> list = new ArrayList<testCls>();

        Connection con = connectionclass();
        if (con != null){
            Statement stmt = con.createStatement();
            ResultSet rs = stmt.executeQuery(query);
            while (rs.next())
            {
                testCls obj = new testCls();

                int compid = 0;
                // Testing getObject first keeps a SQL NULL distinct from a stored value, and both
                // cases end as 0 here.
                if (rs.getObject("compid") != null) {
                    compid = rs.getInt("compid");
                }
                obj.setCompID(compid);

                String pcode = "";
                if (rs.getObject("pcode") != null) {
                    // Numeric-looking text columns are trimmed and then passed through
                    // testCls.fmtDouble. A NULL skips the formatting and leaves "".
                    pcode = testCls.fmtDouble(rs.getString("pcode").trim());
                }
                obj.setPCode(pcode);

                obj.setPName(rs.getObject("pname")!=null?rs.getString("pname").trim():"");

                obj.setPhone(rs.getObject("ph")!=null?rs.getString("ph").trim():"");

                obj.setGName(rs.getObject("gname")!=null?rs.getString("gname").trim():"");

                // Region code and area code are not read from the row; only the names are. The
                // codes are stored as empty strings.
                obj.setRegCode("");

                obj.setRegName(rs.getObject("regname")!=null?rs.getString("regname").trim():"");

                obj.setACode("");

                obj.setAName(rs.getObject("areaname")!=null?rs.getString("areaname").trim():"");

                String pgno = "";
                if (rs.getObject("pgno") != null) {
                    pgno = rs.getString("pgno").trim();
                }

                String pgsno = "";
                if (rs.getObject("pgserial") != null) {
                    pgsno = rs.getString("pgserial").trim();
                }

                // The account number joins page number and page serial with a slash. For example,
                // pgno "12" and pgserial "3" give "12/3", while two NULL columns give "/".
                String accno=pgno+"/"+pgsno;
                obj.setAccNo(accno);

                String opn = "";
                if (rs.getObject("opn") != null) {
                    opn = testCls.fmtDouble(rs.getString("opn").trim());
                }
                obj.setOpn(opn);

                String opndt = "";
                if (rs.getObject("opndt") != null) {
                    // The opening date text goes through testCls.ddMMyyyy before it is stored.
                    opndt = testCls.ddMMyyyy(rs.getString("opndt").trim());
                }
                obj.setOpndt(opndt);

                String emi = "";
                if (rs.getObject("emi") != null) {
                    emi = testCls.fmtDouble(rs.getString("emi").trim());
                }
                obj.setEMI(emi);

                String bal = "";
                if (rs.getObject("bal") != null) {
                    bal = testCls.fmtDouble(rs.getString("bal").trim());
                }
                obj.setBal(bal);

                obj.setYr(rs.getObject("yr")!=null?testCls.fmtDouble(rs.getString("yr").trim()):"");

                obj.setAadhaar(rs.getObject("aadhaar")!=null?rs.getString("aadhaar").trim():"");
                obj.setFname(rs.getObject("fname")!=null?rs.getString("fname").trim():"");

                // Month 0 is built from the party itself rather than from r/l/e columns: receipt
                // "0", loan equal to the formatted opening amount, and an EMI field that packs EMI
                // and opening date as "emi/opndt". For example, EMI "500" with opening date D
                // gives "500/D". Year and party code are copied into every entry so each one can
                // stand alone.
                List<testCls> cls= new ArrayList<>();
                testCls ai = new testCls();
                ai.setPCode(obj.getPCode());
                ai.setYr(obj.getYr());
                ai.setMon("0");
                ai.setRect("0");
                ai.setLoan(obj.getOpn());
                String emiDate=obj.getEMI()+"/"+obj.getOpndt();
                ai.setEMI(emiDate);
                cls.add(ai);

                // Months 1 to 12 read columns r<n>, l<n> and e<n> for receipt, loan and EMI, and a
                // NULL becomes "". The entries are added in order, so the index of an entry in the
                // list equals its month number.
                ai = new testCls();
                ai.setPCode(obj.getPCode());
                ai.setYr(obj.getYr());
                ai.setMon("1");
                ai.setRect(rs.getObject("r1")!=null?testCls.fmtDouble(rs.getString("r1").trim()):"");
                ai.setLoan(rs.getObject("l1")!=null?testCls.fmtDouble(rs.getString("l1").trim()):"");
                ai.setEMI(rs.getObject("e1")!=null?testCls.fmtDouble(rs.getString("e1").trim()):"");
                cls.add(ai);

                ai = new testCls();
                ai.setPCode(obj.getPCode());
                ai.setYr(obj.getYr());
                ai.setMon("2");
                ai.setRect(rs.getObject("r2")!=null?testCls.fmtDouble(rs.getString("r2").trim()):"");
                ai.setLoan(rs.getObject("l2")!=null?testCls.fmtDouble(rs.getString("l2").trim()):"");
                ai.setEMI(rs.getObject("e2")!=null?testCls.fmtDouble(rs.getString("e2").trim()):"");
                cls.add(ai);

                ai = new testCls();
                ai.setPCode(obj.getPCode());
                ai.setYr(obj.getYr());
                ai.setMon("3");
                ai.setRect(rs.getObject("r3")!=null?testCls.fmtDouble(rs.getString("r3").trim()):"");
                ai.setLoan(rs.getObject("l3")!=null?testCls.fmtDouble(rs.getString("l3").trim()):"");
                ai.setEMI(rs.getObject("e3")!=null?testCls.fmtDouble(rs.getString("e3").trim()):"");
                cls.add(ai);

                ai = new testCls();
                ai.setPCode(obj.getPCode());
                ai.setYr(obj.getYr());
                ai.setMon("4");
                ai.setRect(rs.getObject("r4")!=null?testCls.fmtDouble(rs.getString("r4").trim()):"");
                ai.setLoan(rs.getObject("l4")!=null?testCls.fmtDouble(rs.getString("l4").trim()):"");
                ai.setEMI(rs.getObject("e4")!=null?testCls.fmtDouble(rs.getString("e4").trim()):"");
                cls.add(ai);

                ai = new testCls();
                ai.setPCode(obj.getPCode());
                ai.setYr(obj.getYr());
                ai.setMon("5");
                ai.setRect(rs.getObject("r5")!=null?testCls.fmtDouble(rs.getString("r5").trim()):"");
                ai.setLoan(rs.getObject("l5")!=null?testCls.fmtDouble(rs.getString("l5").trim()):"");
                ai.setEMI(rs.getObject("e5")!=null?testCls.fmtDouble(rs.getString("e5").trim()):"");
                cls.add(ai);

                ai = new testCls();
                ai.setPCode(obj.getPCode());
                ai.setYr(obj.getYr());
                ai.setMon("6");
                ai.setRect(rs.getObject("r6")!=null?testCls.fmtDouble(rs.getString("r6").trim()):"");
                ai.setLoan(rs.getObject("l6")!=null?testCls.fmtDouble(rs.getString("l6").trim()):"");
                ai.setEMI(rs.getObject("e6")!=null?testCls.fmtDouble(rs.getString("e6").trim()):"");
                cls.add(ai);

                ai = new testCls();
                ai.setPCode(obj.getPCode());
                ai.setYr(obj.getYr());
                ai.setMon("7");
                ai.setRect(rs.getObject("r7")!=null?testCls.fmtDouble(rs.getString("r7").trim()):"");
                ai.setLoan(rs.getObject("l7")!=null?testCls.fmtDouble(rs.getString("l7").trim()):"");
                ai.setEMI(rs.getObject("e7")!=null?testCls.fmtDouble(rs.getString("e7").trim()):"");
                cls.add(ai);

                ai = new testCls();
                ai.setPCode(obj.getPCode());
                ai.setYr(obj.getYr());
                ai.setMon("8");
                ai.setRect(rs.getObject("r8")!=null?testCls.fmtDouble(rs.getString("r8").trim()):"");
                ai.setLoan(rs.getObject("l8")!=null?testCls.fmtDouble(rs.getString("l8").trim()):"");
                ai.setEMI(rs.getObject("e8")!=null?testCls.fmtDouble(rs.getString("e8").trim()):"");
                cls.add(ai);

                ai = new testCls();
                ai.setPCode(obj.getPCode());
                ai.setYr(obj.getYr());
                ai.setMon("9");
                ai.setRect(rs.getObject("r9")!=null?testCls.fmtDouble(rs.getString("r9").trim()):"");
                ai.setLoan(rs.getObject("l9")!=null?testCls.fmtDouble(rs.getString("l9").trim()):"");
                ai.setEMI(rs.getObject("e9")!=null?testCls.fmtDouble(rs.getString("e9").trim()):"");
                cls.add(ai);

                ai = new testCls();
                ai.setPCode(obj.getPCode());
                ai.setYr(obj.getYr());
                ai.setMon("10");
                ai.setRect(rs.getObject("r10")!=null?testCls.fmtDouble(rs.getString("r10").trim()):"");
                ai.setLoan(rs.getObject("l10")!=null?testCls.fmtDouble(rs.getString("l10").trim()):"");
                ai.setEMI(rs.getObject("e10")!=null?testCls.fmtDouble(rs.getString("e10").trim()):"");
                cls.add(ai);

                ai = new testCls();
                ai.setPCode(obj.getPCode());
                ai.setYr(obj.getYr());
                ai.setMon("11");
                ai.setRect(rs.getObject("r11")!=null?testCls.fmtDouble(rs.getString("r11").trim()):"");
                ai.setLoan(rs.getObject("l11")!=null?testCls.fmtDouble(rs.getString("l11").trim()):"");
                ai.setEMI(rs.getObject("e11")!=null?testCls.fmtDouble(rs.getString("e11").trim()):"");
                cls.add(ai);

                ai = new testCls();
                ai.setPCode(obj.getPCode());
                ai.setYr(obj.getYr());
                ai.setMon("12");
                ai.setRect(rs.getObject("r12")!=null?testCls.fmtDouble(rs.getString("r12").trim()):"");
                ai.setLoan(rs.getObject("l12")!=null?testCls.fmtDouble(rs.getString("l12").trim()):"");
                ai.setEMI(rs.getObject("e12")!=null?testCls.fmtDouble(rs.getString("e12").trim()):"");
                cls.add(ai);

                // Both read flags start as "N" for every downloaded party.
                obj.setLst(cls);
                obj.setTRead("N");
                obj.setVRead("N");
                list.add(obj);
            }

            // Resources are closed only after every row has been mapped.
            stmt.close();
            rs.close();
            con.close();

        }
        // The list is empty when the connection failed or the query returned no rows.
        return list;
    }

    /**
     * Reads columns by position, not by name: 1 company id, 2 company name, 3 address, 4 phone.
     * The query's column order must match this, and its column names do not matter.
     */
    public List<testCls> downloadMLSComp(String query) throws SQLException
    {
        List<testCls> list = new ArrayList<testCls>();

        Connection con = connectionclass();
        if (con != null){
            Statement stmt = con.createStatement();
            ResultSet rs = stmt.executeQuery(query);
            while (rs.next())
            {

                testCls obj = new testCls();

                int compid = 0;
                if (rs.getObject(1) != null) {
                    compid = rs.getInt(1);
                }
                obj.setCompID(compid);

                obj.setCompName(rs.getObject(2)!=null?rs.getString(2).trim():"");

                obj.setAddr(rs.getObject(3)!=null?rs.getString(3).trim():"");

                obj.setPhone(rs.getObject(4)!=null?rs.getString(4).trim():"");

                list.add(obj);
            }

            stmt.close();
            rs.close();
            con.close();

        }
        return list;
    }

    /**
     * Reads columns by position: 1 company id, 2 user id, 3 user name, 4 password, 5 user type.
     * Any extra columns are ignored.
     */
    public List<testCls> downloadMLSUser(String query) throws SQLException
    {
        List<testCls> list = new ArrayList<testCls>();

        Connection con = connectionclass();
        if (con != null){
            Statement stmt = con.createStatement();
            ResultSet rs = stmt.executeQuery(query);
            while (rs.next())
            {

                testCls obj = new testCls();

                int compid = 0;
                if (rs.getObject(1) != null) {
                    compid = rs.getInt(1);
                }
                obj.setCompID(compid);

                // A second object from testCls.newInstance() receives the same company id, user
                // id, name and type, but not the password. Only obj is added to the returned list.
                testCls ai=testCls.newInstance();
                ai.setCompID(compid);

                int userid = 0;
                if (rs.getObject(2) != null) {
                    userid = rs.getInt(2);
                }
                obj.setUserID(userid);

                ai.setUserID(obj.getUserID());

                obj.setUserName(rs.getObject(3)!=null?rs.getString(3).trim():"");

                ai.setUserName(obj.getUserName());

                obj.setPasswd(rs.getObject(4)!=null?rs.getString(4).trim():"");

                obj.setUserType(rs.getObject(5)!=null?rs.getString(5).trim():"");

                ai.setUserType(obj.getUserType());

                list.add(obj);
            }

            stmt.close();
            rs.close();
            con.close();

        }
        return list;
    }

    /**
     * Writes the given entries back to the party table. Returns true only when the list is
     * non-empty and every statement succeeds. Returns false for a null connection, a null or empty
     * list, or any exception. Statements run one by one on the connection's default auto-commit,
     * so if a later entry fails, the earlier writes stay applied.
     */
    public Boolean uploadTran(List<testCls> lst)
    {
        Connection con = connectionclass();
        StringBuilder comm=new StringBuilder();
        if (con != null){
            try {
                Statement stmt = con.createStatement();

                if(lst!=null && lst.size()>0)
                {
                    // Before the per-entry writes, rows whose tranr plus tranp is 0 get their date
                    // set to NULL and both amounts set to 0. For example, tranr 0 with tranp 0, or
                    // tranr 5 with tranp -5, both sum to 0 and are reset. The where clause names
                    // tranr and tranp directly instead of using the Constants fields.
                    comm.append("UPDATE ");
                    comm.append(Constants.TABLE_PARTY);
                    comm.append(" set ");
                    comm.append(Constants.TRANDT);
                    comm.append("=NULL,");
                    comm.append(Constants.TRANR);
                    comm.append("=0,");
                    comm.append(Constants.TRANP);
                    comm.append("=0 ");
                    comm.append("where (tranr+tranp)=0;");
                    stmt.executeUpdate(comm.toString());

                    for(int i=0;i<lst.size();i++)
                    {
                        // A null isNew makes trim() throw. The catch below then returns false
                        // after the statements already run for earlier entries.
                        String isNew=lst.get(i).getIsNew();

                        // The flag is trimmed and upper-cased, so "y" and " Y " both select the
                        // insert branch, and any other value selects the update branch.
                        if(isNew.trim().toUpperCase().equals("Y"))
                        {
                            comm=new StringBuilder("");
                            comm.append("INSERT INTO ");
                            comm.append(Constants.TABLE_PARTY);
                            comm.append(" (");
                            comm.append(Constants.COMPID_COLUMN);
                            comm.append(",");
                            comm.append(Constants.KEY_PC);
                            comm.append(",");
                            comm.append(Constants.KEY_PN);
                            comm.append(",");
                            comm.append(Constants.KEY_PH);
                            comm.append(",");
                            comm.append(Constants.KEY_GN);
                            comm.append(",");
                            comm.append(Constants.KEY_RN);
                            comm.append(",");
                            comm.append(Constants.AREANAME);
                            comm.append(",");
                            comm.append(Constants.KEY_AADHAAR);
                            comm.append(",");
                            comm.append(Constants.KEY_FNAME);
                            comm.append(",");
                            comm.append(Constants.KEY_URL);
                            comm.append(",");
                            comm.append(Constants.KEY_ISNEW);
                            comm.append(",");
                            comm.append(Constants.TRANDT);
                            comm.append(",");
                            comm.append(Constants.TRANR);
                            comm.append(",");
                            comm.append(Constants.TRANP);
                            comm.append(")");
                            comm.append(" VALUES (");
                            // Fourteen placeholders match the fourteen columns listed above, and
                            // the parameter indexes set below must follow the same order.
                            comm.append("?,?,?,?,?,?,?,?,?,?,?,?,?,?");
                            comm.append(");");
                            PreparedStatement pstmt = con.prepareStatement(comm.toString());
                            pstmt.setInt(1, lst.get(i).getCompID());
                            // Every string is trimmed before binding. A null from any of these
                            // getters throws, and the whole upload returns false.
                            pstmt.setString(2, lst.get(i).getPCode().trim());
                            pstmt.setString(3, lst.get(i).getPName().trim());
                            pstmt.setString(4, lst.get(i).getPhone().trim());
                            pstmt.setString(5, lst.get(i).getGName().trim());
                            pstmt.setString(6, lst.get(i).getRegName().trim());
                            pstmt.setString(7, lst.get(i).getAName().trim());
                            pstmt.setString(8, lst.get(i).getAadhaar().trim());
                            pstmt.setString(9, lst.get(i).getFname().trim());
                            pstmt.setString(10, lst.get(i).getImgurl().trim());
                            pstmt.setString(11, lst.get(i).getIsNew().trim());
                            pstmt.setString(12, lst.get(i).getDat().trim());
                            pstmt.setString(13, lst.get(i).getRect().trim());
                            pstmt.setString(14, lst.get(i).getPayment().trim());
                            pstmt.executeUpdate();
                            pstmt.close();
                        }
                        else {
                            // Existing rows are found by company id plus trimmed name, region name
                            // and area name. Only the three transaction columns change. The bound
                            // values are not trimmed, so a name stored as "ABC" does not match an
                            // entry holding "ABC ". An update that matches no row changes nothing
                            // and raises no error.
                            comm=new StringBuilder("");
                            comm.append("UPDATE ");
                            comm.append(Constants.TABLE_PARTY);
                            comm.append(" set ");
                            comm.append(Constants.TRANDT);
                            comm.append("=?,");
                            comm.append(Constants.TRANR);
                            comm.append("=?,");
                            comm.append(Constants.TRANP);
                            comm.append("=?");
                            comm.append(" where ");
                            comm.append(Constants.COMPID_COLUMN);
                            comm.append("=?");
                            comm.append(" and ");
                            comm.append("ltrim(rtrim(");
                            comm.append(Constants.KEY_PN);
                            comm.append("))=?");
                            comm.append(" and ");
                            comm.append("ltrim(rtrim(");
                            comm.append(Constants.KEY_RN);
                            comm.append("))=?");
                            comm.append(" and ");
                            comm.append("ltrim(rtrim(");
                            comm.append(Constants.AREANAME);
                            comm.append("))=?");
                            comm.append(";");
                            PreparedStatement pstmt = con.prepareStatement(comm.toString());
                            pstmt.setString(1, lst.get(i).getDat());
                            pstmt.setString(2, lst.get(i).getRect());
                            pstmt.setString(3, lst.get(i).getPayment());
                            pstmt.setInt(4, lst.get(i).getCompID());
                            pstmt.setString(5, lst.get(i).getPName());
                            pstmt.setString(6, lst.get(i).getRegName());
                            pstmt.setString(7, lst.get(i).getAName());
                            pstmt.executeUpdate();
                            pstmt.close();
                        }
                    }

                    // This is the success path. The finally block still runs and calls close
                    // again, which JDBC treats as a no-op on a closed connection.
                    stmt.close();
                    con.close();
                    return true;

                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return false;
            }
            finally
            {
                // Closing here also covers the empty-list path and the exception path, both of
                // which leave the try without closing.
                try { con.close(); } catch (SQLException e) { e.printStackTrace(); }
            }

        }
        // Reached when the connection is null, or when the list is null or empty (the try block
        // then ends without returning).
        return false;
    }
}
