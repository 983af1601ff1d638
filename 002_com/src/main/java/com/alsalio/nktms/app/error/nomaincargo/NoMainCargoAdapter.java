/*
 * Binds unclaimed-cargo entities into recycler rows that share one layout, and wires each row's
 * buttons. Which buttons appear depends on the row's status and on the current user id from
 * UserConfig, compared with the row's reporter and claimer ids. Claiming and the row tap open
 * screens directly, while revoking and cancelling go back to the owning fragment, which also
 * supplies the image options. setData replaces the list for a fresh load and addData appends a
 * page.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.error.cargo.bean.NoMainCargoEntity;
import com.alsalio.nktms.app.error.cargo.bean.NoMainCargoStatus;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Unclaimed-cargo rows. A reported (1) row offers "claim" to everyone and "cancel report" to its
 * reporter; a claimed (4) row offers "revoke claim" to its claimer. Tapping a row opens its detail.
 */
class NoMainCargoAdapter extends BaseRecyclerViewAdapter<NoMainCargoEntity> {
    /**
     * The owning fragment receives revoke and cancel actions and supplies the image loader
     * options.
     */
    private final NoMainCargoListFragment fragment;

    NoMainCargoAdapter(NoMainCargoListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_item_no_main_cargo_itemview;
    }

    /**
     * Used for a first page or a reload; the previous rows are replaced.
     */
    void setData(List<NoMainCargoEntity> list) {
        replace(list);
    }

    /**
     * Used for later pages; rows are appended after the existing ones.
     */
    void addData(List<NoMainCargoEntity> list) {
        addAll(list);
    }

    @Override
    public void onBindViewHolder(RVItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final NoMainCargoEntity item = getItem(position);
        ImageView imageView = holder.findViewById(R.id.iv_img_icon_id);
        // A row without a picture model gets an empty URL instead of a null dereference.
        ImageLoader.getInstance().displayImage(item.picModel != null ? item.picModel.url : "", imageView, fragment.imageOptions);
        // The corner label is yellow for rows still awaiting a claim and gray for every other
        // status.
        holder.setBackgroundResource(R.id.cornerlabelview_id, item.status == NoMainCargoStatus.DAI_RENLIN
                ? R.drawable.shape_yellow_left_right_bottom_corners_bg : R.drawable.shape_gray_left_right_bottom_corners_bg);
        holder.setText(R.id.cornerlabelview_id, item.statusStr);
        holder.setText(R.id.tv_cargo_info_id, item.cargoName);
        holder.setText(R.id.tv_report_org_id, String.format("上报机构：%s", item.applyOidStr));
        holder.setText(R.id.tv_report_person_id, String.format("上报人：%s", item.applyEidStr));
        holder.setText(R.id.tv_report_time_id, String.format("上报时间：%s", item.createdStr));

        int eid = UserConfig.getInstance().getEid();
        // A claimable row is one awaiting a claim, for any user. A revocable row is claimed and
        // its claimEid matches the current user. For example, eid 7 on a claimed row with claimEid
        // 7 shows "撤销认领", while claimEid 9 hides the bottom bar.
        boolean claimable = item.status == NoMainCargoStatus.DAI_RENLIN;
        boolean revocable = item.status == NoMainCargoStatus.YI_RENLIN && item.claimEid == eid;
        // The bar and the claim button share one condition, so the bar never shows empty of that
        // button.
        holder.setVisible(R.id.relayout_bottom_view_id, claimable || revocable);
        holder.setVisible(R.id.tv_bottom_renling_id, claimable || revocable);
        // The text only matters when the button is visible, where not claimable means revocable.
        holder.setText(R.id.tv_bottom_renling_id, claimable ? "认领" : "撤销认领");
        // Cancel report appears only on claimable rows that the current user reported.
        holder.setVisible(R.id.tv_bottom_cancle_report, claimable && item.applyEid == eid);
        // A fresh listener is set on every bind, so a recycled row acts on the item it now shows.
        holder.setOnClickListener(R.id.tv_bottom_renling_id, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is read at click time; any status other than awaiting claim goes to the
                // fragment's revoke flow.
                if (item.status == NoMainCargoStatus.DAI_RENLIN) {
                    IntentUtil.redirectActivity(mContext, CargoClaimActivity.class, "NoMainCargoEntity", item);
                } else {
                    fragment.openClaimCancel(item);
                }
            }
        });
        holder.setOnClickListener(R.id.tv_bottom_cancle_report, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.showCancelDialog(item.id);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap opens the detail screen for any status.
                IntentUtil.redirectActivity(mContext, ActivityNoMainCargoDetail.class, "NoMainCargoEntity", item);
            }
        });
    }
}
