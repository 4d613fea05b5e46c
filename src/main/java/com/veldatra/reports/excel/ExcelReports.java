package com.veldatra.reports.excel;

import java.util.List;

import org.testng.ITestResult;

@SuppressWarnings("unused")

public class ExcelReports {

    /**
     * All four arguments are ignored, so any values, including null, are accepted.
     */
    public static void generateExcelReport(String filename, List<ITestResult> passedTcs, List<ITestResult> failedTcs, List<ITestResult> skippedTcs) {
        // Excel report generation is not implemented.
    }
}
