/*
 * Static file helpers that report success as a boolean instead of throwing: writeFile creates
 * missing parent folders and then writes UTF-8 text, replacing or appending, while deleteFile
 * removes a file or a whole folder tree through the recursive delete helper.
 */
package com.quavovik.zhukeyunfuPaichusuo.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Small file helpers.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    /** writes content (UTF-8) to path, creating missing folders; true when written */
    public static boolean writeFile(String path, String content, boolean append) {
        if (path == null || content == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // The exists check comes first because mkdirs returns false for a folder that is already
        // there, so without it an existing folder would fail the write.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            Log.e(TAG, "cannot create " + parent);
            return false;
        }
        Writer w = null;
        try {
            w = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            w.write(content);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + path, e);
            return false;
        } finally {
            if (w != null) {
                try {
                    w.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** true when path names an existing file */
    public static boolean isFileExist(String path) {
        return path != null && path.length() > 0 && new File(path).isFile();
    }

    /** deletes the file (or the folder with its content); true when gone */
    public static boolean deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File f) {
        // A path that is already missing counts as deleted, so deleteFile on an absent file
        // returns true.
        if (!f.exists()) {
            return true;
        }
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            if (children != null) {
                // Children go first because File.delete removes only empty folders; their own
                // results are not checked, and a child that stays makes the final delete of the
                // folder return false.
                for (File c : children) {
                    delete(c);
                }
            }
        }
        return f.delete();
    }
}
