/*
 * Stores party records and their monthly account rows in a local SQLite database, along with area,
 * register, company and user rows used for sign-in. Bulk methods (addPartyDetail, addMLSComp,
 * addMLSUser) insert lists of testCls objects inside transactions. Query methods return the rows
 * as strings, as lists of key/value maps keyed by Constants names, or as an HTML report. Payment,
 * receipt and reading fields on PartyDetail are updated in place, read back by getTranList and
 * reset by delTran. Most public methods open the database, run their SQL and close it before
 * returning, and isDataPresent, addMLSComp and savePaymentDetail pass company and user values
 * through testCls.newInstance().
 */
package in.lorvevex.mls.Handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import in.lorvevex.mls.Model.Constants;
import in.lorvevex.mls.Model.testCls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends SQLiteOpenHelper, so the framework calls onCreate on the first open and onUpgrade when
 * DATABASE_VERSION is higher than the stored version. Every column is TEXT except CompID and the
 * mlsUser UserID, so amounts, readings, years and months are stored as strings and must be parsed
 * or cast by the readers below.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade run on existing installs, and that drops and recreates
     * every table, so all local rows are lost.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "MLS";

    // Table Names
    private static final String TABLE_PD = "PartyDetail";
    /**
     * Together with TABLE_PD, these names are used both by the create/drop statements and by the
     * queries below, so renaming one here changes the table name everywhere it is referenced
     * through the constant.
     */
    private static final String TABLE_ACCINFO="AccInfo";
    private static final String TABLE_AREA="Area";
    private static final String TABLE_REGISTER="Register";
    private static final String TABLE_MLSCOMP="mlsComp";
    private static final String TABLE_MLSUSER="mlsUser";

    // Common column names
    private static final String KEY_COMPID = "CompID";
    /**
     * RegCode appears only in PartyDetail and is written only by addPartyDetail. savePaymentDetail
     * leaves it null.
     */
    private static final String KEY_RC = "RegCode";
    /**
     * DAT is a PartyDetail column that holds the date of a saved payment or receipt. It is written
     * by savePayRcpt and savePaymentDetail and blanked by delTran.
     */
    private static final String KEY_DAT = "DAT";
    /**
     * IsNew is set to "N" by addPartyDetail and delTran, and to whatever the caller passes in
     * savePaymentDetail.
     */
    private static final String KEY_ISNEW = "IsNew";

//Register Table column names
    private static final String KEY_RN = "RegName";
    /**
     * UserID is declared TEXT in Register but INTEGER in mlsUser.
     */
    private static final String KEY_UID = "UserID";

//MlsComp Table column names
    private static final String KEY_CN = "CompName";
    private static final String KEY_ADDR = "Addr";
    private static final String KEY_PH = "Phone";

    //MlsUser Table column names
    private static final String KEY_UN = "UserName";
    private static final String KEY_PWD = "Passwd";
    private static final String KEY_UT = "UserType";

//PartyDetail Table column names
    private static final String KEY_AC = "ACode";
    private static final String KEY_AN = "AName";
    private static final String KEY_PC = "PCode";
    private static final String KEY_PN = "PName";
    private static final String KEY_GN = "GName";
    private static final String KEY_ACCNO = "AccNo";
    private static final String KEY_VREAD = "VRead";
    private static final String KEY_TREAD = "TRead";
    private static final String KEY_PAYMENT = "Payment";
    private static final String KEY_RCPT = "Rcpt";
    private static final String KEY_BAL = "Bal";
    private static final String KEY_AADHAAR = "Aadhaar";
    private static final String KEY_FNAME = "FName";
    private static final String KEY_URL = "ImgURL";
