/*
 * A mutable bean of mostly String fields plus static helper functions. The helpers format numbers,
 * convert date strings between yyyy-MM-dd and dd-MM-yyyy, read parts of the current date, parse
 * integers with null and empty mapped to zero, and check network state. newInstance hands out one
 * shared object. The download task reads the company id from that object, so setCompID must be
 * called on it before a download starts.
 */
package in.lorvevex.mls.Model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class testCls {
    /**
     * String fields start as "" rather than null, so getters return an empty string until a value
     * is set; the static helpers below also treat "" like null.
     */
    private String RegCode="";
    private String RegName="";
    private String ACode="";
    private String AName="";
    private String PCode="";
    private String PName="";
    private String GName="";
    private String Phone="";
    private String AccNo="";
    private String Yr="";
    private String Mon="";
    private String Loan="";
    private String EMI="";
    private String Rect="";
    private String VRead="";
    private String TRead="";
    private String Payment="";
    private String Rcpt="";
    /**
     * Zero means no company. When the download task reads 0 here on the shared instance, it skips
     * the server fetch and calls DeleteInfo.
     */
    private int compID=0;
    private String compName="";
    private String addr="";
    private int userID=0;
    private String userName="";
    private String passwd="";
    private String userType="";

    private String opn="";
    private String opndt="";
    private String bal="";
    /**
     * Unlike the String fields this list has no initializer, so getLst returns null until setLst
     * is called.
     */
    private List<testCls> lst;
    private String fname="";
    private String aadhaar="";
    private String imgurl="";
    private String dat="";
    /**
     * Backing field for newInstance: it is set on the first call and reused by every later call.
     */
    private static testCls instance;

    public testCls() {
    }

    public String getRegCode() {
        return RegCode;
    }

    public void setRegCode(String regCode) {
        RegCode = regCode;
    }

    public String getRegName() {
        return RegName;
    }

    public void setRegName(String regName) {
        RegName = regName;
    }

    public String getACode() {
        return ACode;
    }

    public void setACode(String ACode) {
        this.ACode = ACode;
    }

    public String getAName() {
        return AName;
    }

    public void setAName(String AName) {
        this.AName = AName;
    }

    public String getPCode() {
        return PCode;
    }

    public void setPCode(String pCode) {
        PCode = pCode;
    }

    public String getPName() {
        return PName;
    }

    public void setPName(String pName) {
        PName = pName;
    }

    public String getGName() {
        return GName;
    }

    public void setGName(String gName) {
        GName = gName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getAccNo() {
        return AccNo;
    }

    public void setAccNo(String accNo) {
        AccNo = accNo;
    }

    public String getYr() {
        return Yr;
    }

    public void setYr(String yr) {
        Yr = yr;
    }

    public String getMon() {
        return Mon;
    }

    public void setMon(String mon) {
        Mon = mon;
    }

    public String getLoan() {
        return Loan;
    }

    public void setLoan(String loan) {
        Loan = loan;
    }

    public String getEMI() {
        return EMI;
    }

    public void setEMI(String EMI) {
        this.EMI = EMI;
    }

    public String getRect() {
        return Rect;
    }

    public void setRect(String rect) {
        Rect = rect;
    }

    public String getVRead() {
        return VRead;
    }

    public void setVRead(String VRead) {
        this.VRead = VRead;
    }

    public String getTRead() {
        return TRead;
    }

    public void setTRead(String TRead) {
        this.TRead = TRead;
    }

    public String getPayment() {
        return Payment;
    }

    public void setPayment(String payment) {
        Payment = payment;
    }

    public String getRcpt() {
        return Rcpt;
    }

    public void setRcpt(String rcpt) {
        Rcpt = rcpt;
    }

    public int getCompID() {
        return compID;
    }

    public void setCompID(int compID) {
        this.compID = compID;
    }

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getOpn() {
        return opn;
    }

    public void setOpn(String opn) {
        this.opn = opn;
    }

    public String getOpndt() {
        return opndt;
    }

    public void setOpndt(String opndt) {
        this.opndt = opndt;
    }

    public String getBal() {
        return bal;
    }

    public void setBal(String bal) {
        this.bal = bal;
    }

    public List<testCls> getLst() {
        return lst;
    }

    public void setLst(List<testCls> lst) {
        this.lst = lst;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getAadhaar() {
        return aadhaar;
    }

    public void setAadhaar(String aadhaar) {
        this.aadhaar = aadhaar;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getDat() {
        return dat;
    }

    public void setDat(String dat) {
        this.dat = dat;
    }

    private String isNew="";

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    /**
     * Returns "" for null or empty input. Anything else goes through Double.parseDouble, so
     * non-numeric text throws NumberFormatException. Whole values print with no decimals and other
     * values with two, using the US locale so the separator is a dot: "7" gives "7" and "2.5"
     * gives "2.50".
     */
    public static String fmtDouble(String no){
        String res="";
        if (no==null) return res;
        if (no.isEmpty()) return res;
        double dblval=Double.parseDouble(no);
        // The remainder is 0 only when there is no fractional part: 12.0 % 1 is 0, while 12.25 % 1
        // is 0.25.
        if (dblval%1==0)
            res= String.format(Locale.US,"%.0f" , dblval);
        else
            res= String.format(Locale.US,"%.2f" , dblval);
        return res;
    }
    /**
     * Rewrites a yyyy-MM-dd string as dd-MM-yyyy. Null, empty or unparsable input gives "", and a
     * parse failure prints its stack trace first. SimpleDateFormat is lenient by default, so an
     * out-of-range day or month rolls over instead of failing.
     */
    public static  String ddMMyyyy(String dt){
        String res="";
        try {
            if (dt==null) return res;
            if (dt.isEmpty()) return res;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            Date dt1 = sdf.parse(dt);
            res = sdf1.format(dt1);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        return  res;
    }
    /**
     * The inverse of ddMMyyyy: it takes dd-MM-yyyy and returns yyyy-MM-dd, giving "" for null,
     * empty or unparsable input in the same way.
     */
    public static String convertToYYYYMMDD(String dt){
        String res="";
        try {
            if (dt==null) return res;
            if (dt.isEmpty()) return res;
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date dt1 = sdf.parse(dt);
            res = sdf1.format(dt1);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        return res;
    }
    /**
     * Creates the shared instance on the first call and returns the same object afterwards.
     * Objects made with the public constructor are separate from it.
     */
    public static testCls newInstance() {
        if (instance == null){
            instance = new testCls();
        }
        return instance;
    }
    /**
     * Formats the current time in the device's default time zone as dd-MM-yyyy, the format
     * convertToYYYYMMDD accepts.
     */
    public  static String getCurDate(){
        Date cd= Calendar.getInstance().getTime();
        SimpleDateFormat df=new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        return df.format(cd);
    }
    /**
     * Returns the current year as four digits.
     */
    public  static String getCurYr(){
        Date cd= Calendar.getInstance().getTime();
        SimpleDateFormat df=new SimpleDateFormat("yyyy", Locale.US);
        return df.format(cd);
    }
    /**
     * Returns a zero-padded two-digit month, so March gives "03" rather than "3".
     */
    public  static String getCurMon(){
        Date cd= Calendar.getInstance().getTime();
        SimpleDateFormat df=new SimpleDateFormat("MM", Locale.US);
        return df.format(cd);
    }

    /**
     * Maps null and "" to 0. Other text goes to Integer.parseInt, so "12" gives 12, while "12.5"
     * or " 12" throws NumberFormatException.
     */
    public static Integer convertStringToInt(String s){
        if (s==null) return  0;
        if (s.isEmpty()) return 0;
        return Integer.parseInt(s);
    }
    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected. A null service, a null NetworkInfo or any exception gives false.
     */
    public static boolean isConnected(Context cntx){
        boolean res;
        try {
            ConnectivityManager cnxMgr=(ConnectivityManager) cntx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cnxMgr.getActiveNetworkInfo();
            res = nInfo != null && nInfo.isAvailable() && nInfo.isConnected();
        }catch (Exception ex){
            ex.printStackTrace();
            res=false;
        }
        return res;
    }

    /**
     * Checks reachability with an HTTP request that counts only a 200 response as success; an
     * IOException is logged and gives false. The one-second timeout covers only connecting, not
     * reading. Because it does network I/O, it must run off the main thread.
     */
    private static boolean internetIsConnected() {
        try {
            URL url = new URL("http://www.google.com/");
            HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
            urlc.setRequestProperty("User-Agent", "test");
            urlc.setRequestProperty("Connection", "close");
            urlc.setConnectTimeout(1000);
            urlc.connect();
            return (urlc.getResponseCode() == 200);
        } catch (IOException e) {
            Log.i("warning", "Error checking internet connection", e);
            return false;
        }
    }

}
