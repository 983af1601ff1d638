/*
 * Recycle-note screen: submit passes the trimmed remark, possibly empty, to saveTakeList. That
 * saves it for the order ids from the intent and closes the screen on success.
 */
package com.alsalio.nktms.ui.activity.reply;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alsalio.nktms.R;

public class NoteRecycleActivity extends NoteBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_recycle_view);
        setTitle("回收备注");

        findViewById(R.id.submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText et = (EditText) findViewById(R.id.cancel_reason_et);
                saveTakeList(et.getText().toString().trim());
            }
        });
    }
}
