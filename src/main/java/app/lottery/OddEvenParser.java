/*
 * Parses XML into a list of OddEvenData with a SAX parser and OddEvenXmlHandler that are both new
 * on each call, and returns the list the handler's getDraws yields after the parse.
 */
package app.lottery;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class OddEvenParser {
    public static List<OddEvenData> parse(InputSource input) throws IOException, ParserConfigurationException, SAXException {
        SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
        XMLReader reader = parser.getXMLReader();
        // External entities resolve to nothing, so a document cannot pull in outside content.
        reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        OddEvenXmlHandler handler = new OddEvenXmlHandler();
        reader.setContentHandler(handler);
        // IOException while reading the input or SAXException on malformed XML propagates to the
        // caller.
        reader.parse(input);
        return handler.getDraws();
    }
}
