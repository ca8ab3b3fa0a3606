/*
 * Uploads local rows from getTranList to the server in the background, behind a progress dialog
 * that cannot be cancelled, then gives the callback a readable message. doInBackground sends the
 * rows with uploadTran and calls delTran only after the upload reports success. The result is a
 * sentence meant for display, not a status code.
 */
package in.lorvevex.mls.Utility;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import in.lorvevex.mls.Handler.DatabaseHandler;
import in.lorvevex.mls.Handler.SqlHandler;
import in.lorvevex.mls.Model.testCls;
import in.lorvevex.mls.R;

import java.util.List;

public class uploadingDataToServer extends AsyncTask<Void,Void,String> {

    private final uploadedDataToServer uploadedDataToServer;
    private final DatabaseHandler manager;
    private final AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    private final LayoutInflater layoutInflater;
    public uploadingDataToServer(Context c, uploadedDataToServer _uploadedDataToServer) {
        this.uploadedDataToServer = _uploadedDataToServer;
        manager = new DatabaseHandler(c);
        layoutInflater = LayoutInflater.from(c);
        // The builder uses an AppCompat light alert-dialog theme, unlike the download task, which
        // builds from the plain context.
        builder = new AlertDialog.Builder(new ContextThemeWrapper(c, R.style.Theme_AppCompat_Light_Dialog_Alert));
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        @SuppressLint("InflateParams") View mView = null;
        try {
            String msg = "Please Wait..";
            String title = "Uploading Data to Server";
            mView = layoutInflater.inflate(R.layout.progdialog,null, false);
            TextView txtpdHead = mView.findViewById(R.id.txtPDHead);
            TextView txtMsg = mView.findViewById(R.id.txtMsg);
            txtpdHead.setText(title);
            txtMsg.setText(msg);
            builder.setView(mView);
            builder.setCancelable(false);
            alertDialog = builder.create();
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
        // This runs on the UI thread, so the callback can update views with the message.
        if (alertDialog.isShowing())
        {
            alertDialog.dismiss();
        }
        uploadedDataToServer.onUploadedData(resuStr);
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
        return uploadData();
    }

    /**
     * Returns one of three messages: a nothing-to-upload note when the local list is empty, a
     * success message after upload and delTran, or a failure message when uploadTran returns false
     * or any step throws.
     */
    private String uploadData() {
        String res="";
        SqlHandler sqlHandler;
        List<testCls> alst;
        try {
            sqlHandler=new SqlHandler();
            if (manager!=null){
                alst=manager.getTranList();
                if (alst.size()==0) {
                    res += "Whether the data is already uploaded or there is no data to upload..";
                }
                else {
                    // delTran runs only after a successful upload, so on failure the rows stay
                    // local and the next run sends them again.
                    if (sqlHandler.uploadTran(alst)){
                        manager.delTran();
                        res+="Data Uploaded Successfully..";
                    }
                    else{
                        res+="Failed to upload data.. Please try later..";
                    }
                }
            }

        }catch (Exception ex){
            ex.printStackTrace();
            res+="Failed to upload data.. Please try later..";
        }
        finally {
            // The finally block closes the handler on every outcome, including an exception.
            if (manager!=null) manager.close();
        }
        return res;
    }
}
