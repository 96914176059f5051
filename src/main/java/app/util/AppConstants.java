package app.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AppConstants {

    /** The file's text, or "" when it cannot be read. */
    public static String read(String path) {
        try {
            // The whole file is read as UTF-8; an unreadable or missing file gives "" rather than
            // an exception.
            return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
