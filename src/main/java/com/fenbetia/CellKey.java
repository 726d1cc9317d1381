package com.fenbetia;

/** A cell with its connection state. */
public class CellKey
{
    /**
     * Static, so one value is shared by every CellKey.
     */
    public static boolean toggle;

    private final ConnectionState state;

    public CellKey(ConnectionState state)
    {
        this.state = state;
    }

    public ConnectionState getConnectionState()
    {
        return state;
    }
}
