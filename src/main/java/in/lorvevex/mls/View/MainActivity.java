/*
 * Main screen that lets the user pick a register, list its areas, open a party's details, print
 * stored transactions and sync the local database with a server through a login dialog. On start
 * it requests runtime permissions and wires the navigation drawer and buttons. checkDBPresent then
 * either fills the register spinner from DatabaseHandler or opens the login dialog so data can be
 * downloaded first. downloadData and uploadData are reached only from a successful login; each
 * posts a 500 ms delayed task that runs a server task and reports back through a callback.
 * searchableSpinner is bound only by loadSpinnerData and read by the Go button and list clicks;
 * btnImp disables itself on click and is re-enabled when the login dialog is closed or a download
 * callback finishes.
 */
package in.lorvevex.mls.View;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import in.lorvevex.mls.Adapter.ListViewAdapter;
import in.lorvevex.mls.Dialog.SearchableSpinner;
import in.lorvevex.mls.Handler.DatabaseHandler;
import in.lorvevex.mls.Handler.SqlHandler;
import in.lorvevex.mls.Model.testCls;
import in.lorvevex.mls.R;
import in.lorvevex.mls.Utility.downloadedDataFromServer;
import in.lorvevex.mls.Utility.downloadingDataFromServer;
import in.lorvevex.mls.Utility.uploadedDataToServer;
import in.lorvevex.mls.Utility.uploadingDataToServer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Besides being the screen, the activity is the listener for spinner selection, area list clicks
 * and drawer menu items, so those callbacks below all arrive on this one instance.
 */
