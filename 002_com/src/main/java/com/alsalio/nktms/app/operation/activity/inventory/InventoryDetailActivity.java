/*
 * Detail screen for one stock count, taken as an InventotyInfo from the intent. It shows five tabs
 * (all, normal, extra, missing and misplaced goods) in a ViewPager linked to a TabLayout.
 * DetailPagerAdapter receives this activity and can use createFragment, which builds a
 * FragmentInventoryDetail whose arguments hold the tab's status, the record id and the type name.
 * The continue button is visible only for records with status 1.
 */
package com.alsalio.nktms.app.operation.activity.inventory;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.InventotyInfo;
import com.alsalio.nktms.view.widght.DrawableLeftCenterTextView;
import com.alsalio.normandie.activity.HeaderActivity;

import java.util.ArrayList;
import java.util.List;

public class InventoryDetailActivity extends HeaderActivity {
    private TabLayout tabLayout;

    private ViewPager viewPager;
    private DrawableLeftCenterTextView continueButton;

    InventotyInfo info;
    List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Static, so it is shared by every instance. initTabs clears it before adding the titles,
     * which keeps it at five entries when the screen is opened again.
     */
    final static List<String> tabTitles = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitle("盘点详情");
        setContentView(R.layout.activity_detail_view);
        bindViews();
        initTabs();
    }

    private void initTabs() {
        // The extra must be present. info is dereferenced right away and later by createFragment.
        info = (InventotyInfo) getIntent().getSerializableExtra("InventotyInfo");
        if (info.status == 1)
            continueButton.setVisibility(View.VISIBLE);
        else
            continueButton.setVisibility(View.GONE);
        continueButton.setOnClickListener(new ContinueClickListener(this));

        tabTitles.clear();
        tabTitles.add("全部");
        tabTitles.add("正常");
        tabTitles.add("多货");
        tabTitles.add("少货");
        tabTitles.add("窜货");

        DetailPagerAdapter vpAdapter = new DetailPagerAdapter(this, getSupportFragmentManager());
        // The offscreen limit equals the tab count (5), so every page stays created after the
        // first swipe.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        viewPager.setAdapter(vpAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Opens on index 3, the fourth title ("少货").
        viewPager.setCurrentItem(3);
        viewPager.addOnPageChangeListener(new DetailPageChangeListener(this));
    }

    public void hideContinueButton() {
        if (continueButton != null)
            continueButton.setVisibility(View.GONE);
    }

    private void bindViews() {
        tabLayout = (TabLayout) findViewById(R.id.activity_detail_tab);
        viewPager = (ViewPager) findViewById(R.id.activity_detail_viewpager);
        continueButton = (DrawableLeftCenterTextView)findViewById(R.id.btn_check_continue_id);
    }

    /**
     * The tab index given as type is stored under the key "status", next to the record's id and
     * type name.
     */
    final FragmentInventoryDetail createFragment(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("status", type);
        bundle.putInt("id", info.id);
        bundle.putString("typeName", info.getTypeName());
        FragmentInventoryDetail detail = new FragmentInventoryDetail();
        detail.setArguments(bundle);
        return detail;
    }
}
