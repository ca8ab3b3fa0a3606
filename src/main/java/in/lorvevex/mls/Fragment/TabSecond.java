/*
 * Lays out the tabsecond screen: a grid of account rows plus three totals. The rows come through
 * accInfo into a static field that onCreateView reads. Each row's LOAN_COLUMN and RECEIPT_COLUMN
 * strings are summed separately, and the sums and their difference are shown as whole numbers.
 */
package in.lorvevex.mls.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import in.lorvevex.mls.Adapter.GridAdapter;
import in.lorvevex.mls.Model.Constants;
import in.lorvevex.mls.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class TabSecond extends Fragment {

    public View myInflatedView;

    private GridView gvMain;
    /**
     * Being static, this list is shared by all instances of the fragment, and each accInfo call
     * replaces it for all of them.
     */
    private static ArrayList<HashMap<String,String>> accountInfo;
    TextView tvTL,tvTR,tvDiff;
    double TotLoan = 0,TotRcpt=0,Bal=0;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        myInflatedView = inflater.inflate(R.layout.tabsecond, container,false);

        // If accInfo has not been called yet, the layout is returned as inflated, with no adapter
        // on the grid and no totals written.
        if (accountInfo != null) {

            gvMain = myInflatedView.findViewById(R.id.gvMain);
            GridAdapter adapter = new GridAdapter(getActivity(), accountInfo);
            gvMain.setAdapter(adapter);

            // the view may be recreated for the same fragment, so totals start over
            TotLoan = 0;
            TotRcpt = 0;

            for (int i = 0; i < accountInfo.size(); i++) {

                // Both cells are trimmed, and an empty result adds zero. Any other text must parse
                // as a double, or NumberFormatException is thrown out of onCreateView.
                String s1 = accountInfo.get(i).get(Constants.LOAN_COLUMN).trim();
                String s2 = accountInfo.get(i).get(Constants.RECEIPT_COLUMN).trim();
                double loan = 0,rcpt =0;
                if(!s1.isEmpty())
                    loan = Double.parseDouble(s1);
                if(!s2.isEmpty())
                    rcpt = Double.parseDouble(s2);

                TotLoan = TotLoan + loan;
                TotRcpt = TotRcpt + rcpt;

            }
            // For rows (loan "1000", receipt "300") and (loan "", receipt "700"), the totals are
            // 1000 and 1000, so Bal is 0.
            Bal = TotLoan - TotRcpt;

            tvTL = myInflatedView.findViewById(R.id.tvTL);
            tvTR = myInflatedView.findViewById(R.id.tvTR);
            tvDiff = myInflatedView.findViewById(R.id.tvDiff);
            // Each total is rounded to a whole number, half up, so 99.5 shows as "100". Locale.UK
            // fixes which digits are used, whatever the device locale.
            tvTL.setText(String.format(Locale.UK, "%.0f", TotLoan));
            tvTR.setText(String.format(Locale.UK, "%.0f", TotRcpt));
            tvDiff.setText(String.format(Locale.UK, "%.0f", Bal));

        }
        return myInflatedView;
    }

    public void accInfo( ArrayList<HashMap<String, String>> accountInfo) {
        TabSecond.accountInfo = accountInfo;
    }
}
