/*
 * Puts every subclass screen inside a shared frame (main_frame) that supplies a header with a
 * title, back and right buttons, a search area and a network-state area. onCreate installs the
 * frame and finds parent_layout. From then on, all three setContentView overrides add the subclass
 * content into that container instead of replacing the window content. Subclasses therefore need
 * to call setContentView after super.onCreate. Content set earlier goes straight to the window and
 * is replaced when the frame is installed.
 */
package com.alsalio.normandie.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.normandie.IdRes;
import com.alsalio.normandie.LayoutRes;
import com.alsalio.normandie.widget.ActionBarButton;

/**
 * 封装了统一Header
 */

public class HeaderActivity extends BaseActivity {

    private ViewGroup parentLayout;
    private TextView titleText;
    private ActionBarButton rightButton;
    private ImageView leftButton;

    private RelativeLayout customSearchLayout;
    private View netStateLayout;
    private View actionBarLayout;

    @Override
    public void setContentView(int layoutResID) {
        // parentLayout is null until onCreate installs the frame, so earlier calls fall through to
        // the normal behavior.
        if(parentLayout == null){
            super.setContentView(layoutResID);
        }else{
            getLayoutInflater().inflate(layoutResID, parentLayout, true);
        }
    }

    @Override
    public void setContentView(View view) {
        if(parentLayout == null){
            super.setContentView(view);
        }else{
            // A view added without layout params fills the container in both directions.
            parentLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if(parentLayout == null){
            super.setContentView(view, params);
        }else{
            parentLayout.addView(view, params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls super directly so the frame becomes the window content instead of being placed
        // inside parentLayout.
        super.setContentView(LayoutRes.main_frame);
        parentLayout = (ViewGroup) findViewById(IdRes.parent_layout);
        actionBarLayout = findViewById(IdRes.actionbar_layout);
        titleText = (TextView) findViewById(IdRes.head_center_text);
        leftButton= (ImageView) findViewById(IdRes.head_left_button);
        rightButton = (ActionBarButton) findViewById(IdRes.head_right_button);

        customSearchLayout = (RelativeLayout) findViewById(IdRes.custom_title_search);
        netStateLayout = findViewById(IdRes.net_state_rl);

        // The left header button gets a BackClickListener bound to this activity.
        leftButton.setOnClickListener(new BackClickListener(this));
    }

    public final ViewGroup getParentLayout() {
        return parentLayout;
    }

    public final int getParentLayoutId(){
        // Needs onCreate to have run, because parentLayout is null before it.
        return parentLayout.getId();
    }

    protected void setCenterTitle(String title) {
        titleText.setText(title);
    }


    protected void setCenterTextSize(float textSize){
        titleText.setTextSize(textSize);
    }

    protected TextView getTitleText() {
        return titleText;
    }

    public ImageView getLeftButton(){
        return leftButton;
    }

    public ActionBarButton getRightButton(){
        return rightButton;
    }

    public void setHeaderElevation(int visibility) {
        // The value is in pixels: 4 for VISIBLE, and any other visibility value gives 0.
        if (visibility == View.VISIBLE) {
            actionBarLayout.setElevation(4);
        } else {
            actionBarLayout.setElevation(0);
        }
    }

    public View getActionBarLayout(){
        return actionBarLayout;
    }

    /**
     * 获取自定义搜索布局
     * @return RelativeLayout
     */
    public RelativeLayout getCustomSearchLayout() {
        return customSearchLayout;
    }

    /**
     * 用于把一个Fragment放到当前Activity容器里
     *
     * @param containerId
     * @param fragment
     * @param stackName
     */
    protected void addFragment(int containerId, Fragment fragment, String stackName, boolean addToBackStack, Bundle args) {
        // Arguments are applied only when both the fragment and the args are non-null.
        if (fragment != null && args != null) {
            fragment.setArguments(args);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.a(containerId, fragment, stackName);
        // The back-stack entry is unnamed whatever stackName holds.
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.d();
    }
}
