/*
 * Checks the how-to slide screens, the standby screen, and the about and donate screens. Each test
 * launches a fresh device and acts by screen labels. It then checks the printed screen text, which
 * activity is current, and result codes read through Robolectric shadows.
 */
package com.telnobex.application.assetactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import billing.Store;

/** Jobs 6 to 9: how-to slides, standby, about and donate. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Opens a topic and taps Next until Finish shows; returns how many pages that took. */
    private static int pages(Device device, String topic) throws Exception {
        // The header text is checked to confirm that the tap opened a slide screen before paging
        // starts.
        device.act("tap " + topic);
        assertTrue(device.screen().contains("Asset & Barcode scan V.1.0\n"));
        int pages = 1;
        // Counting starts at 1 for the first page, and each Next adds one. A topic whose Finish
        // button first shows on its fourth page returns 4, and the device is left on that last
        // page.
        while (!device.screen().contains("button: Finish")) {
            device.act("tap Next");
            pages++;
        }
        return pages;
    }

    @Test
    public void slidesShowEachTopicsPagesAndReturnTheirResult() throws Exception {
        Device device = Device.launch();
        assertEquals(4, pages(device, "How to: keyboard settings"));
        // On the last page, Previous and Finish show together.
        assertTrue(device.screen().contains("button: Previous\nbutton: Finish\n"));
        device.act("tap Previous");
        assertTrue(device.screen().contains("Disable keyboard feature\n"));
        device.act("tap Next");
        // The slide activity is captured before Finish. After Finish, current() points at the
        // screen returned to, and the result code must be read from the finished one.
        Activity slides = device.current();
        device.act("tap Finish");
        assertEquals(Activity.RESULT_OK, shadowOf(slides).getResultCode());

        assertEquals(3, pages(device, "How to: scan profile settings"));
        device.act("tap Finish");
        assertEquals(2, pages(device, "What's new"));
        device.act("tap Previous");
        assertTrue(device.screen().contains("Adding document support\n"));
        slides = device.current();
        // Skip from a page that is not the last still closes the slides. It gives RESULT_CANCELED
        // instead of OK and lands back on capture.
        device.act("tap Skip");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(slides).getResultCode());
        assertTrue(device.current() instanceof CaptureActivity);
    }

    @Test
    public void standbyClosesOnSwipeUpAndOnALaterResume() throws Exception {
        Device device = Device.launch();
        device.act("tap Standby");
        assertTrue(device.current() instanceof StandbyActivity);
        device.act("swipe up");
        assertTrue(device.current() instanceof CaptureActivity);

        // Builds the standby activity directly with a START extra and runs it through pause and
        // resume. This checks that coming back to it finishes it.
        Intent intent = new Intent().putExtra("START", "START");
        Activity standby = Robolectric.buildActivity(StandbyActivity.class, intent).setup().pause().resume().get();
        assertTrue(standby.isFinishing());
    }

    @Test
    public void aboutDonateListsOptionsAndTellsWhetherPaid() throws Exception {
        Device device = Device.launch();
        device.act("tap About");
        assertTrue(device.screen().contains("Version 1.0\n"));
        device.act("tap Donate");
        assertTrue(device.screen().contains("row: Donate 15 THB\nrow: Donate 35 THB\nrow: Donate 100 THB\n"));
        device.act("tap Donate 35 THB");
        assertEquals("Payment not made.", ShadowToast.getTextOfLatestToast());
        try {
            // The paid flag is static in Store, so the finally block resets it. Later tests then
            // see unpaid purchases even if the assertion fails.
            Store.setPaidForTest(true);
            device.act("tap Donate 100 THB");
            assertEquals("Payment made. Thank you!", ShadowToast.getTextOfLatestToast());
        } finally {
            Store.setPaidForTest(false);
        }
        // Back leaves the donate list, and Close on the about screen then returns to capture.
        device.act("back");
        device.act("tap Close");
        assertTrue(device.current() instanceof CaptureActivity);
    }
}
