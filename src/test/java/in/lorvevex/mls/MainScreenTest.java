/*
 * Runs MainActivity under Robolectric against the local database that Fixtures.seed fills. The
 * tests check the login prompt when nothing is stored, the register picker and area list, the two
 * drawer actions that delete data, the drawer button and the options menu. Dialogs and toasts are
 * read back through Robolectric's shadows. The main looper is idled wherever a click posts work
 * instead of running it at once. Each test builds its own activity; the tests that need data seed
 * it first, and the rest rely on there being none.
 */
package in.lorvevex.mls;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import in.lorvevex.mls.Dialog.SearchableSpinner;
import in.lorvevex.mls.View.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Builds every row through the adapter's getView rather than reading the ListView's children,
     * so the result does not depend on which rows the ListView has laid out. Returns the text of
     * each row's name view.
     */
    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.name);
            names.add(name.getText().toString());
        }
        return names;
    }

    /**
     * Runs the drawer item's action the way a tap on it would, without opening the drawer.
     */
    private static void navigate(MainActivity activity, int item) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void withNoDataTheMainScreenAsksForALogin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // With no stored data the activity opens the login dialog at start, so it is the latest
        // dialog here.
        assertEquals(5, drawer.size());
        assertEquals("Download data", drawer.findItem(R.id.dlData).getTitle().toString());
        assertNotNull(activity.findViewById(R.id.btnGo));
        assertNotNull(activity.findViewById(R.id.btnPrint));
        assertNotNull(activity.findViewById(R.id.imgMenu));
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(login.isShowing());
        assertEquals("Login", ((TextView) login.findViewById(R.id.txtUDTitle)).getText().toString());
        assertNotNull(login.findViewById(R.id.txtUserID));
    }

    @Test
    public void aRegisterPickedInTheSearchableSpinnerListsItsAreasOnGo() throws Exception {
        Fixtures.seed();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With seeded data no login dialog appears, so the first dialog seen below is the register
        // picker.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        SearchableSpinner spinner = activity.findViewById(R.id.Spinner);
        spinner.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        EditText search = Fixtures.find(picker.getWindow().getDecorView(), EditText.class);
        final ListView list = Fixtures.find(picker.getWindow().getDecorView(), ListView.class);
        // The seed holds two registers, REGISTER A and REGISTER B.
        assertEquals(2, list.getAdapter().getCount());
        // Filtering finishes later, so the test waits for the count. "b" keeps only the label that
        // has a word starting with b.
        search.setText("b");
        Fixtures.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("REGISTER B", list.getAdapter().getItem(0));
        // Position 0 in the filtered list is REGISTER B, which sits at position 1 in the spinner's
        // own adapter, so this checks the lookup by label.
        shadowOf(list).performItemClick(0);
        assertFalse(picker.isShowing());
        assertEquals("REGISTER B", spinner.getSelectedItem());
        activity.findViewById(R.id.btnGo).performClick();
        ListView areas = activity.findViewById(R.id.listView);
        assertEquals(List.of("EAST"), rows(areas));

        // Position 0 is REGISTER A, whose areas come back as NORTH then SOUTH.
        spinner.setSelection(0);
        activity.findViewById(R.id.btnGo).performClick();
        assertEquals(List.of("NORTH", "SOUTH"), rows(areas));
        // The click hands the listener the built row, and the started intent carries the tapped
        // area's name.
        areas.performItemClick(areas.getAdapter().getView(1, null, areas), 1, 1);
        assertEquals("SOUTH", shadowOf(activity).getNextStartedActivity().getStringExtra("txtName"));

        // Reopens the picker and presses its positive button. The register label is read once the
        // main looper has run the posted work, and it should be back to "Select Register".
        spinner.performClick();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Select Register", ((TextView) activity.findViewById(R.id.txtRegName)).getText().toString());
    }

    @Test
    public void deleteTransactionsClearsTheRecordedReceiptsAndPayments() {
        Fixtures.seed();
        in.lorvevex.mls.Model.testCls paid = new in.lorvevex.mls.Model.testCls();
        paid.setPCode("101");
        paid.setTRead("Y");
        paid.setRcpt("500");
        paid.setPayment("200");
        paid.setDat("12-12-2026");
        // One saved receipt and payment gives the delete a transaction to remove.
        Fixtures.db().savePayRcpt(paid);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This entry deletes at once with no confirmation, unlike the delete-all test below.
        navigate(activity, R.id.deltrans);
        assertEquals("Transaction deleted successfully!", ShadowToast.getTextOfLatestToast());
        assertTrue(Fixtures.db().getTranList().isEmpty());
    }

    @Test
    public void deleteAllDataNeedsTwoConfirmationsThenAsksForALoginAgain() {
        Fixtures.seed();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        navigate(activity, R.id.delData);
        // The first confirmation only leads to a second dialog, and the data is checked to still
        // be present between the two.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Fixtures.db().isDataPresent());
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(sure).getMessage().toString());
        sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the second confirmation the data and registers are gone, and with nothing stored
        // the login dialog shows again.
        assertEquals("Data deleted successfully!", ShadowToast.getTextOfLatestToast());
        assertFalse(Fixtures.db().isDataPresent());
        assertTrue(Fixtures.db().getAllRegisters().isEmpty());
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(login.isShowing());
        assertNotNull(login.findViewById(R.id.txtUserID));
    }

    /** Robolectric draws no frames, so the drawer's slide is stepped here as drawing would step it. */
    private static void settle(DrawerLayout drawer) {
        // 60 steps of 16 ms give the drawer about 960 ms of simulated frames for its slide to end.
        for (int i = 0; i < 60; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void theMenuButtonOpensTheDrawerAndClosesItAgain() {
        Fixtures.seed();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.imgMenu).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        activity.findViewById(R.id.imgMenu).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void theOptionsMenuHoldsSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // RoboMenu lets the activity inflate its options menu without a real window. Both calls
        // must report true.
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }
}
