// Stand-in for the ConvenientBanner library (not served by any registry): a plain frame that
// shows the current page made by the holder creator; turning pages is left out.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {

    public enum PageIndicatorAlign {ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL}

    private CBViewHolderCreator holderCreator;
    private List<T> pages;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean turning;

    public ConvenientBanner(Context context) {
        super(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> pages) {
        this.holderCreator = holderCreator;
        this.pages = pages;
        setcurrentitem(0);
        return this;
    }

    /**
     * Indicators, their alignment and looping are ignored in this stub; the library draws page
     * indicator dots and can loop its pages.
     */
    public ConvenientBanner setPageIndicator(int[] indicatorIds) {
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        return this;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        return this;
    }

    public void setcurrentitem(int position) {
        removeAllViews();
        if (holderCreator == null || pages == null || position >= pages.size()) return;
        Holder<T> holder = (Holder<T>) holderCreator.createHolder();
        View view = holder.createView(getContext());
        holder.UpdateUI(getContext(), position, pages.get(position));
        addView(view);
        if (pageChangeListener != null) pageChangeListener.onPageSelected(position);
    }

    public ConvenientBanner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
        return this;
    }

    public ConvenientBanner startTurning(long autoTurningTime) {
        turning = true;
        return this;
    }

    public void stopTurning() {
        turning = false;
    }

    public boolean isTurning() {
        return turning;
    }
}
