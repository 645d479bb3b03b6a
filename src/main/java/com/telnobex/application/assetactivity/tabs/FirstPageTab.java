/*
 * Builds one slide of a two-page introduction pager. The fragment reads a layout key from its
 * arguments, inflates the shared slide layout, and fills its picture, title and HTML-formatted
 * detail text to match. TabPagerAdapter creates it with the key for the page position, so
 * setArguments must run before the view is created. Each time the view is built, it also loads the
 * stored user ID from default shared preferences.
 */
package com.telnobex.application.assetactivity.tabs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnobex.application.assetactivity.R;

public class FirstPageTab extends Fragment {

    private ListView myListView;
    private String[] strListView;
    Intent intent;
    /**
     * Holds the value stored under "USERID" in default shared preferences, or an empty string when
     * none is stored. It is refreshed in each onCreateView.
     */
    private String userID = "";

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The arguments must carry a "layout" string, because a switch on a null String throws
        // NullPointerException. A key that matches no case leaves result null, and that null is
        // what gets returned.
        String layout_name = getArguments().getString("layout");
        View result = null;

        switch (layout_name) {
            case "tab_first_page_1":
                result = inflater.inflate(
                        R.layout.tab_slide_content, container, false);

                //image
                ImageView ImageView = (ImageView) result.findViewById(R.id.imvPicture);
                ImageView.setImageDrawable(getResources().getDrawable(R.drawable.firstpage));

                //title
                TextView titleView = (TextView) result.findViewById(R.id.tvSlideTitle);
                titleView.setText("Adding document support");

                //detail
                TextView textView = (TextView) result.findViewById(R.id.tvWord);
                // Html.fromHtml renders the <b> tag as bold text rather than showing the tag
                // literally.
                textView.setText(Html.fromHtml("You can look and learn how to use for application in menu <b>HOW TO</b>."));

                break;
            case "tab_first_page_2":
                result = inflater.inflate(
                        R.layout.tab_slide_content, container, false);

                //image
                ImageView ImageView2 = (ImageView) result.findViewById(R.id.imvPicture);
                ImageView2.setImageDrawable(getResources().getDrawable(R.drawable.firstpage_2));

                //title
                TextView titleView2 = (TextView) result.findViewById(R.id.tvSlideTitle);
                titleView2.setText("Upgrade export function");

                //detail
                TextView textView2 = (TextView) result.findViewById(R.id.tvWord);
                textView2.setText(Html.fromHtml("Exporting <b>3</b> choices.<br />1.Text content only to CSV.<br />2.Text content to Excel file.<br />3.Photo and text to Excel file."));

        }

        //get_user_id
        String id = "";
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userID = preferences.getString("USERID", id);
        return result;

    }
}
