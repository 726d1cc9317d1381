/*
 * Builds cell readings from the Android TelephonyManager for the source's context. The constructor
 * fetches the telephony service. start submits a ScanTask to TaskRunner and waits up to five
 * seconds unless a listener is already registered. startListening registers the listener and event
 * mask that a subclass's createListener returns. Subclasses implement updateCells and can use
 * getOperatorCodes, getGsmLocation, isEmptyLocation and makeCell to turn network data into
 * CellEvent objects. The phoneListener field is the shared listening state: it is set by
 * startListening, cleared by stop, and read under the object's monitor.
 */
package com.fenbetia;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

/** <P>The CellLocationProvider listens for updates on the cellular network.</P> */
public abstract class CellLocationProvider extends CellAdapter {
  /**
   * Message and service-name strings, looked up by index throughout the class.
   */
  private static final String s[];
  /** Field of {@link CdmaCellLocation} holding a {@link GsmCellLocation}, or null if it is not available. */
  private static final Field gsmLocationField;
  protected final Context context;
  protected final TelephonyManager telephony;
  /**
   * Non-null only while registered with telephony; isListening, start and stop all key off it.
   */
  private PhoneStateListener phoneListener = null;
  protected final Logger log = Logger.getLogger(getClass());

  static {
    s = new String[] {
        decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))
    };
    Logger sourceLog = Logger.getLogger(LocationSource.class);
    String fieldName = decode(toChars(""));
    Field f = null;
    try {
      // If the field is absent on this platform, the exception is caught and gsmLocationField
      // stays null, so getGsmLocation returns null on every call.
      f = CdmaCellLocation.class.getField(fieldName);
      if (sourceLog.isDebugEnabled())
        sourceLog.debug(decode(toChars("")));
    } catch (Throwable e) {
      if (sourceLog.isDebugEnabled())
        sourceLog.debug(decode(toChars("")), e);
    }
    gsmLocationField = f;
  }

  protected abstract Pair<PhoneStateListener, Integer> createListener();

  public CellLocationProvider(NamedSource source) {
    boolean toggled = CellEvent.toggle;
    // The source must implement ContextProvider, or this cast throws ClassCastException.
    this.context = ((ContextProvider)source).getContext();
    this.telephony = (TelephonyManager) context.getSystemService(s[6]);
    // Fails here instead of leaving a null telephony for later calls to dereference.
    if (telephony == null)
      throw new ScanException(s[7]);
    log.debug(s[5] + telephony.getPhoneType());
    if (toggled)
      AdapterBase.toggle ^= true;
  }

  final synchronized void startListening() {
    Pair<PhoneStateListener, Integer> p = createListener();
    phoneListener = p.first;
    // A mask of 0 means listen-to-nothing in TelephonyManager.listen, which would register no
    // events.
    assert (p.second.intValue() != 0);
    telephony.listen(p.first, p.second.intValue());
    NetworkTypes.startTracking(context, telephony);
  }

  /** Updates the cells within the current location provider. */
  abstract protected void updateCells();

  /**
   * Removes the elements that CELL_COMPARATOR judges equal to value; a null list or value makes
   * this a no-op.
   */
  protected static void removeCell(CellComparators value, Collection<CellComparators> list) {
    if ((list != null) && (value != null))
      SequenceUtils.removeEqual(list, value, CellComparators.CELL_COMPARATOR);
  }

  /** Decodes an obfuscated string with a repeating five-value XOR key. */
  private static String decode(char ac[]) {
    for (int i = 0; i < ac.length; i++) {
      switch (i % 5) {
      case 0:
        ac[i] ^= 16;
        break;
      case 1:
        ac[i] ^= '\002';
        break;
      case 2:
        ac[i] ^= 'B';
        break;
      case 3:
        ac[i] ^= 'r';
        break;
      default:
        ac[i] ^= '2';
        break;
      }
    }

    return (new String(ac)).intern();
  }

  /** Converts an obfuscated string to characters, pre-masking single-character strings. */
  private static char[] toChars(String encoded) {
    char ac[] = encoded.toCharArray();
    if (ac.length == 1)
      ac[0] ^= '2';
    return ac;
  }

  /**
   * Returns null when the field was not found, the current network type is not a GSM cell type,
   * the location is not a CdmaCellLocation, or the reflective read fails; a null rawLocation is
   * replaced by the current cell location.
   */
  protected GsmCellLocation getGsmLocation(CellLocation rawLocation) {
    if ((gsmLocationField == null) || (!NetworkTypes.isGsmCellType(telephony.getNetworkType())))
      return null;
    if (rawLocation == null)
      rawLocation = telephony.getCellLocation();
    if (!(rawLocation instanceof CdmaCellLocation))
      return null;

    try {
      return (GsmCellLocation) gsmLocationField.get(((CdmaCellLocation) rawLocation));
    } catch (Throwable e) {
      log.debug(s[13], e);
      return null;
    }
  }

  /**
   * Constructs a cell given the provided paramters. This function may not return a cell, for example if the network type is not one that is recognized.
   */
  protected CellEvent makeCell(int mcc, int mnc, GsmCellLocation location, int networkType) {
    // Network families are tested in order, and the first match picks the factory; all three
    // factories get the same mcc, mnc, cid and lac, so location must be non-null.
    if (NetworkTypes.isGsmCellType(networkType))
      return GsmCellFactory.create(mcc, mnc, location.getCid(), location.getLac());
    else if (NetworkTypes.isCacheEntryType(networkType))
      return CacheEntryIterator.create(mcc, mnc, location.getCid(), location.getLac());
    else if (NetworkTypes.isPackedIdentityType(networkType))
      return PackedIdentity.create(mcc, mnc, location.getCid(), location.getLac());
    else
      return null;
  }

  protected void onServiceStateChanged(ServiceState serviceState) {
    // Any Throwable is logged instead of propagating out of the state callback.
    try {
      if (log.isDebugEnabled())
        log.debug(s[2] + serviceState + "");
      // Only the out-of-service and power-off states trigger updateCells; every other state is
      // just logged.
      switch (serviceState.getState()) {
      case ServiceState.STATE_OUT_OF_SERVICE:
      case ServiceState.STATE_POWER_OFF:
        log.debug(s[0]);
        updateCells();
        break;
      }
    } catch (Throwable e) {
      log.error(s[1], e);
    }
  }

  /**
   * Refreshes when setEnabled(true) has set the pending flag or forceWake is true, then clears the
   * flag either way; for example, setEnabled(true) followed by two calls with false refreshes
   * once.
   */
  protected synchronized void refreshIfNeeded(boolean forceWake) {
    if (refreshing || forceWake) {
      refresh();
    }
    refreshing = false;
  }

  private boolean refreshing;
  protected synchronized boolean isListening() {
    return phoneListener != null;
  }

  protected boolean isEmptyLocation(GsmCellLocation location, int networkType) {
    // Both ids zero count as empty for every type; for example, cid 0 and lac 5 on a GSM type is
    // not empty, because cid is not -1.
    if ((location.getCid() == 0) && (location.getLac() == 0))
      return true;
    if (NetworkTypes.isGsmCellType(networkType))
      return location.getCid() == -1;
    if (NetworkTypes.isCacheEntryType(networkType) || NetworkTypes.isPackedIdentityType(networkType))
      return (location.getCid() == -1) || (location.getLac() == -1);
    log.debug(s[3] + networkType);
    // Unrecognized network types are treated as empty.
    return true;
  }

  @Override
  public synchronized boolean setEnabled(boolean wantOn) {
    NetworkTypes.reset();
    // Passing false cancels any pending refresh; the method always reports success.
    refreshing = wantOn;
    return true;
  }

  @Override
  public void start() throws ScanException {
    if (!isListening()) {
      try {
        // Waits up to five seconds; an interrupt is swallowed so start returns normally, while a
        // timeout or task failure becomes a ScanException.
        TaskRunner.submit(new ScanTask(this)).get(5, TimeUnit.SECONDS);
      } catch (InterruptedException ignored) {
      } catch (Throwable e) {
        throw new ScanException("", e);
      }
    }
  }

  @Override
  public synchronized void stop() {
    if (isListening()) {
      NetworkTypes.stopTracking(context, telephony);
      // A mask of 0 unregisters the listener; clearing the field afterwards makes isListening
      // false.
      telephony.listen(phoneListener, 0);
      phoneListener = null;
    }
  }

  @Override
  public String getName() {
    return s[4];
  }

  protected Pair<Integer, Integer> getOperatorCodes() {
    String networkId = telephony.getNetworkOperator();
    // The first three characters are parsed as mcc and the rest as mnc; "310260" gives 310 and
    // 260, "3102" gives 310 and 2, and "310" returns null.
    if (networkId.length() < 4) {
      if (log.isDebugEnabled())
        log.debug(s[10] + networkId);
      return null;
    }

    int mcc = 0;
    int mnc = 0;
    try {
      mcc = Integer.valueOf(networkId.substring(0, 3));
      mnc = Integer.valueOf(networkId.substring(3));
    } catch (NumberFormatException e) {
      log.error(s[12] + networkId, e);
      return null;
    }

    if (log.isDebugEnabled())
      log.debug(s[9] + mcc + s[11] + mnc);
    // An all-zero code pair is treated as no operator.
    if ((mcc == 0) && (mnc == 0)) {
      log.debug(s[8]);
      return null;
    }

    return Pair.of(mcc, mnc);
  }

  public String toString() {
    return getName();
  }
}
