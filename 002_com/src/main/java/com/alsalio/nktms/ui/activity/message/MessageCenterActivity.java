package com.alsalio.nktms.ui.activity.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.CommonMsgBean;
import com.alsalio.nktms.http.response.MessageBean;
import com.alsalio.nktms.http.response.MessageCountBean;
import com.alsalio.nktms.module.MessageModule;
import com.alsalio.nktms.ui.activity.base.BaseActivity;
import com.alsalio.nktms.ui.fragment.MessageListFragment;
import com.alsalio.nktms.utils.DensityUtil;
import com.alsalio.nktms.utils.ViewUtil;
import com.alsalio.normandie.utils.GsonUtil;

/**
 * Two tabs: messages at index 0 and notices at index 1. Editing, selection, deletion and pushed
 * items only ever touch index 0.
 */
public class MessageCenterActivity extends BaseActivity implements View.OnClickListener {
    private static final int WHAT_MESSAGE_COUNT = 0x1027;
    private static final int WHAT_DELETE_MESSAGE = 0x1028;
    private static final int WHAT_READ_MESSAGE = 0x1029;


    private CheckBox selectAll;                                  //全选
    private TextView editTv;                                     //编辑
    private TextView msgDot;                                     //消息未读
    private View bottomEditLayout;                               //编辑框
    private View noticeDot;                                      //公告未读
    private MessageFragmentAdapter mAdapter;

    /**
     * Set just before a programmatic setChecked so the listener updates the label but does not
     * push select-all back into the fragment. The next listener call clears it.
     */
    private boolean ignoreChange;


