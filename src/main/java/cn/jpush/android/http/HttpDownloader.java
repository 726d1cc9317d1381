/*
 * Downloads a URL over HTTP with retries, either as raw bytes or as an HttpResponse from the
 * library. downloadBytes calls doDownload up to four times, and each doDownload call also retries
 * failed connections itself, with a pause that grows after each failure, so one download can block
 * the calling thread for minutes. getWithRetry sends the request through HttpUtils.httpGet instead
 * and retries any non-200 result at a fixed interval. Both paths set the same two request headers.
 * They take the log tag and messages from the strings table, which the static initializer fills
 * once.
 */
package cn.jpush.android.http;

import android.os.Build;

import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;
import cn.jiguang.net.HttpUtils;
import cn.jpush.android.storage.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class HttpDownloader
{
  /**
   * Fallback retry limit for doDownload when the requested count is outside 1 to MAX_TRY.
   */
  private static final int DEFAULT_TRY = 1;
  /**
   * Retry count that downloadBytes passes to doDownload on every call.
   */
  private static final int DEFAULT_TRY_TIME = 5;
  /**
   * Pause used when a caller's wait is outside 200 to 60000 ms; for example, a wait of 100 ms
   * becomes 2000 ms.
   */
  private static final long DEFAULT_WAITTIME__MILLISECOND = 2000L;
  private static final int MAX_TRY = 10;
  private static final long MAX_WAITTIME__MILLISECOND = 60000L;

  private static final long MIN_WAITTIME_MILLISECOND = 200L;
  /**
   * Number of doDownload calls that downloadBytes makes before giving up.
   */
  private static final int TRY_TIMES = 4;
  /**
   * Log tag, log messages, request header names and values, and a system property key and value,
   * looked up by position; filled by the static initializer and read by every method.
   */
  private static final String[] strings;

  // Decodes the obfuscated string table.
  static
  {
    // Each pass of the outer loop turns the current encoded text into one entry, XOR-ing each char
    // with a key chosen by its position modulo 5, and stores the entry at index.
    String[] decoded = new String[20];
    String encoded = "";
    int state = -1;
    int index = 0;
    decodeAll:
    while (true)
    {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos;
      int decodeNow;
      if (length <= 1)
      {
        pos = 0;
        decodeNow = 1;
      }
      else
      {
        pos = 0;
        decodeNow = 0;
      }
      while (true)
      {
        if (decodeNow != 0)
        {
          int next = pos;
          while (true)
          {
            char c = chars[pos];
            int key;
            switch (next % 5)
            {
            case 0:
              key = 6;
              break;
            case 1:
              key = 53;
              break;
            case 2:
              key = 3;
              break;
            case 3:
              key = 108;
              break;
            default:
              key = 33;
              break;
            }
            chars[pos] = (char) (c ^ key);
            next++;
            if (length != 0)
              break;
            pos = length;
          }
          pos = next;
          decodeNow = 0;
          continue;
        }
        if (length <= pos)
        {
          decoded[index] = new String(chars).intern();
          // state walks from -1 to 18, so entries land in slots 0 through 19 in order; at state 18
          // the table is published and the loop ends.
          switch (state)
          {
          default:
            encoded = "";
            index = 1;
            state = 0;
            break;
          case 0:
            index = 2;
            state = 1;
            encoded = "";
            break;
          case 1:
            index = 3;
            state = 2;
            encoded = "";
            break;
          case 2:
            index = 4;
            state = 3;
            encoded = "";
            break;
          case 3:
            index = 5;
            state = 4;
            encoded = "";
            break;
          case 4:
            index = 6;
            state = 5;
            encoded = "";
            break;
          case 5:
            index = 7;
            state = 6;
            encoded = "";
            break;
          case 6:
            index = 8;
            state = 7;
            encoded = "";
            break;
          case 7:
            index = 9;
            state = 8;
            encoded = "";
            break;
          case 8:
            index = 10;
            state = 9;
            encoded = "";
            break;
          case 9:
            index = 11;
            state = 10;
            encoded = "";
            break;
          case 10:
            index = 12;
            state = 11;
            encoded = "";
            break;
          case 11:
            index = 13;
            state = 12;
            encoded = "";
            break;
          case 12:
            index = 14;
            state = 13;
            encoded = "";
            break;
          case 13:
            index = 15;
            state = 14;
            encoded = "";
            break;
          case 14:
            index = 16;
            state = 15;
            encoded = "";
            break;
          case 15:
            index = 17;
            state = 16;
            encoded = "";
            break;
          case 16:
            index = 18;
            state = 17;
            encoded = "";
            break;
          case 17:
            index = 19;
            state = 18;
            encoded = "";
            break;
          case 18:
            strings = decoded;
            break decodeAll;
          }
          break;
        }
        decodeNow = 1;
      }
    }
  }

  /**
   * Performs one download with its own retry loop and returns the body only for a complete 200
   * response; every other outcome gives null. Only failures that throw before a status line is
   * handled are retried, each after a pause of tried times waitTime. Worked example with the
   * arguments downloadBytes passes, 5 and 5000: up to 6 attempts, with sleeps of 5, 10, 15, 20 and
   * 25 seconds between them.
   */
  private static byte[] doDownload(String url, int tryTimes, long waitMillis)
  {
    // Both arguments are clamped to their allowed ranges; a tryTimes of 0 or 11 falls back to
    // DEFAULT_TRY.
    int maxTry = (tryTimes > 0 && tryTimes <= MAX_TRY) ? tryTimes : DEFAULT_TRY;
    long waitTime = (waitMillis >= MIN_WAITTIME_MILLISECOND && waitMillis <= MAX_WAITTIME__MILLISECOND) ? waitMillis : DEFAULT_WAITTIME__MILLISECOND;
    Logger.info(strings[9], strings[1] + url);
    int tried = 0;
    InputStream localInputStream = null;
    HttpURLConnection localHttpURLConnection = null;
    while (true)
    {
      // Set once a response was read; a failed connection or read is retried.
      boolean received = false;
      // Reset on each attempt, so one attempt's status or body never carries into the next
      // attempt's result.
      int responseCode = 0;
      int contentLength = 0;
      byte[] arrayOfByte = null;
      try
      {
        localHttpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        localHttpURLConnection.setRequestProperty(strings[3], strings[10]);
        localHttpURLConnection.addRequestProperty(strings[17], strings[6]);
        // On API levels below 8, a system property is set before the request is made.
        if (Integer.parseInt(Build.VERSION.SDK) < 8) {
          System.setProperty(strings[5], strings[12]);
        }
        // getResponseCode sends the request; any network failure from here on is caught below and
        // leaves received false, which causes a retry.
        responseCode = localHttpURLConnection.getResponseCode();
        Logger.debug(strings[9], strings[4] + responseCode);
        if (responseCode == 200)
        {
          // getContentLength returns -1 when the server gives no length, and -1 passes the
          // completeness check further down.
          contentLength = localHttpURLConnection.getContentLength();
          localInputStream = localHttpURLConnection.getInputStream();
          if (localInputStream != null) {
            arrayOfByte = HttpUtils.readInputStream(localInputStream);
          }
        }
        // Reached for any status code, so a 404 or 500 ends the method without a retry.
        received = true;
      }
      catch (SSLPeerUnverifiedException localSSLPeerUnverifiedException)
      {
        Logger.critical(strings[9], strings[16]);
      }
      catch (Exception localException)
      {
        Logger.debug(strings[9], strings[0], localException);
      }
      finally
      {
        // The stream and connection are released after every attempt, whether it succeeded or
        // failed, before the result is judged.
        if (localInputStream != null)
        {
          try
          {
            localInputStream.close();
          }
          catch (IOException localIOException)
          {
          }
        }
        if (localHttpURLConnection != null) {
          localHttpURLConnection.disconnect();
        }
      }

      if (received)
      {
        if (200 == responseCode)
        {
          try
          {
            // A declared length of 0 counts as an empty download and returns null. A body shorter
            // than the declared length, for example 800 bytes read for a Content-Length of 1000,
            // counts as truncated and also returns null.
            if (contentLength != 0)
            {
              if (arrayOfByte.length < contentLength)
              {
                Logger.info(strings[9], strings[13]);
                return null;
              }
              return arrayOfByte;
            }
            Logger.info(strings[9], strings[15]);
            return null;
          }
          catch (Exception localException)
          {
            // Any failure while checking the body, such as a null body when no stream was
            // returned, ends with null rather than a retry.
            Logger.debug(strings[9], strings[2], localException);
            return null;
          }
        }
        if (400 == responseCode)
        {
          Logger.info(strings[9], strings[11] + url);
          return null;
        }
        if (404 == responseCode)
        {
          Logger.info(strings[9], strings[7] + url);
          return null;
        }
        Logger.info(strings[9], strings[14] + responseCode + strings[8] + url);
        return null;
      }

      // tried counts retries, not attempts, so a maxTry of 5 gives six attempts in all.
      if (tried >= maxTry) {
        return null;
      }
      tried++;
      // Linear backoff: the pause grows by waitTime after each failure.
      long l = tried * waitTime;
      try
      {
        // An interrupt only cuts this pause short; the loop still makes the next attempt.
        Thread.sleep(l);
      }
      catch (InterruptedException localInterruptedException)
      {
      }
    }
  }

  // The arguments are not used; every attempt runs with fixed retry settings.
  public static byte[] downloadBytes(String url, int retryTimes, long waitMillis, int tryTimes)
  {
    byte[] data = null;
    int i = 0;

    // Stops at the first non-null result. doDownload also returns null for non-200 and truncated
    // responses, so those are requested again here even though doDownload does not retry them
    // itself.
    for (; i < TRY_TIMES; i++)
    {
      data = doDownload(url, DEFAULT_TRY_TIME, 5000L);
      if (data != null)
        break;
    }

    // null when all four calls failed.
    return data;
  }

  /**
   * Sends GET requests through HttpUtils until one returns status 200, and returns that response.
   * It makes up to six attempts with a fixed pause of waitMillis between them. After the last
   * attempt it returns the most recent response it received, even if the status is not 200; this
   * is null if no attempt produced a response.
   */
  public static HttpResponse getWithRetry(String url, int retryTimes, long waitMillis)
  {
    Logger.info(strings[9], strings[19] + url);
    // Waits outside the range fall back to 2000 ms; unlike in doDownload, the wait is not
    // multiplied on each retry.
    if ((waitMillis < MIN_WAITTIME_MILLISECOND) || (waitMillis > MAX_WAITTIME__MILLISECOND))
    {
      waitMillis = DEFAULT_WAITTIME__MILLISECOND;
    }
    HttpResponse httpSttResponse = null;
    int i = 0;
    while (true)
    {
      try
      {
        HttpRequest httpRequest = new HttpRequest(url);
        httpRequest.setRequestProperty(strings[17], strings[6]);
        httpRequest.setRequestProperty(strings[3], strings[10]);
        if (Integer.parseInt(Build.VERSION.SDK) < 8) {
          System.setProperty(strings[5], strings[12]);
        }
        httpSttResponse = HttpUtils.httpGet(null, httpRequest);
        int responseCode = httpSttResponse.getResponseCode();
        Logger.debug(strings[9], strings[4] + responseCode);
        if (responseCode == 200) {
          return httpSttResponse;
        }
      }
      catch (Exception localException)
      {
        Logger.debug(strings[9], strings[0], localException);
      }
      catch (AssertionError localAssertionError)
      {
        Logger.error(strings[9], strings[18] + localAssertionError.toString());
      }

      // i counts retries, so the loop stops after the sixth attempt.
      if (i >= 5) {
        return httpSttResponse;
      }
      i++;
      try
      {
        Thread.sleep(waitMillis);
      }
      catch (InterruptedException localInterruptedException)
      {
      }
    }
  }
}
