/*
 * Shows the allotment-creation screen by putting a MakeAllotFragmentImpl into the header
 * activity's parent view. startMakeAllotForResult launches it with a caller-chosen request code,
 * and the caller gets back the result that the fragment sets when creation succeeds.
 */
package com.alsalio.nktms.app.delivery.activity.allot.alloted_make;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alsalio.normandie.activity.HeaderActivity;

/***
 * 生成配运单 界面
 */
public class MakeAllotActivity extends HeaderActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("配载");

        Fragment mFragment = new MakeAllotFragmentImpl();
        changeFragment(getParentViewID(), mFragment, "make_allot", false, null);
    }

    public static void startMakeAllotForResult(int reqCode, Activity activity) {
        Intent intent = new Intent(activity, MakeAllotActivity.class);
        activity.startActivityForResult(intent, reqCode);
    }
}
