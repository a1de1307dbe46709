/*
 * Extracts the remaining entries of a zip stream into a folder, handling one entry per call and
 * recursing until getNextEntry returns null. Each entry's path is checked to stay under the
 * folder. Directories are created, and file contents are copied in 1 KB chunks.
 */
package kr.nordetor.koala.proc;

import kotlin.io.CloseableKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class DicUtil {

    /**
     * 패키지 내부에서만 사용하는 zip 해제 함수
     *
     * @param zip    열린 zip 스트림
     * @param folder 해제할 폴더 경로
     * @see java.util.zip.ZipInputStream
     */
    static final void unzipStream(final ZipInputStream zip, final File folder) throws IOException {
        final ZipEntry entry = zip.getNextEntry();

        if (entry != null) {
            final File entryFile = new File(folder, entry.getName());
            final String basePath = folder.getCanonicalPath();
            final String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            final String entryPath = entryFile.getCanonicalPath();
            // Canonical paths resolve ".." and links, so an entry named "../x" lands outside
            // basePrefix and stops extraction with IOException. The trailing separator keeps a
            // sibling such as "/data/dic2" from passing as a child of "/data/dic".
            if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
                throw new IOException("Zip entry is outside of the target folder: " + entry.getName());
            }
            // Extracted files and folders are deleted when the JVM exits normally, so the output
            // lasts only for the current process.
            entryFile.deleteOnExit();

            if (entry.isDirectory()) {
                entryFile.mkdirs();
            } else {
                entryFile.getParentFile().mkdirs();
                final FileOutputStream fos = new FileOutputStream(entryFile);
                try {
                    final byte[] buffer = new byte[1024];

                    int count;
                    while ((count = zip.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        // 원래 예외를 보존하면서 스트림을 닫음
                        CloseableKt.closeFinally(fos, e);
                    }
                }

                fos.close();
            }

            // 다음 항목은 재귀적으로 처리
            unzipStream(zip, folder);
        }
    }
}
