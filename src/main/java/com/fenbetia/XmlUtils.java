package com.fenbetia;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/** Reads XML responses. */
public class XmlUtils
{
    /**
     * Default settings, so not namespace-aware: findChild matches names as written, prefix
     * included.
     */
    private final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

    public Document parse(InputStream in) throws IOException, SAXException, ParserConfigurationException
    {
        // A new builder per parse, as one DocumentBuilder is not meant to parse on two threads at
        // once.
        return factory.newDocumentBuilder().parse(in);
    }

    /** The first child element of the given name, or null. */
    public static Element findChild(Element parent, String name)
    {
        // Direct children only; deeper elements of the same name are not found.
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && n.getNodeName().equals(name))
                return (Element) n;
        return null;
    }

    /** The text of the named child, or null when there is none. */
    public static String getString(Element parent, String name)
    {
        Element child = findChild(parent, name);
        // The text of all descendants, trimmed; an empty element gives an empty string, not null.
        return child == null ? null : child.getTextContent().trim();
    }

    /** The number in the named child, or NaN when there is none. */
    public static double getDouble(Element parent, String name)
    {
        String text = getString(parent, name);
        // An empty or non-numeric child throws NumberFormatException; only a missing one gives
        // NaN.
        return text == null ? Double.NaN : Double.parseDouble(text);
    }
}
