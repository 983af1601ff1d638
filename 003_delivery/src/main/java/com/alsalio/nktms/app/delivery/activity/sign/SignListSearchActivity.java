/*
 * Hosts an order search screen for sign-off: a search field with a fading suggestion panel over a
 * results fragment, and a sign button at the bottom. Text typed while the field has focus feeds
 * the suggestion fragment. Pressing Enter, tapping a suggestion or scanning a barcode closes the
 * panel and passes a search type and key to the results fragment. openSearch and closeSearch fade
 * the panel by alpha and only act from a fully hidden or fully shown state, which onBackPressed
 * relies on. The results fragment calls refreshSelectedNum back whenever its selection changes.
 */
package com.alsalio.nktms.app.delivery.activity.sign;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.lib.xbase.activity.BarcodeScanActivity;
import com.alsalio.normandie.activity.NormandieActivity;
import com.alsalio.nktms.widget.ClearableEditText;

public class SignListSearchActivity extends NormandieActivity {


    /**
     * Request code for the barcode scanner; onActivityResult matches it to pick up the scanned
     * key.
     */
    private static final int REQ_CODE_BARCODE = 0x1001;

    private SignListSearchResultFragment mSearchResultFragment;
    private ClearableEditText mActionETSearch;
    private OrderSearchSuggestionFragment mOrderSearchSuggestionFragment;
    private View searchFragmentView;
    private View scanBtn;
    /**
     * Tab index passed in by the launching intent, -1 when the extra is missing; it is forwarded
     * to the results fragment, which treats any value other than 0 or 1 as the third query family.
     */
    private int index;

    private TextView signBtn;//签收按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sign_order_search);
        setStatusBarColor(Color.WHITE, true);

