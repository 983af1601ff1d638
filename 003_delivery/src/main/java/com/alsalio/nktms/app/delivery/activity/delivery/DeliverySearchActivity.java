/*
 * Search screen for deliveries, with a suggestion panel laid over a result list. The result
 * fragment sits in content and the suggestion fragment in content2; openSearch fades content2 in
 * and closeSearch fades it out. Typing feeds suggestions. Pressing Enter, tapping the search
 * button or picking a suggestion closes the panel and calls searchData on the result fragment. The
 * panel opens by itself shortly after the first resume, and isFirstTime makes focus changes have
 * no effect until then. Back closes an open panel before it leaves the screen.
 */
package com.alsalio.nktms.app.delivery.activity.delivery;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.activity.delivery.fragment.DeliverySearchResultFragment;
import com.alsalio.nktms.app.delivery.activity.delivery.fragment.DeliverySearchSuggestionFragment;
import com.alsalio.nktms.app.delivery.activity.delivery.fragment.SearchInterface;
import com.alsalio.normandie.activity.NormandieActivity;
import com.alsalio.nktms.widget.ClearableEditText;

public class DeliverySearchActivity extends NormandieActivity {

    private DeliverySearchResultFragment mSearchResultFragment;
    private DeliverySearchSuggestionFragment mOrderSearchSuggestionFragment;
    private View searchBtn;
    private ClearableEditText mActionETSearch;
    private View searchFragmentView;
    /**
     * Set to false only inside the delayed first open, so focus changes before that moment neither
     * open nor close the panel.
     */
    boolean isFirstTime = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliviery_search_plate);
        setStatusBarColor(0xffffffff, true);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstTime) {
            // Opens the panel 300 ms after the first resume. isFirstTime is cleared only when this
            // runs, so a resume inside that window posts a second open, which does nothing unless
            // the panel is still at alpha 0.
            searchFragmentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openSearch();
                    isFirstTime = false;
                }
            }, 300);
        }
    }

    private void initView() {
        searchFragmentView = findViewById(R.id.content2);
        mActionETSearch = (ClearableEditText) findViewById(R.id.action_bar_et_search);
        mSearchResultFragment = new DeliverySearchResultFragment();
        mOrderSearchSuggestionFragment = new DeliverySearchSuggestionFragment();
        // Two transactions are committed, one for each container: results go into content and
        // suggestions into content2.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content, mSearchResultFragment);
        transaction.commit();
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content2, mOrderSearchSuggestionFragment);
        transaction.commit();
        // Choosing a search closes the panel, writes the key into the field and searches. A
        // suggestion only fills the field and does not search.
        mOrderSearchSuggestionFragment.setiSearchInterface(new SearchInterface() {
            @Override
            public void onSearch(String key) {
                closeSearch();
                mActionETSearch.setText(key);
                mSearchResultFragment.searchData(key);
            }

            @Override
            public void onSuggest(String suggestion) {
                mActionETSearch.setText(suggestion);
            }
        });
        searchBtn = findViewById(R.id.search_btn);

        // This watcher only toggles the search button. The button is shown while the field holds
        // any text, spaces included, and made invisible, not gone, when the field is empty.
        mActionETSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
                // Gaining focus opens the panel and losing it closes the panel, but only after the
                // first automatic open has run.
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

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter or D-pad center is handled. A non-blank key runs the
                // search and consumes the event. A blank key only closes the panel and hides the
                // keyboard, and the event is returned as unhandled.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            String key = mActionETSearch.getText().toString().trim();
                            if (key.trim().length() > 0) {
                                hideSoftKeyboard();
                                closeSearch();
                                mSearchResultFragment.searchData(key);
                                return true;
                            } else {
                                closeSearch();
                                hideSoftKeyboard();
                            }
                            break;
                    }
                }
                return false;
            }
        });
        // Follows the same rules as the Enter key: "  abc " searches for "abc", while a field
        // holding only spaces closes the panel without searching.
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = mActionETSearch.getText().toString().trim();
                if (key.trim().length() > 0) {
                    hideSoftKeyboard();
                    closeSearch();
                    mSearchResultFragment.searchData(key);
                } else {
                    closeSearch();
                    hideSoftKeyboard();
                }
            }
        });
        // A second watcher passes the untrimmed text to the suggestion fragment, but only while
        // the field has focus. Text set after focus is cleared does not refresh the suggestions.
        mActionETSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mActionETSearch.isFocused())
                    mOrderSearchSuggestionFragment.showSuggestionResult(mActionETSearch.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.actionbar_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void openSearch() {
        // Runs only when the panel is fully transparent. During a fade alpha is between 0 and 1,
        // so both openSearch and closeSearch do nothing then.
        if (searchFragmentView.getAlpha() == 0) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (Float) animation.getAnimatedValue();
                    searchFragmentView.setAlpha(alpha);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Alpha is reset and the view made visible at the start, because closeSearch
                    // leaves the panel GONE.
                    searchFragmentView.setAlpha(0);
                    searchFragmentView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Focus and the keyboard come only after the fade. The focus gain can reach
                    // the focus listener, but its openSearch call does nothing because alpha is
                    // already 1.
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
            animator.start();
        }
    }

    /**
     * Returns true only when it actually starts a fade-out, and onBackPressed uses this to decide
     * whether to leave the screen.
     */
    private boolean closeSearch() {
        if (searchFragmentView.getAlpha() == 1) {
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f).setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (Float) animation.getAnimatedValue();
                    searchFragmentView.setAlpha(alpha);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Moves focus off the field to the back button and hides the keyboard as the
                    // fade begins.
                    findViewById(R.id.actionbar_left_btn).requestFocus();
                    mActionETSearch.clearFocus();
                    hideSoftKeyboard();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Setting GONE here is what openSearch's onAnimationStart undoes.
                    searchFragmentView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Pressing back during a fade finds alpha below 1, so the screen is left instead of
        // waiting for the panel.
        if (!closeSearch()) {
            super.onBackPressed();
        }
    }

    public static void startDeliverySearchActivity(Context context) {
        Intent intent = new Intent(context, DeliverySearchActivity.class);
        context.startActivity(intent);
    }
}
