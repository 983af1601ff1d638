package com.alsalio.nktms.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.alsalio.nktms.annotation.DialogData;
import com.alsalio.nktms.annotation.PopupData;
import com.alsalio.nktms.ui.popup.ItemSelectListener;

import java.lang.reflect.Method;
import java.util.List;

/**
 * A list dialog to pick one item. The list methods build it and show it as soon as the calling
 * code has run on (so a title set in the same chain is shown with it); each row shows the item
 * itself if it is text, else the text of its DialogData (or PopupData) getter.
 */
public class ListDialogBuilder {
    private final Context mContext;
    private AlertDialog.Builder mBuilder;
    private AlertDialog mDialog;
    private int mSelectedIndex;

    public ListDialogBuilder(Context context) {
        mContext = context;
    }

    /**
     * @param cancelable      whether back or a touch outside closes the dialog
     * @param dismissOnSelect whether picking an item closes the dialog
     */
    public <T> ListDialogBuilder setItems(boolean cancelable, final List<T> items, final ItemSelectListener<T> listener,
            final boolean dismissOnSelect) {
        CharSequence[] texts = new CharSequence[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = textOf(items.get(i));
        }
        mBuilder = new AlertDialog.Builder(mContext).setCancelable(cancelable)
                .setItems(texts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dismissOnSelect) {
                            dialog.dismiss();
                        }
                        mSelectedIndex = which;
                        if (listener != null) {
                            listener.onItemSelected(items.get(which), null);
                        }
                    }
                });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mDialog == null) {
                    mDialog = mBuilder.show();
                }
            }
        });
        return this;
    }

    public <T> ListDialogBuilder showList(boolean cancelable, List<T> items, ItemSelectListener<T> listener,
            boolean dismissOnSelect) {
        return setItems(cancelable, items, listener, dismissOnSelect);
    }

    public <T> ListDialogBuilder showConfigList(boolean cancelable, List<T> items, ItemSelectListener<T> listener,
            boolean dismissOnSelect) {
        return setItems(cancelable, items, listener, dismissOnSelect);
    }

    public ListDialogBuilder setStringItems(boolean cancelable, List<String> items, ItemSelectListener<String> listener,
            boolean dismissOnSelect) {
        return setItems(cancelable, items, listener, dismissOnSelect);
    }

    public ListDialogBuilder showTextList(boolean cancelable, List<String> items, ItemSelectListener<String> listener,
            boolean dismissOnSelect) {
        return setItems(cancelable, items, listener, dismissOnSelect);
    }

    /** Told the picked row's index and text; onSelectedList serves multi-choice lists. */
    public interface Callback {
        void onSelectedString(int index, String selected);

        void onSelectedList(List<Integer> selectedIndexs);
    }

    public ListDialogBuilder setItems(boolean cancelable, final List<String> items, final Callback callback,
            boolean dismissOnSelect) {
        return setItems(cancelable, items, new ItemSelectListener<String>() {
            @Override
            public void onItemSelected(String item, android.view.View anchorView) {
                callback.onSelectedString(mSelectedIndex, item);
            }
        }, dismissOnSelect);
    }

    public ListDialogBuilder setTitle(String title) {
        if (mDialog != null) {
            mDialog.setTitle(title);
        } else if (mBuilder != null) {
            mBuilder.setTitle(title);
        }
        return this;
    }

    /** Sets the title of the list being shown. */
    public ListDialogBuilder show(String title) {
        return setTitle(title);
    }

    private static CharSequence textOf(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof CharSequence) {
            return (CharSequence) item;
        }
        for (Method method : item.getClass().getMethods()) {
            if (method.isAnnotationPresent(DialogData.class) || method.isAnnotationPresent(PopupData.class)) {
                try {
                    Object text = method.invoke(item);
                    return text == null ? "" : text.toString();
                } catch (Exception e) {
                    throw new IllegalStateException("item text getter failed: " + method, e);
                }
            }
        }
        return item.toString();
    }
}
