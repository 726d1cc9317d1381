package com.fenbetia.wps;

/**
 * This is a tiling callback, to be implemented by the application.
 */
public interface TilingListener {
  
    /**
     * This will be called for each tile.
     * 
     * @param x
     *        x coordinate of the tile
     * @param y
     *        y coordinate of the tile
     * @return an indication to continue or stop tiling
     */
    public WPSContinuation tilingCallback(int x, int y);
}
