package app.lottery;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the odd/even feed: one oddeven element with an id attribute per combination,
 * its fields as lowercase child elements.
 */
public class OddEvenXmlHandler extends DefaultHandler {
    private List<OddEvenData> draws;
    private final StringBuilder buffer = new StringBuilder();
    private OddEvenData currentData;

    List<OddEvenData> getDraws() {
        return this.draws;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Characters count only inside an oddeven, and each start tag resets the buffer.
        if (this.currentData != null) {
            this.buffer.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Trimmed so that whitespace around a value in the XML is not kept.
        String text = this.buffer.toString().trim();
        switch (localName) {
            case "comb":
                this.currentData.setComb(text);
                return;
            case "stat_prop":
                this.currentData.setStatProp(text);
                return;
            case "stat_draws":
                this.currentData.setStatDraws(text);
                return;
            case "actual_draws":
                this.currentData.setActualDraws(text);
                return;
            case "lastoccur":
                this.currentData.setLastOccur(text);
                return;
            case "oddeven":
                // Only an open oddeven is added, so an unmatched closing tag adds nothing.
                if (this.currentData != null) {
                    this.draws.add(this.currentData);
                    this.currentData = null;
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
        if ("oddeven".equals(localName)) {
            this.currentData = new OddEvenData();
            // Every oddeven needs a numeric id attribute; if it is missing or malformed,
            // Integer.valueOf throws and the parse stops.
            this.currentData.setDataId(Integer.valueOf(attributes.getValue("id")));
        }
        this.buffer.setLength(0);
    }
}
