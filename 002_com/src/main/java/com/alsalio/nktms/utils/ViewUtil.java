/*
 * Static helpers for laying out views, reading the screen and guessing the device's navigation
 * setup. addLayoutListener scrolls a root view so that a chosen child stays above the soft
 * keyboard. Two TabLayout helpers change tab spacing: one sets dp margins, the other reads each
 * tab's private text view through reflection and sizes the tab to its text. Two more methods guess
 * whether the device has an on-screen navigation bar and read the screen width. The methods share
 * no state and act only on the views or context passed in.
 */
package com.alsalio.nktms.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * * View设置工具类
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    /**
     * 添加键盘弹出的间距动画
     *
     * @param main   root view
     * @param scroll 滑动的view
     */
    public static void addLayoutListener(final View main, final View scroll) {
        // The listener stays attached after this method returns and runs on every global layout of
        // main's tree, and each call adds one more listener.
        main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect rect = new Rect();
                main.getWindowVisibleDisplayFrame(rect);
                // Height of the root view that lies below the visible window frame. For example, a
                // root of 1920 and a visible bottom of 1200 gives 720 hidden pixels.
                int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;

                // More than 100 hidden pixels is taken as the keyboard being up. A smaller gap
                // leaves the view at scroll 0.
                if (mainInvisibleHeight > 100) {
                    int[] location = new int[2];
                    scroll.getLocationInWindow(location);
                    // How far scroll's bottom edge reaches past the visible bottom. With its top
                    // at 1000, a height of 300 and a visible bottom of 1200, the result is 100, so
                    // main scrolls up by 100. If scroll already sits above the line the value is
                    // negative and the content shifts down instead.
                    int srollHeight = (location[1] + scroll.getHeight()) - rect.bottom;
                    main.scrollTo(0, srollHeight);
                } else {
                    // When the keyboard is gone, any earlier offset is reset.
                    main.scrollTo(0, 0);
                }

            }
        });
    }

    /**
     * 设置 TabIndicator 的左右边距
     *
     * @param tabLayout
     * @param left
     * @param right
     */
    public static void setUpIndicatorMargin(final TabLayout tabLayout, int left, int right) {
        // The first child is taken as the strip that holds the tab views. If it is missing or is
        // not a ViewGroup, nothing is changed.
        if (tabLayout.getChildAt(0) == null || !(tabLayout.getChildAt(0) instanceof ViewGroup)) {
            return;
        }

        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        if (tabStrip == null) {
            return;
        }

        int tabCount = tabLayout.getTabCount();
        // Margins arrive in dp and are converted to pixels once, before the loop.
        left = DensityUtil.dip2px(tabLayout.getContext(), left);
        right = DensityUtil.dip2px(tabLayout.getContext(), right);
        for (int i = 0; i < tabCount; i++) {
            View tabView = tabStrip.getChildAt(i);
            // Each tab view must carry margin-capable layout params for this cast to succeed.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();

            // On API 17 and above, start and end margins follow the layout direction; older
            // versions fall back to left and right margins.
            if (Build.VERSION.SDK_INT >= 17) {
                layoutParams.setMarginStart(left);
                layoutParams.setMarginEnd(right);
            } else {
                layoutParams.setMargins(left, 0, right, 0);
            }
            tabView.requestLayout();
        }

    }

    /**
     * 设置 TabIndicator 的左右边距
     *
     * @param tabLayout
     */
    public static void reflex(final TabLayout tabLayout) {
        //拿到tabLayout的mTabStrip属性
        tabLayout.post(new Runnable() {
            // The body is posted to the view's message queue, so it runs after the current work
            // and sees the tabs already added.
            @Override
            public void run() {

                try {
                    // The first child is taken as the tab strip, which holds one view per tab.
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    if (mTabStrip == null) {
                        return;
                    }
                    // The 16 dp side margin in pixels, applied on both sides of every tab.
                    int dp10 = DensityUtil.dip2px(tabLayout.getContext(), 16);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        // mTextView is read from the tab view's class by reflection. If that field
                        // does not exist, NoSuchFieldException ends the loop, and tabs handled
                        // before it keep their changes.
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Padding is cleared so the tab's width equals the text width assigned
                        // below.
                        tabView.setPadding(0, 0, 0, 0);

                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // A width of 0 means the text has not been laid out yet. measure(0, 0)
                        // passes UNSPECIFIED specs, so the measured width is the text's natural
                        // width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距 注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // The tab becomes exactly as wide as its text. For example, text of 120 px
                        // then takes 120 px plus both side margins in the strip.
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * A heuristic based only on hardware keys: a virtual bar is assumed when neither a permanent
     * menu key nor a back key is reported.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        // 既没有实体菜单键也没有实体返回键时认为有虚拟导航栏
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    /**
     * @description 获取屏幕宽度
     * @return
     */
    public static int getScreenWidth(Context context) {
        // On API 17 and above this is the real display width, which includes the system bar areas.
        return getDisplay(context).widthPixels;
    }

    private static DisplayMetrics getDisplay(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // The context must be an Activity, because it is cast to reach its WindowManager.
        // getRealMetrics gives the full display size, while getMetrics, used before API 17, may
        // leave out the system bars.
        if (Build.VERSION.SDK_INT >= 17) {
            ((Activity) context).getWindowManager()
                    .getDefaultDisplay()
                    .getRealMetrics(dm);
        } else {
            ((Activity) context).getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(dm);
        }
        return dm;
    }
}
