/*
 * Copies bundled classpath resources (a stylesheet, scripts and font files) into output
 * directories named by TestDirectory. Each public writer names its resources and a target
 * directory and hands them to copyFile, which streams each resource byte by byte into a file with
 * the same base name. writeJS also makes a runs subdirectory under the script directory.
 * writeFonts creates its directories and copies only when the font directory is absent. The CSS
 * and JS directories are expected to exist already, since only the runs and font directories are
 * created here.
 */
package com.veldatra.reports.html;

import com.veldatra.reports.utils.TestDirectory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceFilesWriter {

    public static void writeCSS() {
        copyFile("styles/new.css", TestDirectory.CSSDIR);
    }

    public static void writeJS() {
        copyFile("js/loadRun.js", TestDirectory.JSDIR);
        copyFile("js/newScript.js", TestDirectory.JSDIR);
        copyFile("js/script.js", TestDirectory.JSDIR);
        // mkdir creates only the last level, so the runs folder appears only if JSDIR itself
        // already exists.
        File runDir = new File(TestDirectory.JSDIR + "/runs");
        if (!runDir.exists()) {
            runDir.mkdir();
        }
    }

    private static void copyFile(String fileName, String directory) {
        // The File is used only to take the base name, e.g. "js/loadRun.js" becomes loadRun.js in
        // the target directory.
        File file = new File(fileName);
        // The resource path is resolved from the classpath root, using forward slashes.
        InputStream fileinputStream = ResourceFilesWriter.class.getClassLoader().getResourceAsStream(fileName);
        FileOutputStream fileOutputStream = null;
        try {
            // An existing file at the target path is overwritten.
            fileOutputStream = new FileOutputStream(directory + TestDirectory.SEP + file.getName());
            int tmpbit;
            // read returns -1 at end of stream, which ends the loop; each byte costs one
            // unbuffered read and one write.
            while ((tmpbit = fileinputStream.read()) >= 0) {
                fileOutputStream.write(tmpbit);
            }
        } catch (FileNotFoundException e) {
            // ignored; streams are closed below
        } catch (IOException e) {
            // ignored; streams are closed below
        } finally {
            // Close errors are dropped too, so copyFile never reports a failure to its caller.
            try {
                fileinputStream.close();
                fileOutputStream.close();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Follows the same steps as copyFile: base-name target, byte-by-byte copy, and all I/O errors
     * dropped.
     */
    @SuppressWarnings("unused")
    private static void copyImage(String fileName, String directory) {
        File file = new File(fileName);
        InputStream fileinputStream = ResourceFilesWriter.class.getClassLoader().getResourceAsStream(fileName);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(directory + TestDirectory.SEP + file.getName());
            int tmpBit;
            while ((tmpBit = fileinputStream.read()) >= 0) {
                fileOutputStream.write(tmpBit);
            }
        } catch (FileNotFoundException e) {
            // ignored; streams are closed below
        } catch (IOException e) {
            // ignored; streams are closed below
        } finally {
            try {
                fileinputStream.close();
                fileOutputStream.close();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    public static void writeFonts() {
        File file = new File(TestDirectory.FONTDIR);
        File cssfile = new File(TestDirectory.FONTDIR + TestDirectory.SEP + "css");
        File fntFile = new File(TestDirectory.FONTDIR + TestDirectory.SEP + "fonts");
        // Only the presence of FONTDIR gates the copy, so an existing font directory with missing
        // files is not refilled.
        if (!file.exists()) {
            file.mkdir();
            cssfile.mkdir();
            fntFile.mkdir();
            // The resource path keeps the font-awesome prefix while the target drops it:
            // stylesheets go to the css subfolder and font files to the fonts subfolder.
            copyFile("font-awesome/" + "css/font-awesome.css", cssfile.getPath());
            copyFile("font-awesome/" + "css/font-awesome.min.css", cssfile.getPath());
            copyFile("font-awesome/" + "fonts/FontAwesome.otf", fntFile.getPath());
            copyFile("font-awesome/" + "fonts/fontawesome-webfont.eot", fntFile.getPath());
            copyFile("font-awesome/" + "fonts/fontawesome-webfont.svg", fntFile.getPath());
            copyFile("font-awesome/" + "fonts/fontawesome-webfont.ttf", fntFile.getPath());
            copyFile("font-awesome/" + "fonts/fontawesome-webfont.woff", fntFile.getPath());
            copyFile("font-awesome/" + "fonts/fontawesome-webfont.woff2", fntFile.getPath());
        }
    }
}
