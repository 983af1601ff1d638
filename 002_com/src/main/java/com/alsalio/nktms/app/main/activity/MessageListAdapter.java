/*
 * Binds rows for one message list page. The fragment's isNotice flag picks the row layout, and
 * each item's class picks how the row is filled. Check state lives in the fragment's
 * selectedMessages map keyed by message id rather than in the row, so recycled rows show the right
 * state. Each change is reported to the center activity so its select-all box can follow. Thin
 * wrappers expose the base adapter's data operations to the fragment.
 */
package com.alsalio.nktms.app.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.MessageBean;
import com.alsalio.nktms.http.response.NoticeBean;
import com.alsalio.nktms.ui.activity.message.ShowMessageDetailsActivity;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.utils.DateUtil;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * Rows of one MessageListFragment page: messages (with the edit-mode check box and the unread tag)
 * or notices. Tapping an unread message marks it read; tapping a notice opens it.
 */
class MessageListAdapter extends BaseRecyclerViewAdapter<Object> {
    private final MessageListFragment fragment;

    MessageListAdapter(MessageListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public int getLayoutId(int viewType) {
        // There is one layout per fragment: a notice page uses the notice row, and any other page
        // uses the message row.
        return fragment.isNotice ? R.layout.item_notice : R.layout.item_message;
    }

    /**
     * A raw List lets the fragment pass message or notice lists alike. replace swaps out the
     * current rows, while appendItems adds a loaded page after them.
     */
    @SuppressWarnings("unchecked")
    void replaceItems(List items) {
        replace(items);
    }

    @SuppressWarnings("unchecked")
    void appendItems(List items) {
        addAll(items);
    }

    /**
     * The empty state is shown by clearing every row.
     */
    void showEmptyState() {
        clear();
    }

    void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * The caller picks T and the cast is unchecked, so T must match the beans the page holds.
     */
    @SuppressWarnings("unchecked")
    <T> List<T> getItems() {
        return (List<T>) getData();
    }

    int getCount() {
        return getItemCount();
    }

    @Override
    public void onBindViewHolder(RVItemHolder holder, final int position) {
        // The base bind runs first; an item of neither bean type keeps only what the base bind
        // did.
        super.onBindViewHolder(holder, position);
        Object item = getItem(position);
        if (item instanceof MessageBean) {
            bindMessage(holder, (MessageBean) item, position);
        } else if (item instanceof NoticeBean) {
            bindNotice(holder, (NoticeBean) item);
        }
    }

    private void bindMessage(RVItemHolder holder, final MessageBean bean, final int position) {
        holder.setText(R.id.message_time_tv, DateUtil.toTime(bean.getCreated(), "yyyy-MM-dd HH:mm"));
        holder.setText(R.id.message_content_tv, bean.getContent());
        holder.setText(R.id.message_sender_tv, bean.getSenderName());
        // Status 1 shows the unread tag; any other status hides it.
        holder.setVisible(R.id.un_read_tag, bean.getStatus() == 1);
        CheckBox checkBox = holder.findViewById(R.id.message_select_cb);
        // The listener is removed before setChecked. Otherwise, restoring a recycled row's state
        // would fire the previous row's listener and alter the selection map.
        checkBox.setOnCheckedChangeListener(null);
        // The box is checked only when the message's id is a key in the fragment's selection map.
        checkBox.setChecked(fragment.selectedMessages.get(bean.getId()) != null);
        // The box shows only while the fragment's allLoaded flag is set.
        checkBox.setVisibility(fragment.allLoaded ? View.VISIBLE : View.GONE);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    fragment.selectedMessages.put(bean.getId(), bean);
                } else {
                    fragment.selectedMessages.remove(bean.getId());
                }
                // After each add or remove, the center activity re-syncs its select-all box.
                fragment.centerActivity.syncSelectAllState();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an unread message reacts to a tap. The activity is told to mark the id
                // read, the bean's status is set to 2 locally, and the row is rebound so the tag
                // hides without reloading the page.
                if (bean.getStatus() == 1) {
                    fragment.centerActivity.markAsRead(bean.getId());
                    bean.setStatus(2);
                    notifyItemChanged(position);
                }
            }
        });
    }

    private void bindNotice(RVItemHolder holder, final NoticeBean bean) {
        holder.setText(R.id.tv_msg_item_publish_title, bean.title);
        holder.setText(R.id.tv_msg_item_publish_person_time, String.format("发布人：%s", bean.employeeName));
        // Without a summary, the summary view is not set; when present, the summary is parsed as
        // HTML.
        if (bean.summary != null) {
            holder.setText(R.id.tv_msg_item_publish_summary, Html.fromHtml(bean.summary));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole notice bean goes into the intent under the key messagenumber, so the
                // detail screen reads it back from that extra.
                mContext.startActivity(new Intent(mContext, ShowMessageDetailsActivity.class).putExtra("messagenumber", bean));
            }
        });
    }
}
