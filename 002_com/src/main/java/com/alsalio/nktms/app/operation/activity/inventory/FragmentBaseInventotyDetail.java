/*
 * Base fragment for lazy loading: it inflates the subclass's layout and calls onFirstUserVisible
 * once two things have happened, the activity has been created and the fragment has first been
 * shown, whichever comes last. After that, visibility-hint changes, and resume or pause while
 * visible, are turned into onUserVisible and onUserInvisible calls, so subclasses can defer their
 * loading until the user sees them.
 */
package com.alsalio.nktms.app.operation.activity.inventory;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsalio.normandie.fragment.BaseFragment;

/**
 * 懒加载Fragment 父类
 */
public abstract class FragmentBaseInventotyDetail extends BaseFragment {
    protected View rootView;
    private boolean initialized;
    private boolean firstResume = true;
    private boolean firstVisible = true;
    private boolean firstInvisible = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPrepare();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because first display is handled through initPrepare.
        if (firstResume) {
            firstResume = false;
        } else {
            //对于懒加载而言，onResume默认用户对界面可见
            if (getUserVisibleHint()) {
                onUserVisible();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            //对于懒加载而言，onPause默认用户对界面不可见
            onUserInvisible();
        }
    }

    /**
     * 可以用这个函数来判断Fragment是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.d("tag", "basefragment setUserVisibleHint isVisibleToUser=" + isVisibleToUser);
        //由于这个函数可能调用多次，所以第一次执行以后的方法需要额外判断
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (firstVisible) {
                //第一次可见，让其执行一次初始化方法
                firstVisible = false;
                Log.d("tag", "basefragment true isVisibleToUser=" + isVisibleToUser);
                initPrepare();
            } else {
                //执行过初始化，恢复处理
                onUserVisible();
            }
        } else {
            //不可见，判断是否需要暂停
            if (firstInvisible) {
                //第一次不可见，让其执行一次暂停方法
                firstInvisible = false;
                onFirstUserInvisible();
            } else {
                //执行过初始化，暂停处理
                onUserInvisible();
            }
        }
    }

    protected abstract int getLayoutId();

    protected abstract void onFirstUserVisible();

    /**
     * 第二次调用时（视图已创建且首次可见）进行首次加载
     */
    private synchronized void initPrepare() {
        // Called from onActivityCreated and from the first visible hint. The first call only sets
        // initialized; any call after that runs onFirstUserVisible. Example: if the hint arrives
        // before the activity is created, the hint call sets the flag and onActivityCreated then
        // triggers the load.
        Log.d("tag", "basefragment initPrepare...");
        if (initialized) {
            Log.d("tag", "basefragment onFirstUserVisible...");
            onFirstUserVisible();
        } else {
            initialized = true;
        }
    }

    protected void onUserVisible() {

    }

    /**
     * By default the first hide is handled like any later one.
     */
    protected void onFirstUserInvisible() {
        onUserInvisible();
    }

    protected void onUserInvisible() {

    }

}
