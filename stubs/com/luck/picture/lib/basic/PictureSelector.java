// Stand-in for PictureSelector (com.luck.picture.lib.basic): picks media through the system picker and reads the result.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;

public final class PictureSelector {
    /** openGallery value for videos; 1 is images. */
    static final int MIME_VIDEO = 2;

    /** Application context of the last create(), used to read the picked items. */
    private static Context appContext;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        appContext = fragment.requireContext().getApplicationContext();
        return new PictureSelector(null, fragment);
    }

    /** mimeType 1 picks images, 2 videos. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** The picked items of a picker result, each with a file path on disk. */
    public static ArrayList<LocalMedia> obtainSelectorList(Intent data) {
        // Only the system picker's result is read here: several items come in ClipData and one
        // comes in getData(). The library reads the list of items that its own gallery screen
        // returns in the result extras.
        ArrayList<LocalMedia> media = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                media.add(read(clipData.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            media.add(read(data.getData()));
        }
        return media;
    }

    private static LocalMedia read(Uri uri) {
        ContentResolver resolver = appContext.getContentResolver();
        String realPath = null;
        String name = uri.getLastPathSegment();
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            realPath = uri.getPath();
        } else {
            try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    int displayName = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    realPath = data < 0 ? null : cursor.getString(data);
                    name = displayName < 0 || cursor.getString(displayName) == null ? name : cursor.getString(displayName);
                }
            }
        }
        String mimeType = resolver.getType(uri);
        if (mimeType == null) {
            mimeType = URLConnection.guessContentTypeFromName(realPath != null ? realPath : name);
        }
        if (realPath == null || !new File(realPath).isFile()) {
            realPath = copyToCache(resolver, uri, name, mimeType);
        }
        long duration = mimeType != null && mimeType.startsWith("video/") ? videoDuration(realPath) : 0;
        String path = realPath.equals(uri.getPath()) ? realPath : uri.toString();
        return new LocalMedia(realPath, path, duration, new File(realPath).length(), mimeType);
    }

    private static String copyToCache(ContentResolver resolver, Uri uri, String name, String mimeType) {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (name == null || !name.contains(".")) {
            name = System.currentTimeMillis() + (extension == null ? "" : "." + extension);
        }
        File copy = new File(appContext.getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                throw new IOException("No content for " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read picked item " + uri, e);
        }
        return copy.getPath();
    }

    private static long videoDuration(String path) {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
