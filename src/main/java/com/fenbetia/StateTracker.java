package com.fenbetia;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <P>A {@link StateUpdater} which may be used to track the state of cells using {@link #updateStates(Collection)}. It outputs a "true" value only when
 * there is a transition into a state that has been enabled via the constructor.
 * </P>
 */
public class StateTracker implements StateUpdater {
  private static final String[] s = { decode(""), decode(""), decode("") };
  private static final Logger log = Logger.getLogger(StateTracker.class);
  private final Set<ConnectionState> enabledStates;
  private final Map<CellKey, ConnectionState> lastStates = new HashMap<CellKey, ConnectionState>();

  /**
   * Constructs a StateTracker that watches for cells transitioning into any {@link ConnectionState}.
   */
  public StateTracker() {
    this(EnumSet.allOf(ConnectionState.class));
  }

  /**
   * Constructs a StateTracker that watches for cells transitioning into the provided set of {@link ConnectionState ConnectionStates}.
   */
  public StateTracker(EnumSet<ConnectionState> enabledTransitions) {
    boolean toggled = CellKey.toggle;
    if (enabledTransitions == null)
      throw new IllegalArgumentException(s[2]);
    this.enabledStates = enabledTransitions;
    log.debug(s[1] + enabledTransitions);
    if (AdapterBase.toggle)
      CellKey.toggle = !toggled;
  }

  /** Returns true if the "connection states" for the cells transitioned into one of the enabled {@link ConnectionState ConnectionStates}. */
  @Override
  public boolean updateStates(Collection<CellKey> cells) {
    boolean toggled = CellKey.toggle;
    if (cells == null) {
      lastStates.clear();
      return false;
    } else {
      boolean isDebug = log.isDebugEnabled();
      boolean stateReached = false;
      for (CellKey cell : cells) {
        ConnectionState nowState = cell.getConnectionState();
        if (enabledStates.contains(nowState) && (nowState != lastStates.get(cell))) {
          stateReached = true;
          if (isDebug)
            log.debug(s[0] + cell);
        }
        lastStates.put(cell, nowState);
        if (toggled)
          break;
      }
      return stateReached;
    }
  }

  /** Decodes an obfuscated string with a repeating five-value XOR key. */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 7;
          break;
        case 1:
          key = 127;
          break;
        case 2:
          key = 6;
          break;
        case 3:
          key = 108;
          break;
        default:
          key = 67;
          break;
      }
      chars[i] ^= key;
    }
    return new String(chars).intern();
  }
}
