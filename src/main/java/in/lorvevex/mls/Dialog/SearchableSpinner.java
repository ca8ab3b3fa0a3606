/*
 * Replaces the spinner's own drop-down with an AlertDialog that holds a search box above a list.
 * Call init after setPositiveButton and before the first click, because init builds the dialog
 * with whatever button text and listener are set at that moment. Until init has run, performClick
 * falls back to the plain Spinner. On each click the spinner adapter's labels are copied into a
 * private ArrayAdapter, the search box filters that adapter, and a tapped label is matched back by
 * its text to a position in the spinner's own adapter.
 */
package in.lorvevex.mls.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A Spinner whose items are picked from a dialog with a search field that narrows the list as one
 * types.
 */
public class SearchableSpinner extends Spinner {

    /**
     * Read only inside init, so calling setPositiveButton after init has no effect on the dialog
     * already built.
     */
    private String positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private AlertDialog dialog;
    /**
     * The dialog's own copy of the labels. It is kept apart from the spinner's adapter so that
     * filtering narrows what the dialog shows without shifting the spinner's positions.
     */
    private ArrayAdapter<String> items;
    private EditText search;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
    }

    // Builds the dialog; it lists the adapter's items afresh each time it opens.
    public void init() {
        items = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        search = new EditText(getContext());
        search.setHint("Search");
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ArrayAdapter's filter runs on a worker thread and publishes later. It keeps
                // labels whose whole text, or any space-separated word of it, starts with the
                // typed text, ignoring case, so "b" keeps "REGISTER B".
                items.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ListView list = new ListView(getContext());
        list.setAdapter(items);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts within the filtered list, so it is turned back into a label and
                // looked up by text. If several spinner items share that label, the last of them
                // ends up selected.
                String picked = items.getItem(position);
                for (int i = 0; i < getAdapter().getCount(); i++) {
                    if (getAdapter().getItem(i).toString().equals(picked)) {
                        setSelection(i);
                    }
                }
                dialog.dismiss();
            }
        });
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(search);
        layout.addView(list);
        dialog = new AlertDialog.Builder(getContext())
                .setView(layout)
                .setPositiveButton(positiveText, positiveListener)
                .create();
    }

    @Override
    public boolean performClick() {
        // Without init there is no dialog, and without an adapter there is nothing to fill it
        // from, so the stock spinner handles the click.
        if (dialog == null || getAdapter() == null) {
            return super.performClick();
        }
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < getAdapter().getCount(); i++) {
            labels.add(getAdapter().getItem(i).toString());
        }
        // Refilling on every open picks up changes to the spinner's adapter. Clearing the search
        // text fires onTextChanged with an empty filter, so the full list shows again.
        items.clear();
        items.addAll(labels);
        search.setText("");
        dialog.show();
        // Returning true marks the click as handled, so the spinner's own popup never opens.
        return true;
    }
}
