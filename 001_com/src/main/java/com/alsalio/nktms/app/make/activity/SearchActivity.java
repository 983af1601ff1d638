/*
 * Runs the order search screen: a result fragment fills R.id.content and a suggestion panel in
 * R.id.content2 fades in over it while the user edits the query. A launch URI whose "from"
 * parameter is "main" can supply a starting keyword. On the first resume, after a short delay,
 * that keyword is searched; with no keyword the panel is opened instead. After that first run,
 * focus on the search field opens or closes the panel. Enter or the search button closes the panel
 * and passes the trimmed text to the result fragment, and back closes an open panel before
 * leaving.
 */
package com.alsalio.nktms.app.make.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.alsalio.nktms.app.make.R;
import com.alsalio.nktms.app.make.activity.order_search.OrderSearchResultFragment;
import com.alsalio.nktms.app.make.activity.order_search.OrderSearchSuggestionFragment;
import com.alsalio.normandie.activity.NormandieActivity;
import com.alsalio.nktms.widget.ClearableEditText;
import com.ralretia.router.RouterManager;

public class SearchActivity extends NormandieActivity {

    private OrderSearchResultFragment mSearchResultFragment;
    private OrderSearchSuggestionFragment mOrderSearchSuggestionFragment;
    private View searchBtn;
    private ClearableEditText mActionETSearch;
    private View searchFragmentView;
    /**
     * Stays true until the delayed first-run task in onResume has run, and until then the focus
     * listener ignores focus changes.
     */
    boolean isFirstTime = true;
    /**
     * Set only when the launch URI has from=main; otherwise it stays null and the first run opens
     * the panel.
     */
    private String keyWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_order_search);
        setStatusBarColor(Color.WHITE, true);
        Uri uri = RouterManager.getUri(this);
        if (uri != null) {
            String from = uri.getQueryParameter("from");
            // Comparing from the literal side means a missing "from" parameter (null) just skips
            // the keyword.
            if ("main".equals(from)) {
                keyWord = uri.getQueryParameter("key");
            }
        }
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstTime) {
            // commit() in initView only schedules the fragment transactions, so the first search
            // or panel opening waits 300 ms instead of running directly in onResume.
            searchFragmentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (keyWord != null && keyWord.length() > 0) {
                        mActionETSearch.setText(keyWord);
                        mSearchResultFragment.searchData(keyWord);
                    } else {
                        // openSearch only animates when the panel's alpha is exactly 0; otherwise
                        // it does nothing.
                        openSearch();
                    }
                    // From here on, focus changes on the search field drive openSearch and
                    // closeSearch.
                    isFirstTime = false;
                }
            }, 300);
        }
    }

    private void initView() {
        searchFragmentView = findViewById(R.id.content2);
        mActionETSearch = (ClearableEditText) findViewById(R.id.action_bar_et_search);

        // The keyword is shown in the field right away, even though the search for it only runs
        // after the delay in onResume.
        if (keyWord != null && keyWord.length() > 0) {
            mActionETSearch.setText(keyWord);
        }
        mSearchResultFragment = new OrderSearchResultFragment();
        mOrderSearchSuggestionFragment = new OrderSearchSuggestionFragment();

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The results go into R.id.content; the suggestions go into R.id.content2, which is the
        // view faded by openSearch and closeSearch.
        transaction.add(R.id.content, mSearchResultFragment);
        transaction.commit();

        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        transaction.add(R.id.content2, mOrderSearchSuggestionFragment);
        transaction.commit();

        searchBtn = findViewById(R.id.search_btn);

        mActionETSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole field is read rather than s, and the check does not trim, so text made
                // only of spaces still shows the search button.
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
                // Without this guard, focus events during setup would open or close the panel
                // before the first run decides which state to use.
                if (!isFirstTime) {
                    if (hasFocus) {
                        openSearch();
                    } else {
                        closeSearch();
                    }
                }

            }
        });

        mActionETSearch.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only key-down is acted on, so the matching key-up of Enter returns false and
                // passes through.
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                            case KeyEvent.KEYCODE_ENTER:
                                String barCode = mActionETSearch.getText().toString().trim();
                                // Blank input runs no search: the panel and keyboard are simply
                                // dismissed, and handled stays false so the key event is not
                                // consumed.
                                if (barCode.trim().length() <= 0) {
                                    closeSearch();
                                    hideSoftKeyboard();
                                } else {
                                    hideSoftKeyboard();
                                    closeSearch();
                                    // The key is reported as consumed only when a search is
                                    // actually started.
                                    handled = true;
                                    mSearchResultFragment.searchData(barCode);
                                }
                                break;
                            default:
                                // still allow the event to be handled
                                break;
                        }
                        break;
                    default:
                        handled = false;
                        break;
                }
                return handled;
            }
        });

        // Repeats the Enter-key logic, so tapping the button and pressing Enter behave the same
        // for blank and non-blank text.
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String barCode = mActionETSearch.getText().toString().trim();
                if (barCode.trim().length() <= 0) {
                    closeSearch();
                    hideSoftKeyboard();
                } else {
                    hideSoftKeyboard();
                    closeSearch();
                    mSearchResultFragment.searchData(barCode);
                }
            }
        });

        findViewById(R.id.actionbar_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so an open suggestion panel is closed first instead
                // of leaving the screen.
                onBackPressed();
            }
        });
    }

    private void openSearch() {
        // The exact-0 check skips the call when the panel is already shown or partly faded, so a
        // second fade-in is not started on top of a running one.
        if (searchFragmentView.getAlpha() == 0) {
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float curValue = (Float) animation.getAnimatedValue();

                    searchFragmentView.setAlpha(curValue);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // closeSearch leaves the view GONE, so it must be made visible again, starting
                    // at alpha 0, before the fade-in can be seen.
                    searchFragmentView.setAlpha(0);
                    searchFragmentView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Focus and the keyboard are given only once the panel is fully shown; this
                    // focus event reaches openSearch again, which does nothing because alpha is
                    // now 1.
                    mActionETSearch.requestFocus();
                    showSoftInputFromWindow(mActionETSearch);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            animator.start();
        }
    }

    private boolean closeSearch() {
        // Returns true only when a fade-out is started from a fully shown panel, and false
        // otherwise; onBackPressed uses this to decide whether to leave the screen.
        if (searchFragmentView.getAlpha() == 1) {
            ValueAnimator animator = ValueAnimator.ofFloat(1, 0).setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float curValue = (Float) animation.getAnimatedValue();

                    searchFragmentView.setAlpha(curValue);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // Focus moves to the back button so the search field loses focus and the
                    // keyboard is hidden as the fade-out begins.
                    findViewById(R.id.actionbar_left_btn).requestFocus();
                    mActionETSearch.clearFocus();
                    hideSoftKeyboard();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE rather than just alpha 0, so the hidden panel takes no space and no
                    // touches; openSearch makes it visible again.
                    searchFragmentView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            animator.start();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // A first back press only closes a shown panel; the screen is left only when closeSearch
        // started nothing.
        if (!closeSearch()) {
            super.onBackPressed();
        }
    }
}
