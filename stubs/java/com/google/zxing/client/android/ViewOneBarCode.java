// Stand-in for the viewfinder view of the zxing Android client (not in zxing core, not served):
// the frame over the camera preview; getRealHeight is the height the frame takes on screen.
package com.google.zxing.client.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewOneBarCode extends View {

    public ViewOneBarCode(Context context) {
        super(context);
    }

    public ViewOneBarCode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getRealHeight() {
        return getHeight();
    }

    public void drawViewfinder() {
        invalidate();
    }
}
