/*
 * Turns a SAX stream into HistoryData records: a Draw start creates a record from its id
 * attribute, closing no1 to no6, id and draw_date tags store their trimmed text in it, and the
 * Draw end appends it to the list. The single buffer is reset at each element start and fed only
 * while a record is open, so a leaf's end sees exactly its own content.
 */
package app.lottery;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class HistoryXmlHandler extends DefaultHandler {
    private List<HistoryData> draws;
    private final StringBuilder buffer = new StringBuilder();
    private HistoryData currentDraw;

    List<HistoryData> getDraws() {
        return this.draws;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (this.currentDraw != null) {
            this.buffer.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String text = this.buffer.toString().trim();
        switch (localName) {
            // Names match case-sensitively, and these children must sit inside a Draw; outside one
            // currentDraw is null and the setter call throws NullPointerException.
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
            case "id":
                this.currentDraw.setDrawId(Integer.valueOf(text));
                return;
            case "Draw":
                // A closing Draw with no open record adds nothing.
                if (this.currentDraw != null) {
                    this.draws.add(this.currentDraw);
                    this.currentDraw = null;
                    return;
                }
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
        this.draws = new ArrayList();
        this.buffer.setLength(0);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("Draw".equals(localName)) {
            this.currentDraw = new HistoryData();
            // A missing or non-numeric id attribute makes Integer.valueOf throw
            // NumberFormatException.
            this.currentDraw.setDrawId(Integer.valueOf(attributes.getValue("id")));
        }
        this.buffer.setLength(0);
    }
}
