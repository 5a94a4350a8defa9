/*
 * A lone static field with no methods; Java starts it at false.
 */
package app.analysis.ui;

/**
 * The flag of a download that this program does not hold; it stays false.
 */
public class DownloadXMLTaskFastOne {
    public static boolean isDLDobe;
}
