/*
 * Search screen that shows a result list and fades a suggestion overlay in and out, driven by the
 * search field's focus. Typing shows or hides a search button. Pressing Enter or DPAD center, or
 * tapping the button, with a non-blank trimmed query hides the keyboard, closes the overlay and
 * hands the query to the list fragment's searchData. The overlay's alpha doubles as its state: 0
 * means closed and 1 means open, and openSearch and closeSearch only start from those exact
 * values. Back first tries to close the overlay. Every animator is collected so onDestroy can
 * detach and cancel it.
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
import com.alsalio.nktms.ui.fragment.order.alter.OrderAlterListFragment;
import com.alsalio.nktms.ui.fragment.order.alter.OrderAlterSearchSuggestionFragment;
import com.alsalio.nktms.widget.ClearableEditText;

import java.util.ArrayList;
import java.util.List;

public class OrderAlterSearchActivity extends BaseActivity {

    private ImageView leftBtn;
    /**
     * Container of the suggestion fragment (R.id.content2); openSearch and closeSearch read its
     * alpha as the open/closed flag.
     */
    private View searchFragmentView;
    private OrderAlterListFragment mSearchResultFragment;

    private View searchBtn;
    private ClearableEditText mActionETSearch;

    /**
     * Holds every animator that openSearch and closeSearch start, so onDestroy can cancel them.
     * Nothing is removed before then, so the list grows by one per fade.
     */
    private List<Animator> animators = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_search);
        initView();
    }

    private void initView() {
        searchFragmentView = findViewById(R.id.content2);

        mActionETSearch = (ClearableEditText) findViewById(R.id.action_bar_et_searchs);
        mSearchResultFragment = new OrderAlterListFragment();

        OrderAlterSearchSuggestionFragment searchSuggestionFragment = new OrderAlterSearchSuggestionFragment();

        // Two separate transactions put the result list into fragment_content and the suggestions
        // into content2. commit only schedules each add, so neither fragment is attached yet when
        // initView returns.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_content, mSearchResultFragment);
        ft.commit();

        FragmentTransaction searchFt = getSupportFragmentManager().beginTransaction();
        searchFt.add(R.id.content2, searchSuggestionFragment);
        searchFt.commit();

        searchBtn = findViewById(R.id.search_btns);
        leftBtn = (ImageView) findViewById(R.id.actionbar_left_btns);

        //有输入内容时显示搜索按钮
        mActionETSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s. INVISIBLE, unlike GONE, keeps the button's
                // space in the layout while it is hidden.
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

        // Gaining focus fades the overlay in and losing it fades the overlay out; the alpha guards
        // turn a request into a no-op while a fade is running.
        mActionETSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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
                // Only the key-down of Enter or DPAD center is handled; key-up and other keys
                // return false so default handling still sees them.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        String searchKey = mActionETSearch.getText().toString().trim();
                        // A non-blank query consumes the key (returns true). A blank one still
                        // closes the overlay and keyboard but returns false, so the event
                        // propagates.
                        if (searchKey.trim().length() > 0) {
                            hideSoftKeyboard();
                            closeSearch();
                            //根据输入的文字，查询结果
                            mSearchResultFragment.searchData(searchKey);
                        } else {
                            closeSearch();
                            hideSoftKeyboard();
                            return false;
                        }
                        return true;
                    }
                }

                return false;
            }
        });

        // Same flow as the Enter key, except the blank case has no event to pass on.
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchKey = mActionETSearch.getText().toString().trim();
                if (searchKey.trim().length() > 0) {
                    hideSoftKeyboard();
                    closeSearch();
                    //根据输入的文字，查询结果
                    mSearchResultFragment.searchData(searchKey);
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


    /**
     * Runs only from alpha exactly 0. For example, a focus gain during a close fade at alpha 0.4
     * is ignored, and the overlay still ends GONE.
     */
    private void openSearch() {
        if (searchFragmentView.getAlpha() != 0) {
            return;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                searchFragmentView.setAlpha(value);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Alpha is reset and the view made VISIBLE before the first frame, because
                // closeSearch leaves it GONE.
                searchFragmentView.setAlpha(0f);
                searchFragmentView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Focus and the soft keyboard are requested only once the overlay is fully opaque.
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

        animators.add(animator);
        animator.start();
    }

    /**
     * Returns true only when a fade-out was started, i.e. the overlay was fully open;
     * onBackPressed relies on false meaning nothing was closed.
     */
    private boolean closeSearch() {
        if (searchFragmentView.getAlpha() != 1) {
            return false;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(1, 0).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                searchFragmentView.setAlpha(value);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Focus is moved to the back button before it is cleared from the field, and the
                // keyboard is hidden as the fade begins rather than after it.
                leftBtn.requestFocus();
                mActionETSearch.clearFocus();
                hideSoftKeyboard();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE at the end takes the overlay out of layout and touch handling, so the
                // result list underneath can be used.
                searchFragmentView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animators.add(animator);
        animator.start();
        return true;
    }



    @Override
    public void onBackPressed() {
        // Back on a fully open overlay only closes it; in any other state, including mid-fade, the
        // default back handling runs.
        if (!closeSearch()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        for(Animator animator: animators){
            // Listeners are removed before cancel, because cancel fires onAnimationCancel and
            // onAnimationEnd, and these would otherwise touch views during destruction.
            animator.removeAllListeners();
            if(animator.isStarted() || animator.isRunning()){
                animator.cancel();
            }
        }
        animators.clear();
        super.onDestroy();
    }


}
