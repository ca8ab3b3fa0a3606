/*
 * Runs one background refresh of local tables from the server for the shared company id, behind a
 * progress dialog that cannot be cancelled. onPreExecute shows the dialog on the UI thread.
 * doInBackground pulls party rows and then company rows through SqlHandler and writes them locally
 * through DatabaseHandler. onPostExecute closes the dialog and passes the result string to the
 * callback, where empty means no step failed.
 */
package in.lorvevex.mls.Utility;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import in.lorvevex.mls.Handler.DatabaseHandler;
import in.lorvevex.mls.Handler.SqlHandler;
import in.lorvevex.mls.Model.Constants;
import in.lorvevex.mls.Model.testCls;
import in.lorvevex.mls.R;

import java.util.List;

public class downloadingDataFromServer extends AsyncTask<Void,Void,String> {

    private final downloadedDataFromServer downloadedDataFromServer;
    private final DatabaseHandler manager;
    private final AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    private final LayoutInflater layoutInflater;
    /**
     * Each task creates its own DatabaseHandler, and downloadData closes it when it finishes.
     */
    public downloadingDataFromServer(Context cxt, in.lorvevex.mls.Utility.downloadedDataFromServer _downloadedDataFromServer) {
        this.downloadedDataFromServer = _downloadedDataFromServer;
        manager = new DatabaseHandler(cxt);
        layoutInflater = LayoutInflater.from(cxt);
        builder = new AlertDialog.Builder(cxt);
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        @SuppressLint("InflateParams") View mView = null;
        try {
            String msg = "Please Wait..";
            String title = "Downloading Data From Server";
            mView = layoutInflater.inflate(R.layout.progdialog,null, false);
            builder.setView(mView);
            TextView txtpdHead = mView.findViewById(R.id.txtPDHead);
            TextView txtMsg = mView.findViewById(R.id.txtMsg);
            txtpdHead.setText(title);
            txtMsg.setText(msg);
            builder.setCancelable(false);
            alertDialog = builder.create();
            // getWindow may return null, so the transparent background is set only when a window
            // exists.
            if (alertDialog.getWindow()!=null)
            {
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            alertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(String resuStr) {
        super.onPostExecute(resuStr);
        if (alertDialog.isShowing())
        {
            alertDialog.dismiss();
        }
        // This runs on the UI thread after the dialog is dismissed, so the callback can update
        // views directly.
        downloadedDataFromServer.onDownloadedData(resuStr);
    }

    @Override
    protected void onCancelled () {
        super.onCancelled();
        if (alertDialog.isShowing())
        {
            alertDialog.dismiss();
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        return downloadData();
    }


    /**
     * Builds the result by appending markers: "PartyDetail," when adding party rows fails,
     * "Company," when adding company rows fails, and "F" on any exception. For example, a failed
     * company insert alone gives "Company,". Each add runs only when the matching delete returns
     * true, and an empty server list leaves that local table as it was.
     */
    private String downloadData() {
        SqlHandler sqlHandler=new SqlHandler();
        String res="";
        // The id comes from the shared testCls instance, so it has to be set before execute is
        // called.
        int _compid=testCls.newInstance().getCompID();
        try {

                // A zero id skips both downloads and clears local data through DeleteInfo instead.
                if (_compid!=0) {
                    String query = "Select * from " + Constants.TABLE_PARTY +" where compid="+_compid;
                    List<testCls> alst = sqlHandler.downloadParty(query);

                    if (alst.size()>0){
                        //del partydetail
                        if (manager.delParty()){
                            //then adding..
                            if(!manager.addPartyDetail(alst)){
                                res+="PartyDetail,";
                            }
                        }}
                    query = "Select * from mlscomp where compid="+_compid;
                    alst = sqlHandler.downloadMLSComp(query);

                    if (alst.size()>0){
                        //del company
                        if (manager.delMLSComp()){
                            //then adding..
                            if(!manager.addMLSComp(alst)){
                                res+="Company,";
                            }
                        }}
                }
                else {
                    manager.DeleteInfo();
                }
        } catch (Exception ex) {
            ex.printStackTrace();
            res+="F";
        }
        finally {
            // The finally block closes the handler whether or not a step threw.
            manager.close();
        }
        return res;
    }

}
