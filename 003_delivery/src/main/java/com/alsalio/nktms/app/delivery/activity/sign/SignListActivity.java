/*
 * Hosts three tabs of orders waiting for sign-off, each a SignListFragment given index 0, 1 or 2,
 * paged by a ViewPager and titled through a TabLayout. currentPos tracks the visible tab. The
 * search button opens SignListSearchActivity with that index, and the sign button asks that tab's
 * fragment to start signing. Fragments call back into refreshSelectedNum whenever their selection
 * changes, and the activity redraws the sign button from the current tab's count. The fragment
 * array is created inside the pager adapter's constructor, so the adapter must be built before any
 * listener that indexes the array can fire.
 */
package com.alsalio.nktms.app.delivery.activity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.normandie.activity.NormandieActivity;

public class SignListActivity extends NormandieActivity {
    private TabLayout titleIndicator ;
    private ViewPager mViewPager;
    private SignListFragment mZiTi;
    private SignListFragment mShangMen;
    private SignListFragment mWaiZhuan;
    private SignListFragment mFragmentArray[];
    /**
     * Starts at 0, which matches the first page the ViewPager shows, and is updated only in
     * onPageSelected.
     */
    private int currentPos ;
    private TextView signBtn ;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_list);
        initView();
    }

    private void initView() {
        signBtn = (TextView) findViewById(R.id.sign_btn);

        // 返回按钮
        findViewById(R.id.head_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    finish();
            }
        });
        // 搜索按钮
        findViewById(R.id.head_right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab index is passed under the "index" key so the search screen can open on
                // the same kind of order list.
                startActivity(new Intent(SignListActivity.this, SignListSearchActivity.class).putExtra("index", currentPos));
            }
        });
        // viewpager adapter
        CustomOrderPagerAdapter mDemoCollectionPagerAdapter =
                new CustomOrderPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager)findViewById(R.id.pager);
        // Setting the adapter here builds the three fragments and fills mFragmentArray as a side
        // effect.
        mViewPager.setAdapter(mDemoCollectionPagerAdapter);
        titleIndicator = (TabLayout)findViewById(R.id.tab_layout);
        // Tabs take their labels from the adapter's getPageTitle, in the same order as the
        // fragments.
        titleIndicator.setupWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each tab keeps its own selection, so after a swipe the button must show the new
                // tab's count. For example, 2 picks on tab 0 and none on tab 1 turn the button
                // from enabled to disabled.
                currentPos = position;
                mFragmentArray[position].getSelectedNum();
                refreshSelectedNum();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signing sends only the visible tab's picks; picks made on other tabs stay where
                // they are.
                mFragmentArray[currentPos].startSign();
            }
        });
    }

    /**
     * Reads the count from the current tab only. For example, 3 picks enable the button and put 3
     * into its text, while 0 disables it and shows the prompt text.
     */
    public void refreshSelectedNum(){
        int selectedNum = mFragmentArray[currentPos].getSelectedNum();
        if (selectedNum > 0){
            signBtn.setEnabled(true);
            signBtn.setText("已选"+selectedNum+"单，去签收");
        }else{
            signBtn.setEnabled(false);
            signBtn.setText("选择您要签收的订单");
        }

    }

    /**
     * Serves fixed fragment instances instead of creating them on demand; titleStr is indexed in
     * parallel, so both arrays must keep the same order and length.
     */
    class CustomOrderPagerAdapter extends FragmentPagerAdapter {
        String titleStr[] = {"客户自提" , "送货上门" ,"外转"};
        public CustomOrderPagerAdapter(FragmentManager fm) {
            super(fm);
            mZiTi = new SignListFragment();
            mZiTi.setCurrentIndex(0);
            mShangMen = new SignListFragment();
            mShangMen.setCurrentIndex(1);
            mWaiZhuan = new SignListFragment();
            mWaiZhuan.setCurrentIndex(2);
            // Array order sets the tab order: index 0, then 1, then 2. Each fragment's
            // setCurrentIndex value chooses which query it runs.
            mFragmentArray = new SignListFragment[]{mZiTi , mShangMen , mWaiZhuan };
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance each time, so the activity's mFragmentArray references are
            // the fragments the pager shows.
            return mFragmentArray[position];
        }

        @Override
        public int getCount() {
            return mFragmentArray.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleStr[position];
        }
    }
}
