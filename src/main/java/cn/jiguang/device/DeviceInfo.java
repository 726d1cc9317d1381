/*
 * Gathers identifiers of the running device into one shared object and caches them as strings for
 * later reads. A caller gets the object through getInstance and calls init with a Context. init
 * runs loadDeviceInfo only until one call with a non-null Context has finished. The getters return
 * the cached fields and yield null until loading has run. Loading also stores the device id, IMSI
 * and ICCID in SdkConfig as a side effect.
 */
package cn.jiguang.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.jiguang.api.SdkType;
import cn.jiguang.core.data.SdkConfig;
import cn.jiguang.core.helper.HardwareHelper;
import cn.jiguang.core.helper.SdkVersions;
import cn.jiguang.log.Logger;
import cn.jiguang.util.AndroidUtils;
import cn.jiguang.util.StringUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DeviceInfo {
  /**
   * Decoded text constants, read by index; the static block fills them before any other member
   * uses them.
   */
  private static final String[] strings;

  static {
    String[] encoded = {"", "", "", "", ""};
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
          key = 73;
          break;
        case 1:
          key = 69;
          break;
        case 2:
          key = 10;
          break;
        case 3:
          key = 35;
          break;
        default:
          key = 88;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  private static DeviceInfo instance = null;

public final String getDeviceInfo() {

    return deviceInfo;
}

private String androidId;

  private String mac;

  private String simInfo;

/**
 * Creates the shared instance on the first call and returns that same object on every later call.
 */
public static DeviceInfo getInstance() {
    if (instance == null) {
      instance = new DeviceInfo();
    }
    return instance;
  }

  private String sdkInfo;
  private String deviceInfo;

public final String getSimInfo() {

    return simInfo;
}

private String deviceId;

  public final void init(Context context) {
    // The flag is set only after loading returns, and only for a non-null Context, so a call with
    // null leaves nothing loaded and a later call can still load.
    if (!this.initialized.get() && context != null) {

        loadDeviceInfo(context);
      this.initialized.set(true);
    }
}

  private DeviceInfo() {
  }

public final String getMac() {

    return mac;
}

  /**
   * Records that init has loaded the fields; transient, so Java serialization leaves it out.
   */
  private transient AtomicBoolean initialized = new AtomicBoolean(false);

  public final void loadDeviceInfo(Context context) {
    if (context == null) {

        Logger.alert(strings[4], strings[2]);
      return;
    }
    this.deviceId = AndroidUtils.getDeviceId(context, this.deviceId);
    try {
        // Any exception from the settings lookup is swallowed, and the check below turns a null or
        // empty result into an empty string, so androidId is never null after loading.
        this.androidId = Settings.Secure.getString(context.getContentResolver(), strings[0]);
  } catch (Exception exception) {
    }
  if (TextUtils.isEmpty(this.androidId))
    this.androidId = "";
this.mac = HardwareHelper.getMac(context);
this.simInfo = HardwareHelper.getSimInfo(context);
    SdkVersions.init();
    // Concatenates the versions of three SDK types, each looked up with a single space as second
    // argument, and passes the result to buildSdkInfo.
    String str2 = SdkVersions.getVersion(SdkType.JPUSH.name(), " ") + "";
    str2 = str2 + SdkVersions.getVersion(SdkType.JANALYTICS
        .name(), " ") + "";
    str2 = str2 + SdkVersions.getVersion(SdkType.JSHARE
        .name(), " ");
    this.sdkInfo = AndroidUtils.buildSdkInfo(context, str2);
    String str3 = AndroidUtils.getImei(context);
    String str4 = AndroidUtils.getImsi(context);
    String str5 = AndroidUtils.getIccid(context, " ");
    String str6 = AndroidUtils.getDeviceId(context, " ");
    String str7 = Build.SERIAL;
// Each empty identifier becomes a single space, so every field in the joined string below stays
// present and the separators keep their positions.
if (StringUtils.isEmpty(str3))
    str3 = " ";
if (StringUtils.isEmpty(str4))
    str4 = " ";
if (StringUtils.isEmpty(str5))
    str5 = " ";
if (StringUtils.isEmpty(str6))
    str6 = " ";
// The serial is also blanked when it matches strings[3], ignoring case.
if (StringUtils.isEmpty(str7) || strings[3].equalsIgnoreCase(str7))
    str7 = " ";
SdkConfig.setDeviceId(str6);
SdkConfig.setImsi(str4);
SdkConfig.setIccid(str5);
    // The platform tag comes first, then IMEI, device id, IMSI, ICCID and serial, with strings[1]
    // between each pair; an empty IMSI, for example, shows as a lone space between two separators.
    this.deviceInfo = AndroidUtils.platformTag + strings[1] + str3 + strings[1] + str6 + strings[1] + str4 + strings[1] + str5 + strings[1] + str7;
}

  public final String getSdkInfo() {

    return this.sdkInfo;
}
}
