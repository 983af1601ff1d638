/*
 * Hosts a keyword search over the error-item list. A result fragment fills the main content, and a
 * suggestion fragment sits in an overlay container that fades in while the search box has focus
 * and fades out when focus is lost or a search is submitted. Submitting by Enter, D-pad centre or
 * the search button trims the text, closes the overlay, hides the keyboard and hands a non-empty
 * keyword to the result fragment. The overlay's alpha, exactly 0 or exactly 1, is the shared
 * open/closed state that openSearch, closeSearch and onBackPressed check.
 */
package com.alsalio.nktms.ui.activity.abnormal;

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
import com.alsalio.nktms.ui.fragment.abnormal.ErrorListFragment;
import com.alsalio.nktms.ui.fragment.abnormal.ErrorSearchSuggestionFragment;
import com.alsalio.nktms.widget.ClearableEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常件搜索界面
 */
public class ErrorSearchActivity extends BaseActivity {

    /**
     * Receives each submitted keyword through searchData; created once in initView and never
     * replaced.
     */
    private ErrorListFragment mSearchResultFragment;
    private ClearableEditText mActionETSearch;
    /**
     * Container of the suggestion overlay; openSearch and closeSearch read its alpha as the
     * open/closed state.
     */
    private View searchFragmentView;
    private View searchBtn;
    private ImageView leftBtn;
    /**
     * Every animator started by openSearch or closeSearch, kept until onDestroy so pending ones
     * can be stopped; it grows by one per open or close.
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
        mSearchResultFragment = new ErrorListFragment();
        ErrorSearchSuggestionFragment searchSuggestionFragment=new ErrorSearchSuggestionFragment();
        // Two separate transactions: the results go into the main content area, and the
        // suggestions go into the overlay container looked up above.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_content, mSearchResultFragment);
        transaction.commit();

        FragmentTransaction suggestionTransaction = getSupportFragmentManager().beginTransaction();
        suggestionTransaction.add(R.id.content2, searchSuggestionFragment);
        suggestionTransaction.commit();
        searchBtn = findViewById(R.id.search_btns);
        leftBtn = ((ImageView) findViewById(R.id.actionbar_left_btns));
        mActionETSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the button's space in the bar, so the layout
                // does not shift as text appears or is cleared.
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
                if (hasFocus) openSearch();
                else closeSearch();
            }
        });
        mActionETSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so one Enter press, which delivers both a down and an
                // up event, submits once.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        String keyWord = mActionETSearch.getText().toString().trim();
                        // A blank keyword closes the overlay and returns false, leaving the key
                        // unconsumed; "  abc " is trimmed to "abc", searched, and true consumes
                        // the key.
                        if (keyWord.trim().length() <= 0) {
                            closeSearch();
                            hideSoftKeyboard();
                            return false;
                        } else {
                            hideSoftKeyboard();
                            closeSearch();
                            // 加载搜索数据
                            mSearchResultFragment.searchData(keyWord);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyWord = mActionETSearch.getText().toString().trim();
                if (keyWord.trim().length() <= 0) {
                    closeSearch();
                    hideSoftKeyboard();
                    return;
                } else {
                    hideSoftKeyboard();
                    closeSearch();
                    // 加载搜索数据
                    mSearchResultFragment.searchData(keyWord);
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
        // Starts only from a fully hidden overlay; during a fade the alpha lies strictly between 0
        // and 1, so repeated calls do nothing.
        if (searchFragmentView.getAlpha() != 0)
            return;
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1).setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                searchFragmentView.setAlpha(f);
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Alpha is forced to 0 before the view becomes visible, so it does not show at its
                // old opacity for the first frame.
                searchFragmentView.setAlpha(0);
                searchFragmentView.setVisibility(View.VISIBLE);
            }

            @SuppressWarnings("ConstantConditions")
            @Override
            public void onAnimationEnd(Animator animation) {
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
        animators.add(anim);
        anim.start();
    }

    private boolean closeSearch() {
        // Returns false unless the overlay is fully shown; onBackPressed uses that result to
        // decide whether to fall back to default back handling.
        if (searchFragmentView.getAlpha() != 1)
            return false;
        ValueAnimator anim = ValueAnimator.ofFloat(1, 0).setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                searchFragmentView.setAlpha(f);
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Focus moves to the back button first, so clearing it from the search box leaves
                // the box without focus.
                leftBtn.requestFocus();
                mActionETSearch.clearFocus();
                hideSoftKeyboard();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                searchFragmentView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
        animators.add(anim);
        return true;
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open suggestion overlay and stops there; only when nothing
        // was closed does the activity handle back normally.
        if (closeSearch())
            return;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        for (Animator animator : animators) {
            // Listeners are removed before cancel because a cancelled ValueAnimator still calls
            // onAnimationEnd, which would otherwise touch views while the activity is being
            // destroyed.
            animator.removeAllListeners();
            if (animator.isStarted() || animator.isRunning())
                animator.cancel();
        }
        animators.clear();
        super.onDestroy();
    }

}
