/*
 * Reads statistics XML with SAX into a list of StatData, one per <Number> element. Each record's
 * id comes from the element's attribute, and its other fields are the trimmed text of its child
 * tags. The record in progress and the text buffer are public fields shared across the callbacks.
 * The buffer is cleared at each start tag, filled only while a record is open, and read when a tag
 * closes. At </Number> the record is appended to numbers and current is reset to null.
 */
package app.analysis.model;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/*
 * Handle parsing of statistics xml file
 *
 * Collects one record for each <Number> element
 */

public class StatHandler extends DefaultHandler {
    public List<StatData> numbers; // List to hold all parsed subrecords

    public StatData current;
    public final StringBuilder text = new StringBuilder();

    @Override
    public void startDocument() {
        numbers = new ArrayList<>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("Number".equals(localName)) {
            current = new StatData();

            // get id from attribute in <Number id="">
            current.id = Integer.valueOf(attributes.getValue("id"));
        }

        // End tags do not clear the buffer, so at </Number> it still holds the last child's text
        // and whatever follows it; that case ignores the value.
        this.text.setLength(0);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {

        String value = text.toString().trim();

        switch (localName) {
            case "no":
                current.ballNo = value;
                break;
            case "open":
                current.open = value;
                break;
            case "unopen":
                current.unopen =  value;
                break;
            case "hotopen":
                current.hotOpen = value;
                break;
            case "hotunopen":
                current.hotUnopen = value;
                break;
            case "coolopen":
                current.coolOpen = value;
                break;
            case "coolunopen":
                current.coolUnopen = value;
                break;
            case "Number":
                if (current != null) {
                    numbers.add(current);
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
