/*
 * Stores Java-serialized objects in ByteCache's files: update serializes the value to a byte array
 * and writes it, and getFromDisk reads the bytes back through the parent and deserializes them.
 */
package com.ralretia.cache;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A ByteCache whose entries are serialized objects.
 */
public class SerializableCache extends ByteCache {

    public SerializableCache(Context context, String dir, long maxSize) {
        super(context, dir, maxSize);
    }

    /** Replaces the entry under key with the object. */
    public boolean update(String key, Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            byte[] data = bytes.toByteArray();
            // With a null deadline the entry stays until it is replaced, removed or dropped when
            // the folder passes its size limit.
            return cacheToDisk(key, data, null, 0, data.length);
        } catch (IOException e) {
            return false;
        }
    }

    /** The object stored under key, or null. */
    @Override
    public Object getFromDisk(String key) {
        // The parent gives null for a missing or expired entry, and that null is passed straight
        // on.
        byte[] data = (byte[]) super.getFromDisk(key);
        if (data == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
