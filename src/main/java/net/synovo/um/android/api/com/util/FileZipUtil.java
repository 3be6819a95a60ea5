/*
 * Extracts a ZIP archive into a target directory, read either from a file path or from an open
 * stream. Both unzip overloads walk the entries in order and check each joined path with entryFile
 * so nothing lands outside the target. They then create directories or copy file bytes through one
 * 2048-byte buffer. They differ in result and failure handling: the path overload rethrows as
 * IOException, while the stream overload returns the written paths or null.
 */
package net.synovo.um.android.api.com.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileZipUtil {
    private static final int BUFFER = 2048;

    /**
     * Canonicalizes both paths, which collapses ".." segments and resolves symbolic links, and
     * accepts the entry only if it lies under the target. For location "/data/out/" and entry
     * "../x", the canonical path is "/data/x", which lacks the prefix "/data/out/", so an
     * IOException is thrown. The second test admits an entry that resolves to the target directory
     * itself. The uncanonicalized File is what gets returned.
     */
    private static File entryFile(String location, String path) throws IOException {
        String base = new File(location).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        File file = new File(path);
        String canonical = file.getCanonicalPath();
        if (!canonical.startsWith(base) && !(canonical + File.separator).equals(base)) {
            throw new IOException("Zip entry outside target directory: " + path);
        }
        return file;
    }

    /**
     * Every exception, including a rejected entry, is logged here and passed to the caller as an
     * IOException. Entries written before the failure stay on disk, and later entries are not
     * extracted.
     */
    public static void unzip(String zipFile, String location) throws IOException {
        try {
            byte data[] = new byte[BUFFER];
            // The trailing slash lets entry names be joined by plain concatenation: "out" and
            // "a/b.txt" give "out/a/b.txt".
            if (!location.endsWith("/")) {
                location += "/";
            }
            File f = new File(location);
            if (!f.isDirectory()) {
                f.mkdirs();
            }
            ZipInputStream zin = new ZipInputStream(
                    new BufferedInputStream(new FileInputStream(zipFile),
                            BUFFER));
            try {
                ZipEntry ze = null;
                while ((ze = zin.getNextEntry()) != null) {
                    String path = location + ze.getName();
                    File unzipFile = entryFile(location, path);
                    if (ze.isDirectory()) {
                        if (!unzipFile.isDirectory()) {
                            unzipFile.mkdirs();
                        }
                    } else {
                        // check for and create parent directories if they
                        // don't exist
                        File parentDir = unzipFile.getParentFile();
                        if (null != parentDir) {
                            if (!parentDir.isDirectory()) {
                                parentDir.mkdirs();
                            }
                        }
                        // unzip the file
                        FileOutputStream out = new FileOutputStream(unzipFile,
                                false);
                        // The file stream was opened with append set to false, so an existing
                        // file, or an earlier entry with the same name, is overwritten rather than
                        // extended.
                        BufferedOutputStream fout = new BufferedOutputStream(
                                out, BUFFER);
                        try {
                            int read = 0;
                            // read returns -1 at the end of the current entry, not of the whole
                            // archive, so this loop copies exactly one entry.
                            while ((read = zin.read(data, 0, BUFFER)) != -1) {
                                fout.write(data, 0, read);
                            }
                            zin.closeEntry();
                        } finally {
                            // Runs even when the copy fails, so the output is closed before the
                            // exception propagates; the partly written file stays on disk.
                            fout.flush();
                            fout.close();
                        }
                    }
                }
            } finally {
                zin.close();
            }
        } catch (Exception e) {
            Logger.log("FileZipUtil:Exception:"+e.toString(), Logger.LOG_DEBUG);
            // Unchecked exceptions are wrapped so callers handle only IOException; an IOException,
            // including one from entryFile, passes through unchanged.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    /**
     * Every failure is logged and turned into a null result instead of an exception, so null means
     * extraction stopped partway. Otherwise the list holds location plus entry name for each file
     * entry, in archive order. Directories are not listed, and an archive without files gives an
     * empty list. Closing the ZipInputStream also closes the caller's stream.
     */
    public static ArrayList<String> unzip(InputStream inputStream, String location) throws IOException {
        try {
            byte data[] = new byte[BUFFER];
            if (!location.endsWith("/")) {
                location += "/";
            }
            File f = new File(location);
            if (!f.isDirectory()) {
                f.mkdirs();
            }
            ArrayList<String>  files=new  ArrayList<String>();
            ZipInputStream zin = new ZipInputStream(
                    new BufferedInputStream(inputStream,
                            BUFFER));
            try {
                ZipEntry ze = null;
                while ((ze = zin.getNextEntry()) != null) {
                    String path = location + ze.getName();
                    File unzipFile = entryFile(location, path);
                    if (ze.isDirectory()) {
                        if (!unzipFile.isDirectory()) {
                            unzipFile.mkdirs();
                        }
                    } else {
                        // check for and create parent directories if they
                        // don't exist
                        File parentDir = unzipFile.getParentFile();
                        if (null != parentDir) {
                            if (!parentDir.isDirectory()) {
                                parentDir.mkdirs();
                            }
                        }
                        // unzip the file
                        FileOutputStream out = new FileOutputStream(unzipFile,
                                false);
                        BufferedOutputStream fout = new BufferedOutputStream(
                                out, BUFFER);
                        try {
                            int read = 0;
                            while ((read = zin.read(data, 0, BUFFER)) != -1) {
                                fout.write(data, 0, read);
                            }
                            zin.closeEntry();
                            // Added only once the entry has been read to its end.
                            files.add(path);
                        } finally {
                            fout.flush();
                            fout.close();
                        }
                    }
                }
            } finally {
                zin.close();
            }
            return files;
        } catch (Exception e) {
            Logger.log("FileZipUtil:Exception:"+e.toString(), Logger.LOG_DEBUG);
            return null;
        }
    }
}
