/*
 * Search screen for exceptions. The result list fragment sits in fragment_content and a suggestion
 * fragment sits in the content2 panel. The panel fades in and out with 200 ms value animators, and
 * the alpha of content2 is the only state that decides whether a fade may start. Text, focus, key
 * and button events go to separate listener classes that each hold this activity.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.error.cargo.fragment.ErrorListFragment;
import com.alsalio.nktms.app.error.cargo.fragment.ErrorSearchSuggestionFragment;
import com.alsalio.normandie.activity.BaseActivity;
import com.alsalio.nktms.widget.ClearableEditText;

/**
 * 异常搜索界面
 */

public class ErrorSearchActivity extends BaseActivity {

    ClearableEditText searchEditText;
    ErrorListFragment listFragment;
    private ErrorSearchSuggestionFragment suggestionFragment;
    View contentView;
    ImageView backButton;
    View searchButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_search);
        initViews();
    }

    private void initViews() {
        contentView = findViewById(R.id.content2);
        searchEditText = (ClearableEditText) findViewById(R.id.action_bar_et_searchs);
        listFragment = new ErrorListFragment();
        suggestionFragment = new ErrorSearchSuggestionFragment();

        // Two separate transactions, each committed on its own. commit schedules the add rather
        // than running it at once, so neither fragment is attached yet when initViews returns.
        FragmentTransaction listTransaction = getSupportFragmentManager().beginTransaction();
        listTransaction.add(R.id.fragment_content, listFragment);
        listTransaction.commit();
        FragmentTransaction suggestionTransaction = getSupportFragmentManager().beginTransaction();
        suggestionTransaction.add(R.id.content2, suggestionFragment);
        suggestionTransaction.commit();

        searchButtons = findViewById(R.id.search_btns);
        backButton = (ImageView) findViewById(R.id.actionbar_left_btns);

        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchEditText.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        searchEditText.setOnKeyListener(new SearchKeyListener(this));
        searchButtons.setOnClickListener(new SearchButtonClickListener(this));
        backButton.setOnClickListener(new BackButtonClickListener(this));


    }

    /**
     * Starts a fade only when the panel's alpha is exactly 0. A call while the panel is already
     * visible, or while its alpha is anywhere between 0 and 1, does nothing.
     */
    final void showSearchPanel() {
        if (0 == contentView.getAlpha()) {
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(200);
            animator.addUpdateListener(new FadeInUpdateListener(this));
            animator.addListener(new FadeInAnimatorListener(this));
            animator.start();
        }
    }

    /**
     * Returns true only when a fade-out was started, which needs the alpha to be exactly 1;
     * otherwise it returns false and nothing changes.
     */
    final boolean hideSearchPanel() {
        if (1 == contentView.getAlpha()) {
            ValueAnimator animator = ValueAnimator.ofFloat(1, 0).setDuration(200);
            animator.addUpdateListener(new FadeOutUpdateListener(this));
            animator.addListener(new FadeOutAnimatorListener(this));
            animator.start();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes a fully shown panel; only when no fade-out starts does the screen
        // itself go back.
        if (!hideSearchPanel()) {
            super.onBackPressed();
        }
    }



}
