/*
 * Holds one draw from the latest-draw feed: its number and date, six numbers plus spec, the
 * jackpot, and seven winner and prize values, all kept as text. LatestHandler creates one per
 * <draw> element and sets each field as the matching child tag closes, so fields for tags that
 * never appear remain null.
 */
package app.analysis.model;

/*
 * Data for a drawn record <draw> and its attributes
 */

public class LatestData {
    public String drawNo;       // <draw_no>
    public String drawDate;     // <draw_date>

    // List of numbers
    public String no1;          // <no1>
    public String no2;          // <no2>
    public String no3;          // <no3>
    public String no4;          // <no4>
    public String no5;          // <no5>
    public String no6;          // <no6>

    /**
     * Like no1 to no6, spec is stored with leading zeros removed by the handler, so 07 is kept as
     * 7 and 00 as 0, while drawNo and drawDate keep their raw trimmed text.
     */
    public String spec;         // <specno>

    // Jackpot amount
    public String jackpot;

    // Number of winners
    public String winner1;       // <winner1>
    /**
     * Winner and prize values are stored exactly as the trimmed tag text, with no zero stripping
     * or numeric parsing.
     */
    public String winner2;       // <winner2>
    public String winner3;       // <winner3>
    public String winner4;       // <winner4>
    public String winner5;       // <winner5>
    public String winner6;       // <winner6>
    public String winner7;       // <winner7>

    public String prize1;        // <prize1>
    public String prize2;        // <prize2>
    public String prize3;        // <prize3>
    public String prize4;        // <prize4>
    public String prize5;        // <prize5>
    public String prize6;        // <prize6>
    public String prize7;        // <prize7>

    public String updated;      // <updated> Updated date

    /**
     * Each value is printed inside single quotes, so a null field shows as 'null'.
     */
    @Override
    public String toString() {
        return "LatestData{" +
                "drawno='" + drawNo + '\'' +
                ", drawdate='" + drawDate + '\'' +
                ", no1='" + no1 + '\'' +
                ", no2='" + no2 + '\'' +
                ", no3='" + no3 + '\'' +
                ", no4='" + no4 + '\'' +
                ", no5='" + no5 + '\'' +
                ", no6='" + no6 + '\'' +
                ", spec='" + spec + '\'' +
                ", jackpot='" + jackpot + '\'' +
                ", winner1='" + winner1 + '\'' +
                ", winner2='" + winner2 + '\'' +
                ", winner3='" + winner3 + '\'' +
                ", winner4='" + winner4 + '\'' +
                ", winner5='" + winner5 + '\'' +
                ", winner6='" + winner6 + '\'' +
                ", winner7='" + winner7 + '\'' +
                ", prize1='" + prize1 + '\'' +
                ", prize2='" + prize2 + '\'' +
                ", prize3='" + prize3 + '\'' +
                ", prize4='" + prize4 + '\'' +
                ", prize5='" + prize5 + '\'' +
                ", prize6='" + prize6 + '\'' +
                ", prize7='" + prize7 + '\'' +
                '}';
    }
}
