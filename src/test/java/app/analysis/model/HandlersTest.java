/*
 * Feeds small inline XML documents to each SAX handler and checks, field by field, which numbers
 * lose leading zeros, which stay as written, what an absent or empty element leaves and where an
 * id comes from. StatsXmlParser is called through its own entry point; the rest go through parse.
 */
package app.analysis.model;

import static org.junit.Assert.*;

import common.data.xml.parser.StatsXmlParser;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class HandlersTest {
    /**
     * Sets up the reader as StatsXmlParser does, namespace awareness included, so every handler
     * here is driven the same way.
     */
    private static void parse(DefaultHandler handler, String xml) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new StringReader(xml)));
    }

    @Test
    public void historyHandlerStripsZerosAndLetsTheIdElementWin() throws Exception {
        HistoryHandler handler = new HistoryHandler();
        // Draw 5 carries both an id attribute and an id element, and the element, 9, wins. Ball
        // numbers lose leading zeros (007 to 7, 000 to 0, 0100 to 100) while drawno keeps 0042.
        parse(handler, "<Draws><Draw id=\"5\"><id>9</id><drawno>0042</drawno><drawdate>day</drawdate>"
                + "<no1>007</no1><no2>000</no2><no3>10</no3><no4>0100</no4><no5></no5><specno>08</specno></Draw>"
                + "<Draw id=\"6\"><no1>1</no1></Draw></Draws>");
        List<HistoryData> draws = handler.histories;
        assertEquals(2, draws.size());
        HistoryData first = draws.get(0);
        assertEquals(Integer.valueOf(9), first.drawId);
        assertEquals("0042", first.drawNo);
        assertEquals("7", first.no1);
        assertEquals("0", first.no2);
        assertEquals("10", first.no3);
        assertEquals("100", first.no4);
        // An empty element gives an empty string; an absent one leaves the field null.
        assertEquals("", first.no5);
        assertNull(first.no6);
        assertEquals("8", first.spec);
        // The second draw has no id element, so its attribute, 6, is used.
        assertEquals(Integer.valueOf(6), draws.get(1).drawId);

        // Reusing the handler: the new parse starts an empty list while the list taken earlier
        // keeps its two draws, so each parse replaces the list rather than clearing it.
        parse(handler, "<Draws/>");
        assertTrue(handler.histories.isEmpty());
        assertEquals(2, draws.size());
    }

    @Test(expected = NumberFormatException.class)
    public void historyDrawWithoutIdEndsTheParse() throws Exception {
        // With neither attribute nor element the id has nothing to parse as a number, and the
        // exception escapes reader.parse.
        parse(new HistoryHandler(), "<Draws><Draw><no1>1</no1></Draw></Draws>");
    }

    @Test
    public void latestHandlerReadsTheDraw() throws Exception {
        LatestHandler handler = new LatestHandler();
        // Ball and special numbers lose leading zeros (01 to 1, 000 to 0, 049 to 49) while draw_no
        // keeps 0099; money and counts stay as written, and the unknown other element is skipped.
        parse(handler, "<draws><draw><draw_no>0099</draw_no><draw_date>d</draw_date><no1>01</no1><no6>000</no6>"
                + "<specno>049</specno><jackpot>$5</jackpot><winner7>12</winner7><prize1>$0</prize1>"
                + "<updated>0</updated><other>x</other></draw></draws>");
        LatestData draw = handler.draws.get(0);
        assertEquals(1, handler.draws.size());
        assertEquals("0099", draw.drawNo);
        assertEquals("1", draw.no1);
        assertEquals("0", draw.no6);
        assertEquals("49", draw.spec);
        assertEquals("$5", draw.jackpot);
        assertEquals("12", draw.winner7);
        assertEquals("$0", draw.prize1);
        assertEquals("0", draw.updated);
        // no2 never appears, so it stays null.
        assertNull(draw.no2);
    }

    @Test
    public void statsXmlParserReadsNumbersAsWritten() throws Exception {
        // Unlike the draw handlers, this one keeps ball numbers as written (03) but trims the
        // spaces around open.
        List<StatData> stats = StatsXmlParser.parseStatData(new InputSource(new StringReader(
                "<Numbers><Number id=\"3\"><no>03</no><open> 12 </open><unopen>0</unopen><hotopen>Yes</hotopen>"
                        + "<hotunopen>No</hotunopen><coolopen>No</coolopen><coolunopen>Yes</coolunopen></Number>"
                        + "<Number id=\"4\"><no>4</no></Number></Numbers>")));
        assertEquals(2, stats.size());
        StatData three = stats.get(0);
        assertEquals(Integer.valueOf(3), three.id);
        assertEquals("03", three.ballNo);
        assertEquals("12", three.open);
        assertEquals("0", three.unopen);
        assertEquals("Yes", three.hotOpen);
        assertEquals("No", three.hotUnopen);
        assertEquals("No", three.coolOpen);
        assertEquals("Yes", three.coolUnopen);
        // The second entry has only no, so every other field stays null.
        assertNull(stats.get(1).open);
    }

    @Test
    public void oddEvenHandlerReadsCombinations() throws Exception {
        OddEvenHandler handler = new OddEvenHandler();
        // stat_draws keeps its leading zero; the empty second entry still counts, with id from its
        // attribute and null fields.
        parse(handler, "<stats><oddeven id=\"2\"><comb>3 odd 3 even</comb><stat_prop>33.1</stat_prop>"
                + "<stat_draws>0331</stat_draws><actual_draws>30</actual_draws><lastoccur>4001</lastoccur></oddeven>"
                + "<oddeven id=\"7\"></oddeven></stats>");
        assertEquals(2, handler.draws.size());
        OddEvenData first = handler.draws.get(0);
        assertEquals(Integer.valueOf(2), first.id);
        assertEquals("3 odd 3 even", first.comb);
        assertEquals("33.1", first.statProp);
        assertEquals("0331", first.statDraws);
        assertEquals("30", first.actualDraws);
        assertEquals("4001", first.lastOccur);
        assertEquals(Integer.valueOf(7), handler.draws.get(1).id);
        assertNull(handler.draws.get(1).comb);
    }
}
