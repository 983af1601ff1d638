/*
 * Hosts three tabs of sign-off order lists (pickup, home delivery, transfer) in a ViewPager joined
 * to a TabLayout, plus a footer with a select-all toggle, the selection count and the sign button.
 * The footer always reflects the fragment at fragments[currentTab], so updateButtons and
 * onActivityResult both depend on these two fields being set before they run. Neither field is
 * assigned in this class. Child fragments call updateButtons whenever their data or selection
 * changes.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.utils.ViewUtil;
import com.alsalio.normandie.activity.HeaderActivity;

import java.text.MessageFormat;

public class SignListActivity extends HeaderActivity {

    private TextView chooseNoText;
    private TextView selectAllText;
    private View signButton;

    /**
     * Only results returned for this code with RESULT_OK trigger a reload of the current tab.
     */
    int requestCode = 3331;
    int currentTab;
    /**
     * Titles in pager order; the position matches the mode each list uses (0 pickup, 1 delivery, 2
     * transfer).
     */
    String[] tabTitles = new String[] { "客户自提", "送货上门", "外转"};
    SignListFragment[] fragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_list);
        initViews();
    }

    private void initViews() {
        signButton = findViewById(R.id.sign_btn);
        selectAllText = (TextView) findViewById(R.id.select_all_tv);
        chooseNoText = (TextView) findViewById(R.id.choose_no_tv);

        findViewById(R.id.head_left_button).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.head_right_button).setOnClickListener(new HeadRightClickListener(this));

        selectAllText.setOnClickListener(new SelectAllClickListener(this));

        SignPagerAdapter adapter = new SignPagerAdapter(this, getSupportFragmentManager());
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(pager);
        ViewUtil.reflex(tabLayout);

        pager.addOnPageChangeListener(new TabPageChangeListener(this));

        signButton.setOnClickListener(new SignButtonClickListener(this));
    }

    /**
     * Redraws the footer from the current tab's fragment. A positive count enables signing and
     * shows e.g. "已选择：3单"; otherwise signing is disabled. The select-all label and its check icon
     * (blue or gray) follow isAllSelected.
     */
    public void updateButtons() {
        int count = fragments[currentTab].getSelectedCount();
        if (count > 0) {
            signButton.setEnabled(true);
            chooseNoText.setText(MessageFormat.format("已选择：{0}单", count));
        } else {
            signButton.setEnabled(false);
            chooseNoText.setText("请选择运单");
        }

        if (fragments[currentTab].isAllSelected()) {
            selectAllText.setText("取消全选");
            selectAllText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.check_blue, 0, 0, 0);
        } else {
            selectAllText.setText("全选");
            selectAllText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.check_gray, 0, 0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter shadows the field, so this. is needed to compare against 3331.
        if (this.requestCode == requestCode && resultCode == RESULT_OK) {
            fragments[currentTab].resetAndReload();
        }
    }
}
