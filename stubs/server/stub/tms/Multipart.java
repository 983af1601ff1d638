/*
 * Part of the TMS back-end stand-in (see TmsStubServer): finds one part of a multipart/form-data
 * body, as the app's file upload sends it.
 */
package stub.tms;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class Multipart {

    static final class Part {
        String fileName;
        byte[] data;
    }

    private Multipart() {
    }

    /** The part named {@code name}, or null. */
    static Part find(byte[] body, String contentType, String name) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // CRLF after the boundary
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) return null;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            if (head.contains("name=\"" + name + "\"")) {
                Part p = new Part();
                int f = head.indexOf("filename=\"");
                p.fileName = f < 0 ? name : head.substring(f + 10, head.indexOf('"', f + 10));
                p.data = Arrays.copyOfRange(body, headEnd + 4, next - 2); // CRLF before the boundary
                return p;
            }
            pos = next;
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
