package com.alsalio.nktms.view.make;

/**
 * Focus of a ConsignView field, told like the address field's (AddressFocusListener).
 */
class IdNumberFocusListener extends AddressFocusListener {

    IdNumberFocusListener(ConsignView view) {
        super(view);
    }
}
