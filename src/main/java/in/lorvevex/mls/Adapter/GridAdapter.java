package in.lorvevex.mls.Adapter;

import android.app.Activity;
import android.widget.SimpleAdapter;

import in.lorvevex.mls.Model.Constants;
import in.lorvevex.mls.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One cell a month of a party's account: MONTH, LOAN, EMI and RECEIPT.
 */
public class GridAdapter extends SimpleAdapter {

    public GridAdapter(Activity activity, ArrayList<HashMap<String, String>> list) {
        // The keys and the view ids pair by index, so each key's value lands in the view at the
        // same position. Reorder both arrays together.
        super(activity, list, R.layout.gridcell,
                new String[]{Constants.MONTH_COLUMN, Constants.LOAN_COLUMN, Constants.EMI_COLUMN, Constants.RECEIPT_COLUMN},
                new int[]{R.id.tvMonth, R.id.tvLoan, R.id.tvEmi, R.id.tvRcpt});
    }
}
