/*
 * Parses HTML with android.text.Html but gives a custom tag handler the attributes of the tags the
 * platform ignores. When a handler is given, fromHtml prepends an empty hook tag. The first
 * handleTag call for that tag swaps the parser's content handler for AttributesCapture, which
 * records the attributes of each start element before forwarding every SAX event to the original
 * handler. Later unknown tags then reach the caller's handler together with those recorded
 * attributes.
 */
package com.alsadex.common.html;

import android.text.Editable;
import android.text.Spanned;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;

/**
 * android.text.Html whose tag handler also receives the attributes of the unknown tags (for
 * instance the href of a goomeowebview tag).
 */
public class Html {

    /**
     * Called at the start and at the end of each tag android.text.Html does not handle itself;
     * attributes are those of the opening tag (empty at the end).
     */
    public interface TagHandler {
        void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader, Attributes attributes);
    }

    // An empty first tag lets the handler hook the parser before any tag of the text is read.
    private static final String HOOK_TAG = "alsadexhtmlhook";

    public static Spanned fromHtml(String source) {
        return fromHtml(source, null, null);
    }

    public static Spanned fromHtml(String source, android.text.Html.ImageGetter imageGetter, TagHandler tagHandler) {
        // A null source is parsed as empty text instead of failing.
        if (source == null) {
            source = "";
        }
        if (tagHandler == null) {
            // Without a handler there is nothing to pass attributes to, so the platform parser
            // runs directly and no hook tag is added.
            return android.text.Html.fromHtml(source, imageGetter, null);
        }
        // The hook tag comes first, so the capture is in place before any tag of the source is
        // parsed.
        return android.text.Html.fromHtml("<" + HOOK_TAG + "/>" + source, imageGetter, new AttributesTagHandler(tagHandler));
    }

    private static class AttributesTagHandler implements android.text.Html.TagHandler {

        private final TagHandler mTagHandler;
        private AttributesCapture mCapture;

        AttributesTagHandler(TagHandler tagHandler) {
            mTagHandler = tagHandler;
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (HOOK_TAG.equalsIgnoreCase(tag)) {
                // Installed once per parse. Without the null check, a second hook tag would wrap
                // the capture around itself.
                if (opening && mCapture == null) {
                    mCapture = new AttributesCapture(xmlReader.getContentHandler());
                    xmlReader.setContentHandler(mCapture);
                }
                return;
            }
            // The platform calls handleTag from inside startElement, after AttributesCapture has
            // stored the attributes, so mLastAttributes belong to this tag. Closing tags get an
            // empty set.
            Attributes attributes = opening && mCapture != null ? mCapture.mLastAttributes : new AttributesImpl();
            mTagHandler.handleTag(opening, tag, output, xmlReader, attributes);
        }
    }

    /**
     * Keeps a copy of the attributes of the last opening tag, then hands every event on.
     */
    private static class AttributesCapture implements ContentHandler {

        private final ContentHandler mDelegate;
        private Attributes mLastAttributes = new AttributesImpl();

        AttributesCapture(ContentHandler delegate) {
            mDelegate = delegate;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
            // Copied because a SAX parser may reuse its Attributes object after startElement
            // returns.
            mLastAttributes = new AttributesImpl(atts);
            // Forwarded unchanged, so the platform converter still builds its spans as usual.
            mDelegate.startElement(uri, localName, qName, atts);
        }

        @Override
        public void setDocumentLocator(Locator locator) {
            mDelegate.setDocumentLocator(locator);
        }

        @Override
        public void startDocument() throws SAXException {
            mDelegate.startDocument();
        }

        @Override
        public void endDocument() throws SAXException {
            mDelegate.endDocument();
        }

        @Override
        public void startPrefixMapping(String prefix, String uri) throws SAXException {
            mDelegate.startPrefixMapping(prefix, uri);
        }

        @Override
        public void endPrefixMapping(String prefix) throws SAXException {
            mDelegate.endPrefixMapping(prefix);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            // Every other event is passed on untouched; only startElement records anything.
            mDelegate.endElement(uri, localName, qName);
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            mDelegate.characters(ch, start, length);
        }

        @Override
        public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
            mDelegate.ignorableWhitespace(ch, start, length);
        }

        @Override
        public void processingInstruction(String target, String data) throws SAXException {
            mDelegate.processingInstruction(target, data);
        }

        @Override
        public void skippedEntity(String name) throws SAXException {
            mDelegate.skippedEntity(name);
        }
    }
}
