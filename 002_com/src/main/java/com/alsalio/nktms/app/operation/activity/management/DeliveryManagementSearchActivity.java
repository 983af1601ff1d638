/*
 * Search screen for delivery records. A DeliveryManagementFragment in the lower container shows
 * results, and an OrderSearchSuggestionFragment in the overlay container content2 fades in and out
 * over it. The status and date range come from the launching intent and are handed to the result
 * fragment before it is added. Listeners on the search box, scan button and suggestion list
 * receive this activity and drive showSuggestions, hideSuggestions and the fragment's search
 * filter. A scanned code comes back through onActivityResult.
 */
package com.alsalio.nktms.app.operation.activity.management;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.activity.sign.OrderSearchSuggestionFragment;
import com.alsalio.nktms.utils.SBDateType;
import com.alsalio.nktms.utils.Duo;
import com.alsalio.nktms.utils.VerifyUtil;
import com.alsalio.normandie.activity.BaseActivity;
import com.alsalio.nktms.widget.ClearableEditText;

public class DeliveryManagementSearchActivity extends BaseActivity {

    OrderSearchSuggestionFragment suggestionFragment;
    DeliveryManagementFragment resultFragment;
    View content;
    ClearableEditText actionbarEtSearch;
    /**
     * While true, each resume shows the suggestion overlay after a 300 ms delay.
     */
    boolean shouldShow = true;
    private int Status;
    private SBDateType dateType;
    private String keyword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_management_search);

        if (getIntent() != null) {
            // Status defaults to 1 when the extra is missing. DateType is null if the caller sent
            // none.
            Status = getIntent().getIntExtra("status", 1);
            dateType = (SBDateType) getIntent().getSerializableExtra("DateType");
        }

        initViews();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldShow) {
            content.postDelayed(new ShowSearchRunnable(this), 300);
        }
    }

    private void initViews() {
        content = findViewById(R.id.content2);
        actionbarEtSearch = (ClearableEditText) findViewById(R.id.action_bar_et_search);

        if (keyword != null && keyword.length() > 0) {
            actionbarEtSearch.setText(keyword);
        }

        resultFragment = new DeliveryManagementFragment();
        // Status and date are set before the fragment is added, so they are in place before its
        // first load.
        resultFragment.setStatusAndDate(Status,dateType);
        suggestionFragment = new OrderSearchSuggestionFragment();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content, resultFragment);
        ft.commit();

        FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
        ft2.add(R.id.content2, suggestionFragment);
        ft2.commit();
        suggestionFragment.setSuggestionListener(new SuggestionSelectedListener(this));

        View actionbarScanBtn = findViewById(R.id.actionbar_scan_btn);

        actionbarEtSearch.setOnFocusChangeListener(new SearchFocusChangeListener(this));

        //监听键盘
        actionbarEtSearch.setOnKeyListener(new SearchKeyListener(this));

        actionbarScanBtn.setOnClickListener(new ScanClickListener(this));

        actionbarEtSearch.addTextChangedListener(new SearchTextWatcher(this));
        findViewById(R.id.actionbar_left_btn).setOnClickListener(new BackClickListener(this));
    }

    final void showSuggestions() {
        // The fade starts only from fully hidden. During a running fade the alpha lies between 0
        // and 1, so repeated calls do not start a second animator.
        if (content.getAlpha() == 0.0f) {
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(200);
            animator.addUpdateListener(new FadeInUpdateListener(this));
            animator.addListener(new FadeInAnimatorListener(this));
            animator.start();
        }
    }

    final boolean hideSuggestions() {
        // Returns true only when a fade-out actually starts. onBackPressed uses that to close the
        // overlay instead of leaving the screen.
        if (content.getAlpha() == 1.0f) {
            ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(200);
            animator.addUpdateListener(new FadeOutUpdateListener(this));
            animator.addListener(new FadeOutAnimatorListener(this));
            animator.start();

            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (hideSuggestions()) return;
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case 4097:
                // The "key" extra is checked by VerifyUtil, and only a non-empty value from the
                // result is used. It is shown in the search box and applied with stype 1, which
                // sends it as searchkey rather than searchText. The overlay is then hidden.
                Duo result =
                        VerifyUtil.verifyOrderCode(data.getStringExtra("key"));
                if (!TextUtils.isEmpty((CharSequence) result.m1)) {
                    keyword = (String) result.m1;
                    actionbarEtSearch.setText((CharSequence) result.m1);
                    resultFragment.setSearchFilter(1, (String) result.m1);
                    hideSuggestions();
                }
                break;
        }
    }

}
