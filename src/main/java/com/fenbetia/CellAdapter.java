package com.fenbetia;

import java.util.List;

/** An abstract cell scanning class. This class is used to generate a list of {@link CellComparators CellComparators} (i.e. scanned cells.) */
public abstract class CellAdapter extends AdapterBase {
  private static CellAdapter defaultAdapter;

  public static void setDefault(CellAdapter defaultAdapter) {
    throw new UnsupportedOperationException(s);
  }

  public static CellAdapter create(NamedSource source) throws ScanException {
    if (defaultAdapter == null)
      return DefaultAdapterFactory.createAdapter(source);
    else
      return defaultAdapter.createAdapter(source);
  }

  /** Creates a new cell adapter for the provided source. */
  abstract protected CellAdapter createAdapter(NamedSource source) throws ScanException;

  /** Inserts the discovered cells into the list. */
  public abstract void addCells(List<CellComparators> list);

  /** Enables or disables this adapter. */
  public abstract boolean setEnabled(boolean enabled);

  /**
   * Starts the cell scanner.
   *
   * @throws ScanException If the adapter cannot be started.
   */
  public abstract void start() throws ScanException;

  /** Called when the cell scanner should be terminated. */
  public abstract void stop();

  /** Returns the name associated with the current cell adapter. */
  public abstract String getName();

  private static final String s;
  static {
    char[] chars = "".toCharArray();
    for (int offset = 0; chars.length > offset; offset++) {
      switch (offset % 5) {
        case 0:
          chars[offset] ^= 'm';
          break;
        case 1:
          chars[offset] ^= '\002';
          break;
        case 2:
          chars[offset] ^= 'x';
          break;
        case 3:
          chars[offset] ^= '\013';
          break;
        default:
          chars[offset] ^= 'G';
          break;
      }
    }
    s = new String(chars).intern();
  }
  public static final CellAdapter NULL_CELL_ADAPTER = new NullCellAdapter();
}
