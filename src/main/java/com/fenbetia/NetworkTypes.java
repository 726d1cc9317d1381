package com.fenbetia;

import android.content.Context;
import android.telephony.TelephonyManager;

/** Sorts TelephonyManager network types into the cell kinds the library makes. */
final class NetworkTypes
{
    private NetworkTypes()
    {
    }

    /** The network type is read from the TelephonyManager at each use: there is nothing to follow. */
    static void startTracking(Context context, TelephonyManager telephony)
    {
    }

    static void stopTracking(Context context, TelephonyManager telephony)
    {
    }

    /**
     * Nothing is held between uses, so there is nothing to clear.
     */
    static void reset()
    {
    }

    /** 3G networks: {@link GsmCellFactory}. */
    static boolean isGsmCellType(int type)
    {
        // Types not listed here, the CDMA and EVDO ones among them, give false.
        switch (type)
        {
        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            return true;
        default:
            return false;
        }
    }

    /** 2G networks: {@link CacheEntryIterator}. */
    static boolean isCacheEntryType(int type)
    {
        // Only these three GSM-family types count as 2G here.
        return type == TelephonyManager.NETWORK_TYPE_GPRS || type == TelephonyManager.NETWORK_TYPE_EDGE
                || type == TelephonyManager.NETWORK_TYPE_GSM;
    }

    /** LTE: {@link PackedIdentity}. */
    static boolean isPackedIdentityType(int type)
    {
        // Any other type gives false, so it matches none of the three cell kinds.
        return type == TelephonyManager.NETWORK_TYPE_LTE;
    }

    /** Networks whose strength SignalStrength gives as the GSM signal strength. */
    static boolean isGsmNetwork(int type)
    {
        // LTE is left out: its strength is not read as the GSM signal strength.
        return isCacheEntryType(type) || isGsmCellType(type);
    }
}
