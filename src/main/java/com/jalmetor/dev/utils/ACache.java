/*
 * Disk cache that stores one serialized object per key as a file in the ACache folder under the
 * app cache directory. get builds a new instance and makes sure the folder exists each time, put
 * overwrites the file for a key, and getAsObject reads it back.
 */
package com.jalmetor.dev.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 磁盘缓存: 可序列化的对象按键存成应用缓存目录下的文件 (ACache/键)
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

    public void put(String key, Serializable value) {
        // The file name is the key's hashCode in decimal; for example key "a" maps to file "97".
        File file = new File(dir, String.valueOf(key.hashCode()));
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (Exception e) {
            // A failed write deletes the partial file, so a later read finds nothing and returns
            // null instead of a broken object.
            file.delete();
        }
    }

    /**
     * 没有缓存或读不出时返回 null
     */
    public Object getAsObject(String key) {
        File file = new File(dir, String.valueOf(key.hashCode()));
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Callers cast the result; any failure while reading, including a changed class,
            // yields null.
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
