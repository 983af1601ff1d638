/*
 * Hosts a delivery-management search screen that stacks a result list fragment under a suggestion
 * panel (the content2 view) and fades the panel in and out. Shortly after the first resume,
 * openSearch fades the panel in and focuses the search field. From then on, focus changes on the
 * field open or close the panel. Searches start from the Enter key, a suggestion tap or a barcode
 * scan, and each one closes the panel and calls searchData on the result fragment. The panel's
 * alpha is the shared state: opening needs exactly 0 and closing needs exactly 1, so calls made
 * during a fade do nothing.
 */
package com.alsalio.nktms.ui.activity.release;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.constants.SBDateType;
import com.alsalio.nktms.lib.xbase.activity.BarcodeScanActivity;
import com.alsalio.nktms.ui.activity.base.BaseActivity;
import com.alsalio.nktms.ui.fragment.allot.sign.OrderSearchSuggestionFragment;
import com.alsalio.nktms.ui.fragment.release.DeliveryManagementFragment;
import com.alsalio.nktms.utils.Duo;
import com.alsalio.nktms.utils.SearchInterface;
import com.alsalio.nktms.utils.VerifyUtil;
import com.alsalio.nktms.widget.ClearableEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 派送管理搜索页面
 */
public class DeliveryManagementSearchActivity extends BaseActivity {

    private ClearableEditText mActionETSearch;
    private View searchFragmentView;

    private ImageView leftBtn;

    private DeliveryManagementFragment mSearchResultFragment;//显示搜索结果列表
    private OrderSearchSuggestionFragment mOrderSearchSuggestionFragment;//显示搜索提示页面

    private static final int REQ_CODE_BARCODE = 0x1001;// 条码

    /**
     * Status from the launching intent, 1 when the extra is absent. It is handed to the result
     * fragment together with mDateType before any search runs.
     */
    private int status;
    private SBDateType mDateType;
    private String keyWord;

    /**
     * Stays true until the delayed open in onResume has run. While it is true the focus listener
     * ignores focus changes, so early focus events cannot toggle the panel.
     */
    boolean isFirstTime = true;//是否是第一次启动这个页面

    /**
     * Every open and close animator is appended here so onDestroy can cancel any that are still
     * running. The list is only emptied in onDestroy.
     */
    private List<Animator> animators = new ArrayList<>();

