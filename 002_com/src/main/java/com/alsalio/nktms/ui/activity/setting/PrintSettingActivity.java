/*
 * Shows the printer settings screen, where the user switches between a WIFI-mode fragment and a
 * Bluetooth-mode fragment from a popup on the right header button. FragmentHelper keeps the two
 * tabs in the order they are added, so a tab's list position, its popup position and the type
 * saved in PrintConfig are the same number. Choosing a tab hides the old fragment, shows or
 * creates the new one and saves that position. onCreate opens the saved tab and asks for any
 * missing Bluetooth or coarse-location permission with request code 0. The BluetoothManager
 * singleton is registered while the activity is resumed.
 */
package com.alsalio.nktms.ui.activity.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.annotation.PopupData;
import com.alsalio.nktms.config.PrintConfig;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.fragment.setting.BluetoothFragment;
import com.alsalio.nktms.ui.fragment.setting.WIFIFragment;
import com.alsalio.nktms.utils.DensityUtil;
import com.alsalio.nktms.utils.bluetooth.BluetoothManager;
import com.alsalio.normandie.widget.ActionBarButton;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;

import java.util.ArrayList;
import java.util.List;

public class PrintSettingActivity extends HeaderActivity {
    /**
     * Holds the tab list and also receives popup selections, so the popup and the initial
     * selection in onCreate go through the same switching code.
     */
    private FragmentHelper mHelper;
    /**
     * Null whenever no popup exists; dismissPopup resets it so the header click can tell whether
     * to open or close.
     */
    private PopupWindow mPopup;
    private ActionBarButton mRightBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_setting);

        setTitle("打印机设置");

        mHelper = new FragmentHelper(this, R.id.print_setting_content);
        final List<PopupItem> tabs = new ArrayList<>();
        // The order of these two calls fixes the positions: 0 is WIFI and 1 is Bluetooth.
        tabs.add(mHelper.addTab(new PopupItem("WIFI模式", WIFIFragment.class)));
        tabs.add(mHelper.addTab(new PopupItem("蓝牙模式", BluetoothFragment.class)));

        mRightBar=getRightButton();
        mRightBar.getImageView().setVisibility(View.GONE);
        mRightBar.setVisibility(View.VISIBLE);
        mRightBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopup != null && mPopup.isShowing()) {
                    dismissPopup();
                } else {
                    // The literals 0 and 2 are passed through as the default selected index and
                    // the gravity; mHelper receives the chosen item.
                    showPopup(PrintSettingActivity.this, mRightBar, tabs, 0, 2, mHelper);
                }
            }
        });
        // Used directly as an index into tabs below, so the saved type must be 0 or 1.
        int selectIndex = PrintConfig.getInstance().getType();
        TextView tv = mRightBar.getTextView();
        tv.setEnabled(false);
        tv.setClickable(false);
        tv.setText(tabs.get(selectIndex).getItemTxt());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_import_text_size));
        // Shows the first fragment through the helper itself; mLastTab is still null, so nothing
        // is hidden, and the same type is saved again.
        mHelper.onPopupItemSelect(selectIndex, tabs.get(selectIndex));

        checkBluetoothPermission();
    }

    /**
     * Collects only the permissions not yet granted and shows the system request only when at
     * least one is missing.
     */
    private void checkBluetoothPermission() {
        List<String> permissionList = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.BLUETOOTH);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.BLUETOOTH_ADMIN);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(this,
                    permissionList.toArray(new String[0]),
                    0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 0 matches the request made in checkBluetoothPermission; other codes are ignored
        // here.
        if (requestCode == 0) {
            showPermissionToast(permissions, grantResults);
        }
    }

    /**
     * Walks permissions and grantResults in parallel and returns at the first denial, so at most
     * one tip appears; if Bluetooth and location are both denied, only the Bluetooth tip is shown.
     */
    private void showPermissionToast(String[] permissions, int[] grantResults) {
        for (int i = 0, n = permissions.length; i < n; i++) {
            String permission = permissions[i];
            switch (permission) {
                case Manifest.permission.BLUETOOTH:
                case Manifest.permission.BLUETOOTH_ADMIN: {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        showTips("您未开启蓝牙权限，功能无法正常使用");
                        return;
                    }
                    break;
                }
                case Manifest.permission.ACCESS_COARSE_LOCATION: {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        showTips("您未开启定位权限，功能无法正常使用");
                        return;
                    }
                    break;
                }
            }
        }
    }

    void dismissPopup() {
        if (mPopup != null) {
            mPopup.dismiss();
            mPopup = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Closing the popup before super.onDestroy keeps it from outliving the activity's window.
        dismissPopup();
        super.onDestroy();
    }

    private void showPopup(Activity activity, View anchor, List<PopupItem> data,
                           int defaultSelectIndex, int gravity, IPopupSelectorListener<PopupItem> onItemSelectListener) {
        if (data == null || data.size() == 0) {
            return;
        }
        // Closes any popup that is already open before a new one is created.
        dismissPopup();
        Context context=anchor.getContext();
        // Each item gets 40dp and the frame 8dp more, so two tabs give 88dp, converted to pixels;
        // the width is fixed at 120dp.
        int height=data.size()*DensityUtil.dip2px(context,40)+DensityUtil.dip2px(context,8);
        mPopup = PopupWindowUtil.showPopupWindow(activity, data, anchor,
                onItemSelectListener, DensityUtil.dip2px(context, 120), height, defaultSelectIndex, gravity);
    }

    @Override
    protected void onResume() {
        // Registration here is paired with unregister in onPause, so the manager is active only
        // while this screen is in the foreground.
        BluetoothManager.getInstance().register();
        super.onResume();
    }

    @Override
    protected void onPause() {
        BluetoothManager.getInstance().unregister();
        super.onPause();
    }

    /**
     * mFragments is indexed by popup position and mLastTab is the tab currently shown; each
     * PopupItem keeps its own fragment once created.
     */
    private static class FragmentHelper implements IPopupSelectorListener<PopupItem> {
        private final PrintSettingActivity mActivity;
        private final int mContainerId;
        private PopupItem mLastTab;
        private ArrayList<PopupItem> mFragments = new ArrayList<>();

        FragmentHelper(PrintSettingActivity activity, int containerId) {
            mActivity = activity;
            mContainerId = containerId;
        }

        @Override
        public void onPopupItemSelect(int position, PopupItem data) {
            // Looks up the tab by position in its own list; the passed item is not used.
            PopupItem tab = mFragments.get(position);
            // Choosing the tab that is already shown does nothing: no transaction is run and
            // nothing is saved.
            if (mLastTab != tab) {
                mActivity.mRightBar.setText(tab.getItemTxt());
                FragmentManager fm = mActivity.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // hide() does not change a fragment's lifecycle state, so the visibility hint and
                // onPause are set by hand.
                if (mLastTab != null) {
                    ft.hide(mLastTab.mFragment);
                    mLastTab.mFragment.setUserVisibleHint(false);
                    mLastTab.mFragment.onPause();
                }
                // First use creates the fragment from its class name and mArgs, tagged with the
                // item text, the same tag addTab searches for.
                if (tab.mFragment == null) {
                    tab.mFragment = Fragment.instantiate(mActivity, tab.mClazz.getName(), tab.mArgs);
                    ft.add(mContainerId, tab.mFragment, tab.getItemTxt());
                } else {
                    if (!tab.mFragment.isAdded()) {
                        ft.add(mContainerId, tab.mFragment, tab.getItemTxt());
                        tab.mFragment.setUserVisibleHint(true);
                    } else {
                        // An already-added fragment is shown again and resumed by hand, mirroring
                        // the manual pause above.
                        ft.show(tab.mFragment);
                        tab.mFragment.setUserVisibleHint(true);
                        tab.mFragment.onResume();
                    }
                }
                mLastTab = tab;
                ft.commit();
                // Runs the transaction at once, so the switch is complete before the position is
                // saved.
                fm.executePendingTransactions();

                PrintConfig.getInstance().saveType(position);
            }
        }

        /**
         * A fragment with this tag that the FragmentManager restored from an earlier instance is
         * removed at once, so onPopupItemSelect later creates a fresh one.
         */
        PopupItem addTab(PopupItem tab) {
            String tag = tab.getItemTxt();
            FragmentManager fm = mActivity.getSupportFragmentManager();
            tab.mFragment = fm.findFragmentByTag(tag);
            if (tab.mFragment != null) {
                fm.beginTransaction().remove(tab.mFragment).commit();
                fm.executePendingTransactions();
            }
            mFragments.add(tab);
            return tab;
        }
    }

    /**
     * The name serves as the header button label, the popup text and the fragment tag.
     */
    private static class PopupItem {
        public String mName;
        private Class<? extends Fragment> mClazz;
        Bundle mArgs;
        private Fragment mFragment;

        PopupItem(String name, Class<? extends Fragment> clazz) {
            mName = name;
            mClazz = clazz;
        }

        @PopupData
        public String getItemTxt() {
            return mName;
        }
    }
}
