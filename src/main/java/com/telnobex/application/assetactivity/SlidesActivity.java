/*
 * Runs a paged slide show whose pages come from a TabPagerAdapter built from the 'topic' and
 * 'pagesTotal' intent extras, with Skip, Previous and Next buttons. The pager listener keeps page
 * current, and the buttons read it to move one page or to close. Finishing on the last page
 * returns RESULT_OK, Skip returns RESULT_CANCELED, and Previous on the first page closes without
 * setting a result.
 */
package com.telnobex.application.assetactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnobex.application.assetactivity.tabs.TabPagerAdapter;

public class SlidesActivity extends FragmentActivity  {

 

    ActionBar actionBar;
    TabPagerAdapter TabAdapter;
    ViewPager pager;
    /**
     * A zero-based index; page+1 == pageTotal marks the last slide.
     */
    int page=0;
    int pageTotal=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         
        //---Show Document Content---//

        setContentView(R.layout.activity_slides);

        TextView tv = (TextView) findViewById(R.id.header_text);
        String AppVersion = "?";
        try {
            AppVersion = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tv.setText("Asset & Barcode scan V." + AppVersion);

        Bundle extras = getIntent().getExtras(); 
        
        //Initialize buttons
        Button SkipButton=(Button) findViewById(R.id.btn1);
        Button PreviousButton=(Button) findViewById(R.id.btn2);
        Button NextButton=(Button) findViewById(R.id.btn3);
        TextView lblSlidesTitle = (TextView) findViewById(R.id.lblSlidesTitle);
        
        //Hide previous button (for first time)
		PreviousButton.setVisibility(View.INVISIBLE);
        
		// getExtras() is used without a check, so the starting intent must carry 'topic',
		// 'pagesTotal' and 'slideTitle'.
		TabAdapter = new TabPagerAdapter(getSupportFragmentManager(),extras.getString("topic"),extras.getInt("pagesTotal"));

		pageTotal = extras.getInt("pagesTotal");
        lblSlidesTitle.setText(extras.getString("slideTitle"));
		pager= (ViewPager) findViewById(R.id.pager);
		
		//-- check if all slides viewed, show hide Skip button
        if (page+1 == pageTotal){
        	SkipButton.setVisibility(View.INVISIBLE);
        	NextButton.setText("Finish");
        }
        
       pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){

           @Override
		public void onPageSelected(int position) {
			//set pointer position
			page = position;

				// The last-page check comes first, so it wins over the first-page case.
				if (page+1 == pageTotal){
					NextButton.setText("Finish");
					PreviousButton.setText("Previous");
					PreviousButton.setVisibility(View.VISIBLE);
					SkipButton.setVisibility(View.INVISIBLE);
				}else if (page == 0){
					NextButton.setText("Next");
					PreviousButton.setText("Previous");
					PreviousButton.setVisibility(View.INVISIBLE);
					SkipButton.setVisibility(View.VISIBLE);

				} else {
					NextButton.setText("Next");
					PreviousButton.setText("Previous");
					PreviousButton.setVisibility(View.VISIBLE);
					SkipButton.setVisibility(View.VISIBLE);

				}
		}


    });
        
//Set Pager Adapter
        pager.setAdapter(TabAdapter);
        
        //Skip the slides
        SkipButton.setOnClickListener(new View.OnClickListener() 
		{ 
			public void onClick(View arg0) { 
				Intent returnIntent = new Intent();

				setResult(Activity.RESULT_CANCELED, returnIntent); 
				finish();
			 } 
		}); 

        //Go to Previous Slide
        PreviousButton.setOnClickListener(new View.OnClickListener() 
		{ 
			public void onClick(View arg0) { 
				if (page == 0) {
					// No result is set here, so the caller receives the default RESULT_CANCELED.
					finish();
				} else {
					pager.setCurrentItem(page-1);
				}
			 } 
		}); 
            
      //Go to Next Slide, if last close activity
        NextButton.setOnClickListener(new View.OnClickListener() 
		{ 
			public void onClick(View arg0) { 
				
				//-- If last page then finish activity and go back to main
				if (page+1 == pageTotal) {
					Intent returnIntent = new Intent();
					setResult(Activity.RESULT_OK,returnIntent);
					finish();
				} else{
					pager.setCurrentItem(page+1);
				}
			 } 
		}); 
        
    }
    
}
