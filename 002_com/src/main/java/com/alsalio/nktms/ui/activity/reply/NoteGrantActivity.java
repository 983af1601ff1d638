/*
 * Grant-note screen: the submit button sends the trimmed receiver name, phone and remark to
 * savePutList in NoteBaseActivity.
 */
package com.alsalio.nktms.ui.activity.reply;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alsalio.nktms.R;

public class NoteGrantActivity extends NoteBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_grant_view);
        setTitle("发放备注");

        findViewById(R.id.submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three fields are looked up on each click, and empty fields are passed on as
                // empty strings without any check.
                EditText name = (EditText) findViewById(R.id.ed_note_name_id);
                EditText phone = (EditText) findViewById(R.id.ed_note_phone_id);
                EditText et = (EditText) findViewById(R.id.cancel_reason_et);
                savePutList(name.getText().toString().trim(), phone.getText().toString().trim(), et.getText().toString().trim());
            }
        });
    }
}
