/*
 * Supplies the pages of a swipeable guide for a ViewPager. The constructor fixes which guide
 * (topic) to show and how many pages it has, and getCount reports that number. The
 * FragmentStatePagerAdapter base calls getItem for each position it needs. getItem builds a new
 * fragment of the matching class, carrying a "layout" key that the fragment's onCreateView uses to
 * pick its slide.
 */
package com.telnobex.application.assetactivity.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Must equal one of the three case labels in getItem, or every page comes back null.
     */
    String topic = "";
    /**
     * Should not exceed the positions getItem handles for the topic: 4 for the keyboard guide, 3
     * for the scan profile guide and 2 for the first page. A higher count makes the extra
     * positions return null.
     */
    int pagesCount = 0;

    public TabPagerAdapter(FragmentManager fm, String topic, int pages_count) {
        super(fm);
        this.topic = topic;
        this.pagesCount = pages_count;
    }

    @Override
    public int getCount() {
        return pagesCount;
    }

    @Override
    public Fragment getItem(int position) {
        // A new Bundle is made on each call, so each fragment gets its own arguments. The key is
        // set before the fragment is returned because onCreateView reads it.
        Bundle data = new Bundle();
        switch (this.topic) {
            case "ManualKeyboardSettingsTab":
                ManualKeyboardSettingsTab tab1 = new ManualKeyboardSettingsTab();

                if (position == 0) {
                    data.putString("layout", "tab_keyboard_settings_1");
                    tab1.setArguments(data);
                    return tab1;
                } else if (position == 1) {
                    ManualKeyboardSettingsTab tab2 = new ManualKeyboardSettingsTab();
                    data.putString("layout", "tab_keyboard_settings_2");
                    tab2.setArguments(data);
                    return tab2;
                } else if (position == 2) {
                    ManualKeyboardSettingsTab tab3 = new ManualKeyboardSettingsTab();
                    data.putString("layout", "tab_keyboard_settings_3");
                    tab3.setArguments(data);
                    return tab3;
                } else if (position == 3) {
                    ManualKeyboardSettingsTab tab4 = new ManualKeyboardSettingsTab();
                    data.putString("layout", "tab_keyboard_settings_4");
                    tab4.setArguments(data);
                    return tab4;
                }
                break;

            case "ManualScanProfileSettingsTab":
                // One instance is created before the position test, and positions 0 to 2 each
                // return it with a different key. For example, position 1 gives
                // tab_scan_profile_settings_2.
                ManualScanProfileSettingsTab profile = new ManualScanProfileSettingsTab();

                if (position == 0) {
                    data.putString("layout", "tab_scan_profile_settings_1");
                    profile.setArguments(data);
                    return profile;
                } else if (position == 1) {
                    data.putString("layout", "tab_scan_profile_settings_2");
                    profile.setArguments(data);
                    return profile;
                } else if (position == 2) {
                    data.putString("layout", "tab_scan_profile_settings_3");
                    profile.setArguments(data);
                    return profile;
                }
                break;

            case "FirstPageTab":
                FirstPageTab First = new FirstPageTab();

                if (position == 0) {
                    data.putString("layout", "tab_first_page_1");
                    First.setArguments(data);
                    return First;
                } else if (position == 1) {
                    data.putString("layout", "tab_first_page_2");
                    First.setArguments(data);
                    return First;
                }
                break;

            default:
                break;

        }
        // Reached for an unknown topic or for a position with no branch, such as position 3 of the
        // first-page guide.
        return null;
    }


}
