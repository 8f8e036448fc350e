/*
 * Rebuilds its rows from a fresh walk of external storage on every query. It answers insert with
 * null, and delete and update with 0, without changing anything, unlike the platform provider,
 * which stores such changes.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the device's media-store provider (authority "media"), which no Robolectric shadow
 * answers: the images table lists the image files on the device's storage with the columns _id,
 * _data, mime_type and date_modified. A selection on mime_type keeps the rows whose type is among
 * the selection arguments; rows come oldest first, numbered from 1 in that order, and a query on
 * an item Uri (ending in /<_id>) answers that one row. Register it with
 * Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY).
 */
public class MediaProvider extends ContentProvider {
    private static final String[] COLUMNS = {"_id", "_data", "mime_type", "date_modified"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<File> images = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), images);
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        String last = uri.getLastPathSegment();
        long id = last != null && last.matches("\\d+") ? Long.parseLong(last) : -1;
        MatrixCursor cursor = new MatrixCursor(projection == null ? COLUMNS : projection);
        for (int i = 0; i < images.size(); i++) {
            if (id != -1 && id != i + 1) {
                continue;
            }
            File f = images.get(i);
            String mime = mimeOf(f);
            if (selection != null && selection.contains("mime_type") && selectionArgs != null
                    && !Arrays.asList(selectionArgs).contains(mime)) {
                continue;
            }
            Object[] all = {i + 1, f.getAbsolutePath(), mime, f.lastModified() / 1000};
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : cursor.getColumnNames()) {
                row.add(all[Arrays.asList(COLUMNS).indexOf(column)]);
            }
        }
        return cursor;
    }

    private static void collect(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, out);
            } else if (mimeOf(f) != null) {
                out.add(f);
            }
        }
    }

    private static String mimeOf(File f) {
        String name = f.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return "image/" + ext;
            default:
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return MediaStore.Images.Media.CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
