// Stand-in for the PhotoView library (uk.co.senab.photoview, not served here): an ImageView that
// shows the picture; pinch zoom is left out.
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
