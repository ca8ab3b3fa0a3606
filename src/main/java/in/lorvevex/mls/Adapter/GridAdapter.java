package in.lorvevex.mls.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.lorvevex.mls.Model.Constants;
import in.lorvevex.mls.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One cell a month of a party's account: MONTH, LOAN, EMI and RECEIPT.
 */
public class GridAdapter extends BaseAdapter {

    private final ArrayList<HashMap<String, String>> list;
    private final Activity activity;

    public GridAdapter(Activity activity, ArrayList<HashMap<String, String>> list) {
        super();
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.gridcell, parent, false);
        }
        HashMap<String, String> map = list.get(position);
        ((TextView) convertView.findViewById(R.id.tvMonth)).setText(map.get(Constants.MONTH_COLUMN));
        ((TextView) convertView.findViewById(R.id.tvLoan)).setText(map.get(Constants.LOAN_COLUMN));
        ((TextView) convertView.findViewById(R.id.tvEmi)).setText(map.get(Constants.EMI_COLUMN));
        ((TextView) convertView.findViewById(R.id.tvRcpt)).setText(map.get(Constants.RCPT_COLUMN));
        return convertView;
    }
}
