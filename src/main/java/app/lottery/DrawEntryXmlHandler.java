package app.lottery;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the hot/cold feed: one draw element with an id attribute per ball, its fields as
 * lowercase child elements.
 */
public class DrawEntryXmlHandler extends DefaultHandler {
    private List<DrawEntry> draws;
    private final StringBuilder buffer = new StringBuilder();
    private DrawEntry currentDraw;

    List<DrawEntry> getDraws() {
        return this.draws;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Characters count only inside a draw, and each start tag resets the buffer.
        if (this.currentDraw != null) {
            this.buffer.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Trimmed so that whitespace around a value in the XML is not kept.
        String text = this.buffer.toString().trim();
        switch (localName) {
            case "number":
                this.currentDraw.setNumber(text);
                return;
            case "opencount":
                this.currentDraw.setOpenCount(text);
                return;
            case "unopencount":
                this.currentDraw.setUnopenCount(text);
                return;
            case "openflag":
                this.currentDraw.setOpenFlag(text);
                return;
            case "unopenflag":
                this.currentDraw.setUnopenFlag(text);
                return;
            case "count":
                this.currentDraw.setCount(text);
                return;
            case "redflag":
                this.currentDraw.setRedFlag(text);
                return;
            case "blueflag":
                this.currentDraw.setBlueFlag(text);
                return;
            case "hotcoolflag":
                this.currentDraw.setHotCoolFlag(text);
                return;
            case "draw":
                // Only an open draw is added, so an unmatched closing tag adds nothing.
                if (this.currentDraw != null) {
                    this.draws.add(this.currentDraw);
                    this.currentDraw = null;
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void startDocument() {
        // A fresh list for each document, so results never carry over between parses.
        this.draws = new ArrayList();
        this.buffer.setLength(0);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("draw".equals(localName)) {
            this.currentDraw = new DrawEntry();
            // Every draw needs a numeric id attribute; if it is missing or malformed,
            // Integer.valueOf throws and the parse stops.
            this.currentDraw.setDrawId(Integer.valueOf(attributes.getValue("id")));
        }
        this.buffer.setLength(0);
    }
}
