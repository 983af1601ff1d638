/*
 * Adapter variant in which each item picks its own view type and each view type picks its layout,
 * both through the MultiItemTypeSupport given at construction.
 */
package com.alsalio.nktms.ui.adapter.base;

import android.content.Context;
import android.view.ViewGroup;

import com.alsalio.nktms.ui.adapter.holder.ViewHolder;

import java.util.List;

public abstract class MultiItemCommonAdapter<T> extends CommonAdapter<T> {

    protected MultiItemTypeSupport<T> mMultiItemTypeSupport;

    public MultiItemCommonAdapter(Context context, List<T> dataList,
                                  MultiItemTypeSupport<T> multiItemTypeSupport) {
        // -1 is passed because no single layout applies; the layout is chosen per view type in
        // onCreateViewHolder.
        super(context, -1, dataList);
        this.mMultiItemTypeSupport = multiItemTypeSupport;

        // The check runs after super, so a null support fails construction with
        // IllegalArgumentException.
        if (mMultiItemTypeSupport == null) {
            throw new IllegalArgumentException(
                    "the mMultiItemTypeSupport can not be null.");
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mMultiItemTypeSupport != null) {
            return mMultiItemTypeSupport.getItemViewType(position,
                    this.mDatas.get(position));
        }
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mMultiItemTypeSupport == null) {
            return super.onCreateViewHolder(parent, viewType);
        }

        int layoutId = mMultiItemTypeSupport.getLayoutId(viewType);
        ViewHolder holder = ViewHolder.get(mContext, null,
                parent, layoutId, -1);
        // Listeners are attached with the same viewType, so isEnabled can exclude whole types.
        setListener(parent, holder, viewType);
        return holder;
    }
}
