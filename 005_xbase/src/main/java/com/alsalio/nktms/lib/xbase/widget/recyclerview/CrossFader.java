/*
 * Switches one area between a main content view, a state view (loading spinner or reload text) and
 * an empty tip by fading the next view in and the current one out over 300 ms. mCurrentView holds
 * what is showing and mNextView the target of the latest fade. Each show method first settles any
 * running fade through checkPreviousAnim. It then either makes the target fully visible, when the
 * target is already current, or starts crossfade. When mainContent is null nothing is set up,
 * mCurrentView stays null and every show method returns at once. With the always-show flag the
 * main content is not hidden at start or faded out when leaving it.
 */
package com.alsalio.nktms.lib.xbase.widget.recyclerview;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

import com.alsalio.normandie.widget.UIMaterialProgressDrawableImageView;

public class CrossFader {

    private View mViewState;
    private View mViewMainContent;
    private View mViewEmptyTip;
    private TextView mViewStateReloadBtn;
    private UIMaterialProgressDrawableImageView mViewStateLoading;

    /**
     * Null when mainContent is null, or when main content isn't shown first and there is neither a
     * state view nor an empty tip; every show method is then a no-op.
     */
    private View mCurrentView;
    /**
     * Stays set after its fade ends, so the next checkPreviousAnim cancels and settles it.
     */
    private View mNextView;
    /**
     * When true, the main content is left visible: init doesn't hide it, and crossfade skips its
     * fade-out.
     */
    private boolean isAlwaysShowMainContain;

    /**
     * When non-null, replaces both built-in texts that showEmptyTip writes on the reload button.
     */
    private String defaultSateText;

    /**
     * A null mainContent skips init entirely, leaving every view field null.
     */
    public CrossFader(View mainContent, View stateView, View emptyTip, TextView reloadBtn, UIMaterialProgressDrawableImageView loading, boolean isShowMainContentFirst, boolean isAlwaysShowMainContent) {
        if(mainContent!=null) {
            isAlwaysShowMainContain = isAlwaysShowMainContent;
            init(mainContent, stateView, emptyTip, reloadBtn, loading, isShowMainContentFirst);
        }
    }

    private void init(View mainContent, View stateView, View emptyTip, TextView reloadBtn, UIMaterialProgressDrawableImageView loading, boolean isShowMainContentFirst){
        if(mainContent==null){
            return ;
        }
        mViewMainContent = mainContent;
        mViewState = stateView;
        mViewEmptyTip = emptyTip;
        mViewStateReloadBtn = reloadBtn;
        mViewStateLoading = loading;

        if(isShowMainContentFirst) {
            // 主内容默认显示，其他选项默认隐藏
            mViewMainContent.setVisibility(View.VISIBLE);
            mViewMainContent.setAlpha(1);

            if(mViewState != null){
                mViewState.setEnabled(false);
                mViewState.setVisibility(View.GONE);
                mViewState.setAlpha(0);
            }
            if(mViewEmptyTip != null){
                mViewEmptyTip.setVisibility(View.GONE);
                mViewEmptyTip.setAlpha(0);
            }
            mCurrentView = mViewMainContent;

        }else {
            // Without always-show the main content starts hidden; with it, the content keeps
            // whatever visibility the layout gave it.
            if(!isAlwaysShowMainContain) {
                // 主内容默认隐藏
                mViewMainContent.setVisibility(View.GONE);
                mViewMainContent.setAlpha(0);
            }

            // When both exist, the state view wins over the empty tip as the starting view and the
            // tip is hidden.
            if(mViewState != null) {
                // 错误状态默认显示
                mViewState.setEnabled(false);
                mViewState.setVisibility(View.VISIBLE);
                mViewState.setAlpha(1);

                if(mViewEmptyTip != null){
                    mViewEmptyTip.setVisibility(View.GONE);
                    mViewEmptyTip.setAlpha(0);
                }
                mCurrentView = mViewState;
            }else if(mViewEmptyTip != null){
                // 空内容提示默认显示
                mViewEmptyTip.setVisibility(View.VISIBLE);
                mViewEmptyTip.setAlpha(1);

                mCurrentView = mViewEmptyTip;
            }
        }
    }

    public void setEmptyStateText(String text) {
        defaultSateText = text;
        // The text is shown at once and also kept for later showEmptyTip calls.
        if (mViewStateReloadBtn != null) mViewStateReloadBtn.setText(defaultSateText);
    }

    public void showLoading() {
        // Whenever a state view is given, reloadBtn and loading must be given too, because they
        // are used below without null checks.
        if (mCurrentView == null || mViewState == null) {
            return ;
        }

        checkPreviousAnim();
        mViewState.setEnabled(false);
        mNextView = mViewState;
        // Puts the state view in its loading form: text hidden, spinner running, taps disabled.
        mViewStateReloadBtn.setVisibility(View.GONE);
        mViewStateLoading.setVisibility(View.VISIBLE);
        mViewStateLoading.start();

        // Already on the state view, for example going from error to loading: no fade, just make
        // sure it is fully shown.
        if (mCurrentView == mNextView){
            if (mCurrentView.getVisibility() != View.VISIBLE || mCurrentView.getAlpha() != 1){
                mCurrentView.setVisibility(View.VISIBLE);
                mCurrentView.setAlpha(1);
            }
            return;
        }

        crossfade();
    }

