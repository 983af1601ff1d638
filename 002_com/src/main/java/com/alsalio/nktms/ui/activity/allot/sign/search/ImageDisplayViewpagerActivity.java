/*
 * Shows a list of image URIs, taken from the "dataImgList" extra, as a swipeable pager of zoomable
 * PhotoViews that opens at the "currentPosition" extra. A "current/total" counter is set on open
 * and updated on each page change. Universal Image Loader loads each page with memory and disk
 * caching.
 */
package com.alsalio.nktms.ui.activity.allot.sign.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.ui.activity.base.BaseActivity;
import com.alsalio.nktms.widget.ViewpagerPhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Locale;

import uk.co.senab.photoview.PhotoView;

public class ImageDisplayViewpagerActivity extends BaseActivity {


    private DisplayImageOptions options;
    private ViewpagerPhotoView mViewPager;
    private TextView mTextviewCur;
    private int currentPosition;
    private List<String> listPics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_diaplay_viewpager);
        mViewPager = (ViewpagerPhotoView) findViewById(R.id.view_pager_photo);
        mTextviewCur = (TextView) findViewById(R.id.tv_image_count);
        initData();
    }

     private void initData() {
         options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

         Intent intent = getIntent();
         currentPosition = intent.getIntExtra("currentPosition", 0);
         listPics = (List<String>) intent.getSerializableExtra("dataImgList");
         // Without a list no adapter is set, so the pager stays empty and the counter keeps its
         // layout text.
         if (listPics == null){
             return;
         }

         DraweePagerAdapter adapter = new DraweePagerAdapter();
         mViewPager.setAdapter(adapter);
         // false jumps straight to the start page without a scroll animation.
         mViewPager.setCurrentItem(currentPosition, false);
         // Positions are 0-based, so position 0 of 5 images reads "1/5".
         mTextviewCur.setText(String.format(Locale.getDefault(), "%d/%d", (currentPosition + 1), listPics.size()));

         mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
             @Override
             public void onPageSelected(int position) {
                 super.onPageSelected(position);
                 currentPosition = position;
                 mTextviewCur.setText(String.format(Locale.getDefault(), "%d/%d", (currentPosition + 1), listPics.size()));
             }
         });
    }



    /**
     * Builds pages on demand; the pager calls destroyItem for pages it drops.
     */
    public class DraweePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return listPics.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a new view, added to the container and returned as the page key.
            PhotoView simpleDraweeView = new PhotoView(getBaseContext());
            ImageLoader.getInstance().displayImage(listPics.get(position),simpleDraweeView,options);
            container.addView(simpleDraweeView);
            return simpleDraweeView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view,@NonNull Object object) {
            // The key returned by instantiateItem is the view itself, so identity comparison
            // matches them.
            return view == object;
        }
    }
}
