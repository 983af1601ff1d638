/*
 * Builds a full-screen dialog listing one tappable row per entry, from either a string list or a
 * generic list whose entries become text directly or through a DialogData-annotated method, with
 * an optional trailing close row. Row clicks go to an Item holder, which reports the row index to
 * an IDialogSelectedListener and closes the dialog when it returns true. mSelectedIdx, set through
 * setSelectedIdx before initView, marks the matching string row as selected while rows are built.
 * The dialog is created and shown by initView, and dismiss() drops it so the instance must be
 * initialised again to reappear.
 */
package com.alsalio.nktms.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.annotation.DialogData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class MakeDialog {
    private Context mContext;
    private AlertDialog mDialog;
    /**
     * -1 means no row is marked; it is read only while string rows are built, so it has to be set
     * before initView.
     */
    private int mSelectedIdx = -1;

    public MakeDialog(Context context) {
        this.mContext = context;
    }

    public MakeDialog(Context context, boolean canTouchModel) {
        this.mContext = context;
    }

    /**
     * Generic entries are shown as themselves when they are CharSequence, otherwise through their
     * DialogData method; showClose adds the trailing close row.
     */
    public <T> MakeDialog initView(boolean canTouchModel, List<T> list, IDialogSelectedListener listener, boolean showClose) {

        return initView(canTouchModel, listener, null, list, showClose);
    }

    public MakeDialog initView2(boolean canTouchModel, List<String> list, IDialogSelectedListener listener, boolean showClose) {

        return initView(canTouchModel, listener, list, null, showClose);
    }

    /**
     * A non-empty textList takes priority over list. showClose appends a close row after the items.
     */
    private <T> MakeDialog initView(boolean canTouchModel, IDialogSelectedListener listener, List<String> textList, List<T> list, boolean showClose) {

        // show() runs first so the AlertDialog has installed its own layout before setContentView
        // replaces it.
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.show();
        mDialog.setCancelable(canTouchModel);
        Window window = mDialog.getWindow();
        // The dialog fills the screen; the BitmapDrawable with no bitmap draws no background of
        // its own.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setContentView(R.layout.selector_alert_dialog_new);

        // 监听返回键
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog,
                                 int keyCode, KeyEvent event) {
                int action = event.getAction();
                if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_UP) {
                    dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });

        LinearLayout content = (LinearLayout) window.findViewById(R.id.selector_dialog_content);

        // allow click on blank area to close dialog if set cancelable true;
        if (canTouchModel) {
            // A root click dismisses only when it is not consumed by a row, since each row has its
            // own click listener.
            View mainView = window.findViewById(R.id.selector_dialog_root);
            mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);

        // The list that is used must be non-null, and only textList has an emptiness check. The
        // generic variants call size() without a null check.
        if (textList != null && (textList.size() > 0 || list == null)) {
            if (showClose) {
                getViews2(listener, content, inflater, textList);
            } else {
                getViews2WithoutClose(listener, content, inflater, textList);
            }
        } else {
            if (showClose) {
                getViews(listener, content, inflater, list);
            } else {
                getViewsWithoutClose(listener, content, inflater, list);
            }
        }

        return this;
    }

    /**
     * Only the row whose index equals mSelectedIdx is marked selected; the others are just
     * enabled.
     */
    private void getViews2WithoutClose(IDialogSelectedListener listener, LinearLayout parentView, LayoutInflater inflater, final List<String> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Item item = new Item().inflater(inflater, parentView, i);
            item.listener = listener;

            String itemText = list.get(i);

            item.tvContent.setText(itemText);
            item.mainView.setEnabled(true);
            if (i == mSelectedIdx) {
                item.mainView.setSelected(true);
            }
        }
    }

    private void getViews2(IDialogSelectedListener listener, LinearLayout parentView, LayoutInflater inflater, final List<String> list) {
        // One extra pass builds the close row, so with three strings indices 0 to 2 are entries
        // and index 3 is the close row.
        int size = list.size() + 1;
        for (int i = 0; i < size; i++) {
            if (i == (size - 1)) {
                Item item = new Item().inflater(inflater, parentView, i);
                // The close row ignores the caller's listener; it dismisses itself and returns
                // false so Item.onClick does not dismiss again.
                item.listener = new IDialogSelectedListener() {
                    @Override
                    public boolean onItemSelectedListener(int idx, View v) {
                        dismiss();
                        return false;
                    }
                };
                ((TextView) item.mainView.findViewById(R.id.text_view)).setText("关闭");
                item.mainView.setSelected(true);
            } else {
                Item item = new Item().inflater(inflater, parentView, i);
                item.listener = listener;

                String itemText = list.get(i);

                ((TextView) item.mainView.findViewById(R.id.text_view)).setText(itemText);
                item.mainView.setEnabled(true);
                if (i == mSelectedIdx) {
                    item.mainView.setSelected(true);
                }
            }
        }
    }

    private <T> void getViews(IDialogSelectedListener listener, LinearLayout parentView, LayoutInflater inflater, final List<T> list) {
        // Same layout as getViews2, with the close row at index list.size() after the generic
        // entries.
        int size = list.size() + 1;
        for (int i = 0; i < size; i++) {
            CharSequence itemText = null;
            if (i == (size - 1)) {
                Item item = new Item().inflater(inflater, parentView, i);
                item.listener = new IDialogSelectedListener() {
                    @Override
                    public boolean onItemSelectedListener(int idx, View v) {
                        dismiss();
                        return false;
                    }
                };
                ((TextView) item.mainView.findViewById(R.id.text_view)).setText("关闭");
                item.mainView.setSelected(true);
            } else {
                Item item = new Item().inflater(inflater, parentView, i);
                item.listener = listener;

                final T itemData = list.get(i);

                // A failure while resolving the text is logged and the row is still added with
                // empty text.
                try {
                    itemText = getItemText(itemData);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ((TextView) item.mainView.findViewById(R.id.text_view)).setText(itemText);
                // Every generic row is put in the selected state, regardless of mSelectedIdx.
                item.mainView.setSelected(true);
            }
        }
    }

    /**
     * Generic rows without a close row; each one is marked selected, and a null list is not
     * guarded.
     */
    private <T> void getViewsWithoutClose(IDialogSelectedListener listener, LinearLayout parentView, LayoutInflater inflater, final List<T> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            CharSequence itemText = null;
            Item item = new Item().inflater(inflater, parentView, i);
            item.listener = listener;

            final T itemData = list.get(i);

            try {
                itemText = getItemText(itemData);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ((TextView) item.mainView.findViewById(R.id.text_view)).setText(itemText);
            item.mainView.setSelected(true);
        }
    }

    /**
     * CharSequence entries are returned unchanged; otherwise the first DialogData method among the
     * class's own declared methods is called with no arguments. A null result becomes "", while a
     * non-CharSequence result, no annotated method or a null entry makes it throw, which the
     * callers catch.
     */
    private <T> CharSequence getItemText(final T data) {
        if (data instanceof CharSequence) {
            return (CharSequence) data;
        } else {
            for (Method method : data.getClass().getDeclaredMethods()) {
                if (method.isAnnotationPresent(DialogData.class)) {
                    Object textObject;
                    try {
                        method.setAccessible(true);
                        textObject = method.invoke(data);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        throw new RuntimeException("the Entity must has a no-parameter method with PopupData annotation");
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                        throw new RuntimeException("the Entity must has a no-parameter method with PopupData annotation");
                    }

                    if (textObject == null) {
                        return "";
                    } else if (textObject instanceof CharSequence) {
                        return (CharSequence) textObject;
                    } else {
                        throw new RuntimeException("the Entity must has a method with PopupData annotation and return CharSequence");
                    }
                }
            }
            throw new RuntimeException("the Entity must has a method with PopupData annotation");
        }
    }


    /**
     * Only affects rows built later, so call it before initView; for example, setSelectedIdx(1)
     * followed by initView2 with three strings marks the second row.
     */
    public MakeDialog setSelectedIdx(int selectedIdx) {
        mSelectedIdx = selectedIdx;
        return this;
    }


    /**
     * Hiding here keeps mDialog, unlike dismiss(), so the same dialog can be toggled back on.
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
     * mDialog is cleared only when it was showing; afterwards show, isShown and dismissOrShow do
     * nothing.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public boolean isShown() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * One row holder; its index is fixed when the row is inflated, and the row view carries the
     * holder as its tag.
     */
    private class Item implements View.OnClickListener {

        View mainView;
        TextView tvContent;
        IDialogSelectedListener listener;
        int mIdx;

        Item inflater(LayoutInflater inflater, ViewGroup parentView, int idx) {
            mIdx = idx;
            mainView = inflater.inflate(R.layout.selector_alert_dialog_item_new, parentView, false);
            tvContent = (TextView) mainView.findViewById(R.id.text_view);
            parentView.addView(mainView);
            mainView.setOnClickListener(this);
            mainView.setTag(this);
            return this;
        }

        @Override
        public void onClick(View v) {
            if (listener == null) {
                return;
            }

            // The listener's return value decides whether picking this row also closes the dialog.
            if (listener.onItemSelectedListener(mIdx, mainView)) {
                dismiss();
            }
        }
    }

    /**
     * idx is the row's position in the list; return true to close the dialog after the selection,
     * or false to keep it open.
     */
    public interface IDialogSelectedListener {
        public boolean onItemSelectedListener(int idx, View v);
    }
}
