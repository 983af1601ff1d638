/*
 * Shows one allotment batch, named by the allotNum extra, as two tabs: an order list and a vehicle
 * and fee summary. onCreate checks the extra and queues a fetch through AllocateMoudle. The first
 * result builds both fragments around one shared AllotInfo and binds them to the ViewPager and
 * TabLayout; later results, from the reload after an edit, are pushed to the existing fragments.
 * Successful actions in the order tab and successful edits set RESULT_OK for the caller.
 */
package com.alsalio.nktms.app.delivery.activity.allot.alloted_detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.entity.AllotModel;
import com.alsalio.nktms.app.delivery.activity.allot.alloted_edit.EditAllotActivity;
import com.alsalio.nktms.app.delivery.biz.AllocateMoudle;
import com.alsalio.nktms.app.delivery.entity.AllotInfo;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.normandie.widget.ActionBarButton;

import java.util.ArrayList;
import java.util.List;

public class AllotDetailActivity extends HeaderActivity {

    private static final int WHAT_ALLOT_DETAIL = 0x1001;
    private static final int REQ_CODE_ALLOT_EDIT  = 0x1001;
    private TabLayout                tabLayout;
    private ViewPager                mViewPager;
    private String mAllotNum;
    private AllotInfo mInfo;

    /**
     * Chooses DetailArrivedFrament instead of the plain DetailInventoryFragment for the first tab.
     */
    private boolean isFromArrived;
    private DetailCarInfoFragment mCarInfoFragment;
    private DetailInventoryFragment mInventoryFragment;

    /**
     * Tab titles, paired by index with mFragments: index 0 is the order list, index 1 the vehicle
     * info.
     */
    private static final List<String> mTitle = new ArrayList<>();
    private List<BaseFragment> mFragments = new ArrayList<>();

    static {
        mTitle.add("运单信息");
        mTitle.add("车辆信息");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("批次详情");
        Intent intent = getIntent();
        // A null intent leaves mAllotNum null, which the empty check below turns into finish(), so
        // the later getBooleanExtra never sees a null intent.
        mAllotNum = intent == null ? null : intent.getStringExtra("allotNum");
        if (TextUtils.isEmpty(mAllotNum)) {
            finish();
            return;
        }
        isFromArrived = intent.getBooleanExtra("allot_detail_flag", false);
        setContentView(R.layout.activity_allot_detail);
        tabLayout = (TabLayout) findViewById(R.id.activity_detail_tab);
        mViewPager = (ViewPager) findViewById(R.id.activity_detail_viewpager);


        if (Build.VERSION.SDK_INT >= 21) {
            setHeaderDividerVisible(View.GONE);
        }
        loadAllotInfo(mAllotNum);

    }

    private void loadAllotInfo(final String allotNum) {
        // The request is queued on the parent view instead of being called directly, so it runs
        // after the current UI-thread work, such as the rest of onCreate, has finished.
        getParentview().post(new Runnable() {
            @Override
            public void run() {
                AllocateMoudle.getAllotInfo(WHAT_ALLOT_DETAIL, AllotDetailActivity.this,
                        allotNum);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_ALLOT_EDIT:
                    // Passes the edit's success on to whoever started this screen, then reloads so
                    // both tabs show the edited batch.
                    setResult(RESULT_OK);
                    loadAllotInfo(mAllotNum);
                    break;
            }
        }
    }

    @Override
    public void onLoading(int what) {
        switch (what) {
            case WHAT_ALLOT_DETAIL:
                showLoadingDialog("正在获取数据...");
                break;
        }
    }

    void refreshRightView(){
        ActionBarButton right = getRightButton();
        // Editing is offered only while the numeric status is at most STATU_ALLOTING. mInfo is the
        // same object the fragments update, so a depart or arrive shows here at once.
        if (mInfo.basicInfo.status <= AllotModel.StatuVal.STATU_ALLOTING) {
            right.setText("修改");
            right.setTextColor(getResources().getColor(R.color.white));
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditAllotActivity
                            .startEditAllotForResult(AllotDetailActivity.this, mAllotNum, REQ_CODE_ALLOT_EDIT);
                }
            });
        }else{
            right.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        switch (what) {
            case WHAT_ALLOT_DETAIL:
                if (val == null) {
                    return;
                }
                // The first result builds the pages; a later one, from the reload after an edit,
                // reuses the fragments.
                if (mInfo == null) {
                    mInfo = (AllotInfo) val;
                    mInventoryFragment = isFromArrived ? new DetailArrivedFrament() : new
                            DetailInventoryFragment();
                    // setAllotInfo returns the fragment itself; the inventory tab goes first to
                    // match the first title.
                    mFragments.add(mInventoryFragment.setAllotInfo(mInfo));
                    mCarInfoFragment = new DetailCarInfoFragment().setAllotInfo(mInfo);
                    mFragments.add(mCarInfoFragment);
                    FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager
                            ()) {
                        @Override
                        public Fragment getItem(int position) {
                            return mFragments.get(position);
                        }

                        @Override
                        public int getCount() {
                            // Reports zero pages unless titles and fragments line up one to one,
                            // so a mismatch shows an empty pager instead of an index error in
                            // getPageTitle.
                            return mTitle.size() == mFragments.size() ? mTitle.size() : 0;
                        }

                        @Override
                        public CharSequence getPageTitle(int position) {
                            return mTitle.get(position);
                        }
                    };
                    mViewPager.setAdapter(adapter);
                    tabLayout.setupWithViewPager(mViewPager);
                    tabLayout.setTabsFromPagerAdapter(adapter);
                } else {
                    mInfo = (AllotInfo) val;
                    // Both fragments get the new object, so they keep sharing one AllotInfo with
                    // mInfo.
                    mCarInfoFragment.onDetailChanged(mInfo);
                    mInventoryFragment.onDetailChanged(mInfo);
                }
                refreshRightView();
                break;
        }
    }

    public static void startAllotDetailForResult(Activity activity, String allotNumber, boolean
            isFromArrived, int reqCode) {
        Intent intent = new Intent();
        intent.putExtra("allotNum", allotNumber);
        intent.putExtra("allot_detail_flag", isFromArrived);
        intent.setClass(activity, AllotDetailActivity.class);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Only the vehicle tab is updated: the inventory fragment calls this after changing its own
     * status, so it is already current.
     */
    public void onDetailChanged(AllotInfo info) {
        mCarInfoFragment.onDetailChanged(info);

    }
}
