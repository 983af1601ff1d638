package com.alsalio.nktms.app.main.fragment;

import android.view.View;

import com.alsalio.nktms.download.DownloadHelper;

/**
 * Shows the update mark when the version check has found a newer version.
 */
class VersionCheckRunnable implements Runnable {

    private final MeHomeFragment fragment;

    VersionCheckRunnable(MeHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (DownloadHelper.getInstance().isNewVersionAvaliavle) {
            fragment.updateView.setVisibility(View.VISIBLE);
        }
    }
}
