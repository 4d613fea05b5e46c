/*
 * Gathers the results of a finished TestNG run from every suite and writes them out as report
 * files under Reports. generateReport first has the page and resource writers run, then collects
 * the passed, failed and skipped results of each suite's test contexts and sorts each list by
 * start time. From these it builds a run map, which it writes as a runLoaded call in a new per-run
 * script, and a short summary, which it appends to runs.js, and it passes the same lists on for
 * the Excel workbook. Runs get numbered names, so each run adds new files beside earlier ones.
 */
package com.veldatra.reports;

import com.google.gson.Gson;
import com.veldatra.reports.excel.ExcelReports;
import com.veldatra.reports.html.IndexPageWriter;
import com.veldatra.reports.html.ResourceFilesWriter;
import com.veldatra.reports.utils.TestDirectory;
import org.testng.IReporter;
import org.testng.ISuite;
import org.testng.ISuiteResult;
import org.testng.ITestContext;
import org.testng.ITestResult;
import org.testng.Reporter;
import org.testng.xml.XmlSuite;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The reporter that TestNG calls when a run ends: register it in testng.xml's listeners or with
 * TestNG's -listener option. It writes the report's page and resources, adds the run to
 * JSDIR/runs.js and JSDIR/runs/&lt;name&gt;.js, and writes the run's Excel workbook.
 */
public class ReportListener implements IReporter {

    /**
     * One Gson serializes both the run name and the maps; the LinkedHashMaps keep their keys in
     * insertion order in the JSON.
     */
    private static final Gson GSON = new Gson();

    /**
     * Ends with a separator so a file name can be appended directly.
     */
    private static final String RUNSDIR = TestDirectory.JSDIR + TestDirectory.SEP + "runs" + TestDirectory.SEP;

    @Override
    public void generateReport(List<XmlSuite> xmlSuites, List<ISuite> suites, String outputDirectory) {
        // mkdirs also creates missing parents such as Reports/resources and does nothing when the
        // folder already exists.
        new File(TestDirectory.CSSDIR).mkdirs();
        new File(TestDirectory.JSDIR).mkdirs();
        ResourceFilesWriter.writeCSS();
        ResourceFilesWriter.writeJS();
        ResourceFilesWriter.writeFonts();
        IndexPageWriter.print();

        List<ITestResult> passed = new ArrayList<>();
        List<ITestResult> failed = new ArrayList<>();
        List<ITestResult> skipped = new ArrayList<>();
        List<String> suiteNames = new ArrayList<>();
        // start begins equal to end so that Math.min can only lower it; with no suites it stays
        // equal to end and the run takes 0 ms.
        long end = System.currentTimeMillis();
        long start = end;
        for (ISuite suite : suites) {
            suiteNames.add(suite.getName());
            for (ISuiteResult suiteResult : suite.getResults().values()) {
                ITestContext context = suiteResult.getTestContext();
                passed.addAll(context.getPassedTests().getAllResults());
                failed.addAll(context.getFailedTests().getAllResults());
                skipped.addAll(context.getSkippedTests().getAllResults());
                // With contexts starting at 1000 and 900, start ends as 900, the earliest start of
                // any context.
                start = Math.min(start, context.getStartDate().getTime());
            }
        }
        // Without this sort, results would keep suite and context order rather than the order in
        // which the tests began.
        for (List<ITestResult> results : Arrays.asList(passed, failed, skipped)) {
            results.sort(Comparator.comparingLong(ITestResult::getStartMillis));
        }

        // The name is chosen before any file of this run exists, so the probe sees only earlier
        // runs.
        String name = runName();
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(start));
        Map<String, Object> run = new LinkedHashMap<>();
        run.put("passedTestsCount", passed.size());
        run.put("failedTestsCount", failed.size());
        run.put("skippedTestsCount", skipped.size());
        // For three passed, one failed and one skipped, testCount is 5.
        run.put("testCount", passed.size() + failed.size() + skipped.size());
        run.put("currentRunDescription", String.join(", ", suiteNames));
        // Wall time from the earliest context start until the report is built, not the sum of the
        // test durations.
        run.put("executionTime", (end - start) + " ms");
        run.put("executionDateTime", date);
        run.put("passedTests", testCases(passed, "passed"));
        run.put("failedTests", testCases(failed, "failed"));
        run.put("skippedTests", testCases(skipped, "skipped"));
        // The file holds a single call such as runLoaded("Run_1", {...}); so that a page can load
        // the run as a script.
        write(RUNSDIR + name + ".js",
                "runLoaded(" + GSON.toJson(name) + ", " + GSON.toJson(run) + ");\n");

