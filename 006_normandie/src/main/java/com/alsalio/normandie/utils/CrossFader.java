/*
 * Switches one container between a main content view, a loading/error state view and an empty-tip
 * view by cross-fading their alpha. Each show method first cancels any running fade through
 * checkPreviousAnim and sets mNextView to its target. It then either makes the target fully
 * visible, when that view is already current, or calls crossfade, whose listeners hide the old
 * view and move mCurrentView forward. The state view serves as both the loading spinner and the
 * error or empty message, and whether it has a click listener decides if the error text invites a
 * tap.
 */
package com.alsalio.normandie.utils;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

import com.alsalio.normandie.widget.UIMaterialProgressDrawableImageView;

public class CrossFader
{
    private TextView mViewStateReloadBtn;
    private UIMaterialProgressDrawableImageView mViewStateLoading;

    /**
     * View treated as shown. It stays null when construction is skipped or no view could be shown
     * first, and then every show method returns at once.
     */
    private View mCurrentView;
    /**
     * Target of the latest transition; it equals mCurrentView once a fade finishes or is
     * cancelled.
     */
    private View mNextView;

    private View mViewMainContent;
    private View mViewState;
    private View mViewEmptyTip;

    private String defaultSateText;

    /**
     * Holds the constructor's isHidMainContentOnLoadingAndError flag. When true, main content is
     * left visible under the other views instead of being hidden at start or faded out later.
     */
    private boolean isAlwaysShowMainContain;

    public CrossFader(View vMainContent, View vState, View vEmpty, boolean isShowMainContentFirst, boolean isHidMainContentOnLoadingAndError)
    {
        if (vMainContent == null) {
            // With no main content nothing is initialised, so the object stays inert.
            return;
        }
        isAlwaysShowMainContain = isHidMainContentOnLoadingAndError;
        init(vMainContent, vState, vEmpty, isShowMainContentFirst);
    }

    private void init(View vMainContent, View vState, View vEmpty, boolean isShowMainContentFirst) {
        if (vMainContent == null) return;
        mViewMainContent = vMainContent;
        mViewState = vState;
        mViewEmptyTip = vEmpty;

        if (isShowMainContentFirst)
        {
            mViewMainContent.setVisibility(View.VISIBLE);
            mViewMainContent.setAlpha(1);
            if (mViewState != null) {
                mViewState.setEnabled(false);
                mViewState.setVisibility(View.GONE);
                mViewState.setAlpha(0);
            }
            if (mViewEmptyTip != null) {
                mViewEmptyTip.setVisibility(View.GONE);
                mViewEmptyTip.setAlpha(0);
            }
            mCurrentView = mViewMainContent;
        }
        else
        {
            if(!isAlwaysShowMainContain)
            {
                mViewMainContent.setVisibility(View.GONE);
                mViewMainContent.setAlpha(0);
            }
            // Example with main content not shown first: if a state view exists, it is shown
            // disabled at alpha 1 and the empty tip is hidden. With no state view the empty tip
            // becomes current instead, and with neither, mCurrentView stays null.
            if (mViewState != null) {
                mViewState.setEnabled(false);
                mViewState.setVisibility(View.VISIBLE);
                mViewState.setAlpha(1);
                if (mViewEmptyTip != null) {
                    mViewEmptyTip.setVisibility(View.GONE);
                    mViewEmptyTip.setAlpha(0);
                }
                mCurrentView = mViewState;
            } else if (mViewEmptyTip != null) {
                mViewEmptyTip.setVisibility(View.VISIBLE);
                mViewEmptyTip.setAlpha(1);
                mCurrentView = mViewEmptyTip;
            }
        }
        // Children are found by Integer tag. showLoading and showError use them
        // without null checks, so the state layout must carry both tags.
        if (vState != null) {
            mViewStateReloadBtn = (TextView) mViewState.findViewWithTag(80001);
            mViewStateLoading = (UIMaterialProgressDrawableImageView) mViewState.findViewWithTag(80002);
        }
    }

    public void setEmptyStateText(String text)
    {
        // Text stored here replaces both default empty messages in showEmptyTip. It is also
        // written to the reload button at once if one was found.
        defaultSateText = text;
        if (mViewStateReloadBtn != null) mViewStateReloadBtn.setText(defaultSateText);
    }

    public void showLoading()
    {
        if(mCurrentView == null || mViewState == null) return;

        checkPreviousAnim();

        // Disabled so a tap on the state view cannot fire its listener while loading.
        mViewState.setEnabled(false);
        mNextView = mViewState;
        mViewStateReloadBtn.setVisibility(View.GONE);
        mViewStateLoading.setVisibility(View.VISIBLE);
        mViewStateLoading.start();
        // Staying on the same view needs no fade. The view is only forced back to full visibility
        // in case an earlier change left it hidden or faded.
        if (mCurrentView == mNextView)
        {
            if(mCurrentView.getVisibility()!=View.VISIBLE || mCurrentView.getAlpha()!=1) {
                mCurrentView.setVisibility(View.VISIBLE);
                mCurrentView.setAlpha(1);
            }
        }
        else crossfade();
    }

