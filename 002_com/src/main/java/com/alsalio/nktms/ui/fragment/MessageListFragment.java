/*
 * Shows one tab of a message center as a paged, pull-to-refresh list of either notices or
 * messages, chosen by the isNotice argument. initView builds the list and the state controller and
 * starts the first request through MessageModule. Results and errors come back through
 * onHandlerResult and onError, keyed by the what codes, and page advances only after a non-empty
 * result. For messages, a selection map keyed by message id is shared by the checkbox rows,
 * selectAll, deleteSelectItems and the host MessageCenterActivity, which is called back when the
 * all-selected state may change. Notice read state is kept in shared preferences as a
 * comma-separated id list. A message tap reports the read to the host and opens a screen chosen by
 * message type and permission.
 */
package com.alsalio.nktms.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.http.response.MessageBean;
import com.alsalio.nktms.http.response.NoticeBean;
import com.alsalio.nktms.module.MessageModule;
import com.alsalio.nktms.ui.activity.abnormal.ErrorListActivity;
import com.alsalio.nktms.ui.activity.allot.sign.SignListActivity;
import com.alsalio.nktms.ui.activity.message.MessageCenterActivity;
import com.alsalio.nktms.ui.activity.message.ShowMessageDetailsActivity;
import com.alsalio.nktms.ui.activity.order.alter.MoneyAlterListActivity;
import com.alsalio.nktms.ui.activity.order.alter.OrderAlterListActivity;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.DateUtil;
import com.alsalio.nktms.utils.SharedPreferenceFactory;
import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.widget.recyclerview.CrossFader;
import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.widget.recyclerview.ViewStateController;
import com.alsalio.normandie.utils.ToastUtils;

import java.util.List;

/**
 * 信息系（消息，公告）的标签显示碎片
 */
public class MessageListFragment extends BaseFragment{
    /**
     * Argument key: true shows notices, while false or a missing key shows messages.
     */
    public static final String NOTICE = "isNotice";
    /**
     * Checked only in onError, where errors with this code show a tip.
     */
    private static final int SHOW_REQUEST_CODE = 168;

    /**
     * Page size sent with every request and passed to the state controller.
     */
    private static final int LIMIT = 20;
    /**
     * Request codes that route MessageModule results to the matching branch of onHandlerResult and
     * onError.
     */
    private static final int WHAT_NOTICE_LIST = 4133;
    private static final int WHAT_MESSAGE_LIST = 4134;

    private MessageCenterActivity parentActivity;

    private boolean showSelect; //当前界面是否显示可已多选的checkbox
    private ViewStateController mViewStateController;
    private MessageAdapter mAdapter;

    private SparseArray<MessageBean> mSelectMessage = new SparseArray<>(); //消息界面选中的消息集合
    private boolean isNotice; //当前布局是否是公告
    /**
     * The 1-based page of the next request. refreshData resets it, and each non-empty result
     * increments it.
     */
    private int page = 1;

