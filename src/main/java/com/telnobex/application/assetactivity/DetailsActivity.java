/*
 * Shows one saved record. RECORD_NO, the stored S_DATA and CREATED_DATE come from the extras, and
 * FLAG, QTY and LOCATION are queried from SCAN_DATA_REC_TBL by record number. The stored text is
 * decoded with CaptureActivity.SYMBOL for display, while the raw stored form names the picture
 * file under CaptureActivity.PicturePath. The helper opened in onCreate is kept for the Delete
 * button.
 */
package com.telnobex.application.assetactivity;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnobex.application.assetactivity.support.DBHelper;

import java.io.File;
import java.util.Map;

/**
 * One report record: its text, quantity, mark, location, date and picture. Delete removes it and
 * returns RESULT_OK so the report reloads.
 */
public class DetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        // rawQuery and delete take their selection arguments as a String array. The array is final
        // so the click listener can reuse it.
        final String[] recordNo = {extras.getString("RECORD_NO")};
        // title is the stored S_DATA, which also names the picture file.
        String title = extras.getString("title");
        // CREATED_DATE has getDateNow's "yyyyMMdd HHmmss" form and is shown by fixed positions as
        // dd/MM/yyyy HH:mm:ss, so "20250102 030405" becomes "02/01/2025 03:04:05".
        String date = extras.getString("CREATED_DATE");

        String text = title;
        // Decoding reverses CaptureActivity's encoding. For the regex keys the code becomes the
        // pattern and the key the replacement, where "\\?" in a replacement string yields a
        // literal "?", so "a~Q~b" turns back into "a?b".
        for (Map.Entry<String, String> entry : CaptureActivity.SYMBOL.entrySet()) {
            if (entry.getKey().equals("\\?") || entry.getKey().equals("\\|")) {
                text = text.replaceAll(entry.getValue(), entry.getKey());
            } else {
                text = text.replace(entry.getValue(), entry.getKey());
            }
        }
        ((TextView) findViewById(R.id.tvS_DATA)).setText(text);
        ((TextView) findViewById(R.id.tvDetail3)).setText(getResources().getString(R.string.REPORT_LIST_DATE_SAVE) + ": " +
                date.substring(6, 8) + "/" + date.substring(4, 6) + "/" + date.substring(0, 4) + " " +
                date.substring(9, 11) + ":" + date.substring(11, 13) + ":" + date.substring(13, 15));

        // The helper is final so the Delete listener can use it after the close below.
        // getWritableDatabase reopens it then.
        final DBHelper mydb = new DBHelper(getApplicationContext(), CaptureActivity.DB_FILE, CaptureActivity.TB_DEFAULT,
                CaptureActivity.DB_PATH, CaptureActivity.queryDB);
        Cursor rs = mydb.getReadableDatabase().rawQuery(
                "SELECT FLAG,QTY,LOCATION FROM SCAN_DATA_REC_TBL WHERE RECORD_NO = ?", recordNo);
        // When no row has this number, the three detail lines keep their layout text.
        if (rs.moveToFirst()) {
            String qty = getResources().getString(R.string.DefaultQTY) + ": " + rs.getString(1);
            // The mark is added only when FLAG is non-blank. The capture screen stores "", so a
            // fresh scan shows just its quantity.
            if (!rs.getString(0).trim().equals("")) {
                qty += " " + getResources().getString(R.string.DefaultMark) + ": " + rs.getString(0);
            }
            ((TextView) findViewById(R.id.tvDetail1)).setText(qty);
            ((TextView) findViewById(R.id.tvDetail2)).setText(getResources().getString(R.string.DefaultLocation) + ": " + rs.getString(2));
        }
        rs.close();
        mydb.close();

        ImageView imvPicture = (ImageView) findViewById(R.id.imvPicture);
        // The stored title is used on purpose: with "/" encoded as "~S~", a slash in a scan cannot
        // split the file path.
        File pic = new File(CaptureActivity.PicturePath + "/" + title + ".png");
        if (pic.exists()) imvPicture.setImageBitmap(BitmapFactory.decodeFile(pic.getAbsolutePath()));
        else imvPicture.setImageResource(R.drawable.ic_action_picture_browse_green);

        Button btnDelete = (Button) findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Deletes by RECORD_NO, the one value that identifies this row.
                mydb.getWritableDatabase().delete("SCAN_DATA_REC_TBL", "RECORD_NO = ?", recordNo);
                mydb.close();
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow returns RESULT_CANCELED, so the report does not reload.
        if (item.getItemId() == android.R.id.home) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
