package com.alsalio.nktms.view.make;

/**
 * Focus of a ConsignView field, told like the address field's (AddressFocusListener).
 */
class NameFocusListener2 extends AddressFocusListener {

    NameFocusListener2(ConsignView view) {
        super(view);
    }
}
