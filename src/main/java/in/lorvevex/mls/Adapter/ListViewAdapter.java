package in.lorvevex.mls.Adapter;

import android.app.Activity;
import android.widget.SimpleAdapter;

import in.lorvevex.mls.Model.Constants;
import in.lorvevex.mls.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the areas of a register: each row shows the area's NAME and holds its CODE.
 */
public class ListViewAdapter extends SimpleAdapter {

    public ListViewAdapter(Activity activity, ArrayList<HashMap<String, String>> list) {
        // The keys and the view ids pair by index. Changing the order of only one array would show
        // the code where the name belongs.
        super(activity, list, R.layout.listarea,
                new String[]{Constants.NAME_COLUMN, Constants.CODE_COLUMN},
                new int[]{R.id.name, R.id.code});
    }
}
