package com.alsalio.nktms.view.make;

/**
 * Focus of a ConsignView field, told like the address field's (AddressFocusListener).
 */
class ConsignNameFocusListener extends AddressFocusListener {

    ConsignNameFocusListener(ConsignView view) {
        super(view);
    }
}
