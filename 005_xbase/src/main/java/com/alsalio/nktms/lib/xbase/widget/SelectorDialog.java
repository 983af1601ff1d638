/*
 * Shows a full-screen AlertDialog holding a grid of selectable TextViews, three per row, built
 * from either plain strings or ISelectorDialogObserver items. initView or initView2 creates and
 * shows the dialog and builds the grid. setTitle and setRithtButtonVisible use views found there,
 * so they must come after it, while setSelectedIdx must come before it because the build reads the
 * index. A cell tap goes through Item to IDialogSelectedListener, whose return value decides
 * whether the dialog closes. dismiss also drops the dialog reference, so a closed SelectorDialog
 * cannot be shown again without another initView call.
 */
package com.alsalio.nktms.lib.xbase.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.lib.xbase.R;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.List;

public class SelectorDialog {
    private Context mContext;
    private AlertDialog mDialog;
    private Window mWindow;

    private TextView titleTv;
    private TextView closeTv;
    private TextView sureTv;
    /**
     * -1 selects no cell; the value is read only while the grid is built.
     */
    private int mSelectedIdx = -1;
    /**
     * Extra action for the sure button, run after the dialog has been dismissed.
     */
    private View.OnClickListener rightClick;

    /**
     * Return true to close the dialog after handling the tap; the index counts across rows, e.g.
     * the second cell of the third row is 7.
     */
    public interface IDialogSelectedListener {
        /**
         * @param index 所选的位置
         * @return 是否需要关闭当前弹框
         */
        boolean onItemSelectedListener(int index, TextView tv);
    }

    /**
     * enable() decides whether a cell can be pressed; the string path enables every cell.
     */
    public interface ISelectorDialogObserver {
        String getSelectorTxt();

        boolean enable();
    }

    public SelectorDialog(Context context) {
        mContext = context;
    }

    public SelectorDialog(Context context, boolean cancelable) {
        mContext = context;
    }

    public SelectorDialog initView(boolean cancelable, List<ISelectorDialogObserver> observers, IDialogSelectedListener listener) {
        return initView(cancelable, listener, null, observers);
    }

    public SelectorDialog initView2(boolean cancelable, List<String> list, IDialogSelectedListener listener) {
        return initView(cancelable, listener, list, null);
    }