        // The summary keeps only the counts and none of the test lists.
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("name", name);
        entry.put("date", date);
        entry.put("passedTestsCount", passed.size());
        entry.put("failedTestsCount", failed.size());
        entry.put("skippedTestsCount", skipped.size());
        // Each run appends one line that pushes its entry onto window.runs, creating the array if
        // the line runs first, so runs.js grows by one line per run.
        write(TestDirectory.JSDIR + TestDirectory.SEP + "runs.js",
                "(window.runs = window.runs || []).push(" + GSON.toJson(entry) + ");\n");

        // The workbook shares the run's name, for example Reports/Run_1.xlsx.
        ExcelReports.generateExcelReport(TestDirectory.REPORTSDIR + TestDirectory.SEP + name + ".xlsx", passed, failed, skipped);
    }

    /**
     * Run_1, Run_2, ...: the first name that no run file in JSDIR/runs has yet.
     */
    private static String runName() {
        // With Run_1.js and Run_2.js present this returns Run_3; if only Run_1.js and Run_3.js
        // exist, the gap is reused and Run_2 comes back.
        int number = 1;
        while (new File(RUNSDIR + "Run_" + number + ".js").exists()) {
            number++;
        }
        return "Run_" + number;
    }

    /**
     * Builds one map per result, labelled with the given result string and the machine's host, OS
     * and Java version.
     */
    private static List<Map<String, Object>> testCases(List<ITestResult> results, String result) {
        String host;
        try {
            // The host is looked up once per call, not once per test; an UnknownHostException is
            // an IOException, so any lookup failure gives "unknown".
            host = InetAddress.getLocalHost().getHostName();
        } catch (IOException e) {
            host = "unknown";
        }
        List<Map<String, Object>> testCases = new ArrayList<>();
        for (ITestResult testResult : results) {
            Class<?> testClass = testResult.getTestClass().getRealClass();
            Map<String, Object> testCase = new LinkedHashMap<>();
            testCase.put("name", testResult.getMethod().getMethodName());
            testCase.put("package", testClass.getPackageName());
            testCase.put("class", testClass.getSimpleName());
            testCase.put("testName", testResult.getTestContext().getName());
            // For a data-provider test this is the row index, so the two rows of a provider give 0
            // and 1.
            testCase.put("iteration", testResult.getParameterIndex());
            // Gives for example "[3]", or "[]" when the test takes no parameters.
            testCase.put("parameters", Arrays.toString(testResult.getParameters()));
            // A test from 1000 to 1250 ms gives "250 ms".
            testCase.put("executionTime", (testResult.getEndMillis() - testResult.getStartMillis()) + " ms");
            testCase.put("result", result);
            // The error key is present only when a throwable exists; its toString puts the class
            // name before the message, as in java.lang.AssertionError: ...
            if (testResult.getThrowable() != null) {
                testCase.put("error", testResult.getThrowable().toString());
            }
            testCase.put("host", host);
            testCase.put("os", System.getProperty("os.name") + " " + System.getProperty("os.version"));
            testCase.put("java", System.getProperty("java.version"));
            // Each line logged through Reporter during the test becomes a step with a description.
            testCase.put("steps", Reporter.getOutput(testResult).stream()
                    .map(line -> Map.of("description", line)).collect(Collectors.toList()));
            testCases.add(testCase);
        }
        return testCases;
    }

    /**
     * Appends text to the file, creating it if needed; errors are printed the way IndexPageWriter prints its own.
     */
    private static void write(String fileName, String text) {
        // CREATE with APPEND makes the file when it is missing and adds to it otherwise; an
        // IOException is printed, not thrown, so generateReport goes on to its next write.
        try {
            Files.write(Paths.get(fileName), text.getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
