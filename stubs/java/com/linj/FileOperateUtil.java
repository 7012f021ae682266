/* Stand-in for the com.linj camera/album library (not served): the album folders (<app files>/<root>/image for
 * pictures, <app files>/<root>/thumbnail for their thumbnails, same file names) and file listing/sorting/deleting. */
package com.linj;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileOperateUtil {
    public static final int ROOT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_THUMBNAIL = 2;
    public static final int TYPE_VIDEO = 3;

    private FileOperateUtil() {
    }

    private static File baseDir(Context context) {
        File ext = null;
        try {
            ext = context.getExternalFilesDir(null);
        } catch (RuntimeException ignored) {
            ext = null;
        }
        return ext != null ? ext : context.getFilesDir();
    }

    /** Folder of the given type under root (created if missing). */
    public static String getFolderPath(Context context, int type, String rootPath) {
        File dir = new File(baseDir(context), rootPath == null ? "" : rootPath);
        switch (type) {
            case TYPE_IMAGE:
                dir = new File(dir, "image");
                break;
            case TYPE_THUMBNAIL:
                dir = new File(dir, "thumbnail");
                break;
            case TYPE_VIDEO:
                dir = new File(dir, "video");
                break;
            default:
                break;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Files in folder whose names end with endsWith, newest first; null when the folder does not exist. */
    public static List<File> listFiles(String folder, String endsWith) {
        File dir = new File(folder);
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        List<File> list = new ArrayList<File>();
        for (File f : files) {
            if (f.isFile() && (endsWith == null || f.getName().toLowerCase().endsWith(endsWith.toLowerCase()))) {
                list.add(f);
            }
        }
        sortList(list, false);
        return list;
    }

    /** Sorts by modification time (then name): oldest first when asc, else newest first. */
    public static void sortList(List<File> list, final boolean asc) {
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int c = Long.compare(a.lastModified(), b.lastModified());
                if (c == 0) {
                    c = a.getName().compareTo(b.getName());
                }
                return asc ? c : -c;
            }
        });
    }

    /** Deletes a thumbnail and the picture of the same name in the sibling image folder; true when the thumbnail is gone. */
    public static boolean deleteThumbFile(String thumbPath, Context context) {
        File thumb = new File(thumbPath);
        File parent = thumb.getParentFile();
        if (parent != null && parent.getParentFile() != null) {
            File image = new File(new File(parent.getParentFile(), "image"), thumb.getName());
            if (image.exists()) {
                image.delete();
            }
        }
        return thumb.delete() || !thumb.exists();
    }

    /** Deletes a picture and the thumbnail of the same name in the sibling thumbnail folder; true when the picture is gone. */
    public static boolean deleteSourceFile(String imagePath, Context context) {
        File image = new File(imagePath);
        File parent = image.getParentFile();
        if (parent != null && parent.getParentFile() != null) {
            File thumb = new File(new File(parent.getParentFile(), "thumbnail"), image.getName());
            if (thumb.exists()) {
                thumb.delete();
            }
        }
        return image.delete() || !image.exists();
    }
}