        index = this.getIntent().getIntExtra("index", -1);
        initView();
    }

    /**
     * Stays true until the delayed first open has run, and while it is true the focus listener
     * ignores focus changes, so focus shifts during activity start do not toggle the panel.
     */
    boolean isFirstTime = true;

    @Override
    public void onResume() {
        super.onResume();

        if (isFirstTime) {
            // Only the first resume opens the panel, after a 300 ms delay on the panel view's
            // queue; returning from the scanner or sign-off screen does not reopen it.
            searchFragmentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openSearch();
                    isFirstTime = false;
                }
            }, 300);
        }
    }

    /**
     * Holds the last scanned key; it is only assigned in onActivityResult.
     */
    private String keyWord;

    /**
     * 初始化控件
     */
    private void initView() {
        searchFragmentView = findViewById(R.id.content2);
        mActionETSearch = (ClearableEditText) findViewById(R.id.action_bar_et_search);
        if (keyWord != null && keyWord.length() > 0) {
            mActionETSearch.setText(keyWord);
        }

        // The tab index is set before the fragment is added, so it is already in place when the
        // first search runs.
        mSearchResultFragment = new SignListSearchResultFragment();
        mSearchResultFragment.setCurrentIndex(index);
        mOrderSearchSuggestionFragment = new OrderSearchSuggestionFragment();

        // Results go into R.id.content and suggestions into R.id.content2, the view that
        // openSearch and closeSearch fade; the two adds are committed separately.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.content, mSearchResultFragment);
        fragmentTransaction.commit();

        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.content2, mOrderSearchSuggestionFragment);
        fragmentTransaction.commit();

        // A tapped suggestion supplies the search type; the panel is closed first and the field's
        // current text is used as the key.
        mOrderSearchSuggestionFragment.setiSearchInterface(new SearchInterface() {
            @Override
            public void onSearchClick(final int pos) {
                closeSearch();
                mSearchResultFragment.searchData(pos, mActionETSearch.getText().toString());
            }
        });

        scanBtn = findViewById(R.id.actionbar_scan_btn);
        // Focusing the field shows the panel and losing focus hides it, but only once the first
        // delayed open has finished.
        mActionETSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!isFirstTime) {
                    if (focused)
                        openSearch();
                    else
                        closeSearch();
                }
            }
        });

        // Only ACTION_DOWN of Enter or the D-pad centre key is handled; every other key, and the
        // matching ACTION_UP, falls through to return false so the field still processes it.
        mActionETSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN: //按键按下
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_ENTER: //回车键
                            case KeyEvent.KEYCODE_DPAD_CENTER: //实体按键ok键
                                String key = mActionETSearch.getText().toString().trim();

                                // Blank input, including input of only spaces, just closes the
                                // panel and keyboard and returns false, leaving the event
                                // unconsumed; non-blank input runs search type 0 with the trimmed
                                // key and consumes the event.
                                if (key.trim().length() <= 0) {
                                    closeSearch();
                                    hideSoftKeyboard();
                                    return false;
                                }

                                hideSoftKeyboard();
                                closeSearch();
                                mSearchResultFragment.searchData(0, key);
                                return true;
                        }
                        break;
                }
                return false;
            }
        });

        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BarcodeScanActivity.startScan(SignListSearchActivity.this, REQ_CODE_BARCODE);
            }
        });


        // Suggestions refresh only while the field has focus, so text set programmatically while
        // it is unfocused does not update the panel.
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
            public void onClick(View view) {
                onBackPressed();
            }
        });

        signBtn = (TextView) findViewById(R.id.sign_btn);
        // The sign button hands off to the results fragment, which collects the selected orders
        // and opens the sign-off screen.
        signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearchResultFragment.startSign();
            }
        });
    }


    /**
     *  刷新页面下部分签收按钮状态
     */
    public void refreshSelectedNum(){

        // With 3 selected orders the button is enabled and reads 已选3单，去签收; with 0 it is disabled
        // and shows the prompt text.
        int selectedNum = mSearchResultFragment.getSelectedNum();
        if(selectedNum > 0){
            signBtn.setEnabled(true);
            signBtn.setText("已选"+selectedNum+"单，去签收");
        }else{
            signBtn.setEnabled(false);
            signBtn.setText("选择您要签收的订单");
        }
    }

    private void openSearch() {
        // The fade-in starts only when alpha is exactly 0, so calls while the panel is shown or
        // mid-fade do nothing; each call builds a new 200 ms animator from 0 to 1.
        if (searchFragmentView.getAlpha() == 0.0f) {
            ValueAnimator animator =
                    ValueAnimator.ofFloat(0.0f, 1f).setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float alpha = (float) animator.getAnimatedValue();
                    searchFragmentView.setAlpha(alpha);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Alpha is reset to 0 before the panel is made visible, so it does not appear
                    // at full opacity for a frame.
                    searchFragmentView.setAlpha(0.0f);
                    searchFragmentView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Focus and the soft keyboard go to the search field only after the fade
                    // completes.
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
            animator.start();
        }
    }

    /**
     * 关闭搜索界面
     *
     * @return true--关闭  false--未关闭
     */
    private boolean closeSearch() {
        // Returns false unless alpha is exactly 1, so a hidden panel or one mid-fade is left alone
        // and onBackPressed falls through to the default back handling.
        if (searchFragmentView.getAlpha() != 1f)
            return false;

        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.0f).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float alpha = (float) animator.getAnimatedValue();
                searchFragmentView.setAlpha(alpha);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // At the start of the fade, focus moves to the back button and is cleared from the
                // search field, and the keyboard is hidden; the field's focus listener sees this
                // focus loss.
                findViewById(R.id.actionbar_left_btn).requestFocus();
                mActionETSearch.clearFocus();
                hideSoftKeyboard();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The panel is set GONE only after it reaches alpha 0, which lets the next
                // openSearch start again.
                searchFragmentView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
        return true;
    }

    @Override
    public void onBackPressed() {
        // A back press while the panel is fully shown only closes it; otherwise the activity
        // handles back normally.
        if (!closeSearch())
            super.onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled scans and empty keys are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_BARCODE: {
                    String key = data.getStringExtra("key");
                    if (!TextUtils.isEmpty(key)) {
                        // A scanned key is shown in the field and searched as type 1 straight
                        // away, without going through the suggestion panel.
                        keyWord = key;
                        mActionETSearch.setText(keyWord);
                        mSearchResultFragment.searchData(1, keyWord);
                        closeSearch();
                    }
                }
                break;
            }

        }
    }
}
