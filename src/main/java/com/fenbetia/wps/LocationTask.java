/*
 * Runs one location request. It builds a request string from the authentication and two byte
 * arrays, hands it to the inherited locator without street address lookup, and reports the outcome
 * to the callback. A WPS_OK result delivers the location through handleWPSLocation. Other codes,
 * and any throwable, go through WPSCore.notifyFailure. The finally block makes
 * WPSCore.finishRequest the last call of run on every path.
 */
package com.fenbetia.wps;

/**
 * The task which will compute a position and deliver it to the callback.
 */
final class LocationTask extends WPSTask {
    private static final String[] MESSAGES = {
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    private final WPSAuthentication            authentication;
    private final byte[]                        firstBytes;
    private final byte[]                        secondBytes;
    private final WPSLocationCallback           locationCallback;

    private LocationTask(WPSAuthentication authentication,
                         byte[] firstBytes,
                         byte[] secondBytes,
                         WPSLocationCallback locationCallback) {
        this.authentication =
            authentication;
        // Copies the arrays so that later changes by the caller do not alter the request; a null
        // array stays null.
        this.firstBytes =
            firstBytes == null ? null : firstBytes.clone();
        this.secondBytes =
            secondBytes == null ? null : secondBytes.clone();
        this.locationCallback =
            locationCallback;
    }

    LocationTask(WPSAuthentication authentication,
                 byte[] firstBytes,
                 byte[] secondBytes,
                 WPSLocationCallback locationCallback,
                 CoreAccessMarker marker) {
        this(authentication, firstBytes, secondBytes, locationCallback);
    }

    // XOR-decodes a string with a repeating five-character key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends on the position modulo five, and positions 0 and 4 of each group
            // both take the default branch.
            switch (i % 5) {
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled instance for equal text, so each message shares one string
        // object.
        return new String(chars).intern();
    }

    @Override
    public void run() {
        try {
            logger.debug(MESSAGES[1]);

            String rq = SnapshotRequestBuilder.build(authentication, firstBytes, secondBytes);

            // The raw Pair carries the return code in first and, on WPS_OK, the location in
            // second, which is why both are cast below.
            com.fenbetia.Pair result =
                locator.locate(rq, WPSStreetAddressLookup.WPS_NO_STREET_ADDRESS_LOOKUP);

            if (result.first == WPSReturnCode.WPS_OK) {
                if (logger.isInfoEnabled()) {
                    logger.info(MESSAGES[0] + result.second);
                }

                locationCallback.handleWPSLocation((WPSLocation) result.second);

                // With Location.fallThrough unset, returning here skips the failure report, but
                // the finally block still calls finishRequest; when it is set, control goes on to
                // the failure report with the WPS_OK code.
                if (!Location.fallThrough) {
                    return;
                }
            }

            if (logger.isDebugEnabled()) {
                logger.debug(MESSAGES[2] + result.first);
            }

            WPSCore.notifyFailure(logger, locationCallback, (WPSReturnCode) result.first);
        } catch (Throwable t) {
            // Catching Throwable turns any exception or error from building, locating or the
            // callback itself into a WPS_ERROR report, and finishRequest still follows.
            logger.error(MESSAGES[3], t);

            WPSCore.notifyFailure(logger, locationCallback, WPSReturnCode.WPS_ERROR);
        } finally {
            WPSCore.finishRequest(logger, locationCallback);
        }
    }
}
