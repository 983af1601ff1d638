/*
 * Switches a screen between three views: main content, a state view for loading or error, and an
 * empty tip. The incoming view fades in over 300 ms while the outgoing one fades out. mCurrentView
 * is the view on show and mNextView the target. Each show method first calls checkPreviousAnim, so
 * mCurrentView is settled before a new target is picked. If isAlwaysShowMainContain is set, the
 * main content is never faded out.
 */
package com.alsalio.nktms.widget.recyclerview;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawableImageView;

public class CrossFader {
    private View mViewMainContent;
    private View mViewState;
    private TextView mViewStateReloadBtn;
    private UIMaterialProgressDrawableImageView mViewStateLoading;
    private View mViewEmptyTip;
    /**
     * When true, init does not hide the main content and crossfade leaves it visible, so the state
     * views appear over it.
     */
    private boolean isAlwaysShowMainContain = false;

    /**
     * Stays null if the constructor got a null main view, or if withShow was false with no state
     * view and no empty tip; in that case every show method returns at once.
     */
    private View mCurrentView;
    private View mNextView;

    private RetryOnclick mRetryOnclick;
    private TextView btn_retry_request;

    /**
     * Used by showError; when null, showError uses the fixed default text instead.
     */
    private String errorStateText;

    /**
     * Used by showEmptyTip only when the empty tip is the same object as the state view.
     */
    private String defaultSateText;

    /**
     * @param withShow 初始化两个View是否有显示
     */
    public CrossFader(View mainContentView, View stateView,View emptyTipView, TextView reloadBtn,TextView btn_retry_request,UIMaterialProgressDrawableImageView loadingView,
            boolean withShow,boolean isAlwaysShowMainContain) {
        if(mainContentView ==null) return;
        this.isAlwaysShowMainContain = isAlwaysShowMainContain;
        init(mainContentView,stateView,emptyTipView,reloadBtn,btn_retry_request,loadingView,withShow);
    }

    private void init(View mainContentView, View stateView,View emptyTipView, TextView reloadBtn,TextView btn_retry_request, UIMaterialProgressDrawableImageView loadingView,
            boolean withShow) {
        if(mainContentView ==null) return;
        this.mViewMainContent = mainContentView;
        this.mViewState = stateView;
        this.mViewEmptyTip = emptyTipView;
        this.mViewStateReloadBtn = reloadBtn;
        this.btn_retry_request = btn_retry_request;
        this.mViewStateLoading = loadingView;

        // With withShow the main content starts fully visible and the others hidden. Without it
        // the state view is preferred, and the empty tip is shown only when there is no state
        // view.
        if (withShow) {
            mViewMainContent.setVisibility(VISIBLE);
            mViewMainContent.setAlpha(1);
            if(mViewState!=null){
                mViewState.setEnabled(false);
                mViewState.setVisibility(GONE);
                mViewState.setAlpha(0);
            }
            if(mViewEmptyTip!=null) {
                mViewEmptyTip.setVisibility(GONE);
                mViewEmptyTip.setAlpha(0);
            }
            mCurrentView = mViewMainContent;
        } else {
            if(!isAlwaysShowMainContain){
                mViewMainContent.setVisibility(GONE);
                mViewMainContent.setAlpha(0);
            }
            if(mViewState!=null){
                mViewState.setEnabled(false);
                mViewState.setVisibility(VISIBLE);
                mViewState.setAlpha(1);
                if(mViewEmptyTip!=null){
                    mViewEmptyTip.setVisibility(GONE);
                    mViewEmptyTip.setAlpha(0);
                }
                mCurrentView = mViewState;
            } else if(mViewEmptyTip!=null){
                mViewEmptyTip.setVisibility(VISIBLE);
                mViewEmptyTip.setAlpha(1);
                mCurrentView = mViewEmptyTip;
            }
        }
    }

