/*
 * Runs a delivery search screen in which a results fragment sits beside a suggestion overlay whose
 * visibility is driven by 200 ms alpha fades. Typing feeds the suggestion list and toggles the
 * search icon. Picking a suggestion, tapping the icon or pressing one of two keys closes the
 * overlay and asks the results fragment to load the first page for the keyword. Focus on the field
 * opens or closes the overlay, but only after the first automatic open, posted 300 ms after the
 * first resume. Back closes the overlay before leaving, and onDestroy cancels the pending post and
 * any running animators.
 */
package com.alsalio.nktms.ui.activity.allot.delivery;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.ui.activity.base.BaseActivity;
import com.alsalio.nktms.ui.fragment.allot.delivery.DeliverySearchResultFragment;
import com.alsalio.nktms.ui.fragment.allot.delivery.DeliverySearchSuggestionFragment;
import com.alsalio.nktms.utils.DeliverySearchInterface;
import com.alsalio.nktms.widget.ClearableEditText;

import java.util.ArrayList;
import java.util.List;

public class DeliverySearchActivity extends BaseActivity {
    /**
     * Every open and close animator that is started is added here so onDestroy can cancel the ones
     * still running; entries are removed only there.
     */
    private List<Animator> animators = new ArrayList<>();
    private Handler mHandler = new Handler();
    /**
     * The content2 container; whether its alpha is exactly 0 or exactly 1 is the state that
     * openSearch and closeSearch test.
     */
    private View searchFragmentView;
    private ImageView leftBtn;

    private ClearableEditText mActionETSearch;     //搜索输入框
    private View searchBtn;     //搜索图标

