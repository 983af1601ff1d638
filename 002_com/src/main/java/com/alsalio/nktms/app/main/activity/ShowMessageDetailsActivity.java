/*
 * Shows one notice passed in through the launching Intent, putting its title in the header and
 * rendering its content as HTML in the body text view.
 */
package com.alsalio.nktms.app.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.main.bean.NoticeBean;
import com.alsalio.normandie.activity.HeaderActivity;

/**
 * 消息详情
 */
public class ShowMessageDetailsActivity extends HeaderActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_message_details);
        showDetails();
    }

    private void showDetails() {
        Intent intent = getIntent();
        NoticeBean bean = (NoticeBean) intent.getExtras().getSerializable("messagenumber");
        // When there is no bean under the messagenumber key, the header title and body keep their
        // layout defaults.
        if (bean != null) {
            setCenterTitle(bean.title);
            setCenterTextSize(17.0F);
            TextView tv = (TextView) findViewById(R.id.show_msg_tv);
            tv.setText(Html.fromHtml(bean.content));
        }
    }
}
