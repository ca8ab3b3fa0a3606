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
 * Lists the areas of a register: each row shows the area's NAME and holds its CODE.
 */
public class ListViewAdapter extends BaseAdapter {

    private final ArrayList<HashMap<String, String>> list;
    private final Activity activity;

    public ListViewAdapter(Activity activity, ArrayList<HashMap<String, String>> list) {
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
            convertView = activity.getLayoutInflater().inflate(R.layout.listarea, parent, false);
        }
        HashMap<String, String> map = list.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(map.get(Constants.NAME_COLUMN));
        ((TextView) convertView.findViewById(R.id.code)).setText(map.get(Constants.CODE_COLUMN));
        return convertView;
    }
}
