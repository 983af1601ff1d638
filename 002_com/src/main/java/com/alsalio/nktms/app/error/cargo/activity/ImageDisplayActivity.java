/*
 * Displays one image from the "url" extra through Universal Image Loader, cached in memory and on
 * disk so that reopening the same address can reuse the cached copy. Taps on the image go to
 * ImageClickListener.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.alsalio.nktms.R;
import com.alsalio.normandie.activity.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageDisplayActivity extends BaseActivity {


    private DisplayImageOptions displayOptions;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_diaplay);
        // A missing extra gives a null path, which is passed to displayImage unchanged.
        String path = getIntent().getStringExtra("url");
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        imageView = (ImageView) findViewById(R.id.image_view);
        ImageLoader.getInstance().displayImage(path, imageView, displayOptions);
        imageView.setOnClickListener(new ImageClickListener(this));
    }

}
