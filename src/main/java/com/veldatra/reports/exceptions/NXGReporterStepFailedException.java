/*
 * Unchecked exception for a failed reporting step, whose toString returns the same fixed text
 * whichever constructor built it.
 */
package com.veldatra.reports.exceptions;

public class NXGReporterStepFailedException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NXGReporterStepFailedException() {

    }

    public NXGReporterStepFailedException(String message) {

    }

    @Override
    public String toString() {
        return "[ALSAM Custom Reporter Step Failed Exception]";
    }
}
