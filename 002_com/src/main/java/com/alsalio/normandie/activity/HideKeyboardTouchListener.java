package com.alsalio.normandie.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Set by BaseActivity.setupEditTextInterface on every view that is not an EditText: a touch there
 * hides the keyboard and takes the focus from the collected EditTexts. The touch is not consumed.
 */
class HideKeyboardTouchListener implements View.OnTouchListener {
    private final BaseActivity activity;

    HideKeyboardTouchListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.hideKeyboard();
        for (EditText editText : activity.editTexts) {
            editText.clearFocus();
        }
        return false;
    }
}
