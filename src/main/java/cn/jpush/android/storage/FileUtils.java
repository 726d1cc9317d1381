/*
 * Builds and prepares per-app storage directories and writes bytes or text to files. The directory
 * helpers choose between external storage, under a subfolder named by the package, and the app's
 * internal files directory under cachePath. getCacheDir also prunes that internal cache root when
 * it holds more than ten entries. The static initializer fills cachePath and the strings table
 * once; that table holds log tags, messages, a path segment and a charset name, and the methods
 * here depend on it.
 */
package cn.jpush.android.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public final class FileUtils
{
  /**
   * Log tag, log messages, an external path segment and a charset name, looked up by position.
   */
  private static final String[] strings;
  /**
   * Internal cache root relative to getFilesDir(), with File.separator on both ends so it can be
   * joined to other path parts directly.
   */
  public static final String cachePath;

  // Decodes the obfuscated string table and builds the cache path.
  static
  {
    // Same scheme for each entry: XOR each char with a key chosen by its position modulo 5, then
    // store the result at index, with state moving from -1 to 8 to fill slots 0 through 9.
    String[] decoded = new String[10];
    String encoded = "";
    int suffixPos = 0;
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
              key = 10;
              break;
            case 1:
              key = 25;
              break;
            case 2:
              key = 62;
              break;
            case 3:
              key = 23;
              break;
            default:
              key = 9;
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
          switch (state)
          {
          case 0:
            encoded = "";
            index = 2;
            state = 1;
            break;
          case 1:
            encoded = "";
            index = 3;
            state = 2;
            break;
          case 2:
            encoded = "";
            index = 4;
            state = 3;
            break;
          case 3:
            encoded = "";
            state = 4;
            index = 5;
            break;
          case 4:
            encoded = "";
            index = 6;
            state = 5;
            break;
          case 5:
            encoded = "";
            index = 7;
            state = 6;
            break;
          case 6:
            encoded = "";
            state = 7;
            index = 8;
            break;
          case 7:
            encoded = "";
            index = 9;
            state = 8;
            break;
          case 8:
            {
              strings = decoded;
              // Once the table is complete, the same XOR step runs over one more string, which
              // becomes the middle segment of cachePath.
              StringBuilder localStringBuilder = new StringBuilder().append(File.separator);
              char[] suffixChars = "".toCharArray();
              int suffixLength = suffixChars.length;
              int decodeSuffix;
              if (suffixLength <= 1)
              {
                decodeSuffix = 1;
              }
              else
              {
                decodeSuffix = 0;
              }
              while (true)
              {
                if (decodeSuffix != 0)
                {
                  int next = suffixPos;
                  while (true)
                  {
                    char c = suffixChars[suffixPos];
                    int key;
                    switch (next % 5)
                    {
                    case 0:
                      key = 10;
                      break;
                    case 1:
                      key = 25;
                      break;
                    case 2:
                      key = 62;
                      break;
                    case 3:
                      key = 23;
                      break;
                    default:
                      key = 9;
                      break;
                    }
                    suffixChars[suffixPos] = (char) (c ^ key);
                    next++;
                    if (suffixLength != 0)
                      break;
                    suffixPos = suffixLength;
                  }
                  suffixPos = next;
                  decodeSuffix = 0;
                  continue;
                }
                if (suffixLength <= suffixPos)
                {
                  cachePath = localStringBuilder.append(new String(suffixChars).intern()).append(File.separator).toString();
                  break decodeAll;
                }
                decodeSuffix = 1;
              }
            }
          default:
            encoded = "";
            state = 0;
            index = 1;
            break;
          }
          break;
        }
        decodeNow = 1;
      }
    }
  }

  /**
   * Creates one directory level under the app's files directory if it is missing, and returns its
   * path whether or not creation worked. mkdir does not create parent directories, and failures
   * only print a stack trace.
   */
  public static String ensureDir(Context context, String name)
  {
    String str = context.getFilesDir() + "" + name;
    try
    {
      File localFile = new File(str);
      if (!localFile.exists())
        localFile.mkdir();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return str + "";
  }

  public static String getFileName(String path)
  {
    // Both null and empty paths give an empty name instead of throwing.
    if (TextUtils.isEmpty(path))
      return "";
    return path.substring(path.lastIndexOf("") + 1, path.length());
  }

  /**
   * Deletes a file, or a directory and everything below it, and returns whether the top entry
   * itself was removed. Results from deleting children are ignored: if any child survives, the
   * final delete fails and false is returned. A missing file also returns false.
   */
  private static boolean deleteRecursively(File file)
  {
    try
    {
      if (!file.exists())
        return false;
      if (file.isFile())
        return file.delete();
      // list() returns null on an I/O error; in that case only the delete of the directory itself
      // is tried.
      String[] names = file.list();
      if (names != null)
      {
        int length = names.length;
        for (int i = 0; i < length; i++)
        {
          File child = new File(file, names[i]);
          if (child.isDirectory())
            deleteRecursively(child);
          else
            child.delete();
        }
      }
      return file.delete();
    }
    catch (Exception localException)
    {
      Logger.error(strings[2], strings[5]);
      return false;
    }
  }

  /**
   * Returns a directory for name and creates it if needed. When external storage is available the
   * path is there and ends with a separator; otherwise it is inside the internal cache root with
   * no trailing separator. Returns an empty string if anything throws.
   */
  public static String getCacheDir(Context context, String name)
  {
    try
    {
      if (StorageUtils.isExternalStorageAvailable())
      {
        String str2 = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Path parts in order: external root, strings[4], package name, separator, name,
        // separator.
        String str3 = str2 + strings[4] + context.getPackageName() + File.separator + name + File.separator;
        File localFile = new File(str3);
        if (!localFile.exists())
          localFile.mkdirs();
        return str3;
      }
      String str1 = context.getFilesDir() + cachePath;
      File localFile = new File(str1);
      if ((localFile.exists() && localFile.isDirectory()))
      {
        File[] arrayOfFile = localFile.listFiles();
        // Pruning removes at most one entry per call: with 12 entries, one is deleted after
        // sorting with FileComparator, and 11 remain until the next call.
        if ((arrayOfFile != null && arrayOfFile.length > 10))
        {
          Arrays.sort(arrayOfFile, new FileComparator());
          deleteRecursively(arrayOfFile[(-1 + arrayOfFile.length)]);
        }
      }
      // The cache root is only pruned here; getInternalDir creates it, together with name, if it
      // is missing.
      return getInternalDir(context, name);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return "";
  }

  /**
   * Looks up the same external path as getCacheDir, but with no trailing separator and without
   * creating anything. An empty result means external storage is unavailable, the directory is
   * missing, or an error occurred; each case logs its own warning.
   */
  public static String getExternalDirIfExists(Context context, String name)
  {
    try
    {
      if (StorageUtils.isExternalStorageAvailable())
      {
        String str = Environment.getExternalStorageDirectory().getAbsolutePath() + strings[4] + context.getPackageName() + File.separator + name;
        if (new File(str).exists())
          return str;
        Logger.warn(strings[2], strings[3]);
        return "";
      }
      Logger.warn(strings[2], strings[1]);
      return "";
    }
    catch (Exception localException)
    {
      Logger.warn(strings[2], strings[0]);
      localException.printStackTrace();
      return "";
    }
  }

  /**
   * Internal counterpart of the external layout: the files directory plus cachePath plus name,
   * created with all parents. The path is returned even if mkdirs fails.
   */
  private static String getInternalDir(Context context, String name)
  {
    String str = context.getFilesDir() + cachePath + name;
    try
    {
      File localFile = new File(str);
      if (!localFile.exists())
        localFile.mkdirs();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return str + "";
  }

  /**
   * Overwrites the file at path with data, creating the file if it is missing. Returns false
   * without touching the disk when path is empty or data has no bytes. data must be non-null
   * whenever path is non-empty, because its length is read. I/O failures reach the caller after
   * the stream is closed.
   */
  public static boolean writeBytesToFile(String path, byte[] data)
    throws IOException
  {
    if ((!TextUtils.isEmpty(path)) && (data.length > 0))
    {
      File localFile = new File(path);
      if (!localFile.exists())
        localFile.createNewFile();
      FileOutputStream localFileOutputStream = null;
      try
      {
        // FileOutputStream truncates an existing file, so earlier contents are replaced, not
        // appended to.
        localFileOutputStream = new FileOutputStream(localFile);
        localFileOutputStream.write(data);
        localFileOutputStream.flush();
      }
      finally
      {
        if (localFileOutputStream != null)
          localFileOutputStream.close();
      }
      return true;
    }
    return false;
  }

  /**
   * Writes text to file_path, encoded with the charset named by strings[8], and replaces any
   * existing contents. Returns false for an empty path or empty text, or when an IOException
   * occurs; the exception is logged rather than thrown. A null context is rejected with
   * IllegalArgumentException before anything else happens.
   */
  public static boolean writeStringToFile(String file_path, String text, Context context)
  {
    if (context == null)
      throw new IllegalArgumentException(strings[7]);
    // The full text goes to the debug log together with the path.
    Logger.debug(strings[2], strings[9] + file_path + strings[6] + text);
    if ((!TextUtils.isEmpty(file_path)) && (!TextUtils.isEmpty(text)))
    {
      try
      {
        File localFile = new File(file_path);
        if (!localFile.exists())
          localFile.createNewFile();
        FileOutputStream localFileOutputStream = null;
        try
        {
          localFileOutputStream = new FileOutputStream(localFile);
          // getBytes with a charset name throws UnsupportedEncodingException, which is an
          // IOException, so an unknown charset name also reaches the catch below and returns
          // false.
          localFileOutputStream.write(text.getBytes(strings[8]));
          localFileOutputStream.flush();
        }
        finally
        {
          if (localFileOutputStream != null)
            localFileOutputStream.close();
        }
        return true;
      }
      catch (IOException localIOException)
      {
        Logger.debug(strings[2], "", localIOException);
      }
    }
    return false;
  }
}
