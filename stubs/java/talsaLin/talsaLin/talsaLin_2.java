// Stand-in for the Bluetooth receipt/label printer SDK's helper class (barcode types and the
// barcode module pattern); the SDK is not served by any registry.
package talsaLin.talsaLin;

import com.google.zxing.oned.Code128Writer;

public class talsaLin_2 {

    public enum BARCODE_TYPE {
        BARCODE_CODE128
    }

    /** The barcode's modules as a string of '1' (bar) and '0' (space). */
    public static String zp_get_barcode(String content, BARCODE_TYPE type) {
        boolean[] modules = new Code128Writer().encode(content);
        StringBuilder bits = new StringBuilder(modules.length);
        for (boolean bar : modules) {
            bits.append(bar ? '1' : '0');
        }
        return bits.toString();
    }
}
