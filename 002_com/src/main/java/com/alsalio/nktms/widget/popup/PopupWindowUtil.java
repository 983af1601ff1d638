/*
 * Builds and shows item lists in popup windows anchored below a view. Each public method inflates
 * a layout holding a RecyclerView through getView, which sets up a vertical list, the private
 * PopupAdapter and a divider. The method then sizes the list, wraps the view in a
 * NougatPopupWindow and shows it as a drop-down. The adapter reports a tapped row to a listener
 * that the show method installs after creating the window. That listener dismisses the window
 * first, then forwards the position and item to the caller's listener, which may be null. Row text
 * comes from the item itself when it is a CharSequence, otherwise from a method annotated with
 * PopupData.
 */
package com.alsalio.nktms.widget.popup;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.annotation.PopupData;
import com.alsalio.nktms.utils.DensityUtil;
import com.alsalio.nktms.widget.recyclerview.DividerItemDecoration;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class PopupWindowUtil {
    /**
     * @param data             显示在列表中的数据
     * @param anchor           依据此作为位置参照
     * @param selectorListener 点击监听
     * @param itemLayoutId     自定义
     */
    public static <E> void showPopupWindow(Context context, List<E> data, View anchor,
                                           IPopupSelectorListener<E> selectorListener, int itemLayoutId) {

        // Room is given for at most five rows of 27 dp each: 3 items give 3 rows, 8 items give 5
        // with the rest scrolled, and an empty list gives height 0.
        int havedata = data.size() < 5 ? data.size() : 5;
        int height = havedata * DensityUtil.dip2px(context, 27);
        // The window is as wide as the anchor but never wider than 110 dp; the anchor width is 0
        // if it has not been laid out yet.
        int anchorWidth = anchor.getWidth();
        int maxWidth = DensityUtil.dip2px(context, 110);
        int width;
        if (anchorWidth > maxWidth) {
            width = maxWidth;
        } else {
            width = anchorWidth;
        }
        // Rows are start-aligned and vertically centred; itemLayoutId 0 makes the adapter use its
        // default row layout.
        final PopupAdapter<E> popupAdapter = new PopupAdapter<>(context, data, Gravity.START | Gravity.CENTER_VERTICAL, itemLayoutId);
        View view = getView(context, popupAdapter, R.layout.recycle_view);
        RecyclerView viewById = view.findViewById(R.id.popup_recyclerview);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        viewById.setLayoutParams(layoutParams);
        int padding = DensityUtil.dip2px(context, 6);
        // Only this variant adds 6 dp of horizontal padding inside the list.
        viewById.setPadding(padding, 0, padding, 0);
        final PopupWindow popupWindow = new NougatPopupWindow(view);
        // The adapter's listener is set after the window exists because it must dismiss that
        // window before passing the choice on.
        popupAdapter.mSelectorListener = new IPopupSelectorListener<E>() {
            @Override
            public void onPopupItemSelect(int index, E entity) {
                popupWindow.dismiss();
                if (selectorListener != null) {
                    selectorListener.onPopupItemSelect(index, entity);
                }
            }
        };
        // Touches outside the popup are delivered to it so they can dismiss it; a plain background
        // drawable is set along with this.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The input method may show while the popup is open, and the window resizes for it rather
        // than being covered.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setWidth(width);
        // Only the list has a fixed height; the window itself wraps its content.
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(anchor, 0, 0);

    }

    /**
     * 默认居中
     *
     * @param data             显示在列表中的数据
     * @param anchor           依据此作为位置参照
     * @param selectorListener 点击监听
     * @param width            PopupWindow的宽度
     * @param height           PopupWindow的高度
     */
    public static <E> PopupWindow showPopupWindow(Context context, List<E> data, View anchor,
                                                  IPopupSelectorListener<E> selectorListener, int width, int height) {
        // Defaults to no horizontal offset and 2 pixels below the anchor.
        return showPopupWindow(context, data, anchor, selectorListener, width, height, 0, 2);
    }

    /**
     * Unlike the first variant, this one uses the adapter's default centred text and default row
     * layout, adds no padding, takes the caller's width as given and returns the window so the
     * caller can dismiss it.
     */
    public static <E> PopupWindow showPopupWindow(Context context, List<E> data, View anchor,
                                                  IPopupSelectorListener<E> selectorListener, int width, int height, int xoff, int yoff) {
        final PopupAdapter<E> popupAdapter = new PopupAdapter<>(context, data);
        View view = getView(context, popupAdapter, R.layout.recycle_view);
        RecyclerView viewById = view.findViewById(R.id.popup_recyclerview);
        // height is the list height in pixels; the window wraps around it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        viewById.setLayoutParams(layoutParams);
        final PopupWindow popupWindow = new NougatPopupWindow(view);
        popupAdapter.mSelectorListener = new IPopupSelectorListener<E>() {
            @Override
            public void onPopupItemSelect(int index, E entity) {
                popupWindow.dismiss();
                if (selectorListener != null) {
                    selectorListener.onPopupItemSelect(index, entity);
                }
            }
        };
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setWidth(width);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(anchor, xoff, yoff);
        return popupWindow;
    }

    /**
     * @param data     数据
     * @param anchor   参照view
     * @param gravity  数据显示的位置
     * @param maxLines 窗口显示的最大item条数
     * @param listener 监听器
     */
    public static <E> PopupWindow showFullWindow(Context context, List<E> data, View anchor, final IPopupSelectorListener<E> listener, int gravity,
                                                 int maxLines) {
        // A positive maxLines shows at most maxLines and a half rows of 40 dp plus 4 dp, so a
        // partly visible row hints at more items; fewer items fit exactly. Example: maxLines 3
        // with 10 items gives 3.5 × 40 dp + 4 dp, and 2 items give 2 × 40 dp + 4 dp. Zero or a
        // negative value lets the list wrap its content.
        int height;
        if (maxLines > 0) {
            double count = maxLines + 0.5;
            double min = Math.min(count, data.size());
            height = (int) (min * DensityUtil.dip2px(context, 40) + DensityUtil.dip2px(context, 4));
        } else {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        final PopupAdapter<E> popupAdapter = new PopupAdapter<>(context, data, gravity);
        View view = getView(context, popupAdapter, R.layout.full_recycle_view);
        RecyclerView viewById = view.findViewById(R.id.popup_recyclerview);
        View shadowView = view.findViewById(R.id.window_shadow);
        // From API 21 the separate shadow view is hidden; below that, the shadow view is shown and
        // the content view's background is removed instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            shadowView.setVisibility(View.GONE);
        } else {
            shadowView.setVisibility(View.VISIBLE);
            view.findViewById(R.id.content_view).setBackgroundResource(0);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        viewById.setLayoutParams(layoutParams);
        final PopupWindow window = new NougatPopupWindow(view);
        // A tap on the root view that no row handles closes the window without calling the
        // listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        popupAdapter.mSelectorListener = new IPopupSelectorListener<E>() {
            @Override
            public void onPopupItemSelect(int index, E entity) {
                window.dismiss();
                if (listener != null) {
                    listener.onPopupItemSelect(index, entity);
                }
            }
        };
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Shown full width, 3 pixels below the anchor.
        window.showAsDropDown(anchor, 0, 3);
        return window;
    }

    public static <E> PopupWindow showFullWindow(Context context, List<E> data, View anchor, final IPopupSelectorListener<E> listener, int gravity) {
        // maxLines 0 selects the wrap-content list height.
        return showFullWindow(context, data, anchor, listener, gravity, 0);
    }

    public static <E> PopupWindow showFullWindow(Context context, List<E> data, View anchor, final IPopupSelectorListener<E> listener) {
        // Default row alignment is start and vertically centred.
        return showFullWindow(context, data, anchor, listener, Gravity.START | Gravity.CENTER_VERTICAL);
    }

    @NonNull
    private static View getView(Context context, PopupAdapter<? extends Object> popupAdapter, int layout) {
        View view = LayoutInflater.from(context).inflate(layout, null);
        RecyclerView rv = view.findViewById(R.id.popup_recyclerview);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(popupAdapter);
        rv.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        return view;
    }

    /**
     * Adapter over the caller's list with one text row per item. Row alignment defaults to
     * centred, and the row layout defaults to popup_item when itemResId is 0. mSelectorListener is
     * filled in by the show methods after construction and read only when a row is tapped.
     */
    private static class PopupAdapter<T> extends RecyclerView.Adapter<RVHolder> {
        private Context mContext;
        private List<T> mData;
        private int mGravity = Gravity.CENTER;
        private int itemResId;
        private IPopupSelectorListener<T> mSelectorListener;

        PopupAdapter(Context context, List<T> data) {
            this.mContext = context;
            this.mData = data;
        }

        PopupAdapter(Context context, List<T> data, int gravity) {
            this(context, data);
            this.mGravity = gravity;
        }

        PopupAdapter(Context context, List<T> data, int gravity, int itemResId) {
            this(context, data, gravity);
            this.itemResId = itemResId;
        }

        @NonNull
        @Override
        public RVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // A custom row layout must contain a TextView with id popup_item_tv, because RVHolder
            // looks it up there.
            int layout = itemResId == 0 ? R.layout.popup_item : itemResId;
            View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
            // No colour list is passed, so the row keeps the text colour from its layout.
            return new RVHolder(view, null);
        }

        @Override
        public void onBindViewHolder(@NonNull RVHolder holder, final int position) {
            // The item is stored as the row's tag and also captured for the click listener, which
            // reports the position as it was at bind time.
            final T entity = mData.get(position);
            holder.mNameView.setTag(entity);
            CharSequence text = null;
            // Any failure to get the text, including getItemText's RuntimeExceptions and a null
            // item, is printed and leaves the text null, so the row is still shown.
            try {
                text = getItemText(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.mNameView.setText(text);
            holder.mNameView.setGravity(mGravity);
            holder.mNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectorListener != null) {
                        mSelectorListener.onPopupItemSelect(position, entity);
                    }
                }
            });
        }

        /**
         * Only methods declared on the item's own class are searched, not inherited ones, and the
         * first annotated one found is used; getDeclaredMethods has no fixed order, so with
         * several annotated methods the choice is not defined. The method is called with no
         * arguments; a null result gives empty text, and any other non-CharSequence result throws.
         */
        private CharSequence getItemText(T entity) {
            CharSequence text = null;
            if (entity instanceof CharSequence) {
                text = (CharSequence) entity;
            } else {
                Method[] methods = entity.getClass().getDeclaredMethods();
                boolean hasTag = false;
                for (Method method : methods) {
                    if (method.isAnnotationPresent(PopupData.class)) {
                        hasTag = true;
                        try {
                            method.setAccessible(true);
                            Object result = method.invoke(entity);
                            if (result == null) {
                                text = "";
                            } else if (result instanceof CharSequence) {
                                text = (CharSequence) result;
                            } else {
                                throw new RuntimeException("the Entity must has a method with PopupData annotation and return CharSequence");
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                            throw new RuntimeException("the Entity must has a no-parameter method with PopupData annotation");
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                            throw new RuntimeException("the Entity must has a no-parameter method with PopupData annotation");
                        }
                        break;
                    }
                }
                // Reaching here means the item's class declares no annotated method, so it cannot
                // be turned into text.
                if (!hasTag) {
                    throw new RuntimeException("the Entity must has a method with PopupData annotation");
                }
            }
            return text;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }

    /**
     * Holds the row's text view; a non-null colour list overrides its text colour.
     */
    private static class RVHolder extends RecyclerView.ViewHolder {
        TextView mNameView;

        RVHolder(View itemView, ColorStateList colorStateList) {
            super(itemView);
            mNameView = itemView.findViewById(R.id.popup_item_tv);
            if (colorStateList != null)
                mNameView.setTextColor(colorStateList);
        }
    }
}
