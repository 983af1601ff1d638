// Stand-in for the C50A PDA scanner SDK (com.android.dev.BarcodeAPI): no device here. A code
// handed to it through setCode(String) is what the next scan() reads: it goes to m_handler as
// message 10 with the code in obj, as the device delivers it.
package com.android.dev;

import android.os.Handler;

public class BarcodeAPI {
    private static final BarcodeAPI INSTANCE = new BarcodeAPI();
    public Handler m_handler;
    private boolean open;
    private String code;

    public static BarcodeAPI getInstance() { return INSTANCE; }

    public void open() { open = true; }

    public void close() { open = false; }

    /** The code the scanner will read next. */
    public void setCode(String code) { this.code = code; }

    public void scan() {
        if (open && code != null && m_handler != null) {
            m_handler.obtainMessage(10, code).sendToTarget();
            code = null;
        }
    }
}
