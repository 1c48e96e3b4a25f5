/*
 * Lays a bottom bar with a counter and a Next button over the inherited photo picker. Each picked
 * or camera-taken photo's Uri is collected as a string, up to MAX_PHOTOS. Next passes the list to
 * CollageActivity under the extra "uris" and finishes the picker, so Back does not return to it.
 */
package com.miribex.styleinstabox.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.styleinstabox.R;

import org.aurona.lib.sysphotoselector.SinglePhotoSelectorActivity;

import java.util.ArrayList;

/**
 * The collage's picker: the photo picker, choosing 1 to 9 photos; Next starts CollageActivity
 * with their Uris.
 */
public class CollagePhotoSelectorActivity extends SinglePhotoSelectorActivity {
    public static final int MAX_PHOTOS = 9;

    /**
     * Duplicates are kept: picking the same photo twice counts twice.
     */
    private final ArrayList<String> uris = new ArrayList<String>();
    private TextView countView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and added to the content frame, so it sits at the bottom on top
        // of whatever the picker laid out.
        View bar = getLayoutInflater().inflate(R.layout.collage_selector_bar, null);
        ((FrameLayout) findViewById(android.R.id.content)).addView(bar,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Looked up only after the bar is in the hierarchy, since the count and Next views come
        // from it.
        countView = (TextView) findViewById(R.id.collage_selector_count);
        findViewById(R.id.collage_selector_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uris.isEmpty()) {
                    Toast.makeText(CollagePhotoSelectorActivity.this, R.string.collage_select_none, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(CollagePhotoSelectorActivity.this, CollageActivity.class);
                intent.putStringArrayListExtra("uris", uris);
                startActivity(intent);
                finish();
            }
        });
        updateCount();
    }

    private void add(Uri uri) {
        // A tenth pick is refused with a toast, and the list and count stay unchanged.
        if (uris.size() >= MAX_PHOTOS) {
            Toast.makeText(this, R.string.collage_select_max, Toast.LENGTH_SHORT).show();
            return;
        }
        uris.add(uri.toString());
        updateCount();
    }

    private void updateCount() {
        // Shows, for example, "3/9".
        countView.setText(uris.size() + "/" + MAX_PHOTOS);
    }

    @Override
    public void pictureSelected(Uri uri) {
        add(uri);
    }

    @Override
    public void onSelectPictureFinish(Uri uri) {
        add(uri);
    }

    @Override
    public void onSelectPictureException(String e) {
        Toast.makeText(this, e, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCameraTakePictureFinish(Uri uri) {
        add(uri);
    }

    @Override
    public void onCameraTakePictureException(String e) {
        Toast.makeText(this, e, Toast.LENGTH_LONG).show();
    }
}
