package com.hd.donuts.food.wallpaper.images;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Shown before an ad: AdManager starts it for a result with the "signifies" wait in milliseconds
 * and the "turquoise" text. After the wait it returns RESULT_OK, so the caller's onActivityResult
 * lets AdManager show the ad; left early it returns RESULT_CANCELED and no ad shows.
 */
public class groups extends Activity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("turquoise"));
        setContentView(text);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, getIntent().getLongExtra("signifies", 0));
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
