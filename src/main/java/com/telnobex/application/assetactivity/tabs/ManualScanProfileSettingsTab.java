/*
 * Builds one slide of a three-page guide to configuring a device's barcode scanner profile.
 * TabPagerAdapter passes a "layout" key in the arguments, and the switch maps that key to a
 * drawable, a title and plain-text instructions placed in the shared slide layout. Once the view
 * is built, the stored user ID is read from default shared preferences.
 */
package com.telnobex.application.assetactivity.tabs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnobex.application.assetactivity.R;

public class ManualScanProfileSettingsTab extends Fragment {

    private ListView myListView;
    private String[] strListView;
    Intent intent;
    /**
     * Refreshed from the "USERID" preference on each onCreateView, and empty when nothing is
     * stored.
     */
    private String userID = "";

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Requires a "layout" string in the arguments, because a null key makes the switch throw
        // NullPointerException. A key with no matching case returns a null view.
        String layout_name = getArguments().getString("layout");
        View result = null;

        switch (layout_name) {
            case "tab_scan_profile_settings_1":
                result = inflater.inflate(
                        R.layout.tab_slide_content, container, false);

                //image
                ImageView ImageView = (ImageView) result.findViewById(R.id.imvPicture);
                ImageView.setImageDrawable(getResources().getDrawable(R.drawable.scan_profile_1));

                //title
                TextView titleView = (TextView) result.findViewById(R.id.tvSlideTitle);
                titleView.setText("Configuration your profile");

                //detail
                TextView textView = (TextView) result.findViewById(R.id.tvWord);
                // This is plain text, so the arrows are literal characters and \n separates the
                // menu path from the example in parentheses.
                textView.setText("Settings -> System -> Scan Settings \n(Such as Honeywell Settings)\n");

                break;
            case "tab_scan_profile_settings_2":
                result = inflater.inflate(
                        R.layout.tab_slide_content, container, false);
                //image
                ImageView ImageView2 = (ImageView) result.findViewById(R.id.imvPicture);
                ImageView2.setImageDrawable(getResources().getDrawable(R.drawable.scan_profile_2));

                //title
                TextView titleView2 = (TextView) result.findViewById(R.id.tvSlideTitle);
                titleView2.setText("Choose your scanner profile");
                //detail
                TextView textView2 = (TextView) result.findViewById(R.id.tvWord);
                textView2.setText("Some device is deference please get your user manual.");

                break;
            case "tab_scan_profile_settings_3":
                result = inflater.inflate(
                        R.layout.tab_slide_content, container, false);
                //image
                ImageView ImageView3 = (ImageView) result.findViewById(R.id.imvPicture);
                ImageView3.setImageDrawable(getResources().getDrawable(R.drawable.scan_profile_3));

                //title
                TextView titleView3 = (TextView) result.findViewById(R.id.tvSlideTitle);
                titleView3.setText("Data Processing Settings");
                //detail
                TextView textView3 = (TextView) result.findViewById(R.id.tvWord);
                // The doubled backslash makes the screen show the two characters \n literally,
                // naming the suffix to enter. The single \n escapes break the text into lines.
                textView3.setText("Input suffix “\\n” and set input key ENTER after read.\nUncheck “scan to Intent”\nUncheck “data Intent”\n");
                break;
        }

        //get_user_id
        String id = "";
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userID = preferences.getString("USERID", id);
        return result;

    }
}
