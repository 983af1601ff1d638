/*
 * Builds a shared screen frame: onCreate installs main_frame, looks up its header views, and from
 * then on every setContentView call places the subclass layout inside the parent_layout container
 * instead of replacing the frame. Subclasses reach the title, left and right buttons, search box,
 * tool bar and network-error strip through getters and protected setters, and can add fragments to
 * a container. The views are only looked up in onCreate, so these accessors return null or throw
 * if used before super.onCreate has run.
 */
package com.alsalio.normandie.activity;

import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.normandie.R;
import com.alsalio.normandie.widget.ActionBarButton;
import com.alsalio.nktms.widget.ClearableEditText;

public class HeaderActivity extends NormandieActivity {
    private ViewGroup mRoot;
    private View mActionBarLayout;
    private TextView mTextView;
    private ImageView mLeftButton;
    private ActionBarButton mRightButton;
    private LinearLayout mRightToolBar;
    private View mNetStatuView;

    private RelativeLayout mSearchLayout;
    private ClearableEditText editText;

    /**
     * While mRoot is still null (before onCreate) the call goes to the activity; afterwards the
     * layout is inflated as a child of the content container, so the header stays.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (mRoot == null) {
            super.setContentView(layoutResID);
        } else {
            getLayoutInflater().inflate(layoutResID, mRoot, true);
        }
    }

    @Override
    public void setContentView(View view) {
        if (mRoot == null) {
            super.setContentView(view);
        } else {
            mRoot.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (mRoot == null) {
            super.setContentView(view, params);
        } else {
            mRoot.addView(view, params);
        }
    }

    /**
     * main_frame must be installed before the lookups below, since each of them searches inside
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.main_frame);

        mRoot = (ViewGroup) findViewById(R.id.parent_layout);
        mActionBarLayout = findViewById(R.id.actionbar_layout);
        mTextView = (TextView) findViewById(R.id.head_center_text);
        mLeftButton = (ImageView) findViewById(R.id.head_left_button);
        mRightButton = (ActionBarButton) findViewById(R.id.head_right_button);
        mSearchLayout = (RelativeLayout) findViewById(R.id.custom_title_search);
        mRightToolBar = (LinearLayout) findViewById(R.id.right_tool_bar);
        mNetStatuView = findViewById(R.id.net_state_rl);
        editText=(ClearableEditText)findViewById(R.id.custom_title_left_input);
        // Default back action: closes the keyboard, then runs the normal back handling;
        // showEditText later replaces this listener.
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInputFromWindow(view);
                onBackPressed();
            }
        });
    }

    /**
     * Returns the content container, or null before onCreate; getParentLayout returns the same
     * view.
     */
    public final ViewGroup getParentview() {
        return mRoot;
    }

    public final int getParentViewID() {
        return mRoot.getId();
    }

    protected void setTitle(String title) {
        mTextView.setText(title);
    }

    protected void setTitle(SpannableString title) {
        mTextView.setText(title);
    }

    public ImageView getLeftButton() {
        return mLeftButton;
    }

    public ActionBarButton getRightButton() {
        return mRightButton;
    }

    /**
     * Any value other than View.VISIBLE, such as INVISIBLE or GONE, removes the shadow; VISIBLE
     * gives an elevation of 4 pixels, since setElevation takes pixels.
     */
    @RequiresApi(api = 21)
    public void setHeaderDividerVisible(int visible) {
        if (visible == View.VISIBLE) {
            mActionBarLayout.setElevation(4);
        } else {
            mActionBarLayout.setElevation(0);
        }
    }

    public View getToolbar() {
        return mActionBarLayout;
    }

    public LinearLayout getRightToolBar() {
        return mRightToolBar;
    }

    public RelativeLayout getmSearchLayout(){
        return mSearchLayout;
    }

    public void setNetErrorViewVisible(boolean havaVisible) {
        int newState = havaVisible ? View.VISIBLE : View.GONE;
        // Skips setVisibility when the strip already has the wanted state.
        if (mNetStatuView.getVisibility() != newState) {
            mNetStatuView.setVisibility(newState);
        }
    }
    public ClearableEditText getSearchEditText(){
        return editText;
    }
    /**
     * Shows the search input in place of the right button and swaps the left button's listener:
     * from then on a tap only hides the input and brings back the right button, and no longer
     * calls onBackPressed or closes the keyboard.
     */
    public void showEditText(){
        editText.setVisibility(View.VISIBLE);
        mRightButton.setVisibility(View.GONE);
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setVisibility(View.GONE);
                mRightButton.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Adds rather than replaces, so any fragment already in the container stays beneath the new
     * one; with backStack true the back key pops this add. Arguments are attached only when both
     * fragment and bundle are non-null.
     */
    protected void changeFragment(int id, Fragment fragment, String tag, boolean backStack, Bundle b) {
        if (fragment != null && b != null)
            fragment.setArguments(b);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(id, fragment, tag);
        if (backStack)
            ft.addToBackStack(null);
        // Commits even after onSaveInstanceState instead of throwing; in that case the change can
        // be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
    }

    public final ViewGroup getParentLayout() {
        return mRoot;
    }

    /**
     * Throws before onCreate, while the parent layout is still null.
     */
    public final int getParentLayoutId() {
        return mRoot.getId();
    }

    protected void setCenterTitle(String title) {
        mTextView.setText(title);
    }

    protected void setCenterTextSize(float textSize) {
        mTextView.setTextSize(textSize);
    }

    protected TextView getTitleText() {
        return mTextView;
    }

    /** The same as setHeaderDividerVisible. */
    public void setHeaderElevation(int visibility) {
        setHeaderDividerVisible(visibility);
    }

    public View getActionBarLayout() {
        return mActionBarLayout;
    }

    /**
     * 获取自定义搜索布局
     */
    public RelativeLayout getCustomSearchLayout() {
        return mSearchLayout;
    }

    /**
     * 用于把一个Fragment放到当前Activity容器里; the same as changeFragment.
     */
    protected void addFragment(int containerId, Fragment fragment, String stackName, boolean addToBackStack, Bundle args) {
        changeFragment(containerId, fragment, stackName, addToBackStack, args);
    }
}
