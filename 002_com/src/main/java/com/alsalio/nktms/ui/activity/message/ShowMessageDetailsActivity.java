/*
 * Displays one notice passed in the launching Intent: its title goes to the header and its content
 * is rendered as HTML text.
 */
package com.alsalio.nktms.ui.activity.message;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.NoticeBean;
import com.alsalio.normandie.activity.HeaderActivity;

public class ShowMessageDetailsActivity extends HeaderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_message_details);
        setupView();
    }

    private void setupView() {
        NoticeBean notice = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The notice travels as a Serializable extra under the key "messagenumber".
            notice = (NoticeBean) bundle.getSerializable("messagenumber");
        }
        // With no extras or no notice, the screen stays empty and keeps its default title.
        if (notice != null) {
            setTitle(notice.title);
            setCenterTextSize(17);

            TextView showMsgTV = (TextView) findViewById(R.id.show_msg_tv);
            showMsgTV.setText(Html.fromHtml(notice.content));

        }
    }

}
