/*
 * Checks the tracking list and the content list. Each test starts from values scanned through
 * ScanReportTest.scan and reads back the tables that ScanReportTest.db exposes. The tests cover
 * saving a selection, toggling all rows, the warning when tracking starts with nothing selected,
 * the total shown on capture in tracking mode, and how content rows mark tracked values and load
 * saved pictures.
 */
package com.telnobex.application.assetactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs 4 and 5: the tracking list and the content list. */
@RunWith(RobolectricTestRunner.class)
public class TrackingContentTest {

    static final String URL = ScanReportTest.URL;

    @Before
    public void newProcess() {
        // ModeTracking is static, so without this a previous test that started tracking would
        // leave capture in tracking mode.
        CaptureActivity.ModeTracking = false;
    }

    @Test
    public void savedSelectionWithSymbolsStaysTrackedAndStartReturnsTotal() throws Exception {
        Device device = ScanReportTest.scan(URL, "B2", "C3");
        device.act("tap Tracking list");
        // Three scans give a total of 3, with nothing selected yet.
        assertTrue(device.screen().contains("Total\n3\nSelected\n0\nUnselect\n3\n"));
        device.act("tap " + URL);
        device.act("tap B2");
        device.act("tap menu: Save");
        // Saving URL and B2 and then leaving with back must keep capture out of tracking mode.
        device.act("back");
        assertTrue(device.current() instanceof CaptureActivity);
        assertFalse(CaptureActivity.ModeTracking);

        device.act("tap Tracking list");
        String screen = device.screen();
        // On reopening, the two saved rows are still checked and C3 is not.
        assertTrue(screen.contains("Selected\n2\nUnselect\n1\n"));
        assertTrue(screen.contains("row: " + URL + " | [x]\n"));
        assertTrue(screen.contains("row: C3 | [ ]\n"));
        device.act("tap menu: Save");
        // Only the two checked rows are written. Sorted by S_DATA, "B2" comes before "http…", so
        // the first row is B2, whose QTY is 1.
        Cursor rs = ScanReportTest.db().getData("SCAN_DATA_TRACKING_TBL", "S_DATA,QTY", "1 ORDER BY S_DATA");
        assertEquals(2, rs.getCount());
        rs.moveToFirst();
        assertEquals("1", rs.getString(1));

        // A tap elsewhere keeps the saved selection.
        device.act("tap C3");
        // Tapping C3 adds it to the saved rows instead of replacing them, so all three are now
        // selected.
        screen = device.screen();
        assertTrue(screen.contains("row: " + URL + " | [x]\n"));
        assertTrue(screen.contains("Selected\n3\nUnselect\n0\n"));

        device.act("tap Start tracking");
        assertTrue(device.current() instanceof CaptureActivity);
        assertTrue(CaptureActivity.ModeTracking);
        assertTrue(device.screen().contains("Total: 3\n"));
        // Starting tracking writes C3 too, so the tracking table now holds all 3 rows.
        assertEquals(3, ScanReportTest.db().getData("SCAN_DATA_TRACKING_TBL", "S_DATA", "1").getCount());

        // In tracking mode the up arrow returns the total too.
        device.act("type D4");
        // A new scan D4 raises the count to 4. Pressing up on the list then returns to capture
        // showing that new total.
        device.act("enter");
        device.act("tap Tracking list");
        device.act("up");
        assertTrue(device.screen().contains("Total: 4\n"));
    }

    @Test
    public void startWithNothingSelectedWarnsAndCheckAllToggles() throws Exception {
        Device device = ScanReportTest.scan("A1", "B2");
        device.act("tap Tracking list");
        // Check all toggles: from none selected, the first tap checks both rows and the second
        // unchecks both.
        device.act("tap menu: Check all");
        assertTrue(device.screen().contains("Selected\n2\nUnselect\n0\n"));
        device.act("tap menu: Check all");
        assertTrue(device.screen().contains("row: A1 | [ ]\nrow: B2 | [ ]\n"));

        device.act("tap B2");
        // Tapping B2 twice checks and then unchecks it, so nothing is selected when Start tracking
        // is tapped.
        device.act("tap B2");
        device.act("tap Start tracking");
        String screen = device.screen();
        assertTrue(screen.contains("-- dialog --\nWarning.\nPlease select barcode from list.\n"));
        // Closing the warning stays on the tracking list. The menu's Start tracking item then
        // still reaches capture, with a total of 2.
        device.act("tap Close");
        assertTrue(device.current() instanceof TrackingListActivity);
        assertFalse(device.screen().contains("-- dialog --"));
        device.act("tap menu: Start tracking");
        assertTrue(device.screen().contains("Total: 2\n"));
    }

    @Test
    public void contentListMarksTrackedValuesAndShowsPictures() throws Exception {
        Device device = ScanReportTest.scan(URL, "B2");
        device.act("tap Tracking list");
        device.act("tap B2");
        device.act("tap menu: Save");
        device.act("back");
        Cursor rs = ScanReportTest.db().getData("SCAN_DATA_REC_TBL", "S_DATA", "S_DATA LIKE 'http%'");
        rs.moveToFirst();
        // The picture is named after the stored URL value plus .png under PicturePath. It is 4 by
        // 4 pixels, so its width tells it apart from any other drawable.
        File picture = new File(CaptureActivity.PicturePath, rs.getString(0) + ".png");
        // The folder may not exist in a fresh run, so it is created first.
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        device.act("tap Content list");
        // B2 is row 0, and the URL is row 1, shortened with an ellipsis.
        assertTrue(device.screen().contains("row: B2\nrow: http://x.exampl...\n"));
        ListView list = (ListView) device.current().findViewById(R.id.list);
        View tracked = list.getAdapter().getView(0, null, list);
        View untracked = list.getAdapter().getView(1, null, list);
        // The tracked B2 row's icon carries a colour filter; the untracked URL row's icon has
        // none.
        assertNotNull(((ImageView) tracked.findViewById(R.id.imvIcon)).getColorFilter());
        assertNull(((ImageView) untracked.findViewById(R.id.imvIcon)).getColorFilter());
        // The tracked row must not show a 4-pixel-wide bitmap, while the untracked URL row shows
        // the picture written above.
        assertFalse(((ImageView) tracked.findViewById(R.id.imvPicture)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) tracked.findViewById(R.id.imvPicture)).getDrawable()).getBitmap().getWidth() == 4);
        assertEquals(4, ((BitmapDrawable) ((ImageView) untracked.findViewById(R.id.imvPicture)).getDrawable()).getBitmap().getWidth());

        // Up from the content list returns to capture.
        device.act("up");
        assertTrue(device.current() instanceof CaptureActivity);
    }
}
