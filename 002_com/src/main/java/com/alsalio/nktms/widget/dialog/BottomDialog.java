/*
 * Builds a dialog anchored to the bottom of the screen whose scrollable body holds one tappable
 * row per entry, taken either from a string list or from a generic list whose entries are turned
 * into text directly or through a method carrying the DialogData annotation. initView must run
 * before the other members: it creates and shows mDialog and caches the title and extra views, and
 * setExtraText uses those views without a null check. Each row is an Item that reports its index
 * to a MakeDialog.IDialogSelectedListener and closes the dialog when the listener returns true.
 * dismiss() also drops mDialog, so the instance cannot be shown again without another initView.
 */
package com.alsalio.nktms.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.annotation.DialogData;
import com.alsalio.nktms.utils.DensityUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class BottomDialog {

    private Context mContext;
    private AlertDialog mDialog;
    /**
     * Assigned only inside initView when the dialog window exists; setTitle checks titleTv for
     * null, but setExtraText uses extraView and extraTv directly.
     */
    private TextView titleTv;
    private View extraView;
    private TextView extraTv;

    public BottomDialog(Context context) {
        mContext = context;
    }

    /**
     * Generic entries are shown as themselves when they are CharSequence, otherwise through their
     * DialogData method; newStyle is only passed on as the close-button flag.
     */
    public <T> BottomDialog initView(boolean cancelable, List<T> list, MakeDialog.IDialogSelectedListener listener, boolean newStyle) {

        return initView(cancelable, listener, null, list, newStyle);
    }


    /**
     * An empty list here falls through to a null generic list, so the dialog opens with no rows.
     */
    public BottomDialog initView2(boolean cancelable, List<String> list, MakeDialog.IDialogSelectedListener listener, boolean newStyle) {

        return initView(cancelable, listener, list, null, newStyle);
    }

    /**
     * A non-empty textList takes priority over list. The last flag only controls the close button's
     * visibility.
     */
    private <T> BottomDialog initView(boolean cancelable, MakeDialog.IDialogSelectedListener listener, List<String> textList, List<T> list, boolean showClose) {
        // show() runs before the window is configured so that the AlertDialog has already
        // installed its own layout, which window.setContentView below then replaces.
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.show();
        mDialog.setCancelable(cancelable);
        Window window = mDialog.getWindow();

        if (window != null) {
            // A BitmapDrawable with no bitmap draws nothing, so the default dialog background is
            // dropped and only the custom layout is visible.
            window.setBackgroundDrawable(new BitmapDrawable());
            window.setContentView(R.layout.dialog_bottom);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // show at most 8 items, and never taller than the screen allows
            int maxItem = 8;
            int heightPreItem = DensityUtil.dip2px(mContext, 46);
            // textList's size is used whenever it is non-null, even when it is empty; for example,
            // 12 entries give min(8, 12) = 8 row heights, 3 entries give 3, and no list gives 0.
            int realHeight = heightPreItem * Math.min(maxItem, (textList != null ? textList.size() : (list != null ? list.size() : 0)));
            int maxHeight = getMaxHeight();
            // The smaller of the two wins, so a tall list on a short screen is cut to
            // getMaxHeight() and the rest scrolls.
            int finalHeight = realHeight > maxHeight ? maxHeight : realHeight;

            ViewGroup mainView = (ViewGroup) window.findViewById(R.id.selector_dialog_root);
            ScrollView scrollView = (ScrollView) window.findViewById(R.id.scroll_view);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    finalHeight);
            // The scroll view gets a fixed pixel height instead of wrapping its content, which is
            // what limits the visible rows to the computed count.
            scrollView.setLayoutParams(layoutParams);
            LinearLayout content = (LinearLayout) mainView.findViewById(R.id.selector_dialog_content);

            titleTv = (TextView) mainView.findViewById(R.id.title);
            extraView = mainView.findViewById(R.id.extra_view);
            extraTv = (TextView) mainView.findViewById(R.id.extra_tv);

            View closeBtn = mainView.findViewById(R.id.close_btn);
            // The close button is always wired to dismiss(); the flag only decides whether the
            // user can see it.
            closeBtn.setVisibility(showClose ? View.VISIBLE : View.GONE);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // allow click on blank area to close dialog if set cancelable true;
            if (cancelable) {
                mainView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();

                    }
                });
            }

            LayoutInflater inflater = LayoutInflater.from(mContext);

            // An empty or null textList falls back to the generic list, which may itself be null
            // (getViews then adds no rows).
            if (textList != null && textList.size() > 0) {
                getViews2(listener, content, inflater, textList);
            } else {
                getViews(listener, content, inflater, list);
            }
        }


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

        return this;
    }

    /**
     * Screen height in pixels minus DensityUtil.dip2px(100); if that call returns 300 on a
     * 1920-pixel screen, the cap is 1620. It reads mDialog, so it is only valid after the dialog
     * is created.
     */
    private int getMaxHeight() {
        Context context = mDialog.getContext();
        int height = context.getResources().getDisplayMetrics().heightPixels;

        return height - DensityUtil.dip2px(context, 100);
    }

    /**
     * Row index equals the list position; string rows are enabled but not marked selected.
     */
    private void getViews2(MakeDialog.IDialogSelectedListener listener, LinearLayout parentView, LayoutInflater inflater, final List<String> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Item item = new Item().inflater(inflater, parentView, i);
            item.listener = listener;

            String itemText = list.get(i);

            item.tvContent.setText(itemText);
            item.mainView.setEnabled(true);
        }
    }

    private <T> void getViews(MakeDialog.IDialogSelectedListener listener, LinearLayout parentView, LayoutInflater inflater, final List<T> list) {
        // A null generic list adds no rows; the scroll view height was already computed as 0 for
        // it.
        if (list == null) {
            return;
        }

        int size = list.size();
        for (int i = 0; i < size; i++) {
            CharSequence itemText = null;
            Item item = new Item().inflater(inflater, parentView, i);
            item.listener = listener;

            final T itemData = list.get(i);
            // Any failure while resolving the text is logged and the row is still added, showing
            // empty text because itemText stays null.
            try {
                itemText = getItemText(itemData);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ((TextView) item.mainView.findViewById(R.id.text_view)).setText(itemText);
            // Every generic row is put in the selected state.
            item.mainView.setSelected(true);
        }
    }

    /**
     * CharSequence entries are returned unchanged; otherwise the first DialogData method found
     * among the entry class's own declared methods (not inherited ones) is invoked with no
     * arguments. A null result becomes "", a non-CharSequence result or a missing annotated method
     * throws, and a null entry fails on getClass(); getViews catches all of these.
     */
    private <T> CharSequence getItemText(final T data) {
        if (data instanceof CharSequence) {
            return (CharSequence) data;
        } else {
            for (Method method : data.getClass().getDeclaredMethods()) {
                if (method.isAnnotationPresent(DialogData.class)) {
                    Object textObject;
                    try {
                        // Lets a private annotated method be invoked.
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
     * Unlike dismiss(), hiding here keeps mDialog, so a later call can show the same dialog again.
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

    public void setTitle(String title) {
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    /**
     * Clearing mDialog makes show, isShown and dismissOrShow no-ops afterwards; it is only cleared
     * when the dialog was actually showing.
     */
    public void dismiss() {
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
     * Null or empty text hides the whole extra area; any other text shows it. Returns this for
     * chaining after initView.
     */
    public BottomDialog setExtraText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            extraView.setVisibility(View.GONE);
        } else {
            extraView.setVisibility(View.VISIBLE);
            extraTv.setText(text);
        }
        return this;
    }

    /**
     * Holds one inflated row and its fixed index; the row view carries this holder as its tag.
     */
    private class Item implements View.OnClickListener {

        View mainView;
        TextView tvContent;
        MakeDialog.IDialogSelectedListener listener;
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

            // A true return closes the dialog; false leaves it open, for example to let the user
            // pick again.
            if (listener.onItemSelectedListener(mIdx, mainView)) {
                dismiss();
            }
        }
    }
}
