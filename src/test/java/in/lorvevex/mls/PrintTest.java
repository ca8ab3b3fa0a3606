/*
 * Checks the print button on MainActivity against data from Fixtures.seed() plus transactions
 * written straight into the app database. With a receipt and a payment saved, the click starts
 * PrintReport with an HTML report in the "Print" extra, and the report's WebView loads that HTML.
 * With nothing saved, the click shows a toast and starts no activity.
 */
package in.lorvevex.mls;

import android.content.Intent;
import android.webkit.WebView;

import in.lorvevex.mls.Model.testCls;
import in.lorvevex.mls.View.MainActivity;
import in.lorvevex.mls.View.PrintReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrintTest {

    /**
     * Saves one transaction for an existing party through savePayRcpt. The receipt or the payment
     * is set and the other is left as an empty string. TRead "Y" and the date are the same on
     * every call.
     */
    private static void record(String pc, String rcpt, String payment) {
        testCls tran = new testCls();
        tran.setPCode(pc);
        tran.setTRead("Y");
        tran.setRcpt(rcpt);
        tran.setPayment(payment);
        tran.setDat("12-12-2026");
        Fixtures.db().savePayRcpt(tran);
    }

    @Test
    public void printShowsTheReceiptsAndPaymentsUnderTheirRegisterAndArea() {
        Fixtures.seed();
        record("101", "500", "");
        record("104", "", "300");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops activities started during setup, so getNextStartedActivity below returns the one
        // started by the click.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.btnPrint).performClick();
        Intent print = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrintReport.class.getName(), print.getComponent().getClassName());
        String html = print.getStringExtra("Print");
        // The regex fixes the order of the report: receipts come before payments, and each section
        // shows its register, area, party, amount and total. A 300 payment prints as -300, and its
        // total has a minus sign ahead of 300.0.
        assertTrue(html, html.matches(".*RECEIPTS.*REGISTER A.*NORTH.*Ramesh Kumar.*500.*TOTAL.*500\\.0"
                + ".*PAYMENTS.*REGISTER B.*EAST.*Mohan Das.*-300.*TOTAL.*-.*300\\.0.*"));
        // A split with limit -1 keeps trailing empty pieces, so pieces minus one is the count of
        // closing table tags: one table per section.
        assertEquals(2, html.split("</table>", -1).length - 1);

        PrintReport report = Robolectric.buildActivity(PrintReport.class, print).setup().get();
        WebView web = report.findViewById(R.id.wvPrint);
        // The report passes the extra's HTML to the WebView unchanged.
        assertEquals(html, shadowOf(web).getLastLoadDataWithBaseURL().data);
        // Calls the client's onPageFinished directly, so the report's page-ready code runs inside
        // the test and must not throw.
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
    }

    @Test
    public void withNoTransactionsThereIsNothingToPrint() {
        Fixtures.seed();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.btnPrint).performClick();
        // With no transactions, the click shows this toast, and the next line confirms no activity
        // was started.
        assertEquals("No data to print.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
