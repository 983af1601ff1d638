package com.alsalio.nktms.app.main.fragment;

import android.view.View;

import com.alsalio.nktms.download.DownloadHelper;
import com.alsalio.normandie.utils.ToastUtils;

/**
 * Offers the update when there is one, else says the app is up to date.
 */
class VersionClickListener implements View.OnClickListener {

    private final MeHomeFragment fragment;

    VersionClickListener(MeHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (DownloadHelper.getInstance().isNewVersionAvaliavle) {
            DownloadHelper.getInstance().showUpdateDialog();
        } else {
            ToastUtils.showTips(fragment.getActivity(), "您使用的已经是最新版本！");
        }
    }
}
