package in.lorvevex.mls;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import in.lorvevex.mls.Handler.DatabaseHandler;
import in.lorvevex.mls.Model.testCls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Local data stored with the app's own DatabaseHandler, and waiting for the app's background work. */
final class Fixtures {

    private Fixtures() {
    }

    static DatabaseHandler db() {
        return new DatabaseHandler(RuntimeEnvironment.getApplication());
    }

    /** agent1 of company 1, with parties in REGISTER A (NORTH, SOUTH) and REGISTER B (EAST), over two years. */
    static void seed() {
        testCls user = new testCls();
        user.setCompID(1);
        user.setUserID(1);
        user.setUserName("agent1");
        user.setPasswd("pass1");
        user.setUserType("A");
        // Each db() call creates a new handler on the app's database, so all of them see the same
        // data.
        db().addMLSUser(Arrays.asList(user));
        testCls comp = new testCls();
        comp.setCompID(1);
        comp.setCompName("Lorvevex Finance");
        comp.setAddr("Main Road");
        comp.setPhone("9800000001");
        db().addMLSComp(Arrays.asList(comp));
        db().addPartyDetail(Arrays.asList(
                party("101", "Ramesh Kumar", "REGISTER A", "NORTH", "2026"),
                party("102", "Suresh Patel", "REGISTER A", "NORTH", "2026"),
                party("103", "Anita Devi", "REGISTER A", "SOUTH", "2025"),
                party("104", "Mohan Das", "REGISTER B", "EAST", "2025")));
        db().isDataPresent();
    }

    /** A party as SqlHandler.downloadParty builds it: loan 10000 opened in April, EMI 500, 500 received in month 1. */
    static testCls party(String pc, String name, String reg, String area, String yr) {
        testCls p = new testCls();
        p.setCompID(1);
        p.setPCode(pc);
        p.setPName(name);
        p.setRegName(reg);
        p.setAName(area);
        p.setGName("Guardian of " + name);
        // For party code "101" the phone is "9876510100", which the account title test looks for.
        p.setPhone("98765" + pc + "00");
        p.setAccNo("7/" + pc);
        p.setTRead("N");
        p.setVRead("N");
        List<testCls> months = new ArrayList<>();
        // Month "0" is the opening row. It holds loan 10000 and an EMI text of "500/01-04-<yr>",
        // with the date after the slash, which the screens show as "10000/500/01-04-2026" and
        // "500\n01-04-2026".
        months.add(month(pc, yr, "0", "10000", "500/01-04-" + yr, "0"));
        // This is the only receipt: totals are loan 10000 and receipt 500, a difference of 9500.
        months.add(month(pc, yr, "1", "", "500", "500"));
        months.add(month(pc, yr, "2", "", "500", ""));
        p.setLst(months);
        return p;
    }

    private static testCls month(String pc, String yr, String mon, String loan, String emi, String rect) {
        testCls m = new testCls();
        m.setPCode(pc);
        m.setYr(yr);
        m.setMon(mon);
        m.setLoan(loan);
        m.setEMI(emi);
        m.setRect(rect);
        return m;
    }

    /** The first view of the given class in a view tree. */
    static <T extends View> T find(View root, Class<T> type) {
        // The search is depth-first and the root itself counts, so the outermost match is returned
        // first.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper, a little at a time, until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The loop runs at most 1000 rounds, each advancing 100 ms of looper time and sleeping 10
        // ms of real time so background threads can run. That is roughly ten seconds of wall time
        // before the assertion fails.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("waited too long", condition.call());
    }
}
