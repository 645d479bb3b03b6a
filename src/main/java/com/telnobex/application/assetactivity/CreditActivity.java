/*
 * Builds a static about screen with the app's version, fixed description and credit texts, a close
 * button and a donate button. The version comes from the package manager at creation, and "Version
 * ?" is shown if the package lookup fails. The donate button assembles a list of three option
 * maps, each with CODE, NAME and DETAIL keys, and starts PaymentsActivity with it under "LIST",
 * together with the extra TYPE "DONATE". Both the close button and the action bar's up arrow
 * finish the activity.
 */
package com.telnobex.application.assetactivity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreditActivity extends AppCompatActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView txtView = (TextView) findViewById(R.id.tvCode);
        try {
            // The flags argument 0 requests no extra package details; only versionName is read.
            // NameNotFoundException is checked, so the catch below is required, and it keeps the
            // text field filled with a fallback.
            PackageInfo pInfo =
                getApplicationContext().getPackageManager().getPackageInfo(getPackageName(),0);
            String v = pInfo.versionName;
            txtView.setText("Version " + v);
        } catch (PackageManager.NameNotFoundException e) {
            txtView.setText("Version ?");
            e.printStackTrace();
        }
        // The same txtView variable is reassigned for each field. Every view id must exist in
        // activity_credit, or the setText call dereferences null.
        txtView = (TextView) findViewById(R.id.tvInfo);
        txtView.setText("This application was developed under the concept \"Counting and queuing is a quick and orderly\" The developer hope that this program will help users to count effectively.");

        txtView = (TextView) findViewById(R.id.tvBenefit);
        txtView.setText("\u0e41\u0e2d\u0e1e\u0e1e\u0e25\u0e34\u0e40\u0e04\u0e0a\u0e31\u0e48\u0e19\u0e19\u0e35\u0e49 \u0e16\u0e39\u0e01\u0e1e\u0e31\u0e12\u0e19\u0e32\u0e02\u0e36\u0e49\u0e19\u0e20\u0e32\u0e22\u0e43\u0e15\u0e49\u0e41\u0e19\u0e27\u0e04\u0e27\u0e32\u0e21\u0e04\u0e34\u0e14 \u201c\u0e01\u0e32\u0e23\u0e19\u0e31\u0e1a\u0e08\u0e33\u0e19\u0e27\u0e19\u0e41\u0e25\u0e30\u0e01\u0e32\u0e23\u0e40\u0e02\u0e49\u0e32\u0e04\u0e34\u0e27\u0e08\u0e30\u0e23\u0e27\u0e14\u0e40\u0e23\u0e47\u0e27\u0e41\u0e25\u0e30\u0e21\u0e35\u0e04\u0e27\u0e32\u0e21\u0e40\u0e1b\u0e47\u0e19\u0e23\u0e30\u0e40\u0e1a\u0e35\u0e22\u0e1a \u0e40\u0e02\u0e49\u0e32\u0e01\u0e47\u0e23\u0e39\u0e49 \u0e2d\u0e2d\u0e01\u0e01\u0e47\u0e40\u0e2b\u0e47\u0e19\u201d \u0e17\u0e31\u0e49\u0e07\u0e19\u0e35\u0e49 \u0e1c\u0e39\u0e49\u0e1e\u0e31\u0e12\u0e19\u0e32\u0e21\u0e35\u0e04\u0e27\u0e32\u0e21\u0e21\u0e38\u0e48\u0e07\u0e2b\u0e27\u0e31\u0e07\u0e27\u0e48\u0e32\u0e42\u0e1b\u0e23\u0e41\u0e01\u0e23\u0e21\u0e19\u0e35\u0e49\u0e08\u0e30\u0e0a\u0e48\u0e27\u0e22\u0e40\u0e2b\u0e25\u0e37\u0e2d\u0e1c\u0e39\u0e49\u0e43\u0e0a\u0e49\u0e07\u0e32\u0e19\u0e43\u0e19\u0e01\u0e32\u0e23\u0e19\u0e31\u0e1a\u0e44\u0e14\u0e49\u0e2d\u0e22\u0e48\u0e32\u0e07\u0e21\u0e35\u0e1b\u0e23\u0e30\u0e2a\u0e34\u0e17\u0e18\u0e34\u0e20\u0e32\u0e1e");

        txtView = (TextView) findViewById(R.id.tvProblem);
        txtView.setText("Developer : Example team with Alex M. (Khun.Niran) Senior programmer of company.");

        txtView = (TextView) findViewById(R.id.tvSponsor);
        txtView.setText("Contact me: developer@mail.example");

        txtView = (TextView) findViewById(R.id.tvCredit);
        txtView.setText("Thank you GOOGLE ZXING API.");

        txtView = (TextView) findViewById(R.id.tvSubCredit);
        txtView.setText("You can generate QR code here:\nhttps://zxing.appspot.com/generator/");

        // The close button only finishes the activity, returning to whatever screen started it.
        Button btns = (Button) findViewById(R.id.btnCreditClose);
        btns.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        ImageButton imbs = (ImageButton) findViewById(R.id.imbDonate);
        imbs.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A fresh list is built on every tap, so repeated taps send independent copies.
                // The order of add calls, 15, 35 then 100, is the order the options appear in the
                // list. Every entry has the same three keys, CODE, NAME and DETAIL, with DETAIL
                // left empty. NAME comes from string resources so it follows the device language.
                List<Map<String, String>> MList = new ArrayList<Map<String, String>>();
                Map<String, String> mapTags = new HashMap<String, String>();
                mapTags.put("CODE", "donation.15thb");
                mapTags.put("NAME", getResources().getString(R.string.tvDonate15));
                mapTags.put("DETAIL", "");
                MList.add(mapTags);
                // A new HashMap is created for each option; reusing the previous one would make
                // all three list entries point at the same map.
                mapTags = new HashMap<String, String>();
                mapTags.put("CODE", "donation.35thb");
                mapTags.put("NAME", getResources().getString(R.string.tvDonate35));
                mapTags.put("DETAIL", "");
                MList.add(mapTags);
                mapTags = new HashMap<String, String>();
                mapTags.put("CODE", "donation.100thb");
                mapTags.put("NAME", getResources().getString(R.string.tvDonate100));
                mapTags.put("DETAIL", "");
                MList.add(mapTags);

                Intent intentPay = new Intent(CreditActivity.this, PaymentsActivity.class);
                intentPay.putExtra("TYPE","DONATE");
                // Intent has no putExtra overload for List, so the cast selects the Serializable
                // overload. This works because ArrayList and HashMap both implement Serializable,
                // and the receiver must read it back with getSerializableExtra.
                intentPay.putExtra("LIST", (Serializable) MList);
                startActivity(intentPay);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Returning true marks the up action as handled after finishing, so super is consulted
        // only for other menu items.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
