package com.alsalio.nktms.app.main.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.CommonMsgBean;
import com.alsalio.nktms.http.response.MessageBean;
import com.alsalio.nktms.http.response.MessageCountBean;
import com.alsalio.nktms.module.MessageModule;
import com.alsalio.normandie.utils.GsonUtil;
import com.alsalio.nktms.utils.DensityUtil;
import com.alsalio.nktms.utils.ViewUtil;
import com.alsalio.normandie.activity.BaseActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseActivity implements View.OnClickListener {

    private TextView rightButton;
    private View bottomEditLayout;

    /**
     * 全选CheckBox
     */
    private CheckBox selectAllCheckBox;

    private MessagePagerAdapter pagerAdapter;


    private boolean suppressCheck;

    private TextView msgDot;
    private View noticeDot;

    /**
     * Handles pushed events. A new message refreshes the badge. If its payload parses, the message
     * is also inserted at the top of the message tab. A common event reloads the list only when
     * its type is UNREAD_COUNT_CHANGE.
     */
    @Override
    public void onTextEvent(String event, String param) {
        if ("message_arrive".equals(event)) {
            loadMessageCount();
            MessageBean bean = GsonUtil.getGsonInstance().fromJson(param, MessageBean.class);
            if (bean != null) {
                MessageListFragment fragment = pagerAdapter.getFragment(0);
                fragment.addMessage(bean);
            }
        } else if ("common_arrive".equals(event)) {
            CommonMsgBean bean = GsonUtil.getGsonInstance().fromJson(param, CommonMsgBean.class);
            if (bean != null && "UNREAD_COUNT_CHANGE".equals(bean.getCommonType())) {
                reloadMessages();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        initHeader();

        initViews();

        loadMessageCount();
    }

    /**
     * 标题栏的返回、编辑和底部删除按钮都交给 onClick
     */
    private void initHeader() {
        findViewById(R.id.head_left_button).setOnClickListener(this);
        findViewById(R.id.head_right_button).setOnClickListener(this);
        findViewById(R.id.delete_btn).setOnClickListener(this);
    }

    /**
     * 4135 is the action code that onHandlerResult matches to route the unread count to
     * updateUnreadBadge.
     */
    private void loadMessageCount() {
        MessageModule.requestMessageCount(MessageCenterActivity.this, 4135);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        rightButton = (TextView) findViewById(R.id.head_right_button);
        bottomEditLayout = findViewById(R.id.bottom_edit_layout);
        selectAllCheckBox = (CheckBox) findViewById(R.id.select_all_cb);

        msgDot=(TextView)findViewById(R.id.msg_dot);
        noticeDot=findViewById(R.id.notice_dot);

        adjustDotMargins();

        pagerAdapter = new MessagePagerAdapter(getSupportFragmentManager());
        ViewPager fragmentViewPager = (ViewPager) this.findViewById(R.id.fragment_vp);
        fragmentViewPager.setAdapter(pagerAdapter);
        fragmentViewPager.addOnPageChangeListener(new PageChangeListener(this));

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(fragmentViewPager);
        ViewUtil.setUpIndicatorMargin(tabLayout, 45, 45);

        selectAllCheckBox.setOnCheckedChangeListener(new SelectAllListener(this));
    }

    /**
     * Leaves edit mode after a delete: restores the "编辑" label, hides the bottom bar and clears
     * the selection through cancelEdit. The right button stays visible only when page is 0.
     */
    void resetEditState(int page) {
        rightButton.setText("编辑");
        bottomEditLayout.setVisibility(View.GONE);
        rightButton.setVisibility(page == 0 ? View.VISIBLE : View.GONE);
        MessageListFragment fragment = pagerAdapter.getFragment(0);
        fragment.cancelEdit();
        syncSelectAllState();
    }

    /**
     * suppressCheck is a one-shot flag. When it is set, this call only updates the label and
     * clears the flag, so a state pushed by syncSelectAllState does not select or clear every
     * message.
     */
    void setSelectAllChecked(boolean checked) {
        selectAllCheckBox.setText(checked ? "取消全选" : "全选");
        if (!suppressCheck) {
            MessageListFragment fragment = pagerAdapter.getFragment(0);
            fragment.setSelectAll(checked);
        } else {
            suppressCheck = false;
        }
    }

    /**
     * Calls setChecked only when the box disagrees with the fragment. CompoundButton fires no
     * change for an unchanged value, so setting suppressCheck without a change would leave it set
     * and swallow the user's next tap. A partial selection unchecks the box without clearing the
     * selection.
     */
    public void syncSelectAllState() {

        MessageListFragment fragment = pagerAdapter.getFragment(0);
        boolean isAllSelected = fragment.isAllSelected();
        boolean selected = selectAllCheckBox.isChecked();
        if (isAllSelected && !selected) {
            this.suppressCheck = true;
            selectAllCheckBox.setChecked(true);
        } else if (!isAllSelected && selected) {
            this.suppressCheck = true;
            selectAllCheckBox.setChecked(false);
        }
    }

    /**
     * Offsets the badge dots a quarter of the screen width from the left and right edges. On a
     * 1080-pixel-wide screen, the message dot's left margin is 270 plus the value returned for
     * 22.0F.
     */
    private void adjustDotMargins(){
        int screenWidth=getScreenWidth();
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)msgDot.getLayoutParams();
        int msgLeftPadding=DensityUtil.dip2px(this,22.0F);
        int noticeRightPadding=DensityUtil.dip2px(this,28.0F);

        layoutParams.setMargins(screenWidth/4+msgLeftPadding,0,0,0);
        msgDot.requestLayout();

        layoutParams=(RelativeLayout.LayoutParams)noticeDot.getLayoutParams();
        layoutParams.setMargins(0,0,screenWidth/4-noticeRightPadding,0);
        noticeDot.requestLayout();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_button:
                finish();
                break;
            case R.id.head_right_button:
                toggleEditMode();
                break;
            case R.id.delete_btn:
                deleteSelected();
                break;
        }
    }

    /**
     * Edit mode is read from the bottom bar's visibility; no separate flag is kept.
     */
    private void toggleEditMode() {

        boolean isEditMode = bottomEditLayout.getVisibility() == View.VISIBLE;
        if (isEditMode) {
            rightButton.setText("编辑");
            bottomEditLayout.setVisibility(View.GONE);
            MessageListFragment fragment = pagerAdapter.getFragment(0);
            fragment.cancelEdit();
        } else {
            rightButton.setText("取消");
            bottomEditLayout.setVisibility(View.VISIBLE);
            MessageListFragment fragment = pagerAdapter.getFragment(0);
            fragment.enterEdit();
        }
    }

    /**
     * Selection keys are message ids. An empty selection only shows a toast and sends no request.
     * Otherwise the progress shown here is dismissed in onHandlerResult or onError.
     */
    private void deleteSelected() {
        MessageListFragment fragment = pagerAdapter.getFragment(0);
        SparseArray<MessageBean> array = fragment.getSelectedMessages();
        if (array != null && array.size() != 0) {
            final int[] ids = new int[array.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = array.keyAt(i);
            }
            showProgress("删除中...");
            MessageModule.deleteMessage(this, 4136, ids);
        } else {
            showToast("您没有选中任何消息");
        }
    }

    /**
     * Success comes back as action 4137 and refreshes the unread count.
     */
    public void markAsRead(int... ids) {
        MessageModule.markMessageRead(MessageCenterActivity.this, 4137, ids);
    }

    @Override
    public void onHandlerResult(int action, Object result) {
        super.onHandlerResult(action, result);
        switch (action) {
            case 4135:
                if (result != null && result instanceof MessageCountBean) {
                    MessageCountBean countBean = (MessageCountBean) result;
                    updateUnreadBadge(countBean);
                }
                break;
            case 4136:
                dismissProgress();
                // Only a result whose text is "true", in any letter case, counts as success.
                if (result != null && Boolean.parseBoolean(result.toString())) {
                    showToast("删除成功");
                    // Must run before resetEditState, whose cancelEdit clears the selection this
                    // removal reads.
                    clearDeletedItems();
                    loadMessageCount();
                    resetEditState(0);
                }
                break;
            case 4137:
                if (result != null && Boolean.parseBoolean(result.toString())) {
                    loadMessageCount();
                }
                break;
        }
    }

    private void clearDeletedItems() {
        MessageListFragment fragment = pagerAdapter.getFragment(0);
        fragment.deleteSelectedMessages();
    }

    public void setNoticeDotVisible(boolean visible){
        noticeDot.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    private void reloadMessages() {
        loadMessageCount();
        MessageListFragment fragment = pagerAdapter.getFragment(0);
        fragment.resetPage();
    }

    /**
     * Counts above 99 show as "99+"; zero or less hides the dot.
     */
    private void updateUnreadBadge(final MessageCountBean countBean) {
        int unread = countBean.getUnreadCount();
        if (unread > 0) {
            msgDot.setVisibility(View.VISIBLE);
            String unreadText = String.valueOf(unread);
            if (unread > 99) {
                unreadText = "99+";
            }
            msgDot.setText(unreadText);
        } else {
            msgDot.setVisibility(View.GONE);
        }

    }

    /**
     * Dismisses the progress for any failed action, not only deletes.
     */
    @Override
    public void onError(int action, final String desc, AsynEventException e) {
        super.onError(action, desc, e);
        dismissProgress();
    }

}
