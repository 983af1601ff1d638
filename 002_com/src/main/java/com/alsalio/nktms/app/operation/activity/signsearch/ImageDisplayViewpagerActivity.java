/*
 * Shows a list of image URLs in a swipeable pager, starting at a given index and keeping an
 * "n/total" counter. initData builds display options cached in memory and on disk, reads the
 * position and the URL list from the intent, and hands the activity to the adapter and the
 * page-change listener. With no URL list, no adapter is set and the pager stays empty.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.widget.ViewpagerPhotoView;
import com.alsalio.normandie.activity.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ImageDisplayViewpagerActivity extends BaseActivity {
    private ViewpagerPhotoView photoPager;
    TextView countText;
    private ImagePagerAdapter adapter;
    int currentPosition;               //当前第一张要显示的图片索引
    List<String> imageUrls;
    DisplayImageOptions displayOptions;         //图片显示设置


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_diaplay_viewpager);
        photoPager = (ViewpagerPhotoView) findViewById(R.id.view_pager_photo);
        countText = (TextView) findViewById(R.id.tv_image_count);
        initData();
    }

    private void initData() {
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        Intent intent = getIntent();
        // Defaults to the first image when no position is given.
        currentPosition = intent.getIntExtra("currentPosition", 0);
        imageUrls = (List<String>) intent.getSerializableExtra("dataImgList");
        if (imageUrls != null) {
            adapter = new ImagePagerAdapter(this);
            photoPager.setAdapter(adapter);
            // Passing false jumps straight to the page without a scroll animation.
            photoPager.setCurrentItem(currentPosition, false);
            // The counter is 1-based: position 2 in a list of 5 URLs shows "3/5".
            countText.setText((currentPosition + 1) + "/" + imageUrls.size());
            photoPager.addOnPageChangeListener(new ImagePageChangeListener(this));
        }
    }
}
