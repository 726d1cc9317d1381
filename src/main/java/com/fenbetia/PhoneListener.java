/*
 * Forwards three PhoneStateListener callbacks to one GsmCellTracker. Signal strength changes go
 * through GsmCellTracker.access$000, while cell location and service state changes call the
 * tracker's own handlers. The listener keeps no state beyond the tracker.
 */
package com.fenbetia;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

/** Passes the phone's signal, cell location and service state changes to a {@link GsmCellTracker}. */
final class PhoneListener extends PhoneStateListener
{
    private final GsmCellTracker tracker;

    PhoneListener(GsmCellTracker tracker)
    {
        this.tracker = tracker;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength)
    {
        GsmCellTracker.access$000(tracker, signalStrength);
    }

    @Override
    public void onCellLocationChanged(CellLocation location)
    {
        tracker.onCellLocationChanged(location);
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState)
    {
        tracker.onServiceStateChanged(serviceState);
    }
}
