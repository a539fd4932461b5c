/*
 * Formats a fixed millisecond timestamp once at class load as hour:minute day.month.year, in the
 * device's default time zone.
 */
package net.pelbetor.eucworld;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class BuildInfo {
    public static final String BUILD_TIME;

    static {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm dd.MM.yyyy", Locale.US);
        BUILD_TIME = sdf.format(new Date(1728561694638L));
    }
}
