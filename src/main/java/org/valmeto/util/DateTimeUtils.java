/*
 * Static holder for shared SimpleDateFormat instances, all built with Locale.US, so day and month
 * names stay English whatever the JVM locale. Three cover HTTP date styles and the rest cover
 * readable and file-name forms. Callers use the public fields directly.
 */
package org.valmeto.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 *
 * DateTimeUtils is a convenience class containing commonly-needed SimpleDateFormat
 * instances for formatting HTTP dates according to the various RFCs, as well
 * as simple human-readable formats.
 *
 * RFC 1123, 'asctime', and 'rfc1036' style dates are supported.
 */
public class DateTimeUtils {

    private DateTimeUtils() { /* hide public constructor */ }

    public static final Locale LOCALE_US = Locale.US;
    /**
     * No format here is given GMT_ZONE, so each one uses the JVM default time zone unless a caller
     * sets another.
     */
    public static final TimeZone GMT_ZONE = TimeZone.getTimeZone("GMT");

    public static final String RFC1123_PATTERN = "EEE, dd MMM yyyy HH:mm:ss z";
    private static final String rfc1036Pattern = "EEEEEEEEE, dd-MMM-yy HH:mm:ss z";
    private static final String asctimePattern = "EEE MMM d HH:mm:ss yyyy";

    private static final String simplePattern = "yyyy-MM-dd HH:mm:ss";
    private static final String timeOnlyPattern = "HH:mm:ss";
    /**
     * Contains only digits and underscores, down to milliseconds, so the output can be used in
     * file names.
     */
    private static final String filePattern = "yyyyMMdd_HHmmss_SSS";

    public static final String OLD_COOKIE_PATTERN = "EEE, dd-MMM-yyyy HH:mm:ss z";

    /**
     * SimpleDateFormat is not thread-safe, so threads that share these instances must synchronize
     * their calls to parse and format.
     */
    public static final SimpleDateFormat simpleFormat = new SimpleDateFormat(simplePattern, LOCALE_US);
    public static final SimpleDateFormat rfc1123Format = new SimpleDateFormat(RFC1123_PATTERN, LOCALE_US);
    /**
     * The same object as rfc1123Format, so a time zone or lenience change made on either one
     * applies to both.
     */
    public static final SimpleDateFormat httpFormat = rfc1123Format;
    public static final SimpleDateFormat oldCookieFormat = new SimpleDateFormat(OLD_COOKIE_PATTERN, LOCALE_US);

    public static final SimpleDateFormat rfc1036Format = new SimpleDateFormat(rfc1036Pattern, LOCALE_US);
    public static final SimpleDateFormat asctimeFormat = new SimpleDateFormat(asctimePattern, LOCALE_US);
    public static final SimpleDateFormat timeOnlyFormat = new SimpleDateFormat(timeOnlyPattern, LOCALE_US);
    public static final SimpleDateFormat fileFormat = new SimpleDateFormat(filePattern, LOCALE_US);
}
