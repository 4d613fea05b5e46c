package com.veldatra.reports;

/**
 * Enum type representing the result of a performed action.
 * Has four constants :
 * FAILED
 * PASSED
 * INFO
 * WARNING
 */
public enum LogAs {
    /**
     * Reordering these constants changes ordinal() and compareTo results.
     */
    FAILED,
    PASSED,
    INFO,
    WARNING
}
