package com.fenbetia.wps;

import com.fenbetia.Identifier;
import com.fenbetia.Pair;

/**
 * Callback for cell resolution
 */
interface CellLookup {
  /**
   * Resolve cell to location(s)
   * 
   * @param cell
   * @param resolver
   * @throws LookupException
   */
  Pair<LocationResult, Integer> resolve(PositioningSession cell, Identifier resolver) throws LookupException;
}
