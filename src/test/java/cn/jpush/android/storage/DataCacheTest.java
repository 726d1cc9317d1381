/*
 * Checks DataCache.addToCache as a duplicate filter for push messages. It returns true only for an
 * id already seen, keeps a bounded window of recent ids, and turns down null input. setUp clears
 * the static cache before every test, so ids never leak between tests.
 */
package cn.jpush.android.storage;

import android.content.Context;

import cn.jpush.android.data.PushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataCacheTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Without this reset the static cache would carry ids over, and the first add of "1" would
        // read as cached.
        DataCache.cache = null;
    }

    @Test
    public void aRepeatedMessageIsSeenAsCached() {
        assertFalse(DataCache.addToCache(context, new PushMessage("1")));
        assertTrue(DataCache.addToCache(context, new PushMessage("1")));
        assertFalse(DataCache.addToCache(context, new PushMessage("2")));
        // the file name sits in the blank table, so nothing reaches the disk
        String[] files = context.getFilesDir().list();
        assertEquals(0, files == null ? 0 : files.length);
    }

    @Test
    public void onlyTheLast200MessagesAreKept() {
        // Adds ids 0 to 200, 201 in all, so id 0 falls out of the 200-entry window. That is why
        // 200 still reads as cached while 0 reads as new.
        for (int id = 0; id <= 200; id++) {
            assertFalse(DataCache.addToCache(context, new PushMessage(String.valueOf(id))));
        }
        assertTrue(DataCache.addToCache(context, new PushMessage("200")));
        assertFalse(DataCache.addToCache(context, new PushMessage("0")));
    }

    @Test
    public void noMessageOrNoContextIsNotCached() {
        assertFalse(DataCache.addToCache(context, null));
        // The third line shows neither null call recorded "1", since it still reads as new.
        assertFalse(DataCache.addToCache(null, new PushMessage("1")));
        assertFalse(DataCache.addToCache(context, new PushMessage("1")));
    }
}
