/*
 * RecyclerView holder that caches child views found under its item view and offers chained setters
 * for text, colour, tag, visibility, images, layout params and child views. Single ids are cached
 * in one SparseArray and parent/child pairs in a separate LongSparseArray, so the two kinds of key
 * never mix. mData holds the row's item, which RVUmbraAdapter stores on each bind and getData
 * returns cast to the caller's type.
 */
package com.alsalio.nktms.ui.adapter.holder;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ListView通用Adapter
 * Function:封装通用的ViewHolder
 * 1,findView(id)快速查找实列，有缓存
 * 2,setText(id, text) 设置文本
 * 3,setViewTag(id, object) 设置tag
 *
 */
public class RVItemHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id for the lifetime of the holder, across every row it is rebound to.
     */
    private SparseArray<View> mViews;
    /**
     * Per-holder cache for parent/child lookups, keyed by both ids packed into one long.
     */
    private final LongSparseArray<View> mPairViews = new LongSparseArray<>();
	public Object mData;

    public RVItemHolder(View itemView) {
        super(itemView);
		mViews = new SparseArray<>();
    }

    public <T> T getData() {
        return (T) mData;
    }

	/**
	 * 通过viewId获取控件
	 */
	@SuppressWarnings("unchecked")
	public <V> V findViewById(@IdRes int viewId) {
        // SparseArray returns null both for an absent key and for a stored null, so an id that is
        // not under the item view is searched again on each call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
		return (V) view;
	}

	/**
	 * 通过viewId获取控件
	 */
	@SuppressWarnings("unchecked")
	public <V> V findViewById(@IdRes int parentId, @IdRes int viewId) {
        // The key packs the parent id into the high 32 bits and the child id into the low 32 bits.
        long idx = ((long) parentId << 32) | (viewId & 0xffffffffL);
        // Without the 0xffffffffL mask, a negative child id would sign-extend and overwrite the
        // parent bits. For example, parent 0x7f010001 and child 0x7f010002 give the key
        // 0x7f0100017f010002.
        View view = mPairViews.get(idx);
        if (view == null) {
            // If parentId is not found, parent is null and the next call throws
            // NullPointerException.
            View parent = findViewById(parentId);
            view = parent.findViewById(viewId);
            mPairViews.put(idx, view);
        }
		return (V) view;
	}

	/**
	 * 设置文本
     */
    public RVItemHolder setText(@IdRes int viewId, CharSequence text) {
        TextView view = findViewById(viewId);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    public RVItemHolder setText(@IdRes int viewId, @IdRes int parentId, CharSequence text) {
        TextView view = findViewById(parentId, viewId);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    /**
	 * 设置文本
	 */
	public RVItemHolder setText(@IdRes int viewId, @StringRes int str) {
		TextView view = findViewById(viewId);
		if (view != null) {
			view.setText(str);
		}
		return this;
	}

	/**
	 * 设置文本
	 */
	public RVItemHolder setText(@IdRes int viewId, @IdRes int parentId, @StringRes int str) {
		TextView view = findViewById(parentId, viewId);
		if (view != null) {
			view.setText(str);
		}
		return this;
	}

    /**
     * 设置tag
     */
    public RVItemHolder setViewTag(@IdRes int viewId, Object tag) {
        // viewId must not be the item view's own id. View.findViewById returns the view itself on
        // a match, and RVUmbraAdapter keeps the holder in that view's tag for its click listeners.
        View view = findViewById(viewId);
        if (view != null) {
            view.setTag(tag);
        }
        return this;
    }

    /**
     * 设置tag
     */
    public RVItemHolder setViewTag(@IdRes int viewId, @IdRes int parentId, Object tag) {
        View view = findViewById(parentId, viewId);
        if (view != null) {
            view.setTag(tag);
        }
        return this;
    }

	/**
	 * 设置点击事件
	 */
	public RVItemHolder setOnClickListener(@IdRes int viewId, View.OnClickListener l) {
		View view = findViewById(viewId);
		if (view != null) {
			view.setOnClickListener(l);
		}
		return this;
	}

	/**
	 * 设置点击事件
	 */
	public RVItemHolder setOnClickListener(@IdRes int viewId, @IdRes int parentId, View.OnClickListener l) {
		View view = findViewById(parentId, viewId);
		if (view != null) {
			view.setOnClickListener(l);
		}
		return this;
	}

	/**
	 * 设置文本颜色
	 */
	public RVItemHolder setTextColor(@IdRes int viewId, @ColorInt int color) {
		TextView view = findViewById(viewId);
		if (view != null) {
			view.setTextColor(color);
		}
		return this;
	}

	/**
	 * Sets text and colour together with one lookup.
	 */
	public RVItemHolder setTextColor(@IdRes int viewId, CharSequence text, @ColorInt int color) {
		TextView view = findViewById(viewId);
		if (view != null) {
			view.setText(text);
			view.setTextColor(color);
		}
		return this;
	}

	public RVItemHolder setVisible(@IdRes int viewId, boolean visible) {
		View view = findViewById(viewId);
		if (view != null) {
			// Uses GONE rather than INVISIBLE, so a hidden view takes no layout space.
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
		return this;
	}

	public RVItemHolder setBackgroundResource(@IdRes int viewId, @DrawableRes int resId) {
		View view = findViewById(viewId);
		if (view != null) {
			view.setBackgroundResource(resId);
		}
		return this;
	}

	public RVItemHolder setImageResource(@IdRes int viewId, @DrawableRes int resId) {
		// The inferred ImageView type is an unchecked cast, so an id that names another kind of
		// view throws ClassCastException here.
		ImageView view = findViewById(viewId);
		if (view != null) {
			view.setImageResource(resId);
		}
		return this;
	}

	public RVItemHolder setLayoutParams(@IdRes int viewId, ViewGroup.LayoutParams params) {
		View view = findViewById(viewId);
		if (view != null) {
			view.setLayoutParams(params);
		}
		return this;
	}

	public RVItemHolder removeAllViews(@IdRes int viewId) {
		// viewId must name a ViewGroup; addChildView has the same rule.
		ViewGroup view = findViewById(viewId);
		if (view != null) {
			view.removeAllViews();
		}
		return this;
	}

	public RVItemHolder addChildView(@IdRes int viewId, View childView) {
		ViewGroup view = findViewById(viewId);
		if (view != null) {
			view.addView(childView);
		}
		return this;
	}
}