// AccInfo Table Column names
    private static final String KEY_YR = "Yr";
    private static final String KEY_MONTH = "Mon";
    private static final String KEY_LOAN = "Loan";
    private static final String KEY_EMI = "EMI";
    private static final String KEY_RECT = "Rect";
    //create table
    private static final String CREATE_PARTYDETAIL_TABLE = "CREATE TABLE IF NOT EXISTS PartyDetail("
                + KEY_COMPID + " INTEGER, "
                + KEY_RC + " TEXT, "
                + KEY_RN + " TEXT, "
                + KEY_AC + " TEXT, "
                + KEY_AN + " TEXT, "
                + KEY_PC + " TEXT, "
                + KEY_PN + " TEXT, "
                + KEY_GN + " TEXT, "
                + KEY_PH + " TEXT, "
                + KEY_ACCNO + " TEXT, "
                + KEY_VREAD + " TEXT, "
                + KEY_TREAD + " TEXT, "
                + KEY_PAYMENT + " TEXT, "
                + KEY_RCPT + " TEXT, "
                + KEY_BAL + " TEXT, "
                + KEY_AADHAAR + " TEXT, "
                + KEY_FNAME + " TEXT, "
                + KEY_URL + " TEXT, "
                + KEY_DAT + " TEXT, "
                + KEY_ISNEW + " TEXT);";
    /**
     * Each party (PCode) can have many rows here, one per year and month. getAccInfo reads this
     * table by position (2 Mon, 3 Loan, 4 EMI, 5 Rect), so the same ordering rule applies. Month
     * "0" is the opening row that getPartyDetails looks for.
     */
    private static final String CREATE_ACCINFO_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_ACCINFO+"("
                + KEY_PC + " TEXT,"
                + KEY_YR + " TEXT, "
                + KEY_MONTH + " TEXT, "
                + KEY_LOAN + " TEXT, "
                + KEY_EMI + " TEXT, "
                + KEY_RECT + " TEXT);";
    /**
     * Area and Register are created, dropped and emptied here, but no method in this class inserts
     * into or queries them. Area names are read from PartyDetail instead.
     */
    private static final String CREATE_AREA_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_AREA+"("
            + KEY_COMPID + " INTEGER, "
            + KEY_RN + " TEXT, "
            + KEY_AN+" TEXT);";
    private static final String CREATE_REGISTER_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_REGISTER+"("
            + KEY_COMPID + " INTEGER, "
            + KEY_RN + " TEXT, "
            + KEY_UID+" TEXT);";
    private static final String CREATE_MLSCOMP_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_MLSCOMP+"("
            + KEY_COMPID + " INTEGER, "
            + KEY_CN + " TEXT, "
            + KEY_ADDR+" TEXT, "
            + KEY_PH+" TEXT);";
    /**
     * mlsUser is joined to mlsComp on CompID by isDataPresent. checkUser matches the UserName and
     * Passwd columns against the trimmed arguments.
     */
    private static final String CREATE_MLSUSER_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_MLSUSER+"("
            + KEY_COMPID + " INTEGER, "
            + KEY_UID + " INTEGER, "
            + KEY_UN+" TEXT, "
            + KEY_PWD+" TEXT, "
            + KEY_UT+" TEXT);";

    public DatabaseHandler(Context context) {
        // Passing null as the cursor factory uses the default cursor. The helper opens or creates
        // the database file named "MLS" lazily, on the first getReadableDatabase or
        // getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not yet exist, or after onUpgrade has dropped the
     * tables. IF NOT EXISTS makes each statement a no-op for a table that is already present.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_PARTYDETAIL_TABLE);
        db.execSQL(CREATE_ACCINFO_TABLE);
        db.execSQL(CREATE_AREA_TABLE);
        db.execSQL(CREATE_MLSCOMP_TABLE);
        db.execSQL(CREATE_MLSUSER_TABLE);
        db.execSQL(CREATE_REGISTER_TABLE);
    }

    /**
     * This ignores oldVersion and newVersion. Any version change wipes all six tables and rebuilds
     * them empty, so data must be reloaded afterwards.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACCINFO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AREA);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MLSCOMP);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MLSUSER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REGISTER);

        // Create tables again
        onCreate(db);
    }

    /**
     * Empties all six tables but keeps their schema. Any SQL error is printed and swallowed, so
     * the caller gets no signal that the delete failed.
     */
    public void DeleteInfo()
    {
        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("Delete from PartyDetail");
            db.execSQL("Delete from AccInfo");
            db.execSQL("Delete from Area");
            db.execSQL("Delete from Register");
            db.execSQL("Delete from mlsComp");
            db.execSQL("Delete from mlsUser");
            db.close();
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Clears parties and their account rows together, so no AccInfo row is left pointing at a
     * missing PCode. It returns false instead of throwing if either delete fails.
     */
    public boolean delParty()
    {
        try
        {
            SQLiteDatabase db=getWritableDatabase();
            db.execSQL("Delete from PartyDetail");
            db.execSQL("Delete from AccInfo");
            db.close();
            return true;
        }catch (Exception ex)
        {
            return false;
        }
    }

    /**
     * Empties only the company table. The mlsUser rows stay, so isDataPresent, which joins the two
     * on CompID, will find nothing until addMLSComp runs again.
     */
    public boolean delMLSComp()
    {
        try
        {
            SQLiteDatabase db=getWritableDatabase();
            db.execSQL("Delete from mlsComp");
            db.close();
            return true;
        }catch (Exception ex)
        {
            return false;
        }
    }

    //Check Data is Available for Particular User or Not
    public boolean isDataPresent()
    {
        // The join keeps only users whose CompID has a company row. Only the first joined row is
        // used even when several users are stored.
        boolean res=false;
        SQLiteDatabase db = this.getReadableDatabase();
        String query="Select x.*,  y.CompName,y.Phone,y.Addr from mlsUser as x join mlsComp as y on x.CompID=y.CompID";
        Cursor cursor = db.rawQuery(query, null);
        if(cursor!=null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Copies the first joined row's user and company fields into the
                // testCls.newInstance() object. savePaymentDetail later reads CompID back from
                // testCls.newInstance().
                testCls.newInstance().setCompID(cursor.getInt(cursor.getColumnIndex(KEY_COMPID)));
                testCls.newInstance().setUserID(cursor.getInt(cursor.getColumnIndex(KEY_UID)));
                testCls.newInstance().setUserName(cursor.getString(cursor.getColumnIndex(KEY_UN)));
                testCls.newInstance().setUserType(cursor.getString(cursor.getColumnIndex(KEY_UT)));
                testCls.newInstance().setCompName(cursor.getString(cursor.getColumnIndex(KEY_CN)));
                testCls.newInstance().setPhone(cursor.getString(cursor.getColumnIndex(KEY_PH)));
                testCls.newInstance().setAddr(cursor.getString(cursor.getColumnIndex(KEY_ADDR)));
                res = true;
                cursor.close();
                db.close();
            }
            else
            {
                // With no joined row, the same fields are reset to 0 or an empty string, so stale
                // values from an earlier call do not remain and the method returns false.
                testCls.newInstance().setCompID(0);
                testCls.newInstance().setUserID(0);
                testCls.newInstance().setUserName("");
                testCls.newInstance().setUserType("");
                testCls.newInstance().setCompName("");
                testCls.newInstance().setPhone("");
                testCls.newInstance().setAddr("");
                cursor.close();
            }
        }

        return res;
    }

    //Check whether User exists in the local database or not
    public boolean checkUser(String un, String pwd)
    {
        boolean res=false;
        SQLiteDatabase db = this.getReadableDatabase();
        // The bound "?" parameters keep the user name and password out of the SQL text. Both
        // arguments are trimmed first, so neither may be null, and a stored value with surrounding
        // spaces will never match.
        String query="Select * from mlsUser where UserName=? and Passwd=?";
        Cursor cursor = db.rawQuery(query, new String[]{un.trim(), pwd.trim()});
        if(cursor!=null) {
            if (cursor.getCount() > 0) {
                res = true;
            }
            cursor.close();
        }
        db.close();
        return res;
    }

    //getting all Registers
    public List<String> getAllRegisters() {
        List<String> regs= new ArrayList<String>();
        // Register names come from the distinct RegName values in PartyDetail, not from the
        // Register table. The result is sorted as text, and an empty PartyDetail gives an empty
        // list.
        String selectQuery = "SELECT  DISTINCT RegName FROM PartyDetail ORDER BY RegName";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                regs.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // returning regs
        return regs;
    }

    //MLS/Save the Party Details
    public boolean addPartyDetail(List<testCls> lst)
    {
        // The whole batch runs in one transaction. If any row throws, the transaction ends without
        // setTransactionSuccessful, so every delete and insert of the batch is rolled back and the
        // method returns false.
        SQLiteDatabase db = this.getWritableDatabase();
        int c=0;
        db.beginTransaction();
        try
        {
            if(lst!=null && lst.size()>0)
            {
                for (int i = 0; i < lst.size(); i++)
                {
                    ContentValues values = new ContentValues();
                    // Columns ImgURL and DAT are not set here, so freshly loaded parties have them
                    // null. IsNew is forced to "N".
                    values.put(KEY_COMPID, lst.get(i).getCompID());
                    values.put(KEY_RC, lst.get(i).getRegCode());
                    values.put(KEY_RN, lst.get(i).getRegName());
                    values.put(KEY_AC, lst.get(i).getACode());
                    values.put(KEY_AN, lst.get(i).getAName());
                    values.put(KEY_PC, lst.get(i).getPCode());
                    values.put(KEY_PN, lst.get(i).getPName());
                    values.put(KEY_GN, lst.get(i).getGName());
                    values.put(KEY_PH, lst.get(i).getPhone());
                    values.put(KEY_ACCNO, lst.get(i).getAccNo());
                    values.put(KEY_VREAD, lst.get(i).getVRead());
                    values.put(KEY_TREAD, lst.get(i).getTRead());
                    values.put(KEY_PAYMENT, lst.get(i).getPayment());
                    values.put(KEY_RCPT, lst.get(i).getRcpt());
                    values.put(KEY_BAL, lst.get(i).getBal());
                    values.put(KEY_AADHAAR, lst.get(i).getAadhaar());
                    values.put(KEY_FNAME, lst.get(i).getFname());
                    values.put(KEY_ISNEW,"N");
                    // Re-loading a PCode that already exists replaces it. The old PartyDetail rows
                    // and all of its AccInfo rows are deleted first, then the new account rows and
                    // party row are inserted. This keeps one party row per code across repeated
                    // loads of the same list.
                    if(chkDuplicacy(lst.get(i).getPCode()))
                    {
                        db.execSQL("Delete from "+TABLE_PD+" where "+KEY_PC+"=?", new Object[]{lst.get(i).getPCode().trim()});
                        db.execSQL("Delete from "+TABLE_ACCINFO+" where "+KEY_PC+"=?", new Object[]{lst.get(i).getPCode().trim()});
                    }
                    // The account rows are inserted before the party row. addAccInfo catches its
                    // own exceptions, so a failing account row does not stop the party insert or
                    // the batch.
                    addAccInfo(lst.get(i).getLst());
                    // insert returns the new row id, or -1 on failure, so c is a sum of row ids
                    // rather than a count. For example, ids 7 and 8 give c = 15 and a true result.
                    // Only a non-positive sum or an exception yields false.
                    c += db.insert(TABLE_PD, null, values);
                }
                db.setTransactionSuccessful();
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
            c=0;
        }
        finally
        {
            db.endTransaction();
            db.close();
        }
        return c>0;
    }

    //MLS/Save Account Info
    private void addAccInfo(List<testCls> lst)
    {
        // No transaction or close here. It relies on SQLiteOpenHelper handing back the
        // already-open database, so the inserts become part of the transaction begun by
        // addPartyDetail. Closing it here would close the caller's database mid-batch.
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // A null or empty list inserts nothing, which leaves a party with no account rows.
            // getPartyDetails still lists such a party through its LEFT JOIN.
            if (lst != null && lst.size() > 0) {
                for (int j = 0; j < lst.size(); j++)
                {
                    ContentValues values = new ContentValues();
                    values.put(KEY_PC, lst.get(j).getPCode());
                    values.put(KEY_YR, lst.get(j).getYr());
                    values.put(KEY_MONTH, lst.get(j).getMon());
                    values.put(KEY_LOAN, lst.get(j).getLoan());
                    values.put(KEY_EMI, lst.get(j).getEMI());
                    values.put(KEY_RECT, lst.get(j).getRect());
                    db.insert(TABLE_ACCINFO, null, values);
                }
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Each company row is inserted as given, without removing earlier rows with the same CompID,
     * so calling this twice duplicates companies unless delMLSComp runs first.
     */
    public boolean addMLSComp(List<testCls> lst)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        int c=0;
        db.beginTransaction();
        try
        {
            if(lst!=null && lst.size()>0)
            {
                for (int i = 0; i < lst.size(); i++)
                {
                    ContentValues values = new ContentValues();
                    values.put(KEY_COMPID, lst.get(i).getCompID());
                    values.put(KEY_CN, lst.get(i).getCompName());
                    // Alongside the insert, the trimmed name, address and phone are also copied
                    // onto testCls.newInstance(), so a multi-row list leaves the last row's values
                    // there. A null name, address or phone throws, and the catch below rolls back
                    // the whole batch.
                    testCls.newInstance().setCompName(lst.get(i).getCompName().trim());

                    values.put(KEY_ADDR, lst.get(i).getAddr());
                    testCls.newInstance().setAddr(lst.get(i).getAddr().trim());

                    values.put(KEY_PH,lst.get(i).getPhone());
                    testCls.newInstance().setPhone(lst.get(i).getPhone().trim());

                    c += db.insert(TABLE_MLSCOMP, null, values);
                }
                db.setTransactionSuccessful();
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            db.endTransaction();
            db.close();
        }
        return c>0;
    }

    /**
     * Like addMLSComp, this appends users without checking for existing UserID or UserName values.
     * The result is true when the summed insert row ids are positive.
     */
    public boolean addMLSUser(List<testCls> lst)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        int c=0;
        db.beginTransaction();
        try
        {
            if(lst!=null && lst.size()>0)
            {
                for (int i = 0; i < lst.size(); i++)
                {
                    ContentValues values = new ContentValues();
                    values.put(KEY_COMPID, lst.get(i).getCompID());
                    values.put(KEY_UID, lst.get(i).getUserID());
                    values.put(KEY_UN, lst.get(i).getUserName());
                    values.put(KEY_PWD, lst.get(i).getPasswd());
                    values.put(KEY_UT,lst.get(i).getUserType());
                    c += db.insert(TABLE_MLSUSER, null, values);
                }
                db.setTransactionSuccessful();
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            db.endTransaction();
            db.close();
        }
        return c>0;
    }

    //get all AreasName related to Selected Register
    public ArrayList<HashMap<String,String>> getAllAreaName(String rn)
    {
        ArrayList<HashMap<String,String>>list= new ArrayList<HashMap<String, String>>();
        // Returns each distinct (area name, CompID) pair for the register, so the same area name
        // under two company ids appears twice. The CompID ends up under CODE_COLUMN as a string.
        String selectQuery = "SELECT DISTINCT "+KEY_AN+" , "+KEY_COMPID+" FROM "+TABLE_PD+" WHERE "+KEY_RN+" =? ORDER BY "+KEY_AN;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{rn.trim()});
        if (cursor.moveToFirst()) {
            do {
                HashMap<String,String> pn= new HashMap<String, String>();
                pn.put(Constants.NAME_COLUMN,cursor.getString(0));
                pn.put(Constants.CODE_COLUMN,cursor.getString(1));
                list.add(pn);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

    //get all parties of the selected company and area with their latest opening loan/EMI
    public ArrayList<HashMap<String,String>> getPartyDetails(String compid, String aname)
    {
        int cnt=1;
        ArrayList<HashMap<String,String>>list= new ArrayList<HashMap<String, String>>();
        // The query joins each party with its account rows and keeps only the opening row (Mon =
        // '0') of the party's highest year, cast to an integer. Parties with no account rows
        // survive the LEFT JOIN with NULL loan and EMI. A party with account rows but no month-0
        // row in its latest year is dropped from the result.
        String selectQuery="SELECT "+TABLE_PD+"."+KEY_PN+","+TABLE_PD+"."+KEY_PC+","+TABLE_PD+"."+KEY_RN+","+TABLE_PD+"."+KEY_AN+","+TABLE_PD+"."+KEY_VREAD+",";
        selectQuery+=TABLE_PD+"."+KEY_TREAD+","+TABLE_PD+"."+KEY_PAYMENT+","+TABLE_PD+"."+KEY_RCPT+","+TABLE_ACCINFO+"."+KEY_LOAN+","+TABLE_ACCINFO+"."+KEY_EMI+","+TABLE_PD+"."+KEY_COMPID+" FROM "+TABLE_PD+" ";
        selectQuery+=" LEFT JOIN "+TABLE_ACCINFO+" ON "+TABLE_ACCINFO+"."+KEY_PC+"="+TABLE_PD+"."+KEY_PC+" ";
        selectQuery+=" WHERE "+TABLE_PD+"."+KEY_COMPID+"=? AND "+ TABLE_PD+"."+KEY_AN+"=? AND ("+TABLE_ACCINFO+"."+KEY_MONTH+"='0' OR "+TABLE_ACCINFO+"."+KEY_MONTH+" IS NULL)";
        selectQuery+=" AND ("+TABLE_ACCINFO+"."+KEY_YR+" IS NULL OR CAST("+TABLE_ACCINFO+"."+KEY_YR+" AS INT)=(SELECT MAX(CAST("+TABLE_ACCINFO+"."+KEY_YR+" AS INT)) from "+TABLE_ACCINFO+" where "+TABLE_ACCINFO+"."+KEY_PC+"="+TABLE_PD+"."+KEY_PC+")) ORDER BY "+KEY_PN;
        SQLiteDatabase db = this.getReadableDatabase();
        // compid is bound as text against an INTEGER column. SQLite converts a numeric string to
        // INTEGER by column affinity, so "3" matches CompID 3.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(compid), aname.trim()});
        if (cursor.moveToFirst()) {
            do {
                HashMap<String,String> pn= new HashMap<String, String>();
                // SNO_COLUMN is a 1-based running number in ORDER BY PName order, produced by cnt
                // rather than by the database.
                pn.put(Constants.SNO_COLUMN,Integer.toString(cnt));
                pn.put(Constants.NAME_COLUMN,cursor.getString(0));
                        String loan;
                       // A NULL or blank loan becomes "0", and a NULL, blank or bare "/" EMI
                       // becomes "0/ ". For a party with no account row, BAL_COLUMN is "0/0/
                       // ".trim(), which is "0/0/". For loan "1000" and EMI "200/10" it is
                       // "1000/200/10".
                       if(cursor.isNull(8))
                            loan="0";
                        else
                            loan=cursor.getString(8);
                        if(loan.trim().equals(""))
                            loan="0";
                        String emi;
                            if(cursor.isNull(9))
                                emi="";
                            else
                                emi=cursor.getString(9);
                        if(emi.trim().equals("")||emi.trim().equals("/"))
                            emi="0/ ";
                pn.put(Constants.BAL_COLUMN,(loan+"/"+emi).trim());
                        String pamt,ramt;
                        if(cursor.isNull(6))
                            pamt="";
                        else
                            pamt=cursor.getString(6);
                        if(cursor.isNull(7))
                            ramt="";
                        else
                            ramt=cursor.getString(7);
                        // Payment and receipt are passed through as stored text, with a NULL or
                        // empty value shown as "0". Columns 6 and 7 of this SELECT are Payment and
                        // Rcpt, not the table positions.
                        if(!pamt.equals(""))
                            pn.put(Constants.PAMT_COLUMN,pamt.trim());
                        else
                            pn.put(Constants.PAMT_COLUMN,"0");
                        if(!ramt.equals(""))
                            pn.put(Constants.RAMT_COLUMN,ramt.trim());
                        else
                            pn.put(Constants.RAMT_COLUMN,"0");
                pn.put(Constants.CODE_COLUMN,cursor.getString(1));
                pn.put(Constants.REGNAME_COLUMN,cursor.getString(2));
                pn.put(Constants.ANAME_COLUMN,cursor.getString(3));
                pn.put(Constants.VREAD_COLUMN,cursor.getString(4));
                pn.put(Constants.TREAD_COLUMN,cursor.getString(5));
                // Index 10 is the PartyDetail.CompID selected last, returned as a string even
                // though the column is INTEGER.
                pn.put(Constants.COMPID_COLUMN,cursor.getString(10));
                list.add(pn);
                cnt++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

    public testCls getTitleTab(String pc,String rn,String aname,String cid)
    {
        // All four filters must match. Only the first matching row is read, and with no match the
        // caller gets an empty testCls whose fields were never set. Indexes 4, 7, 8 and 9 follow
        // the PartyDetail create order (AName, GName, Phone, AccNo).
        String selectQ="SELECT * FROM "+TABLE_PD+" WHERE "+KEY_RN+"=? AND "+KEY_PC+"=? AND "+KEY_AN+"=? AND "+KEY_COMPID+"=?";
        String[] args={rn.trim(),pc.trim(),aname.trim(),String.valueOf(cid)};
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor=db.rawQuery(selectQ,args);
        testCls obj=new testCls();
        if(cursor.moveToFirst())
        {
            obj.setAName(cursor.isNull(4)?"":cursor.getString(4).trim());
            obj.setGName(cursor.isNull(7)?"":cursor.getString(7).trim());
            obj.setAccNo(cursor.isNull(9)?"":cursor.getString(9).trim());
            obj.setPhone(cursor.isNull(8)?"":cursor.getString(8).trim());
        }
        cursor.close();
        db.close();
        return obj;
    }

    //getting all distinct Years
    public List<String> getYears() {
        List<String> yrs= new ArrayList<String>();
        // Sorting is on the stored text, not a number. Each value is trimmed and stripped of "("
        // and ")", so a stored "(abc)" is returned as "abc". A NULL Yr would throw at trim().
        String selectQuery = "SELECT DISTINCT "+ KEY_YR +" FROM "+TABLE_ACCINFO+" ORDER BY " + KEY_YR+" DESC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        String y;
        if (cursor.moveToFirst()) {
            do {
                y = cursor.getString(0).trim();
                y= y.replaceAll("[()]","");
                yrs.add(y);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return yrs;
    }

    //get monthly AccInfo of a particular party and year from database
    public ArrayList<HashMap<String,String>> getAccInfo(String pc,String y)
    {
        ArrayList<HashMap<String,String>>list= new ArrayList<HashMap<String, String>>();
        // Position in this array is the stored month number. For example, Mon "0" is the opening
        // row "OPEN", "1" is "APR" and "12" is "MAR". The query casts Mon to INTEGER so "10" sorts
        // after "9", not after "1".
        String[] mon={"OPEN","APR","MAY","JUNE","JULY","AUG","SEPT","OCT","NOV","DEC","JAN","FEB","MAR"};
        HashMap<String,String> info;
        String m,r,l,e;
        String selectQ="SELECT * FROM "+TABLE_ACCINFO+" WHERE "+KEY_PC+"=? AND "+KEY_YR+"=? ORDER BY CAST("+KEY_MONTH+" AS INTEGER)";
        String[] args={pc.trim(),y.trim()};
        try
        {
            SQLiteDatabase db=this.getReadableDatabase();
            Cursor cursor=db.rawQuery(selectQ,args);
            if(cursor.moveToFirst())
            {
                do
                {
                    info=new HashMap<String, String>();
                    m=cursor.getString(2);
                    l=cursor.getString(3);
                    e=cursor.getString(4);
                    r=cursor.getString(5);
                    info.put(Constants.MONTH_COLUMN,mon[Integer.parseInt(m)].trim());
                    info.put(Constants.LOAN_COLUMN,l.trim());
                    info.put(Constants.RECEIPT_COLUMN,r.trim());
                    // EMI is split on "/" and shaped for two-line display. "500/12" gives
                    // "500\n12". "0/5" gives "\n5", hiding the zero. "0" or an empty value gives
                    // "". "250" with no slash is kept as "250". A non-numeric first part throws
                    // NumberFormatException, caught below, which returns only the rows added
                    // before it.
                    String[] str=e.split("[/]");
                    if(str[0].trim().equals(""))
                        info.put(Constants.EMI_COLUMN,"");
                    else if (Integer.parseInt(str[0].trim())==0) {
                        if (str.length>1)
                            info.put(Constants.EMI_COLUMN,"\n"+str[1].trim());
                        else
                            info.put(Constants.EMI_COLUMN,"");
                    } else {
                        if (str.length>1)
                            info.put(Constants.EMI_COLUMN,str[0].trim()+"\n"+str[1].trim());
                        else
                            info.put(Constants.EMI_COLUMN,e.trim());
                    }
                    list.add(info);
                }while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * This updates VRead on every PartyDetail row with the given PCode, not just one. Both
     * arguments are trimmed, so neither may be null.
     */
    public void  setLVRead(String pc,String vr)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        String updQuery="UPDATE PartyDetail SET VRead=? WHERE PCode=?";
        db.execSQL(updQuery, new Object[]{vr.trim(), pc.trim()});
        db.close();
    }

    //UPLOAD/Check Duplication of Data...
    private boolean chkDuplicacy(String pc)
    {
        String selectQ="SELECT * FROM "+TABLE_PD+" WHERE "+KEY_PC+"=?";
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor=db.rawQuery(selectQ, new String[]{pc.trim()});
        int cnt=cursor.getCount();
        cursor.close();
        return cnt!=0;
    }

    /**
     * This changes TRead, Payment, Rcpt and DAT on every row with the party's PCode. The PCode is
     * not trimmed here, unlike the other lookups. It returns true when at least one row was
     * updated.
     */
    public boolean savePayRcpt(testCls obj)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TREAD, obj.getTRead());
        values.put(KEY_PAYMENT, obj.getPayment());
        values.put(KEY_RCPT, obj.getRcpt());
        values.put(KEY_DAT,obj.getDat());
        int i=db.update(TABLE_PD,values,KEY_PC+"=?",new String[]{String.valueOf(obj.getPCode())});
        db.close();
        return i>0;
    }

    //getting total Payment and Receipt Detail
    public ArrayList<HashMap<String,String>> getPartyAmt(String pc)
    {
        ArrayList<HashMap<String,String>>list= new ArrayList<HashMap<String, String>>();
        // Returns one map per PartyDetail row with this PCode, so a code with duplicate rows
        // yields several Payment/Rcpt pairs. Values are raw text and may be null.
        String selectQuery="SELECT " +KEY_PAYMENT+" , "+KEY_RCPT+" FROM "+TABLE_PD+" WHERE "+KEY_PC+" =?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{pc.trim()});
        if (cursor.moveToFirst()) {
            do {
                HashMap<String,String> pn= new HashMap<String, String>();
                pn.put(Constants.PAYMENT_COLUMN,cursor.getString(0));
                pn.put(Constants.RCPT_COLUMN,cursor.getString(1));
                list.add(pn);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

    //Get Receipt and Payment data of all Accounts from Database
    public StringBuilder getTransaction()
    {
        // Builds up to two HTML tables: receipts first, then payments, each grouped under RegName
        // and then AName headings. When neither query finds rows, the builder stays empty. The
        // shared heading is added once, by whichever section has rows first.
        StringBuilder data= new StringBuilder("");
        float total=0f;
        String selectQuery="SELECT * FROM "+TABLE_PD+" WHERE Rcpt>0 ORDER BY RegName, AName, PName";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        String head="";
        String oRegName="",oAreaName="",cRegName="",cAreaName="",pName="",rcpt="";
        float receipt=0;
        if (cursor.moveToFirst())
        {
            head="<h1>LIST OF RECEIPT/PAYMENT</h1>";
            data.append(head);
            data.append("<table "+"class=\"layout display responsive-table\"><tbody id=\"tbody\">");
            data.append("<tr><td "+"class=\"chead1\" colspan=\"2\" "+"> RECEIPTS </td></tr>");
            do{
                cRegName=cursor.getString(2);
                cAreaName= cursor.getString(4);
                pName=cursor.getString(6);
                // A blank receipt shows as "0" and adds 0 to the total. Otherwise cursor.getFloat
                // parses the text, so "150" and "49.5" sum to a total printed as "199.5".
                if(cursor.getString(13).trim().equals(""))
                {
                    rcpt="0";
                    receipt = 0f;
                }
                else
                {
                    rcpt=cursor.getString(13);
                    receipt = cursor.getFloat(13);
                }
                total+=receipt;
                // A heading row is written only when the register or area differs from the
                // previous row's. Because the query orders by RegName then AName, each heading
                // appears once per run of rows.
                if(!cRegName.trim().equals(oRegName))
                {
                    data.append("<tr><td"+" class=\"head1\""+" colspan=\"2\" "+">");
                    data.append(cRegName.trim());
                    data.append("</td></tr>");
                }
                if (!cAreaName.trim().equals(oAreaName))
                {
                    data.append("<tr><td"+" class=\"chead2\""+" colspan=\"2\" "+">");
                    data.append(cAreaName.trim());
                    data.append("</td></tr>");
                }
                data.append("<tr><td"+" class=\"head3\""+" colspan=\"2\" "+">");
                data.append(pName.trim());
                data.append("</td></tr>");
                data.append("<tr><td"+" class=\"head3\""+" colspan=\"2\" "+">");
                data.append(rcpt.trim());
                data.append("</td></tr>");
                oRegName=cRegName;
                oAreaName= cAreaName;
            }
            while (cursor.moveToNext());
            data.append("<tr><td"+" class=\"head3\""+" >");
            data.append("TOTAL");
            data.append("</td><td"+" class="+"head3"+">");
            data.append(Float.toString(total));
            data.append("</td></tr>");
            data.append("</tbody></table>");
        }
        cursor.close();
        // The heading trackers are reset so the payments table starts with its own register and
        // area headings, even if the last receipt row had the same names.
        selectQuery="SELECT * FROM "+TABLE_PD+" WHERE Payment>0 ORDER BY RegName, AName, PName";
        Cursor cursor1 = db.rawQuery(selectQuery, null);
        String pmt="";
        float payment, total1 = 0f;
        oRegName="";
        oAreaName="";
        if (cursor1.moveToFirst())
        {
            if(head.trim().equals(""))
            {
                head="<h1>LIST OF RECEIPT/PAYMENT</h1>";
                data.append(head);
            }
            data.append("<table "+"class=\"layout display responsive-table\"><tbody id=\"tbody\">");
            data.append("<tr><td "+"class=\"chead1\" colspan=\"2\" "+"> PAYMENTS </td></tr>");
            do{
                cRegName=cursor1.getString(2);
                cAreaName= cursor1.getString(4);
                pName=cursor1.getString(6);
                if(cursor1.getString(12).trim().equals(""))
                {
                    pmt="0";
                    payment = 0f;
                }
                else
                {
                    // Payments are shown with a leading "-" and the total is printed as "-" plus
                    // the summed amount. For example, payments 100 and 50 show "-100", "-50" and
                    // "TOTAL -150.0".
                    pmt="-"+cursor1.getString(12);
                    payment = cursor1.getFloat(12);
                }
                total1+=payment;
                if(!cRegName.trim().equals(oRegName))
                {
                    data.append("<tr><td"+" class=\"head1\""+" colspan=\"2\" "+">");
                    data.append(cRegName.trim());
                    data.append("</td></tr>");
                }
                if (!cAreaName.trim().equals(oAreaName))
                {
                    data.append("<tr><td "+"class=\" head2\""+" colspan=\"2\" "+">");
                    data.append(cAreaName.trim());
                    data.append("</td></tr>");
                }
                data.append("<tr><td"+" class=\"head3\""+" colspan=\"2\" "+">");
                data.append(pName.trim());
                data.append("</td></tr>");
                data.append("<tr><td"+" class=\"head3\""+" colspan=\"2\" "+">");
                data.append(pmt.trim());
                data.append("</td></tr>");
                oRegName=cRegName;
                oAreaName=cAreaName;
            }
            while (cursor1.moveToNext());
            data.append("<tr><td"+" class=\"head3\""+" >");
            data.append("TOTAL");
            data.append("</td><td"+" class="+"head3"+">");
            data.append("-");
            data.append(Float.toString(total1));
            data.append("</td></tr>");
            data.append("</tbody></table>");
        }
        cursor1.close();
        db.close();
        return data;
    }

    public List<testCls> getTranList()
    {
        List<testCls>lst=new ArrayList<testCls>();
        // Each row with a receipt or a payment becomes one testCls object. Values are read by
        // SELECT * position, so they depend on the PartyDetail create order.
        String selectQuery="SELECT * FROM "+TABLE_PD+" WHERE Rcpt>0 OR Payment>0 ORDER BY RegName, AName, PName";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst())
        {
            do
            {
                testCls obj=new testCls();
                obj.setCompID(cursor.getInt(0));
                obj.setRegName(cursor.getString(2));
                obj.setAName(cursor.getString(4));
                obj.setPCode(cursor.getString(5));
                obj.setPName(cursor.getString(6));
                obj.setGName(cursor.getString(7));
                obj.setPhone(cursor.getString(8));
                // A NULL or blank Payment or Rcpt becomes "0" before it is stored. Note that Rcpt
                // (index 13) is stored through setRect, not setRcpt.
                if(cursor.isNull(12)||cursor.getString(12).trim().equals(""))
                    obj.setPayment("0");
                else
                    obj.setPayment(cursor.getString(12));
                if(cursor.isNull(13)||cursor.getString(13).trim().equals(""))
                    obj.setRect("0");
                else
                    obj.setRect(cursor.getString(13));
                obj.setAadhaar(cursor.getString(15));
                obj.setFname(cursor.getString(16));
                obj.setImgurl(cursor.getString(17));
                // DAT is passed through testCls.convertToYYYYMMDD before it is stored on the
                // object. IsNew is copied unchanged.
                obj.setDat(testCls.convertToYYYYMMDD(cursor.getString(18)));
                obj.setIsNew(cursor.getString(19));
                lst.add(obj);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return lst;
    }

    public boolean savePaymentDetail(testCls obj)
    {
        // This adds a new party row plus one account row in a single transaction. If either insert
        // throws, neither is kept, c is reset to 0 and false is returned.
        SQLiteDatabase db = this.getWritableDatabase();
        int c=0;
        db.beginTransaction();
        try
        {
            if(obj!=null)
            {
                ContentValues values = new ContentValues();
                // CompID is taken from testCls.newInstance() rather than from obj, so
                // isDataPresent (or addMLSComp's setters) must have filled it first. Otherwise
                // whatever that object currently holds is stored.
                values.put(KEY_COMPID, testCls.newInstance().getCompID());
                values.put(KEY_RN, obj.getRegName());
                values.put(KEY_AN, obj.getAName());
                values.put(KEY_PC, obj.getPCode());
                values.put(KEY_PN, obj.getPName());
                values.put(KEY_GN, obj.getGName());
                values.put(KEY_PH, obj.getPhone());
                values.put(KEY_ACCNO, obj.getAccNo());
                // New rows start with VRead and TRead set to "N". RegCode and ACode are not set,
                // so they are null.
                values.put(KEY_VREAD,"N");
                values.put(KEY_TREAD, "N");
                values.put(KEY_PAYMENT, obj.getPayment());
                values.put(KEY_RCPT, obj.getRcpt());
                values.put(KEY_BAL, obj.getBal());
                values.put(KEY_AADHAAR, obj.getAadhaar());
                values.put(KEY_FNAME, obj.getFname());
                values.put(KEY_URL, obj.getImgurl());
                values.put(KEY_DAT, obj.getDat());
                values.put(KEY_ISNEW, obj.getIsNew());
                c += db.insert(TABLE_PD, null, values);

                values=new ContentValues();
                values.put(KEY_PC, obj.getPCode());
                // getYr() is trimmed, so a null year throws and rolls back the party row as well.
                values.put(KEY_YR,obj.getYr().trim());
                values.put(KEY_MONTH, obj.getMon());
                values.put(KEY_LOAN, obj.getLoan());
                values.put(KEY_EMI, obj.getEMI());
                values.put(KEY_RECT, obj.getRect());
                c+=db.insert(TABLE_ACCINFO,null,values);
                db.setTransactionSuccessful();
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
            c=0;
        }
        finally
        {
            db.endTransaction();
            db.close();
        }
        return c>0;
    }

    //getting AutoID of table. In this the last ID of the Table is increment by 1
    public int getAutoID(String query)
    {
        // Runs the caller-supplied SQL, which is expected to return a single number (typically a
        // maximum) in its first column, and returns that value plus one. For example, 41 gives 42.
        // With no row, it returns -1, and any exception also gives -1, so callers must treat -1 as
        // "no id".
        int mx=-1;
        try
        {
            SQLiteDatabase database=this.getWritableDatabase();
            Cursor cursor=database.rawQuery(query,null);
            if (cursor!=null)
            {
                if(cursor.moveToFirst())
                {
                    mx=cursor.getInt(0)+1;
                }
            }
            else
            {
                mx=1;
            }
            cursor.close();
            database.close();
            return mx;
        }catch(Exception ex)
        {
            return -1;
        }
    }

    /**
     * Instead of deleting rows, this blanks Payment, Rcpt and DAT and resets IsNew to "N" on rows
     * whose Payment or Rcpt is greater than '0'. After this, getTransaction and getTranList no
     * longer list them. It returns true when at least one row was changed.
     */
    public boolean delTran()
    {
        SQLiteDatabase db=getWritableDatabase();
        ContentValues values= new ContentValues();
        values.put(KEY_PAYMENT,"");
        values.put(KEY_RCPT,"");
        values.put(KEY_DAT,"");
        values.put(KEY_ISNEW,"N");
        int i=db.update(TABLE_PD,values,KEY_PAYMENT+">'0' OR "+KEY_RCPT+">'0'",null);
        db.close();
        return i>0;
    }

}
