/*
 * Callback that receives a tapped row's adapter position and its item.
 */
package com.alsalio.nktms.lib.xbase.widget;

/**
 * @param <E> 列表项
 */
public interface IPopupSelectorListener<E extends IPopupDataObserver> {

    void onPopupItemSelecor(int idx, E data);

}
