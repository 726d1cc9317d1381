package com.fenbetia;

import java.util.Collection;

/** Generic interface class for situations where "states" change for cells (e.g. {@link StateTracker}). */
public interface StateUpdater {
  /**
   * Requests an update of the {@link ConnectionState} for all the cells in the provided {@link java.util.Collection}.
   *
   * @return <code>true</code> if a relevant change was made, else <code>false</code>.
   */
  boolean updateStates(Collection<CellKey> list);
}
