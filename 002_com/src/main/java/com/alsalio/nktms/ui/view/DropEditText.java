/*
 * Text field with a drop-down list and a clear button. The list is a RecyclerView inside a
 * NougatPopupWindow, shown under the field by showListPopView. Picking an item passes it to
 * DropEdittextOnItemClick and closes the popup. The right compound drawable from the layout is
 * kept aside and shown only while the field is focused and not empty. A touch released over it
 * empties the text and calls RightListener. Text and focus changes are also forwarded to the
 * optional AfterTextChangedListener and FocusChangeListener.
 */
package com.alsalio.nktms.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alsalio.nktms.R;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.base.OnItemClickListener;
import com.alsalio.nktms.widget.popup.NougatPopupWindow;
import com.alsalio.nktms.widget.recyclerview.DividerItemDecoration;
import com.alsalio.nktms.widget.recyclerview.RecycleViewDivider;

public class DropEditText extends AppCompatEditText implements PopupWindow.OnDismissListener, View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {
    private Drawable rightDrawable;
    private RightListener listener;
    private AfterTextChangedListener afterTextChangedListener;
    private RecyclerView popRecyclerView;
    private PopupWindow mPopupWindow;
    private FocusChangeListener focusChangeListener;
    private DropEdittextOnItemClick dropEdittextOnItemClick;


    public DropEditText(Context context) {
        this(context, null);
    }

    public DropEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DropEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Inflated without a parent because this view becomes the popup's content, not a child of
        // the field.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_popupview_listview, null);
        popRecyclerView = (RecyclerView) contentView.findViewById(R.id.popup_recyclerview);
        popRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        popRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        popRecyclerView.addItemDecoration(
                new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, R
                        .drawable.shape_line_divider_recyclerview));

        View windowShadowView = contentView.findViewById(R.id.window_shadow);
        // From Lollipop on, the separate shadow view is hidden. On older versions it is shown
        // instead, and the content view's background is removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            windowShadowView.setVisibility(GONE);
        } else {
            windowShadowView.setVisibility(View.VISIBLE);
            View contentShadowView = contentView.findViewById(R.id.content_view);
            contentShadowView.setBackgroundResource(0);
        }

        mPopupWindow = new NougatPopupWindow(contentView);
        // A tap on the content view itself closes the popup.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
        // The background is set together with setOutsideTouchable(true) so that touches outside
        // the popup dismiss it. Older PopupWindow versions ignore outside touches when no
        // background is set.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(this);
        // The popup asks for the input method, so the keyboard stays usable for this field while
        // the list is shown, and the window resizes to make room for it.
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        // Second step of setup, for the clear icon and the listeners. It relies on the compound
        // drawables that the superclass constructor has already read from the attributes.
        init();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void showListPopView() {

        // Scrolls back to the first item before showing, so each opening starts at the top. This
        // step is skipped when no adapter is set.
        if (popRecyclerView.getAdapter() != null) {
            moveToPosition((LinearLayoutManager) popRecyclerView.getLayoutManager(), 0);
        }
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Opens just below this field, 3 pixels lower, at the full width set in init, with the
        // height fitted to the list.
        mPopupWindow.showAsDropDown(this,0,3);

    }


    private void moveToPosition(LinearLayoutManager mlinearLayoutManager, int position) {
        mlinearLayoutManager.scrollToPositionWithOffset(position, 0);
        mlinearLayoutManager.setStackFromEnd(true);
    }


    /**
     * Installs an item listener on the adapter. The chosen item goes to dropEdittextOnItemClick if
     * one is set, and the popup closes either way. Long clicks return false and are not handled.
     */
    public <T> void setAdapter(final CommonAdapter<T> adapter) {
        popRecyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.setOnItemClickListener(new OnItemClickListener<T>() {
                @Override
                public void onItemClick(ViewGroup parent, View view, T t, int position) {
                    if (dropEdittextOnItemClick != null) {
                        dropEdittextOnItemClick.onItemViewClick(t);
                    }
                    mPopupWindow.dismiss();
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, T t, int position) {
                    return false;
                }
            });
        }
    }


    public void setDropEdittextOnItemClick(DropEdittextOnItemClick dropEdittextOnItemClick) {
        this.dropEdittextOnItemClick = dropEdittextOnItemClick;
    }

    public void dismissPopUpView(){
        if(mPopupWindow != null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
    }

    public void setRightListener(RightListener listener){
		this.listener = listener;
	}

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        // Index 2 is the right drawable. Its bounds are set from its intrinsic size because
        // setCompoundDrawables draws each drawable at its own bounds.
        rightDrawable = getCompoundDrawables()[2];
        if (rightDrawable != null) {
            rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
        }
        setClearIconVisible(false);
        // The view listens to its own touch, focus and text events. Outside code receives focus
        // changes through setFocusChangeListener.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
        // Removing the multi-line flag keeps the field single-line, and the overridden
        // setInputType also adds the no-suggestions flag.
        setInputType(getInputType() & ~InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }

    @Override
    public void setInputType(int type) {
        type |= InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;//关闭输入建议
        super.setInputType(type);

    }

    public void setMaxShowingItem(int max) {
    }

    public void setOneItemHeight(int height) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    //根据输入框是否有文本显隐右侧删除按钮
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a focused field shows the icon, so text set in code on an unfocused field does not
        // show it.
        if (isFocused()) {
            setClearIconVisible(isNotEmpty(getText()));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (afterTextChangedListener != null) {
            afterTextChangedListener.afterTextChanged(s.toString());
        }
    }

    public void setAfterTextChangedListener(AfterTextChangedListener afterTextChangedListener) {
        this.afterTextChangedListener = afterTextChangedListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(isNotEmpty(getText()));
        } else {
            setClearIconVisible(false);
        }
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }

    }

    public void setFocusChangeListener(FocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }


    private static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    private static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Replaces only the right drawable and keeps the left, top and bottom ones; null hides it.
     */
    private void setClearIconVisible(boolean isclear) {
        Drawable right = isclear ? rightDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }


    //触摸输入框中删除按钮的逻辑
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getCompoundDrawables()[2] != null) {                  //getCompoundDrawables() ：[left,top,right,bottom]
            // The hit zone is the strip inward from the right padding by the icon's width. For a
            // width of 400, right padding of 10 and a 40-pixel icon, touches with x above 350
            // count.
            boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight() - rightDrawable.getIntrinsicWidth()));
            if (isInnerWidth) {
                // Clearing waits for ACTION_UP, but every event in the zone returns true, so it is
                // consumed and does not reach the field's own touch handling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                    if (listener != null) {
                        listener.didClearText();
                    }
                }
                return true;
            }
        }
        return false;
    }

    public interface FocusChangeListener {
        void onFocusChange(View v, boolean hasFocus);
    }

    public interface AfterTextChangedListener {
        void afterTextChanged(String x);
    }

    public interface RightListener {
        void didClearText();
    }

    public interface DropEdittextOnItemClick {
        /**
         * Receives the item as Object, whatever the adapter's element type is.
         */
        void onItemViewClick(Object obj);
    }
}
