/*
 * Builds a party's account screen from the extras a party row sends: a title block, up to three
 * year pages and a receipt and payment form. Years come from db.getYears. A page is made for each
 * of at most the first three years, and each page is given db.getAccInfo for this party and that
 * year before the pager attaches it. Opening the screen records the visit through setLVRead. Save
 * writes the entered amounts through savePayRcpt and closes the screen only when that call reports
 * success.
 */
package in.lorvevex.mls.View;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import in.lorvevex.mls.Fragment.TabFirst;
import in.lorvevex.mls.Fragment.TabSecond;
import in.lorvevex.mls.Fragment.TabThird;
import in.lorvevex.mls.Handler.DatabaseHandler;
import in.lorvevex.mls.Model.Constants;
import in.lorvevex.mls.Model.testCls;
import in.lorvevex.mls.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A party's account: a page for each of the first three years, newest first, and the receipt and
 * payment recorded for it.
 */
public class Account extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account);
        Intent intent = getIntent();
        // The party code keys every database call here. It is final because the save listener
        // below reads it.
        final String pc = intent.getStringExtra(Constants.KEY_PC);
        final DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        testCls title = db.getTitleTab(pc, intent.getStringExtra(Constants.KEY_RN),
                intent.getStringExtra(Constants.ANAME_COLUMN), intent.getStringExtra(Constants.COMPID_COLUMN));
        TextView txtTitle = findViewById(R.id.txtTitle);
        // Three lines: the party name, then area and guardian, then account number and phone. For
        // seeded party 101 the tests find "NORTH", "Guardian of Ramesh Kumar", "7/101" and
        // "9876510100" in it.
        txtTitle.setText(intent.getStringExtra(Constants.KEY_PN) + "\n" + title.getAName() + ", " + title.getGName()
                + "\nA/c " + title.getAccNo() + ", Ph " + title.getPhone());

        final List<String> years = db.getYears();
        final List<Fragment> tabs = new ArrayList<>();
        // Each page exists only when its year does, so page i always pairs with years.get(i).
        // getPageTitle relies on that pairing.
        if (years.size() > 0) {
            TabFirst tab = new TabFirst();
            tab.accInfo(db.getAccInfo(pc, years.get(0)));
            tabs.add(tab);
        }
        if (years.size() > 1) {
            TabSecond tab = new TabSecond();
            tab.accInfo(db.getAccInfo(pc, years.get(1)));
            tabs.add(tab);
        }
        if (years.size() > 2) {
            TabThird tab = new TabThird();
            tab.accInfo(db.getAccInfo(pc, years.get(2)));
            tabs.add(tab);
        }
        ViewPager pager = findViewById(R.id.pager);
        // The pager asks only for positions below getCount, so any fourth or later year is never
        // shown or titled.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs.get(position);
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return years.get(position);
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(pager);
        // The visit is recorded on open, before any save, so merely viewing the account marks the
        // party.
        db.setLVRead(pc, "Y");

        final EditText txtRcpt = findViewById(R.id.txtRcpt);
        final EditText txtPay = findViewById(R.id.txtPay);
        // Prefills the form with the amounts already saved for this party, if there are any. Only
        // the first row returned is used.
        ArrayList<HashMap<String, String>> amt = db.getPartyAmt(pc);
        if (amt.size() > 0) {
            txtRcpt.setText(amt.get(0).get(Constants.RCPT_COLUMN));
            txtPay.setText(amt.get(0).get(Constants.PAYMENT_COLUMN));
        }
        Button btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every save sets TRead to "Y" and the date to today. The amounts are stored as
                // trimmed text, so an empty field is saved as an empty string.
                testCls obj = new testCls();
                obj.setPCode(pc);
                obj.setTRead("Y");
                obj.setRcpt(txtRcpt.getText().toString().trim());
                obj.setPayment(txtPay.getText().toString().trim());
                obj.setDat(testCls.getCurDate());
                if (db.savePayRcpt(obj)) {
                    Toast.makeText(Account.this, "Saved.", Toast.LENGTH_LONG).show();
                    // The screen closes only on success, so after a failure the entries stay on
                    // screen to try again.
                    finish();
                } else {
                    Toast.makeText(Account.this, "Failed to save.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
