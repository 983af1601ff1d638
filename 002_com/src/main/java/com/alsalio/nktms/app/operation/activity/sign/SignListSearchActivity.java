/*
 * Search screen for orders to sign, started with an optional keyword ("key") and tab index
 * ("index") that becomes the result fragment's mode. A result fragment fills fragment_content, and
 * a suggestion fragment sits in the overlay content2, which fades in after resume and fades out on
 * back or after a scan search. Back first hides a fully shown overlay, and only otherwise leaves
 * the screen. Scan results (request 4097) are checked and searched as type 1, and any RESULT_OK is
 * also passed to the result fragment, which closes this screen after a sign-off.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.activity.management.ScanClickListener;
import com.alsalio.nktms.utils.Duo;
import com.alsalio.nktms.utils.VerifyUtil;
import com.alsalio.normandie.activity.BaseActivity;
import com.alsalio.nktms.widget.ClearableEditText;

public class SignListSearchActivity extends BaseActivity {

    OrderSearchSuggestionFragment suggestionFragment;
    SignListSearchResultFragment resultFragment;

    ClearableEditText searchEditText;

    /** 搜索关键字 */
    private String mKeyword;

    /** 订单筛选-客户自提-送货上门-外转 */
    private int index;

    private TextView signButton;
    View overlayView;

    /**
     * While true, each onResume schedules the overlay to appear 300 ms later.
     */
    boolean autoShowOnResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sign_order_search);
        if (getIntent() != null) {
            mKeyword = getIntent().getStringExtra("key");
            // A missing index gives -1, which the result fragment sends down its transit branch.
            index = getIntent().getIntExtra("index", -1);
        }
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (autoShowOnResume) {
            overlayView.postDelayed(new ShowOverlayRunnable(this), 300);
        }
    }

    /** 初始化视图 */
    private void initViews() {
        overlayView = findViewById(R.id.content2);

        searchEditText = (ClearableEditText) findViewById(R.id.action_bar_et_search);

        if (mKeyword != null && mKeyword.length() > 0) {
            searchEditText.setText(mKeyword);
        }

        resultFragment = new SignListSearchResultFragment();
        // Only stores the mode; nothing is queried until loadData is called.
        resultFragment.setMode(index);
        suggestionFragment = new OrderSearchSuggestionFragment();

        // Two separate transactions; commit() runs them later, so neither fragment has a view yet
        // when this method returns.
        FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
        fragmentTransaction1.add(R.id.fragment_content, resultFragment);
        fragmentTransaction1.commit();

        FragmentTransaction fragmentTransaction2 = getSupportFragmentManager().beginTransaction();
        fragmentTransaction2.add(R.id.content2, suggestionFragment);
        fragmentTransaction2.commit();

        suggestionFragment.setSuggestionListener(new SuggestionSelectListener(this));

        View scanButton = findViewById(R.id.actionbar_scan_btn);
        searchEditText.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        searchEditText.setOnKeyListener(new SearchKeyListener(this));

        scanButton.setOnClickListener(new ScanClickListener(this));

        searchEditText.addTextChangedListener(new SearchTextWatcher(this));

        findViewById(R.id.actionbar_left_btn).setOnClickListener(new BackArrowClickListener(this));

        signButton = (TextView) findViewById(R.id.sign_btn);
        signButton.setOnClickListener(new SignButtonSearchListener(this));
    }

    /**
     * For example, 2 selected orders gives "已选2单，去签收"; with none, the button is disabled.
     */
    public void updateSignButton() {
        int count = resultFragment.getSelectedCount();
        if (count > 0) {
            signButton.setEnabled(true);
            signButton.setText(String.format("已选%s单，去签收", count));
        } else {
            signButton.setEnabled(false);
            signButton.setText("选择您要签收的订单");
        }
    }

    /**
     * Starts only when alpha is exactly 0, so a running or partial animation is not restarted.
     */
    final void showOverlay() {
        if (overlayView.getAlpha() == 0) {
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(200);
            animator.addUpdateListener(new OverlayAlphaUpdateListener(this));
            animator.addListener(new OverlayShowAnimatorListener(this));
            animator.start();
        }
    }

    /**
     * Returns true only when a hide animation was started; onBackPressed uses this to consume the
     * key.
     */
    final boolean hideOverlay() {
        if (overlayView.getAlpha() == 1) {
            ValueAnimator animator = ValueAnimator.ofFloat(1, 0).setDuration(200);
            animator.addUpdateListener(new OverlayHideUpdateListener(this));
            animator.addListener(new OverlayHideAnimatorListener(this));
            animator.start();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!hideOverlay()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every OK result is forwarded, but onSignResult acts only on request 1000.
        if (resultCode == RESULT_OK) {
            if (resultFragment != null) {
                resultFragment.onSignResult(requestCode);
            }

            switch (requestCode) {
                case 4097: {
                    Duo mParser = VerifyUtil.verifyOrderCode(data.getStringExtra("key"));
                    // The scanned value is used only if the parsed field is non-empty. It then
                    // becomes the keyword and the box text, and is searched as a number (type 1).
                    if (!TextUtils.isEmpty((CharSequence) mParser.m1)) {
                        mKeyword = (String) mParser.m1;
                        searchEditText.setText((CharSequence) mParser.m1);
                        resultFragment.loadData(1, (String) mParser.m1);
                        hideOverlay();
                    }
                    break;
                }
            }
        }
    }
}
