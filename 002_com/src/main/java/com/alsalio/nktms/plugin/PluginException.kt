/*
 * Checked exception carrying a message, raised when the print plugin cannot start.
 */
package com.alsalio.nktms.plugin

class PluginException : Exception {
    constructor(message: String) : super(message) {
    }
}
