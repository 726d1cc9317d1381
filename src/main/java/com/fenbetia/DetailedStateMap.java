/*
 * Maps each NetworkInfo.DetailedState ordinal to a fixed code from 1 to 10 for the ten listed
 * states, and every other constant keeps 0. Each assignment is wrapped so that a constant missing
 * from the platform's enum raises a NoSuchFieldError that is ignored, and the rest of the table is
 * still filled.
 */
package com.fenbetia;

import android.net.NetworkInfo;

class DetailedStateMap {
  static final int[] stateCodes;

  static {
    // Sized from the runtime enum, so any ordinal on this platform is a valid index.
    stateCodes = new int[NetworkInfo.DetailedState.values().length];
    try {
      stateCodes[NetworkInfo.DetailedState.IDLE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      stateCodes[NetworkInfo.DetailedState.SUSPENDED.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      stateCodes[NetworkInfo.DetailedState.AUTHENTICATING.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      stateCodes[NetworkInfo.DetailedState.SCANNING.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      stateCodes[NetworkInfo.DetailedState.OBTAINING_IPADDR.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
    }
    try {
      stateCodes[NetworkInfo.DetailedState.CONNECTING.ordinal()] = 6;
    } catch (NoSuchFieldError e) {
    }
    try {
      stateCodes[NetworkInfo.DetailedState.CONNECTED.ordinal()] = 7;
    } catch (NoSuchFieldError e) {
    }
    try {
      stateCodes[NetworkInfo.DetailedState.DISCONNECTING.ordinal()] = 8;
    } catch (NoSuchFieldError e) {
    }
    try {
      stateCodes[NetworkInfo.DetailedState.DISCONNECTED.ordinal()] = 9;
    } catch (NoSuchFieldError e) {
    }
    try {
      stateCodes[NetworkInfo.DetailedState.FAILED.ordinal()] = 10;
    } catch (NoSuchFieldError e) {
    }
  }
}
