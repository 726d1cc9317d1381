/*
 * Tracks the GSM serving cell and its neighbors from telephony callbacks, and hands the collected
 * cell readings to callers of addCells. A cell location change schedules a delayed updateCell
 * through cellTask. A signal change either runs refreshCell at once or, after a long idle period
 * on the stopwatch, schedules a delayed signal task. Before a new serving cell, its neighbor list
 * and a fresh RSSI are stored, the previous readings are moved into pendingResults. The callback
 * and update entry points are synchronized on the tracker, and updateCell and refreshCell clear
 * their task fields when they finish so the next update can be scheduled.
 */
package com.fenbetia;

import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.gsm.GsmCellLocation;

import com.fenbetia.wps.Config2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class GsmCellTracker
    extends CellLocationProvider
{
    /**
     * Pending scheduled signal refresh; it is set by scheduleSignalUpdate and cleared by
     * cancelSignalTask or at the end of refreshCell.
     */
    private Runnable signalTask;
    /**
     * Pending delayed updateCell; it is set by scheduleCellUpdate and cleared by cancelCellTask or
     * at the end of updateCell.
     */
    private Runnable cellTask;
    /**
     * Latest reading from the signal callback; refreshCell expects it to be set, then consumes it
     * and sets it back to null.
     */
    private SignalStrength signalStrength;

    /**
     * Network type recorded together with the serving cell; it is 0 after clearServingCell, and
     * isCellChanged compares against it.
     */
    private int cellNetworkType = 0;
    /**
     * Readings moved out of the serving and neighbor state by flushPendingResults; addCells hands
     * them out and empties the list, and stop clears it.
     */
    private final List<CellComparators> pendingResults = new ArrayList(10);

    /**
     * Neighbor readings for the current serving cell; null after a flush or after updateCells.
     */
    private List<CellComparators> neighborCells;

    /**
     * Information about serving cell.
     *
     */
    private CellEvent servingCell;

    /**
     * Location containing servingCell, provided externally by TelephonyManager.
     * Ignore if servingCell is not set.
     *
     */
    private GsmCellLocation gsmLocation;

    /**
     * Null means no reading yet, which blocks both addServingCell and flushPendingResults.
     */
    private Integer rssi;
    /**
     * -1 means no update time has been recorded.
     */
    private long lastUpdateTime = -1;
    private CellSource source;

    /**
     * Time since the last signal refresh or cancel; onSignalStrengthsChanged compares it with a
     * configured sleep time.
     */
    private final ElapsedTimer stopwatch = new ElapsedTimer();

    /**
     * Set to true in the static block, so every assertion guard below evaluates to false and never
     * throws.
     */
    private static final boolean _assertionsDisabled;
    /**
     * Optional no-argument SignalStrength method found by reflection; it stays null if both
     * lookups fail, and resolveRssi then skips it.
     */
    private static Method gsmRssiMethod;
    /**
     * Log and name texts, looked up by index throughout the class.
     */
    private static final String[] strings;

    static {
        _assertionsDisabled = true;
        // Built once at class load with 35 entries; the highest index used below is 34.
        String decodedStrings[] = {
            decode(toDecodedChars("")), decode(toDecodedChars("")), decode(toDecodedChars("")), decode(toDecodedChars("")), decode(toDecodedChars("")), decode(toDecodedChars("")), decode(toDecodedChars("")), decode(toDecodedChars("")), decode(toDecodedChars("")), decode(toDecodedChars("")), 
            decode(toDecodedChars("")), decode(toDecodedChars("")), decode(toDecodedChars("")), decode(toDecodedChars("")), decode(toDecodedChars("")), decode(toDecodedChars("")), decode(toDecodedChars("")), decode(toDecodedChars("")), decode(toDecodedChars("")), decode(toDecodedChars("")), 
            decode(toDecodedChars("")), decode(toDecodedChars("")), decode(toDecodedChars("")), decode(toDecodedChars("")), decode(toDecodedChars("")), decode(toDecodedChars("")), decode(toDecodedChars("")), decode(toDecodedChars("")), decode(toDecodedChars("")), decode(toDecodedChars("")), 
            decode(toDecodedChars("")), decode(toDecodedChars("")), decode(toDecodedChars("")), decode(toDecodedChars("")), decode(toDecodedChars(""))
        };
        strings = decodedStrings;
        Logger classLog = Logger.getLogger(GsmCellTracker.class);
        // A primary method name is tried first and a fallback name second; each failure is caught
        // as Throwable and logged at debug, not propagated.
        String methodName = decode(toDecodedChars(""));
        try
        {
            Class signalStrengthClass = SignalStrength.class;
            Class noParams[] = new Class[0];
            gsmRssiMethod = signalStrengthClass.getDeclaredMethod(methodName, noParams);
        }
        catch(Throwable throwable) {
            classLog.debug(decode(toDecodedChars("")));
            String fallbackMethodName = decode(toDecodedChars(""));
            try
            {
                Class signalStrengthClass = SignalStrength.class;
                Class noParams[] = new Class[0];
                gsmRssiMethod = signalStrengthClass.getDeclaredMethod(fallbackMethodName, noParams);
            }
            catch(Throwable fallbackThrowable)
            {
                classLog.debug(decode(toDecodedChars("")));
            }
        }
    }

    public GsmCellTracker(NamedSource source)
    {
        // The source goes to the base class unchanged.
        super(source);
    }

    @Override
    protected CellAdapter createAdapter(NamedSource source)
    {
        // Each adapter gets its own new tracker bound to the given source.
        return new GsmCellTracker(source);
    }

    /**
     * Gets the RSSI, trying a reflectively looked-up method when the GSM signal strength is unknown (99).
     *
     * @param signalStrength SignalStrength object.
     * @param cellNetworkType Network type.
     * @return RSSI value.
     */
    private int resolveRssi(SignalStrength signalStrength, int cellNetworkType)
    {
        int rssi = signalStrength.getGsmSignalStrength();

        // The reflective fallback applies only on GSM network types when getGsmSignalStrength
        // reports 99. Its result is returned as is, while every other path goes through
        // rssiToLevel; if invoke throws, rssiToLevel(99) is returned instead.
        if (NetworkTypes.isGsmNetwork(cellNetworkType) && (rssi == 99)
                && (gsmRssiMethod != null))
        {
            try {
                return ((Integer) gsmRssiMethod.invoke(signalStrength)).intValue();
            }
            catch (Throwable th) {
                log.debug( strings[0] );
            }
        }
        return CellComparators.rssiToLevel(rssi);
    }

    // Queries the neighboring GSM cells for the given operator codes.
    private List<CellComparators> queryNeighborCells(int mcc, int mnc)
    {
        // CellEvent.verbose switches the filtering below; when it is false, unusable neighbors are
        // skipped.
        boolean collapseDecoyCells = CellEvent.verbose;

        List<NeighboringCellInfo> neighborCells = telephony.getNeighboringCellInfo();
        if (neighborCells == null || neighborCells.isEmpty()) {
            log.debug( strings[27] );
            return Collections.emptyList();
        }
        long now = System.currentTimeMillis();
        CellSource source = CellSource.current();
        boolean isDebug = log.isDebug();

        if(isDebug) {
        	log.debug(strings[26]+ neighborCells.size() +strings[23]);
        }

        List<CellComparators> neighborComparators = new ArrayList<CellComparators>(neighborCells.size());
        for(NeighboringCellInfo info : neighborCells ) {
            int cellRssiDbm = info.getRssi();

            // A reading of 99 is kept only when debug logging is on and collapseDecoyCells is
            // true; otherwise the cell is skipped.
            if(cellRssiDbm == 99) {
                if(!isDebug)
                    continue;
                log.debug(strings[25]+info);
                if(!collapseDecoyCells)
                    continue;
            }
        	int cellNetworkType = info.getNetworkType();

            // GPRS or EDGE
            if (cellNetworkType == 1 || cellNetworkType == 2) {

            	if(isDebug)
                    log.debug(strings[20]+info);

            	int cellLac = info.getLac();
                int cellId  = info.getCid();

                if (cellId == -1 || cellLac == -1) {
                    log.debug( strings[22] );
                    if(!collapseDecoyCells)
                    	continue;
                }

                CacheEntryIterator cacheEntry = CacheEntryIterator.lookup(mcc, mnc, cellId, cellLac);
                if(cacheEntry == null)
                    continue;

                // The neighbor's level comes from its own RSSI through rssiToLevel, stamped with
                // the shared time and source read before the loop.
                CellComparators neighborCell = new CellComparators(cacheEntry, 0,
                        CellComparators.rssiToLevel(cellRssiDbm), now, source);

                // When collapseDecoyCells is false, the cell is added and the loop moves to the
                // next entry.
                if(!collapseDecoyCells) {
		           	if(isDebug)
						log.debug(strings[21]+neighborCell);

					neighborComparators.add(neighborCell);
					if(collapseDecoyCells) {
						return neighborComparators;
					}
					continue;
                }
            }

            // UMTS, HSDPA, HSUPA or HSPA
            if (cellNetworkType == 3 || cellNetworkType == 8 || cellNetworkType == 9 || cellNetworkType == 10) {
                if(!isDebug)
                    continue;
            	String wcdmaDebugMessage = strings[24];
                wcdmaDebugMessage += info+"";
                wcdmaDebugMessage += info.getPsc()+"";
                wcdmaDebugMessage += info.getRssi();
            	log.debug(wcdmaDebugMessage);
                if(!collapseDecoyCells)
                	continue;
            }

            // Reached by types that neither branch handles, or by cells that collapseDecoyCells
            // lets fall through.
            log.info(strings[19] + cellNetworkType);
        }
		// The list may be empty when no entry passed the filters.
		return neighborComparators;
    }

    private void setRssi(int rssi)
    {
        // Every RSSI change also restamps lastUpdateTime and source through recordTimestamp.
        this.rssi = rssi;
        recordTimestamp();
    }

    private void scheduleSignalUpdate(long millis)
    {
        // Callers check signalTask first, as onSignalStrengthsChanged does, because this guard is
        // inactive.
        if (!_assertionsDisabled && signalTask != null) {
            throw new AssertionError();
        }
        log.debug(strings[18] + millis +strings[16]);

        signalTask = new SignalUpdateTask(this);
        AsyncTasks.schedule(signalTask, millis);
    }

    /**
     * Debounces location changes. A pending signal task is dropped, and a pending cell task is
     * cancelled and its update run at once with the new location. Otherwise an update is scheduled
     * after the configured latency.
     */
    final synchronized void onCellLocationChanged(CellLocation cellLocation)
    {
        try {
            if (log.isDebug()) {
                log.debug(strings[5] + cellLocation +"");
            }

            if (!isListening()) {
                log.debug(strings[8]);
                return;
            }

            if (signalTask != null) {
                log.debug(strings[4]);
                // cancelSignalTask also discards the stored signal reading and resets the
                // stopwatch.
                cancelSignalTask();
            }

            if (cellTask != null) {
                log.debug(strings[7]);
                cancelCellTask();

                updateCell(cellLocation);
                
                // With CellEvent.verbose true, a delayed update is scheduled even after the
                // immediate one.
                if(!CellEvent.verbose)
                	return;
            }

            long latency = Config2.getCellNetworkTypeUpdateLatency();
            scheduleCellUpdate(cellLocation, latency);
        }
        catch (Throwable th) {
            // Any failure is logged, so the telephony callback never sees an exception.
            log.error(strings[6], th);
        }
    }

    private void scheduleCellUpdate(CellLocation cellLocation, long millis)
    {
        if (!_assertionsDisabled && cellTask != null) {
            throw new AssertionError();
        }
        log.debug(GsmCellTracker.strings[15] + millis + strings[16]);

        // The task holds this location, so the delayed update uses the value seen at scheduling
        // time.
        cellTask = new CellUpdateTask(this, cellLocation);
        AsyncTasks.schedule(cellTask, millis);
    }

    private synchronized void onSignalStrengthsChanged(SignalStrength signalstrength)
    {
        if (log.isDebug()) {
            log.debug(strings[32] + signalstrength +"");
        }

        try {
            if (!isListening()) {
                log.debug(strings[8]);

                return;
            }
            // The reading is stored even when a task is pending, so the scheduled refresh uses the
            // newest signal.
            signalStrength = signalstrength;
            if (signalTask != null) {
                log.debug(strings[33]);

                return;
            }
            // After a long quiet period the refresh is delayed by the maximum latency instead of
            // run now; with verbose true, both the schedule and the immediate refresh happen.
            if (stopwatch.elapsed() > Config2.getSleepTimeToRequireCellUpdate()) {
                log.debug(strings[34]);

                scheduleSignalUpdate(Config2.getMaxCellUpdateLatency());
                if (!CellEvent.verbose)
                    return;
            }
            // refreshCell consumes signalStrength and resets the stopwatch.
            refreshCell();
        }
        catch (Throwable th) {
            log.error( strings[31],th);
        }
    }

    /**
     * Set serving cell info.
     *
     */
    private void setServingCell(CellEvent cellEvent, GsmCellLocation gsmcelllocation, int cellNetworkType) {
        if (!_assertionsDisabled && (gsmcelllocation == null || cellEvent == null)) {
            throw new AssertionError();
        }
        servingCell = cellEvent;
        gsmLocation = gsmcelllocation;
        this.cellNetworkType = cellNetworkType;
        log.debug(strings[1]+servingCell);
    }

    private synchronized void updateCell(CellLocation cellLocation)
    {
        boolean isServingCellUpdated = CellEvent.verbose;

        if (log.isDebug()) {
            log.debug(strings[29] + cellLocation + "");
        }

        if (!isListening()) {
            log.debug( strings[10] );
            return;
        }

        GsmCellLocation gsmLocation;
        try {
        	// A location that is not a GsmCellLocation goes through getGsmLocation; if that gives
        	// null, the update ends with a warning.
        	gsmLocation = (GsmCellLocation) cellLocation;
        } catch(ClassCastException e) {
        	gsmLocation = getGsmLocation(cellLocation);
        	if(gsmLocation == null) {
                log.warn(strings[11]);
                return;
        	}
            if (log.isDebug()) {
                log.debug(strings[12]);
            }
        }

        int networkType = telephony.getNetworkType();
        if (log.isDebug()) {
            String updateDebugMessage = strings[13]
                    + networkType
                    + strings[9] + cellNetworkType;
            log.debug(updateDebugMessage);
        }
        // A missing or empty location flushes and clears all serving state; normally the method
        // stops here and clears cellTask.
        if (gsmLocation == null || isEmptyLocation( gsmLocation, networkType)) {
            updateCells();

            if(!isServingCellUpdated)
            {
                cellTask = null;
                return;
            }
        }

        if (isCellChanged(gsmLocation, networkType)) {
            log.debug(strings[30]);
            // Old readings go to pendingResults before the serving cell is replaced, so they are
            // not lost.
            flushPendingResults();

            updateServingCell(gsmLocation, networkType);
            // A new cell starts at the configured minimum RSSI, and setRssi stamps it.
            setRssi(Config2.getMinCellRssi());

            refreshIfNeeded(true);

            if (isServingCellUpdated) {
                recordTimestamp();
                refreshIfNeeded(false);
            }
        }
        else {
            // An unchanged cell only gets a new timestamp and source.
            recordTimestamp();
            refreshIfNeeded(false);
        }
        // Cleared so that onCellLocationChanged schedules a fresh task next time.
        cellTask = null;
    }

    private void updateSignal(SignalStrength signalStrength, int networkType)
    {
        // resolveRssi converts the signal into the stored value, and setRssi stamps it.
        setRssi(resolveRssi(signalStrength, networkType));
    }

    @Override
    public synchronized void addCells(List<CellComparators> cells)
    {
        // Adds the current serving and neighbor readings, then every pending reading, and then
        // empties pendingResults. The current state is kept, so repeated calls return it again.
        // For example, a serving cell with 2 neighbors and 3 pending entries adds 6 items, after
        // which pending is empty.
        addServingCell(cells);

        cells.addAll(pendingResults);
        pendingResults.clear();
    }

    private synchronized void addServingCell(List<CellComparators> cells) {
        // All three of servingCell, rssi and source must be set, and neighbors are added only
        // together with the serving cell.
        if (servingCell != null && rssi != null && source != null) {
            cells.add(new CellComparators(servingCell, 0, rssi.intValue(), lastUpdateTime, source));
            if (neighborCells != null) {
                cells.addAll(neighborCells);
            }
        }
    }

    private boolean isCellChanged(GsmCellLocation gsmLocation, int networkType) {
        // True when there is no serving cell or location yet, when the location differs by equals,
        // or when the network type differs. For example, the same location with type 1 changing to
        // 2 gives true.
        return (servingCell == null) ||
            (this.gsmLocation == null) ||
            (!this.gsmLocation.equals(gsmLocation)) ||
            (networkType != cellNetworkType);
    }

    private void updateServingCell(GsmCellLocation gsmLocation, int networkType)
    {
        Pair operatorPair = getOperatorCodes();
        // Missing operator codes or a null cell from makeCell clear all state through updateCells,
        // so no stale serving cell is kept.
        if (operatorPair == null) {
            updateCells();
            return;
        }
        CellEvent cellEvent = makeCell(((Integer)operatorPair.first).intValue(),
                ((Integer)operatorPair.second).intValue(), gsmLocation, networkType);
        if (cellEvent == null) {
            updateCells();
            return;
        }
        setServingCell(cellEvent, gsmLocation, networkType);

        // Query neighbor cells (if found new serving cell)
        neighborCells = queryNeighborCells(((Integer) operatorPair.first).intValue(),
                ((Integer) operatorPair.second).intValue());
    }

    /**
     * Updates pending results with whatever we remember about serving and neighbor cells.
     */
    private synchronized void flushPendingResults() {
        boolean keepOnlyServingCell = CellEvent.verbose;
        if (servingCell == null || rssi == null || source == null) {
            log.debug( strings[3] );
            return;
        }

        // A snapshot with the current rssi and lastUpdateTime; any earlier entry that removeCell
        // matches is dropped before this one is added.
        CellComparators servingComparator = new CellComparators(servingCell, 0, rssi.intValue(), lastUpdateTime, source);
        removeCell(servingComparator, pendingResults);
        pendingResults.add(servingComparator);

        if (neighborCells != null) {
            for(CellComparators neighborCell : neighborCells) {
                removeCell(neighborCell, pendingResults);
                // With keepOnlyServingCell true, only the first neighbor's earlier entry is
                // removed, but all neighbors are still appended.
                if(keepOnlyServingCell)
                    break;
            }
            pendingResults.addAll(neighborCells);
            // Nulled so the same neighbors are not flushed twice.
            neighborCells = null;
        }
        if (log.isDebug()) {
            log.debug( strings[2] + pendingResults);
        }
    }

    private void clearServingCell()
    {
        // Leaves rssi, time and source in place; updateCells clears those separately.
        servingCell = null;
        gsmLocation = null;
        cellNetworkType = 0;
    }

    private synchronized void cancelSignalTask() {
        if (!_assertionsDisabled && signalTask == null) {
            throw new AssertionError();
        }
        AsyncTasks.cancel(signalTask);
        // Besides cancelling, this discards the signal reading and restarts the stopwatch, ending
        // the debounce window.
        signalTask = null;
        signalStrength = null;
        stopwatch.reset();
    }

    final synchronized void refreshCell()
    {
        if (log.isDebug()) {
            log.debug(strings[14]);
        }
        if (!isListening()) {
            log.debug(strings[10]);
            return;
        }
        if (!_assertionsDisabled && signalStrength == null) {
            throw new AssertionError();
        }
        // The location is read from telephony at run time rather than taken from a callback.
        CellLocation cellLocation = telephony.getCellLocation();
        GsmCellLocation gsmLocation;
        try {
            gsmLocation = (GsmCellLocation) cellLocation;
        }
        catch (final ClassCastException classcastexception) {
            gsmLocation = getGsmLocation(cellLocation);
            if(gsmLocation == null) {
	            log.warn(strings[11]);
	            return;
	        }
            if (log.isDebug()) {
                log.debug(strings[12]);
            }
        }

        int networkType = telephony.getNetworkType();
        if (log.isDebug()) {
            String updateDebugMessage = strings[13]
                    + networkType
                    + strings[9] + cellNetworkType;
            log.debug(updateDebugMessage);
        }
        // A complete earlier reading that is about to be replaced is flushed first; unlike in
        // updateCell, this happens before the empty-location check.
        if (servingCell != null && this.gsmLocation != null && rssi != null && source != null
                && (gsmLocation == null || networkType != cellNetworkType || !this.gsmLocation.equals(gsmLocation))) {
            flushPendingResults();
        }
        // An empty or missing location clears the cell state; with verbose false, the signal state
        // is then reset and the method returns.
        if (gsmLocation == null || isEmptyLocation( gsmLocation, networkType)) {
            updateCells();
            if(!CellEvent.verbose) {
                signalStrength = null;
                signalTask = null;
                stopwatch.reset();
                return;
            }
        }
        // The serving cell is rebuilt only on a change, but the new signal is applied either way.
        if (isCellChanged(gsmLocation, networkType)) {
            updateServingCell(gsmLocation, networkType);
        }
        updateSignal(signalStrength,networkType);
        refreshIfNeeded(true);

        // These resets mark the refresh as done, letting onSignalStrengthsChanged refresh or
        // schedule again.
        signalStrength = null;
        signalTask = null;
        stopwatch.reset();
    }

    private void recordTimestamp()
    {
        // Wall-clock time and the current CellSource go into every reading built from the serving
        // cell.
        lastUpdateTime = System.currentTimeMillis();
        source = CellSource.current();
    }

    private synchronized void cancelCellTask() {
        // Null-safe, unlike cancelSignalTask's guard, so stop and the location callback can call
        // it freely.
        if (cellTask != null) {
            AsyncTasks.cancel(cellTask);
            cellTask = null;
        }
    }

    @Override
    public synchronized void stop()
    {
        super.stop();
        // pendingResults is cleared before updateCells, which flushes the last readings back into
        // it, so those readings remain after stop.
        pendingResults.clear();
        updateCells();

        cancelSignalTask();
        cancelCellTask();
    }

    @Override
    public String getName()
    {
        // The tracker's name is the string at index 28.
        return( strings[28] );
    }

    @Override
    protected Pair<PhoneStateListener, Integer> createListener()
    {
        // Pairs a PhoneListener bound to this tracker with the event mask 0x111.
        return (Pair) Pair.of(new PhoneListener(this), Integer.valueOf(0x111));
    }

    @Override
    protected synchronized void updateCells()
    {
        log.debug(strings[17]);
        // Current readings are flushed to pending before the serving cell, rssi, time, source and
        // neighbors are wiped.
        flushPendingResults();
        clearServingCell();
        rssi = null;
        lastUpdateTime = -1L;
        source = null;
        neighborCells = null;
        return;
    }

    /**
     * String decoder algorithm.
     *
     * @param input encoded chars.
     * @return decoded String.
     */
    private static String decode(char input[])
    {
        // XORs each char in place with a key chosen by its index mod 5 from five fixed values,
        // then returns the interned string; for example, index 7 gives 7 % 5 = 2 and key 31. The
        // array passed in is modified.
        int j = 0;
        int inpLength  = input.length;
        if(inpLength <= 1 || inpLength > j) {
            do {
                int k = j;
                while (true) {
                    char cInp = input[j];
                    int key;
                    switch(k % 5)
                    {
                    case 0:
                        key = 36;
                        break;
                    case 1:
                        key = 47;
                        break;
                    case 2:
                        key = 31;
                        break;
                    case 3:
                        key = 63;
                        break;
                    default:
                        key = 115;
                        break;
                    }
                    input[j] = (char) (cInp ^ key);
                    k++;
                    if (inpLength != 0) {
                        break;
                    }
                    j = inpLength;
                }
                j = k;
            } while(inpLength > j);
        }
        return( (new String( input )).intern() );
    }

    /**
     * Converts input string to the char array.
     *
     * @param string input string.
     * @return char array.
     */
    private static char[] toDecodedChars(String string)
    {
        // An array of two or more chars is returned unchanged; a single char is XORed with 's'.
        char chars[] = string.toCharArray();
        int length;
        do {
            length = chars.length;
            if(length >= 2) {
                return chars;
            }
        } while(length == 0);
        chars[0] = (char) (chars[0] ^ 's');
        return chars;
    }

    /**
     * Static forwarder so helper classes can reach the private signal callback.
     */
    static void access$000(GsmCellTracker cellTracker, SignalStrength signalstrength)
    {
        cellTracker.onSignalStrengthsChanged(signalstrength);
    }

    /**
     * Static forwarder to the private updateCell, with no added logic.
     */
    static void access$300(GsmCellTracker cellTracker, CellLocation cellLocation)
    {
        cellTracker.updateCell(cellLocation);
    }

}
