package com.veldatra.reports.utils;

import java.io.File;

/**
 * The report's folders, relative to the working directory, as index.html links them.
 */
public class TestDirectory {

    /**
     * The folder constants use the platform's separator, so they hold backslashes on Windows.
     */
    public static final String SEP = File.separator;

    public static final String REPORTSDIR = "Reports";

    public static final String CSSDIR = REPORTSDIR + SEP + "resources" + SEP + "css";

    public static final String JSDIR = REPORTSDIR + SEP + "resources" + SEP + "js";

    public static final String FONTDIR = REPORTSDIR + SEP + "resources" + SEP + "font-awesome";
}
