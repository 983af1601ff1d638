/*
 * Long-click listener that offers a one-item 删除 menu for a photo in ErrorAddActivity and, when it
 * is chosen, drops that photo and clears its slot.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 长按已选图片：删除这一张
 */
class PhotoLongClickListener implements View.OnLongClickListener {
    private final ErrorAddActivity activity;

    PhotoLongClickListener(ErrorAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(final View v) {
        new AlertDialog.Builder(activity).setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The position is looked up when 删除 is tapped rather than at the long press, so it
                // reflects the list at that moment; -1 (view no longer listed) does nothing.
                int index = activity.imageViews.indexOf(v);
                if (index >= 0) {
                    activity.selectedPhotoUris.remove(index);
                    activity.updatePhotoView(null, index);
                }
            }
        }).show();
        // Returning true consumes the long press, so no ordinary click follows.
        return true;
    }
}
