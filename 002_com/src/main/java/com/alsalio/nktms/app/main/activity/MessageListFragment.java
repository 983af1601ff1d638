/*
 * Shows one paged list, either notices or personal messages depending on the isNotice argument,
 * and keeps a selection of messages for the hosting MessageCenterActivity's edit mode. loadPage
 * asks MessageModule for the current page of 20 under action code 4133 or 4134. onHandlerResult
 * receives the reply under the same code, replaces the adapter's items on page 1 or appends them
 * otherwise, and then advances page. The activity drives editing through the public edit and
 * selection methods, which all read or change selectedMessages and the adapter's items.
 */
package com.alsalio.nktms.app.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.MessageBean;
import com.alsalio.nktms.module.MessageModule;
import com.alsalio.nktms.widget.recyclerview.ViewStateController;
import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.normandie.utils.ToastUtils;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawableImageView;

import java.util.List;

public class MessageListFragment extends BaseFragment {

    private ViewStateController stateHelper;
    /**
     * Next page to request, starting at 1; it is incremented only after a non-empty reply, so an
     * empty page is asked for again on the next load.
     */
    private int page = 1;

    /**
     * 是否是通知
     */
    boolean isNotice;
    /**
     * 编辑
     */
    boolean allLoaded;

    /**
     * Set in onAttach; the cast there requires the host to be a MessageCenterActivity, otherwise a
     * ClassCastException is thrown.
     */
    MessageCenterActivity centerActivity;

