package com.alsalio.nktms.lib.xbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text button whose click listeners may be told when a tap on it is done.
 */
public class RippleTextView extends TextView {

    /** A click listener told when the tap on the view is done. */
    public interface OnRippleCompleteListener extends View.OnClickListener {
        void onComplete(View rippleTextView);

        @Override
        default void onClick(View v) {
            onComplete(v);
        }
    }

    public RippleTextView(Context context) {
        super(context);
    }

    public RippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
