/*
 * Parses an XML response element into a list of ApCounts for the ElementParser contract, returning
 * the location-cannot-be-determined code with a null list when XmlResponseParser reports no
 * location. The tag it searches for is held XOR-encoded and decoded once during class
 * initialization. The street-address lookup and adequacy flag given at construction pass unchanged
 * into XmlResponseParser.getLocations.
 */
package com.fenbetia.wps;

import com.fenbetia.Pair;
import com.fenbetia.TimedValue;

import java.util.List;

import org.w3c.dom.Element;

class ApListResponseHandler implements ElementParser<List<ApCounts>> {
  private static final String TAG_NAME = decode("");
  private final WPSStreetAddressLookup lookup;
  private final boolean adequateOnly;

  ApListResponseHandler(WPSStreetAddressLookup lookup, boolean adequateOnly) {
    this.lookup = lookup;
    this.adequateOnly = adequateOnly;
  }

  // the tag name is stored XOR-encoded
  private static String decode(String encoded) {
    final char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      final int key;
      // Each character is XORed with one of five keys chosen by its position modulo 5, so
      // positions 0 and 5 share a key.
      switch (i % 5) {
        case 0:
          key = 113;
          break;
        case 1:
          key = 67;
          break;
        case 2:
          key = 47;
          break;
        case 3:
          key = 79;
          break;
        default:
          key = 98;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  @Override
  public Pair<WPSReturnCode, List<ApCounts>> run(Element root,
                                                 TimedValue cell,
                                                 long startTime) {
    if (XmlResponseParser.isMissingLocation(root)) {
      return Pair.of(WPSReturnCode.WPS_ERROR_LOCATION_CANNOT_BE_DETERMINED, null);
    }

    final List<ApCounts> result =
        XmlResponseParser.getLocations(root, TAG_NAME, cell, lookup, adequateOnly);
    return Pair.of(WPSReturnCode.WPS_OK, result);
  }
}
