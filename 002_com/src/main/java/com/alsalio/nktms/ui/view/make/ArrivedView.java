/*
 * Builds a white vertical block of two item rows: an editable arrival-station row whose user edits
 * are reported to an onTextChangedListener, and a pass-by row set up with setDisable that is only
 * filled from code. setArrivedText raises isAutoFill so that the next afterTextChanged skips the
 * listener, which keeps filling the field from code from looking like typing. Focusing the arrival
 * row scrolls the ScrollView given to setMainScrollView, then forwards the event to the optional
 * focus listener. The chosen site is held alongside the text, and resetInput clears both.
 */
package com.alsalio.nktms.ui.view.make;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alsalio.nktms.http.response.TrafficResponse;
import com.alsalio.nktms.utils.DensityUtil;

/**
 * 发货界面到站和途径View
 */
public class ArrivedView extends LinearLayout {
    private MakeOneItemView arriveView;
    private MakeOneItemView passView;
    private ScrollView mScroll;
    private onTextChangedListener mListener;
    /**
     * Set by setArrivedText just before the value is written and cleared by the first
     * afterTextChanged that follows, so exactly one change event is swallowed. If writing the
     * value fires no change event, the flag stays true and the next user edit is swallowed
     * instead.
     */
    private boolean isAutoFill;
    private View.OnFocusChangeListener mArrivedFocusListener;
    /**
     * Only stored and returned here, and nothing in this class ties it to the arrival text, so
     * callers must keep the two in step; resetInput sets it to null.
     */
    private TrafficResponse mCurrentSite;

    public ArrivedView(Context context) {
        super(context);
        initView();
    }

    public ArrivedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ArrivedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        arriveView = new MakeOneItemView(getContext(), true);
        addView(arriveView);
        passView = new MakeOneItemView(getContext(), false);
        addView(passView);
        initArriveView();
        initPassByView();
    }

    private void initArriveView() {
        arriveView.hideDivider();
        arriveView.setTitle("到站");
        arriveView.setEditHint("请输入到站");
        arriveView.addEditChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isAutoFill) {
                    isAutoFill = false;
                    return;
                }
                if (mListener != null) {
                    mListener.onArriveTextChanged(editable.toString(), arriveView.getEditView());
                }
            }
        });
        arriveView.setFocusChangedListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Scrolls first, then forwards both gain and loss of focus to the listener set by
                // setArriveFocusListener; with no listener, only the scroll happens.
                viewScrollTop(view, hasFocus);
                if (mArrivedFocusListener != null) {
                    mArrivedFocusListener.onFocusChange(view, hasFocus);
                }
            }
        });
    }

    private void initPassByView() {
        passView.setDisable();
        passView.setTitle("经由");
        passView.setEditHint("");
    }

    public void setArrivedText(String text) {
        // Raised before setValue so that the change event caused by this fill is the one skipped;
        // resetInput also goes through here, so clearing the field does not notify the listener.
        isAutoFill = true;
        arriveView.setValue(text);
        arriveView.selectEnd();
    }

    public void setPassByText(String text) {
        passView.setValue(text);
    }

    public void setMainScrollView(ScrollView scrollView) {
        this.mScroll = scrollView;
    }

    private void viewScrollTop(View v, boolean hasFocus) {
        if (hasFocus && mScroll != null) {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            // The scroll distance is the view's current window y minus 90 dp in pixels. For
            // example, a view at y 600 with 90 dp equal to 180 px gives a scroll of 420 px, and a
            // view already above that line gives a negative value, which scrolls up. Nothing
            // happens on focus loss or before setMainScrollView is called.
            int y = location[1] - DensityUtil.dip2px(getContext(), 90);
            mScroll.smoothScrollBy(0, y);
        }
    }

    public void setOnTextChangedListener(onTextChangedListener listener) {
        this.mListener = listener;
    }

    public interface onTextChangedListener {
        void onArriveTextChanged(@NonNull String txt, View v);
    }

    public void resetInput() {
        setArrivedText("");
        setPassByText("");
        setCurrentSite(null);
    }

    public void arriveFocus() {
        arriveView.editFocusAndShowKeyboard();
        arriveView.selectEnd();
    }

    public String getArrivedValue() {
        return arriveView.getValue();
    }

    public void focusNext() {
        // Searches downward from the arrival row, so focus lands on the next focusable view below
        // it, possibly outside this view; a null result leaves focus where it is.
        View view = arriveView.focusSearch(FOCUS_DOWN);
        if (view != null) {
            view.requestFocus();
        }
    }

    public void setArriveFocusListener(View.OnFocusChangeListener listener) {
        this.mArrivedFocusListener = listener;
    }

    public TrafficResponse getCurrentSite() {
        return mCurrentSite;
    }

    public void setCurrentSite(TrafficResponse currentSite) {
        this.mCurrentSite = currentSite;
    }
}
