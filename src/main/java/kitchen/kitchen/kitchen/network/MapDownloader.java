/*
 * Fetches an archive into the given cache file while a ProgressDialog shows the percent done, then
 * extracts every entry under path/name. Callers get exactly one of loadingFinished or onFailure.
 * The dialog is shown before the request and dismissed on both outcomes. An empty or null address
 * fails at once, without the dialog ever being shown.
 */
package kitchen.kitchen.kitchen.network;

import android.app.ProgressDialog;
import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import cz.msebera.android.httpclient.Header;

/**
 * Downloads one item's zip archive into a cache file, with the progress dialog showing percent,
 * then unpacks it into the folder path + name. Every type is unpacked the same way.
 */
public class MapDownloader {

    public void downloadMap(final String path, Context context, final String name, String url, String type,
                            final ProgressDialog progressDialog, final LoadingListener listener, String cacheFile) {
        // A missing address is reported right away. No request is made and the dialog is never
        // shown.
        if (url == null || url.isEmpty()) {
            listener.onFailure();
            return;
        }
        progressDialog.setProgress(0);
        progressDialog.show();
        new AsyncHttpClient().get(context, url, new FileAsyncHttpResponseHandler(new File(cacheFile)) {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // When the server sends no length, totalSize is not positive, and the bar stays
                // where it is rather than dividing by zero.
                if (totalSize > 0) {
                    // Multiplied in long before the cast, so large files don't overflow. For
                    // example, 512 of 2048 bytes gives 51200 / 2048 = 25.
                    progressDialog.setProgress((int) (bytesWritten * 100 / totalSize));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                try {
                    unzip(file, new File(path, name));
                } catch (IOException e) {
                    // An extraction error goes through onFailure, so the dialog is dismissed and
                    // the listener told, the same as for a network error.
                    onFailure(statusCode, headers, e, file);
                    return;
                }
                progressDialog.dismiss();
                listener.loadingFinished();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                progressDialog.dismiss();
                listener.onFailure();
            }
        });
    }

    /**
     * Entry names are resolved against folder as they are written in the archive. Existing files
     * with the same path are overwritten.
     */
    private static void unzip(File archive, File folder) throws IOException {
        try (ZipFile zip = new ZipFile(archive)) {
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                File target = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // An archive may have no directory entries, or list them after their files, so
                // each file's parent folder is created here.
                target.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the entry. With a non-empty buffer it never
                    // returns 0, so the loop ends only at the end.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
