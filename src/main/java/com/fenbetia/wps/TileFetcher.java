package com.fenbetia.wps;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import com.fenbetia.HttpFetcher;
import com.fenbetia.ResponseBase;
import com.fenbetia.Logger;
import com.fenbetia.XmlUtils;

/**
 * Retrieves map tiles via XML over HTTP.
 */
final class TileFetcher implements AbortableTask
{
    /**
     * Obfuscated strings, decoded at class load
     */
    private static final String[] STRINGS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /**
     * logger
     */
    private final Logger logger = Logger.getLogger(TileFetcher.class);

    /**
     * Supplies the request sent to the server
     */
    final Callable<String> urlSupplier;

    /**
     * callback
     */
    private final TileCallback callback;

    /**
     * HttpFetcher
     */
    private final HttpFetcher transport;

    /**
     * XML parser
     */
    private final XmlUtils xmlUtils;

    /**
     * Constructor
     *
     * @param authentication authentication parameters to use
     * @param cache tile cache
     * @param existingTileCache snapshot of tile cache
     * @param callback callback
     * @param timeout timeout
     * @param loadBias_ load bias for offline tiles
     * @param loadRings_ load rings for offline tiles
     * @param loadDim_ load dimensions for offline tiles
     * @param loadLowHorizon_ load low horizon for offline tiles
     */
    TileFetcher(final WPSAuthentication authentication,
                final TileCache cache,
                final CellSnapshot existingTileCache,
                final TileCallback callback,
                final long timeout,
                final long loadBias_,
                final boolean loadRings_,
                final boolean loadDim_,
                final boolean loadLowHorizon_)
    {
        urlSupplier = new TileRequest(this, authentication, cache,
                                      existingTileCache, timeout, loadBias_,
                                      loadRings_, loadDim_, loadLowHorizon_);
        this.callback = callback;
        transport = HttpFetcher.getInstance();
        xmlUtils = new XmlUtils();
    }

    /**
     * Retrieves tiles
     */
     @Override
     public void run()
     {
         ResponseBase response = null;

         try {
             response = transport.fetch(STRINGS[1], urlSupplier.call());

             if (Thread.interrupted()) {
                 logger.info(STRINGS[4]);
                 callback.onError(-1, STRINGS[4]);
             } else if (response.getStatusCode() != HttpURLConnection.HTTP_OK) {
                 logger.error(STRINGS[3] + response.getStatusCode());
                 callback.onError(response.getStatusCode(), "");
             } else {
                 final Document document = xmlUtils.parse(response.getContent());

                 if (XmlUtils.findChild(document.getDocumentElement(), STRINGS[2]) != null) {
                     logger.error(STRINGS[0]);
                     callback.onError(-1, STRINGS[0]);
                 } else {
                     try {
                         callback.
                             onTiles(TileParser.
                                     parseTiles(document,
                                                NetworkType.AP_TYPES,
                                                false),
                                     TileParser.
                                     parseTiles(document,
                                                NetworkType.AP_TYPES,
                                                true),
                                     hasFirstChildNamed(document,
                                                        TileParser.
                                                        getTileTagName(NetworkType.AP,
                                                                       true)),
                                     TileParser.
                                     parseTiles(document,
                                                NetworkType.CELL_TYPES,
                                                false));
                     } catch (final Throwable t) {
                         logger.error(STRINGS[6], t);
                     }
                 }
             }
         } catch (final Exception e) {
             callback.onError(-1, STRINGS[5] + e.toString());
         } finally {
             try {
                 if (response != null) {
                     response.close();
                 }
             } catch (final IOException e) {
                 logger.warn(STRINGS[7], e);
             }
         }
    }

     /**
      * Returns the set of tile types to retrieve
      *
      * @param aps whether to retrieve AP tiles
      * @param cells whether to retrieve cell tiles
      * @return set of tile types to retrieve
      */
     private Set<NetworkType> getTileTypes(final boolean aps, final boolean cells)
     {
         final Set<NetworkType> s = EnumSet.noneOf(NetworkType.class);

         if (aps) {
             s.addAll(NetworkType.AP_TYPES);
         }

         if (cells) {
             s.addAll(NetworkType.CELL_TYPES);
         }

         return s;
     }

     /**
      * Checks whether the document's first child has the given name.
      *
      * @param doc the response document
      * @param name the child tag to look for
      */
     private static boolean hasFirstChildNamed(final Document doc, final String name)
     {
         final Node node = doc.getFirstChild();

         return (node != null) && name.equals(node.getNodeName());
     }

    /**
     * Cancels the call to the server
     */
    @Override
    public void abort()
    {
        transport.close();
    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode(final String s)
    {
        final char[] chars = s.toCharArray();
        int i = 0;
        do {
            final int mask;
            switch (i % 5) {
            case 0:
                mask = 64;
                break;
            case 1:
                mask = 101;
                break;
            case 2:
                mask = 80;
                break;
            case 3:
                mask = 6;
                break;
            default:
                mask = 50;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
