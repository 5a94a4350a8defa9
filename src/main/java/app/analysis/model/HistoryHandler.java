package app.analysis.model;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/*
 * Handle parsing of historical draw records data
 *
 * Collects one record for each <Draw> element
 */

public class HistoryHandler extends DefaultHandler {

    /**
     * Replaced with a new list by every startDocument, so a list taken from an earlier parse keeps
     * its records.
     */
    public List<HistoryData> histories;     // List to hold all parsed records
    public HistoryData current;             // Current record parsed
    public final StringBuilder text = new StringBuilder();

    @Override
    public void startDocument() {
        histories = new ArrayList<>();
        this.text.setLength(0);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Names are compared on localName and are case sensitive. A parser without namespace
        // processing reports an empty localName, and then nothing matches. A missing or
        // non-numeric id attribute throws NumberFormatException and ends the parse.
        if ("Draw".equals(localName)) {
            current = new HistoryData();
            // parse the id for the draw from the xml parameters
            current.drawId = Integer.valueOf(attributes.getValue("id"));
        }
        // Reset at every start tag, so at an end tag text holds only what followed the last start
        // tag.
        text.setLength(0);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String value = text.toString().trim();
        // Field elements must sit inside a Draw. Outside one, current is null and every case but
        // Draw throws NullPointerException. Elements not listed are ignored.
        switch (localName) {
            // regex expression used to remove any preceding 0s
            // - eg 0001 => 1, 0123 => 123, but 0 remains at 0
            case "drawno":
                current.drawNo = value;
                break;
            case "drawdate":
                current.drawDate = value;
                break;
            case "no1":
                // Keeps the last zero: "007" becomes "7", "000" becomes "0", and "" stays "".
                current.no1 = value.replaceFirst("^0+(?!$)", "");
                break;
            case "no2":
                current.no2 = value.replaceFirst("^0+(?!$)", "");
                break;
            case "no3":
                current.no3 = value.replaceFirst("^0+(?!$)", "");
                break;
            case "no4":
                current.no4 = value.replaceFirst("^0+(?!$)", "");
                break;
            case "no5":
                current.no5 = value.replaceFirst("^0+(?!$)", "");
                break;
            case "no6":
                current.no6 = value.replaceFirst("^0+(?!$)", "");
            break;
            case "specno":
                current.spec = value.replaceFirst("^0+(?!$)", "");
                break;
            case "id":
                current.drawId = Integer.valueOf(value);
                break;
            case "Draw":
                if (current != null) {
                    histories.add(current);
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
