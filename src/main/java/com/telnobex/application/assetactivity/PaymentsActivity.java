/*
 * Fills the content-list layout with the NAME of each option map passed in "LIST". Since the names
 * are added in list order, a tapped row's position indexes back into the same list to get its
 * CODE, which goes to Store.purchase. The listener's paid flag picks the toast, and the screen
 * stays open afterward.
 */
package com.telnobex.application.assetactivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import billing.Store;

/**
 * Lists the payment options handed in under "LIST" (maps of CODE, NAME, DETAIL) by NAME, in
 * order. A tap asks the store to buy that CODE and tells whether the payment was made.
 */
public class PaymentsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extra must be a serializable List of maps; the cast is unchecked. Position i in
        // names always matches options.get(i).
        final List<Map<String, String>> options = (List<Map<String, String>>) getIntent().getSerializableExtra("LIST");
        List<String> names = new ArrayList<String>();
        for (Map<String, String> option : options) {
            names.add(option.get("NAME"));
        }

        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Store.purchase(options.get(position).get("CODE"), new Store.PurchaseListener() {
                    // The code passed back is not used; only the paid flag chooses the message.
                    public void onPurchaseFinished(String code, boolean paid) {
                        Toast.makeText(PaymentsActivity.this, paid ? R.string.PAYMENT_MADE : R.string.PAYMENT_NOT_MADE,
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes without setting a result, unlike DetailsActivity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
