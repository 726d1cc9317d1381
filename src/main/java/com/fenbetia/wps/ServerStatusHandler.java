/*
 * Reports server availability from a response element: a missing location maps to the
 * server-unavailable code, anything else to WPS_OK, and the value part is always null.
 */
package com.fenbetia.wps;

import com.fenbetia.Pair;
import com.fenbetia.TimedValue;

import org.w3c.dom.Element;

class ServerStatusHandler implements ElementParser<Void> {
  @Override
  public Pair<WPSReturnCode, Void> run(Element root,
                                       TimedValue cell,
                                       long startTime) {
    return Pair.of(XmlResponseParser.isMissingLocation(root) ? WPSReturnCode.WPS_ERROR_SERVER_UNAVAILABLE
                                                             : WPSReturnCode.WPS_OK, (Void) null);
  }
}
