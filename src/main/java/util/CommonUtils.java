package util;

import androidx.tracing.Trace;

import kotlin.ranges.RangesKt;

public final class CommonUtils {
    /** The platform refuses trace section names longer than this. */
    private static final int MAX_TRACE_SECTION_LENGTH = 127;

    private CommonUtils() {
    }

    public static boolean isTraceEnabled() {
        return Trace.isEnabled();
    }

    /**
     * A name of 127 characters or fewer is returned as it is. A 200-character name keeps its first
     * 127. A null name throws.
     */
    public static String traceSectionName(String name) {
        return name.length() <= MAX_TRACE_SECTION_LENGTH ? name : name.substring(0, MAX_TRACE_SECTION_LENGTH);
    }

    /** The value held between min and max. */
    public static long coerceIn(long value, long min, long max) {
        // Kotlin's coerceIn throws IllegalArgumentException when min is greater than max.
        return RangesKt.coerceIn(value, min, max);
    }
}
