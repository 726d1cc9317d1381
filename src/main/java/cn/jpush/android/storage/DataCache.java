/*
 * Keeps a record of recent push messages in two places: an in-memory queue and a serialized list
 * in an app-private file, so that a repeated delivery can be recognized. On its first call,
 * addToCache creates the shared queue and seeds it from the file. It then checks for a duplicate,
 * appends to the queue (capped at 200) and rewrites the file (capped at 50). readList and
 * writeList handle the Java serialization and log failures instead of throwing them. Log tags,
 * messages and the file name all come from the strings table, which the static initializer builds.
 */
package cn.jpush.android.storage;

import android.content.Context;

import cn.jpush.android.data.PushMessage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class DataCache {

    /**
     * Stays null until the first addToCache call creates and seeds it; the duplicate check relies
     * on PushMessage equality.
     */
    public static Queue<PushMessage> cache;

    /**
     * Returns null only for a null context; a missing or unreadable file yields an empty list. The
     * stream is closed in finally even when reading fails, and the cast is unchecked, so element
     * types are not verified here.
     */
    private synchronized static <T> ArrayList<T> readList(Context context, String listName) {
        if (context == null) {
            Logger.warn(strings[5], strings[1]);
            return null;
        }
        ArrayList<T> result = new ArrayList();
        ObjectInputStream objectinputstream = null;
        try {
            objectinputstream = new ObjectInputStream(context.openFileInput(listName));
            ArrayList<T> arraylist1 = (ArrayList) objectinputstream.readObject();
            result = arraylist1;
        } catch (Exception exception) {
            Logger.warn(strings[5], strings[12] + exception.getMessage());
        } finally {
            if (objectinputstream != null) {
                try {
                    objectinputstream.close();
                } catch (IOException e) {
                    Logger.warn(strings[5], strings[13] + e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * Replaces the whole file with the given list on every call. Both I/O methods are synchronized
     * on the class, so a read and a write cannot interleave.
     */
    private synchronized static <T> void writeList(Context context, String listName, ArrayList<T> list) {
        Logger.verbose(strings[5], strings[2]);

        if (context == null) {
            Logger.warn(strings[5], strings[1]);
            return;
        }
        if (list == null) {
            Logger.warn(strings[5], strings[3]);
            return;
        }

        try {
            ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(listName, Context.MODE_PRIVATE));
            out.writeObject(list);
            out.close();
        } catch (FileNotFoundException e) {
            Logger.error(strings[5], strings[4] + e.getMessage());
        } catch (IOException e) {
            Logger.error(strings[5], strings[0] + e.getMessage());
        }
        return;
    }

    /**
     * Returns true only when the message is already queued; a newly added message and a null
     * argument both return false.
     */
    public static boolean addToCache(Context context, PushMessage pushMessage) {
        // 初始化缓存
        if (cache == null) {
            cache = new ConcurrentLinkedQueue<>();
            try {
                // Seeding runs before the context check, and readList returns null for a null
                // context, so in that case the queue starts empty.
                ArrayList<PushMessage> list = readList(context, strings[6]);
                if (list != null && !list.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        cache.offer(list.get(i));
                    }
                }
            } catch (Exception e) {
                Logger.error(strings[5], strings[10] + e.getMessage());
            }
        }

        if (context == null) {
            Logger.error(strings[5], strings[11]);
            return false;
        }

        if (pushMessage == null) {
            Logger.error(strings[5], strings[7]);
            return false;
        }

        if (cache.contains(pushMessage)) {
            Logger.info(strings[5], strings[9] + pushMessage);
            return true;
        }

        // save to cache
        if (cache.size() >= 200) { // 只保留最近200条推送记录
            cache.poll();
        }
        cache.offer(pushMessage);

        try {
            // The file list is re-read rather than taken from the queue, so it keeps its own
            // smaller window: at 50 entries the first is removed, leaving 50 after the add.
            ArrayList<PushMessage> list = readList(context, strings[6]);
            if (list == null) {
                list = new ArrayList<PushMessage>();
            }
            if (list.size() >= 50) {// 只保留最近50条推送记录
                list.remove(0);
            }
            list.add(pushMessage);
            writeList(context, strings[6], list);
        } catch (Exception e) {
            Logger.error(strings[5], strings[8] + e.getMessage());
        }

        return false;
    }

    /**
     * Filled once at class load, before any method can read it.
     */
    private static final String[] strings;

    // XORs each character with a repeating five-value key
    private static String decode(String str) {
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 81;
                    break;
            }
            charArray[i] = (char) (charArray[i] ^ key);
        }
        return new String(charArray).intern();
    }

    static {
        // Each entry is decoded once here, so later lookups are plain array reads.
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
    }
}
