/*
 * Lets the user pick which received barcodes to track: onCreate reads the distinct S_DATA values
 * of SCAN_DATA_REC_TBL into Planet rows and checks those already present in
 * SCAN_DATA_TRACKING_TBL. Two maps keyed by the displayed name hold the state: HASH_S_DATA is the
 * current selection, changed by row taps and the select-all menu item, and HASH_S_DATA_ORG is what
 * has been written to the tracking table. saveTrackingList compares the two and updates the table,
 * inserting newly checked rows and deleting unchecked ones, and checkCounting copies the selection
 * back onto every Planet and the counter labels. Stored values and displayed names differ by the
 * CaptureActivity.SYMBOL substitutions, applied one way when reading and the other way when
 * writing. Leaving the screen in tracking mode hands the receive count back to the caller as the
 * "Total" extra.
 */
package com.telnobex.application.assetactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnobex.application.assetactivity.support.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackingListActivity extends AppCompatActivity{

    /**
     * Application context, used for each DBHelper and for toasts.
     */
    Context appContext;
    /**
     * Reopened for each database pass and closed at its end, so no connection stays open between
     * user actions.
     */
    DBHelper mydb;
    int rowDB = 0;
    Cursor rs = null;
    private ListView mainListView;
    /**
     * Replaced by a fresh adapter over the same planetList whenever select-all is toggled.
     */
    private ArrayAdapter<Planet> listAdapter;
    /**
     * Backing list of rows; built once in onCreate and shared by every adapter this activity
     * creates.
     */
    ArrayList<Planet> planetList = new ArrayList<>();
    /**
     * Count of checked rows, kept by hand and not recomputed from HASH_S_DATA: it is set from the
     * tracking table on load, moved by one on each row tap and set to 0 or numTotal by select-all.
     */
    int numSelected = 0 ;
    /**
     * Number of distinct non-null S_DATA values in SCAN_DATA_REC_TBL; this is the "Total" extra
     * returned to the caller.
     */
    int numTotal = 0 ;
    /**
     * Decides what the select-all item does next: true means the next tap clears every row.
     */
    Boolean statusSelectAll = false;
    /**
     * Current selection; key and value are both the displayed name, and a row counts as checked
     * when the lookup by its name returns that name.
     */
    private HashMap<String, String> HASH_S_DATA = new HashMap<>();
    /**
     * Names known to be in SCAN_DATA_TRACKING_TBL.
     */
    private HashMap<String, String> HASH_S_DATA_ORG = new HashMap<>();
    /**
     * Counter labels; the unselected label always shows numTotal minus numSelected.
     */
    TextView tvTrackingSelected,tvTrackingUnselect,tvTrackingTotal;
    private Planet[] planets;

    //Return the total to the caller when in tracking mode
    @Override
    public void onBackPressed() {
        // Outside tracking mode no result is set here before the activity closes.
        if(CaptureActivity.ModeTracking){
            Intent returnIntent = new Intent();
            returnIntent.putExtra("Total",""+numTotal);
            setResult(Activity.RESULT_OK,returnIntent);
        }
        super.onBackPressed();
    }

    private Button  btnStartTracking;
    //Start onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_tracking_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        appContext = getApplicationContext();
        tvTrackingSelected = (TextView)findViewById(R.id.tvTrackingSelected);
        tvTrackingUnselect = (TextView)findViewById(R.id.tvTrackingUnselect);
        tvTrackingTotal = (TextView)findViewById(R.id.tvTrackingTotal);
        mydb = new DBHelper(appContext, CaptureActivity.DB_FILE, CaptureActivity.TB_DEFAULT, CaptureActivity.DB_PATH, CaptureActivity.queryDB);

        //Load list Selected
        try {
            // GROUP BY S_DATA gives one row per distinct value, so numSelected counts distinct
            // tracked values rather than tracking rows.
            Cursor results = mydb.getData("SCAN_DATA_TRACKING_TBL", "*", "S_DATA IS NOT NULL GROUP BY S_DATA ORDER BY S_DATA ASC");
            numSelected = results.getCount();
            // On an empty result moveToFirst finds no row and the load is skipped, leaving both
            // maps empty. numSelected has already been set from getCount by then.
            if (results.moveToFirst()) do {
                // Keys hold the displayed name, as the row taps, checkCounting and
                // saveTrackingList look them up.
                String item = new Planet(results.getString(results.getColumnIndex("S_DATA"))).getNameWithSymbol();
                HASH_S_DATA.put(item, item);
                // This holds what is saved; saveTrackingList inserts only values missing from it
                // and keeps it up to date.
                HASH_S_DATA_ORG.put(item, item);
            } while (results.moveToNext());
            results.close();
        } catch (Exception e) {

        }

        // When this returns non-null, the loop below builds no rows and planetList stays empty;
        // the array itself is never given to the adapter.
        planets = (Planet[]) getLastNonConfigurationInstance();

        //Load list Receive
        try {
            Cursor results = mydb.getData("SCAN_DATA_REC_TBL", "*", "S_DATA IS NOT NULL GROUP BY S_DATA ORDER BY S_DATA ASC");
            // The labels are filled here because both counts are now known; with 3 received and 1
            // tracked they read Total 3, Unselect 2 and Selected 1.
            numTotal = results.getCount();
            tvTrackingTotal.setText(getResources().getString(R.string.WORD_TOTAL)+"\n"+numTotal);
            tvTrackingUnselect.setText(getResources().getString(R.string.WORD_UNSELECT)+"\n"+(numTotal-numSelected));
            tvTrackingSelected.setText(getResources().getString(R.string.WORD_SELECTED)+"\n"+numSelected);
            if (results.moveToFirst()) do {
                if (planets == null) {
                    // Same conversion as Planet.getNameWithSymbol: each stored SYMBOL value is
                    // turned back into its key, so the row shows the display form. For the keys
                    // "\\?" and "\\|", replaceAll is used, which reads the value as a regex, and
                    // the backslash in the key makes the replacement a literal ? or |.
                    String itemFinal = results.getString(results.getColumnIndex("S_DATA"));
                    for (Map.Entry<String, String> entry : CaptureActivity.SYMBOL.entrySet()) {
                        if (entry.getKey().equals("\\?") || entry.getKey().equals("\\|")) {
                            itemFinal = itemFinal.replaceAll(entry.getValue(), entry.getKey());
                        } else {
                            itemFinal = itemFinal.replace(entry.getValue(), entry.getKey());
                        }
                    }
                    // Rows keep the query order, ascending by stored value.
                    planetList.add(new Planet(itemFinal));
                }
            } while (results.moveToNext());
            results.close();
        } catch (Exception e) {

        }
        // Both loads share one helper, which is closed here before the views are wired up.
        mydb.close();

        btnStartTracking = (Button) findViewById(R.id.btnStartTracking);
        btnStartTracking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is written first, so the check below sees the rows just inserted.
                saveTrackingList();
                mydb = new DBHelper(appContext, CaptureActivity.DB_FILE, CaptureActivity.TB_DEFAULT, CaptureActivity.DB_PATH, CaptureActivity.queryDB);
                // Only whether any tracking row exists matters, and LIMIT 1 keeps the result to a
                // single row.
                Cursor results = mydb.getData("SCAN_DATA_TRACKING_TBL", "*", "S_DATA IS NOT NULL ORDER BY CREATED_DATE DESC LIMIT 1");

                // With nothing tracked, the activity stays open and the user is asked to choose a
                // barcode.
                if (results.getCount() > 0){
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("Total",""+numTotal);
                    setResult(Activity.RESULT_OK,returnIntent);
                    finish();
                } else {
                    new AlertDialog.Builder(TrackingListActivity.this)
                            .setTitle("Warning.")
                            .setMessage("Please select barcode from list.")
                            .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            }).show();
                }
                results.close();
                mydb.close();
            }
        });
        mainListView = ( ListView ) findViewById( R.id.lstView );
        mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Planet's flag is toggled first and the checkbox mirrors it, so the branch
                // below follows the new state.
                Planet planet = listAdapter.getItem( position );
                planet.toggleChecked();
                // The holder comes from the tag that getView sets on every row view.
                PlanetViewHolder viewHolder = (PlanetViewHolder) view.getTag();
                viewHolder.getCheckBox().setChecked( planet.isChecked() );
                if(viewHolder.getCheckBox().isChecked()) {
                    try {
                        // The key is the text shown in the row, which is the Planet's name as
                        // bound by getView.
                        HASH_S_DATA.put(viewHolder.getTextView().getText().toString(), viewHolder.getTextView().getText().toString());
                        // Colour and icon are set on the visible view right away; checkCounting
                        // then stores the same look on each Planet, so rebinding keeps it.
                        view.setBackgroundColor(getResources().getColor(R.color.colorPass));
                        viewHolder.getImageView().setImageDrawable(getResources().getDrawable(android.R.drawable.checkbox_on_background));
                    } catch (Exception e) {
                    }
                    // This sits outside the try, so the count still moves if the styling calls
                    // throw.
                    numSelected++;
                } else {
                    try {
                        // Removal uses the same shown text as the put, so tapping a row twice
                        // leaves the map as it was.
                        HASH_S_DATA.remove(viewHolder.getTextView().getText().toString());
                        view.setBackgroundColor(Color.WHITE);
                        viewHolder.getImageView().setImageDrawable(getResources().getDrawable(android.R.drawable.checkbox_off_background));
                    } catch (Exception e) {
                    }
                    numSelected--;
                }
                // Resyncs every Planet from HASH_S_DATA and refreshes the labels and
                // statusSelectAll.
                checkCounting();
            }
        });
        // White background and the unchecked icon are this adapter's defaults; they only reach a
        // Planet through the row checkbox listener.
        listAdapter = new PlanetArrayAdapter( this, planetList, getResources().getColor(R.color.colorWhite) ,getResources().getDrawable(android.R.drawable.checkbox_off_background));
        mainListView.setAdapter( listAdapter );

        //updated Lists
        int size = listAdapter.getCount();
        // Marks rows already in the tracking table as checked, with the pass colour and the
        // checked icon, before the list is first drawn.
        for(int i=0; i < size; i++) {
            Planet planetFinal = listAdapter.getItem( i );
            // Keys loaded from the tracking table, like those added later by row clicks and
            // select-all, hold the displayed name.
            if(planetFinal.getName().equals(HASH_S_DATA.get(planetFinal.getName()))){
                planetFinal.setChecked(true);
                planetFinal.setColor(getResources().getColor(R.color.colorPass));
                planetFinal.setIcon(getResources().getDrawable(android.R.drawable.checkbox_on_background));
            }
        }
    }//End onCreate

    //check_all when found data
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.tracking, menu);
        try {
            // When both counts are zero this first branch is taken, so an empty list shows the
            // disabled icon and the next select-all tap runs the clear branch.
            if(numSelected == numTotal){
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_action_check_all_dis));
                statusSelectAll = true;
            } else if(numSelected == 0){
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_action_check_all));
                statusSelectAll = false;
            }
        }catch (Exception err){
            // Any failure here only shows a toast, and the menu is still displayed.
            Toast.makeText(appContext,err.getMessage(),Toast.LENGTH_LONG).show();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Leaves without saving; the result carries the receive count.
            case R.id.btntrackingStart:
                Intent returnIntent = new Intent();
                returnIntent.putExtra("Total",""+numTotal);
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
                return true;
            case R.id.btntrackingSave:
                //Save selected items
                saveTrackingList();
                // Shown once saveTrackingList has returned.
                final android.support.v7.app.AlertDialog alertTest = new android.support.v7.app.AlertDialog.Builder(TrackingListActivity.this).setTitle("Information").setMessage("Save finish.").create();
                alertTest.show();
                // Dismisses the notice after 1.5 seconds; the one-second tick does nothing.
                new CountDownTimer(1500, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // not used
                    }
                    public void onFinish() {
                        alertTest.dismiss();
                    }
                }.start();
                return true;

            case R.id.btnTrackingCheckAll:
                // Clear branch: empties the selection, sets the count to zero and swaps in an
                // adapter whose defaults are white and unchecked.
                if(statusSelectAll){
                    HASH_S_DATA.clear();
                    numSelected = 0 ;
                    statusSelectAll = false ;
                    item.setIcon(getResources().getDrawable(R.drawable.ic_action_check_all));
                    listAdapter = new PlanetArrayAdapter( this, planetList,getResources().getColor(R.color.colorWhite),getResources().getDrawable(android.R.drawable.checkbox_off_background));
                    listAdapter.notifyDataSetChanged();

                    try {
                        mainListView.setAdapter( listAdapter );
                    } catch (Exception e) {
                        Toast.makeText(appContext,e.getMessage(),Toast.LENGTH_LONG).show();
                    }

                    //clear selected item
                    int size = listAdapter.getCount();
                    // checkCounting below also clears these flags and sets the white colour and
                    // unchecked icon on each row.
                    for(int i=0; i < size; i++) {
                        Planet planetFinal = listAdapter.getItem( i );
                        planetFinal.setChecked(false);
                    }
                } else {
                    // Select branch: the map is cleared and then refilled with every row's name,
                    // so it ends with exactly one entry per row.
                    HASH_S_DATA.clear();
                    // Set from numTotal rather than counted from the rows added below.
                    numSelected = numTotal;
                    statusSelectAll = true ;
                    item.setIcon(getResources().getDrawable(R.drawable.ic_action_check_all_dis));
                    listAdapter = new PlanetArrayAdapter( this, planetList,getResources().getColor(R.color.colorPass),getResources().getDrawable(android.R.drawable.checkbox_on_background));
                    listAdapter.notifyDataSetChanged();

                    try {
                        mainListView.setAdapter( listAdapter );
                    } catch (Exception e) {
                        Toast.makeText(appContext,e.getMessage(),Toast.LENGTH_LONG).show();
                    }

                    //check selected item
                    int size = listAdapter.getCount();
                    for(int i=0; i < size; i++) {
                        Planet planetFinal = listAdapter.getItem( i );
                        // Puts the displayed name, the same key form that row taps and the
                        // tracking load use.
                        HASH_S_DATA.put(planetFinal.getName(), planetFinal.getName());
                        planetFinal.setChecked(true);
                    }
                }
                //Update Counting
                checkCounting();
                return true;
            case android.R.id.home:
                // Same rule as onBackPressed: the total is returned only in tracking mode.
                if(CaptureActivity.ModeTracking){
                    Intent returnIntent2 = new Intent();
                    returnIntent2.putExtra("Total",""+numTotal);
                    setResult(Activity.RESULT_OK,returnIntent2);
                }
                finish();
                return true;
            default:
                break;
        }
        // Items not handled above go to the framework.
        return super.onOptionsItemSelected(item);
    }

    //Func Save data to SCAN_DATA_TRACKING_TBL
    private void saveTrackingList() {
        // For each row, the check against HASH_S_DATA picks the path. A checked row not yet in
        // HASH_S_DATA_ORG is inserted, and an unchecked row is deleted from the table. Every write
        // uses the stored form of the name, and HASH_S_DATA_ORG is updated to match. Example: with
        // rows A, B and C, A already saved and A and B checked, A is skipped, B is inserted with
        // its latest FLAG, LOCATION and QTY, and C is deleted and dropped from the map. One
        // timestamp serves for every insert in the call.
        String dateNow = CaptureActivity.getDateNow();
        mydb = new DBHelper(appContext, CaptureActivity.DB_FILE, CaptureActivity.TB_DEFAULT, CaptureActivity.DB_PATH, CaptureActivity.queryDB);
        for(int i=0;i<listAdapter.getCount();i++){
            Planet planetFinal = listAdapter.getItem( i );

            //CheckBoxed=Check
            if(planetFinal.getName().equals(HASH_S_DATA.get(planetFinal.getName()))){
                try {
                    // HASH_S_DATA_ORG maps each value to itself, so for a row already saved the
                    // equals holds and nothing is inserted. For a newly selected row get
                    // returns null, the call throws NullPointerException and the catch below does
                    // the insert.
                    if(!HASH_S_DATA_ORG.get(planetFinal.getName()).equals(planetFinal.getName())){
                        Cursor results = mydb.getData("SCAN_DATA_REC_TBL", "FLAG,LOCATION,QTY", "S_DATA = " + DatabaseUtils.sqlEscapeString(planetFinal.getName()) + " ORDER BY CREATED_DATE DESC LIMIT 1");
                        if (results.getCount() > 0) {
                            results.moveToFirst();
                            String itemFinal = planetFinal.getName();
                            for (Map.Entry<String, String> entry : CaptureActivity.SYMBOL.entrySet()) {
                                if (entry.getKey().equals("\\?") || entry.getKey().equals("\\|")) {
                                    itemFinal = itemFinal.replaceAll(entry.getKey(), entry.getValue());
                                } else {
                                    itemFinal = itemFinal.replace(entry.getKey(), entry.getValue());
                                }
                            }
                            mydb.insertData("SCAN_DATA_TRACKING_TBL", "S_DATA,CHECKED_DATE,FLAG,LOCATION,QTY,CREATED_DATE,UPDATED_DATE",
                                    itemFinal+","+
                                            ""+","+
                                            ""+results.getString(results.getColumnIndex("FLAG"))+","+
                                            ""+results.getString(results.getColumnIndex("LOCATION"))+","+
                                            ""+results.getString(results.getColumnIndex("QTY"))+","+
                                            ""+dateNow+","+
                                            ""+dateNow);
                        }
                        results.close();
                    }
                }catch(Exception r){
                    // Converts the displayed name to its stored form, the reverse of the load, by
                    // replacing each SYMBOL key with its value; "\\?" and "\\|" go through
                    // replaceAll, where they match a literal ? or |.
                    String itemFinal = planetFinal.getName();
                    for (Map.Entry<String, String> entry : CaptureActivity.SYMBOL.entrySet()) {
                        if (entry.getKey().equals("\\?") || entry.getKey().equals("\\|")) {
                            itemFinal = itemFinal.replaceAll(entry.getKey(), entry.getValue());
                        } else {
                            itemFinal = itemFinal.replace(entry.getKey(), entry.getValue());
                        }
                    }
                    // The newest receive row for this value supplies FLAG, LOCATION and QTY;
                    // sqlEscapeString quotes the value for the where clause.
                    Cursor results = mydb.getData("SCAN_DATA_REC_TBL", "FLAG,LOCATION,QTY", "S_DATA = " + DatabaseUtils.sqlEscapeString(itemFinal) + " ORDER BY CREATED_DATE DESC LIMIT 1");
                    if (results.getCount() > 0) {
                        results.moveToFirst();
                        // Values go as one comma-joined string in the column order given: the
                        // stored value, an empty CHECKED_DATE, the three copied fields, then
                        // dateNow twice.
                        mydb.insertData("SCAN_DATA_TRACKING_TBL", "S_DATA,CHECKED_DATE,FLAG,LOCATION,QTY,CREATED_DATE,UPDATED_DATE",
                                itemFinal+","+
                                        ""+","+
                                        ""+results.getString(results.getColumnIndex("FLAG"))+","+
                                        ""+results.getString(results.getColumnIndex("LOCATION"))+","+
                                        ""+results.getString(results.getColumnIndex("QTY"))+","+
                                        ""+dateNow+","+
                                        ""+dateNow);
                        // Recorded only after an insert, so a value with no receive row is tried
                        // again on the next save.
                        HASH_S_DATA_ORG.put(planetFinal.getName(), planetFinal.getName());
                    }
                    results.close();
                }

            } else {
                //CheckBoxed=Uncheck
                try{
                    // For an unchecked row, HASH_S_DATA has no entry, because every value in it
                    // equals its key and the outer test failed. So get returns null, this throws,
                    // and the catch below does the delete by the stored form.
                    if(HASH_S_DATA.get(planetFinal.getName()).equals(planetFinal.getName())){
                        String itemFinal = planetFinal.getName();
                        for (Map.Entry<String, String> entry : CaptureActivity.SYMBOL.entrySet()) {
                            if (entry.getKey().equals("\\?") || entry.getKey().equals("\\|")) {
                                itemFinal = itemFinal.replaceAll(entry.getKey(), entry.getValue());
                            } else {
                                itemFinal = itemFinal.replace(entry.getKey(), entry.getValue());
                            }
                        }
                        mydb.deleteData("SCAN_DATA_TRACKING_TBL", "S_DATA = " + DatabaseUtils.sqlEscapeString(itemFinal));
                    }

                }catch(Exception r){
                    String itemFinal = planetFinal.getName();
                    for (Map.Entry<String, String> entry : CaptureActivity.SYMBOL.entrySet()) {
                        if (entry.getKey().equals("\\?") || entry.getKey().equals("\\|")) {
                            itemFinal = itemFinal.replaceAll(entry.getKey(), entry.getValue());
                        } else {
                            itemFinal = itemFinal.replace(entry.getKey(), entry.getValue());
                        }
                    }
                    // Runs for every unchecked row on each save, whether or not that row was
                    // saved, and deletes nothing when no tracking row matches.
                    mydb.deleteData("SCAN_DATA_TRACKING_TBL", "S_DATA = " + DatabaseUtils.sqlEscapeString(itemFinal));
                }
                // Dropped so that checking the row again later counts as new and is inserted on
                // the next save.
                HASH_S_DATA_ORG.remove(planetFinal.getName());

            }

        }
        mydb.close();
    }

    //Func set row state from selection and update counters
    private void checkCounting(){
        // Treats HASH_S_DATA as the source of truth and overwrites each Planet's flag, colour and
        // icon to match it; the adapter reads these on its next bind.
        int size = listAdapter.getCount();
        for(int i=0; i < size; i++) {
            Planet planetFinal = listAdapter.getItem( i );
            if(planetFinal.getName().equals(HASH_S_DATA.get(planetFinal.getName()))){
                planetFinal.setChecked(true);
                planetFinal.setColor(getResources().getColor(R.color.colorPass));
                planetFinal.setIcon(getResources().getDrawable(android.R.drawable.checkbox_on_background));
            } else {
                planetFinal.setChecked(false);
                planetFinal.setColor(getResources().getColor(R.color.colorWhite));
                planetFinal.setIcon(getResources().getDrawable(android.R.drawable.checkbox_off_background));
            }
        }

        // numSelected is shown as the callers left it, not recounted from the map.
        tvTrackingSelected.setText(getResources().getString(R.string.WORD_SELECTED)+"\n"+numSelected);
        tvTrackingUnselect.setText(getResources().getString(R.string.WORD_UNSELECT)+"\n"+(numTotal-numSelected));
        // Between zero and all, statusSelectAll keeps its value: after select-all and one row
        // unchecked it stays true, so the next select-all tap clears every row.
        if(numSelected == numTotal){
            statusSelectAll = true;
        } else if(numSelected == 0){
            statusSelectAll = false;
        }
    }

    /**
     * Binds Planet rows to the activity_tracking_list_content layout and reuses views through a
     * PlanetViewHolder tag.
     */
    private static class PlanetArrayAdapter extends ArrayAdapter<Planet> {

        private LayoutInflater inflater;
        private int colorDefault;
        private Drawable iconDefault;

        public PlanetArrayAdapter( Context context, List<Planet> planetList, int colorDefault, Drawable iconDefault ) {
            // The layout and view ids given to the base class are not used for rows, because
            // getView below inflates its own layout and never calls the base version.
            super( context, R.layout.activity_tracking_list, R.id.lstView, planetList );
            inflater = LayoutInflater.from( context );
            this.colorDefault = colorDefault;
            this.iconDefault = iconDefault;
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {
            // Every call rebinds all four views from the Planet, so a recycled view never keeps
            // the previous row's state.
            final Planet planet = getItem( position );
            CheckBox checkBox;
            TextView textView;
            RelativeLayout layout;
            ImageView imageView;
            if ( convertView == null ) {
                // Child views are looked up once per inflated row and kept in the holder set as
                // the tag.
                convertView = inflater.inflate( R.layout.activity_tracking_list_content, null );

                textView = ( TextView ) convertView.findViewById( R.id.code);
                checkBox = ( CheckBox ) convertView.findViewById( R.id.checkBox1 );
                layout = ( RelativeLayout ) convertView.findViewById( R.id.loBG );
                imageView = ( ImageView ) convertView.findViewById( R.id.imvTrackList );

                convertView.setTag( new PlanetViewHolder( textView, checkBox, layout, imageView ) );

                checkBox.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        // The Planet comes from the tag set on each bind, so a recycled checkbox
                        // acts on the row it currently shows.
                        CheckBox cb = (CheckBox) v;
                        Planet planet = (Planet) cb.getTag();
                        planet.setChecked( cb.isChecked() );
                        // Resets the row to this adapter's default colour and icon, whatever the
                        // new checked state is.
                        planet.setColor( colorDefault );
                        planet.setIcon( iconDefault );
                    }
                });

                checkBox.setOnTouchListener( new View.OnTouchListener() {
                    @Override
                    public boolean onTouch( View v, MotionEvent event ) {
                        // Swallow touches on the checkbox; the row click handles toggling
                        return true;
                    }
                });

            } else {
                PlanetViewHolder viewHolder = (PlanetViewHolder) convertView.getTag();
                checkBox = viewHolder.getCheckBox();
                textView = viewHolder.getTextView();
                layout = viewHolder.getLayout();
                imageView = viewHolder.getImageView();
            }

            // Set before setChecked, so the click listener always finds the current Planet.
            checkBox.setTag( planet );
            checkBox.setChecked( planet.isChecked() );
            textView.setText( planet.getName() );
            checkBox.setText("");
            layout.setBackgroundColor(planet.getColor());
            imageView.setImageDrawable(planet.getIcon());
            return convertView;

        }
    }

    /**
     * Caches the four child views of a row so getView need not search for them again.
     */
    private static class PlanetViewHolder {
        private CheckBox checkBox;
        private TextView textView;
        private RelativeLayout loBG;
        private ImageView imvTrackList;

        public PlanetViewHolder() {
        }

        public PlanetViewHolder( TextView textView, CheckBox checkBox, RelativeLayout loBG, ImageView imvTrackList ) {
            this.checkBox = checkBox;
            this.textView = textView;
            this.loBG = loBG;
            this.imvTrackList = imvTrackList;
        }

        public CheckBox getCheckBox() {
            return checkBox;
        }

        public void setCheckBox( CheckBox checkBox ) {
            this.checkBox = checkBox;
        }

        public TextView getTextView() {
            return textView;
        }

        public void setTextView( TextView textView ) {
            this.textView = textView;
        }

        public RelativeLayout getLayout() {
            return loBG;
        }

        public void setLayout(RelativeLayout loBG) {
            this.loBG = loBG;
        }

        public ImageView getImageView() {
            return imvTrackList;
        }

        public void setImageView(ImageView imvTrackList) {
            this.imvTrackList = imvTrackList;
        }
    }

    //Call row of list
    private class Planet {
        /**
         * Holds the display form, with SYMBOL keys in place of stored values; this is the key used
         * in both maps.
         */
        private String name = "";
        private boolean checked = false;
        private int colorDefault = Color.WHITE;
        /**
         * Planet is an inner class, so this initializer can call the activity's getResources; each
         * new Planet starts white with the unchecked icon.
         */
        private Drawable iconDefault = getResources().getDrawable(android.R.drawable.checkbox_off_background);

        public Planet() {
        }

        public Planet( String name ) {
            this.name = name;
        }

        public Planet( String name, boolean checked ) {
            this.name = name;
            this.checked = checked;
        }

        public Drawable getIcon() {
            return iconDefault;
        }

        public void setIcon( Drawable iconDefault ) {
            this.iconDefault = iconDefault;
        }

        public int getColor() {
            return colorDefault;
        }

        public void setColor( int colorDefault )
        {
            this.colorDefault = colorDefault;
        }

        public String getName() {
            return name;
        }

        /**
         * Turns the display form into the stored form by replacing each SYMBOL key with its value;
         * this is the form written to and deleted from the tracking table.
         */
        public String getNameWithCode() {
            String itemFinal = name;
            for (Map.Entry<String, String> entry : CaptureActivity.SYMBOL.entrySet()) {
                if (entry.getKey().equals("\\?") || entry.getKey().equals("\\|")) {
                    itemFinal = itemFinal.replaceAll(entry.getKey(), entry.getValue());
                } else {
                    itemFinal = itemFinal.replace(entry.getKey(), entry.getValue());
                }
            }
            return itemFinal;
        }

        /**
         * Reverse mapping, stored form to display form; onCreate applies it to tracking table
         * values so the map keys match row names.
         */
        public String getNameWithSymbol() {
            String itemFinal = name;
            for (Map.Entry<String, String> entry : CaptureActivity.SYMBOL.entrySet()) {
                if (entry.getKey().equals("\\?") || entry.getKey().equals("\\|")) {
                    itemFinal = itemFinal.replaceAll(entry.getValue(), entry.getKey());
                } else {
                    itemFinal = itemFinal.replace(entry.getValue(), entry.getKey());
                }
            }
            return itemFinal;
        }

        public void setName( String name ) {
            this.name = name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked( boolean checked ) {
            this.checked = checked;
        }

        @Override
        public String toString() {
            return name;
        }

        /**
         * Flips the flag only; colour and icon are changed by the caller.
         */
        public void toggleChecked() {
            checked = !checked;
        }

    }
}
