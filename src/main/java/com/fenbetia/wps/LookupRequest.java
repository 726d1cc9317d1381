/*
 * Holds the authentication, handler, timestamp, version and street-address lookup of one request,
 * and toString renders them between constant labels that are decoded once when the class loads.
 */
package com.fenbetia.wps;

class LookupRequest
{
    /**
     * toString uses these labels out of order (0, 3, 2, 4, 1), so reordering this array changes
     * the text.
     */
    private static final String[] LOOKUP_STRINGS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    final WPSAuthentication authentication;
    final CompletionHandler session;
    final long timestamp;
    final int version;
    final WPSStreetAddressLookup lookup;

    // strings are stored XOR-masked with a repeating five-value key
    private static String decode(String masked)
    {
        final char[] chars = masked.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            final int key;

            // The key cycles with position: index 7 gives 7 % 5 = 2 and takes the third value.
            // Because XOR undoes itself, decoding a decoded string gives back the input.
            switch (i % 5) {
            case 0:
                key = 92;
                break;
            case 1:
                key = 125;
                break;
            case 2:
                key = 11;
                break;
            case 3:
                key = 18;
                break;
            default:
                key = 4;
                break;
            }

            chars[i] = (char)(chars[i]^key);
        }

        // intern() returns the pooled instance, so equal labels share one String.
        return new String(chars).intern();
    }

    LookupRequest(WPSAuthentication authentication,
                  CompletionHandler session,
                  long timestamp,
                  int version,
                  WPSStreetAddressLookup lookup)
    {
        this.authentication = authentication;
        this.session = session;
        this.timestamp = timestamp;
        this.version = version;
        this.lookup = lookup;
    }

    @Override
    public String toString()
    {
        return LOOKUP_STRINGS[0]+
            authentication+
            LOOKUP_STRINGS[3]+
            session+
            LOOKUP_STRINGS[2]+
            timestamp+
            LOOKUP_STRINGS[4]+
            version+
            LOOKUP_STRINGS[1]+
            lookup;
    }
}
