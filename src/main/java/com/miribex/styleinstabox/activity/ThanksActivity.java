package com.miribex.styleinstabox.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.miribex.styleinstabox.R;

/**
 * Thanks to the people and libraries behind the app, with a way back.
 */
public class ThanksActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanks);
        findViewById(R.id.thanks_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this screen closes; the screen beneath shows again.
                finish();
            }
        });
    }
}
