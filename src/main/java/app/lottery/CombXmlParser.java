/*
 * Parses combination XML into a list of CombinationData, building a new SAX parser and handler on
 * each call, so calls share no state.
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

public class CombXmlParser {
    public static List<CombinationData> parse(InputSource input) throws IOException, ParserConfigurationException, SAXException {
        SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
        XMLReader reader = parser.getXMLReader();
        // External entities resolve to nothing, so a document cannot pull in outside content.
        reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        CombXmlHandler handler = new CombXmlHandler();
        reader.setContentHandler(handler);
        reader.parse(input);
        // The list is created in startDocument, so a completed parse of a document with no comb
        // elements returns it empty.
        return handler.getCombs();
    }
}
