/*
 * Builds a search screen on XSearchActivity that adds a DeliveryStoreSearchFragment to the base
 * class's content container, using the launching intent's extras as its arguments. Each search
 * result passes through VerifyUtil.verifyOrderCode, and a non-empty extracted code becomes the
 * fragment's keyword. DeliveryStoreActivity starts this screen for a result through
 * startDeliverySearchForResult.
 */
package com.alsalio.nktms.ui.activity.allot.delivery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.alsalio.nktms.lib.xbase.activity.XSearchActivity;
import com.alsalio.nktms.ui.fragment.allot.delivery.DeliveryStoreSearchFragment;
import com.alsalio.nktms.utils.VerifyUtil;

public class DeliveryStoreSearchActivity extends XSearchActivity {
    private DeliveryStoreSearchFragment mFragment;

    public static void startDeliverySearchForResult(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, DeliveryStoreSearchActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragment = new DeliveryStoreSearchFragment();
        this.changeFragment(contentContainer.getId(), mFragment, getIntent().getExtras());
    }

    /**
     * Arguments are set only when both the fragment and the extras exist, so a launch without
     * extras, as from startDeliverySearchForResult, leaves the fragment with none;
     * commitAllowingStateLoss lets the add proceed even after the state has been saved.
     */
    protected void changeFragment(int containerId, Fragment fragment, Bundle args) {
        if (fragment != null && args != null) {
            fragment.setArguments(args);
        }
        final FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerId, fragment, "allot_search");
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onSearch(String result) {
        String code = (String) VerifyUtil.verifyOrderCode(result).m1;
        // A null or empty extracted code leaves the fragment's keyword unchanged.
        if (!TextUtils.isEmpty(code)) {
            mFragment.setKeyWord(code);
        }
    }
}
