/*
 * Runs the main capture screen. Each scan typed into the text box is encoded through SYMBOL and
 * stored as one new row of SCAN_DATA_REC_TBL by a short-lived DBHelper. The menu buttons open the
 * report, tracking list, content list, slide, standby and credit screens. onCreate has to run
 * before any database or picture access, because it fills the static DB_PATH and PicturePath that
 * saveScan, getContentList and DetailsActivity read. DB_FILE, TB_DEFAULT, queryDB and SYMBOL are
 * static so the other screens open the same file with the same schema and decode stored text the
 * same way. A RESULT_OK from the tracking list sets ModeTracking and shows the total it returns.
 */
package com.telnobex.application.assetactivity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnobex.application.assetactivity.support.DBHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class CaptureActivity extends AppCompatActivity {

    /**
     * Joined to DB_PATH by DBHelper to form the full database path.
     */
    public static final String DB_FILE = "AssetScan.db";
    public static final String TB_DEFAULT = "SCAN_DATA_REC_TBL";
    /**
     * DBHelper.onCreate runs these in order, only when the database file is first created.
     * AUTOINCREMENT keeps RECORD_NO from being reused after a delete.
     */
    public static final String[] queryDB = {
            "CREATE TABLE SCAN_DATA_REC_TBL (RECORD_NO INTEGER PRIMARY KEY AUTOINCREMENT, S_DATA TEXT, FLAG TEXT, " +
                    "QTY INTEGER, LOCATION TEXT, CREATED_DATE TEXT)",
            "CREATE TABLE SCAN_DATA_TRACKING_TBL (S_DATA TEXT, CHECKED_DATE TEXT, FLAG TEXT, LOCATION TEXT, " +
                    "QTY INTEGER, CREATED_DATE TEXT, UPDATED_DATE TEXT)"};

    /**
     * Characters a stored S_DATA cannot hold, each with the code stored in its place. The keys
     * "\\?" and "\\|" are regex-escaped, as the callers use them with replaceAll both ways.
     */
    public static final Map<String, String> SYMBOL = new LinkedHashMap<String, String>();

    static {
        // The LinkedHashMap keeps this order, so encoding and decoding walk the entries the same
        // way. For example, "a?b/c" is stored as "a~Q~b~S~c".
        SYMBOL.put("\\?", "~Q~");
        SYMBOL.put("\\|", "~P~");
        SYMBOL.put(",", "~C~");
        SYMBOL.put("/", "~S~");
    }

    /** The database folder and the folder of the "<stored S_DATA>.png" pictures, set in onCreate. */
    public static String DB_PATH = "";
    public static String PicturePath = "";

    /** Set once the tracking list returns with Start tracking. */
    public static boolean ModeTracking = false;

    /**
     * Lets onActivityResult pick out the tracking list's answer.
     */
    static final int RESULT_INTENT_TRACKING_LIST = 1;

    /** The date and time now as "yyyyMMdd HHmmss". */
    public static String getDateNow() {
        // Locale.US keeps the digits ASCII, so DetailsActivity's fixed-position substrings work,
        // e.g. "20250102 030405".
        return new SimpleDateFormat("yyyyMMdd HHmmss", Locale.US).format(new Date());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);

        // The trailing "/" is needed because DBHelper concatenates DB_PATH and DB_FILE with no
        // separator.
        DB_PATH = getDatabasePath(DB_FILE).getParent() + "/";
        // DetailsActivity appends "/<title>.png" to this folder.
        PicturePath = new File(getFilesDir(), "Pictures").getAbsolutePath();

        // A keyboard-wedge scanner types the code and then ENTER: each ENTER saves one scan.
        final EditText edtScan = (EditText) findViewById(R.id.edtScan);
        edtScan.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false for other keys lets the EditText handle ordinary typing itself.
                if (keyCode != KeyEvent.KEYCODE_ENTER) return false;
                // ENTER arrives as DOWN and then UP. Saving only on DOWN gives one row per scan,
                // and returning true for both keeps the box from acting on ENTER.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Trimming turns an all-space scan into "", which saveScan ignores. Clearing
                    // the box readies it for the next scan.
                    saveScan(edtScan.getText().toString().trim());
                    edtScan.setText("");
                }
                return true;
            }
        });
    }

    /**
     * An empty scan returns before the database is opened. The two regex keys need replaceAll,
     * because a plain replace would search for the literal backslash. Commas must be encoded
     * because insertData splits its values on ",", so "a,b" is stored as "a~C~b" instead of
     * spilling into the next column.
     */
    private void saveScan(String data) {
        if (data.equals("")) return;
        for (Map.Entry<String, String> entry : SYMBOL.entrySet()) {
            if (entry.getKey().equals("\\?") || entry.getKey().equals("\\|")) {
                data = data.replaceAll(entry.getKey(), entry.getValue());
            } else {
                data = data.replace(entry.getKey(), entry.getValue());
            }
        }
        // A new helper is opened for each scan and closed right after the insert.
        DBHelper mydb = new DBHelper(getApplicationContext(), DB_FILE, TB_DEFAULT, DB_PATH, queryDB);
        // The values are S_DATA, an empty FLAG, QTY 1, an empty LOCATION and the time. For
        // example, "12345,,1,,20250102 030405" splits into exactly five values.
        mydb.insertData(TB_DEFAULT, "S_DATA,FLAG,QTY,LOCATION,CREATED_DATE", data + ",,1,," + getDateNow());
        mydb.close();
    }

    /** Each received value once, as "<stored S_DATA>|T" when it is tracked, else "|F". */
    private String[] getContentList() {
        DBHelper mydb = new DBHelper(getApplicationContext(), DB_FILE, TB_DEFAULT, DB_PATH, queryDB);
        // getData appends the where text after WHERE, so GROUP BY and ORDER BY ride in it.
        // Grouping yields each stored value once, and TRACKED is 'T' when that value also appears
        // in the tracking table, giving entries like "12345|T".
        Cursor rs = mydb.getData(TB_DEFAULT, "S_DATA, CASE WHEN S_DATA IN (SELECT S_DATA FROM SCAN_DATA_TRACKING_TBL) " +
                "THEN 'T' ELSE 'F' END AS TRACKED", "S_DATA IS NOT NULL GROUP BY S_DATA ORDER BY S_DATA ASC");
        // The array is sized from the row count and filled at each cursor position, so its order
        // follows the query. An empty table gives a zero-length array.
        String[] content = new String[rs.getCount()];
        while (rs.moveToNext()) {
            content[rs.getPosition()] = rs.getString(0) + "|" + rs.getString(1);
        }
        rs.close();
        mydb.close();
        return content;
    }

    /**
     * Builds the SlidesActivity intent: a topic key, a page count and the title resolved from a
     * string resource id.
     */
    private Intent slides(String topic, int pagesTotal, int slideTitle) {
        Intent intent = new Intent(this, SlidesActivity.class);
        intent.putExtra("topic", topic);
        intent.putExtra("pagesTotal", pagesTotal);
        intent.putExtra("slideTitle", getString(slideTitle));
        return intent;
    }

    /** The buttons' onClick: each opens its screen with the extras that screen reads. */
    public void openScreen(View v) {
        Intent intent;
        // The tracking list is the one screen started for a result, so it returns early instead of
        // reaching startActivity. Any other button id falls to the credit screen.
        switch (v.getId()) {
            case R.id.btnReport:
                intent = new Intent(this, ReportListActivity.class);
                break;
            case R.id.btnTrackingList:
                startActivityForResult(new Intent(this, TrackingListActivity.class), RESULT_INTENT_TRACKING_LIST);
                return;
            case R.id.btnContentList:
                intent = new Intent(this, ContentListActivity.class);
                intent.putExtra("ContentArr", getContentList());
                intent.putExtra("titlename", getString(R.string.MENU_CONTENT_LIST));
                break;
            case R.id.btnHowToKeyboard:
                intent = slides("ManualKeyboardSettingsTab", 4, R.string.MENU_HOWTO_KEYBOARD);
                break;
            case R.id.btnHowToScanProfile:
                intent = slides("ManualScanProfileSettingsTab", 3, R.string.MENU_HOWTO_SCAN_PROFILE);
                break;
            case R.id.btnWhatsNew:
                intent = slides("FirstPageTab", 2, R.string.MENU_WHATS_NEW);
                break;
            case R.id.btnStandby:
                intent = new Intent(this, StandbyActivity.class);
                intent.putExtra("START", "START");
                break;
            default:
                intent = new Intent(this, CreditActivity.class);
                break;
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK answer from the tracking list counts. A cancel leaves ModeTracking and the
        // total unchanged.
        if (requestCode == RESULT_INTENT_TRACKING_LIST && resultCode == RESULT_OK) {
            ModeTracking = true;
            ((TextView) findViewById(R.id.tvTotal)).setText(getString(R.string.WORD_TOTAL) + ": " + data.getStringExtra("Total"));
        }
    }
}
