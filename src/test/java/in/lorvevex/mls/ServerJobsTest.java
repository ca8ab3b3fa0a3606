/*
 * Drives login, download and upload through MainActivity's dialogs and drawer menu against a
 * SqlServerStandIn built for each test from stubs/mlsdata.sql. Outcomes are checked in the local
 * database, the register spinner, toasts, alert messages and the server's own tables. The server
 * address reaches the app through the mls.sqlserver system property, which is set before any test
 * builds the activity. Downloads and uploads finish off the test thread, so the tests poll with
 * Fixtures.waitFor instead of asserting right after a click.
 */
package in.lorvevex.mls;

import android.app.AlertDialog;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.Spinner;

import in.lorvevex.mls.Model.testCls;
import in.lorvevex.mls.View.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sqlserver.SqlServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, download and upload through MainActivity's own dialogs, against the SQL Server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    private SqlServerStandIn server;
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and getPort reads the chosen port back for
        // the property.
        server = SqlServerStandIn.start(0, "stubs/mlsdata.sql");
        System.setProperty("mls.sqlserver", "127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        // Closes the listener and every client socket and drops the in-memory database, so the
        // next test starts again from the script.
        server.stop();
    }

    /**
     * Fills the latest dialog's user and password fields and presses its save button. It returns
     * the dialog so callers can check whether it stayed open.
     */
    private static AlertDialog login(String user, String password) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.txtUserID)).setText(user);
        ((EditText) dialog.findViewById(R.id.txtPwd)).setText(password);
        dialog.findViewById(R.id.btnUDSave).performClick();
        return dialog;
    }

    /**
     * Polls until the newest alert dialog shows exactly this text. Its message can be null before
     * it is set, hence the null check.
     */
    private static void waitForMessage(String message) throws Exception {
        Fixtures.waitFor(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return shadowOf(latest).getMessage() != null && message.equals(shadowOf(latest).getMessage().toString());
        });
    }

    /**
     * Checks that the register spinner holds exactly these names in this order.
     */
    private void registersAre(String... registers) {
        Spinner spinner = activity.findViewById(R.id.Spinner);
        assertEquals(registers.length, spinner.getAdapter().getCount());
        for (int i = 0; i < registers.length; i++) {
            assertEquals(registers[i], spinner.getAdapter().getItem(i));
        }
    }

    /**
     * Builds the activity and logs in with the script's account, then waits until the download
     * reports completion.
     */
    private void firstDownload() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        login("agent1", "pass1");
        waitForMessage("Downloading complete.");
    }

    private void upload() {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.ulData, 0);
        login("agent1", "pass1");
    }

    @Test
    public void theFirstLoginChecksTheServerAndDownloadsTheCompanysParties() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Blank fields give a toast. A wrong password keeps the dialog open and leaves the local
        // database empty.
        AlertDialog dialog = login("", "");
        assertEquals("UserID or Password should not be blank", ShadowToast.getTextOfLatestToast());
        login("agent1", "wrong");
        assertEquals("User not found. Please, check User ID and Password.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(Fixtures.db().isDataPresent());

        login("agent1", "pass1");
        assertFalse(dialog.isShowing());
        waitForMessage("Downloading complete.");
        registersAre("REGISTER A", "REGISTER B");
        // After the download the credentials pass checkUser locally, and the company name is
        // readable through testCls.newInstance.
        assertTrue(Fixtures.db().checkUser("agent1", "pass1"));
        assertEquals("Sri Sai Micro Finance", testCls.newInstance().getCompName());
        // The server script holds eight parties under register code "1", spread over these four
        // areas.
        assertEquals(8, Fixtures.db().getPartyDetails("1", "NORTH").size() + Fixtures.db().getPartyDetails("1", "SOUTH").size()
                + Fixtures.db().getPartyDetails("1", "EAST").size() + Fixtures.db().getPartyDetails("1", "WEST").size());
    }

    @Test
    public void aLaterLoginIsCheckedLocallyAndDownloadsAgain() throws Exception {
        Fixtures.seed();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        registersAre("REGISTER A", "REGISTER B");
        activity.findViewById(R.id.btnImp).performClick();
        // The import button stays disabled while its dialog is open and is enabled again when the
        // dialog closes.
        assertFalse(activity.findViewById(R.id.btnImp).isEnabled());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With data already present, the dialog comes prefilled with the stored user.
        assertEquals("agent1", ((EditText) dialog.findViewById(R.id.txtUserID)).getText().toString());
        dialog.findViewById(R.id.btnUDClose).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.findViewById(R.id.btnImp).isEnabled());

        activity.findViewById(R.id.btnImp).performClick();
        dialog = login("agent1", "wrong");
        assertEquals("User not found. Please, check User ID and Password.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        login("agent1", "pass1");
        assertFalse(dialog.isShowing());
        waitForMessage("Downloading complete.");
        // These values differ from the seeded rows, so the download replaced the local parties
        // with the server's.
        assertEquals("Venkatesh Naidu", Fixtures.db().getPartyDetails("1", "EAST").get(1).get("NAME"));
        assertEquals(2, Fixtures.db().getPartyDetails("1", "WEST").size());
        assertTrue(activity.findViewById(R.id.btnImp).isEnabled());
    }

    @Test
    public void uploadSendsReceiptsAndNewPartiesThenClearsThem() throws Exception {
        firstDownload();
        testCls paid = new testCls();
        paid.setPCode("105");
        paid.setTRead("Y");
        paid.setRcpt("750");
        paid.setPayment("");
        paid.setDat(testCls.getCurDate());
        Fixtures.db().savePayRcpt(paid);
        // The new party's code comes from getAutoID over the largest numeric PCode. The server row
        // checked below carries pcode 109.
        testCls added = Fixtures.party(String.valueOf(Fixtures.db().getAutoID("SELECT MAX(CAST(PCode AS INTEGER)) FROM PartyDetail")),
                "Lalitha Kumari", "REGISTER B", "EAST", "2026");
        added.setPayment("2000");
        added.setRect("0");
        added.setDat("2026-12-01");
        // IsNew "Y" marks a party created on the device, and the server keeps that flag after
        // upload.
        added.setIsNew("Y");
        added.setYr("2026");
        added.setMon("0");
        assertTrue(Fixtures.db().savePaymentDetail(added));

        upload();
        Fixtures.waitFor(() -> "Data Uploaded Successfully..".equals(ShadowToast.getTextOfLatestToast()));
        // A successful upload empties the local list of pending transactions.
        assertTrue(Fixtures.db().getTranList().isEmpty());
        try (Statement st = server.openDatabase().createStatement()) {
            ResultSet rs = st.executeQuery("SELECT tranr, trandt FROM party WHERE pcode=105");
            assertTrue(rs.next());
            assertEquals(750, rs.getInt(1));
            // The receipt used getCurDate, so the server's trandt must equal today's date in
            // yyyy-MM-dd.
            assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), rs.getString(2));
            rs = st.executeQuery("SELECT pcode, tranp, IsNew FROM party WHERE pname='Lalitha Kumari'");
            assertTrue(rs.next());
            assertEquals(109, rs.getInt(1));
            assertEquals(2000, rs.getInt(2));
            assertEquals("Y", rs.getString(3));
        }

        // With nothing pending, a second upload only reports that there is nothing to send.
        upload();
        Fixtures.waitFor(() -> "Whether the data is already uploaded or there is no data to upload..".equals(ShadowToast.getTextOfLatestToast()));

        // The same receipt is saved again and the server is stopped. The upload then fails with a
        // toast and leaves exactly one pending transaction for a later try.
        Fixtures.db().savePayRcpt(paid);
        server.stop();
        upload();
        Fixtures.waitFor(() -> "Failed to upload data.. Please try later..".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Fixtures.db().getTranList().size());
    }
}
