/*
 * One shared table turns a ball's type letter and number string into a drawable resource id.
 */
package app.analysis.ui;

import net.wingchan.singtoto.R;

/**
 * The ball images: one row per ball type ("A" is row 0), and within a row the images alternate
 * with the ball number, so "1" takes the first, "2" the second.
 */
public class Settings {
    private static final Settings instance = new Settings();

    public int[][] ballImageID = {{R.drawable.ball_red, R.drawable.ball_blue}};

    public static Settings getInstance() {
        return instance;
    }

    public int ballImageFor(String type, String no) {
        int[] images = ballImageID[type.charAt(0) - 'A'];
        // Example: "A" and "3" give row 0 and index (3 - 1) % 2 = 0, R.drawable.ball_red; a letter
        // past "A", a non-numeric string or "0" throws.
        return images[(Integer.parseInt(no) - 1) % images.length];
    }
}
