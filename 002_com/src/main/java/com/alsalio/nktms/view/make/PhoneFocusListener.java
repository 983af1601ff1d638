package com.alsalio.nktms.view.make;

/**
 * Focus of a ConsignView field, told like the address field's (AddressFocusListener).
 */
class PhoneFocusListener extends AddressFocusListener {

    PhoneFocusListener(ConsignView view) {
        super(view);
    }
}