    private SelectorDialog initView(boolean cancelable, IDialogSelectedListener listener, List<String> list, List<ISelectorDialogObserver> observers) {
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.show();// 对话框弹出之后才能设置大小
        mDialog.setCancelable(cancelable);
        mWindow = mDialog.getWindow();
        // The window fills the screen with an empty BitmapDrawable background, so
        // selector_dialog_root covers everything around the content and can catch outside taps.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setContentView(R.layout.selector_alert_dialog);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                int action = event.getAction();
                // Back is handled on key-up through dismiss(), which also clears mDialog;
                // returning true stops the dialog's own back handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_UP) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        closeTv = (TextView) mWindow.findViewById(R.id.selector_dialog_close);
        titleTv = (TextView) mWindow.findViewById(R.id.selector_dialog_title);
        sureTv = (TextView) mWindow.findViewById(R.id.selector_dialog_sure);
        LinearLayout layout = mWindow.findViewById(R.id.selector_dialog_content);

        // Only a cancelable dialog closes on a tap on the full-screen root.
        if (cancelable) {
            mWindow.findViewById(R.id.selector_dialog_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectorDialog.this.dismiss();
                }
            });
        }
        // 拦截内容区域的点击，避免触发外围的关闭
        mWindow.findViewById(R.id.selector_dialog_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        LayoutInflater inflater = LayoutInflater.from(mContext);

        View[] childs;
        // Strings are used when the list is non-null and either non-empty or given without
        // observers; e.g. initView2 with an empty list still takes the string path and builds no
        // rows. initView passes a null list, so it always builds from observers.
        if (null != list && (list.size() > 0 || null == observers)) {
            childs = getViews2(listener, layout, inflater, list);
        } else {
            childs = getViews(listener, layout, inflater, observers);
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both close and sure dismiss the dialog; only sure then calls rightClick.
                SelectorDialog.this.dismiss();
                if (v == sureTv && rightClick != null) {
                    rightClick.onClick(v);
                }
            }
        };
        closeTv.setOnClickListener(click);
        sureTv.setOnClickListener(click);
        // The sure view's tag holds every item cell, indexed by list position.
        sureTv.setTag(childs);
        return SelectorDialog.this;
    }

    @NonNull
    private View[] getViews2(IDialogSelectedListener listener, LinearLayout layout, LayoutInflater inflater, List<String> list) {
        View[] childs;
        childs = new View[list.size()];
        int size = list.size();
        // One Item row is made per three entries. For example, 7 strings make rows starting at 0,
        // 3 and 6, and the last row fills one cell because step = min(7-6, 3) = 1.
        for (int i = 0; i < size; i += 3) {
            Item item = new Item().inflater(inflater, layout, i);
            item.listener = listener;
            int step = Math.min(size - i, 3);
            String text;
            for (int m = 0; m < step; m++) {
                text = list.get(i + m);
                item.tvs[m].setText(text);
                item.tvs[m].setEnabled(true);
                // Marks the preset cell as selected; taps handled in this class do not change
                // selected state afterwards.
                if (i + m == mSelectedIdx) {
                    item.tvs[m].setSelected(true);
                }
                childs[i + m] = item.tvs[m];
            }

            // Unused cells in the last row are hidden, e.g. cells 1 and 2 when step is 1.
            for (; step < 3; step++) {
                item.tvs[step].setVisibility(View.GONE);
            }
        }
        return childs;
    }

    @NonNull
    private View[] getViews(IDialogSelectedListener listener, LinearLayout layout, LayoutInflater inflater, List<ISelectorDialogObserver> list) {
        View[] childs;
        childs = new View[list.size()];
        int size = list.size();
        for (int i = 0; i < size; i += 3) {
            Item item = new Item().inflater(inflater, layout, i);
            item.listener = listener;
            int step = Math.min(size - i, 3);
            ISelectorDialogObserver observer;
            for (int m = 0; m < step; m++) {
                observer = list.get(i + m);
                item.tvs[m].setText(observer.getSelectorTxt());
                item.tvs[m].setEnabled(observer.enable());
                if (i + m == mSelectedIdx) {
                    item.tvs[m].setSelected(true);
                }
                childs[i + m] = item.tvs[m];
            }

            for (; step < 3; step++) {
                item.tvs[step].setVisibility(View.GONE);
            }
        }
        return childs;
    }

    public SelectorDialog setRClickListener(View.OnClickListener listener) {
        rightClick = listener;
        return this;
    }

    public SelectorDialog setRithtButtonVisible(int visible) {
        sureTv.setVisibility(visible);
        return this;
    }

    /**
     * select index
     */
    public SelectorDialog setSelectedIdx(int idx) {
        mSelectedIdx = idx;
        return this;
    }

    public SelectorDialog setTitle(CharSequence title) {
        // titleTv is found in initView, so this must be called after it.
        if (title == null || ValidateUtil.validateEmpty(title.toString())) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(title);
        }
        return this;
    }

    /**
     * 取消或者显示对话框
     */
    public void dismissOrShow() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            } else {
                mDialog.show();
            }
        }
    }

    /**
     * 取消对话框并释放
     */
    public void dismiss() {
        // mDialog is cleared after dismissing, so show, dismissOrShow and isShown then find no
        // dialog; calling this on a dialog that is not showing leaves the reference in place.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public boolean isShown() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * One inflated row of three cells; mIdx is the list index of its first cell, and the Item is
     * the click listener for all three cells.
     */
    private class Item implements View.OnClickListener {
        TextView[] tvs = new TextView[3];
        int mIdx;
        IDialogSelectedListener listener;

        Item inflater(LayoutInflater inflater, ViewGroup container, int idx) {
            mIdx = idx;
            View view = inflater.inflate(R.layout.selector_alert_dialog_item, container, false);
            tvs[0] = view.findViewById(R.id.selector_dialog_one);
            tvs[1] = view.findViewById(R.id.selector_dialog_two);
            tvs[2] = view.findViewById(R.id.selector_dialog_three);
            container.addView(view);

            tvs[0].setOnClickListener(this);
            tvs[1].setOnClickListener(this);
            tvs[2].setOnClickListener(this);
            view.setTag(this);
            return this;
        }


        @Override
        public void onClick(View v) {
            if (null != listener) {
                boolean result;
                // Cells map to mIdx, mIdx + 1 and mIdx + 2.
                if (v == tvs[0]) {
                    result = listener.onItemSelectedListener(mIdx, tvs[0]);
                } else if (v == tvs[1]) {
                    result = listener.onItemSelectedListener(mIdx + 1, tvs[1]);
                } else {
                    result = listener.onItemSelectedListener(mIdx + 2, tvs[2]);
                }

                // When the listener returns false nothing closes, leaving the dialog open for
                // another choice.
                if (result) SelectorDialog.this.dismiss();
            }
        }
    }

}
