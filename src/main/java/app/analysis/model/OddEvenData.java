/*
 * Holds one odd/even statistics entry: an integer id from the oddeven element's id attribute and
 * the other values as trimmed child-tag text, filled in by OddEvenHandler; fields whose tags are
 * missing stay null.
 */
package app.analysis.model;

/*
 * Data for odd and even - analysis
 */

public class OddEvenData {
    public Integer id;            // <oddeven id="">
    public String comb;           // <comb>
    public String statProp;       // <stat_prop>
    public String statDraws;      // <stat_draws>
    public String actualDraws;    // <actual_draws>
    public String lastOccur;      // <lastoccur>

    @Override
    public String toString() {
        return "OddEvenData{" +
                "id=" + id +
                ", comb='" + comb + '\'' +
                ", stat_prop='" + statProp + '\'' +
                ", stat_draws='" + statDraws + '\'' +
                ", actual_draws='" + actualDraws + '\'' +
                ", lastoccur='" + lastOccur + '\'' +
                '}';
    }
}
