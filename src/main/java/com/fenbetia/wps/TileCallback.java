package com.fenbetia.wps;

import java.util.List;

/** Receives the tiles a {@link TileFetcher} downloads, or its error. */
interface TileCallback
{
    void onError(int code, String message);

    /**
     * Access point tiles, plain and extended, come separately from cell tiles.
     */
    void onTiles(List<CellSnapshot> apTiles, List<CellSnapshot> extendedApTiles, boolean extendedFirst,
                 List<CellSnapshot> cellTiles);
}
