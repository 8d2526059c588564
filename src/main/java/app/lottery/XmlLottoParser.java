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

/**
 * Parses the hot/cold XML into a list of DrawEntry, one entry per draw element.
 */
public class XmlLottoParser {
    public static List<DrawEntry> parse(InputSource input) throws IOException, ParserConfigurationException, SAXException {
        SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
        XMLReader reader = parser.getXMLReader();
        // External entities resolve to nothing, so a document cannot pull in outside content.
        reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        DrawEntryXmlHandler handler = new DrawEntryXmlHandler();
        reader.setContentHandler(handler);
        reader.parse(input);
        return handler.getDraws();
    }
}
