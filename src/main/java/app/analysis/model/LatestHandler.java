/*
 * Turns a latest-draw XML feed into a list of LatestData records through SAX callbacks.
 * startDocument creates an empty list, startElement opens a record at each <draw> and clears the
 * text buffer, characters collects text only while a record is open, and endElement stores the
 * trimmed buffer in the field named by the closing tag, appending the record at </draw>. The
 * caller reads draws once the parse ends. Tags are matched by local name, which SAX fills in only
 * when the parser is namespace-aware.
 */
package app.analysis.model;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/*
 * Handle parsing of the latest draw data
 *
 * Collects one record for each <draw> element and its details
 */

public class LatestHandler extends DefaultHandler {
    /**
     * SAX may deliver one element's text across several characters calls, so text is appended here
     * rather than replaced.
     */
    public final StringBuilder text = new StringBuilder();

    // List to hold all parsed records
    public List<LatestData> draws;
    /**
     * Record being filled; it is null between draws, which also makes characters ignore text
     * outside a draw.
     */
    public LatestData current;

    @Override
    public void startDocument() {
        draws = new ArrayList<>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("draw".equals(localName)) {
            current = new LatestData();
        }
        // Clearing at every start tag means that when a leaf element closes, the buffer holds only
        // that element's own text.
        text.setLength(0);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String value = text.toString().trim();
        switch (localName) {
            // regex expression used to remove any preceding 0s
            // - eg 0001 => 1, 0123 => 123, but 0 remains at 0
            case "draw_no":
                current.drawNo = value;
                break;
            case "draw_date":
                current.drawDate = value;
                break;
            case "no1":
                // The pattern strips leading zeros but keeps the last digit: 0009 becomes 9, 000
                // becomes 0 because the lookahead refuses a match that reaches the end, and 10 is
                // unchanged.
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
            case "jackpot":
                current.jackpot = value;
                break;
            case "winner1":
                current.winner1 = value;
                break;
            case "winner2":
                current.winner2 = value;
                break;
            case "winner3":
                current.winner3 = value;
                break;
            case "winner4":
                current.winner4 = value;
                break;
            case "winner5":
                current.winner5 = value;
                break;
            case "winner6":
                current.winner6 = value;
                break;
            case "winner7":
                current.winner7 = value;
                break;
            case "prize1":
                current.prize1 = value;
                break;
            case "prize2":
                current.prize2 = value;
                break;
            case "prize3":
                current.prize3 = value;
                break;
            case "prize4":
                current.prize4 = value;
                break;
            case "prize5":
                current.prize5 = value;
                break;
            case "prize6":
                current.prize6 = value;
                break;
            case "prize7":
                current.prize7 = value;
                break;
            case "updated":
                current.updated = value;
                break;
            case "draw":
                if (current != null) {
                    draws.add(current);
                    // Dropping the reference stops characters from collecting text between draws
                    // until the next <draw> opens.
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
