/*
 * Checks the data rules with rows built by Fixtures.party and read back through the same database
 * calls the app uses. It covers formatting server numbers and dates, building the per-month
 * account grid, replacing a party that is downloaded again, rolling back a batch when one row
 * fails, and listing receipts for upload.
 */
package in.lorvevex.mls;

import in.lorvevex.mls.Model.testCls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules under download, the account grid and upload: number and date formats, months, re-downloads. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void serverNumbersAndDatesAreFormattedForTheApp() {
        // A zero fraction is dropped, so "12.00" gives "12". Otherwise the value keeps two
        // decimals rounded, so 12.345 gives 12.35.
        assertEquals("12", testCls.fmtDouble("12.00"));
        assertEquals("12.35", testCls.fmtDouble("12.345"));
        assertEquals("", testCls.fmtDouble(null));
        assertEquals("05-03-2024", testCls.ddMMyyyy("2024-03-05"));
        assertEquals("2024-03-05", testCls.convertToYYYYMMDD("05-03-2024"));
        // Text that does not parse as dd-MM-yyyy gives an empty string instead of an exception.
        assertEquals("", testCls.convertToYYYYMMDD("not a date"));
        // An empty string converts to 0.
        assertEquals(0, (int) testCls.convertStringToInt(""));
    }

    @Test
    public void theGridListsMonthsInOrderAndSplitsTheOpeningEmiFromItsDate() {
        testCls party = Fixtures.party("301", "Usha Rani", "REGISTER A", "NORTH", "2025");
        List<testCls> months = party.getLst();
        // The first month's EMI holds an amount and a date joined by "/". The grid shows
        // "0/01-04-2025" as "\n01-04-2025".
        months.get(0).setEMI("0/01-04-2025");
        // Months 10 and 9 are appended after the party's own months, in that order, and without
        // loan, EMI or receipt values.
        for (String mon : new String[]{"10", "9"}) {
            testCls m = new testCls();
            m.setPCode("301");
            m.setYr("2025");
            m.setMon(mon);
            m.setLoan("");
            m.setEMI("");
            m.setRect("");
            months.add(m);
        }
        Fixtures.db().addPartyDetail(Arrays.asList(party));
        ArrayList<HashMap<String, String>> grid = Fixtures.db().getAccInfo("301", "2025");
        // The three months from Fixtures.party plus the two added rows give five grid rows.
        assertEquals(5, grid.size());
        assertEquals("\n01-04-2025", grid.get(0).get("EMI"));
        // The grid labels rows 3 and 4 as DEC and JAN, and the JAN row's empty EMI stays empty.
        assertEquals("DEC", grid.get(3).get("MONTH"));
        assertEquals("JAN", grid.get(4).get("MONTH"));
        assertEquals("", grid.get(4).get("EMI"));
    }

    @Test
    public void aPartyDownloadedAgainReplacesItsRowAndMonths() {
        Fixtures.seed();
        // Party 101 is downloaded again with area SOUTH. NORTH now has one party and SOUTH has
        // two, so the old row was replaced, not copied. The party still has three months, not six.
        Fixtures.db().addPartyDetail(Arrays.asList(Fixtures.party("101", "Ramesh Kumar", "REGISTER A", "SOUTH", "2026")));
        assertEquals(1, Fixtures.db().getPartyDetails("1", "NORTH").size());
        assertEquals(2, Fixtures.db().getPartyDetails("1", "SOUTH").size());
        assertEquals(3, Fixtures.db().getAccInfo("101", "2026").size());
    }

    @Test
    public void aSaveThatRollsBackReportsFailure() {
        testCls noCode = Fixtures.party("106", "Lata Devi", "REGISTER A", "NORTH", "2026");
        noCode.setPCode(null);
        // The second party's null PCode makes the whole batch return false. The empty register
        // list shows the first party's insert was rolled back as well.
        assertFalse(Fixtures.db().addPartyDetail(Arrays.asList(Fixtures.party("105", "Gopal Rao", "REGISTER A", "NORTH", "2026"), noCode)));
        assertTrue(Fixtures.db().getAllRegisters().isEmpty());
        testCls noYear = Fixtures.party("107", "Ravi Teja", "REGISTER A", "NORTH", "2026");
        noYear.setYr(null);
        // A null year makes savePaymentDetail fail the same way and leaves no register behind.
        assertFalse(Fixtures.db().savePaymentDetail(noYear));
        assertTrue(Fixtures.db().getAllRegisters().isEmpty());
    }

    @Test
    public void aReceiptWithNoPaymentColumnIsListedForUpload() {
        testCls paid = Fixtures.party("108", "Sita Ram", "REGISTER B", "WEST", "2026");
        paid.setRcpt("300");
        // A null payment column still lists the row for upload: getTranList reports payment "0"
        // and receipt "300".
        paid.setPayment(null);
        Fixtures.db().addPartyDetail(Arrays.asList(paid));
        List<testCls> tran = Fixtures.db().getTranList();
        assertEquals(1, tran.size());
        assertEquals("0", tran.get(0).getPayment());
        assertEquals("300", tran.get(0).getRect());
    }
}
