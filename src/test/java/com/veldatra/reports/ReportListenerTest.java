/*
 * Drives the listener end to end: it clears Reports, runs Example through TestNG with a
 * ReportListener, and checks the written resources, the run script and the workbook. It then runs
 * again to see that a second run adds new files rather than replacing the first.
 */
package com.veldatra.reports;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import example.Example;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.testng.TestNG;
import org.testng.annotations.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

public class ReportListenerTest {

    /**
     * TestNG(false) leaves out TestNG's default listeners, so only ReportListener reports.
     */
    private static void run() {
        TestNG testNG = new TestNG(false);
        testNG.setTestClasses(new Class[] {Example.class});
        testNG.addListener(new ReportListener());
        testNG.run();
    }

    @Test
    public void writesReportAndAddsEachRun() throws Exception {
        Path reports = Paths.get("Reports");
        if (Files.exists(reports)) {
            try (Stream<Path> paths = Files.walk(reports)) {
                // Reverse order visits children before their parents, so each folder is already
                // empty when it is deleted.
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        run();
        for (String file : new String[] {"index.html", "resources/css/new.css", "resources/js/script.js",
                "resources/js/loadRun.js", "resources/js/newScript.js", "resources/font-awesome/css/font-awesome.css",
                "resources/font-awesome/fonts/fontawesome-webfont.woff2"}) {
            assertTrue(Files.size(reports.resolve(file)) > 0, file);
        }
        String runFile = Files.readString(reports.resolve("resources/js/runs/Run_1.js"));
        // The slice goes from the first brace to the closing parenthesis of runLoaded, which
        // leaves just the run's JSON object, since the run name holds no brace.
        JsonObject run = JsonParser.parseString(runFile.substring(runFile.indexOf('{'), runFile.lastIndexOf(')')))
                .getAsJsonObject();
        // Three passes: logsIn plus the two rows of ordersQuantity; checksTotal fails and
        // paysByCard is skipped.
        assertEquals(run.get("passedTestsCount").getAsInt(), 3);
        assertEquals(run.get("failedTestsCount").getAsInt(), 1);
        assertEquals(run.get("skippedTestsCount").getAsInt(), 1);
        JsonObject failed = run.getAsJsonArray("failedTests").get(0).getAsJsonObject();
        assertEquals(failed.get("error").getAsString(), "java.lang.AssertionError: cart total expected [5] but found [4]");
        assertEquals(failed.getAsJsonArray("steps").get(0).getAsJsonObject().get("description").getAsString(), "Add \"book\" twice to the cart");

        try (XSSFWorkbook workbook = new XSSFWorkbook(reports.resolve("Run_1.xlsx").toFile())) {
            Sheet sheet = workbook.getSheetAt(0);
            // The sheet is expected to hold six rows, with the failed test on the fifth and the
            // bare assertion message in column 6.
            assertEquals(sheet.getPhysicalNumberOfRows(), 6);
            assertEquals(sheet.getRow(4).getCell(0).getStringCellValue(), "failed");
            assertEquals(sheet.getRow(4).getCell(6).getStringCellValue(), "cart total expected [5] but found [4]");
        }

        Path font = reports.resolve("resources/font-awesome/fonts/FontAwesome.otf");
        // After deleting a font file, the second run should not write it back; it should only add
        // Run_2.js and a second runs.js line.
        Files.delete(font);
        run();
        assertTrue(Files.exists(reports.resolve("resources/js/runs/Run_2.js")));
        assertEquals(Files.readAllLines(reports.resolve("resources/js/runs.js")).size(), 2);
        assertFalse(Files.exists(font));
    }
}
