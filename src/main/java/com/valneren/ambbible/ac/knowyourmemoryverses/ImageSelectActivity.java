/*
 * Shows a grid of images; a tap saves a bitmap through Utils.storeImage, puts the same drawable
 * into the static VersesFragment.imgBakgrounds view and closes the screen, and the back image just
 * closes it.
 */
package com.valneren.ambbible.ac.knowyourmemoryverses;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneren.ambbible.R;

public class ImageSelectActivity extends Activity implements View.OnClickListener {

    TextView txtTitle;
    GridView gridImages;
    ImageView imgBack;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        Utils.changeStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select);
        setupUI();
    }

    private void setupUI() {
        txtTitle = findViewById(R.id.txtTitle);
        gridImages = findViewById(R.id.gridImages);
        imgBack = findViewById(R.id.imgBack);
        gridImages.setAdapter(new AdapterImageList(this));

        gridImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Drawable drawable = null;

                // The drawable depends only on position parity: even positions give download and
                // odd ones give download1, so position 3 yields download1.
                if (position % 2 == 0) {
                    drawable = getResources().getDrawable(R.drawable.download);
                }
                else
                {
                    drawable = getResources().getDrawable(R.drawable.download1);
                }

                // The cast needs both resources to load as BitmapDrawable; any other drawable type
                // throws ClassCastException here.
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                Utils.storeImage(bitmap, ImageSelectActivity.this);
                // imgBakgrounds must be non-null when a tap arrives, otherwise this line throws
                // NullPointerException.
                VersesFragment.imgBakgrounds.setImageDrawable(drawable);
                finish();
            }
        });

        txtTitle.setText(getResources().getString(R.string.images));
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // imgBack is the only view given this listener.
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
        }
    }
}
