package com.alsalio.nktms.view.make;

/**
 * Told of typing in the name field of a CargoView or ConsignView or the station of an ArrivedView:
 * before each change, and with the new text after it (text set by code is not reported).
 */
public interface OnTextChangedListener {
    void beforeTextChanged(CharSequence s, int start, int count, int after);

    void afterTextChanged(String text);
}
