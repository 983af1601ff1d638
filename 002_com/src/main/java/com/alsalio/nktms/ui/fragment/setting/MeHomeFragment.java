/*
 * Builds the personal page: nickname, organization and current version; entries to the bill, print
 * and bar-load settings that also log a UmengEventUtils event; a version check; and a confirmed
 * logout. The organization name and the update badge are filled by a task posted 4000 ms after
 * init. onResume fills the organization text earlier if it is still empty and the organization is
 * known.
 */
package com.alsalio.nktms.ui.fragment.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.download.DownloadHelper;
import com.alsalio.nktms.ui.activity.LoginActivity;
import com.alsalio.nktms.ui.activity.setting.BarLoadSettingActivity;
import com.alsalio.nktms.ui.activity.setting.MakeSettingActivity;
import com.alsalio.nktms.ui.activity.setting.PrintSettingActivity;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.UmengEventUtils;
import com.alsalio.nktms.widget.dialog.SimpleAlertDialog;

/**
 * 我的页面：用户信息、设置入口、版本检查和退出登录
 */
public class MeHomeFragment extends BaseFragment {

    /**
     * Written by the delayed task and by onResume, both reading MainConfig.mOrganization.
     */
    TextView organizationTV;

    /**
     * A new dialog is created on each logout click, and the confirm listener closes the one most
     * recently built.
     */
    private SimpleAlertDialog logoutDialog;

    /**
     * Update badge; the delayed task can only show it, and nothing here hides it.
     */
    private View newVersionLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始方法
        init(view);
    }

    private void init(View view) {
        ((TextView) view.findViewById(R.id.user_name)).setText(MainConfig.getInstance().getUserNickName());
        organizationTV = (TextView) view.findViewById(R.id.user_orginzation);
        ((TextView) view.findViewById(R.id.current_version_text)).setText(String.format("当前版本 %s", DownloadHelper.getInstance().getPublicVersion()));
        // Serves both as the host for postDelayed and as the click target for the version check.
        View whatsnewArrow = view.findViewById(R.id.current_version);
        newVersionLayout = view.findViewById(R.id.current_version_update);
        view.findViewById(R.id.make_bill_info_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.redirectActivity(getActivity(), MakeSettingActivity.class);
                UmengEventUtils.getInstance().eventMeMakeOrderSet();
            }
        });
        view.findViewById(R.id.setting_print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.redirectActivity(getActivity(), PrintSettingActivity.class);
                UmengEventUtils.getInstance().eventMePrintSet();
            }
        });
        initBarloadScan(view);
        view.findViewById(R.id.logout_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog = new SimpleAlertDialog(mContext, true);
                logoutDialog.setTitle("确认退出登录？");
                logoutDialog.setContentVisibility(View.INVISIBLE);
                logoutDialog.setConfirmButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logoutDialog.close();
                        // Logout runs before LoginActivity starts; NEW_TASK with CLEAR_TASK
                        // empties the back stack, so Back cannot return to logged-in screens.
                        MainConfig.getInstance().logout();
                        startActivity(new Intent(mContext, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }
                });
                logoutDialog.show();
            }
        });
        // The delayed run sets or clears the organization name and shows the badge if an update is
        // flagged; the click handler below reads the same flag again at click time.
        whatsnewArrow.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MainConfig.mOrganization != null) {
                    organizationTV.setText(MainConfig.mOrganization.name);
                } else {
                    organizationTV.setText("");
                }
                if (DownloadHelper.getInstance().isNewVersionAvaliavle) {
                    newVersionLayout.setVisibility(View.VISIBLE);
                }
            }
        }, 4000);
        whatsnewArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DownloadHelper.getInstance().isNewVersionAvaliavle) {
                    DownloadHelper.getInstance().showUpdateDialog();
                } else {
                    toastShow("您使用的已经是最新版本！");
                }
            }
        });
    }

    private void initBarloadScan(View view) {
        RelativeLayout barloadScanSettingBtn = (RelativeLayout) view.findViewById(R.id.barload_scan_info_setting);
        // Shown when any of the three bar-scan permissions is active; otherwise the layout's own
        // visibility is kept, while the listener is attached in either case.
        if (PermissionConfig.getInstance().isAllotBarScanActive() || PermissionConfig.getInstance().isUnloadBarScanActive() || PermissionConfig.getInstance().isCheckBarScanActive()) {
            barloadScanSettingBtn.setVisibility(View.VISIBLE);
        }
        barloadScanSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.redirectActivity(getActivity(), BarLoadSettingActivity.class);
                UmengEventUtils.getInstance().eventMeBarLoadSet();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs on first display, before the delayed task, so the name appears as
        // soon as it is available; text that is already present is left unchanged.
        if (organizationTV.getText().length() == 0 && MainConfig.mOrganization != null) {
            organizationTV.setText(MainConfig.mOrganization.name);
        }
    }

}
