/*
 * Parses odd/even statistics XML with SAX into a list of OddEvenData records, one per <oddeven>
 * element. Each opening oddeven tag starts a record with its id read from the attribute. Child tag
 * text is buffered and stored when the tag closes. The closing oddeven tag appends the record to
 * draws, which startDocument recreates for each parse.
 */
package app.analysis.model;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/*
 * Handle parsing of Odd Even Statistics xml file
 *
 * Collects one record for each <oddeven> element
 */

public class OddEvenHandler extends DefaultHandler {
    public List<OddEvenData> draws;     // List to hold all parsed subrecords

    public OddEvenData current;
    public final StringBuilder text = new StringBuilder();

    @Override
    public void startDocument() {
        draws = new ArrayList<>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Integer.valueOf throws NumberFormatException if the id attribute is absent or not a
        // whole number, and that exception propagates out of the parse.
        if ("oddeven".equals(localName)) {
            current = new OddEvenData();

            // get id from attribute
            current.id = Integer.valueOf(attributes.getValue("id"));
        }

        this.text.setLength(0);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {

        // Trimming keeps the indentation and line breaks around a value out of the stored string.
        String value = text.toString().trim();

        switch (localName) {
            case "comb":
                current.comb = value;
                break;
            case "stat_prop":
                current.statProp = value;
                break;
            case "stat_draws":
                current.statDraws =  value;
                break;
            case "actual_draws":
                current.actualDraws = value;
                break;
            case "lastoccur":
                current.lastOccur = value;
                break;
            case "oddeven":
                if (current != null) {
                    draws.add(current);
                    current = null;
                }
                break;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length){
        // copy characters read from within tag to text
        if (current != null) {
            text.append(ch, start, length);
        }
    }
}
