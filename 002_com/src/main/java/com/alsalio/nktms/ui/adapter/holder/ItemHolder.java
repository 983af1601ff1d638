/*
 * Holder for a view inflated through makeHolder that caches child lookups by id and offers chained
 * setters which skip any id not found. findViewById only works after makeHolder, since it searches
 * the inflated view. mTag carries any caller object, which getData returns cast to the caller's
 * type.
 */
package com.alsalio.nktms.ui.adapter.holder;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * ListView通用Adapter
 * Function:封装通用的ViewHolder
 * 1,findView(id)快速查找实列，有缓存
 * 2,setText(id, text) 设置文本
 *
 */
public class ItemHolder {

    private View mConvertView;
    /**
     * Keys are decimal id strings: a single id alone, or a parent/child pair as the two strings
     * joined.
     */
    private ArrayMap<String, View> mViews;
	public Object mTag;

    public ItemHolder() {
        mViews = new ArrayMap<>();
    }

    public <T> T getData() {
        // Unchecked cast, so a wrong target type throws ClassCastException where the result is
        // assigned.
        return (T) mTag;
    }

	/**
	 * 通过viewId获取控件
	 */
	@SuppressWarnings("unchecked")
	public <V> V findViewById(@IdRes int viewId) {
        View view = mViews.get(Integer.toString(viewId));
        // A view that is not found is stored as null, so it is searched again on the next call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(Integer.toString(viewId), view);
        }
		return (V) view;
	}

	/**
	 * 通过viewId获取控件
	 */
	@SuppressWarnings("unchecked")
	public <V> V findViewById(@IdRes int parentId, @IdRes int viewId) {
        String idx = Integer.toString(parentId) + Integer.toString(viewId);
        View view = mViews.get(idx);
        if (view == null) {
            // The parent is resolved through the single-id cache. If it is not found, the child
            // search throws NullPointerException.
            View parent = findViewById(parentId);
            view = parent.findViewById(viewId);
            mViews.put(idx, view);
        }
		return (V) view;
	}

	/**
	 * 加载并缓存CONVERTVIEW
	 */
	public View makeHolder(Context context, @LayoutRes int layoutId, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false, so parent only supplies layout params and the caller adds the
        // view.
        mConvertView = inflater.inflate(layoutId, parent, false);
        return mConvertView;
	}

	/**
	 * 设置文本
     */
    public ItemHolder setText(@IdRes int viewId, CharSequence text) {
        TextView view = findViewById(viewId);
        // Every setter returns this so calls chain, and a missing view only skips the change.
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    public ItemHolder setText(@IdRes int viewId, CharSequence text, int color) {
        TextView view = findViewById(viewId);
        if (view != null) {
            view.setText(text);
            view.setTextColor(color);
        }
        return this;
    }

    public ItemHolder setText(@IdRes int viewId, @IdRes int parentId, CharSequence text) {
        TextView view = findViewById(parentId, viewId);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    /**
	 * 设置文本
	 */
	public ItemHolder setText(@IdRes int viewId, @StringRes int str) {
		// This overload takes a string resource id, which TextView resolves itself.
		TextView view = findViewById(viewId);
		if (view != null) {
			view.setText(str);
		}
		return this;
	}

	/**
	 * 设置文本
	 */
	public ItemHolder setText(@IdRes int viewId, @IdRes int parentId, @StringRes int str) {
		TextView view = findViewById(parentId, viewId);
		if (view != null) {
			view.setText(str);
		}
		return this;
	}

	/**
	 * 设置点击事件
	 */
	public ItemHolder setOnClickListener(@IdRes int viewId, View.OnClickListener l) {
		View view = findViewById(viewId);
		if (view != null) {
			view.setOnClickListener(l);
		}
		return this;
	}

	/**
	 * 设置点击事件
	 */
	public ItemHolder setOnClickListener(@IdRes int viewId, @IdRes int parentId, View.OnClickListener l) {
		View view = findViewById(parentId, viewId);
		if (view != null) {
			view.setOnClickListener(l);
		}
		return this;
	}

}
