/*
 * Shows the orders awaiting sign-off in three tabbed SignListFragment pages and drives one bottom
 * bar from whichever tab is visible. The fragments are built once in onCreate and kept in the
 * fragments list. A fragment's position in that list is also its tab index, which goes to the
 * pager, to the search screen and to startSign. The pager listener updates currentTab and every
 * button handler reads it, so each action applies to the visible tab.
 */
package com.alsalio.nktms.ui.activity.allot.sign;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.adapter.OrderDetailFragmentAdatper;
import com.alsalio.nktms.ui.fragment.allot.sign.SignListFragment;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Orders waiting for sign-off, one SignListFragment per tab: 0 self pickup, 1 delivery, 2 transfer.
 * The right header button opens the search of the current tab.
 */
public class SignListActivity extends HeaderActivity {

    /**
     * Request code for the search screen; onActivityResult matches it to tell that a search has
     * returned.
     */
    private static final int REQUEST_CODE_SEARCH = 3331;

    /**
     * The array length sets how many fragments are built and the pager's offscreen limit.
     */
    private final String[] tabTitles = new String[]{"客户自提", "送货上门", "外转"};
    private final List<SignListFragment> fragments = new ArrayList<>();
    /**
     * Index of the visible tab. It starts at 0 to match the pager's first page, and every button
     * handler reads it.
     */
    private int currentTab;
    private TextView chooseNoText;
    private TextView selectAllText;
    private View signButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_list);
        setTitle("签收");
        getRightButton().setText("搜索");
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignListActivity.this, SignListSearchActivity.class);
                intent.putExtra("index", currentTab);
                startActivityForResult(intent, REQUEST_CODE_SEARCH);
            }
        });

        signButton = findViewById(R.id.sign_btn);
        selectAllText = (TextView) findViewById(R.id.select_all_tv);
        chooseNoText = (TextView) findViewById(R.id.choose_no_tv);

        PermissionConfig permission = PermissionConfig.getInstance();
        for (int i = 0; i < tabTitles.length; i++) {
            SignListFragment fragment = new SignListFragment();
            // Tab 0 is editable under the pick-up permission; tabs 1 and 2 are editable under the
            // sign-off permission.
            fragment.setCurrentIndex(i, i == 0 ? permission.isOrderPickUpEditEnable() : permission.isOrderSignoffEditEnable());
            fragments.add(fragment);
        }
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // A limit equal to the tab count keeps all three pages loaded, so switching tabs does not
        // tear down the other fragments' views.
        pager.setOffscreenPageLimit(tabTitles.length);
        pager.setAdapter(new OrderDetailFragmentAdatper(getSupportFragmentManager(), fragments, Arrays.asList(tabTitles)));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The tab is recorded before the refresh so that the bar shows the new tab's
                // selection.
                currentTab = position;
                refreshSelectedNum();
            }
        });

        selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignListFragment fragment = fragments.get(currentTab);
                // Acts as a toggle: a fully selected tab is cleared, and any other state becomes
                // fully selected.
                if (fragment.isSelectAll()) {
                    fragment.clearSelect();
                } else {
                    fragment.selectAll();
                }
            }
        });
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab index tells the fragment which kind of sign-off to run.
                fragments.get(currentTab).startSign(currentTab);
            }
        });
        // Sets the bar for tab 0 before any page change has happened.
        refreshSelectedNum();
    }

    /** Called by the fragments whenever their selection or data changes. */
    public void refreshSelectedNum() {
        // Reads only the current tab's fragment, so selections made in other tabs never show in
        // the bar.
        SignListFragment fragment = fragments.get(currentTab);
        int count = fragment.getSelectedNum();
        signButton.setEnabled(count > 0);
        chooseNoText.setText(count > 0 ? MessageFormat.format("已选择：{0}单", count) : "请选择运单");
        // Requiring count > 0 keeps the toggle unchecked when nothing is selected, even if the
        // fragment reports all selected, as it may for an empty list.
        boolean all = count > 0 && fragment.isSelectAll();
        selectAllText.setText(all ? "取消全选" : "全选");
        selectAllText.setCompoundDrawablesWithIntrinsicBounds(all ? R.mipmap.check_blue : R.mipmap.check_gray, 0, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SEARCH && resultCode == RESULT_OK) {
            // Reloads only the current tab, which is the one whose index was sent to the search
            // screen.
            fragments.get(currentTab).requestFreshView();
        }
    }
}
