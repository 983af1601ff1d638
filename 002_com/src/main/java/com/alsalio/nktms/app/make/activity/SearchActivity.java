/*
 * Order search screen that stacks a result fragment and a suggestion fragment in two containers,
 * with the suggestion container fading in and out over the results. An optional "key" extra
 * pre-fills the search box. Text, focus, key, search-button and back-button events go to listener
 * classes that each receive this activity. While pendingShow is true, each onResume posts a
 * SearchShowTask to run 300 ms later. The back key first tries to fade the suggestions out before
 * leaving the screen.
 */
package com.alsalio.nktms.app.make.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.make.activity.order_search.OrderSearchResultFragment;
import com.alsalio.nktms.app.make.activity.order_search.OrderSearchSuggestionFragment;
import com.alsalio.normandie.activity.BaseActivity;
import com.alsalio.nktms.widget.ClearableEditText;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity {

    View suggestionContainer;

    ClearableEditText searchInput;

    View searchButton;

    OrderSearchResultFragment resultFragment;

    private OrderSearchSuggestionFragment suggestionFragment;

    /**
     * Starts true, so the first onResume always posts the show task.
     */
    boolean pendingShow = true;

    /**
     * Read from the "key" extra before initViews runs, and initViews copies it into the input only
     * when it is non-empty.
     */
    String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_order_search);
        if (getIntent() != null) {
            keyword = getIntent().getStringExtra("key");
        }
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingShow) {
            suggestionContainer.postDelayed(new SearchShowTask(this), 300);
        }
    }

    private void initViews() {
        suggestionContainer = findViewById(R.id.content2);
        searchInput = (ClearableEditText) findViewById(R.id.action_bar_et_search);

        if (keyword != null && keyword.length() > 0) {
            searchInput.setText(keyword);
        }
        resultFragment = new OrderSearchResultFragment();
        suggestionFragment = new OrderSearchSuggestionFragment();

        FragmentTransaction resultTransaction = getSupportFragmentManager().beginTransaction();
        resultTransaction.add(R.id.content, resultFragment);
        resultTransaction.commit();
        FragmentTransaction suggestionTransaction = getSupportFragmentManager().beginTransaction();
        // content2 is suggestionContainer, the view whose alpha the show and hide animations
        // drive.
        suggestionTransaction.add(R.id.content2, suggestionFragment);
        suggestionTransaction.commit();


        searchButton = findViewById(R.id.search_btn);

        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        searchInput.setOnFocusChangeListener(new SearchFocusListener(this));

        searchInput.setOnKeyListener(new SearchKeyListener(this));

        searchButton.setOnClickListener(new SearchClickListener(this));

        findViewById(R.id.actionbar_left_btn).setOnClickListener(new BackClickListener(this));
    }

    /**
     * Fades in over 200 ms only from an alpha of exactly 0. If the container is partly visible,
     * nothing happens.
     */
    final void showSuggestions() {
        if (suggestionContainer.getAlpha() == 0) {
            ValueAnimator anim = ValueAnimator.ofFloat(0, 1).setDuration(200);
            anim.addUpdateListener(new ShowAlphaUpdater(this));
            anim.addListener(new ShowAnimListener(this));
            anim.start();
        }
    }

    /**
     * Starts a 200 ms fade-out only from an alpha of exactly 1 and reports whether it did. For
     * example, at alpha 0.5 in the middle of a fade it returns false.
     */
    final boolean hideSuggestions() {
        float alpha = suggestionContainer.getAlpha();
        if (alpha != 1) return false;

        ValueAnimator anim = ValueAnimator.ofFloat(alpha, 0).setDuration(200);
        anim.addUpdateListener(new HideAlphaUpdater(this));
        anim.addListener(new HideAnimListener(this));
        anim.start();
        return true;
    }

    @Override
    public void onBackPressed() {
        // When suggestions were fully visible, this press only hides them. Otherwise, including in
        // the middle of a fade, normal back handling runs.
        if (!hideSuggestions()) {
            super.onBackPressed();
        }
    }
}
