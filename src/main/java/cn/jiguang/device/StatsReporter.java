/*
 * Counts events in a local database and uploads the totals as one JSON report. recordEvent builds
 * a key from user id, event id, channel and app version name and puts the event's duration into a
 * bucket. It then either adds the event to the matching row or inserts a new row. report sends the
 * stored rows through uploadCachedStats and then clears the table through flushCache. The clear
 * runs whether or not the upload sent anything. recordEvent, the upload and the flush are static
 * synchronized, so none of them runs while another holds the class lock.
 */
package cn.jiguang.device;

import android.content.Context;
import android.database.Cursor;

import cn.jiguang.core.data.SdkConfig;
import cn.jiguang.core.data.StatsDbHelper;
import cn.jiguang.core.data.StatsEntry;
import cn.jiguang.core.helper.ReportSender;
import cn.jiguang.log.Logger;
import cn.jiguang.util.AndroidUtils;
import cn.jiguang.util.StringUtils;
import cn.jiguang.util.UserUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatsReporter {
  private static final String[] strings;

  static {
    String[] encoded = {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", ""
    };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      decoded[index] = decode(encoded[index]);
    }
    strings = decoded;
  }

  // XOR with a rotating five-value key; the first char is always processed, even for an empty input
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int index = 0;
    do {
      int key;
      switch (index % 5) {
        case 0:
          key = 50;
          break;
        case 1:
          key = 34;
          break;
        case 2:
          key = 13;
          break;
        case 3:
          key = 33;
          break;
        default:
          key = 80;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  /**
   * Writes the same five fields as toJson plus a nested object with the fast, medium and slow
   * counts; on a JSONException it returns whatever fields were already added.
   */
  private static JSONObject toJsonDetailed(StatsEntry stats) {
    JSONObject obj = new JSONObject();
    try {
        obj.put(strings[4], stats.getUserId());
  obj.put(strings[3], stats.getChannel());
  obj.put(strings[1], stats.getVersion());
  obj.put(strings[0], stats.getEventId());
  obj.put(strings[2], stats.getCount());
  JSONObject detail = new JSONObject();
  detail.put(strings[20], stats.getFastCount());
  detail.put(strings[19], stats.getMediumCount());
  detail.put(strings[18], stats.getSlowCount());
  obj.put(strings[17], detail);
  return obj;
} catch (JSONException j) {
    j.printStackTrace();
    return obj;
  }
}

  /**
   * The upload runs before the flush so the rows are read before the table is emptied; a null
   * context skips both.
   */
  public static void report(Context context) {
    if (context == null)
        return;
    uploadCachedStats(context);
    flushCache(context);
  }

  public static synchronized void recordEvent(Context context, int eventId, long costMillis, int result) {
    Logger.info(strings[16], strings[22]);
    String userId = UserUtils.getUserId(context);
    String channelId;
    if (SdkConfig.getChannel() == null)
        channelId = "";
    else
        channelId = SdkConfig.getChannel();
    // The key is the plain concatenation of user id, event id, channel and version name; a null
    // channel contributes nothing to it.
    String key_unique = userId + "" + eventId + "" + channelId + "" + AndroidUtils.getVersionName();
    Logger.debug(strings[16], strings[26] + key_unique + strings[28] + costMillis);
    // only successful events are counted into a duration bucket
    int fast = 0;
    int mid = 0;
    int slow = 0;
    // Example: result 0 with 1000 ms counts as fast, 1001 and 3000 ms as medium, 3001 ms as slow.
    // A nonzero result leaves every bucket at 0, but the event is still counted.
    if (result == 0) {
        if (costMillis <= 1000L)
            fast = 1;
        if (costMillis > 1000L && costMillis <= 3000L)
            mid = 1;
        if (costMillis > 3000L)
            slow = 1;
    }
    StatsDbHelper dbHelper = StatsDbHelper.getInstance(context);
    if (dbHelper == null)
      return;
    // If the database cannot be opened, the event is dropped after the error is logged.
    if (!dbHelper.open(true)) {
      Logger.error(strings[16], strings[14]);
      return;
    }
    Cursor cursor = null;
    // For a known key the stored row is read and increased. Otherwise a new row is inserted with
    // count 1, result as the starting sum, the bucket flags as counts, and 0 extra.
    if (dbHelper.hasRecord(key_unique)) {
        Logger.info(strings[16], strings[21] + key_unique + strings[24]);
  try {
    cursor = dbHelper.queryRecord(key_unique);
    if (cursor == null)
        Logger.warn(strings[16], strings[27]);
    StatsEntry stats = dbHelper.readEntry(cursor);
    if (stats != null) {
        // The stored result sum grows by result, the count by one and the matching bucket by one.
        // The extra count is rewritten with 0 added, so it keeps its value.
        dbHelper.updateRecord(key_unique, userId, channelId, AndroidUtils.getVersionName(), "" + eventId, stats.getResultTotal() + result, stats
          .getCount() + 1, stats.getFastCount() + fast, stats.getMediumCount() + mid, stats.getSlowCount() + slow, stats
          .getExtraCount() + 0);
    } else {
        Logger.warn(strings[16], strings[23]);
    }
  } catch (Exception e) {
    // The cursor is closed here and set to null so the finally block skips it; the exception
    // itself is swallowed.
    if (cursor != null)
        cursor.close();
    cursor = null;
  } finally {
        if (cursor != null) {
            cursor.close();
        }
    }
  } else {
      Logger.info(strings[16], strings[21] + key_unique + strings[25]);
        dbHelper.insertRecord(key_unique, userId, channelId, AndroidUtils.getVersionName(), "" + eventId, result, 1, fast, mid, slow, 0);
  }
        // Closes the database after both the update and the insert path.
        dbHelper.close();
  }

  /**
   * Writes user id, channel, version, event id and count into one object; a JSONException leaves
   * the fields added up to that point.
   */
  private static JSONObject toJson(StatsEntry stats) {
    JSONObject obj = new JSONObject();
    try {
        obj.put(strings[4], stats.getUserId());
  obj.put(strings[3], stats.getChannel());
  obj.put(strings[1], stats.getVersion());
  obj.put(strings[0], stats.getEventId());
  obj.put(strings[2], stats.getCount());
  return obj;
} catch (JSONException j) {
    j.printStackTrace();
  }
        return obj;
  }

  private static synchronized void uploadCachedStats(Context context) {
    // When stats are disabled, nothing is read or sent and the table is left as it is.
    if (!SdkConfig.isStatsEnabled()) {
        return;
    }
    JSONObject upload = new JSONObject();
    StatsDbHelper dbHelper = StatsDbHelper.getInstance(context);
    Cursor cursor = null;
    try {
  upload.put(strings[13], SdkConfig.getUid());
  upload.put(strings[12], strings[10]);
  // The stored report time is formatted with the pattern in strings[6].
  upload.put(strings[5], new SimpleDateFormat(strings[6]).format(new Date(SdkConfig.getReportTime())));
  // On a failed open the method returns early, and the finally block still runs and closes the
  // helper.
  if (!dbHelper.open(false)) {
    Logger.error(strings[16], strings[14]);
    return;
  }
  // Adds two bounds from the database, one from getBound(true) and one from getBound(false).
  upload.put(strings[15], dbHelper.getBound(true));
  upload.put(strings[11], dbHelper.getBound(false));
  JSONArray list = new JSONArray();
  cursor = dbHelper.queryRecords();
  if (cursor != null) {
  // The do-while reads the row at the cursor's current position before the first moveToNext.
  // Entries that are null or have an empty key are skipped with a debug log.
  do {
    StatsEntry result = dbHelper.readEntry(cursor);
    if (result != null && !StringUtils.isEmpty(result.getKey())) {
        list.put(toJson(result));
      continue;
    }
    Logger.debug(strings[16], strings[9]);
  }
    while (cursor.moveToNext());
  cursor.close();
  }
  upload.put(strings[8], list);
  // Reset after the close above so the finally block does not close this cursor again.
  cursor = null;
  JSONArray detailList = new JSONArray();
  cursor = dbHelper.queryDetailedRecords();
  if (cursor != null) {
  do {
    StatsEntry result = dbHelper.readEntry(cursor);
    if (result != null && !StringUtils.isEmpty(result.getKey())) {
        detailList.put(toJsonDetailed(result));
      continue;
    }
    Logger.debug(strings[16], strings[9]);
  }
    while (cursor.moveToNext());
  cursor.close();
  }
  upload.put(strings[7], detailList);
  // The database is closed before the payload is handed to ReportSender.
  dbHelper.close();
  ReportSender.send(context, upload);
} catch (JSONException e) {
        Logger.error(strings[16], "");
        e.printStackTrace();
    } catch (Exception e) {
        Logger.error(strings[16], "");
  e.printStackTrace();
    } finally {
    if (cursor != null)
        cursor.close();
    if (dbHelper != null)
        dbHelper.close();
    }
}

  private static synchronized void flushCache(Context context) {
    StatsDbHelper dbHelper = StatsDbHelper.getInstance(context);
    if (dbHelper == null)
        return;
    // The result of open is not checked; every stored record is cleared and the database is closed
    // again.
    dbHelper.open(true);
    dbHelper.clearRecords();
    dbHelper.close();
  }
}
