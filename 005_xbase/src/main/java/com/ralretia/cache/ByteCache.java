package com.ralretia.cache;

import android.content.Context;

import com.ralretia.common.util.MD5;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Byte entries kept as files under the app's cache folder, one file per key. When the folder
 * grows past maxSize bytes the oldest entries are dropped.
 */
public class ByteCache {
    private final File mDir;
    private final long mMaxSize;

    public ByteCache(Context context, String dir, long maxSize) {
        mDir = new File(context.getCacheDir(), dir);
        mMaxSize = maxSize;
    }

    /**
     * Stores data[offset, offset+length) under key. deadline (ms since epoch) ends the entry's
     * life; null keeps it until it is replaced or trimmed.
     */
    public synchronized boolean cacheToDisk(String key, byte[] data, Long deadline, int offset, int length) {
        if (!mDir.exists() && !mDir.mkdirs()) {
            return false;
        }
        File file = fileOf(key);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeLong(deadline == null ? 0L : deadline);
            out.write(data, offset, length);
        } catch (IOException e) {
            file.delete();
            return false;
        }
        trim();
        return true;
    }

    /** The bytes stored under key, or null when there are none or they are out of date. */
    public synchronized Object getFromDisk(String key) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            long deadline = in.readLong();
            if (deadline != 0L && deadline < System.currentTimeMillis()) {
                in.close();
                file.delete();
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void remove(String key) {
        fileOf(key).delete();
    }

    private File fileOf(String key) {
        return new File(mDir, MD5.encode(key));
    }

    private void trim() {
        File[] files = mDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length && total > mMaxSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
