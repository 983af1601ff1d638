/*
 * Search screen built on XSearchActivity that puts a DeliveryStoreSearchFragment into
 * contentContainer, handing it the launching intent's extras. Each search checks the typed text
 * with VerifyUtil.verifyOrderCode and passes the resulting order code to the fragment as its
 * keyword.
 */
package com.alsalio.nktms.app.operation.activity.delivery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.alsalio.nktms.app.operation.activity.delivery.fragment.DeliveryStoreSearchFragment;
import com.alsalio.nktms.lib.xbase.activity.XSearchActivity;
import com.alsalio.nktms.utils.Duo;
import com.alsalio.nktms.utils.VerifyUtil;

public class DeliveryStoreSearchActivity extends XSearchActivity {

    private DeliveryStoreSearchFragment storeSearchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeSearchFragment = new DeliveryStoreSearchFragment();
        replaceFragment(contentContainer.getId(), storeSearchFragment, "allot_search", false, getIntent().getExtras());
    }

    /**
     * Adds the fragment rather than replacing it. Arguments are set only when both the fragment
     * and the bundle are non-null, so a launch without extras leaves the fragment with no
     * arguments.
     */
    protected void replaceFragment(int resId, Fragment fragment, String name, boolean addToBackStack, Bundle paramBundle) {
        if (fragment != null && paramBundle != null) {
            fragment.setArguments(paramBundle);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(resId, fragment, name);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        // Allows the commit even after the state is saved, accepting that it may be lost on
        // restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onSearch(String keywords) {
        // The order code is the m1 field of the returned Duo, and a null or empty code leaves the
        // fragment's keyword unchanged.
        String num = (String) VerifyUtil.verifyOrderCode(keywords).m1;
        if (!TextUtils.isEmpty(num)) {
            storeSearchFragment.setKeyword(num);
        }
    }

    /**
     * Starts the screen with the caller's request code and no extras.
     */
    public static void startForResult(final Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, DeliveryStoreSearchActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
