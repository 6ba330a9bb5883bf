/*
 * Recursive deletion, and copying of content from a URI into a local file.
 */
package com.velvovik.vtplib.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File helpers. */
public final class FileUtils {

    /** Deletes a file, or a folder with everything in it. */
    public static boolean delete(File file) {
        if (file == null) return false;
        // listFiles gives null for a plain file, so only folders recurse; children go first
        // because a folder must be empty to be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        // The result covers this file only, so a child that could not be deleted shows up here as
        // the folder failing.
        return file.delete();
    }

    /** Copies the content behind the URI into the file. */
    public static void copyUriToFile(Context context, File file, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("No content at " + uri);
        // The stream is opened before try so the null case can throw, and both streams still close
        // on every exit.
        try (in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
    }
}