    public void showError() {
        if (mCurrentView == null || mViewState == null){
            return ;
        }
        checkPreviousAnim();
        mNextView = mViewState;
        // Whether a click listener was registered via setErrorTipClickListener decides the text
        // and whether the state view is enabled for taps.
        if(!mViewState.hasOnClickListeners()){
            mViewState.setEnabled(false);
            mViewStateReloadBtn.setText("数据加载有误，请重试");
        }else{
            mViewState.setEnabled(true);
            mViewStateReloadBtn.setText("数据加载有误，点此重试");
        }
        mViewStateReloadBtn.setVisibility(View.VISIBLE);
        // Stops the spinner so it doesn't keep running behind the error text.
        mViewStateLoading.stop();
        mViewStateLoading.setVisibility(View.GONE);

        if (mCurrentView == mNextView) {
            if (mCurrentView.getVisibility() != View.VISIBLE || mCurrentView.getAlpha() != 1) {
                mCurrentView.setVisibility(View.VISIBLE);
                mCurrentView.setAlpha(1);
            }
            return;
        }

        crossfade();
    }

    public void showMainContent() {
        if(mCurrentView == null || mViewMainContent == null){
            return ;
        }
        checkPreviousAnim();
        mNextView = mViewMainContent;

        if(mCurrentView == mNextView){
            if(mCurrentView.getVisibility()!= View.VISIBLE || mCurrentView.getAlpha()!=1){
                mCurrentView.setVisibility(View.VISIBLE);
                mCurrentView.setAlpha(1);
            }
            return ;
        }
        crossfade();
    }

    public void showEmptyTip() {
        if(mCurrentView == null || mViewEmptyTip == null){
            return ;
        }
        checkPreviousAnim();
        mNextView = mViewEmptyTip;

        // The empty tip may be the very same view as the state view. It is then switched to its
        // empty form: defaultSateText if set, else a built-in text picked by whether a click
        // listener exists, with the spinner stopped.
        if(mViewEmptyTip == mViewState){
            if (!mViewState.hasOnClickListeners()){
                mViewState.setEnabled(false);
                if (defaultSateText != null){
                    mViewStateReloadBtn.setText(defaultSateText);
                }else{
                    mViewStateReloadBtn.setText("暂无数据");
                }
            }else{
                mViewState.setEnabled(true);
                if (defaultSateText != null){
                    mViewStateReloadBtn.setText(defaultSateText);
                }else{
                    mViewStateReloadBtn.setText("暂无数据，点此重试");
                }
            }
            mViewStateReloadBtn.setVisibility(View.VISIBLE);
            mViewStateLoading.stop();
            mViewStateLoading.setVisibility(View.GONE);
        }

        if (mCurrentView == mNextView) {
            // Unlike the other show methods, only visibility is checked here, not alpha.
            if (mCurrentView.getVisibility() != View.VISIBLE) {
                mCurrentView.setVisibility(View.VISIBLE);
                mCurrentView.setAlpha(1);
            }
            return;
        }

        crossfade();
    }

    /**
     * Brings any running fade to its end state before a new one starts. Cancelling both views'
     * animations fires the cancel callbacks of a fade that had begun, which perform the swap.
     */
    private void checkPreviousAnim() {
        if (mCurrentView != null) {
            mCurrentView.animate().cancel();
        }
        if (mNextView != null) {
            mNextView.animate().cancel();
            // A fade cancelled before its first frame gets no callbacks, so finish its swap here.
            if (mCurrentView != null && mCurrentView != mNextView) {
                mCurrentView.setVisibility(View.GONE);
                mCurrentView = mNextView;
            }
            // A fade-in stopped midway is forced fully opaque.
            mNextView.setAlpha(1);
        }
    }

    public void setErrorTipClickListener(View.OnClickListener onClickListener){
        // Without a state view the listener is dropped.
        if(mViewState != null) {
            mViewState.setOnClickListener(onClickListener);
        }
    }

    /**
     * Needs mCurrentView and mNextView non-null and different, which the show methods ensure. The
     * incoming view starts at alpha 0 and rises to 1 in 300 ms. mCurrentView advances, and the old
     * view becomes GONE, only when the outgoing fade ends or is cancelled.
     */
    private void crossfade() {
        mNextView.setAlpha(0);
        mNextView.setVisibility(View.VISIBLE);
        mNextView.animate().alpha(1).setDuration(300).setListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
            }
            @Override public void onAnimationEnd(Animator animation) {
            }
            @Override public void onAnimationCancel(Animator animation) {
                // A cancelled fade-in jumps to fully opaque rather than staying half faded.
                mNextView.setAlpha(1);
            }

            @Override public void onAnimationRepeat(Animator animation) {
            }
        });

        // Main content that must stay visible gets no fade-out; mCurrentView advances at once
        // instead.
        if(mCurrentView==mViewMainContent && isAlwaysShowMainContain) {
            mCurrentView = mNextView;
        }else{
            mCurrentView.animate().alpha(0).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                // Kept per fade-out listener, so each crossfade has its own flag.
                private boolean cancelled;

                @Override
                public void onAnimationEnd(Animator animation) {
                    // A cancel is followed by an end, which must not hide the new current view.
                    if (cancelled) return;
                    mCurrentView.setVisibility(View.GONE);
                    mCurrentView = mNextView;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                    // Completing the swap on cancel lets the show call that cancelled this fade
                    // see the old view hidden and the target as current.
                    mCurrentView.setVisibility(View.GONE);
                    mCurrentView = mNextView;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }
}
