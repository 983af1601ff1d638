package com.alsalio.nktms;

import android.content.Intent;

import com.alsalio.nktms.download.DownloadHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app update from the home's version check (a class of its own: DownloadHelper is one per process). */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void homeOffersTheNewerVersionAndInstallsItsDownload() throws Exception {
        AppHost.login("admin", "admin123");
        AppHost.await(() -> DownloadHelper.getInstance().isNewVersionAvaliavle && ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.match_right_button).performClick();
        // the download (AppHost plays the device's DownloadManager), then the installer is handed the package
        final Intent[] install = new Intent[1];
        AppHost.await(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && Intent.ACTION_VIEW.equals(started.getAction())) install[0] = started;
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content://com.alsalio.nktms.fileprovider/external_files/Download/ntms-2.1.9.apk", String.valueOf(install[0].getData()));
    }
}