    public void showError()
    {
        if(mCurrentView == null || mViewState == null) return;

        checkPreviousAnim();

        mNextView = mViewState;
        // The tap-to-retry wording and the enabled state apply only when a listener was set
        // through setErrorTipClickListener before this call.
        if(!mViewState.hasOnClickListeners()) {
            mViewState.setEnabled(false);
            mViewStateReloadBtn.setText("数据加载有误，请重试");
        }else {
            mViewState.setEnabled(true);
            mViewStateReloadBtn.setText("数据加载有误，点此重试");
        }

        mViewStateReloadBtn.setVisibility(View.VISIBLE);
        mViewStateLoading.stop();
        mViewStateLoading.setVisibility(View.GONE);

        if (mCurrentView == mNextView)
        {
            if(mCurrentView.getVisibility()!=View.VISIBLE || mCurrentView.getAlpha()!=1) {
                mCurrentView.setVisibility(View.VISIBLE);
                mCurrentView.setAlpha(1);
            }
        }
        else crossfade();
    }

    public void showMainContent()
    {
        if(mCurrentView == null || mViewMainContent == null) return;

        checkPreviousAnim();

        mNextView = mViewMainContent;
        if (mCurrentView == mNextView)
        {
            if(mCurrentView.getVisibility()!=View.VISIBLE || mCurrentView.getAlpha()!=1) {
                mCurrentView.setVisibility(View.VISIBLE);
                mCurrentView.setAlpha(1);
            }
        }
        else crossfade();
    }

    public void showEmptyTip()
    {
        if(mCurrentView == null || mViewEmptyTip == null) return;

        checkPreviousAnim();

        mNextView = mViewEmptyTip;

        // When the empty tip and the state view are one view, the reload button carries the
        // message and the spinner is stopped, as in showError.
        if (mViewEmptyTip == mViewState) {

            if(!mViewState.hasOnClickListeners()) {
                mViewState.setEnabled(false);
                if(defaultSateText!=null) mViewStateReloadBtn.setText(defaultSateText);
                else mViewStateReloadBtn.setText("暂无数据");
            }else {
                mViewState.setEnabled(true);
                if(defaultSateText!=null) mViewStateReloadBtn.setText(defaultSateText);
                else mViewStateReloadBtn.setText("暂无数据，点此重试");
            }
            mViewStateReloadBtn.setVisibility(View.VISIBLE);
            mViewStateLoading.stop();
            mViewStateLoading.setVisibility(View.GONE);
        }

        if (mCurrentView == mNextView)
        {
            // Unlike the other show methods, this checks only visibility, so a visible view left
            // at partial alpha keeps that alpha.
            if(mCurrentView.getVisibility()!=View.VISIBLE) {
                mCurrentView.setVisibility(View.VISIBLE);
                mCurrentView.setAlpha(1);
            }
        }
        else crossfade();
    }

    private void checkPreviousAnim() {
        // Cancelling a fade-out fires its onAnimationCancel, which hides the old view and advances
        // mCurrentView to mNextView.
        if (mCurrentView != null) mCurrentView.animate().cancel();
        if (mNextView != null) {
            mNextView.animate().cancel();
            // A fade cancelled before its first frame gets no callbacks, so finish its swap here.
            if (mCurrentView != null && mCurrentView != mNextView) {
                mCurrentView.setVisibility(View.GONE);
                mCurrentView = mNextView;
            }
            // Makes an interrupted fade-in end fully opaque before the next transition starts from
            // it.
            mNextView.setAlpha(1);
        }
    }

    public void setErrorTipClickListener(View.OnClickListener listener){
        if(mViewState != null) mViewState.setOnClickListener(listener);
    }

    private void crossfade() {

        // Starting at alpha 0 makes the 300 ms fade-in begin invisible, while the outgoing view
        // fades out over the same time so the two change together.
        mNextView.setAlpha(0);
        mNextView.setVisibility(View.VISIBLE);

        mNextView.animate()
                .alpha(1)
                .setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // A fade-in cut short by checkPreviousAnim leaves its view fully opaque
                        // rather than half faded.
                        mNextView.setAlpha(1);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

        // With main content kept visible it is not faded out. mCurrentView moves at once, so
        // checkPreviousAnim later finds nothing to hide.
        if(mCurrentView == mViewMainContent && isAlwaysShowMainContain){
            mCurrentView = mNextView;
        }
        else{
            mCurrentView.animate()
                    .alpha(0)
                    .setDuration(300)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        // Android calls onAnimationEnd after onAnimationCancel as well; this flag
                        // stops that second call from hiding the view that has just become
                        // current.
                        private boolean cancelled;

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (cancelled) return;
                            // The fields are read when the callback runs, so this hides whichever
                            // view is current at that moment.
                            mCurrentView.setVisibility(View.GONE);
                            mCurrentView = mNextView;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            cancelled = true;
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