    public MessageListFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Requires the host activity to be a MessageCenterActivity; any other host fails this cast
        // on attach.
        parentActivity = (MessageCenterActivity) getBaseActivity();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_list,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null){
            // isNotice must be read before initView, because the adapter's layout choice and the
            // first reloadData both branch on it.
            isNotice = bundle.getBoolean(NOTICE);
        }

        initView(view);
    }

    public void initView(View view){
        UISwipeRefreshLayout refreshLayout =  (UISwipeRefreshLayout) view.findViewById(R.id.msg_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.msg_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new MessageAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);

        // Pull-down restarts from page 1, while load-more asks for the current page, which already
        // points past the last one loaded.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                reloadData();
            }
        });

        View loadingView = view.findViewById(R.id.state_view);
        mViewStateController = new ViewStateController(refreshLayout, recyclerView);
        mViewStateController.init(loadingView, loadingView, (TextView) view.findViewById(R.id.reload_button),
                (TextView) view.findViewById(R.id.btn_retry_request),
                (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view));
        // Retry restarts from page 1 rather than repeating the failed page.
        mViewStateController.setRetryOnclick(new CrossFader.RetryOnclick() {
            @Override
            public void onRetryClick() {
                refreshData();
            }
        });
        mViewStateController.setEmptyStateText("暂时没有数据");

        // Requests the first page as soon as the view is built.
        reloadData();
    }


    public void refreshData(){
        // Resetting page makes the next result replace the list instead of being appended.
        page = 1;
        reloadData();
    }

    private void reloadData(){
        // The controller learns the page and size before the request goes out, so it can show a
        // loading state that onDataEnd or onDataError ends later.
        mViewStateController.onDataStart(page, LIMIT);

        if(isNotice){
            MessageModule.requestNotice(this,page, LIMIT,WHAT_NOTICE_LIST);
        }else{
            MessageModule.requestMessage(this,page, LIMIT,WHAT_MESSAGE_LIST);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onHandlerResult(int what, Object result) {
        super.onHandlerResult(what, result);
        dismissProgressDialog();

        switch (what){
            case WHAT_NOTICE_LIST:{
                List<NoticeBean> list = (List<NoticeBean>) result;
                if(list != null && list.size() > 0){
                    // Page 1 replaces the adapter's data and later pages are appended. For
                    // example, page 1 returns 20 notices and page becomes 2; a load-more that
                    // returns 5 appends them, page becomes 3 and onDataEnd receives 5.
                    if(page == 1){
                        mAdapter.replace(list);
                    }else{
                        mAdapter.addAll(list);
                    }
                    page++;

                    mViewStateController.onDataEnd(list.size());
                }else{
                    // A null or empty result leaves page unchanged, so the next load-more asks for
                    // the same page again. On page 1 it also empties the list.
                    if(page == 1)
                        mAdapter.clear();
                    mViewStateController.onDataEnd(0);
                }
                break;
            }

            case WHAT_MESSAGE_LIST:{
                List<MessageBean> list = (List<MessageBean>) result;
                if(list != null && list.size() > 0){
                    if(page == 1){
                        // Selection is pruned before the data is replaced, so ids that disappeared
                        // after a refresh stop counting toward isSelectAll.
                        refreshSelectItem(list);
                        mAdapter.replace(list);
                    }else{
                        mAdapter.addAll(list);
                    }

                    // The host re-reads the selection state because the item count that
                    // isSelectAll compares against has changed.
                    parentActivity.refreshSelectStatus();
                    page++;

                    mViewStateController.onDataEnd(list.size());
                }else{
                    if(page == 1){
                        mAdapter.clear();
                        parentActivity.refreshSelectStatus();
                    }
                    mViewStateController.onDataEnd(0);
                }
            }
        }
    }

    /**
     * 对已经选中的item做刷新，去除刷新之后不存在的
     * @param list
     */
    private void refreshSelectItem(List<MessageBean> list){
        // The size is read before clearing, and the loop walks the clone because the live map is
        // emptied and then refilled.
        int size = mSelectMessage.size();
        SparseArray<MessageBean> sparseArray = mSelectMessage.clone();
        mSelectMessage.clear();

        for(int i = 0; i < size; i++){
            int key = sparseArray.keyAt(i);
            MessageBean messageBean = sparseArray.get(key);
            // contains compares with MessageBean.equals, so a selected bean survives only if an
            // equal bean is in the new page. The keys stay the message ids.
            if(list.contains(messageBean)){
                mSelectMessage.put(key,messageBean);
            }
        }
    }

    @Override
    public void onError(int what, String error, AsynEventException exception) {
        super.onError(what, error, exception);

        // SHOW_REQUEST_CODE errors show a tip. Errors from the list requests end the loading state.
        if(what == SHOW_REQUEST_CODE){
            dismissProgressDialog();
            // A null or empty error text shows no tip.
            if(error != null && error.length() > 0){
                ToastUtils.showTips(getActivity(), error);
            }
        }else if(what == WHAT_NOTICE_LIST || what == WHAT_MESSAGE_LIST){
            dismissProgressDialog();
            // page is not advanced on error, so a retry or load-more repeats the same request.
            mViewStateController.onDataError();
        }
    }

    /**
     * 隐藏选中按钮并清除选中
     */
    public void hideAndClearSelect(){
        showSelect = false;
        // Clears the map and rebinds, and because showSelect is already false the rebind also
        // hides every checkbox.
        selectAll(false);
    }

    /**
     * 显示选中按钮
     */
    public void showSelectButton(){
        showSelect = true;
        // Rebinds every row so each checkbox picks up its new visibility.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 选中或清除全部消息
     * @param isAllSelected
     */
    public void selectAll(boolean isAllSelected){
        if(isAllSelected){
            List<MessageBean> list = mAdapter.getData();
            if(list != null){
                // Keys by message id, so a repeated id keeps a single entry holding the last bean.
                for(MessageBean item : list){
                    mSelectMessage.put(item.getId(),item);
                }
            }
        }else{
            mSelectMessage.clear();
        }

        mAdapter.notifyDataSetChanged();
    }

    public boolean isSelectAll(){
        int size = mSelectMessage.size();
        int allCount = mAdapter.getItemCount();
        // An empty selection is never all-selected. Otherwise the counts must match: 3 selected of
        // 3 rows is true, and 3 of 4 is false.
        return size != 0 && size == allCount;
    }

     public SparseArray<MessageBean> getSelectMessage(){
        // Returns the field itself, so callers see and can change the fragment's selection.
        return mSelectMessage;
    }

    public void addFirstItem(MessageBean messageBean){
        // Inserts the bean at the top of the adapter's data.
        mAdapter.add(0, messageBean);
    }

    public void deleteSelectItems(){
        List<MessageBean> list = mAdapter.getData();
        int size = mSelectMessage.size();
        for(int i = 0; i < size; i++){
            // Removes each selected bean from the adapter's data by equals, then rebinds all rows.
            // The selection map itself is not changed here.
            list.remove(mSelectMessage.valueAt(i));
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * An inner class, so it can read the fragment's isNotice, showSelect, mSelectMessage and
     * parentActivity.
     */
    class MessageAdapter extends BaseRecyclerViewAdapter {

        MessageAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId(int viewType) {
            // The view type is ignored, so every row uses either the notice layout or the message
            // layout.
            return isNotice ? R.layout.item_notice : R.layout.item_message;
        }

        @Override
        public void onBindViewHolder(RVItemHolder holder, int position) {
            // super runs first, and the helpers below then read the row's bean through
            // holder.getData().
            super.onBindViewHolder(holder, position);
            if(isNotice){
                showNoticeItem(holder,position);
            }else{
                showMessageItem(holder, position);
            }
        }

        private void showMessageItem(RVItemHolder holder, int position){
            final MessageBean messageBean = (MessageBean) holder.getData();

            holder.setText(R.id.message_time_tv, DateUtil.toTime(messageBean.getCreated(), "yyyy-MM-dd HH:mm"));
            String content = messageBean.getContent();
            holder.setText(R.id.message_content_tv, TextUtils.isEmpty(content) ? "" : content);

            String senderName = messageBean.getSenderName();
            holder.setText(R.id.message_sender_tv, TextUtils.isEmpty(senderName) ? "" : senderName);

            CheckBox checkBox = (CheckBox) holder.findViewById(R.id.message_select_cb);

            // The listener is replaced before setChecked below, so a recycled checkbox does not
            // fire a listener still bound to its previous message.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    MessageBean thisItem = mSelectMessage.get(messageBean.getId());
                    // The map test makes the listener act only on real changes. When the bind
                    // below calls setChecked, the map already matches and nothing happens.
                    if(isChecked && thisItem == null){
                        mSelectMessage.put(messageBean.getId(), messageBean);
                        mAdapter.notifyItemChanged(position);

                        //不管进行的是选中所有还是当个选中，只要全部的都选中了就进行全选逻辑的处理
                        if(isSelectAll())
                            parentActivity.refreshSelectStatus();
                    }else if(!isChecked && thisItem != null){
                        mSelectMessage.remove(messageBean.getId());
                        mAdapter.notifyItemChanged(position);

                        //不管进行的是取消所有还是当个取消选中，只要不是全部的都选中了就进行全选逻辑的处理
                        if(!isSelectAll())
                            parentActivity.refreshSelectStatus();
                    }
                }
            });

            // The checked state comes from the selection map, not from the checkbox, because rows
            // are recycled.
            MessageBean thisItem = mSelectMessage.get(messageBean.getId());

            if(thisItem != null){
                checkBox.setChecked(true);
            }else{
                checkBox.setChecked(false);
            }

            // Status 1 marks an unread message; checkSkip changes it to 2 when the message is
            // opened.
            holder.setVisible(R.id.un_read_tag, messageBean.getStatus() == 1);
            checkBox.setVisibility(showSelect ? View.VISIBLE : View.GONE);
            // The tap handler uses the position captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkSkip(messageBean, position);
                }
            });
        }

        /**
         * Values of getMsgType that checkSkip maps to local type codes; four more are written
         * inline in its switch.
         */
        private static final String ORDER_CHANGE = "ORDER_CHANGE";
        private static final String ABNORMAL_REPORT = "ABNORMAL_REPORT";
        private static final String ORDER_FEE_CHANGE = "ORDER_FEE_CHANGE";
        private static final String RELEASE_CARGO = "RELEASE_CARGO";
        private static final String DAILY_EXPENSE = "DAILY_EXPENSE";

        /**
         * Type codes used only inside checkSkip, where -1 stands for an unknown type that opens
         * nothing.
         */
        private static final int TYPE_ERROR = 0;
        private static final int TYPE_ORDER_EXEPTION = 1;
        private static final int TYPE_MONEY_EXEPTION = 2;
        private static final int TYPE_SIGN_OFF = 3;
        private static final int TYPE_WILL_CHANGE = 4;
        private static final int TYPE_CASH_ACCOUNT = 5;
        private static final int TYPE_CASH_HANDEL = 6;
        private static final int TYPE_BILL_CHECK = 7;
        private static final int TYPE_HELP = 8;


        //从消息进入的跳转逻辑(type:0异常件信息 1订单异动 2费用异动 3消息签收 4阿米巴消息 5现金账户相关申请通知 6现金账户相关审批 7账单请核对 8账单请处理)
        private void checkSkip(MessageBean item, int position){
            int isRead = item.getStatus();

            int type = -1;
            // For an unread item, the read flag is stored, the host marks the message read, and
            // the bean becomes status 2 so the unread tag hides on rebind.
            if(isRead == 1){
                SharedPreferenceFactory.setValue(getActivity(), "msg_read_tag", true);
                parentActivity.readMessage(item.getId());
                item.setStatus(2);
                notifyItemChanged(position);
            }

            String msg_type = item.getMsgType();
            // Each known type string sets one type code. Any other string leaves -1, so the tap
            // only marks the message read.
            switch (msg_type){
                case ABNORMAL_REPORT:
                    type = TYPE_ERROR;
                    break;
                case ORDER_CHANGE:
                    type = TYPE_ORDER_EXEPTION;
                    break;
                case ORDER_FEE_CHANGE:
                    type = TYPE_MONEY_EXEPTION;
                    break;
                case RELEASE_CARGO:
                    type = TYPE_SIGN_OFF;
                    break;
                case DAILY_EXPENSE:
                    type = TYPE_WILL_CHANGE;
                    break;
                case "SETTLE_CLAIM_APPLY":
                    type = TYPE_CASH_ACCOUNT;
                    break;
                case "SETTLE_CLAIM_VERIFY":
                    type = TYPE_CASH_HANDEL;
                    break;
                case "FINANCE_ACCOUNT":
                    type = TYPE_BILL_CHECK;
                    break;
                case "ORGANIZATION_DEBT":
                    type = TYPE_HELP;
                    break;
            }

            switch (type){
                case -1:
                    break;
                case TYPE_ERROR: //异常件
                    checkErrorSkip(item);
                    break;
                case TYPE_ORDER_EXEPTION: //订单异动
                    checkOrderAlterSkip(item);
                    break;
                case TYPE_MONEY_EXEPTION: //费用异动
                    checkMoneyAlterSkip(item);
                    break;
                case TYPE_SIGN_OFF: //销单
                    checkSignoffSkip();
                    break;
                case TYPE_WILL_CHANGE: //阿米巴
                case TYPE_CASH_ACCOUNT: //现金账户 申请
                case TYPE_CASH_HANDEL: //现金账户 审批
                case TYPE_BILL_CHECK: //账单 请核对
                case TYPE_HELP: //账单 请处理
                    // These types have no screen here and show a tip instead.
                    toastShow("暂未开通此服务！请前往电脑查看！");
                    break;
            }
        }

        private void checkSignoffSkip(){
            // Opens the sign list only with the matching permission; without it the tap does
            // nothing beyond marking read.
            if(PermissionConfig.getInstance().isOrderSignoffMainEnable())
                startActivity(new Intent(getActivity(), SignListActivity.class));
        }

        private void checkMoneyAlterSkip(MessageBean item){
            String subType = item.getMsgSubType();
            // APPLY subtypes show a tip; any other subtype opens the fee change list when the
            // permission allows it.
            if("APPLY".equals(subType)){
                toastShow("暂未开通此服务！请前往电脑查看！");
                return;
            }

            if(PermissionConfig.getInstance().isOrderFeeChangeActive())
                startActivity(new Intent(getActivity(), MoneyAlterListActivity.class));
        }

        private void checkOrderAlterSkip(MessageBean item){
            String subType = item.getMsgSubType();
            if("APPLY".equals(subType)){
                toastShow("暂未开通此服务！请前往电脑查看！");
                return;
            }

            if(PermissionConfig.getInstance().isOrderChangeActive())
                startActivity(new Intent(getActivity(), OrderAlterListActivity.class));
        }

        private void checkErrorSkip(MessageBean item){
            String subType = item.getMsgSubType();
            // APPLY and CANCEL show the tip. Any other subtype, including null, goes on to the
            // permission check.
            if("APPLY".equals(subType) || "CANCEL".equals(subType)){
                toastShow("暂未开通此服务！请前往电脑查看！");
                return;
            }

            if(PermissionConfig.getInstance().isErrorMainEnable()) {
                startActivity(new Intent(getActivity(), ErrorListActivity.class));
            }
        }

        // 已读公告id以逗号分隔保存，按完整id匹配
        private boolean isNoticeRead(String savedIds, String id){
            // Wrapping both sides in commas matches whole ids only. For example, saved ",5,112"
            // becomes ",,5,112,", which contains ",112," but not ",12,".
            return ("," + savedIds + ",").contains("," + id + ",");
        }

        private void showNoticeItem(RVItemHolder holder, final int position){
            final NoticeBean noticeBean = (NoticeBean) holder.getData();
            // The id as a string, for matching against the saved read list.
            final String sityvity_id = String.valueOf(noticeBean.id);
            if (noticeBean.title != null && noticeBean.title.length() > 0) {
                holder.setText(R.id.tv_msg_item_publish_title, noticeBean.title);
            } else {
                holder.setText(R.id.tv_msg_item_publish_title, "");
            }
            // created is parsed as a long before DateUtil formats it.
            String msg_publishTime = DateUtil.toTime(Long.parseLong(noticeBean.created), "yyyy-MM-dd HH:mm");
            if (noticeBean.employeeName != null && noticeBean.employeeName.length() > 0) {
                // The time is shown only together with a publisher name; without a name the whole
                // line is empty.
                holder.setText(R.id.tv_msg_item_publish_person_time, String.format("发布人：%s   %s", noticeBean.employeeName, msg_publishTime));
            } else {
                holder.setText(R.id.tv_msg_item_publish_person_time, "");
            }
            if (!TextUtils.isEmpty(noticeBean.summary)) {

                // The summary may hold HTML markup, which is rendered as styled text.
                holder.setText(R.id.tv_msg_item_publish_summary, Html.fromHtml(noticeBean.summary));
            }

            // Read state is loaded from preferences on each bind, so an id saved by
            // skipToNoticeDetail shows as read when its row is rebound.
            String spdatasHasRead = SharedPreferenceFactory.getString(getActivity(), "saved_spdatas_has_read", "");
            if (isNoticeRead(spdatasHasRead, sityvity_id)) {
                holder.setVisible(R.id.un_read_tag, false);

                // Only the first row drives the host's notice-unread indicator.
                if(position == 0){
                    parentActivity.setNoticeUnreadVisible(false);
                }
            } else {
                holder.setVisible(R.id.un_read_tag, true);

                if(position == 0){
                    parentActivity.setNoticeUnreadVisible(true);
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipToNoticeDetail(noticeBean, position);
                }
            });
        }

        private void skipToNoticeDetail(NoticeBean item, int position){
            // The detail screen opens first, and the read bookkeeping follows.
            Intent intent = new Intent(getActivity(), ShowMessageDetailsActivity.class);
            intent.putExtra("messagenumber", item);
            startActivity(intent);

            String saved_id = String.valueOf(item.id);
            String spdatasHasRead = SharedPreferenceFactory.getString(getActivity(), "saved_spdatas_has_read", "");
            if (!isNoticeRead(spdatasHasRead, saved_id)) {
                // Appends a comma and the id. Starting from empty, ids 5 then 112 give ",5,112",
                // the format isNoticeRead expects.
                spdatasHasRead = spdatasHasRead + "," + saved_id;
                SharedPreferenceFactory.setValue(getActivity(), "saved_spdatas_has_read", spdatasHasRead);
                // Sets msg_read_tag as checkSkip does, then rebinds the row to hide its unread
                // tag.
                SharedPreferenceFactory.setValue(getActivity(), "msg_read_tag", true);
                mAdapter.notifyItemChanged(position);
            }
        }
    }
}
