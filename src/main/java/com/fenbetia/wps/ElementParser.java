package com.fenbetia.wps;

import org.w3c.dom.Element;

/**
 * An interface for parser strategies.
 *
 * @param <T> a type representing the parsed object.
 */
interface ElementParser<T> {
    com.fenbetia.Pair<WPSReturnCode,T> run(Element element,
                                                        com.fenbetia.TimedValue location,
                                                        long ageInTiles);
}