    /**
     * 当前选中的列表:以id为key
     */
    SparseArray<MessageBean> selectedMessages = new SparseArray<MessageBean>();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        centerActivity = (MessageCenterActivity) getBaseActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getBoolean returns false for a missing key, so without this argument the fragment
            // loads messages under action 4134.
            isNotice = arguments.getBoolean("isNotice");
        }
        initViews(view);
    }

    MessageListAdapter adapter;
    public void initViews(View view) {
        final UISwipeRefreshLayout swipeRefreshLayout = (UISwipeRefreshLayout) view.findViewById(R.id.msg_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.msg_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        adapter = new MessageListAdapter(MessageListFragment.this, getActivity());
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
        swipeRefreshLayout.setOnLoadMoreListener(new LoadMoreListener(this));

        View stateView = view.findViewById(R.id.state_view);
        TextView btnReload = (TextView) view.findViewById(R.id.reload_button);

        TextView warnBtn = (TextView) view.findViewById(R.id.btn_retry_request);
        UIMaterialProgressDrawableImageView loadingView = (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view);

        stateHelper = new ViewStateController(swipeRefreshLayout, recyclerView);
        stateHelper.init(stateView, stateView, btnReload, warnBtn, loadingView);
        stateHelper.setRetryOnclick(new StateCallback(this));
        stateHelper.setEmptyStateText("暂时没有数据");
        // The first load runs with page still 1, so its result replaces the adapter's items.
        loadPage();
    }

    /**
     * Restarts paging, so the next reply replaces the items and, for messages, prunes
     * selectedMessages to that page.
     */
    public void resetPage(){
        this.page=1;
        loadPage();
    }

    /**
     * The same page size, 20, goes to stateHelper.onDataStart and to the request; the last
     * argument is the action code that onHandlerResult and onError switch on.
     */
    final void loadPage() {
        stateHelper.onDataStart(page, 20);
        if (isNotice) {
            MessageModule.requestNotice(MessageListFragment.this, page, 20, 4133);
        } else {
            MessageModule.requestMessage(MessageListFragment.this, page, 20, 4134);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onHandlerResult(int action, Object result) {
        super.onHandlerResult(action, result);
        dimissProgressDialog();
        // Example for messages: page 1 returns 20 beans, so the list is replaced, page becomes 2
        // and onDataEnd(20) is called; a later empty reply on page 3 leaves page at 3 and calls
        // onDataEnd(0).
        switch (action) {
            case 4134:
                List<MessageBean> messages = (List<MessageBean>) result;
                if (messages != null && messages.size() > 0) {
                    if (page == 1) {
                        // Pruning runs before replaceItems, so selections of messages that are no
                        // longer on the refreshed first page are dropped.
                        keepSelectedWithin(messages);
                        adapter.replaceItems(messages);
                    } else {
                        adapter.appendItems(messages);
                    }
                    centerActivity.syncSelectAllState();
                    page++;
                    stateHelper.onDataEnd(messages.size());
                } else {
                    if (page == 1) {
                        adapter.showEmptyState();
                        centerActivity.syncSelectAllState();
                    }
                    stateHelper.onDataEnd(0);
                }
                break;
            case 4133:
                // Notices follow the same paging path, but they do not prune selectedMessages or
                // call syncSelectAllState.
                List noticeBeans = (List) result;
                if (noticeBeans != null && noticeBeans.size() > 0) {
                    if (page == 1) {
                        adapter.replaceItems(noticeBeans);
                    } else {
                        adapter.appendItems(noticeBeans);
                    }
                    page++;
                    stateHelper.onDataEnd(noticeBeans.size());
                } else {
                    if (page == 1) {
                        adapter.showEmptyState();
                    }
                    stateHelper.onDataEnd(0);
                }
                break;
        }
    }

    /**
     * Keeps only the selected entries whose bean is in messages by List.contains, which compares
     * with equals. The map is cloned before clear so that the loop can still read the old entries.
     * Example: with ids 3 and 7 selected and a new page holding only bean 7, only id 7 remains.
     */
    private void keepSelectedWithin(List<MessageBean> messages) {
        int size = selectedMessages.size();
        SparseArray<MessageBean> oldArray = selectedMessages.clone();
        selectedMessages.clear();
        for (int i = 0; i < size; i++) {
            int id = oldArray.keyAt(i);
            MessageBean selectedBean = oldArray.get(id);
            if (messages.contains(selectedBean)) {
                selectedMessages.put(id, selectedBean);
            }
        }
    }

    @Override
    public void onError(int action, String desc, AsynEventException e) {
        super.onError(action, desc, e);
        // Action 168 hides loading and shows a non-empty desc. List failures end the loading state.
        if (action == 168) {
            dimissProgressDialog();
            if (desc != null && desc.length() > 0)
                ToastUtils.showTips(getActivity(), desc);
        } else if (action == 4133 || action == 4134) {
            dimissProgressDialog();
            stateHelper.onDataError();
        }
    }

    /**
     * Leaves edit mode and clears the whole selection; setSelectAll(false) also notifies the
     * adapter.
     */
    public void cancelEdit() {
        allLoaded = false;
        setSelectAll(false);
    }

    /**
     * Sets the edit flag and redraws; the current selection is kept.
     */
    public void enterEdit() {
        allLoaded = true;
        adapter.notifyDataChanged();
    }

    /**
     * Selecting all puts every current item under its id, so beans that share an id keep only the
     * last one. Deselecting empties the map, and both paths end with a single adapter
     * notification.
     */
    public void setSelectAll(boolean selectAll) {
        if (selectAll) {
            List<MessageBean> messageList = adapter.getItems();
            if (messageList != null) {
                for (MessageBean bean : messageList) {
                    selectedMessages.put(bean.getId(), bean);
                }
            }
        } else {
            selectedMessages.clear();
        }
        adapter.notifyDataChanged();
    }

    /**
     * An empty selection never counts as all selected, so an empty list returns false.
     */
    public boolean isAllSelected() {
        int size = selectedMessages.size();
        return size != 0 && size == adapter.getCount();
    }

    public SparseArray<MessageBean> getSelectedMessages() {
        return selectedMessages;
    }

    public void addMessage(MessageBean bean) {
        adapter.insertItem(0, bean);
    }

    /**
     * Removes each selected bean from the list that adapter.getItems returns, using List.remove
     * and therefore equals, then redraws once after the loop.
     */
    public void deleteSelectedMessages() {
        List<MessageBean> messageList = adapter.getItems();
        int size = selectedMessages.size();
        for (int i = 0; i < size; i++) {
            MessageBean bean = selectedMessages.valueAt(i);
            messageList.remove(bean);
        }
        adapter.notifyDataChanged();
    }
}
