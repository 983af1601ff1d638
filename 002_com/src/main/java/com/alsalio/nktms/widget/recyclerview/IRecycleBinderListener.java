package com.alsalio.nktms.widget.recyclerview;

import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;

import java.util.List;

/**
 * Supplies the layout id and binding for each row. E is the item type returned by selection.
 */
public interface IRecycleBinderListener<E > {

	/**
	 *
	 * @param position recycle view 对应的 position
	 * @return R.layout.xxx
	 */
	public int onBindViewId(int position);

	public void onBindView(RVItemHolder holder);

	/**
	 * 选择所有
	 * @param selected true 全选
	 */
	public void setSelectedAll(boolean selected);

	/**
	 * 获取选中Item
	 * @return null 未覆盖此方法
	 */
	public List<E> getSelectedIdx();



}
