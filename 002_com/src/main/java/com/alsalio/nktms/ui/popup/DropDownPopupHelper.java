/*
 * Wraps PopupWindowUtil's list popups so that callers receive the picked item together with the
 * anchor view, instead of the index-based IPopupSelectorListener callback. Each show overload, and
 * showPopup, funnels into the six-argument show and fills maxLines with 0. showWithLayout goes to
 * PopupWindowUtil.showPopupWindow with a row layout in place of gravity and returns no window.
 */
package com.alsalio.nktms.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;

import java.util.List;

/**
 * Drop-down list under an anchor view (PopupWindowUtil's full-width window); the picked item goes
 * to the listener together with the anchor.
 */
public class DropDownPopupHelper {

    /** Told the picked item, with the anchor view first. */
    public interface SelectedItemListener<T> {
        void onItemSelected(View itemView, T item);
    }

    /**
     * Holds only static helpers, so no instances are created.
     */
    private DropDownPopupHelper() {
    }

    public static <T> PopupWindow show(Context context, List<T> items, final View anchor,
                                       final ItemSelectListener<T> listener, int gravity, int maxLines) {
        // The row index that PopupWindowUtil supplies is dropped; only the item and the anchor
        // reach the listener. With a null listener the popup still shows, but picks are ignored.
        return PopupWindowUtil.showFullWindow(context, items, anchor, new IPopupSelectorListener<T>() {
            @Override
            public void onPopupItemSelect(int index, T entity) {
                if (listener != null) {
                    listener.onItemSelected(entity, anchor);
                }
            }
        }, gravity, maxLines);
    }

    public static <T> PopupWindow show(Context context, List<T> items, View anchor,
                                       ItemSelectListener<T> listener, int gravity) {
        return show(context, items, anchor, listener, gravity, 0);
    }

    public static <T> PopupWindow show(Context context, List<T> items, View anchor,
                                       final SelectedItemListener<T> listener, int gravity) {
        // Adapts a SelectedItemListener by passing the view first and the item second.
        return show(context, items, anchor, new ItemSelectListener<T>() {
            @Override
            public void onItemSelected(T item, View anchorView) {
                if (listener != null) {
                    listener.onItemSelected(anchorView, item);
                }
            }
        }, gravity, 0);
    }

    /**
     * Behaves the same as the five-argument show that takes an ItemSelectListener.
     */
    public static <T> PopupWindow showPopup(Context context, List<T> items, View anchor,
                                            ItemSelectListener<T> listener, int gravity) {
        return show(context, items, anchor, listener, gravity, 0);
    }

    /** A list popup under the anchor whose rows use the given item layout. */
    public static <T> void showWithLayout(Context context, List<T> items, final View anchor,
                                          final ItemSelectListener<T> listener, int itemLayoutId) {
        // Unlike show, this passes no gravity or line limit and returns no window.
        PopupWindowUtil.showPopupWindow(context, items, anchor, new IPopupSelectorListener<T>() {
            @Override
            public void onPopupItemSelect(int index, T entity) {
                if (listener != null) {
                    listener.onItemSelected(entity, anchor);
                }
            }
        }, itemLayoutId);
    }
}
