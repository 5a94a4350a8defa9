/*
 * Two static fields and no methods; both start at Java's default, false.
 */
package app.analysis.ui;

/**
 * The flags of downloads that this program does not hold; they stay false.
 */
public class DownloadXMLTasks {
    public static boolean isDLOne;
    public static boolean isDLSnowball_Advance;
}
