/*
 * Defines a SAX handler that exposes collected text through getContent. TechBadgeHandler empties
 * its buffer at each element start and copies it at each element end, so getContent returns the
 * text read since the latest element start, as of the last element end.
 */
package com.alsadex.modules.badge;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class BadgeHandler extends DefaultHandler {

    public abstract String getContent();

    public static class TechBadgeHandler extends BadgeHandler {
        private StringBuffer buffer = new StringBuffer();
        private String content;

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            // Appended because SAX may split one text run across several calls.
            buffer.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            content = buffer.toString();
        }

        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException {
            buffer.setLength(0);
        }

        @Override
        public String getContent() {
            return content;
        }
    }
}
