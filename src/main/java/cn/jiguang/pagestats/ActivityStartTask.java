/*
 * Runs on the tracker's executor after an activity starts and decides whether enough time has
 * passed since the last recorded page end to begin a new reporting round. On the first run after
 * launch it compares the start time with an end time persisted in settings, where a missing value
 * always counts as long enough. Later runs compare it with the in-memory end time instead. When a
 * report is due it builds a fresh session record, takes the cached activity json under the tracker
 * lock, clears it, and sends both in one array. Otherwise it restores the stored session id.
 */
package cn.jiguang.pagestats;

import android.content.Context;

import cn.jiguang.analytics.settings.SettingsStore;
import cn.jiguang.core.config.CoreConfig;
import cn.jiguang.core.report.ReportManager;
import cn.jiguang.log.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class ActivityStartTask implements Runnable
{
    final Context context;
    final PageTracker tracker;

    ActivityStartTask(PageTracker tracker, Context context)
    {
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public final void run()
    {
        // Without a ready core config nothing is decided, and shouldReport keeps the value from
        // the previous run.
        if (!CoreConfig.isReady())
        {
            Logger.warn(PageTracker.strings[1], PageTracker.strings[23]);
            return;
        }
        if (tracker.firstLaunch)
        {
            // Cleared first so that only one run per tracker instance reads the persisted end
            // time; every later start uses the in-memory end time.
            tracker.firstLaunch = false;
            Logger.debug(PageTracker.strings[1], PageTracker.strings[20]);
            long lastTime = SettingsStore.getInstance().getLong(context, PageTracker.strings[18], -1L);
            long deltaTime = tracker.startTime - lastTime;
            // The interval is in seconds and is compared in milliseconds. With 30 s the threshold
            // is 30000 ms: a start at 100000 after an end at 60000 gives 40000 and reports, while
            // an end at 80000 gives 20000 and does not.
            if ((lastTime == -1L) || (deltaTime > tracker.reportIntervalSec * 1000L))
            {
                tracker.shouldReport = true;
            } else
            {
                tracker.shouldReport = false;
            }
        } else
        {
            long deltaTime = tracker.startTime - tracker.endTime;
            if (deltaTime > tracker.reportIntervalSec * 1000L)
            {
                tracker.shouldReport = true;
            } else
            {
                tracker.shouldReport = false;
            }
        }
        if (tracker.shouldReport)
        {
            Logger.debug(PageTracker.strings[1], PageTracker.strings[22]);
            JSONObject json = null;
            JSONArray array = new JSONArray();
            // buildRecord also creates and persists a new session id and start time; a null
            // result, such as when config is not ready, simply leaves it out of the array.
            JSONObject activityJson = tracker.buildRecord(context, tracker.startTime);
            if (activityJson != null)
            {
                array.put(activityJson);
            }
            // Reading and clearing the cache under the tracker lock keeps saveRecords from merging
            // new records into json that is being handed off for reporting.
            synchronized (tracker.lock)
            {
                json = tracker.loadCachedJson(context);
                if ((json != null) && (json.length() > 0))
                {
                    try
                    {
                        json.put(PageTracker.strings[8], PageTracker.strings[21]);
                        json.put(PageTracker.strings[9], CoreConfig.getIdentity());
                    } catch (Exception ex)
                    {
                    }
                    // Clearing the stored copy, the in-memory cache and the record list makes sure
                    // the durations now being reported are not merged and sent again.
                    ReportManager.writeJson(context, PageTracker.strings[14], null);
                    tracker.cachedJson = null;
                    tracker.pageRecords = new ArrayList<>();
                }
            }
            if ((json != null) && (json.length() > 0))
            {
                array.put(json);
            }
            ReportManager.report(context, array);
        } else
        {
            // No new session is started, so pages opened within the interval keep the session id
            // that buildRecord persisted earlier.
            String sessionString = SettingsStore.getInstance().getString(context, PageTracker.strings[6], null);
            tracker.sessionId = sessionString;
        }
    }
}
