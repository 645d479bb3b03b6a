/*
 * Shows a list of strings passed in by the launching intent, one row per string. Each row shows
 * shortened text, an optional highlight icon and a saved picture if one exists. onCreate reads the
 * string array "ContentArr" and the title "titlename" from the extras, then hands the array to the
 * inner ArrayAdapterWithImage. That adapter's getView builds every row from a freshly inflated
 * layout. Each item is split on "|": the first field gives the text and picture name, and the
 * second selects the icon.
 */
package com.telnobex.application.assetactivity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Map;

public class ContentListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, and getExtras is dereferenced directly, so
        // the launching intent must carry both keys.
        Bundle extras = getIntent().getExtras();
        String[] mData = extras.getStringArray("ContentArr");
        getWindow().setTitle(extras.getString("titlename"));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView listview = (ListView) findViewById(R.id.list);
        ArrayAdapterWithImage adapter = new ArrayAdapterWithImage(this, mData);
        listview.setAdapter(adapter);
    }

    public class ArrayAdapterWithImage extends ArrayAdapter<String> implements ListAdapter {

        private final Activity context;
        private final String[] list;

        public ArrayAdapterWithImage (Activity context, String[] list) {
            // getView is overridden, so rows come from list_simple_3. The layout given here is
            // used only by ArrayAdapter methods left as they are, such as getDropDownView.
            super(context,R.layout.activity_report,list);
            this.context = context;
            this.list = list;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            View v = inflater.inflate(R.layout.list_simple_3,null,true);
            TextView txtSD = (TextView) v.findViewById(R.id.tvS_DATA);
            ImageView imgIcon = (ImageView) v.findViewById(R.id.imvIcon);
            ImageView imgPictures = (ImageView) v.findViewById(R.id.imvPicture);

            String strT = list[position];
            // The bar is escaped because split takes a regex. For example, "Box01|T" gives
            // spl[0]="Box01" and spl[1]="T". An item with no second field, such as "Box01" or
            // "Box01|" (split drops trailing empties), makes spl[1] below throw
            // ArrayIndexOutOfBoundsException.
            String[] spl = strT.split("\\|");
            // strA is taken before the symbols are restored, so the picture file name below uses
            // the stored form of the text, not the displayed one.
            String strA = spl[0];
            // Restore the escaped symbols in the displayed text
            for (Map.Entry<String, String> entry : CaptureActivity.SYMBOL.entrySet()) {
                // Every value in SYMBOL is replaced by its key. For the "\\?" and "\\|" keys,
                // replaceAll treats the value as a regex and the key as a replacement string,
                // whose backslash escape inserts a plain "?" or "|". All other pairs use literal
                // replace.
                if (entry.getKey().equals("\\?") || entry.getKey().equals("\\|")) spl[0] = spl[0].replaceAll(entry.getValue(), entry.getKey());
                else spl[0] = spl[0].replace(entry.getValue(),entry.getKey());
            }
            // Text longer than 15 characters is cut to its first 15 plus "...". A 20-character
            // name shows 15 characters and the dots, while 15 or fewer show in full.
            if (spl[0].length() > 15) txtSD.setText(spl[0].substring(0, 15) + "...");
            else if (spl[0].length()<15) txtSD.setText(spl[0]);
            else txtSD.setText(spl[0]);

            // Only a second field of exactly "T" gets the tinted generate icon. Any other value
            // leaves a transparent placeholder so the row layout keeps its space.
            if (spl[1].equals("T")) {
                imgIcon.setImageResource(R.drawable.ic_action_generate);
                // LightingColorFilter multiplies each RGB channel by color4Click. The add colour
                // has zero RGB, so it adds nothing to the channels.
                imgIcon.setColorFilter(new LightingColorFilter(getResources().getColor(R.color.color4Click),0xff000000)); }
            else
                imgIcon.setImageResource(android.R.drawable.screen_background_light_transparent);

            // Pictures are looked up as CaptureActivity.PicturePath/<first field>.png. A row with
            // no such file gets the gray browse icon.
            File pic = new File(CaptureActivity.PicturePath + "/" + strA + ".png");
            if (pic.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(pic.getAbsolutePath());
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(myBitmap, 200, 100, true);
                Matrix matrix = new Matrix();
                matrix.postRotate(0);
                Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
                imgPictures.setImageBitmap(myBitmap);
                imgPictures.setRotation(0);
            } else imgPictures.setImageResource(R.drawable.ic_action_picture_browse_gray);

            return v;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow finishes the activity but still falls through to super, whose result is
        // returned.
        if (id == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
