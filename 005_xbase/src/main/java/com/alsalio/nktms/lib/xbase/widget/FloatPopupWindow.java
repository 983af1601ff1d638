/*
 * Shows a list of IPopupDataObserver items either in a centred AlertDialog (showDialog) or in a
 * PopupWindow dropped below an anchor view (showPopupWindow). Both paths build the same
 * RecyclerView through getView, backed by PopupAdapter, and wrap the caller's
 * IPopupSelectorListener so that a tap also closes the container. Each row's TextView carries its
 * item as a tag; RVHolder reads that tag and the adapter position on click and hands both to the
 * wrapped listener. The shorter popup overloads funnel into the nine-argument version, filling in
 * default size and offsets.
 */
package com.alsalio.nktms.lib.xbase.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsalio.nktms.lib.xbase.R;
import com.alsalio.nktms.widget.recyclerview.DividerItemDecoration;
import com.alsalio.nktms.utils.DensityUtil;

import java.util.List;

/**
 * 悬浮列表
 */
public class FloatPopupWindow {

    private static <V extends View> V findElementById(View view, final int id) {
        return (V) view.findViewById(id);
    }

    private static class RVHolder extends RecyclerView.ViewHolder {

        TextView mNameView;
        IPopupSelectorListener mSelectorListener;

        public RVHolder(View itemView, ColorStateList textColor) {
            super(itemView);
            // textColor is applied once, when the holder is created; null keeps the colour from
            // the popup_item layout.
            mNameView = findElementById(itemView, R.id.popup_item_tv);
            if (textColor != null) mNameView.setTextColor(textColor);
            mNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mSelectorListener) {
                        // The listener field is refreshed at each bind and the tag is set in
                        // onBindViewHolder, so a click reports the current position and item even
                        // for a recycled holder.
                        mSelectorListener.onPopupItemSelecor(getAdapterPosition(), (IPopupDataObserver) v.getTag());
                    }
                }
            });
        }
    }

    private static class PopupAdapter<T extends IPopupDataObserver> extends RecyclerView.Adapter<RVHolder> {

        private IPopupSelectorListener mSelectorListener;
        private Context mContext;
        private List<T> mData;
        private ColorStateList mTextColor;
        /**
         * Stays Gravity.CENTER in this file and is applied to every row at bind time.
         */
        private int mGravity = Gravity.CENTER;

        public PopupAdapter(Context context, List<T> data) {
            mContext = context;
            mData = data;
        }

        @Override
        public RVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RVHolder(LayoutInflater.from(mContext).inflate(R.layout.popup_item, parent, false), mTextColor);
        }

        @Override
        public void onBindViewHolder(RVHolder holder, final int position) {
            // Because the adapter's listener is copied into the holder here, it must be set on the
            // adapter before rows are bound, or taps on those rows do nothing.
            holder.mSelectorListener = mSelectorListener;
            T data = mData.get(position);
            holder.mNameView.setTag(data);
            holder.mNameView.setText(data.getItemTxt());
            holder.mNameView.setGravity(mGravity);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

    }

    public Dialog showDialog(final Activity context, List<? extends IPopupDataObserver> list, final IPopupSelectorListener listener, boolean cancelable) {
        // The dialog is shown before its window is fetched and filled, so the content and width
        // are applied to a live window.
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();

        PopupAdapter adapter = new PopupAdapter(context, list);
        // Only the dialog path sets a row text colour; popups keep the layout default.
        adapter.mTextColor = context.getResources().getColorStateList(R.color.light_blue);
        adapter.mSelectorListener = new IPopupSelectorListener() {
            @Override
            public void onPopupItemSelecor(int idx, IPopupDataObserver data) {
                if (null != listener) {
                    listener.onPopupItemSelecor(idx, data);
                }
                // The caller hears the selection first and the dialog closes afterwards; the popup
                // path below does the reverse.
                dialog.dismiss();
            }
        };

        View content = getView(context, adapter);
        // recycle_title is switched to visible only in the dialog form; the popup form leaves it
        // as the layout sets it.
        findElementById(content, R.id.recycle_title).setVisibility(View.VISIBLE);
        window.setContentView(content);

        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is fixed at the DensityUtil.dip2px value for 200 whatever the screen size, and the
        // window background is then removed.
        params.width = DensityUtil.dip2px(context, 200);
        window.setAttributes(params);
        window.setBackgroundDrawable(null);

        return dialog;
    }


    /**
     * 显示悬浮容器，Gravity.CENTER, 高度 = min(item * 5, list.size * item)
     *
     * @param context
     * @param list
     * @param anchor   悬浮容器对齐的组件
     * @param listener 选择回调
     * @return PopupWindow 实例
     */
    public static PopupWindow showPopupWindow(Activity context, List<? extends IPopupDataObserver> list, TextView anchor, IPopupSelectorListener listener) {
        // Height leaves room for up to five rows of 40 plus 8, each converted by
        // DensityUtil.dip2px. For example, 3 items give 3*40+8 = 128 before conversion, and 9
        // items cap at 5*40+8 = 208, so longer lists scroll. Width defaults to the dip2px value
        // for 110.
        int h = Math.min(5, list.size()) * DensityUtil.dip2px(context, 40) + DensityUtil.dip2px(context, 8);
        return showPopupWindow(context, list, anchor, listener, DensityUtil.dip2px(context, 110), h, Gravity.CENTER);
    }

    /**
     * 显示悬浮容器
     *
     * @param context
     * @param list
     * @param anchor   悬浮容器对齐的组件
     * @param listener 选择回调
     * @return PopupWindow 实例
     */
    public static PopupWindow showPopupWindow(Activity context, List<? extends IPopupDataObserver> list, View anchor, IPopupSelectorListener listener, int w, int h, int gravity) {
        // Defaults to no horizontal offset and a 2-pixel downward offset from the anchor.
        return showPopupWindow(context, list, anchor, listener, w, h, gravity, 0, 2);
    }

    /**
     * 显示悬浮容器
     *
     * @param context
     * @param list
     * @param anchor   悬浮容器对齐的组件
     * @param listener 选择回调
     * @param x        x偏移量
     * @param y        y偏移量
     * @return PopupWindow 实例
     */
    public static PopupWindow showPopupWindow(final Activity context, List<? extends IPopupDataObserver> list, View anchor,
                                              final IPopupSelectorListener listener, int w, int h, int gravity, int x, int y) {

        PopupAdapter adapter = new PopupAdapter(context, list);
        // getView attaches the adapter before its listener is assigned just below; that assignment
        // still happens before showAsDropDown displays the view.
        final PopupWindow popupWindow = new PopupWindow(getView(context, adapter));
        adapter.mSelectorListener = new IPopupSelectorListener() {
            @Override
            public void onPopupItemSelecor(int idx, IPopupDataObserver data) {
                // Dismissing first means the caller's callback runs with the popup already closed.
                popupWindow.dismiss();
                if (null != listener) {
                    listener.onPopupItemSelecor(idx, data);
                }
            }
        };
        // 点击外部区域可关闭
        popupWindow.setOutsideTouchable(true);
        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(w);
        popupWindow.setHeight(h);
        popupWindow.showAsDropDown(anchor, x, y);
        return popupWindow;
    }

    @NonNull
    private static View getView(Activity context, PopupAdapter adapter) {
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout attributes are not turned into
        // LayoutParams here; the dialog window or the PopupWindow sizes it instead.
        View view = factory.inflate(R.layout.recycle_view, null);
        RecyclerView popRecyclerView = (RecyclerView) view.findViewById(R.id.popup_recyclerview);
        // Vertical linear list, with a DividerItemDecoration for the vertical orientation.
        popRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        popRecyclerView.setAdapter(adapter);
        popRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        return view;
    }

}
