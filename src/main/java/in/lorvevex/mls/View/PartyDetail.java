/*
 * Lists the parties of the area named in the txtName extra, for the company in txtCode, with a
 * search box that filters the list. onCreate only wires up the views and the search listener. The
 * list and its adapter are built in onResume, so the watcher always filters whichever adapter was
 * created last. Tapping a row copies that row's text fields into extras and starts Account with
 * them.
 */
package in.lorvevex.mls.View;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import in.lorvevex.mls.Adapter.LVPartyAdapter;
import in.lorvevex.mls.Handler.DatabaseHandler;
import in.lorvevex.mls.Model.Constants;
import in.lorvevex.mls.R;

/**
 * The parties of one area, narrowed by name as one types; tapping a party opens its account.
 */
public class PartyDetail extends Activity implements AdapterView.OnItemClickListener {

    private String compID, areaName;
    private ListView lvParty;
    private EditText txtSearch;
    private LVPartyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.partydetail);
        Intent intent = getIntent();
        areaName = intent.getStringExtra("txtName");
        // Kept in fields because onResume needs them again every time the screen returns.
        compID = intent.getStringExtra("txtCode");
        TextView txtHead = findViewById(R.id.txtHead);
        txtHead.setText(intent.getStringExtra("RegName") + " / " + areaName);
        lvParty = findViewById(R.id.lvParty);
        lvParty.setOnItemClickListener(this);
        txtSearch = findViewById(R.id.txtSearch);
        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the adapter field at the moment of typing, and onResume replaces that
                // field on each return.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // Read again each time the screen shows, so visits and new amounts appear.
    @Override
    protected void onResume() {
        super.onResume();
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        // A fresh adapter replaces the old one and carries no filter. Any text still in the search
        // box is therefore applied again below, so the list stays narrowed after coming back from
        // an account.
        adapter = new LVPartyAdapter(this, db.getPartyDetails(compID, areaName));
        lvParty.setAdapter(adapter);
        if (txtSearch.getText().length() > 0) {
            adapter.getFilter().filter(txtSearch.getText());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, Account.class);
        // Values are read from the tapped row's views rather than by adapter position, so they
        // belong to that row even while the list is filtered. Each value is trimmed before it is
        // passed on.
        intent.putExtra(Constants.KEY_PC, ((TextView) view.findViewById(R.id.pcode)).getText().toString().trim());
        intent.putExtra(Constants.KEY_PN, ((TextView) view.findViewById(R.id.pname)).getText().toString().trim());
        intent.putExtra(Constants.KEY_RN, ((TextView) view.findViewById(R.id.regname)).getText().toString().trim());
        intent.putExtra(Constants.ANAME_COLUMN, ((TextView) view.findViewById(R.id.aname)).getText().toString().trim());
        intent.putExtra(Constants.COMPID_COLUMN, ((TextView) view.findViewById(R.id.cid)).getText().toString().trim());
        startActivity(intent);
    }
}
