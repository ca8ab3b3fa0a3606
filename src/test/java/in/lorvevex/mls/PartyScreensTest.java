/*
 * Before each test, seeds the data and opens the parties of area NORTH in REGISTER A. The tests
 * then check the party rows, the search, the account screen started from a row, and what saving a
 * receipt changes. Account is built from the exact intent PartyDetail started, so the extras
 * arrive as the app sends them. Pausing and resuming the party list makes onResume read the
 * database again, which is how each test sees changes made on other screens.
 */
package in.lorvevex.mls;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import in.lorvevex.mls.Model.testCls;
import in.lorvevex.mls.View.Account;
import in.lorvevex.mls.View.PartyDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PartyScreensTest {

    private ActivityController<PartyDetail> partyList;
    private ListView parties;

    @Before
    public void openNorth() {
        Fixtures.seed();
        // txtCode "1" is the seeded company id, and NORTH holds parties 101 and 102.
        Intent intent = new Intent().putExtra("RegName", "REGISTER A").putExtra("txtName", "NORTH").putExtra("txtCode", "1");
        partyList = Robolectric.buildActivity(PartyDetail.class, intent).setup();
        parties = partyList.get().findViewById(R.id.lvParty);
    }

    private View row(int position) {
        // Builds the row through the adapter so it matches the current data and filter whether or
        // not it is laid out.
        return parties.getAdapter().getView(position, null, parties);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private ActivityController<Account> openAccount(int position) {
        // Clicks through the ListView so PartyDetail's listener reads that row's views, then
        // builds Account from the intent it started.
        parties.performItemClick(row(position), position, position);
        Intent next = shadowOf(partyList.get()).getNextStartedActivity();
        return Robolectric.buildActivity(Account.class, next).setup();
    }

    @Test
    public void anAreaListsItsPartiesAndTheSearchNarrowsThem() throws Exception {
        assertEquals(2, parties.getAdapter().getCount());
        View first = row(0);
        assertEquals("1", text(first, R.id.sno));
        assertEquals("Ramesh Kumar", text(first, R.id.pname));
        // This matches the seeded opening month's loan 10000 and EMI "500/01-04-2026", joined by a
        // slash.
        assertEquals("10000/500/01-04-2026", text(first, R.id.txtbal));
        assertEquals("0", text(first, R.id.txtramt));
        assertEquals("0", text(first, R.id.txtpayamt));
        // Party 109 has no months at all. After the resume the list grows to three, and row 0
        // shows "0/0/".
        testCls noMonths = Fixtures.party("109", "Kavita Rao", "REGISTER A", "NORTH", "2026");
        noMonths.setLst(new ArrayList<testCls>());
        Fixtures.db().addPartyDetail(Arrays.asList(noMonths));
        partyList.pause().resume();
        assertEquals(3, parties.getAdapter().getCount());
        assertEquals("0/0/", text(row(0), R.id.txtbal));
        ((EditText) partyList.get().findViewById(R.id.txtSearch)).setText("sur");
        Fixtures.waitFor(() -> parties.getAdapter().getCount() == 1);
        assertEquals("Suresh Patel", text(row(0), R.id.pname));
    }

    @Test
    public void aPartysAccountShowsItsTitleAPageAYearAndTheTotals() {
        Account account = openAccount(0).get();
        String title = text(account.getWindow().getDecorView(), R.id.txtTitle);
        assertTrue(title, title.contains("NORTH") && title.contains("Guardian of Ramesh Kumar")
                && title.contains("7/101") && title.contains("9876510100"));
        TabLayout tabs = account.findViewById(R.id.tabs);
        // Two tabs because the seed holds two years: 2026 on the first tab and 2025 on the second.
        assertEquals(2, tabs.getTabCount());
        assertEquals("2026", tabs.getTabAt(0).getText().toString());
        assertEquals("2025", tabs.getTabAt(1).getText().toString());
        // Idling lets the pager add its first page before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((ViewPager) account.findViewById(R.id.pager)).getChildAt(0);
        GridView grid = page.findViewById(R.id.gvMain);
        // Three seeded months for 2026. Month 0 shows as OPEN, and its EMI text has its slash
        // turned into a line break.
        assertEquals(3, grid.getAdapter().getCount());
        View open = grid.getAdapter().getView(0, null, grid);
        assertEquals("OPEN", text(open, R.id.tvMonth));
        assertEquals("500\n01-04-2026", text(open, R.id.tvEmi));
        // Totals are loan 10000 and received 500 from month 1, so the difference is 10000 - 500 =
        // 9500.
        assertEquals("10000", text(page, R.id.tvTL));
        assertEquals("500", text(page, R.id.tvTR));
        assertEquals("9500", text(page, R.id.tvDiff));

        // Opening the account marked party 101 as visited, and after the reload its row is yellow.
        partyList.pause().resume();
        assertEquals(Color.YELLOW, ((ColorDrawable) row(0).getBackground()).getColor());
    }

    @Test
    public void aSavedReceiptShowsInThePartyListInGreenAndIsATransaction() {
        // Row 1 is Suresh Patel, who has no saved amounts yet, so the receipt field starts empty.
        Account account = openAccount(1).get();
        EditText receipt = account.findViewById(R.id.txtRcpt);
        assertEquals("", receipt.getText().toString());
        receipt.setText("750");
        ((EditText) account.findViewById(R.id.txtPay)).setText("100");
        account.findViewById(R.id.btnSave).performClick();
        // A successful save finishes the account screen.
        assertTrue(account.isFinishing());

        partyList.pause().resume();
        View saved = row(1);
        assertEquals("750", text(saved, R.id.txtramt));
        assertEquals("100", text(saved, R.id.txtpayamt));
        // After the save the row shows both amounts, and its background is green although this
        // party was also visited.
        assertEquals(Color.GREEN, ((ColorDrawable) saved.getBackground()).getColor());
        // getTransaction's HTML report puts the receipt amount in the cell that follows the party
        // name.
        String report = Fixtures.db().getTransaction().toString();
        assertTrue(report, report.contains("Suresh Patel</td></tr><tr><td class=\"head3\" colspan=\"2\" >750"));

        // Opening the account again prefills the saved receipt.
        account = openAccount(1).get();
        assertEquals("750", ((EditText) account.findViewById(R.id.txtRcpt)).getText().toString());
    }
}