    private DeliverySearchSuggestionFragment mOrderSearchSuggestionFragment;      //搜索建议列表
    private DeliverySearchResultFragment mSearchResultFragment;         //搜索结果列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliviery_search_plate);
        initView();
    }

    /**
     * Stays true until the delayed first openSearch has run; until then the focus listener ignores
     * focus changes, so they neither open nor close the overlay.
     */
    boolean isFirstTime = true;

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstTime)
            return;
        // Posted only on the first resume, because later resumes return above; the runnable is
        // removed in onDestroy if the activity is destroyed before it fires.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openSearch();
                isFirstTime = false;
            }
        }, 300);
    }

    private void initView() {
        searchFragmentView = findViewById(R.id.content2);
        mActionETSearch = (ClearableEditText) findViewById(R.id.action_bar_et_search);
        leftBtn = (ImageView) findViewById(R.id.actionbar_left_btn);
        mSearchResultFragment = new DeliverySearchResultFragment();
        mOrderSearchSuggestionFragment = new DeliverySearchSuggestionFragment();

        // The results fragment goes into content and the suggestion fragment into content2, in two
        // separate transactions.
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content, mSearchResultFragment);
        ft.commit();

        FragmentTransaction suggestionFt = this.getSupportFragmentManager().beginTransaction();
        suggestionFt.add(R.id.content2, mOrderSearchSuggestionFragment);
        suggestionFt.commit();
        // onSearch closes the overlay, shows the keyword and loads the first page of results;
        // onSuggest only fills the field, which refreshes suggestions through the second text
        // watcher if the field is focused.
        mOrderSearchSuggestionFragment.setiDeliverySearchInterface(new DeliverySearchInterface() {
            @Override
            public void onSearch(String keyWord) {
                closeSearch();
                mActionETSearch.setText(keyWord);
                mSearchResultFragment.searchDataFlashOnePage(keyWord);
            }

            @Override
            public void onSuggest(String keyWord) {
                mActionETSearch.setText(keyWord);
            }
        });

        searchBtn = findViewById(R.id.search_btn);

        mActionETSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // INVISIBLE rather than GONE keeps the icon's space in the layout while the field
                // is empty.
                if (mActionETSearch.getText().length() > 0) {
                    searchBtn.setVisibility(View.VISIBLE);
                } else {
                    searchBtn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mActionETSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (isFirstTime)
                    return;
                // Each call below is a no-op while the overlay is mid-fade, because of the exact
                // alpha checks in openSearch and closeSearch.
                if (hasFocus) {
                    openSearch();
                } else {
                    closeSearch();
                }
            }
        });

        mActionETSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the key-down event of the two key codes, so a single press
                // searches once rather than on both down and up.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && (keyCode == 23 || keyCode == 66)) {
                    String keyWord = mActionETSearch.getText().toString().trim();

                    // Blank input, e.g. "   " trimmed to length 0, only dismisses the overlay and
                    // keyboard and returns false, leaving the key event unconsumed.
                    if (keyWord.trim().length() <= 0) {
                        closeSearch();
                        hideSoftKeyboard();
                        return false;
                    }
                    hideSoftKeyboard();
                    closeSearch();
                    mSearchResultFragment.searchDataFlashOnePage(keyWord);

                    return true;
                }
                return false;
            }
        });
        // Same flow as the key listener, except that nothing is returned.
        searchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String keyWord = mActionETSearch.getText().toString().trim();

                if (keyWord.trim().length() <= 0) {
                    closeSearch();
                    hideSoftKeyboard();
                } else {
                    hideSoftKeyboard();
                    closeSearch();
                    mSearchResultFragment.searchDataFlashOnePage(keyWord);
                }
            }
        });

        mActionETSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Forwards text only while the field is focused, so text set while it is unfocused
                // does not refresh suggestions.
                if (mActionETSearch.isFocused()) {
                    mOrderSearchSuggestionFragment.showSuggestionResult(mActionETSearch.getText()
                            .toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Fades the overlay from alpha 0 to 1, making it visible at the start, then focusing the field
     * and showing the keyboard at the end. A mid-fade alpha such as 0.4 also makes it return, so
     * repeated calls cannot stack animations.
     */
    private void openSearch() {
        // 搜索界面为不可见时才执行打开动画
        if (searchFragmentView.getAlpha() != 0)
            return;

        ValueAnimator openSearchAnim = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
        openSearchAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                searchFragmentView.setAlpha(alpha);
            }
        });

        openSearchAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                searchFragmentView.setAlpha(0f);
                searchFragmentView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Focus is requested only after the fade, when alpha is already 1, so the
                // openSearch call this triggers in the focus listener returns at its guard.
                mActionETSearch.requestFocus();
                showSoftInputFromWindow(mActionETSearch);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animators.add(openSearchAnim);
        openSearchAnim.start();
    }

    /**
     * Mirror of openSearch, fading from 1 to 0; it returns true only when a close animation was
     * actually started, which lets onBackPressed decide whether to leave the activity.
     */
    private boolean closeSearch() {
        // 搜索界面为可见时才执行关闭动画
        if (searchFragmentView.getAlpha() != 1)
            return false;

        ValueAnimator closeSearchAnim = ValueAnimator.ofFloat(1f, 0f).setDuration(200);
        closeSearchAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                searchFragmentView.setAlpha(alpha);
            }
        });

        closeSearchAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                leftBtn.requestFocus();
                mActionETSearch.clearFocus();
                hideSoftKeyboard();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Set to GONE only once fully faded, so the overlay stays drawn while it fades
                // out.
                searchFragmentView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animators.add(closeSearchAnim);
        closeSearchAnim.start();
        return true;
    }

    @Override
    public void onBackPressed() {
        // With the overlay fully shown, back fades it out; when it is hidden or mid-fade,
        // closeSearch returns false and the activity handles back normally.
        if (!closeSearch()) {
            super.onBackPressed();
        }
    }

    public static void startDeliverySearchActivity(Context context) {
        Intent intent = new Intent(context, DeliverySearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        for (Animator animator : animators) {
            if (animator.isStarted() || animator.isRunning()) {
                // Listeners are removed before cancel so that the end callback fired by cancelling
                // doesn't hide views, request focus or show the keyboard on a destroyed activity.
                animator.removeAllListeners();
                animator.cancel();
            }
        }
        animators.clear();
        super.onDestroy();
    }
}
