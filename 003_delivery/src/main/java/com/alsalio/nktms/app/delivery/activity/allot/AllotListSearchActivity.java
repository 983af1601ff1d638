/*
 * A search screen whose results and suggestions are two fragments: results go in R.id.content and
 * suggestions in R.id.content2, which acts as an overlay. openSearch and closeSearch fade that
 * overlay in and out, each starting only from a fully transparent or fully opaque state. Typing
 * feeds the suggestion fragment while the box has focus. Picking a suggestion, pressing Enter or
 * tapping the search button closes the overlay and hands the trimmed text to the result fragment.
 * Back closes the overlay before leaving the screen.
 */
package com.alsalio.nktms.app.delivery.activity.allot;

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
import com.alsalio.nktms.app.delivery.activity.delivery.fragment.SearchInterface;
import com.alsalio.normandie.activity.NormandieActivity;
import com.alsalio.nktms.widget.ClearableEditText;

public class AllotListSearchActivity extends NormandieActivity {
    private View searchFragmentView;
    private View searchBtn;
    private ClearableEditText mActionETSearch;
    private AllotListSearchResultFragment mSearchResultFragment;  //搜索结果页
    private AllotListSearchSuggestionFragment mOrderSearchSuggestionFragment;  //搜索提示页
    /**
     * Stays true until the delayed first openSearch has run. Until then, focus changes on the box
     * are ignored by its focus listener.
     */
    boolean isFirstTime = true;
    public boolean isArrival;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_allot_list_search);
        setStatusBarColor(0xffffffff, true);
        Intent intent = getIntent();
        // Defaults to false when the caller passed no flag.
        isArrival = intent.getBooleanExtra("isArrival", false);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstTime) {
            // The overlay opens 300 ms after the first resume only. Clearing the flag after
            // openSearch is harmless, because the box requests focus only when the fade ends; by
            // then alpha is 1 and the resulting openSearch call does nothing.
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
        //初始化搜索结果fragment
        mSearchResultFragment = new AllotListSearchResultFragment();
        //初始化搜索提示fragment
        mOrderSearchSuggestionFragment = new AllotListSearchSuggestionFragment();

        //将搜索结果添加到当前页面
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content, mSearchResultFragment);
        ft.commit();
        //将搜索提示添加到当前页面
        ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content2, mOrderSearchSuggestionFragment);
        ft.commit();

        // Picking a suggestion closes the overlay and runs the search, while onSuggest only fills
        // the box. Because setText fires the text watchers, onSuggest on a focused box also
        // refreshes suggestions for the new text.
        mOrderSearchSuggestionFragment.setiSearchInterface(new SearchInterface() {
            @Override
            public void onSearch(String result) {
                closeSearch();
                mActionETSearch.setText(result);
                mSearchResultFragment.searchData(result);
            }

            @Override
            public void onSuggest(String result) {
                mActionETSearch.setText(result);
            }
        });


        searchBtn = findViewById(R.id.search_btn);
        mActionETSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The search button shows only for non-empty text. INVISIBLE keeps its layout
                // space while it is hidden.
                if (mActionETSearch.getText().length() > 0) {
                    searchBtn.setVisibility(View.VISIBLE);
                } else {
                    searchBtn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mActionETSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus opens the overlay and losing it closes the overlay, each only when
                // its alpha check passes.
                if (!isFirstTime) {
                    if (hasFocus) {
                        openSearch();
                    } else {
                        closeSearch();
                    }
                }
            }
        });
        /**
         * 输入框点击回车键监听
         */
        mActionETSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                boolean consumed = false;
                // Only key-down is handled, so one press runs the search once rather than on both
                // down and up.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            String value = mActionETSearch.getText().toString().trim();
                            // A non-blank search consumes the key. For blank input the event is
                            // not consumed and goes on to default handling.
                            if (value.trim().length() > 0) {
                                hideSoftKeyboard();
                                closeSearch();
                                mSearchResultFragment.searchData(value);
                                consumed = true;
                            } else {
                                closeSearch();
                                hideSoftKeyboard();
                            }
                            break;
                    }
                }
                return consumed;
            }
        });
        /**
         * 搜索按钮点击事件
         */
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String value = mActionETSearch.getText().toString().trim();
                if (value.trim().length() > 0) {
                    hideSoftKeyboard();
                    closeSearch();
                    mSearchResultFragment.searchData(value);
                } else {
                    closeSearch();
                    hideSoftKeyboard();
                }
            }
        });
        mActionETSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Suggestions refresh only while the box is focused, so text set on an unfocused
                // box does not refresh them.
                if (mActionETSearch.isFocused()) {
                    mOrderSearchSuggestionFragment.showSuggestionResult(mActionETSearch.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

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
        // The exact alpha checks mean that mid-fade, with alpha between 0 and 1, neither
        // openSearch nor closeSearch starts a new animation, so a request during a fade is
        // dropped.
        if (searchFragmentView.getAlpha() == 0) {
            ValueAnimator va = ValueAnimator.ofFloat(0, 1).setDuration(200);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (Float) valueAnimator.getAnimatedValue();
                    searchFragmentView.setAlpha(value);
                }
            });
            //添加动画移动监听
            va.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    searchFragmentView.setAlpha(0f);
                    searchFragmentView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Focus and the soft keyboard are requested only after the fade-in completes.
                    mActionETSearch.requestFocus();
                    showSoftInputFromWindow(mActionETSearch);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            va.start();
        }
    }

    private boolean closeSearch() {
        // Returns whether a fade-out started, which onBackPressed uses to decide whether to leave.
        if (searchFragmentView.getAlpha() == 1f) {
            ValueAnimator va = ValueAnimator.ofFloat(1, 0).setDuration(200);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (Float) valueAnimator.getAnimatedValue();
                    searchFragmentView.setAlpha(value);
                }
            });
            //添加动画移动监听
            va.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    findViewById(R.id.actionbar_left_btn).requestFocus();
                    mActionETSearch.clearFocus();
                    hideSoftKeyboard();
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The overlay becomes GONE only after the fade ends, so it stays visible while
                    // fading and takes no touches afterwards.
                    searchFragmentView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            va.start();
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open overlay. When the overlay is hidden, or mid-fade so the alpha
        // check fails, the normal back action runs.
        if (!closeSearch()) {
            super.onBackPressed();
        }
    }

    /**
     * Started with plain startActivity, so no result is returned to the caller.
     */
    public static void startAllotListSearchActivity(Context context, boolean isArrival) {
        context.startActivity(new Intent(context, AllotListSearchActivity.class).putExtra("isArrival", isArrival));
    }
}
