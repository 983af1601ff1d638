/*
 * Shared base for the two note screens. Subclasses gather their text fields and call saveTakeList
 * for recycling or savePutList for granting. Each call sends the "orderListIds" list from the
 * launching intent through ReturnOrderModule under its own request code. The reply comes back
 * through onHandlerResult, and on success the screen broadcasts a refresh, returns RESULT_OK and
 * closes.
 */
package com.alsalio.nktms.ui.activity.reply;

import android.content.Intent;
import android.text.TextUtils;

import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.HoldPopTakeResponseData;
import com.alsalio.nktms.module.ReturnOrderModule;
import com.alsalio.normandie.activity.HeaderActivity;

import java.util.List;

public class NoteBaseActivity extends HeaderActivity {

    private static final int WHAT_SAVE_LIST_RECYCLE = 876;//保存备注回收
    private static final int WHAT_SAVE_LIST_GRANT = 877;//保存备注发放

    public void saveTakeList(String remark) {
        showLoadingDialog("保存中...");
        List listIds = (List) getIntent().getSerializableExtra("orderListIds");
        ReturnOrderModule.saveTakeList(WHAT_SAVE_LIST_RECYCLE, NoteBaseActivity.this, listIds, remark);
    }

    public void savePutList(String receiverName, String receiverPhone, String remark) {
        showLoadingDialog("保存中...");
        List listIds = (List) getIntent().getSerializableExtra("orderListIds");
        ReturnOrderModule.savePutList(WHAT_SAVE_LIST_GRANT, NoteBaseActivity.this, listIds, receiverName, receiverPhone, remark);
    }

    @Override
    public void onHandlerResult(int what, Object obj) {
        super.onHandlerResult(what, obj);
        dismissLoadingDialog();
        // A recycle save counts as a success only when a non-null HoldPopTakeResponseData has flag
        // set. A grant save reports its outcome as a Boolean instead.
        if (what == WHAT_SAVE_LIST_RECYCLE) {
            HoldPopTakeResponseData entity = (HoldPopTakeResponseData) obj;
            if (entity != null && entity.flag) {
                successAndNotifyList();
            } else {
                showTips("操作失败");
            }
        } else if (what == WHAT_SAVE_LIST_GRANT) {
            boolean isSuccess = (Boolean) obj;
            if (isSuccess) {
                successAndNotifyList();
            } else {
                showTips("操作失败");
            }
        }
    }

    @Override
    public void onError(int what, String msg, AsynEventException e){
        super.onError(what,msg,e);
        if (TextUtils.isEmpty(msg)) {
            showTips("操作失败");
        } else {
            showTips(msg);
        }
    }

    /**
     * Broadcasts the action "ReturnSearchListFragment" and then returns RESULT_OK before
     * finishing. This way both a listener for that action and the calling screen learn that the
     * save succeeded.
     */
    private void successAndNotifyList() {
        showTips("操作成功");
        Intent intent = new Intent();
        intent.setAction("ReturnSearchListFragment");
        sendBroadcast(intent);
        setResult(RESULT_OK);
        finish();
    }
}
