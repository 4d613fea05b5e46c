/*
 * Builds a spreadsheet of test results with Apache POI. The public method opens a workbook and the
 * output file, writes the header row, then writes one row per result through the two addRow
 * overloads, and saves. The result-based overload turns one test result into column strings, and
 * the varargs overload appends those strings as the next row.
 */
package com.veldatra.reports.excel;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.testng.ITestResult;

public class ExcelReports {

    /**
     * The column order here must match the order of the values passed by the result-based addRow.
     */
    private static final String[] HEADERS = {"Result", "Package", "Class", "Method", "Parameters", "Execution time", "Error"};

    /**
     * Writes one sheet with a header row and a row per result, passed first, then failed, then
     * skipped. An existing file is overwritten; exceptions are printed, not thrown.
     */
    public static void generateExcelReport(String filename, List<ITestResult> passedTcs, List<ITestResult> failedTcs, List<ITestResult> skippedTcs) {
        // Try-with-resources closes both the workbook and the stream, even when a step fails.
        try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(filename)) {
            Sheet sheet = workbook.createSheet("Results");
            addRow(sheet, HEADERS);
            for (ITestResult result : passedTcs) {
                addRow(sheet, "passed", result);
            }
            for (ITestResult result : failedTcs) {
                addRow(sheet, "failed", result);
            }
            for (ITestResult result : skippedTcs) {
                addRow(sheet, "skipped", result);
            }
            workbook.write(out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void addRow(Sheet sheet, String result, ITestResult testResult) {
        // The real class supplies both the package and the simple-name columns.
        Class<?> testClass = testResult.getTestClass().getRealClass();
        // Execution time is end minus start in milliseconds, e.g. start 1500 and end 1730 give
        // "230 ms". The error column is empty when there is no throwable.
        addRow(sheet, result, testClass.getPackageName(), testClass.getSimpleName(), testResult.getMethod().getMethodName(),
                Arrays.toString(testResult.getParameters()), (testResult.getEndMillis() - testResult.getStartMillis()) + " ms",
                testResult.getThrowable() == null ? "" : testResult.getThrowable().getMessage());
    }

    private static void addRow(Sheet sheet, String... values) {
        // The new row's index is the count of physical rows, so each call appends below the last
        // row, because rows are created contiguously from 0.
        Row row = sheet.createRow(sheet.getPhysicalNumberOfRows());
        for (int i = 0; i < values.length; i++) {
            // Cell i gets values[i], so a call with fewer values than headers leaves the trailing
            // cells uncreated.
            row.createCell(i).setCellValue(values[i]);
        }
    }
}
