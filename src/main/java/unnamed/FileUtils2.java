/*
 * Static helpers for moving data between Android Uris and local paths. They copy between content
 * and file Uris, delete Uris and directory trees, and resolve document and media Uris to
 * filesystem paths through the _data column. They also read a file to text, save an OkHttp
 * response body and extract a zip archive. Most methods report failure by returning false or null;
 * queryDataColumn and getPathFromUri can throw instead. ensureDirectory is shared by
 * writeResponseBody and unzip, and streams are released through DownloadListeners.closeQuietly or
 * flushAndClose.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;

public class FileUtils2 {
    /**
     * Copies srcUri to dstUri and returns true only when the whole stream copy finished. The
     * source is opened through the ContentResolver first; if that throws, the Uri path is opened
     * as a plain file, and a null stream from either route returns false. The destination must use
     * the content or file scheme. OutOfMemoryError, IOException and SecurityException become
     * false. Early returns still pass through finally, so whichever streams were opened get
     * closed.
     */
    @WorkerThread
    public static boolean copyFile(@NonNull Context context, @NonNull Uri srcUri, @NonNull Uri dstUri) {
        OutputStream outputStream = null;
        InputStream inputStream = null;
        boolean success = false;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            try {
                inputStream = contentResolver.openInputStream(srcUri);
            } catch (Exception e) {
                try {
                    inputStream = new FileInputStream(srcUri.getPath());
                } catch (Exception e2) {
                    inputStream = null;
                }
            }
            if (inputStream == null) {
                Objects.toString(srcUri);
                return false;
            }
            // inputStream is reassigned to the buffered wrapper so that finally closes the wrapper
            // together with the stream it wraps.
            BufferedInputStream inInputStream = new BufferedInputStream(inputStream);
            inputStream = inInputStream;
            if ("content".equalsIgnoreCase(dstUri.getScheme())) {
                outputStream = contentResolver.openOutputStream(dstUri);
            } else if ("file".equalsIgnoreCase(dstUri.getScheme())) {
                outputStream = new FileOutputStream(dstUri.getPath());
            } else {
                Logger.info("unsupported uri scheme");
                return false;
            }
            // Reassigning outputStream to the buffered wrapper means finally flushes and closes
            // the buffer, so its last pending bytes reach the destination.
            BufferedOutputStream outOutputStream = new BufferedOutputStream(outputStream);
            outputStream = outOutputStream;
            StreamUtils2.copyStream(inInputStream, outOutputStream);
            success = true;
        } catch (OutOfMemoryError e3) {
            success = false;
        } catch (IOException e4) {
            success = false;
        } catch (SecurityException e5) {
            success = false;
        } finally {
            DownloadListeners.closeQuietly(inputStream);
            DownloadListeners.flushAndClose(outputStream);
        }
        return success;
    }

    /**
     * Returns true when path ends up as a directory. An existing directory gives true and an
     * existing regular file gives false. A missing path is created by mkdirs together with any
     * missing parents. Any exception yields false.
     */
    public static boolean ensureDirectory(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                return file.isDirectory();
            }
            return file.mkdirs();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Deletes the resource behind uri and returns whether something was removed. A content Uri
     * counts as deleted only when the ContentResolver reports at least one deleted row, and
     * runtime errors from the provider are swallowed. A file Uri is deleted only if the file
     * exists, so a missing file gives false. Any other scheme is logged and gives false.
     */
    @WorkerThread
    public static boolean deleteUri(@NonNull Context context, @Nullable Uri uri) {
        boolean success = false;
        if (uri == null) {
            return false;
        }
        try {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                try {
                    if (context.getContentResolver().delete(uri, null, null) > 0) {
                        success = true;
                    }
                } catch (RuntimeException e) {
                }
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                File file = new File(uri.getPath());
                if (file.exists()) {
                    success = file.delete();
                }
            } else {
                Logger.info("cannot delete file with the scheme: %s", uri.getScheme());
            }
        } catch (Exception e2) {
        }
        return success;
    }

    /**
     * Deletes a file or a whole tree depth-first and returns true only if every delete succeeded;
     * a path that does not exist returns true. Children go first because File.delete fails on a
     * non-empty directory. Boolean &= always evaluates its right side, so one failure does not
     * stop the rest. For a directory with files a and b where a cannot be removed, b is still
     * deleted, the directory delete then fails, and the result is false.
     */
    @WorkerThread
    public static boolean deleteRecursively(File fileOrDirectory) {
        boolean isDeleted = true;
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                for (File child : fileOrDirectory.listFiles()) {
                    if (child.isDirectory()) {
                        isDeleted &= deleteRecursively(child);
                    } else {
                        isDeleted &= child.delete();
                    }
                }
            }
            isDeleted &= fileOrDirectory.delete();
        }
        return isDeleted;
    }

    /**
     * Queries contentUri for the _data column with the given selection and returns that column
     * from the first row. It returns null when the cursor is null, empty or lacks the column. A
     * SecurityException from the query is rethrown as a plain Exception that carries only its
     * message. Any cursor obtained is closed, including when an unexpected Throwable is rethrown.
     */
    @Nullable
    public static String queryDataColumn(Context context, Uri contentUri, String selection, String[] selectionArgs) throws Exception {
        Cursor cursor = null;
        String[] projection = {"_data"};
        try {
            cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
        } catch (SecurityException e) {
            throw new Exception(e.getMessage());
        }
        try {
            if (cursor != null && cursor.moveToFirst()) {
                String string = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                cursor.close();
                return string;
            } else if (cursor == null) {
                return null;
            } else {
                cursor.close();
                return null;
            }
        } catch (IllegalArgumentException e2) {
            if (cursor == null) {
                return null;
            }
            cursor.close();
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Turns a Uri into a filesystem path string. Document Uris are handled per provider authority,
     * and plain content Uris are looked up through the _data column. File Uris return their path.
     * Anything else returns null, including document Uris from other authorities. Exceptions from
     * queryDataColumn propagate to the caller.
     */
    public static String getPathFromUri(Context context, Uri uri) throws Exception {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // The document id is split on the first colon only. "primary:DCIM/a.jpg" yields
                // the external storage directory plus "/DCIM/a.jpg". For other volumes the whole
                // id, with every colon turned into a slash, is appended to the builder started
                // from "storage/".
                String p_Id = DocumentsContract.getDocumentId(uri);
                String[] split = p_Id.split(":", 2);
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                StringBuilder sb = StringBuilderFactory.startBuilder("storage/");
                sb.append(p_Id.replace(":", "/"));
                return sb.toString();
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Download document ids are parsed as a long and appended to the public downloads
                // content Uri. A non-numeric id makes Long.valueOf throw NumberFormatException,
                // which reaches the caller.
                String id = DocumentsContract.getDocumentId(uri);
                return queryDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id).longValue()), null, null);
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media ids have the form type:rowId. For "image:42" the external images table is
                // queried with _id=? bound to "42". A type other than image, video or audio
                // returns null.
                String[] strings = DocumentsContract.getDocumentId(uri).split(":");
                String type = strings[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri == null) {
                    return null;
                }
                return queryDataColumn(context, contentUri, "_id=?", new String[]{strings[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(context, uri, null, null);
        } else {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        return null;
    }

    /**
     * Reads the whole file through StreamUtils2.readAsString. Any exception, including a missing
     * file, returns null, and the stream is closed in finally either way.
     */
    @Nullable
    public static String readFileToString(String filePath) throws IOException {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(filePath);
            return StreamUtils2.readAsString(fileInputStream);
        } catch (Exception e) {
            return null;
        } finally {
            DownloadListeners.closeQuietly(fileInputStream);
        }
    }

    /**
     * Streams the body into dirPath/fileName, creating the directory first and overwriting any
     * existing file, and returns true only when the copy and flush succeed. Both streams are
     * closed on the success, IOException and rethrow paths alike. An IOException returns false.
     * Any other Exception rethrown from the inner block is caught by the outer catch and also
     * returns false.
     */
    public static boolean writeResponseBody(@NonNull ResponseBody body, @NonNull String dirPath, @NonNull String fileName) {
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            if (!ensureDirectory(dirPath)) {
                return false;
            }
            File fileToDownload = new File(dirPath, fileName);
            body.contentLength();
            try {
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(fileToDownload);
                StreamUtils2.copyStream(inputStream, outputStream);
                outputStream.flush();
                DownloadListeners.closeQuietly(inputStream);
                DownloadListeners.flushAndClose(outputStream);
                return true;
            } catch (IOException e) {
                DownloadListeners.closeQuietly(inputStream);
                DownloadListeners.flushAndClose(outputStream);
                return false;
            } catch (Throwable th) {
                DownloadListeners.closeQuietly(inputStream);
                DownloadListeners.flushAndClose(outputStream);
                throw th;
            }
        } catch (Exception e2) {
            return false;
        }
    }

    /**
     * Extracts the archive at path + zipFileName into path and returns true when every entry was
     * written. Paths are joined by plain concatenation, so path must end with a separator. For
     * example, "/data/app/" with "pack.zip" opens "/data/app/pack.zip", and entry "img/a.png" goes
     * to "/data/app/img/a.png". A file entry's parent directory must already exist, usually from
     * an earlier directory entry; otherwise opening the output throws and the method returns
     * false. Entries extracted before a failure stay on disk.
     */
    public static boolean unzip(String path, String zipFileName) {
        ZipInputStream zipInputStream = null;
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        try {
            // Files.newInputStream needs API level 26 (O); older devices fall back to
            // FileInputStream.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                inputStream = Files.newInputStream(Paths.get(path + zipFileName));
            } else {
                inputStream = new FileInputStream(path + zipFileName);
            }
            zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream));
            while (true) {
                ZipEntry ze = zipInputStream.getNextEntry();
                if (ze == null) {
                    break;
                }
                // Backslashes are normalised and the name is wrapped in slashes so that a parent
                // reference is caught at the start, middle or end alike. "..\x" becomes "/../x/"
                // and "a/.." becomes "/a/../", and both are rejected.
                String filename = ze.getName();
                // Entries must not climb out of the target directory
                if (("/" + filename.replace('\\', '/') + "/").contains("/../")) {
                    DownloadListeners.closeQuietly(zipInputStream);
                    DownloadListeners.closeQuietly(inputStream);
                    DownloadListeners.flushAndClose(fileOutputStream);
                    return false;
                }
                if (ze.isDirectory()) {
                    if (!ensureDirectory(path + filename)) {
                        DownloadListeners.closeQuietly(zipInputStream);
                        DownloadListeners.closeQuietly(inputStream);
                        DownloadListeners.flushAndClose(fileOutputStream);
                        return false;
                    }
                } else {
                    // Each file entry gets its own FileOutputStream, closed right after the copy.
                    // closeEntry then moves the zip stream on to the next entry.
                    fileOutputStream = new FileOutputStream(path + filename);
                    StreamUtils2.copyStream(zipInputStream, fileOutputStream);
                    fileOutputStream.close();
                    zipInputStream.closeEntry();
                }
            }
            zipInputStream.close();
            DownloadListeners.closeQuietly(zipInputStream);
            DownloadListeners.closeQuietly(inputStream);
            DownloadListeners.flushAndClose(fileOutputStream);
            return true;
        } catch (Exception e) {
            DownloadListeners.closeQuietly(zipInputStream);
            DownloadListeners.closeQuietly(inputStream);
            DownloadListeners.flushAndClose(fileOutputStream);
            return false;
        } catch (Throwable th) {
            DownloadListeners.closeQuietly(zipInputStream);
            DownloadListeners.closeQuietly(inputStream);
            DownloadListeners.flushAndClose(fileOutputStream);
            throw th;
        }
    }
}