    /**
     *
     * @param txt 设置空状态 文字提示
     */
    public void setEmptyStateText(String txt) {
        defaultSateText = txt;
        // Shows the text at once as well as storing it for showEmptyTip.
        if (mViewStateReloadBtn != null) mViewStateReloadBtn.setText(defaultSateText);
    }


    /**
     *
     * @param txt 设置错误状态 文字提示
     */
    void setErrorStateText(String txt){
        errorStateText = txt;
    }

    void showLoading() {
        if(mCurrentView ==null || mViewState ==null) return;
        checkPreviousAnim();
        // The loading state disables the state view, so a tap on it does nothing while loading
        // shows.
        mViewState.setEnabled(false);
        mNextView = mViewState;
        mViewStateReloadBtn.setVisibility(GONE);
        btn_retry_request.setVisibility(GONE);
        mViewStateLoading.setVisibility(VISIBLE);
        mViewStateLoading.start();
        // When the state view is already current no fade runs. The view is only forced back to
        // fully visible in case an earlier fade left it part-way.
        if (mCurrentView == mNextView) {
            if (mCurrentView.getVisibility() != VISIBLE || mCurrentView.getAlpha() != 1) {
                mCurrentView.setVisibility(VISIBLE);
                mCurrentView.setAlpha(1);
            }
            return;
        }
        crossfade();
    }

