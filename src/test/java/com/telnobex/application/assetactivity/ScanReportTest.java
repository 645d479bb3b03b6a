/*
 * Runs the capture, report and details screens end to end through Device and checks both the
 * screens and the table rows. db() opens the app's database file through CaptureActivity's
 * statics, so it is only valid after Device.launch has run CaptureActivity.onCreate and filled
 * DB_PATH. Each test first scans through the keyboard path, so the rows carry today's date and
 * record numbers start at 1. Some tests then insert rows directly with an older date to check day
 * filtering. Row counts on a screen are taken by splitting on "row: ", where N rows give N + 1
 * pieces.
 */
package com.telnobex.application.assetactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;

import com.telnobex.application.assetactivity.support.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Jobs 1 to 3: scan, report by day and text, record details. */
@RunWith(RobolectricTestRunner.class)
public class ScanReportTest {

    /**
     * Holds each of the four SYMBOL characters, so its stored form must differ from the scanned
     * text.
     */
    static final String URL = "http://x.example/a?b=1,2|3";
    /**
     * The report's date format, for rows scanned during the test.
     */
    static final String TODAY = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

    static DBHelper db() {
        return new DBHelper(RuntimeEnvironment.getApplication(), CaptureActivity.DB_FILE, CaptureActivity.TB_DEFAULT,
                CaptureActivity.DB_PATH, CaptureActivity.queryDB);
    }

    /**
     * Each code is typed key by key and then entered, one row per non-blank code.
     */
    static Device scan(String... codes) throws Exception {
        Device device = Device.launch();
        for (String code : codes) {
            device.act("type " + code);
            device.act("enter");
        }
        return device;
    }

    @Test
    public void scanSavesOneRowInStoredFormAndEmptyScanSavesNothing() throws Exception {
        // The all-space code trims to "" and the extra ENTER hits a cleared box, so exactly one
        // row is saved. The where text "1" matches every row.
        Device device = scan(URL, "  ");
        device.act("enter");
        Cursor rs = db().getData("SCAN_DATA_REC_TBL", "S_DATA,FLAG,QTY,LOCATION,CREATED_DATE", "1");
        assertEquals(1, rs.getCount());
        rs.moveToFirst();
        String stored = rs.getString(0);
        // None of the raw characters are left in the stored form.
        assertFalse(stored.matches(".*[?|,/%_].*"));
        assertEquals("", rs.getString(1));
        assertEquals("1", rs.getString(2));
        assertEquals("", rs.getString(3));
        assertTrue(rs.getString(4).matches("\\d{8} \\d{6}"));
        // The box is cleared after the save, so its hint shows again.
        assertTrue(device.screen().contains("text box: [(Scan barcode)]"));
    }

    @Test
    public void reportListsScansByDayAndText() throws Exception {
        // The three scans get record numbers 1 to 3, so the row inserted next is Save No. 4, and
        // its date "20250102 ..." shows as 02/01/2025.
        Device device = scan(URL, "12345", "67890");
        // A comma in a stored field stays inside its row.
        db().getWritableDatabase().execSQL("INSERT INTO SCAN_DATA_REC_TBL (S_DATA,FLAG,QTY,LOCATION,CREATED_DATE) VALUES (?,?,?,?,?)",
                new Object[]{"OLD1", "X", "5", "Shelf 1, 2", "20250102 030405"});
        device.act("tap Report");
        String screen = device.screen();
        // No rows show until a day is picked.
        assertTrue(screen.contains("spinner: (o) Choose date\nspinner: ( ) " + TODAY + "\nspinner: ( ) 02/01/2025\n"));
        assertFalse(screen.contains("row: "));

        device.act("tap 02/01/2025");
        screen = device.screen();
        assertTrue(screen.contains("row: OLD1 | Qty: 5 Mark: X | Location: Shelf 1, 2  Save No.: 4 | Date: 02/01/2025 03:04:05\n"));
        assertEquals(1, screen.split("row: ").length - 1);

        device.act("tap " + TODAY);
        screen = device.screen();
        // The expected row shows the first 15 characters of the long text followed by "...".
        assertTrue(screen.contains("row: http://x.exampl... | Qty: 1 | Location:   Save No.: 1 | Date: " + TODAY));
        assertEquals(3, screen.split("row: ").length - 1);

        // Text with a symbol matches its stored form; with a day chosen, other days stay out.
        device.act("type a?b");
        // "a?b" is matched against the stored form, so only the scanned long text matches.
        screen = device.screen();
        assertTrue(screen.contains("row: http://x.exampl..."));
        assertEquals(1, screen.split("row: ").length - 1);

        device.act("tap Choose date");
        assertEquals(1, device.screen().split("row: ").length - 1);

        Activity report = device.current();
        device.act("up");
        // Up must not ask the report's caller to reload.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(report).getResultCode());
        assertTrue(device.current() instanceof CaptureActivity);
    }

    @Test
    public void detailsShowTheTappedRecordAndDeleteRemovesIt() throws Exception {
        Device device = scan(URL, "12345");
        device.act("tap Report");
        device.act("tap " + TODAY);
        device.act("tap http://x.exampl");
        String screen = device.screen();
        assertTrue(screen.contains("== DetailsActivity"));
        // The details show the decoded text, not its stored form.
        assertTrue(screen.contains(URL + "\nQty: 1\nLocation: \nDate: " + TODAY));

        device.act("up");
        // Leaving details by up keeps both of today's rows listed.
        assertEquals(2, device.screen().split("row: ").length - 1);

        device.act("tap 12345");
        assertTrue(device.screen().contains("12345\nQty: 1"));
        device.act("tap Delete");
        screen = device.screen();
        assertTrue(screen.contains("== ReportListActivity"));
        assertTrue(screen.contains("row: http://x.exampl..."));
        // After the delete, the report is shown again without the deleted row.
        assertEquals(1, screen.split("row: ").length - 1);

        // Typed key by key, "1" and "19" are both searched before either runs; the row shown opens.
        db().insertData("SCAN_DATA_REC_TBL", "S_DATA,FLAG,QTY,LOCATION,CREATED_DATE", "OLD19,,1,,20250102 030405");
        // With the day filter cleared, the older row inserted above can match the typed text.
        device.act("tap Choose date");
        device.act("type 19");
        device.act("tap OLD19");
        assertTrue(device.screen().contains("OLD19\nQty: 1"));
    }
}
