/*
 * Caches the child views of one inflated item layout and offers chained setters that find a child
 * by id and change it. get either inflates a new layout and creates a holder, or reads the holder
 * back from a recycled root view's tag and updates its position. Every setter goes through
 * getView, which fills the SparseArray cache on first lookup, and returns this so that calls can
 * be chained.
 */
package com.alsalio.nktms.ui.adapter.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Extends RecyclerView.ViewHolder, but it also works with the convert-view pattern of get, because
 * the root view carries the holder as its tag.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Child views keyed by view id, filled lazily by getView, so a found id is searched for in the
     * layout only once.
     */
    private SparseArray<View> mViews;
    private View mConvertView;
    private Context mContext;

    /**
     * Set by get and updatePosition whenever the holder is bound to another row.
     */
    private int mPosition;
    /**
     * Set only when get inflates the layout; a holder built directly through the constructor keeps
     * 0.
     */
    private int mLayoutId;

    public ViewHolder(Context context, View itemView, ViewGroup parent, int position) {
        super(itemView);
        this.mContext = context;
        this.mConvertView = itemView;
        this.mPosition = position;

        mViews = new SparseArray<>();
        // Storing the holder as the root view's tag lets get recover it from a recycled
        // convertView instead of inflating again.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView,
                                         ViewGroup parent, int layoutId, int position) {
        // 初始化
        if (convertView == null) {

            // attachToRoot is false, so the parent only supplies layout params and the list
            // attaches the view itself.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            ViewHolder holder = new ViewHolder(context, convertView, parent, position);
            holder.mLayoutId = layoutId;
            return holder;
        }

        // 从已经获取的convertView中获取holder
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // A recycled view keeps its holder and its view cache, so only the position changes and
        // views found earlier are reused.
        holder.mPosition = position;
        return holder;
    }
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {

        // A null result means the id is not cached yet. A failed findViewById also stores null, so
        // that id is searched for again on each call.
        View view = mViews.get(viewId);
        if (view == null) {

            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // This is an unchecked cast: the caller's expected type decides T, so asking for the wrong
        // type fails with ClassCastException at the call site.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 为TextView设置字符串
     *
     * @param text
     * @return ViewHolder
     */
    public ViewHolder setText(int viewId, String text) {

        TextView view = getView(viewId);
        // A null string is shown as empty text; the CharSequence overload below passes its
        // argument straight through.
        view.setText(text == null ? "" : text);
        return this;
    }
    public ViewHolder setText(int viewId, CharSequence text) {

        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
    public View getWhichView(int viewId) {

        return getView(viewId);

    }
    /**
     * 为ImageView设置图片
     *
     * @param viewId
     * @param drawableId
     * @return ViewHolder
     */
    public ViewHolder setImageResource(int viewId, int drawableId) {

        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }
    /**
     * 为View设置图片
     *
     * @param viewId
     * @param drawableId
     * @return ViewHolder
     */
    public ViewHolder setImageResourceView(int viewId, int drawableId) {

        View view = getView(viewId);
        // Sets the drawable as the view's background, so it works on any View, unlike
        // setImageResource, which needs an ImageView.
        view.setBackgroundResource(drawableId);
        return this;
    }

    /**
     * 为ImageView设置图片
     *
     * @param viewId
     * @param bm
     * @return ViewHolder
     */
    public ViewHolder setImageBitmap(int viewId, Bitmap bm) {

        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    /**
     * 为ImageView设置图片
     *
     * @param viewId
     * @param drawable
     * @return ViewHolder
     */
    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {

        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * 为View设置背景颜色
     *
     * @param viewId
     * @param color
     * @return ViewHolder
     */
    public ViewHolder setBackgroundColor(int viewId, int color) {

        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * 为View设置背景
     *
     * @param viewId
     * @param backgroundRes
     * @return ViewHolder
     */
    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {

        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * 为TextView设置字体颜色
     *
     * @param viewId
     * @param textColor
     * @return ViewHolder
     */
    public ViewHolder setTextColor(int viewId, int textColor) {

        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /**
     * 为TextView设置字体颜色
     *
     * @param viewId
     * @param textColorRes
     * @return ViewHolder
     */
    public ViewHolder setTextColorRes(int viewId, int textColorRes) {

        TextView view = getView(viewId);
        // Resolves the color resource through the holder's context, so a plain color int passed
        // here would be read as a resource id.
        view.setTextColor(ContextCompat.getColor(mContext, textColorRes));
        return this;
    }

    /**
     * 设置alpha
     *
     * @param viewId
     * @param value
     * @return
     */
    @SuppressLint("NewApi")
    public ViewHolder setAlpha(int viewId, float value) {

        // From Honeycomb on, the view's own alpha is set. Before that, a zero-length
        // AlphaAnimation from value to value with fillAfter keeps the view drawn at that alpha.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            getView(viewId).setAlpha(value);
        }else{
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            getView(viewId).startAnimation(alpha);
        }
        return this;
    }

    /**
     * 设置是否可见
     *
     * @param viewId
     * @param visible
     * @return
     */
    public ViewHolder setVisible(int viewId, boolean visible) {

        View view = getView(viewId);
        // GONE removes the view from layout; setVisibleInVisible below uses INVISIBLE, which keeps
        // the view's space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }


    /**
     * 设置是否可见
     *
     * @param viewId
     * @param visible
     * @return
     */
    public ViewHolder setVisibleInVisible(int viewId, boolean visible) {

        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * 关于TextView的内联
     *
     * @param viewId
     * @return
     */
    public ViewHolder linkify(int viewId) {
        TextView view = getView(viewId);
        // Linkify works on the text already in the view, so call this after setText. ALL links web
        // addresses, email addresses, phone numbers and map addresses.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }


    /**
     * 设置字体
     *
     * @param typeface
     * @param viewIds
     * @return
     */
    public ViewHolder setTypeface(Typeface typeface, int... viewIds) {

        for (int viewId : viewIds) {
            TextView view = getView(viewId);
            view.setTypeface(typeface);
            // ORs in the subpixel flag, so existing paint flags such as underline or
            // strike-through stay set.
            view.setPaintFlags(view.getPaintFlags() |
                    Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    /**
     * 设置进度
     *
     * @param viewId
     * @param progress
     * @return
     */
    public ViewHolder setProgress(int viewId, int progress) {

        ProgressBar view = getView(viewId);
        view.setProgress(progress);
        return this;
    }

    /**
     * 设置进度
     *
     * @param viewId
     * @param progress
     * @param max
     * @return
     */
    public ViewHolder setProgress(int viewId, int progress, int max) {

        ProgressBar view = getView(viewId);
        // Max is set before progress because ProgressBar clamps progress to the current max. With
        // old max 100, new max 200 and progress 150, the reverse order would leave the progress at
        // 100.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    /**
     * 设置进度条最大值
     *
     * @param viewId
     * @param max
     * @return
     */
    public ViewHolder setMax(int viewId, int max) {

        ProgressBar view = getView(viewId);
        view.setMax(max);
        return this;
    }

    /**
     * 设置Rating的星个数
     *
     * @param viewId
     * @param rating
     * @return
     */
    public ViewHolder setRating(int viewId, float rating) {

        RatingBar view = getView(viewId);
        view.setRating(rating);
        return this;
    }

    /**
     * 设置Rating的星个数
     *
     * @param viewId
     * @param rating
     * @param max
     * @return
     */
    public ViewHolder setRating(int viewId, float rating, int max) {

        RatingBar view = getView(viewId);
        // Uses the same order as setProgress with max, so the rating is applied against the new
        // maximum.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    /**
     * 设置View的标签
     *
     * @param viewId
     * @param tag
     * @return
     */
    public ViewHolder setTag(int viewId, Object tag) {

        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }

    /**
     * 设置View的标签
     *
     * @param viewId
     * @param key
     * @param tag
     * @return
     */
    public ViewHolder setTag(int viewId, int key, Object tag) {

        View view = getView(viewId);
        view.setTag(key, tag);
        return this;
    }

    /**
     * 设置CheckBox的选中状态
     *
     * @param viewId
     * @param checked
     * @return
     */
    public ViewHolder setChecked(int viewId, boolean checked) {

        // Casts to Checkable rather than a concrete widget, so any view implementing Checkable can
        // be used.
        Checkable view = (Checkable) getView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * 设置监听事件
     *
     * @param viewId
     * @param listener
     * @return
     */
    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {

        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
    /**
     * 设置触摸监听事件
     *
     * @param viewId
     * @param listener
     * @return
     */
    public ViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {

        View view = getView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    /**
     * 设置长按监听事件
     *
     * @param viewId
     * @param listener
     * @return
     */
    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {

        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    public void updatePosition(int position) {
        // Lets an adapter change the position without going through get.
        mPosition = position;
    }

    public int getLayoutId() {
        // Stays 0 unless get created the holder on its inflate path.
        return mLayoutId;
    }


}
