/*
 * Builds LatestData records from a SAX stream: a lowercase draw element opens a record, each named
 * child stores its trimmed text in the matching field when it closes, and closing draw appends the
 * record to the list getDraws returns. Unlike the history and combination handlers, a draw takes
 * no id attribute.
 */
package app.lottery;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class LatestXmlHandler extends DefaultHandler {
    private List<LatestData> draws;
    private final StringBuilder buffer = new StringBuilder();
    private LatestData currentDraw;

    List<LatestData> getDraws() {
        return this.draws;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Only text inside an open draw is buffered; text between records is dropped.
        if (this.currentDraw != null) {
            this.buffer.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String text = this.buffer.toString().trim();
        switch (localName) {
            // Each child must close inside a draw; outside one currentDraw is null and the setter
            // throws NullPointerException. Unknown names fall through to default and are ignored.
            case "winner":
                this.currentDraw.setWinner(text);
                return;
            case "updated":
                this.currentDraw.setUpdated(text);
                return;
            case "no1":
                this.currentDraw.setNumber1(text);
                return;
            case "no2":
                this.currentDraw.setNumber2(text);
                return;
            case "no3":
                this.currentDraw.setNumber3(text);
                return;
            case "no4":
                this.currentDraw.setNumber4(text);
                return;
            case "no5":
                this.currentDraw.setNumber5(text);
                return;
            case "no6":
                this.currentDraw.setNumber6(text);
                return;
            case "draw":
                // A closing draw with no open record adds nothing.
                if (this.currentDraw != null) {
                    this.draws.add(this.currentDraw);
                    this.currentDraw = null;
                    return;
                }
                return;
            case "sno1":
                this.currentDraw.setSpecialNumber1(text);
                return;
            case "sno2":
                this.currentDraw.setSpecialNumber2(text);
                return;
            case "sno3":
                this.currentDraw.setSpecialNumber3(text);
                return;
            case "sno4":
                this.currentDraw.setSpecialNumber4(text);
                return;
            case "sno5":
                this.currentDraw.setSpecialNumber5(text);
                return;
            case "sno6":
                this.currentDraw.setSpecialNumber6(text);
                return;
            case "prize":
                this.currentDraw.setPrize(text);
                return;
            case "draw_date":
                this.currentDraw.setDrawDate(text);
                return;
            default:
                return;
        }
    }

    @Override
    public void startDocument() {
        // The buffer need not be cleared here: text is appended only while a draw is open, and
        // opening one passes through startElement, which clears it first.
        this.draws = new ArrayList();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        if ("draw".equals(localName)) {
            this.currentDraw = new LatestData();
        }
        // For <no1> 7 </no1> the buffer holds " 7 " at the end tag, and no1 is set to "7".
        this.buffer.setLength(0);
    }
}
