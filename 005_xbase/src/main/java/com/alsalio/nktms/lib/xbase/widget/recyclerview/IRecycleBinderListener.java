/*
 * Callbacks a list owner supplies: item layout per view type, row binding, and select-all with a
 * query for the selected entries.
 */
package com.alsalio.nktms.lib.xbase.widget.recyclerview;

import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;

import java.util.List;

public interface IRecycleBinderListener<E> {
    int onBindViewId(int viewType);

    void onBindView(RVItemHolder holder);

    public void setSelectedAll(boolean selected);

    public List<E> getSelectedIdx();
}
