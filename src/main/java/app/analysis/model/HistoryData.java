/*
 * Holds one historical draw record as public fields, each matching the XML tag noted beside it; a
 * SAX handler creates the object and sets fields as tags close, so a field whose tag never appears
 * stays null.
 */
package app.analysis.model;

/*
 * Data for each historical records
 */

public class HistoryData {
    public Integer drawId;     // <id>
    public String drawNo;      // <drawno>
    public String drawDate;    // <drawdate>
    public String no1;         // <no1>
    public String no2;         // <no2>
    public String no3;         // <no3>
    public String no4;         // <no4>
    public String no5;         // <no5>
    public String no6;         // <no6>
    public String spec;        // <specno>

    /**
     * Each string value is wrapped in single quotes, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "HistoryData{" +
                "id=" + drawId +
                ", drawno='" + drawNo + '\'' +
                ", drawdate='" + drawDate + '\'' +
                ", no1='" + no1 + '\'' +
                ", no2='" + no2 + '\'' +
                ", no3='" + no3 + '\'' +
                ", no4='" + no4 + '\'' +
                ", no5='" + no5 + '\'' +
                ", no6='" + no6 + '\'' +
                ", spec='" + spec + '\'' +
                '}';
    }
}
