/*
 * Shows one inventory check in five tabs, each a FragmentInventoryDetail built with a status code,
 * the check id and the type name. The check comes from the Intent as InventotyInfo. When its
 * status is 1, a continue button reopens InventoryBarLoadActivity with the check's id, type and
 * target station. Tab titles sit in a static list that is filled before the pager adapter is
 * created, and the adapter takes its page count and titles from it.
 */
package com.alsalio.nktms.ui.activity.allot.scan.inventory;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.InventoryTypeEntity;
import com.alsalio.nktms.http.response.InventotyInfo;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.fragment.allot.scan.inventory.FragmentInventoryDetail;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.UmengEventUtils;
import com.alsalio.nktms.widget.DrawableLeftCenterTextView;

import java.util.ArrayList;
import java.util.List;

public class InventoryDetailActivity extends HeaderActivity{
    /**
     * Static and shared by all instances; inintdata clears and refills it before each adapter is
     * created.
     */
    private static final List<String> mTitle = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private DrawableLeftCenterTextView tvContinue;
    private List<Fragment> mFragments = new ArrayList<>();

    private InventotyInfo inventotyInfo;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("盘点详情");
        setContentView(R.layout.activity_detail_view);
        initview();
        inintdata();
    }

    private void inintdata() {
        inventotyInfo = (InventotyInfo) getIntent().getSerializableExtra("InventotyInfo");
        // The Intent must carry InventotyInfo, since its fields are read without a null check.
        if(inventotyInfo.status==1){
            tvContinue.setVisibility(View.VISIBLE);
        }else{
            tvContinue.setVisibility(View.GONE);
        }
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InventoryTypeEntity inventoryTypeEntity=new InventoryTypeEntity();
                inventoryTypeEntity.type=inventotyInfo.type;
                inventoryTypeEntity.checkId=inventotyInfo.id;
                inventoryTypeEntity.targetStationId=inventotyInfo.targetStationId;
                inventoryTypeEntity.targetStation=inventotyInfo.targetStationName;
                IntentUtil.redirectActivity(InventoryDetailActivity.this,InventoryBarLoadActivity.class,"InventoryTypeEntity",inventoryTypeEntity);
                // Records the continue action as an analytics event, with false as its flag.
                UmengEventUtils.getInstance().eventInventoryCheckContinue(false);
            }
        });
        mTitle.clear();
        mTitle.add("全部");
        mTitle.add("正常");
        mTitle.add("多货");
        mTitle.add("少货");
        mTitle.add("窜货");
        DetailPagerAdapter detailPagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
        // A limit equal to the tab count keeps all five fragments alive while swiping.
        mViewPager.setOffscreenPageLimit(mTitle.size());
        mViewPager.setAdapter(detailPagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);
        // Opens on index 3, the "少货" tab, whose fragment is built with status 2.
        mViewPager.setCurrentItem(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //去掉继续盘库按钮
    public void setBottomContinueGone(){
        // The null check covers a call made before initview has found the view.
        if(tvContinue!=null){
            tvContinue.setVisibility(View.GONE);
        }
    }

    private void initview() {
        tabLayout= (TabLayout) findViewById(R.id.activity_detail_tab);
        mViewPager= (ViewPager) findViewById(R.id.activity_detail_viewpager);
        tvContinue= (DrawableLeftCenterTextView) findViewById(R.id.btn_check_continue_id);
    }

    private FragmentInventoryDetail createFragment(int status) {
        // The fragment reads these arguments: the status filter, the check id and the type name.
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        bundle.putInt("id", inventotyInfo.id);
        bundle.putString("typeName", inventotyInfo.getTypeName());
        FragmentInventoryDetail fragment1 = new FragmentInventoryDetail();
        fragment1.setArguments(bundle);
        return fragment1;
    }

    private class DetailPagerAdapter extends FragmentPagerAdapter {

       public DetailPagerAdapter(FragmentManager fm) {
           super(fm);
           // The fragment order 0,1,3,2,4 pairs status codes with titles: 全部→0, 正常→1, 多货→3, 少货→2,
           // 窜货→4. Tab position and status differ for indexes 2 and 3.
           mFragments.clear();
           mFragments.add(createFragment(0));
           mFragments.add(createFragment(1));
           mFragments.add(createFragment(3));
           mFragments.add(createFragment(2));
           mFragments.add(createFragment(4));
       }

       @Override
       public Fragment getItem(int position) {
           return mFragments.get(position);
       }

       @Override
       public int getCount() {
           // The count comes from the titles, so mTitle and mFragments must have the same length.
           return mTitle.size();
       }

       @Override
       public CharSequence getPageTitle(int position) {
           return mTitle.get(position);
       }
   }
}
