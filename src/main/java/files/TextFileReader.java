package files;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Reads a whole text file of the extracted book. */
public final class TextFileReader {
    private TextFileReader() {
    }

    /** The file at path (a "file://" prefix allowed) as UTF-8 text, or null when it can't be read. */
    public static String readText(String path) {
        try {
            return new String(Files.readAllBytes(Paths.get(path.replace("file://", ""))), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
