/*
 * Builds the profile screen, showing the user name, the public version and, once resumed, the
 * organization name. It wires click listeners for bill info, print settings, scan settings, logout
 * and the version row, and each listener receives this fragment. A version check is posted once,
 * 4000 ms after the views are set up.
 */
package com.alsalio.nktms.app.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.config.AppConfig;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.nktms.lib.xbase.widget.CommonDialog;
import com.alsalio.nktms.download.DownloadHelper;
import com.alsalio.normandie.fragment.BaseFragment;

public class MeHomeFragment extends BaseFragment {

    //识别用户分公司
    TextView orgText;
    CommonDialog updateDialog;
    View updateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 这里决定用什么Layout
        return inflater.inflate(R.layout.fragment_me_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        ((TextView) view.findViewById(R.id.user_name)).setText(UserConfig.getInstance().getUserName());
        orgText = (TextView) view.findViewById(R.id.user_orginzation);
        TextView currentVersionText = (TextView) view.findViewById(R.id.current_version_text);
        currentVersionText.setText(String.format("当前版本 %s", DownloadHelper.getInstance().getPublicVersion()));
        View currentVersionView = view.findViewById(R.id.current_version);
        updateView = view.findViewById(R.id.current_version_update);

        // 开单信息设置
        view.findViewById(R.id.make_bill_info_setting).setOnClickListener(new BillSettingClickListener(this));
        //打印设置
        view.findViewById(R.id.setting_print).setOnClickListener(new PrintSettingClickListener(this));
        //扫描设置
        setupScanSetting(view);
        //注销
        view.findViewById(R.id.logout_tv).setOnClickListener(new LogoutClickListener(this));
        // Posted on currentVersionView with a 4000 ms delay, so the check runs on the main thread
        // after setup has finished rather than inline.
        currentVersionView.postDelayed(new VersionCheckRunnable(this), 4000L);
        currentVersionView.setOnClickListener(new VersionClickListener(this));
    }

    private void setupScanSetting(View view){
        RelativeLayout barloadScanInfoSettingRl = (RelativeLayout) view.findViewById(R.id.barload_scan_info_setting);
        // The scan row is made visible if any one of the scan loading, scan unloading or inventory
        // permissions is granted. Otherwise its visibility is left as the layout defines it, and
        // the click listener below is attached in both cases.
        if (AppConfig.getInstance().hasScanLoadPermission() ||
                AppConfig.getInstance().hasScanUnloadPermission() ||
                AppConfig.getInstance().hasInventoryPermission()) {
            barloadScanInfoSettingRl.setVisibility(View.VISIBLE);
        }
        barloadScanInfoSettingRl.setOnClickListener(new ScanSettingClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fills the organization only once: after the text is non-empty, later resumes leave it
        // alone. While UserConfig.organization is null the text stays empty and the check repeats
        // on the next resume.
        if (orgText.getText().length() == 0) {
            if (UserConfig.organization != null)
                orgText.setText(UserConfig.organization.name);
        }
    }

}