    /**
     * A new message recounts unread items and is inserted at the top of the message tab.
     * UNREAD_COUNT_CHANGE recounts and reloads that tab. Other push types are ignored.
     */
    @Override
    public void onPushArrived(String pushType, String message) {
        if ("message_arrive".equals(pushType)) {
            getUnreadCount();
            MessageBean messageBean = GsonUtil.getGsonInstance().fromJson(message, MessageBean.class);
            if (messageBean != null) {
                MessageListFragment fragment = mAdapter.getItem(0);
                fragment.addFirstItem(messageBean);
            }

        } else if ("common_arrive".equals(pushType)) {
            CommonMsgBean msgBean = GsonUtil.getGsonInstance().fromJson(message, CommonMsgBean.class);
            if (msgBean != null && "UNREAD_COUNT_CHANGE".equals(msgBean.getCommonType())) {
                refreshData();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        registerPushEvent();
        setupView();
        getUnreadCount();
    }

    private void getUnreadCount() {
        MessageModule.requestMessageCount(this, WHAT_MESSAGE_COUNT);
    }

    /**
     * 获取布局文件中的控件，并设置监听事件
     */
    private void setupView() {
        editTv = (TextView) findViewById(R.id.head_right_button);
        bottomEditLayout = findViewById(R.id.bottom_edit_layout);   //底层编辑布局
        selectAll = (CheckBox) findViewById(R.id.select_all_cb);    //全选
        msgDot = (TextView) findViewById(R.id.msg_dot);             //消息未读
        noticeDot = findViewById(R.id.notice_dot);                  //公告未读
        resetDotPosition();

        mAdapter = new MessageFragmentAdapter(getSupportFragmentManager());
        ViewPager mViewPager = (ViewPager) findViewById(R.id.fragment_vp);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 切换界面不显示编辑，切换后编辑不能保留
                resetRightButtonStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        TabLayout mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mTabLayout.setupWithViewPager(mViewPager);

        // 设置下标宽度变小
        ViewUtil.setUpIndicatorMargin(mTabLayout, 45, 45);

        selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reverseAllSelect(isChecked);
            }
        });

    }


    private void resetRightButtonStatus(int position) {
        editTv.setText("编辑");
        bottomEditLayout.setVisibility(View.GONE);
        // Leaving edit mode and clearing the selection happens on every page change, so no
        // selection survives a tab switch.
        editTv.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        mAdapter.getItem(0).hideAndClearSelect();
        refreshSelectStatus();
    }

    private void reverseAllSelect(boolean isChecked) {
        selectAll.setText(isChecked ? "取消全选" : "全选");
        if (!ignoreChange) {
            mAdapter.getItem(0).selectAll(isChecked);
        } else {
            ignoreChange = false;
        }
    }

    public void refreshSelectStatus() {
        // 状态不同步显示，手动同步一下
        boolean selectIsChecked = mAdapter.getItem(0).isSelectAll();
        boolean allSelect = selectAll.isChecked();
        // setChecked is only called when the state really differs. Otherwise the listener would
        // not fire, ignoreChange would stay set, and the user's next tap would be swallowed.
        if (selectIsChecked && !allSelect) {
            ignoreChange = true;
            selectAll.setChecked(true);
        } else if (!selectIsChecked && allSelect) {
            ignoreChange = true;
            selectAll.setChecked(false);
        }
    }

    /**
     * 设置消息和公告的未读下标位置
     */
    private void resetDotPosition() {
        // Each of the two tabs is half the screen, so quarterWidth is the first tab's centre; on a
        // 1080px screen that is 270. The message dot sits 22dp right of that centre, and the
        // notice dot 28dp right of the second tab's centre. Both casts need a RelativeLayout
        // parent.
        int quarterWidth = getScreenWidth() / 4;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msgDot.getLayoutParams();
        int dotWidth = DensityUtil.dip2px(this, 22);
        int noticeWidth = DensityUtil.dip2px(this, 28);
        layoutParams.setMargins(quarterWidth + dotWidth, 0, 0, 0);
        msgDot.requestLayout();
        layoutParams = (RelativeLayout.LayoutParams) noticeDot.getLayoutParams();
        layoutParams.setMargins(0, 0, quarterWidth - noticeWidth, 0);
        noticeDot.requestLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_right_button:
                showOrHideEdit();
                break;
            case R.id.head_left_button:
                finish();
                break;
            case R.id.delete_btn:
                deleteSelectMsg();
                break;
        }

    }

    private void showOrHideEdit() {
        // Edit mode is judged by whether the bottom bar is visible, so the bar and the button text
        // must change together.
        boolean show = bottomEditLayout.getVisibility() != View.VISIBLE;

        if (show) {
            editTv.setText("取消");
            bottomEditLayout.setVisibility(View.VISIBLE);
            mAdapter.getItem(0).showSelectButton();
        } else {
            editTv.setText("编辑");
            bottomEditLayout.setVisibility(View.GONE);
            mAdapter.getItem(0).hideAndClearSelect();
        }
    }

    private void deleteSelectMsg() {
        // 执行删除操作
        SparseArray<MessageBean> messageBeen = mAdapter.getItem(0).getSelectMessage();
        // An empty selection only shows a tip; no request is sent.
        if (messageBeen == null || messageBeen.size() == 0) {
            showTips("您没有选中任何消息");
            return;
        }
        int size = messageBeen.size();
        int[] noticeID = new int[size];
        for (int i = 0; i < size; i++)
            noticeID[i] = messageBeen.keyAt(i);
        showLoadingDialog("删除中...");
        MessageModule.deleteMessage(this, WHAT_DELETE_MESSAGE, noticeID);
    }

    /**
     * 标记一批消息
     *
     * @param messageIDS 消息id
     */
    public void readMessage(int... messageIDS) {
        MessageModule.markMessageRead(this, WHAT_READ_MESSAGE, messageIDS);
    }

    @Override
    public void onHandlerResult(int what, Object obj) {
        super.onHandlerResult(what, obj);
        switch (what) {
            case WHAT_MESSAGE_COUNT:  // 消息数量
                if (obj instanceof MessageCountBean) {
                    refreshUnreadCount((MessageCountBean) obj);
                }
                break;
            case WHAT_READ_MESSAGE:
                // Success only when the result's text parses as "true"; any other value is dropped
                // without a tip.
                if (obj != null && Boolean.parseBoolean(obj.toString())) {
                    getUnreadCount();
                }
                break;
            case WHAT_DELETE_MESSAGE:
                // Dismissed before the result is checked, so a false result also closes the
                // dialog.
                dismissLoadingDialog();
                if (obj != null && Boolean.parseBoolean(obj.toString())) {
                    showTips("删除成功");
                    deleteSelectItems();
                    getUnreadCount();
                    // Leaves edit mode and resyncs the select-all box after the deleted rows are
                    // removed.
                    resetRightButtonStatus(0);
                }
                break;
        }
    }

    private void deleteSelectItems() {
        MessageListFragment fragment = mAdapter.getItem(0);
        fragment.deleteSelectItems();
    }

    public void setNoticeUnreadVisible(boolean isVisible) {
        noticeDot.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }


    private void refreshData() {
        getUnreadCount();
        MessageListFragment fragment = mAdapter.getItem(0);
        fragment.refreshData();
    }

    private void refreshUnreadCount(MessageCountBean bean) {
        if (bean.getUnreadCount() > 0) {
            msgDot.setVisibility(View.VISIBLE);
            String unreadCount = String.valueOf(bean.getUnreadCount());
            // Counts above 99 are capped for the badge: 150 shows "99+", and 0 hides the badge.
            if (bean.getUnreadCount() > 99) {
                unreadCount = "99+";
            }
            msgDot.setText(unreadCount);
        } else {
            msgDot.setVisibility(View.GONE);
        }

    }

    /**
     * Description: 错误方法回调，子类可重写
     *
     * @param element 错误信息
     */

    @Override
    public void onError(int what, String error, AsynEventException element) {
        super.onError(what, error, element);
        // Runs for every request code, including count and read requests that never opened the
        // dialog.
        dismissLoadingDialog();
    }

    /**
     * Keeps its own two fragment instances and always returns them, which lets the activity reach
     * the message tab through getItem(0).
     */
    private static class MessageFragmentAdapter extends FragmentPagerAdapter {
        private String[] titleStr;
        private MessageListFragment[] mFragmentArray;

        MessageFragmentAdapter(FragmentManager fm) {
            super(fm);
            titleStr = new String[]{"消息", "公告"};

            Bundle bundle = new Bundle();
            MessageListFragment messageFragment = new MessageListFragment();
            bundle.putBoolean("isNotice", false);
            messageFragment.setArguments(bundle);

            // A fresh Bundle is needed. Reusing the first one would overwrite "isNotice" with true
            // for both fragments, since setArguments holds the same object.
            bundle = new Bundle();
            MessageListFragment noticeFragment = new MessageListFragment();
            bundle.putBoolean("isNotice", true);
            noticeFragment.setArguments(bundle);

            mFragmentArray = new MessageListFragment[]{messageFragment, noticeFragment};
        }

        @Override
        public MessageListFragment getItem(int position) {
            return mFragmentArray[position];
        }

        @Override
        public int getCount() {
            return mFragmentArray.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titleStr[position];
        }
    }
}
