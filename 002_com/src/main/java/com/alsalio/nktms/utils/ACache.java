/*
 * Stores each entry as one file in a directory under the app cache dir, named from the key's hash
 * code. Each file holds an expiry time in milliseconds, a newline, and then the value. put writes
 * that header, and getAsString parses it back, deleting and hiding any entry whose time has
 * passed. getAsJSONArray parses the stored string.
 */
package com.alsalio.nktms.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * A small string cache kept as files under the app's cache dir; an entry may carry a lifetime in
 * seconds, after which it reads as absent.
 */
public class ACache {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        // Passing -1 stores the entry with no expiry.
        put(key, value, -1);
    }

    /** @param saveTime lifetime in seconds; negative keeps the entry until removed */
    public void put(String key, String value, int saveTime) {
        // Turns the lifetime in seconds into an absolute time; 1000L makes the product a long so a
        // large saveTime cannot overflow int. For example, saveTime 60 at time T stores T+60000,
        // and a file then reads "T+60000\nvalue".
        long expires = saveTime < 0 ? -1 : System.currentTimeMillis() + saveTime * 1000L;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file(key));
            out.write((expires + "\n" + value).getBytes(UTF8));
        } catch (IOException e) {
            // Write failures are only logged, so the caller cannot tell that the entry was not
            // stored.
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    public String getAsString(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(f);
            // Sizes the buffer to the whole file and reads in a loop, because one read may return
            // fewer bytes than asked.
            byte[] buf = new byte[(int) f.length()];
            int n = 0;
            while (n < buf.length) {
                int r = in.read(buf, n, buf.length - n);
                if (r < 0) break;
                n += r;
            }
            String text = new String(buf, 0, n, UTF8);
            int nl = text.indexOf('\n');
            // A file with no newline makes substring throw, and a bad number makes parseLong
            // throw; both are caught below and read as absent.
            long expires = Long.parseLong(text.substring(0, nl));
            // A negative expiry never lapses; otherwise an entry past its time is deleted and
            // reads as null.
            if (expires >= 0 && System.currentTimeMillis() > expires) {
                // Closes the stream before deleting and clears the reference so finally does not
                // close it a second time.
                close(in);
                in = null;
                f.delete();
                return null;
            }
            return text.substring(nl + 1);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            close(in);
        }
    }

    public JSONArray getAsJSONArray(String key) {
        String text = getAsString(key);
        if (text == null) {
            return null;
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            // Text that is not a JSON array also reads as null.
            return null;
        }
    }

    public boolean remove(String key) {
        // Returns false when no file existed for the key.
        return file(key).delete();
    }

    private File file(String key) {
        // The file name comes from key.hashCode(), so the same key always maps to the same file.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
