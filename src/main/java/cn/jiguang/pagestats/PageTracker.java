/*
 * Tracks how long pages stay open and collects the durations for reporting. startPage and
 * startPageByName mark one page as running and stamp its start time. endPage, endPageByName and
 * flushPage compute the duration in whole seconds, append a PageRecord and queue a task. The
 * single-thread executor runs these tasks one after another in submission order, away from the
 * caller. Start tasks decide whether a reporting round begins. saveRecords merges records into a
 * cached json that is persisted through ReportManager. Code touching cachedJson and pageRecords on
 * the executor synchronizes on lock.
 */
package cn.jiguang.pagestats;

import android.app.Application;
import android.content.Context;

import cn.jiguang.analytics.settings.SettingsStore;
import cn.jiguang.core.config.CoreConfig;
import cn.jiguang.core.device.DeviceIds;
import cn.jiguang.core.report.ReportManager;
import cn.jiguang.log.Logger;
import cn.jiguang.util.DeviceUtils;
import cn.jiguang.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageTracker
{

    /**
     * The single instance.
     */
    private static PageTracker instance = null;
    /**
     * Encoded string table, decoded once when the class is loaded.
     */
    static final String[] strings;
    /**
     * The interval for activity info submission in second.
     */
    long reportIntervalSec = 30L;
    /**
     * The start time of current open page.
     */
    long startTime = 0l;
    /**
     * The end time of the recent closed page
     */
    long endTime = 0l;
    /**
     * A flag used to indicate whether startPage method was called.
     */
    public static boolean started = false;
    /**
     * A flag used to indicate whether endPage method was called
     */
    public static boolean stopped = false;
    /**
     * Indicate whether should report activity info at this time
     */
    boolean shouldReport = false;
    /**
     * Indicate whether it's first open since app launched.
     */
    boolean firstLaunch = true;
    /**
     * Indicate whether needs to load cached record.
     */
    boolean needsLoad = true;
    /**
     * Indicate whether current page stats is running.
     */
    private boolean running = false;
    /**
     * Indicate whether page stats enabled.
     */
    private boolean enabled = true;
    /**
     * Single thread executor running the page tasks.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * The name of current open page
     */
    private String currentPage = null;
    /**
     * The start time of the most recently ended page.
     */
    long lastStartTime = 0l;
    /**
     * sessionId is derived from imei/mac and the start time.
     */
    String sessionId = null;
    /**
     * The list containing opened activities.
     */
    ArrayList<PageRecord> pageRecords = new ArrayList<PageRecord>();
    /**
     * The cached activity json.
     */
    private WeakReference<JSONObject> cacheRef = null;
    /**
     * In-memory copy of the persisted activity json. loadCachedJson fills it lazily, and start
     * tasks set it to null after sending it.
     */
    JSONObject cachedJson = null;
    /**
     * Guards cachedJson, pageRecords and the persisted json during merges in saveRecords and
     * hand-offs in the start tasks.
     */
    Object lock = new Object();

    static
    {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        // Each entry is decoded once at class load. Because decode interns its result, equal
        // strings share one instance.
        for (int index = 0; index < encoded.length; index++)
        {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    /**
     * XOR-decodes one entry of the string table. The first character is always processed.
     */
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        int index = 0;
        do
        {
            int mask;
            // The mask repeats every five positions as 95, 10, 118, 10, 100. For example, index 7
            // gives 7 % 5 = 2 and therefore mask 118.
            switch (index % 5)
            {
                case 0:
                    mask = 95;
                    break;
                case 1:
                case 3:
                    mask = 10;
                    break;
                case 2:
                    mask = 118;
                    break;
                default:
                    mask = 100;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public static PageTracker getInstance()
    {
        // The first call creates the instance under the class lock, with a second null check
        // inside; later calls return that same object.
        if (instance == null)
        {
            synchronized (PageTracker.class)
            {
                if (instance == null)
                {
                    instance = new PageTracker();
                }
            }
        }
        return instance;
    }

    private PageTracker()
    {

    }

    /**
     * Build an activity record.
     *
     * @param context
     * @param startTime
     * @return an activity record.
     */
    JSONObject buildRecord(Context context, long startTime)
    {
        // Persists the tracker's startTime field rather than the parameter as the session start,
        // and saveRecords reads it back to compute elapsed time. Both start tasks pass that same
        // field, so the two agree.
        SettingsStore.getInstance().putLong(context, strings[4], this.startTime);
        StringBuilder sb = new StringBuilder();
        String imei = DeviceUtils.getImei(context);
        if (!StringUtils.isEmpty(imei))
        {
            sb.append(imei);
        }
        String mac = DeviceUtils.getMac(context);
        if (!StringUtils.isEmpty(mac))
        {
            sb.append(mac);
        }
        // The session id hashes imei, mac and start time concatenated, with empty ids skipped.
        // Each start that reaches this point therefore gets a new id.
        sb.append(startTime);
        this.sessionId = DeviceUtils.hash(sb.toString());
        // Persisted so that a later start that does not report can restore the same id.
        SettingsStore.getInstance().putString(context, strings[6], this.sessionId);
        JSONObject page = new JSONObject();
        try
        {
            // Returns the record only when config is ready. A not-ready config or a JSONException
            // yields null, which callers skip.
            if (CoreConfig.isReady())
            {
                putDeviceInfo(page);
                page.put(strings[9], CoreConfig.getIdentity());
                page.put(strings[6], sessionId);
                page.put(strings[8], strings[5]);
                return page;
            } else
            {
                Logger.warn(strings[1], strings[7]);
            }
        } catch (JSONException e)
        {
            return null;
        }

        return null;
    }

    private static void putDeviceInfo(JSONObject json) throws JSONException
    {
        // Writes two values taken from the DeviceIds string under two keys. A JSONException
        // propagates to the caller, which decides how to handle it.
        String imeiMei = DeviceIds.getIds();
        String imei = imeiMei.split("")[0];
        String mei = imeiMei.split("")[1];
        json.put(strings[3], imei);
        json.put(strings[2], mei);
    }

    /**
     * Stores the end time and merges the page records into the cached activity json.
     *
     * @param tracker
     * @param context
     */
    static void saveRecords(PageTracker tracker, Context context)
    {
        // A null context returns before anything is persisted or merged.
        if (context == null)
        {
            return;
        }
        synchronized (tracker.lock)
        {
            // The end time is stored under two keys. The key used by the start tasks' first-launch
            // check is the first one written here.
            SettingsStore.getInstance().putLong(context, strings[18], tracker.endTime);
            SettingsStore.getInstance().putLong(context, strings[16], tracker.endTime);
            // Cached records from earlier runs are pulled back into pageRecords at most once per
            // tracker instance.
            if (tracker.needsLoad)
            {
                tracker.needsLoad = false;
                // The merge is skipped while a report is pending, because the reporting start task
                // clears that cache.
                if (!tracker.shouldReport && tracker.loadCachedJson(context) != null)
                {
                    JSONArray cachedArray = tracker.loadCachedJson(context).optJSONArray(strings[19]);
                    if (cachedArray != null)
                    {
                        ArrayList<PageRecord> records = new ArrayList<>();
                        for (int index = 0; index < cachedArray.length(); index++)
                        {
                            try
                            {
                                JSONObject item = cachedArray.optJSONObject(index);
                                if (item != null)
                                {
                                    Iterator<String> keys = item.keys();
                                    // Each stored item is a one-entry object of page name to
                                    // duration, so only its first key is read. Bad items are
                                    // logged and skipped.
                                    if (keys.hasNext())
                                    {
                                        String name = keys.next();
                                        long duration = item.getLong(name);
                                        records.add(new PageRecord(name, duration));
                                    }
                                }
                            } catch (Exception e)
                            {
                                Logger.error(strings[1], e.getMessage());
                            }
                        }
                        // Older cached records come first, followed by this run's records, so the
                        // original order is kept.
                        records.addAll(tracker.pageRecords);
                        tracker.pageRecords = new ArrayList<>();
                        tracker.pageRecords.addAll(records);
                    }
                }
            }
            // The cached json is modified in place. The new array replaces the stored list,
            // because pageRecords now holds the older entries as well.
            JSONObject cached = tracker.loadCachedJson(context);
            JSONObject json = cached == null ? new JSONObject() : cached;
            JSONArray array = new JSONArray();
            for (int index = 0; index < tracker.pageRecords.size(); index++)
            {
                PageRecord record = tracker.pageRecords.get(index);
                JSONObject item = new JSONObject();
                try
                {
                    item.put(record.name, record.duration);
                    array.put(item);
                } catch (JSONException e)
                {
                }
            }
            // With no records, any existing list in the json is left untouched.
            if (array.length() > 0)
            {
                try
                {
                    json.put(strings[19], array);
                } catch (JSONException e)
                {
                }
            }
            if (json.length() > 0)
            {
                try
                {
                    long savedStart = SettingsStore.getInstance().getLong(context, strings[4], 0L);
                    long elapsed;
                    // A zero saved start means no session start was stored. Elapsed then falls
                    // back to the last page span in seconds, or to 10 when it is not positive. For
                    // example, end 50000 and lastStartTime 20000 give 30, and that start is then
                    // persisted.
                    if (savedStart == 0L)
                    {
                        long delta = tracker.endTime - tracker.lastStartTime;
                        elapsed = delta > 0L ? delta / 1000L : 10L;
                        SettingsStore.getInstance().putLong(context, strings[4], tracker.lastStartTime);
                    } else
                    {
                        // Otherwise elapsed is the number of seconds since the stored session
                        // start, e.g. saved 10000 and end 70000 give 60.
                        elapsed = (tracker.endTime - savedStart) / 1000L;
                    }
                    json.put(strings[17], elapsed);
                    json.put(strings[9], CoreConfig.getIdentity());
                    json.put(strings[6], tracker.sessionId);
                    putDeviceInfo(json);
                } catch (Exception e)
                {
                }
                tracker.cachedJson = json;
                if (tracker.cachedJson != null)
                {
                    try
                    {
                        // Reports the byte length of the serialized json in the charset named by
                        // the string table, before it is written out.
                        ReportManager.updateDataSize(context, tracker.cachedJson.toString().getBytes(strings[15]).length);
                    } catch (UnsupportedEncodingException e)
                    {
                    } catch (Exception e)
                    {
                        Logger.error(strings[1], e.getMessage());
                    }
                }
                // Persists the merged json so that a later start task, possibly after a restart,
                // can load and report it.
                ReportManager.writeJson(context, strings[14], json);
            }
            return;
        }
    }

    /**
     * Check if page stats enabled and passed in the given context is valid.
     *
     * @param context
     * @param errorPlace Used for log, don't mind.
     * @return true if page stats enabled and passed in the given context is valid.
     */
    private boolean checkContext(Context context, String errorPlace)
    {
        if (!enabled)
        {
            Logger.info(strings[1], strings[25]);
            return false;
        }
        if (context == null)
        {
            Logger.info(strings[1], strings[24]);
            return false;
        }
        // An Application context is rejected because endPage takes the page name from the
        // context's class. errorPlace is appended to the log message to show which call failed.
        if (context instanceof Application)
        {
            String error = strings[26];
            error = error + errorPlace;
            Logger.devWarn(strings[1], error);
            return false;
        }
        return true;
    }

    /**
     * Load cached activity json.
     *
     * @param context
     * @return cached activity json
     */
    final JSONObject loadCachedJson(Context context)
    {
        // Lazy read: if nothing is stored the field stays null, so the next call reads storage
        // again.
        if (cachedJson == null)
        {
            cachedJson = ReportManager.readJson(context, strings[14]);
        }
        return cachedJson;
    }

    /**
     * The method must be called at the beginning of the each open activity you want to record.
     *
     * @param context
     */
    public final void startPage(Context context)
    {
        if (!checkContext(context, strings[13]))
        {
            return;
        }
        started = true;
        try
        {
        } catch (ClassCastException e)
        {
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // A second start before an end is refused, so only one page is open at a time and its
        // startTime is not overwritten.
        if (running)
        {
            Logger.devWarn(strings[1], strings[12]);
            return;
        }
        running = true;
        startTime = System.currentTimeMillis();
        //Use class name as activity name.
        currentPage = context.getClass().getName();
        try
        {
            // A failure to queue the task is ignored, and the page stays marked as running.
            executor.execute(new ActivityStartTask(this, context));
        } catch (Exception exception)
        {
        }
    }

    public final void startPageByName(Context context, String pageName)
    {
        // Unlike startPage, this skips checkContext and uses the caller's name as the page name.
        // It queues PageStartTask instead of ActivityStartTask.
        if (running)
        {
            Logger.devWarn(strings[1], strings[0]);
            return;
        }
        running = true;
        currentPage = pageName;
        startTime = System.currentTimeMillis();
        try
        {
            executor.execute(new PageStartTask(this, context));
        } catch (Exception exception)
        {
        }
    }

    /**
     * The method must be called at the end of the each open activity you want to record.
     *
     * @param context
     */
    public final void endPage(Context context)
    {
        if (!checkContext(context, strings[28]))
        {
            return;
        }
        stopped = true;
        try
        {
        } catch (ClassCastException e)
        {
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        if (!running)
        {
            Logger.devWarn(strings[1], strings[27]);
            return;
        }
        // running is cleared before the class-name check, so a mismatched end still closes the
        // page, only without a record.
        running = false;
        if ((currentPage != null) && currentPage.equals(context.getClass().getName()))
        {
            endTime = System.currentTimeMillis();
            // Duration is in whole seconds, truncated, e.g. 4500 ms gives 4.
            long duration = (endTime - startTime) / 1000;
            PageRecord record = new PageRecord(currentPage, duration);
            pageRecords.add(record);
            // saveRecords uses lastStartTime as the fallback session start when none is stored.
            lastStartTime = startTime;
            try
            {
                executor.execute(new ActivityEndTask(this, context));
            } catch (Exception exception)
            {
            }
        } else
        {
            Logger.info(strings[1], strings[29]);
        }
    }

    public final void endPageByName(Context context, String pageName)
    {
        if (!running)
        {
            Logger.devWarn(strings[1], strings[11]);
            return;
        }
        running = false;
        // Matches on the given name rather than on a context class. Unlike endPage, it leaves
        // lastStartTime unchanged.
        if ((currentPage != null) && currentPage.equals(pageName))
        {
            endTime = System.currentTimeMillis();
            long duration = (endTime - startTime) / 1000;
            PageRecord record = new PageRecord(currentPage, duration);
            pageRecords.add(record);
            try
            {
                executor.execute(new PageEndTask(this, context));
            } catch (Exception exception)
            {
            }
        } else
        {
            Logger.devWarn(strings[1], strings[10]);
        }
    }

    /**
     * Records the currently running page and hands it to the executor.
     *
     * @param context
     */
    public final void flushPage(Context context)
    {
        try
        {
            // Only acts while a page is open, and running stays true. A later end therefore adds a
            // second record measured from the same startTime.
            if ((currentPage != null) && running)
            {

                endTime = System.currentTimeMillis();
                long duration = (endTime - startTime) / 1000;
                PageRecord record = new PageRecord(currentPage, duration);
                pageRecords.add(record);
                try
                {
                    executor.execute(new PageFlushTask(this, context));
                } catch (Exception exception)
                {
                }

            }
        } catch (Exception exception)
        {
        }
    }

}