public class MainActivity extends Activity implements
        AdapterView.OnItemSelectedListener,
        AdapterView.OnItemClickListener,
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the activity itself, not the application context, because AlertDialog.Builder and
     * LayoutInflater below need a themed activity context to show windows.
     */
    private final Context context = this;
    private ListView listView;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle toggle;
    /**
     * Request code passed with the permission prompt; nothing in this class overrides
     * onRequestPermissionsResult, so the grant result is not acted on here.
     */
    private static final int REQUEST_EXTERNAL_STORAGE_CALL = 1;
    /**
     * The lint suppression covers constants newer than the minimum API, such as
     * READ_EXTERNAL_STORAGE, which exists from API 16 and is only used under the JELLY_BEAN check
     * below.
     */
    @SuppressLint("InlinedApi")
    private static final String[] PERMISSIONS_STORAGE_CALL = { Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.INTERNET, Manifest.permission.CAMERA };
    /**
     * Kept as a field so the login dialog's Close button and the download callback can re-enable
     * it after its own click disabled it.
     */
    private Button btnImp;
    /**
     * Assigned only in loadSpinnerData, so it stays null until local data exists and the spinner
     * is bound; readers wrap their use in try/catch.
     */
    private SearchableSpinner searchableSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The permission prompt is asynchronous; the rest of onCreate continues without waiting
        // for the user's answer.
        verifyStoragePermissions(this);
        drawer = findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(this, drawer, R.string.Open, R.string.Close);
        drawer.addDrawerListener(toggle);
        // Syncs the toggle with the drawer's current open or closed state; onPostCreate repeats
        // this after any restored state is applied.
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        // A null tint list makes the drawer show menu icons in their own colours instead of a
        // single tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        Spinner spinner = findViewById(R.id.Spinner);
        listView = findViewById(R.id.listView);
        spinner.setOnItemSelectedListener(this);
        // Runs after the views and listeners are bound, because loadSpinnerData looks up and
        // configures the spinner view and the login dialog needs the activity's context.
        checkDBPresent();
        final Button btnGo = findViewById(R.id.btnGo);
        btnGo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Throws if the spinner was never bound or has no selection; the catch below
                    // only prints the trace, so the click does nothing in that case.
                    String rn = searchableSpinner.getSelectedItem().toString();
                    // The placeholder entry is matched after upper-casing and trimming, so "Select
                    // Register " is also skipped and the list is only loaded for a real register
                    // name.
                    if (!rn.toUpperCase().trim().equals("SELECT REGISTER")) {
                        loadListView(rn);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
        final ImageButton imgMenu = findViewById(R.id.imgMenu);
        imgMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!drawer.isDrawerOpen(Gravity.START)) {
                    drawer.openDrawer(Gravity.START, true);
                } else {
                    drawer.closeDrawer(Gravity.START, true);
                }
            }
        });
        final Button btnPrint = findViewById(R.id.btnPrint);
        btnPrint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                printTransaction();
            }
        });
        btnImp = findViewById(R.id.btnImp);
        btnImp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the dialog opens so repeated taps cannot stack several login
                // dialogs; it is re-enabled by the dialog's Close button or when a download
                // finishes.
                v.setEnabled(false);
                showUserDialogBox("down");
            }
        });
    }

    /**
     * Decides the first screen state: with local data the register spinner is filled, otherwise
     * the login dialog opens in download mode so the user can fetch data before anything else
     * works.
     */
    private void checkDBPresent() {
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        if (db.isDataPresent()) {
            loadSpinnerData();
        } else {
            showUserDialogBox("down");
        }

    }

    /**
     * Reads all stored transactions as one text block and passes it to PrintReport under the
     * "Print" extra; a blank or whitespace-only block shows a toast instead of opening an empty
     * report.
     */
    private void printTransaction() {
        try {
            DatabaseHandler db = new DatabaseHandler(getApplicationContext());
            StringBuilder data = db.getTransaction();
            if (!data.toString().trim().equals("")) {
                Intent intent = new Intent(this, PrintReport.class);
                intent.putExtra("Print", data.toString());
                startActivity(intent);
            } else {
                Toast.makeText(this, "No data to print.",
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds and shows the login dialog; status "down" leads to downloadData after a successful
     * login and any other value leads to uploadData, compared lower-cased and trimmed.
     */
    private void showUserDialogBox(final String status) {
        final DatabaseHandler handler = new DatabaseHandler(
                getApplicationContext());
        View mView = LayoutInflater.from(context).inflate(R.layout.login, null,
                false);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(mView);
        TextView txtUDTitle = mView.findViewById(R.id.txtUDTitle);
        final EditText etxtUserID = mView.findViewById(R.id.txtUserID);
        final EditText etxtPwd = mView.findViewById(R.id.txtPwd);
        txtUDTitle.setText(R.string.login);
        boolean isNewUser;
        // A blank stored user name means no user has been saved locally yet, so credentials must
        // be verified against the server; otherwise the saved name is prefilled and checked
        // locally.
        if (testCls.newInstance().getUserName().trim().equals("")) {
            isNewUser = true;
            etxtUserID.requestFocus();
        } else {
            isNewUser = false;
            etxtUserID.setText(testCls.newInstance().getUserName().trim());
            etxtPwd.requestFocus();
        }
        Button btnAdd = mView.findViewById(R.id.btnUDSave);
        Button btnClose = mView.findViewById(R.id.btnUDClose);
        // Not cancelable, so back or an outside tap cannot dismiss it; the Close button is then
        // the path that re-enables btnImp.
        builder.setCancelable(false);
        final AlertDialog loginDialog = builder.create();
        btnAdd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SqlHandler sqlHandler = new SqlHandler();
                String uid = etxtUserID.getText().toString().trim();
                String pwd = etxtPwd.getText().toString().trim();
                // Both fields are trimmed first, so input made only of spaces counts as blank and
                // shows the toast at the end.
                if (!uid.equals("") && !pwd.equals("")) {
                    try {
                        // isNewUser is fixed when the dialog is built, so the branch taken does
                        // not change while the dialog stays open, even after a user is stored.
                        if (isNewUser) {
                            // Quotes are doubled so the input stays inside the SQL string literals
                            String query = "Select * from mlsuser where username='"
                                    + uid.replace("'", "''") + "' and passwd='"
                                    + pwd.replace("'", "''") + "'";
                            // For a new user connectivity is checked before the server query;
                            // failure keeps the dialog open with a toast.
                            if (testCls
                                    .isConnected(getApplicationContext())) {
                                List<testCls> lst = sqlHandler
                                        .downloadMLSUser(query);
                                // Any returned row counts as a match; the rows are saved locally
                                // through addMLSUser before the dialog closes and the transfer
                                // starts.
                                if (lst.size() > 0) {
                                    if (handler.addMLSUser(lst)) {
                                        loginDialog.dismiss();
                                        try {
                                            if (status.toLowerCase().trim()
                                                    .equals("down")) {
                                                downloadData();
                                            } else {
                                                uploadData();
                                            }

                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    } else {
                                        Toast
                                                .makeText(
                                                        MainActivity.this,
                                                        "Please, Try again to download data.",
                                                        Toast.LENGTH_LONG)
                                                .show();
                                    }
                                } else {
                                    Toast
                                            .makeText(
                                                    MainActivity.this,
                                                    "User not found. Please, check User ID and Password.",
                                                    Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(MainActivity.this,
                                        "Please, check your internet connection.",
                                        Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Existing users are checked against the local store first and only
                            // then is connectivity checked, so wrong credentials are reported even
                            // while offline.
                            if (handler.checkUser(uid.trim(), pwd.trim())) {
                                if (status.toLowerCase().trim().equals("down")) {
                                    if (testCls
                                            .isConnected(getApplicationContext())) {
                                        loginDialog.dismiss();
                                        downloadData();
                                    } else {
                                        Toast
                                                .makeText(
                                                        MainActivity.this,
                                                        "Please, check your internet connection before downloading data.",
                                                        Toast.LENGTH_LONG)
                                                .show();
                                    }
                                } else {
                                    if (testCls
                                            .isConnected(getApplicationContext())) {
                                        loginDialog.dismiss();
                                        uploadData();
                                    } else {
                                        Toast
                                                .makeText(
                                                        MainActivity.this,
                                                        "Please, check your internet connection before uploading data.",
                                                        Toast.LENGTH_LONG)
                                                .show();
                                    }
                                }
                            } else {
                                Toast
                                        .makeText(
                                                MainActivity.this,
                                                "User not found. Please, check User ID and Password.",
                                                Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (SQLException e) {
                        Toast.makeText(MainActivity.this,
                                "Please, check Internet connection.",
                                Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context,
                            "UserID or Password should not be blank",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        btnClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the Close button re-enables btnImp; a successful login leaves it disabled
                // until the download callback runs.
                loginDialog.dismiss();
                btnImp.setEnabled(true);
            }
        });
        loginDialog.show();
    }

    /**
     * Starts the download half a second later on the Handler of the creating (UI) thread, so the
     * login dialog has closed first; the server task then reports a results string to the
     * callback.
     */
    private void downloadData() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    downloadingDataFromServer server = new downloadingDataFromServer(
                            MainActivity.this, new downloadedDataFromServer() {

                        @Override
                        public void onDownloadedData(String results) {
                            // An empty result means every table came down, so only then is the
                            // register spinner rebuilt from the new data.
                            if (results.trim().equals("")) {
                                loadSpinnerData();
                                showMsg("Downloading complete.");

                            } else {
                                // replace swaps every comma, not only the last, so "area,party,"
                                // becomes "area party " and the message reads "table area party is
                                // empty"; a lone "F," becomes "F " and trims to "F".
                                if (results.endsWith(",")) {
                                    results = results.replace(',', ' ');
                                }
                                // "F" after trimming is the failure marker; any other text is
                                // treated as a list of table names that came back empty.
                                if (results.trim().equals("F")) {
                                    showMsg("Failed to Download the data.");

                                } else {
                                    showMsg("Downloading complete. The following table "
                                            + results + "is empty or not downloaded.");
                                }
                            }
                            // Runs on every outcome, success or failure, so the import button is
                            // never left disabled after a download.
                            btnImp.setEnabled(true);
                        }
                    });
                    server.execute();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 500);
    }

    /**
     * Shows a message dialog that closes itself after 2000 ms; the Timer is cancelled inside its
     * own task so its thread ends after the single run.
     */
    private void showMsg(String msg) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        final AlertDialog ad = adb.create();
        ad.setMessage(msg);
        ad.show();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ad.dismiss();
                timer.cancel();
            }
        }, 2000);
    }

    /**
     * Runs checks only on API 16 and above; if any of the seven checks is not granted, one prompt
     * is raised for all permissions in PERMISSIONS_STORAGE_CALL under request code 1.
     */
    private static void verifyStoragePermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Check the required permissions
            int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            int callPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
            int readPhonePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
            int internetPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.INTERNET);
            int cameraPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
            int networkstatePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_NETWORK_STATE);
            if (writePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED ||
                    callPermission != PackageManager.PERMISSION_GRANTED || readPhonePermission != PackageManager.PERMISSION_GRANTED
                    || internetPermission != PackageManager.PERMISSION_GRANTED || cameraPermission != PackageManager.PERMISSION_GRANTED
                    || networkstatePermission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE_CALL, REQUEST_EXTERNAL_STORAGE_CALL);
            }
        }
    }

    /**
     * Fetches the area rows for register rn as key-value maps and replaces the list's adapter;
     * setting the click listener again on each load is harmless because it is the same activity.
     */
    private void loadListView(String rn) {
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        ArrayList<HashMap<String, String>> areaname = db.getAllAreaName(rn);
        ListViewAdapter adapter = new ListViewAdapter(this, areaname);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    private void loadSpinnerData() {
        // Uses the same view id as the plain Spinner found in onCreate, so both references point
        // at one view; this call is what makes searchableSpinner non-null.
        searchableSpinner = findViewById(R.id.Spinner);
        // The CANCEL button closes the search dialog and resets the txtRegName text to its default
        // string.
        searchableSpinner.setPositiveButton("CANCEL", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                searchableSpinner.getItemIdAtPosition(-1);
                TextView txtRegName = findViewById(R.id.txtRegName);
                txtRegName.setText(getResources().getText(R.string.txtRegName));
            }
        });
        searchableSpinner.setOnItemSelectedListener(this);
        // init is called before the adapter is set, after the button and listener are configured.
        searchableSpinner.init();
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        List<String> labels = db.getAllRegisters();
        // Each register name is drawn into the txtRegName view inside the spinner_item layout; an
        // empty register list gives an empty spinner.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, R.layout.spinner_item, R.id.txtRegName, labels);
        searchableSpinner.setAdapter(dataAdapter);
    }

    /**
     * Selection is not acted on here; the register is only read when the Go button or a list row
     * is clicked.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * Always returns true so the inflated menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * The settings item is consumed with no action; any other item falls through to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the code and name shown in the tapped row plus the selected register and opens
     * PartyDetail with them as extras; any failure, such as an unbound spinner, is shown in a
     * dialog with the exception message.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            TextView txtCode = view.findViewById(R.id.code);
            TextView txtName = view.findViewById(R.id.name);
            Intent intent = new Intent(this, PartyDetail.class);
            String regname = searchableSpinner.getSelectedItem().toString();
            intent.putExtra("RegName", regname);
            intent.putExtra("txtName", txtName.getText().toString().trim());
            intent.putExtra("txtCode", txtCode.getText().toString().trim());
            startActivity(intent);
        } catch (Exception ex) {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            final AlertDialog ad = adb.create();
            ad.setMessage(ex.getMessage());
            ad.show();
        }
    }

    /**
     * Syncs the toggle again once state restoration has finished, so its indicator matches a
     * drawer restored open or closed.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        toggle.syncState();
    }

    /**
     * Forwards the change so the toggle can reload its resources, for example after rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        toggle.onConfigurationChanged(newConfig);
    }

    /**
     * Every branch closes the drawer if it is open, and the method always returns true so the
     * tapped item is shown as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delData:
                // Deleting all data needs two confirmations; only the second Yes calls DeleteInfo.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Confirm");
                builder.setMessage("This option will delete all your data, Do you want to continue?");
                builder.setCancelable(false);
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                                builder1.setTitle("Confirm");
                                builder1.setMessage("Are you sure?");
                                builder1.setCancelable(false);
                                builder1.setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                DatabaseHandler db = new DatabaseHandler(
                                                        getApplicationContext());
                                                db.DeleteInfo();
                                                Toast.makeText(getApplicationContext(),
                                                        "Data deleted successfully!",
                                                        Toast.LENGTH_LONG).show();
                                                // After deletion checkDBPresent usually finds no
                                                // data and reopens the login dialog in download
                                                // mode, which leaves the screen ready for a fresh
                                                // download.
                                                checkDBPresent();
                                            }
                                        });
                                builder1.setNegativeButton("No",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                AlertDialog alertDialog = builder1.create();
                                alertDialog.show();
                            }
                        });

                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }
                break;
            case R.id.deltrans:
                DatabaseHandler db = new DatabaseHandler(getApplicationContext());
                // A success toast appears only when delTran returns true; a false result shows
                // nothing.
                if (db.delTran()) {
                    Toast.makeText(getApplicationContext(), "Transaction deleted successfully!", Toast.LENGTH_LONG).show();
                }
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }
                break;

            case R.id.dlData:
                showUserDialogBox("down");
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }
                break;
            case R.id.prtran:
                printTransaction();
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }
                break;

            // Upload goes through the same login dialog as download, with status "up" selecting
            // uploadData on success.
            case R.id.ulData:
                showUserDialogBox("up");
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }
                break;
        }
        return true;
    }

    /**
     * Back first closes an open drawer and only leaves the activity when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Like downloadData it waits 500 ms on the UI-thread Handler before starting the server task;
     * the callback shows the result text as a toast and shows nothing for a null result.
     */
    private void uploadData() {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                uploadingDataToServer server = new uploadingDataToServer(
                        MainActivity.this, new uploadedDataToServer() {

                    @Override
                    public void onUploadedData(String result) {
                        if (result != null)
                            Toast.makeText(getApplicationContext(),
                                    result, Toast.LENGTH_LONG).show();
                    }
                });
                server.execute();
            }
        }, 500);

    }

    /**
     * Only calls the superclass; returning to this screen does not reload the spinner or the list.
     */
    @Override
    protected void onRestart() {

        super.onRestart();
    }

}