    /**
     * Used only for the delayed first open, and onDestroy clears its queue.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_management_search);

        // The extras are read before initView, which passes status and mDateType to the result
        // fragment.
        if (getIntent() != null) {
            status = getIntent().getIntExtra("status", 1);
            mDateType = (SBDateType) getIntent().getSerializableExtra("DateType");
        }

        initView();
    }


    private void initView() {
        searchFragmentView = findViewById(R.id.content2);
        mActionETSearch = (ClearableEditText) findViewById(R.id.action_bar_et_search);
        leftBtn = (ImageView) this.findViewById(R.id.actionbar_left_btn);
        if (this.keyWord != null && this.keyWord.length() > 0) {
            mActionETSearch.setText(keyWord);
        }

        mSearchResultFragment = new DeliveryManagementFragment();
        mSearchResultFragment.setTimeAndStatus(this.status, mDateType);

        mOrderSearchSuggestionFragment = new OrderSearchSuggestionFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // The two fragments go into different containers: results into content and suggestions
        // into content2, which is the view that openSearch and closeSearch fade. Commits are
        // asynchronous, so the fragments attach after this method returns.
        fragmentTransaction.add(R.id.content, mSearchResultFragment);
        fragmentTransaction.commit();
        FragmentTransaction suggestionTransaction = getSupportFragmentManager()
                .beginTransaction();
        suggestionTransaction.add(R.id.content2, mOrderSearchSuggestionFragment);
        suggestionTransaction.commit();

        // A suggestion tap closes the panel and searches the current field text, passing the
        // tapped item's int as the first argument of searchData.
        mOrderSearchSuggestionFragment.setiSearchInterface(new SearchInterface() {
            @Override
            public void onSearchClick(int searchItem) {
                closeSearch();
                mSearchResultFragment.searchData(searchItem, mActionETSearch.getText().toString());
            }
        });

        final View searchClearButton = findViewById(R.id.actionbar_scan_btn);

        /**
         * 处理隐藏键盘
         */
        mActionETSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Focus is ignored until the delayed open in onResume has cleared isFirstTime.
                // After that, gaining focus opens the panel and losing it closes the panel.
                if (isFirstTime) {
                    return;
                }
                if (b) {
                    openSearch();
                } else {
                    closeSearch();
                }
            }
        });

        /**
         * 键盘回车事件处理
         */
        mActionETSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter or D-pad centre is handled. All other keys return
                // false and reach the field as usual.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                            || keyCode == KeyEvent.KEYCODE_ENTER) {
                        String keyword = mActionETSearch.getText().toString()
                                .trim();
                        // Blank input such as "   " trims to length 0. The panel closes and the
                        // keyboard hides, but no search runs and returning false leaves the event
                        // unconsumed.
                        if (keyword.trim().length() <= 0) {
                            closeSearch();
                            hideSoftKeyboard();
                            return false;
                        }
                        hideSoftKeyboard();
                        closeSearch();
                        // A typed keyword searches with 0 as the first argument, while the scan
                        // path passes 1.
                        mSearchResultFragment.searchData(0, keyword);
                        return true;
                    }
                }
                return false;
            }
        });

        searchClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner's result comes back in onActivityResult under REQ_CODE_BARCODE.
                BarcodeScanActivity.startScan(DeliveryManagementSearchActivity.this, REQ_CODE_BARCODE);
            }
        });

        mActionETSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Suggestions follow the text only while the field has focus, so text set from
                // code while the field is unfocused does not refresh the suggestion list.
                if (mActionETSearch.isFocused()) {
                    mOrderSearchSuggestionFragment.showSuggestionResult(mActionETSearch.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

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
        // Runs only when the panel is fully hidden. Any alpha other than 0, including values in
        // the middle of a fade, makes this a no-op.
        if (searchFragmentView.getAlpha() != 0.0f) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator va) {
                float value = (Float) va.getAnimatedValue();
                searchFragmentView.setAlpha(value);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Alpha is reset to 0 before the view is made visible, so the panel does not
                // appear at its previous opacity.
                searchFragmentView.setAlpha(0.0f);
                searchFragmentView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Focus and the soft keyboard come only after the 200 ms fade-in has finished.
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
        animators.add(valueAnimator);
        valueAnimator.start();
    }

    /**
     * Returns true when a fade-out starts and false when the panel is not at alpha exactly 1.
     * onBackPressed uses this to decide whether back closes the panel or leaves the screen.
     */
    private boolean closeSearch() {
        if (searchFragmentView.getAlpha() != 1) {
            return false;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0).setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator va) {
                float value = (Float) va.getAnimatedValue();
                searchFragmentView.setAlpha(value);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Focus leaves the field and the keyboard hides as soon as the fade-out starts,
                // not after it ends.
                leftBtn.requestFocus();
                mActionETSearch.clearFocus();
                hideSoftKeyboard();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The panel becomes GONE only after the fade has finished, so it no longer covers
                // the results or takes touches.
                searchFragmentView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animators.add(valueAnimator);
        valueAnimator.start();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes a fully shown panel. The activity handles back normally only when
        // closeSearch declines.
        if (!closeSearch()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume schedules the open. Later resumes, for example returning from the
        // scanner, leave the panel as it is.
        if (!isFirstTime) {
            return;
        }
        // After 300 ms the panel fades in and isFirstTime is cleared. From then on, focus changes
        // on the field open and close the panel.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openSearch();
                isFirstTime = false;
            }
        }, 300);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_BARCODE:
                    // The "key" extra is checked with VerifyUtil.verifyOrderCode, and only a
                    // non-empty m1 leads on. That value is stored in keyWord, put into the field
                    // and searched with 1, and then the panel closes.
                    Duo duo = VerifyUtil.verifyOrderCode(data.getStringExtra("key"));
                    if (!TextUtils.isEmpty((CharSequence) duo.m1)) {
                        keyWord = (String) duo.m1;
                        mActionETSearch.setText((CharSequence) duo.m1);
                        mSearchResultFragment.searchData(1, (String) duo.m1);
                        closeSearch();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending first open so openSearch cannot run after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);

        for (Animator animator : animators) {
            // Cancelling a started animator stops its alpha updates. ValueAnimator.cancel also
            // delivers onAnimationEnd, so a cancelled fade-out still sets the panel GONE.
            if (animator.isStarted() || animator.isRunning()) {
                animator.cancel();
            }
        }
        animators.clear();
        super.onDestroy();
    }
}
