/*
 * Supplies a view type for each item and the layout id for each type.
 */
package com.alsalio.nktms.ui.adapter.base;

/**
 * 多类型支持的接口
 * 1,初始化时提供mType-mLayoutId的映射
 * 2,根据position,拿到指定的Type返回
 *
 */
public interface MultiItemTypeSupport<T> {
    int getLayoutId(int itemType);

    int getItemViewType(int position, T t);
}
