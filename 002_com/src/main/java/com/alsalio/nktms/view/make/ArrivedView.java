/*
 * Vertical white block of two input rows on the bill form: an editable arrival-station row on top
 * and a disabled pass-by row below it. Code sets text through setArrivedText, which raises
 * arrivedSet before writing. The flag is therefore already true when the watcher on the arrival
 * row sees that change. Callers register a text-change listener and a focus listener for the
 * arrival row through the setters.
 */
package com.alsalio.nktms.view.make;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Description : 开单界面组合条目 包含 经由、到站条目
 */
public class ArrivedView extends LinearLayout {

    /**
     * 经由、到站两个输入条目
     */
    MakeOneItemView arrivedItem;
    private MakeOneItemView passByItem;

    /**
     * 通过代码设置到站内容时置为true
     */
    boolean arrivedSet;

    OnTextChangedListener textChangedListener;

    public ArrivedView(Context context) {
        super(context);
        initViews();
    }

    public ArrivedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ArrivedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setBackgroundColor(0xffffffff);
        setOrientation(VERTICAL);
        // The view sets its own params so it fills the parent's width and wraps its two rows.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        arrivedItem = new MakeOneItemView(getContext(), true);
        addView(arrivedItem);
        passByItem = new MakeOneItemView(getContext(), false);
        addView(passByItem);

        setupArrivedItem();
        setupPassByItem();
    }

    /**
     * 配置到站展示
     */

    private void setupArrivedItem() {
        arrivedItem.hideDivider();
        arrivedItem.setTitle("到站");
        arrivedItem.setEditHint("请输入到站");
        arrivedItem.addValueTextWatcher(new ArrivedTextWatcher(this));
    }

    /**
     * 配置经由展示
     */
    private void setupPassByItem() {
        passByItem.setDisable();
        passByItem.setTitle("经由");
        passByItem.setEditHint("");//去掉提示
    }

    public void setArrivedText(String text) {
        arrivedSet = true;
        arrivedItem.setValue(text);
        // The cursor is moved after setValue so it sits after the new text.
        arrivedItem.moveCursorToEnd();//移动光标到最末端
    }

    public void setPassByText(String text) {
        passByItem.setValue(text);
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.textChangedListener = listener;
    }

    public void clearTexts() {
        // Clearing goes through setArrivedText, so it also sets arrivedSet.
        setArrivedText("");
        setPassByText("");
    }

    /**
     * 重置界面,到站输入框请求焦点
     */
    public void resetArrivedItem() {
        arrivedItem.requestValueFocus();
        arrivedItem.moveCursorToEnd();
    }

    /**
     * 获取当前输入的到站信息
     */

    public String getArrivedText() {
        return arrivedItem.getValue();
    }

    public void focusArrivedItem() {
        // Moves focus to the view found below the arrival row, not into the row itself;
        // resetArrivedItem is the method that focuses the row.
        View nextView = arrivedItem.focusSearch(FOCUS_DOWN);
        if (nextView != null) {
            nextView.requestFocus();
        }
    }

    public void setArriveFocusListener(OnFocusChangeListener focusChangedListener) {
        arrivedItem.setFocusChangedListener(focusChangedListener);
    }
}
