/*
 * Keeps Java-serialized values in a folder in the app's cache, named by each key's hash code. get
 * makes the folder each time it is called; put overwrites, and every read gives null for a missing
 * or unreadable file.
 */
package com.student;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small file cache under the app's cache folder: one file a key.
 */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private File file(String key) {
        // The file name is the decimal hashCode of the key.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        // The cast picks the Serializable overload; without it this method would call itself.
        put(key, (Serializable) value);
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            // A failed write is only printed; the caller learns nothing.
            e.printStackTrace();
        }
    }

    /** Null when absent. */
    public String getAsString(String key) {
        Object value = getAsObject(key);
        // A stored value that is not a String is also answered with null.
        return value instanceof String ? (String) value : null;
    }

    /** Null when absent. */
    public Object getAsObject(String key) {
        if (!file(key).exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(key)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // A corrupt or unreadable file counts as absent.
            return null;
        }
    }

    public boolean remove(String key) {
        // False when there was no file to delete.
        return file(key).delete();
    }
}
