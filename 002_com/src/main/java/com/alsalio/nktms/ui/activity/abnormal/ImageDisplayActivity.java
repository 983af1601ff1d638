/*
 * Shows one image full-screen: the URL comes from the "url" extra, Universal Image Loader fetches
 * and displays it with memory and disk caching, and a tap on the image closes the screen.
 */
package com.alsalio.nktms.ui.activity.abnormal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.ui.activity.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageDisplayActivity extends BaseActivity {

    ImageView mImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_diaplay);
        // Null when the extra is absent; it is passed to displayImage as it is.
        String url = getIntent().getStringExtra("url");
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        mImageView = (ImageView) findViewById(R.id.image_view);
        // 启动图片下载
        ImageLoader.getInstance().displayImage(url, mImageView, defaultOptions);
        // Any tap on the picture finishes the activity and returns to the caller.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
