package com.project.gugu.music.utils;

import java.util.Locale;

public class CommonUtil {

    /**
     * Formats seconds as minutes and seconds for the player labels, e.g. 65.4 gives "1:05" and
     * 605 gives "10:05".
     */
    public static String floatToTime(float seconds) {
        // Fractions are dropped, not rounded, and negative input shows as 0:00. Minutes are not
        // capped at 59, so 3725 gives "62:05".
        int total = (int) seconds;
        if (total < 0) {
            total = 0;
        }
        return String.format(Locale.US, "%d:%02d", total / 60, total % 60);
    }
}