    void showError() {
        if(mCurrentView ==null || mViewState ==null) return;
        checkPreviousAnim();
        mNextView = mViewState;
        // The state view is enabled only when a listener was set through setErrorTipClickListener,
        // so a tap on the error screen goes to that listener.
        if(!mViewState.hasOnClickListeners()) {
            mViewState.setEnabled(false);
            if(errorStateText!=null){
                mViewStateReloadBtn.setText(errorStateText);
            }else{
                mViewStateReloadBtn.setText("暂时没有数据");
            }
        } else{
            mViewState.setEnabled(true);
            if(errorStateText!=null){
                mViewStateReloadBtn.setText(errorStateText);
            }else{
                mViewStateReloadBtn.setText("暂时没有数据");
            }
        }
        mViewStateReloadBtn.setVisibility(VISIBLE);
        btn_retry_request.setVisibility(VISIBLE);
        // A new click listener is attached on each call. It forwards to mRetryOnclick at click
        // time, so a later setOnRetryOnclick still takes effect.
        btn_retry_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mRetryOnclick!=null){
                    mRetryOnclick.onRetryClick();
                }
            }
        });
        mViewStateLoading.stop();
        mViewStateLoading.setVisibility(GONE);
        if (mCurrentView == mNextView) {
            if (mCurrentView.getVisibility() != VISIBLE || mCurrentView.getAlpha() != 1) {
                mCurrentView.setVisibility(VISIBLE);
                mCurrentView.setAlpha(1);
            }
            return;
        }
        crossfade();
    }

    void showMainContent() {
        if(mCurrentView ==null || mViewMainContent ==null) return;
        checkPreviousAnim();
        mNextView = mViewMainContent;
        if (mCurrentView == mNextView) {
            if (mCurrentView.getVisibility() != VISIBLE || mCurrentView.getAlpha() != 1) {
                mCurrentView.setVisibility(VISIBLE);
                mCurrentView.setAlpha(1);
            }
            return;
        }
        crossfade();
    }

    void showEmptyTip() {
        if(mCurrentView ==null ||mViewEmptyTip==null) return;
        checkPreviousAnim();
        mNextView = mViewEmptyTip;

        // Only when the empty tip and the state view are the same object does it need resetting
        // from a loading or error look. It gets the default text, no retry button and a stopped
        // spinner.
        if (mViewEmptyTip == mViewState) {
            if(!mViewState.hasOnClickListeners()) {
                mViewState.setEnabled(false);
                if(defaultSateText!=null){
                    mViewStateReloadBtn.setText(defaultSateText);
                }else{
                    mViewStateReloadBtn.setText("暂时没有数据");
                }
            } else{
                mViewState.setEnabled(true);
                if(defaultSateText!=null){
                    mViewStateReloadBtn.setText(defaultSateText);
                }else{
                    mViewStateReloadBtn.setText("暂时没有数据");
                }
            }
            mViewStateReloadBtn.setVisibility(VISIBLE);
            btn_retry_request.setVisibility(GONE);
            mViewStateLoading.stop();
            mViewStateLoading.setVisibility(GONE);
        }
        if (mCurrentView == mNextView) {
            if (mCurrentView.getVisibility() != VISIBLE) {
                mCurrentView.setVisibility(VISIBLE);
                mCurrentView.setAlpha(1);
            }
            return;
        }
        crossfade();
    }

    /**
     * Cancelling the outgoing fade runs its cancel callback, which hides that view and moves
     * mCurrentView to mNextView. The incoming view is then set to alpha 1. Example: main content
     * is current and showLoading starts a fade to the state view. If showMainContent is called 100
     * ms later, the cancel hides the main content and makes the state view current at full alpha.
     * The new crossfade then brings the main content back from 0.
     */
    private void checkPreviousAnim() {
        if (mCurrentView != null) {
            mCurrentView.animate().cancel();
        }
        if (mNextView != null) {
            mNextView.animate().cancel();
            // A fade cancelled before its first frame gets no callbacks, so finish its swap here.
            if (mCurrentView != null && mCurrentView != mNextView) {
                mCurrentView.setVisibility(GONE);
                mCurrentView = mNextView;
            }
            mNextView.setAlpha(1);
        }
    }

    public void setErrorTipClickListener(View.OnClickListener listener) {
        if (mViewState != null) {
            mViewState.setOnClickListener(listener);
        }
    }

    private void crossfade() {

        // The incoming view starts at alpha 0 before it is made visible, so it does not flash at
        // full opacity for a frame.
        mNextView.setAlpha(0);
        mNextView.setVisibility(VISIBLE);
        mNextView.animate().alpha(1).setDuration(300).setListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator arg0) {
            }

            @Override public void onAnimationRepeat(Animator arg0) {
            }

            @Override public void onAnimationEnd(Animator arg0) {

            }

            @Override public void onAnimationCancel(Animator arg0) {
                mNextView.setAlpha(1);
            }
        });
        // When the main content must stay shown, it is not faded. It just stops being current, and
        // the state view fades in on top of it.
        if(mCurrentView == mViewMainContent && isAlwaysShowMainContain){
            mCurrentView = mNextView;
            return;
        }
        mCurrentView.animate().alpha(0).setDuration(300).setListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator arg0) {
            }

            @Override public void onAnimationRepeat(Animator arg0) {
            }

            // Both end and cancel hide the outgoing view and advance mCurrentView, so the swap
            // always completes. A cancel is followed by an end, which must not hide the new view.
            private boolean cancelled;

            @Override public void onAnimationEnd(Animator arg0) {
                if (cancelled) return;
                mCurrentView.setVisibility(GONE);
                mCurrentView = mNextView;
            }

            @Override public void onAnimationCancel(Animator arg0) {
                cancelled = true;
                mCurrentView.setVisibility(GONE);
                mCurrentView = mNextView;
            }
        });
    }


    void setOnRetryOnclick(RetryOnclick mRetryOnclick){
        this.mRetryOnclick = mRetryOnclick;
    }

    public interface RetryOnclick{
        public void onRetryClick();
    }


    /**
     * mViewState must be non-null here. The background goes on the parent view and the bitmap of
     * the inner icon is cleared, so only the given drawable shows.
     */
    void setEmptyBackground(int drawableID){

        View fatherView = mViewState.findViewById(R.id.icon_view_fatherview);
        ImageView imageView = (ImageView) mViewState.findViewById(R.id.icon_view);

        if(fatherView!=null)fatherView.setBackgroundResource(drawableID);
        if(imageView!=null) imageView.setImageBitmap(null);

    }

}
