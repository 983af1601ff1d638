/*
 * Order search screen with a result fragment in R.id.content and a suggestion fragment in
 * R.id.content2. That second container works as an overlay that openSearch and closeSearch fade
 * between alpha 0 and 1 over 200 ms. An alpha of exactly 0 or 1 is the open or closed state both
 * methods check. Pressing Enter, pressing DPAD center or tapping the search button trims the text,
 * closes the overlay and calls searchData on the result fragment. On the first resume, a task
 * delayed by 300 ms either searches the "key" extra or opens the overlay. Focus-driven opening is
 * ignored until that task clears isFirstTime. onDestroy removes the pending task and cancels any
 * running fades.
 */
package com.alsalio.nktms.ui.activity.order.manager;

import android.animation.Animator;
import android.animation.ValueAnimator;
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
import com.alsalio.nktms.ui.fragment.order.manager.OrderSearchResultFragment;
import com.alsalio.nktms.ui.fragment.order.manager.OrderSearchSuggestionFragment;
import com.alsalio.nktms.widget.ClearableEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity {
    private ClearableEditText mActionETSearch;
    private OrderSearchResultFragment mSearchResultFragment;
    /**
     * Container of the suggestion fragment. Its alpha doubles as the open or closed flag, and it
     * is GONE while closed.
     */
    private View searchFragmentView;
    private View searchBtn;
    private ImageView leftBtn;
    /**
     * Every fade started here is appended so onDestroy can cancel any still running. The list is
     * only cleared there.
     */
    private List<Animator> animators = new ArrayList<>();
    private Handler mHandler = new Handler();
    /**
     * From the "key" extra. Null or empty means the first-run task opens the overlay instead of
     * searching.
     */
    private String keyWord;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_order_search);
        if (getIntent() != null) {
            keyWord = getIntent().getStringExtra("key");
        }
        initView();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Later resumes, such as returning from another screen, do nothing here.
        if(!isFirstTime){
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: started with key "A12", the field shows "A12", searchData("A12") runs
                // and the overlay stays closed. Without a key, the overlay fades in and the
                // keyboard opens.
                if(keyWord!=null&&keyWord.length()>0){
                    mActionETSearch.setText(keyWord);
                    mSearchResultFragment.searchData(keyWord);
                }else{
                    openSearch();
                }
                // Cleared only inside the delayed task, so focus changes before it runs do not
                // open or close the overlay.
                isFirstTime = false;
            }
        },300);

    }
    /**
     * Also read by the focus listener below.
     */
    boolean isFirstTime = true;
    private void initView() {
        searchFragmentView = findViewById(R.id.content2);
        mActionETSearch = (ClearableEditText) findViewById(R.id.action_bar_et_search);
        // Filling the field here makes the keyword visible at once. The delayed task sets it again
        // before searching.
        if(keyWord!=null&&keyWord.length()>0){
            mActionETSearch.setText(keyWord);
        }
        mSearchResultFragment = new OrderSearchResultFragment();
        OrderSearchSuggestionFragment searchSuggestionFragment = new OrderSearchSuggestionFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.content, mSearchResultFragment);
        fragmentTransaction.commit();
        FragmentTransaction suggestionTransaction = getSupportFragmentManager().beginTransaction();
        suggestionTransaction.add(R.id.content2, searchSuggestionFragment);
        suggestionTransaction.commit();
        searchBtn = findViewById(R.id.search_btn);
        leftBtn = (ImageView) findViewById(R.id.actionbar_left_btn);
        mActionETSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the untrimmed text, so spaces alone show the button, while submitting
                // then takes the empty branch and only closes the overlay.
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
                if(isFirstTime){
                    return;
                }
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
                // Acting only on ACTION_DOWN runs the search once per key press rather than again
                // on key up.
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    String txt = mActionETSearch.getText().toString().trim();
                    if (txt.trim().length() > 0) {
                        hideSoftKeyboard();
                        closeSearch();
                        mSearchResultFragment.searchData(txt);
                    } else {
                        closeSearch();
                        hideSoftKeyboard();
                        // Returning false leaves an empty submit unconsumed. A real search returns
                        // true and consumes the key.
                        return false;
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String txt = mActionETSearch.getText().toString().trim();
                if (txt.trim().length() > 0) {
                    hideSoftKeyboard();
                    closeSearch();
                    mSearchResultFragment.searchData(txt);
                } else {
                    closeSearch();
                    hideSoftKeyboard();
                }
            }
        });
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so an open overlay is closed first instead of
                // leaving the screen.
                onBackPressed();
            }
        });
    }
    private void openSearch() {
        // Only starts from fully hidden. Mid-fade, for example at alpha 0.4, the call is ignored,
        // so fades never overlap.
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
                searchFragmentView.setAlpha((float) 0);
                // The overlay is GONE after a close, so it is reset to transparent before being
                // made visible again.
                searchFragmentView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Focus and keyboard are given only once the overlay is fully shown.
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

    private boolean closeSearch() {
        // Returns false unless fully open. onBackPressed relies on this to decide whether to leave
        // the screen.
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
                // Focus moves to the back button so the search field loses focus and the keyboard
                // hides as the fade begins.
                leftBtn.requestFocus();
                mActionETSearch.clearFocus();
                hideSoftKeyboard();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE, not just transparent, so the hidden overlay stops taking touches meant for
                // the results below.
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
        if (!closeSearch())
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Drops the first-run task if it has not run yet, so it cannot touch views after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        for (Animator animator : animators) {
            // Cancels fades that are still pending or running, so their listeners do not act on a
            // destroyed activity.
            if (animator.isStarted() || animator.isRunning())
                animator.cancel();
        }
        animators.clear();
        super.onDestroy();
    }
}
