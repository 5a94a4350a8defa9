package app.analysis.model;

/*
 * Data for each number and its attributes for statistics
 */

public class StatData {
    /**
     * Taken from the Number id attribute. The other fields come from child elements as trimmed
     * text.
     */
    public Integer id;        // id attribute <Number id="">
    /**
     * Kept as read: leading zeros are not stripped here, unlike the draw numbers. Null when <no>
     * is absent.
     */
    public String ballNo;     // <no>
    public String open;       // <open>
    public String unopen;     // <unopen>
    public String hotOpen;    // <hotopen>
    public String hotUnopen;  // <hotunopen>
    public String coolOpen;   // <coolopen>
    public String coolUnopen; // <coolunopen>

    @Override
    public String toString() {
        return "StatData{" +
                "id=" + id +
                ", ballno='" + ballNo + '\'' +
                ", open='" + open + '\'' +
                ", unopen='" + unopen + '\'' +
                ", hotopen='" + hotOpen + '\'' +
                ", hotunopen='" + hotUnopen + '\'' +
                ", coolopen='" + coolOpen + '\'' +
                ", coolunopen='" + coolUnopen + '\'' +
                '}';
    }
}
