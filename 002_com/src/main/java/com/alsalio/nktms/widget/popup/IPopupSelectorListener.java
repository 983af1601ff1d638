/*
 * Callback that receives the chosen row's position and its data item.
 */
package com.alsalio.nktms.widget.popup;

public interface IPopupSelectorListener<E> {
    void onPopupItemSelect(int index, E entity);
}
