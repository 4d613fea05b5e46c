/*
 * Checked report exception whose toString puts a fixed tag before the message given at
 * construction, which stays null with the no-argument constructor.
 */
package com.veldatra.reports.exceptions;

public class NXGReportException extends Exception {
    private static final long serialVersionUID = 1L;

    private String message;

    public NXGReportException() {
    }

    public NXGReportException(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "[NXG Custom Reporter Exception] " + message;
    }

}
