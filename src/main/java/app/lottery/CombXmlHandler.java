/*
 * Collects combination records from a SAX parse. Each comb element opens a CombinationData, its
 * id, freq, pairs and curDraw children fill fields from their trimmed text, and the closing comb
 * tag appends the record to the list that getCombs returns. The buffer is cleared at every element
 * start, so a leaf element's end sees only its own text.
 */
package app.lottery;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class CombXmlHandler extends DefaultHandler {
    private final StringBuilder buffer = new StringBuilder();
    private CombinationData currentComb;
    private List<CombinationData> combs;

    List<CombinationData> getCombs() {
        return this.combs;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Text outside a comb is dropped, so whitespace between records never reaches the buffer.
        if (this.currentComb != null) {
            this.buffer.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String text = this.buffer.toString().trim();
        switch (localName) {
            case "id":
                // A child id element replaces the id taken from the attribute; non-numeric text
                // throws NumberFormatException.
                this.currentComb.setCombId(Integer.valueOf(text));
                return;
            case "comb":
                if (this.currentComb != null) {
                    this.combs.add(this.currentComb);
                    this.currentComb = null;
                    return;
                }
                return;
            case "freq":
                this.currentComb.setFrequency(text);
                return;
            case "pairs":
                this.currentComb.setPairs(text);
                return;
            case "curDraw":
                this.currentComb.setCurrentDraw(text);
                return;
            default:
                return;
        }
    }

    @Override
    public void startDocument() {
        this.combs = new ArrayList();
        this.buffer.setLength(0);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attrs) {
        if ("comb".equals(localName)) {
            this.currentComb = new CombinationData();
            // The id attribute is required: Integer.valueOf throws NumberFormatException when it
            // is missing or not a number.
            this.currentComb.setCombId(Integer.valueOf(attrs.getValue("id")));
        }
        this.buffer.setLength(0);
    }
}
