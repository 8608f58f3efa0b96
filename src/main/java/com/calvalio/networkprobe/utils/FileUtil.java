/*
 * Writes a string to a file as UTF-8 and reads a whole file back as a single string.
 */
package com.calvalio.networkprobe.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

public class FileUtil {
    public static void writeStringToFile(String filePath, String text) {
        // FileOutputStream truncates an existing file. Any failure, including a null text, is
        // rethrown wrapped in RuntimeException.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            fos.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    public static String readStringFromFile(String filePath) {
        try (Scanner scan = new Scanner(new File(filePath))) {
            StringBuffer fileContent = new StringBuffer();
            // The \A delimiter matches only at the start of input, so the first next() returns the
            // whole file. An empty file gives an empty string. A missing file gives null, and
            // decoding uses the platform default charset.
            scan.useDelimiter("\\A");
            while (scan.hasNext()) {
                String line = scan.next();
                fileContent.append(line);
            }
            return fileContent.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
}
