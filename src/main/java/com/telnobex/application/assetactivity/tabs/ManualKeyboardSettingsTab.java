/*
 * Builds one slide of a four-page guide to setting up the on-screen keyboard. The argument key
 * chosen by TabPagerAdapter selects which drawable, title and instruction text fill the inflated
 * slide. Every page looks up the same view IDs, so one fragment class serves all four pages. The
 * last page switches to an image-focused layout and blanks its texts. After building the view, it
 * reads the stored user ID from default preferences.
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

public class ManualKeyboardSettingsTab extends Fragment {

    private ListView myListView;
    private String[] strListView;
    Intent intent;
    /**
     * Set from the "USERID" preference each time the view is created, and left as an empty string
     * when that preference is absent.
     */
    private String userID = "";

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Requires a "layout" string set through setArguments before the view is built. A null key
        // makes the switch throw NullPointerException, and an unknown key returns a null view.
        String layout_name = getArguments().getString("layout");
        View result = null;


        switch (layout_name) {
            case "tab_keyboard_settings_1":
                result = inflater.inflate(
                        R.layout.tab_slide_content, container, false);
                //image
                ImageView ImageView = (ImageView) result.findViewById(R.id.imvPicture);
                ImageView.setImageDrawable(getResources().getDrawable(R.drawable.keyboard_1));

                //title
                TextView titleView = (TextView) result.findViewById(R.id.tvSlideTitle);
                titleView.setText("Configuration your keyboard");

                //detail
                TextView textView = (TextView) result.findViewById(R.id.tvWord);
                // This is plain text, not HTML, so the arrows appear exactly as typed.
                textView.setText("Settings -> Languages & input -> Virtual keyboard");

                break;
            case "tab_keyboard_settings_2":
                result = inflater.inflate(
                        R.layout.tab_slide_content, container, false);
                //image
                ImageView ImageView2 = (ImageView) result.findViewById(R.id.imvPicture);
                ImageView2.setImageDrawable(getResources().getDrawable(R.drawable.keyboard_2));

                //title
                TextView titleView2 = (TextView) result.findViewById(R.id.tvSlideTitle);
                titleView2.setText("Choose your default to settings");
                //detail
                TextView textView2 = (TextView) result.findViewById(R.id.tvWord);
                textView2.setText("This manual use Android Keyboard (AOSP)");

                break;
            case "tab_keyboard_settings_3":
                result = inflater.inflate(
                        R.layout.tab_slide_content, container, false);
                //image
                ImageView ImageView3 = (ImageView) result.findViewById(R.id.imvPicture);
                ImageView3.setImageDrawable(getResources().getDrawable(R.drawable.keyboard_3));

                //title
                TextView titleView3 = (TextView) result.findViewById(R.id.tvSlideTitle);
                titleView3.setText("Disable keyboard feature");
                //detail
                TextView textView3 = (TextView) result.findViewById(R.id.tvWord);
                // Each \n starts a new line, listing the settings one per row, and the trailing
                // newline leaves an empty last line.
                textView3.setText("Preferences\nAppearance & Layouts\nGesture Typing\nText correction \nAdvanced\n");
                break;
            case "tab_keyboard_settings_4":
                // Inflates tab_slide_content_image instead of tab_slide_content. That layout must
                // still contain imvPicture, tvSlideTitle and tvWord, or findViewById returns null
                // and the calls below throw.
                result = inflater.inflate(
                        R.layout.tab_slide_content_image, container, false);
                //image
                ImageView ImageView4 = (ImageView) result.findViewById(R.id.imvPicture);
                ImageView4.setImageDrawable(getResources().getDrawable(R.drawable.keyboard_4));

                //title
                TextView titleView4 = (TextView) result.findViewById(R.id.tvSlideTitle);
                // Both texts are set to empty strings, so this slide shows only the picture.
                titleView4.setText("");
                //detail
                TextView textView4 = (TextView) result.findViewById(R.id.tvWord);
                textView4.setText("");
                break;
        }

        //get_user_id
        String id = "";
        // getActivity() is non-null here because the fragment is attached while onCreateView runs.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userID = preferences.getString("USERID", id);
        return result;

    }


}
