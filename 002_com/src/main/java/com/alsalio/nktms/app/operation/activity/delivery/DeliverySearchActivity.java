/*
 * Search screen for deliveries that stacks a result fragment and a suggestion fragment in two
 * containers and fades the suggestion panel in and out by animating its alpha. Helper listener
 * classes built with this activity drive the typing, focus, key, button and suggestion-select
 * events. Each onResume schedules the panel to appear while autoShowPending is true. The back key
 * first hides a fully visible panel before leaving.
 */
package com.alsalio.nktms.app.operation.activity.delivery;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.activity.delivery.fragment.DeliverySearchResultFragment;
import com.alsalio.nktms.app.operation.activity.delivery.fragment.DeliverySearchSuggestionFragment;
import com.alsalio.nktms.app.operation.activity.management.BackClickListener;
import com.alsalio.normandie.activity.BaseActivity;
import com.alsalio.nktms.widget.ClearableEditText;

public class DeliverySearchActivity extends BaseActivity {

    DeliverySearchResultFragment resultFragment;
    DeliverySearchSuggestionFragment suggestionFragment;

    ClearableEditText searchEditText;
    View searchButton;
    View searchPanel;

    /**
     * While true, every onResume posts ShowSearchRunnable to show the panel 300 ms later.
     */
    boolean autoShowPending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliviery_search_plate);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (autoShowPending)
            searchPanel.postDelayed(new ShowSearchRunnable(this), 300);
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        searchPanel = findViewById(R.id.content2);
        searchEditText = (ClearableEditText) findViewById(R.id.action_bar_et_search);
        resultFragment = new DeliverySearchResultFragment();
        suggestionFragment = new DeliverySearchSuggestionFragment();
        // Each fragment is added in its own transaction, the results into R.id.content and the
        // suggestions into R.id.content2, which is searchPanel.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content, resultFragment);
        ft.commit();
        ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content2, suggestionFragment);
        ft.commit();
        suggestionFragment.setListener(new SuggestionSelectListener(this));
        searchButton = findViewById(R.id.search_btn);
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchEditText.setOnFocusChangeListener(new SearchFocusListener(this));
        searchEditText.setOnKeyListener(new SearchKeyListener(this));
        searchButton.setOnClickListener(new SearchClickListener(this));
        searchEditText.addTextChangedListener(new KeywordTextWatcher(this));
        findViewById(R.id.actionbar_left_btn).setOnClickListener(new BackClickListener(this));
    }

    final void showSearchPanel() {
        // Starts only from alpha exactly 0, so a panel that is visible or mid-fade is not animated
        // again.
        if (searchPanel.getAlpha() != 0) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
        valueAnimator.addUpdateListener(new RefreshListener(this));
        valueAnimator.addListener(new ShowPanelAnimatorListener(this));
        valueAnimator.start();
    }

    final boolean hideSearchPanel() {
        boolean isHide = false;
        // Hides only a panel at alpha exactly 1 and returns true once the 200 ms fade has started.
        // A panel that is hidden or mid-fade returns false.
        if (searchPanel.getAlpha() == 1) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(200);
            valueAnimator.addUpdateListener(new HidePanelUpdateListener(this));
            valueAnimator.addListener(new HidePanelAnimatorListener(this));
            valueAnimator.start();
            isHide = true;
        }
        return isHide;
    }

    @Override
    public void onBackPressed() {
        // The back press closes the activity only when no panel was hidden.
        if (false == hideSearchPanel())
            super.onBackPressed();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DeliverySearchActivity.class);
        context.startActivity(intent);
    }
}
