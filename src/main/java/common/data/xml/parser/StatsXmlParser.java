/*
 * Reads the whole source with a namespace-aware SAX reader that feeds StatHandler, then returns
 * the list the handler built; setup and parse errors go straight to the caller.
 */
package common.data.xml.parser;

import app.analysis.model.StatData;
import app.analysis.model.StatHandler;

import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Parses the statistics XML into one StatData per <Number> element.
 */
public class StatsXmlParser {
    public static List<StatData> parseStatData(InputSource source) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        // A new handler on each call, so every call returns its own list.
        StatHandler handler = new StatHandler();
        reader.setContentHandler(handler);
        reader.parse(source);
        return handler.numbers;
    }
}
