package model;

import android.text.TextUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads a chapter file that no reader resolves (the page loader without a handler) as a page:
 * a file with a head is HTML already; any other text becomes the body, one line a line.
 */
public final class DrawableTintCompat {
    private DrawableTintCompat() {
    }

    public static String toHtml(String fileName) {
        String text = "";
        try {
            text = new String(Files.readAllBytes(new File(fileName.replace("file://", "")).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
        }
        if (text.contains("</head>") || text.contains("</HEAD>")) {
            return text;
        }
        return "<html><head></head><body>" + TextUtils.htmlEncode(text).replace("\n", "<br/>") + "</body></html>";
    }
}
