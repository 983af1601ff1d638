/*
 * An edit field with a drop-down list in a popup and a clear icon at its right edge. initView
 * builds the popup around a RecyclerView and then calls initDrawables, which saves the right
 * compound drawable as the clear icon and registers the field as its own touch, focus and text
 * listener. Callers supply rows through setAdapter and open or close the list with showPopup and
 * hidePopup. The icon appears only while the field is focused and holds text, and an UP touch on
 * it clears the field and notifies rightListener.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alsalio.nktms.R;
import com.alsalio.nktms.utils.DensityUtil;
import com.alsalio.nktms.widget.recyclerview.DividerItemDecoration;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.DividerItemDecoration2;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.widget.popup.NougatPopupWindow;

/**
 * 下拉列表EdittText.
 */
public class DropEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener,
        View.OnTouchListener, PopupWindow.OnDismissListener {

    private RecyclerView recyclerView;
    /**
     * Row height in dp, converted to pixels only when showPopup caps the popup height. It defaults
     * to 40.
     */
    private int oneItemHeight;
    /**
     * Row count above which the popup stops wrapping its content and gets a fixed height.
     */
    private int maxShowingItem = 5;

    /**
     * Created once per view in initView and kept for the view's lifetime.
     */
    PopupWindow popupWindow;

    public DropEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public DropEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DropEditText(Context context) {
        this(context, null);
    }

    private Drawable rightDrawable;

    /**
     * All three constructors reach this method; the one-argument constructor does so through the
     * two-argument one.
     */
    private void initView(Context context) {
        oneItemHeight = 40;
        View popToView = LayoutInflater.from(context).inflate(R.layout.layout_popupview_listview, null);
        recyclerView = (RecyclerView) popToView.findViewById(R.id.popup_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        // Two divider decorations are added, one of each divider class.
        recyclerView.addItemDecoration(new DividerItemDecoration2(context, 0, R.drawable.shape_line_divider_recyclerview));

        View shadowView = popToView.findViewById(R.id.window_shadow);
        // From Lollipop on the separate shadow view is hidden. Older versions show it and remove
        // the content view's background instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            shadowView.setVisibility(View.GONE);
        } else {
            shadowView.setVisibility(View.VISIBLE);
            popToView.findViewById(R.id.content_view).setBackgroundResource(0);
        }

        popupWindow = new NougatPopupWindow(popToView);
        // A click on the popup's root view goes to PopupClickListener, which receives this field.
        popToView.setOnClickListener(new PopupClickListener(this));

        // PopupWindow needs a background drawable set for outside touches to dismiss it on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);
        // INPUT_METHOD_NEEDED together with ADJUST_RESIZE lets the keyboard stay up and the popup
        // resize while the user types in the field.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        initDrawables();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setMaxShowingItem(int num) {
        maxShowingItem = num;
    }

    /**
     * When an adapter is set, the list scrolls back to the first item. The height is reset to
     * WRAP_CONTENT on every show, capped at maxShowingItem rows of oneItemHeight dp.
     */
    public void showPopup() {
        // The list is scrolled back to the first row only when an adapter exists; otherwise the
        // layout manager has nothing to scroll.
        if (recyclerView.getAdapter() != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            scrollToPosition(layoutManager, 0);
        }
        // The height is reset on every show so that a cap from an earlier, longer list does not
        // stick.
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The cap applies only when there are more rows than maxShowingItem. For example, 8 rows
        // with the defaults 5 × 40 give a 200 dp popup, and 3 rows keep WRAP_CONTENT.
        if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > maxShowingItem) {
            popupWindow.setHeight(DensityUtil.dip2px(getContext(), maxShowingItem * oneItemHeight));
        }
        // The popup opens just below this field, 3 pixels down, at the same left edge.
        popupWindow.showAsDropDown(this, 0, 3);
    }

    private void scrollToPosition(LinearLayoutManager layoutManager, int pos) {
        layoutManager.scrollToPositionWithOffset(pos, 0);
        // Stack-from-end is turned on after the scroll, so the rows are laid out from the bottom
        // of the list view.
        layoutManager.setStackFromEnd(true);
    }


    /**
     * A null adapter empties the list and gets no click listener.
     */
    public void setAdapter(CommonAdapter adapter) {
        recyclerView.setAdapter(adapter);
        if (adapter == null) {
            return;
        }
        // Item clicks go through PopupItemClickListener, which receives this field.
        adapter.setOnItemClickListener(new PopupItemClickListener(this));
    }

    /**
     * Package-visible so that code in this package, such as the item click helper, can reach it
     * without a getter.
     */
    DropItemClickListener listener;

    public void setDropEdittextOnItemClick(DropItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Safe to call whether or not the popup is showing.
     */
    public void hidePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 每项高度预设值
     */
    public void setOneItemHeight(int oneItemHeight) {
        this.oneItemHeight = oneItemHeight;
    }

    @Override
    public void onDismiss() {

    }

    private RightIconClickListener rightListener;

    public void setRightListener(RightIconClickListener listener) {
        this.rightListener = listener;
    }

    private void initDrawables() {
        // Index 2 is the right-hand compound drawable from the layout, or null when none is set.
        rightDrawable = getCompoundDrawables()[2];
        if (rightDrawable != null) {
            // setCompoundDrawables uses the drawable's own bounds, so they are set once here to
            // its intrinsic size.
            rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
        }
        // The icon starts hidden and appears only once the field has focus and text.
        setRightIconVisible(false);
        // The field registers itself through View's setters. A view holds one listener of each
        // kind, so a caller setting its own touch or focus listener would replace these.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int count, int after) {
        // Text changes made while the field is unfocused, such as setText from code, leave the
        // icon hidden.
        if (isFocused()) {
            setRightIconVisible(hasText(getText()));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int arg2, int arg3) {

    }

    @Override
    public void afterTextChanged(Editable text) {
        // The new text is passed on as a String after every change, including the clear done by
        // the icon.
        if (afterTextChangedListener != null) {
            afterTextChangedListener.afterTextChanged(text.toString());
        }
    }

    private AfterTextChangedListener afterTextChangedListener;

    public void setAfterTextChangedListener(AfterTextChangedListener listener) {
        this.afterTextChangedListener = listener;
    }

    private FocusChangeListener focusChangeListener;

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The icon is shown only while focused and hidden whenever focus leaves, whatever the
        // text.
        if (hasFocus) {
            setRightIconVisible(hasText(getText()));
        } else {
            setRightIconVisible(false);
        }
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChanged(hasFocus);
        }
    }

    public void setFocusChangeListener(FocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    /**
     * Null and empty text both count as "no text".
     */
    private static boolean hasText(CharSequence text) {
        return !isEmptyText(text);
    }

    private static boolean isEmptyText(CharSequence text) {
        return text == null || text.length() == 0;
    }

    private void setRightIconVisible(boolean visible) {
        // Only the right slot changes; the other three compound drawables are passed back as they
        // are.
        Drawable right = visible ? rightDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * Hit-tests the clear icon. For example, with width 600, right padding 20 and an icon 48 wide,
     * any touch with x above 532 is on it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A hidden icon means every touch falls through to normal editing.
        if (getCompoundDrawables()[2] != null) {
            if (event.getX() > (getWidth() - getPaddingRight() - rightDrawable.getIntrinsicWidth())) {
                // Only the UP event clears the field; DOWN and MOVE in the icon strip are consumed
                // so the cursor does not move there.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                    if (rightListener != null) {
                        rightListener.onRightIconClick();
                    }
                }
                return true;
            }
        }
        // Returning false lets the EditText handle touches outside the icon itself.
        return false;
    }

    /** Told the text after each change. */
    public interface AfterTextChangedListener {
        void afterTextChanged(String text);
    }

    /** Told when the field gains or loses focus. */
    public interface FocusChangeListener {
        void onFocusChanged(boolean hasFocus);
    }

    /** Told when the clear icon at the right emptied the field. */
    public interface RightIconClickListener {
        void onRightIconClick();
    }

    /** Told the item picked from the drop-down list and its position. */
    public interface DropItemClickListener<T> {
        void onItemClick(int position, T item);
    }
}
