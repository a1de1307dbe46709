package kr.co.belrolor.lib;

/** Where a file downloaded from a URL is kept inside a folder: one file name per URL. */
public class UrlFileUtil {

    public static String getFilePath(String url, String dir) {
        String name = url.replaceAll("[^A-Za-z0-9._-]", "_");
        return dir.endsWith("/") ? dir + name : dir + "/" + name;
    }
}
