/*
 * Backs a list view of party rows, each a map from Constants column keys to strings, and lets a
 * name search narrow the rows. The constructor keeps the full list and points the shown list at
 * that same list. getCount, getItem and getView all read only the shown list. ItemFilter builds a
 * fresh match list from the full list in performFiltering and swaps it in as the shown list in
 * publishResults, which then triggers a redraw. Each row is coloured by its read flags as it is
 * bound.
 */
package in.lorvevex.mls.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import in.lorvevex.mls.Model.Constants;
import in.lorvevex.mls.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LVPartyAdapter extends BaseAdapter implements Filterable {

    private final ArrayList<HashMap<String, String>> list;
    private final Activity activity;

    /**
     * Points at the full list until the first filter result is published, then at the latest match
     * list; positions passed in by the list view index into whichever list this holds.
     */
    private ArrayList<HashMap<String, String>> filterList;
    private final ItemFilter mFilter = new ItemFilter();

    public LVPartyAdapter(Activity activity, ArrayList<HashMap<String, String>> list) {
        super();
        this.list = list;
        this.filterList = this.list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return filterList.size();
    }

    @Override
    public Object getItem(int position) {
        return filterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the shown list, so the same row gets a different id after a
        // filter changes what is shown.
        return position;
    }


    /**
     * Kept in each row's tag so a recycled row reuses its child views instead of repeating the
     * findViewById lookups.
     */
    private static class ViewHolder {
        TextView txtsno,txtpname,txtbal,txtramt,txtpamt, txtpcode, txtrname,txtaname, txtCompID,txtVRead,txtTRead;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();


        // A null convertView means there is no recycled row, so a row is inflated and its holder
        // built; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listparty, null);
            holder = new ViewHolder();
            holder.txtsno = convertView.findViewById(R.id.sno);
            holder.txtpname = convertView.findViewById(R.id.pname);
            holder.txtbal = convertView.findViewById(R.id.txtbal);
            holder.txtramt = convertView.findViewById(R.id.txtramt);
            holder.txtpamt = convertView.findViewById(R.id.txtpayamt);
            holder.txtpcode = convertView.findViewById(R.id.pcode);
            holder.txtrname = convertView.findViewById(R.id.regname);
            holder.txtaname = convertView.findViewById(R.id.aname);
            holder.txtCompID = convertView.findViewById(R.id.cid);

            holder.txtVRead = convertView.findViewById(R.id.vRead);
            holder.txtTRead = convertView.findViewById(R.id.tRead);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final HashMap<String,String> map = filterList.get(position);

        holder.txtsno.setText(map.get(Constants.SNO_COLUMN));
        holder.txtpname.setText(map.get(Constants.NAME_COLUMN));
        holder.txtbal.setText(map.get(Constants.BAL_COLUMN));
        holder.txtramt.setText(map.get(Constants.RAMT_COLUMN));
        holder.txtpamt.setText(map.get(Constants.PAMT_COLUMN));
        holder.txtpcode.setText(map.get(Constants.CODE_COLUMN));
        holder.txtrname.setText(map.get(Constants.REGNAME_COLUMN));
        holder.txtaname.setText(map.get(Constants.ANAME_COLUMN));
        holder.txtCompID.setText(map.get(Constants.COMPID_COLUMN));

        holder.txtVRead.setText(map.get(Constants.VREAD_COLUMN));
        holder.txtTRead.setText(map.get(Constants.TREAD_COLUMN));

        // The flags are read back from the text views just set, and matching ignores case and
        // surrounding spaces. TREAD is checked first, so "Y" in both gives green, "y" only in
        // VREAD gives yellow, and anything else gives the default colour. Every branch sets a
        // colour because rows are recycled, and a reused row would otherwise keep its old colour.
        String vr = holder.txtVRead.getText().toString().trim();
        String tr = holder.txtTRead.getText().toString().trim();
        if (tr.toLowerCase().trim().equals("y"))
            convertView.setBackgroundColor(Color.GREEN);
        else if(vr.toLowerCase().trim().equals("y"))
            convertView.setBackgroundColor(Color.YELLOW);
        else
            convertView.setBackgroundColor(Color.parseColor("#fffafafa"));

        return convertView;
    }


    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The test is a case-insensitive substring match on the trimmed name: filter "sha"
            // keeps a name of " Asha ". An empty or all-space filter keeps every row.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // The search always starts from the full list rather than the shown one, so a shorter
            // query can widen the results again.
            final ArrayList<HashMap<String, String>> searchList = list;

            int count = searchList.size();
            final ArrayList<HashMap<String, String>> nlist = new ArrayList<HashMap<String, String>>(count);

            String filterableString;


            for (int i = 0; i < count; i++) {
                filterableString = searchList.get(i).get(Constants.NAME_COLUMN).trim();
                if (filterableString.toLowerCase().trim().contains(filterString.trim())) {
                    // Each match becomes a new map holding trimmed copies of the listed columns,
                    // so the maps in the full list are left as they were.
                    HashMap<String,String> hs = new HashMap<String, String>();
                    hs.put(Constants.SNO_COLUMN,searchList.get(i).get(Constants.SNO_COLUMN).trim());
                    hs.put(Constants.NAME_COLUMN,searchList.get(i).get(Constants.NAME_COLUMN).trim());
                    hs.put(Constants.BAL_COLUMN,searchList.get(i).get(Constants.BAL_COLUMN).trim());
                    hs.put(Constants.RAMT_COLUMN,searchList.get(i).get(Constants.RAMT_COLUMN).trim());
                    hs.put(Constants.PAMT_COLUMN,searchList.get(i).get(Constants.PAMT_COLUMN).trim());
                    hs.put(Constants.CODE_COLUMN,searchList.get(i).get(Constants.CODE_COLUMN).trim());
                    hs.put(Constants.REGNAME_COLUMN,searchList.get(i).get(Constants.REGNAME_COLUMN).trim());
                    hs.put(Constants.ANAME_COLUMN,searchList.get(i).get(Constants.ANAME_COLUMN).trim());
                    hs.put(Constants.COMPID_COLUMN,searchList.get(i).get(Constants.COMPID_COLUMN).trim());
                    nlist.add(hs);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the thread that started the filter. The shown list is replaced before
            // notifyDataSetChanged so the redraw reads the new rows.
            filterList = (ArrayList<HashMap<String, String>>) results.values;
            notifyDataSetChanged();
        }
    }
}
