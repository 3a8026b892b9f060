package com.ft.xvideo.utils;

import android.media.MediaScannerConnection;

import com.blankj.utilcode.util.Utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * The extension with its dot (".gif"), or "" when the name has none.
     */
    public static String getFileSuffix(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /**
     * The last path segment; "" for a null path.
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf(File.separatorChar) + 1);
    }

    public static long getFileSize(File file) {
        return file.length();
    }

    /**
     * Has the media scanner add the file, so the gallery shows it.
     */
    public static void notifyMediaFresh(String path) {
        MediaScannerConnection.scanFile(Utils.getApp(), new String[]{path}, null, null);
    }

    public static boolean checkFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Copies src to out and appends an MP4 "free" box (which players skip) holding the current
     * time and salt, so the copy plays like the source but has another MD5. False on any I/O error.
     */
    public static boolean mergeFile(String src, String out, int salt) {
        try (InputStream in = new FileInputStream(src);
             DataOutputStream output = new DataOutputStream(new FileOutputStream(out))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            // box = 32-bit size, type "free", then 8 bytes of time and 4 of salt
            output.writeInt(8 + 8 + 4);
            output.writeBytes("free");
            output.writeLong(System.currentTimeMillis());
            output.writeInt(salt);
            return true;
        } catch (IOException e) {
            LogUtils.e("mergeFile " + e);
            return false;
        }
    }
}
