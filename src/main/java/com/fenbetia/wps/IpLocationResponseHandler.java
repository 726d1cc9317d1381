/*
 * Builds an IPLocation from an XML response element for the ElementParser contract, returning the
 * location-cannot-be-determined code with a null result when XmlResponseParser finds no location.
 * Three tag names, held XOR-encoded and decoded during class initialization, select two doubles
 * and a string through XmlUtils. The street address comes from XmlResponseParser using the lookup
 * supplied at construction, and startTime is passed straight to the IPLocation constructor.
 */
package com.fenbetia.wps;

import com.fenbetia.Pair;
import com.fenbetia.TimedValue;
import com.fenbetia.XmlUtils;

import org.w3c.dom.Element;

class IpLocationResponseHandler implements ElementParser<IPLocation> {
  private static final String[] TAG_NAMES = {decode(""), decode(""), decode("")};
  private final WPSStreetAddressLookup lookup;

  IpLocationResponseHandler(WPSStreetAddressLookup lookup) {this.lookup = lookup;}

  // tag names are stored XOR-encoded
  private static String decode(String encoded) {
    final char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      final int key;
      switch (i % 5) {
        case 0:
          key = 76;
          break;
        case 1:
          key = 46;
          break;
        case 2:
          key = 30;
          break;
        case 3:
          key = 49;
          break;
        default:
          key = 105;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  @Override
  public Pair<WPSReturnCode, IPLocation> run(Element root,
                                             TimedValue cell,
                                             long startTime) {
    if (XmlResponseParser.isMissingLocation(root)) {
      return Pair.of(WPSReturnCode.WPS_ERROR_LOCATION_CANNOT_BE_DETERMINED, null);
    }

    // The double read with the second tag is the first constructor argument and the first tag's
    // double is the second, so the array order differs from the argument order.
    final IPLocation wps = new IPLocation(XmlUtils.getDouble(root, TAG_NAMES[1]),
                                          XmlUtils.getDouble(root, TAG_NAMES[0]),
                                          startTime,
                                          XmlUtils.getString(root, TAG_NAMES[2]),
                                          XmlResponseParser.getStreetAddress(root, lookup));
    return Pair.of(WPSReturnCode.WPS_OK, wps);
  }

}
