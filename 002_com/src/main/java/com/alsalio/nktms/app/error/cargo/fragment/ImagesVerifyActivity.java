package com.alsalio.nktms.app.error.cargo.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.error.cargo.bean.ImageBean;
import com.alsalio.normandie.activity.HeaderActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Preview of one exception photo (the photo list of the ErrorInfoFragment that opened this screen
 * holds stored ImageBeans and picked Pair&lt;Integer, Uri&gt; entries, "index" the one shown). With
 * "enabled" the title bar offers 删除, which removes the photo from that fragment.
 */
public class ImagesVerifyActivity extends HeaderActivity {

    /** The fragment whose photo list this screen shows and a delete here changes; set before it opens. */
    static ErrorInfoFragment errorInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_diaplay);
        setCenterTitle("图片");
        final int index = getIntent().getIntExtra("index", 0);
        List<?> images = errorInfoFragment != null ? errorInfoFragment.photoItems : null;
        Object image = images != null && index < images.size() ? images.get(index) : null;
        String url = null;
        if (image instanceof ImageBean) {
            url = ((ImageBean) image).url;
        } else if (image instanceof Pair && ((Pair<?, ?>) image).second instanceof Uri) {
            url = ((Pair<?, ?>) image).second.toString();
        }
        ImageLoader.getInstance().displayImage(url, (ImageView) findViewById(R.id.image_view));
        if (getIntent().getBooleanExtra("enabled", false)) {
            getRightButton().setText("删除");
            getRightButton().setVisibility(View.VISIBLE);
            getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (errorInfoFragment != null) {
                        errorInfoFragment.deletePhoto(index);
                    }
                    finish();
                }
            });
        }
    }
}
