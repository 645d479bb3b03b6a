/*
 * Shows a standby screen that closes when swiped up, with a fade-out, or when it is resumed again.
 * An extra 'START' set to "START" marks the first onResume as the launch, so only a later resume
 * fades the background in and finishes.
 */
package com.telnobex.application.assetactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telnobex.application.assetactivity.support.OnSwipeTouchListener;

public class StandbyActivity extends Activity {

    String START = "";

    @Override
    protected void onResume() {

        super.onResume();

        // The flag is cleared on the first resume, so any later resume closes the screen.
        if (START.equals("START")) {

            START = "";

        } else {

            RelativeLayout BG = (RelativeLayout) findViewById(R.id.BG);

            Animation in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);

            BG.startAnimation(in);

            finish();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Bundle extras = getIntent().getExtras();

        // getExtras() is used without a null check, so the starting intent must carry extras.
        if (extras.getString("START") != null) {

            START = extras.getString("START");

        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_standby);

        ImageView BlackFrameSwipe = (ImageView) findViewById(R.id.BlackFrameSwipe);

        BlackFrameSwipe.setOnTouchListener(new OnSwipeTouchListener(StandbyActivity.this) {

            public void onSwipeTop() {

                // A 100 ms timer finishes the activity shortly after the fade-out starts; the
                // other swipe directions do nothing.
                new CountDownTimer(100, 100) {

                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {

                        finish();

                    }

                }.start();

                RelativeLayout BG = (RelativeLayout) findViewById(R.id.BG);

                Animation out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout);

                BG.startAnimation(out);

            }

            public void onSwipeRight() {

            }

            public void onSwipeLeft() {

            }

            public void onSwipeBottom() {

            }

        });

    }

}
