/*
 * Runs a search screen for money alterations. A results fragment fills the main area, and a
 * suggestion fragment sits in an overlay container. The overlay fades in when the search field
 * gains focus. It fades out when the field loses focus, when a search is submitted or when back is
 * pressed. The overlay's alpha doubles as its state: 0 means hidden and 1 means shown, so
 * openSearch and closeSearch act only from the matching end value and do nothing while a fade is
 * half done. Submitting by the Enter key or the search button passes the trimmed text to the
 * results fragment's searchData, and every started fade is kept so onDestroy can strip its
 * listeners and cancel it.
 */
package com.alsalio.nktms.ui.activity.order.alter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.ui.activity.base.BaseActivity;
import com.alsalio.nktms.ui.fragment.order.alter.MoneyAlterListFragment;
import com.alsalio.nktms.ui.fragment.order.alter.MoneyAlterSearchSuggestionFragment;
import com.alsalio.nktms.widget.ClearableEditText;

import java.util.ArrayList;
import java.util.List;

public class MoneyAlterSearchActivity extends BaseActivity {

    /**
     * Receives each submitted query; it is created once in initView and kept so the key and button
     * handlers can call searchData on it.
     */
    private MoneyAlterListFragment mSearchResultFragment;
    private ClearableEditText mActionETSearch;
    private View searchBtn;
    private ImageView leftBtn;
    /**
     * Container of the suggestion fragment; openSearch and closeSearch read its alpha as the open
     * or closed state.
     */
    private View searchFragmentView;
    /**
     * Every fade animator started by openSearch or closeSearch, held until onDestroy cancels and
     * clears them.
     */
    private List<Animator> animators = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_search);

        initView();
    }

    private void initView() {
        // The overlay is the same container that receives the suggestion fragment below.
        searchFragmentView = findViewById(R.id.content2);

        mActionETSearch = (ClearableEditText) findViewById(R.id.action_bar_et_searchs);
        mSearchResultFragment = new MoneyAlterListFragment();
        MoneyAlterSearchSuggestionFragment searchSuggestionFragment = new MoneyAlterSearchSuggestionFragment();

        // Two separate transactions place the results fragment in the main container and the
        // suggestion fragment in the overlay.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_content, mSearchResultFragment);
        transaction.commit();

        transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content2, searchSuggestionFragment);
        transaction.commit();

        searchBtn = findViewById(R.id.search_btns);
        leftBtn = (ImageView) findViewById(R.id.actionbar_left_btns);

        mActionETSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search button shows only while the field holds text; INVISIBLE rather than
                // GONE keeps its space in the layout.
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
                // Focus drives the overlay: gaining it fades suggestions in, and losing it fades
                // them out.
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
                // Only the key-down of Enter or D-pad center acts, so the matching key-up does not
                // submit a second time.
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    String searchResult = mActionETSearch.getText().toString().trim();
                    // A non-empty query goes to the results fragment and the key is consumed by
                    // returning true. Whitespace only, such as two spaces, trims to empty, closes
                    // the overlay and returns false so the key goes on to default handling.
                    if (searchResult.trim().length() > 0) {
                        hideSoftKeyboard();
                        closeSearch();
                        mSearchResultFragment.searchData(searchResult);
                        return true;
                    } else {
                        closeSearch();
                        hideSoftKeyboard();
                        return false;
                    }
                }

                return false;
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same submit path as the Enter key, without a return value.
                String searchResult = mActionETSearch.getText().toString().trim();
                if (searchResult.trim().length() > 0) {
                    hideSoftKeyboard();
                    closeSearch();
                    mSearchResultFragment.searchData(searchResult);
                } else {
                    closeSearch();
                    hideSoftKeyboard();
                }
            }
        });
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    private void openSearch() {
        // Acts only from the fully hidden state; at alpha 0.5 mid-fade, or already at 1, it
        // returns without starting another animation.
        if (searchFragmentView.getAlpha() != 0.f) {
            return;
        }
        ValueAnimator fade = ValueAnimator.ofFloat(0, 1).setDuration(200);
        fade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float alpha = (Float) animation.getAnimatedValue();
                searchFragmentView.setAlpha(alpha);
            }
        });
        fade.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Alpha is forced to 0 before the view becomes visible so it does not flash at its
                // old opacity.
                searchFragmentView.setAlpha(0);
                searchFragmentView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Focus and keyboard are requested only once the overlay is fully shown.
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

        animators.add(fade);

        fade.start();
    }

    private boolean closeSearch() {
        // Returns false unless the overlay is fully shown, which lets onBackPressed tell whether
        // back was used to close it; at alpha 0 or mid-fade nothing starts.
        if (searchFragmentView.getAlpha() != 1) {
            return false;
        }
        ValueAnimator fade = ValueAnimator.ofFloat(1, 0).setDuration(200);
        fade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float alpha = (Float) animation.getAnimatedValue();
                searchFragmentView.setAlpha(alpha);
            }
        });
        fade.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Focus moves to the left button so the search field can give it up, and the
                // keyboard is hidden as the fade begins.
                leftBtn.requestFocus();
                mActionETSearch.clearFocus();
                hideSoftKeyboard();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE after the fade, so the hidden overlay no longer takes touches or layout
                // space.
                searchFragmentView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });


        fade.start();

        animators.add(fade);
        return true;
    }
    @Override
    public void onBackPressed() {
        // Back first closes a fully shown overlay; only when closeSearch starts nothing does the
        // activity handle back as usual.
        if (!closeSearch()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed before cancelling, so the cancel and end callbacks do not change
        // focus or visibility on a destroyed activity.
        for (Animator animator : animators) {
            animator.removeAllListeners();
            if (animator.isStarted() || animator.isRunning()) {
                animator.cancel();
            }
        }
        animators.clear();
        super.onDestroy();
    }
}
