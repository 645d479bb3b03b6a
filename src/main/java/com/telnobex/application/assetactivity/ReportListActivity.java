/*
 * Lists saved scan records from SCAN_DATA_REC_TBL, filtered by the text in edtCode and by a day
 * chosen in a spinner. onCreate fills the spinner with the distinct record days. Both the spinner
 * and each text change call showDataList, which queries the table and builds two things: one
 * '|'-joined display string per row, and a parallel LIST_DATA list of maps. ArrayAdapterWithImage
 * splits each string back into four text fields and loads a thumbnail from
 * CaptureActivity.PicturePath. Tapping a row opens DetailsActivity with that row's LIST_DATA
 * values, and a RESULT_OK return reruns the current search.
 */
package com.telnobex.application.assetactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telnobex.application.assetactivity.support.DBHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportListActivity extends AppCompatActivity {

    /**
     * Holds the spinner's current text, which is either the prompt string or a day as dd/MM/yyyy;
     * an empty value or the prompt means no date filter.
     */
    String selectedDate = "";
    Intent intent = null;
    String appID;
    String userID = "";

    Context appContext;
    DBHelper mydb;
    EditText edtCode;
    ListView list;
    int selectedDatePosition;

    FrameLayout frmLoad;

    /**
     * Request code passed to startActivityForResult for DetailsActivity and checked again in
     * onActivityResult.
     */
    int RESULT_INTENT_DETAILS_ACTIVITY = 1;
    /**
     * Read and changed only on the UI thread, since both showDataList and the Runnable it posts
     * run there.
     */
    int searchNo = 0;
    /**
     * One map per listed row, in the same order as the adapter's strings, so a list position
     * indexes both; a fresh list replaces it whenever a search passes the empty check.
     */
    List<HashMap<String, String>> LIST_DATA = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        frmLoad = (FrameLayout) findViewById(R.id.frmLoad);
        list = (ListView) findViewById(R.id.list);
        edtCode = (EditText) findViewById(R.id.edtCode);

        appContext = getApplicationContext();

        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);

        try {
            List<String> Item = new ArrayList<String>();

            //------ ############# DATES ############# -----
            mydb = new DBHelper(appContext, CaptureActivity.DB_FILE, CaptureActivity.TB_DEFAULT,
                    CaptureActivity.DB_PATH, CaptureActivity.queryDB);

            // Returns the first eight characters of CREATED_DATE once per distinct day, newest
            // first, counting only rows that have S_DATA.
            Cursor rs_check = mydb.getData("SCAN_DATA_REC_TBL", "substr(CREATED_DATE,0,9) as CREATED_DATE",
                            "S_DATA IS NOT NULL GROUP BY substr(CREATED_DATE,0,9) ORDER BY CREATED_DATE DESC");

            if (rs_check.getCount() > 0) {

                rs_check.moveToFirst();

                // The prompt is always position 0 and is added only when at least one day exists.
                // While selectedDate equals this text, no date filter applies.
                Item.add(getResources().getString(R.string.REPORT_LIST_CHOOSE_DATE));

                do {

                    // Values of any other length are skipped, so the substring calls below cannot
                    // go out of range; for example 'abcdefgh' becomes 'gh/ef/abcd'.
                    if (rs_check.getString(rs_check.getColumnIndex("CREATED_DATE")).length() == 8) {

                        Item.add(rs_check.getString(rs_check.getColumnIndex("CREATED_DATE")).substring(6, 8) + "/" +
                                rs_check.getString(rs_check.getColumnIndex("CREATED_DATE")).substring(4, 6) + "/" +
                                rs_check.getString(rs_check.getColumnIndex("CREATED_DATE")).substring(0, 4));
                    }
                } while (rs_check.moveToNext());

            }

            mydb.close();
            rs_check.close();

            Spinner spinner = (Spinner) findViewById(R.id.spDate);

            try {

                //create an ArrayAdaptar from the String Array
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ReportListActivity.this, android.R.layout.simple_spinner_item, Item);

                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                //set the view for the Drop down list
                spinner.setAdapter(dataAdapter);

                selectedDatePosition = 0;

                //set the default according to value
                spinner.setSelection(selectedDatePosition);

                //changed the spinner's item
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                        // The item text is stored as shown, and showDataList later reads the day
                        // back by character positions 0-2, 3-5 and 6-10.
                        String selected = parent.getItemAtPosition(pos).toString();
                        selectedDate = selected;
                        // Reruns the search with the current text, so the date and text filters
                        // always combine.
                        showDataList(edtCode.getText().toString().trim());

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }

                });

            } catch (Exception ex) {

                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();

            }

        } catch (Exception ex) {

            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();

        }

        //------ ############# AFTER INPUT ############# -----
        edtCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                Log.d("After", "MSG");

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                Log.d("before", "MSG");

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every keystroke starts a search, and older searches still queued are dropped by
                // the searchNo check inside showDataList.
                showDataList(edtCode.getText().toString().trim());

            }
        });

        edtCode.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Returning false leaves every key to the EditText's normal handling.
                return false;

            }

        });

        // The position indexes LIST_DATA, which showDataList fills in the same order as the
        // adapter strings.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(ReportListActivity.this, DetailsActivity.class);

                // The image extra is always empty when opened from this list.
                intent.putExtra("image", "");
                intent.putExtra("title", LIST_DATA.get(position).get("S_DATA"));
                intent.putExtra("RECORD_NO", LIST_DATA.get(position).get("RECORD_NO"));
                intent.putExtra("CREATED_DATE", LIST_DATA.get(position).get("CREATED_DATE"));
                startActivityForResult(intent, RESULT_INTENT_DETAILS_ACTIVITY);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //Check if the result comes from the correct activity
        if (requestCode == RESULT_INTENT_DETAILS_ACTIVITY && resultCode == RESULT_OK) {

            showDataList(edtCode.getText().toString().trim());

        }
    }

    /**
     * A null adapter empties the list; showDataList passes null to clear old results before a new
     * set is shown.
     */
    private void setAdapterToList(ArrayAdapterWithImage adapter) {

        //Refresh Data
        if (list.getAdapter() != null) {

            list.deferNotifyDataSetChanged();

        }

        list.setAdapter(adapter);

    }

    private void showDataList(String ItemCode) {

        // Each call is numbered, so a search posted before a newer call does not run.
        final int thisSearch = ++searchNo;

        // Rewrites the search text with CaptureActivity.SYMBOL so it matches the form stored in
        // S_DATA, which getView maps back for display. The keys "\\?" and "\\|" are regex patterns
        // and go through replaceAll; all other keys are replaced literally.
        for (Map.Entry<String, String> entry : CaptureActivity.SYMBOL.entrySet()) {

            if (entry.getKey().equals("\\?") || entry.getKey().equals("\\|")) {

                ItemCode = ItemCode.replaceAll(entry.getKey(), entry.getValue());

            } else {

                ItemCode = ItemCode.replace(entry.getKey(), entry.getValue());
            }
        }

        // With no text and no day chosen, the list is cleared and no query runs, so the screen
        // shows nothing rather than every record.
        if (ItemCode.equals("") &&
                (selectedDate.trim().equals("") || selectedDate.equals(getResources().getString(R.string.REPORT_LIST_CHOOSE_DATE)))) {

            setAdapterToList(null);

        } else {

            // The loading overlay stays visible until the posted Runnable's finally block hides
            // it, which also happens when a stale search returns early.
            frmLoad.setVisibility(View.VISIBLE);

            LIST_DATA = new ArrayList<HashMap<String, String>>();

            // quotes are doubled so the search text stays inside the SQL string literal
            final String finalMESSAGE = ItemCode.replace("'", "''");

            // The thread only posts the work back to the UI thread, so the query and the adapter
            // update run on the main thread once the current event has finished.
            new Thread() {

                public void run() {

                    runOnUiThread(new Runnable() {

                        public void run() {

                            try {

                                // Only the latest search fills LIST_DATA and the list, whatever
                                // order the threads posted in.
                                if (thisSearch != searchNo) return;

                                // Clearing first means a query that returns no rows leaves the
                                // list empty.
                                setAdapterToList(null);

                                String query = "";

                                //------ ############# ARRAY LIST - SELECT FROM SQL ############# -----
                                mydb = new DBHelper(appContext, CaptureActivity.DB_FILE, CaptureActivity.TB_DEFAULT,
                                        CaptureActivity.DB_PATH, CaptureActivity.queryDB);

                                // When no day is chosen, only the S_DATA text filter applies.
                                if (selectedDate.trim().equals("") || selectedDate.equals(getResources().getString(R.string.REPORT_LIST_CHOOSE_DATE))) {

                                    query = "S_DATA LIKE('%" + finalMESSAGE + "%') ORDER BY CREATED_DATE DESC";

                                } else {

                                    // Turns the dd/MM/yyyy day back into the stored prefix; for
                                    // example 'gh/ef/abcd' becomes the pattern 'abcdefgh%'.
                                    query = "CREATED_DATE LIKE('" +
                                            selectedDate.substring(6, 10) +
                                            selectedDate.substring(3, 5) +
                                            selectedDate.substring(0, 2) + "%') AND " +
                                            "S_DATA LIKE('%" + finalMESSAGE + "%') ORDER BY CREATED_DATE DESC";
                                }

                                Cursor rs = mydb.getData("SCAN_DATA_REC_TBL", "S_DATA,FLAG,QTY,LOCATION,RECORD_NO,CREATED_DATE", query);

                                // With no rows the adapter stays null from the clear above, and
                                // LIST_DATA stays empty.
                                if (rs.getCount() > 0) {

                                    rs.moveToFirst();

                                    // Fields within a row are joined with '|', and each row is
                                    // one item, so a ',' in a field does not split it. getView
                                    // relies on this layout.
                                    List<String> rows = new ArrayList<String>();

                                    do {
                                        HashMap<String, String> HASH_DATA = new HashMap<String, String>();

                                        HASH_DATA.put("S_DATA", rs.getString(rs.getColumnIndex("S_DATA")));
                                        HASH_DATA.put("RECORD_NO", rs.getString(rs.getColumnIndex("RECORD_NO")));
                                        HASH_DATA.put("CREATED_DATE", rs.getString(rs.getColumnIndex("CREATED_DATE")));

                                        LIST_DATA.add(HASH_DATA);

                                        // Builds four parts: [0] raw S_DATA, [1] quantity plus an
                                        // optional mark, [2] location and record number, and [3]
                                        // the save date and time.
                                        String rowText = rs.getString(rs.getColumnIndex("S_DATA")) + "|";
                                        rowText += getResources().getString(R.string.DefaultQTY) + ": " + rs.getString(rs.getColumnIndex("QTY"));
                                        // The mark is added only when FLAG is not blank.
                                        if (!rs.getString(rs.getColumnIndex("FLAG")).trim().equals("")) {
                                            rowText += " " + getResources().getString(R.string.DefaultMark) + ": " + rs.getString(rs.getColumnIndex("FLAG")) ;
                                        }

                                        rowText += "|" + getResources().getString(R.string.DefaultLocation) + ": " + rs.getString(rs.getColumnIndex("LOCATION")) + "  " + getResources().getString(R.string.ACTION_SAVE) + getResources().getString(R.string.DefaultCounting)+": " + rs.getString(rs.getColumnIndex("RECORD_NO")) + "|";

                                        // CREATED_DATE must be at least 15 characters long, with
                                        // the time after one skipped character; for example
                                        // 'abcdefghXijklmn' shows as 'gh/ef/abcd ij:kl:mn'.
                                        rowText += getResources().getString(R.string.REPORT_LIST_DATE_SAVE) + ": " + rs.getString(rs.getColumnIndex("CREATED_DATE")).substring(6, 8) + "/" +
                                                                                                              rs.getString(rs.getColumnIndex("CREATED_DATE")).substring(4, 6) + "/" +
                                                                                                              rs.getString(rs.getColumnIndex("CREATED_DATE")).substring(0, 4) + " " +
                                                                                                              rs.getString(rs.getColumnIndex("CREATED_DATE")).substring(9, 11) + ":" +
                                                                                                              rs.getString(rs.getColumnIndex("CREATED_DATE")).substring(11, 13) + ":" +
                                                                                                              rs.getString(rs.getColumnIndex("CREATED_DATE")).substring(13, 15);
                                        rows.add(rowText);
                                    } while (rs.moveToNext());

                                    //converting "rows" to "Array" to use in ListAdapter
                                    String[] strings = rows.toArray(new String[0]);

                                    // Uses one string per row, in the same order as LIST_DATA.
                                    ArrayAdapterWithImage adapter = new ArrayAdapterWithImage(ReportListActivity.this, strings);

                                    //adding adapter to list to show in layout.
                                    setAdapterToList(adapter);

                                }

                                // The cursor is closed before its helper.
                                if (!rs.isClosed()) {

                                    rs.close();

                                }

                                mydb.close();

                            } catch (Exception ex) {

                                // Any failure, including a short CREATED_DATE, is logged and shown
                                // as a toast, and the list keeps whatever was last set.
                                Log.d("LSIT", String.valueOf(ex));
                                Toast.makeText(appContext, String.valueOf(ex), Toast.LENGTH_LONG).show();

                            } finally {

                                frmLoad.setVisibility(View.INVISIBLE);

                            }
                        }
                    });

                    super.run();

                }
            }.start();

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Up button returns RESULT_CANCELED and closes, then still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            Intent returnIntent = new Intent();
            setResult(Activity.RESULT_CANCELED, returnIntent);
            finish();
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Turns each '|'-joined row string from showDataList into a row view with four text lines and
     * an icon.
     */
    public class ArrayAdapterWithImage extends ArrayAdapter<String> implements ListAdapter {

        private final Activity context;
        private final String[] list;

        public ArrayAdapterWithImage(Activity context, String[] list) {
            super(context, R.layout.activity_report, list);
            this.context = context;
            this.list = list;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            LayoutInflater inflater = context.getLayoutInflater();
            // A new row view is inflated on every call.
            View rowView = inflater.inflate(R.layout.activity_report_content, null, true);

            TextView textView1 = (TextView) rowView.findViewById(R.id.tvS_DATA);
            TextView textView2 = (TextView) rowView.findViewById(R.id.tvDetail1);
            TextView textView3 = (TextView) rowView.findViewById(R.id.tvDetail2);
            TextView textView4 = (TextView) rowView.findViewById(R.id.tvDetail3);
            ImageView imageView = (ImageView) rowView.findViewById(R.id.imvIcon);

            // Splitting gives the four parts built in showDataList, and strTMP keeps the stored
            // S_DATA unchanged for the image file name.
            final String[] strArray = list[position].split("\\|");
            String strTMP = strArray[0];

            // Applies SYMBOL in reverse, turning replacement values back into their keys so the
            // original text is shown.
            for (Map.Entry<String, String> entry : CaptureActivity.SYMBOL.entrySet()) {

                if (entry.getKey().equals("\\?") || entry.getKey().equals("\\|")) {
                    strArray[0] = strArray[0].replaceAll(entry.getValue(), entry.getKey());
                } else {
                    strArray[0] = strArray[0].replace(entry.getValue(), entry.getKey());
                }
            }

            // Titles longer than 15 characters are cut to 15 plus "..."; both remaining branches
            // show the full text.
            if (strArray[0].length() > 15) {

                textView1.setText(strArray[0].substring(0, 15) + "...");

            } else {
                if (strArray[0].length() < 15) {

                    textView1.setText(strArray[0]);

                } else {
                    textView1.setText(strArray[0]);

                }
            }

            textView2.setText(strArray[1]);
            textView3.setText(strArray[2]);
            textView4.setText(strArray[3]);

            // The thumbnail is a .png under PicturePath named after the stored S_DATA; when no
            // such file exists, the default icon is shown.
            File imgFile = new File(CaptureActivity.PicturePath + "/" + strTMP + ".png");

            if (imgFile.exists()) {

                Bitmap mytempBmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

                int width = 200;
                int height = 100;

                Bitmap bitmap = Bitmap.createScaledBitmap(mytempBmp, width, height, true);
                Matrix matrix = new Matrix();

                final float rotationAngle = 0;

                matrix.postRotate(rotationAngle);

                Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                imageView.setImageBitmap(mytempBmp);
                imageView.setRotation(rotationAngle);

            } else {

                imageView.setImageResource(R.drawable.ic_action_picture_browse_green);

            }

            return rowView;

        }

    }

//end class//
}
