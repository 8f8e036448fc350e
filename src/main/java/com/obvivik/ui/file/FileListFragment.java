/*
 * Builds its own ListView in code rather than from a layout and backs it with files through
 * FileListAdapter. execTask replaces the rows with the children of a folder and tells the adapter
 * to redraw.
 */
package com.obvivik.ui.file;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obvivik.ui.base.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.cleaner.scan.FileTypes;
import app.model.AppUsage;
import app.ui.adapter.FileListAdapter;

/**
 * Lists the files of a folder through FileListAdapter; a folder row (APK or storage folder) opens
 * that folder in place.
 */
public class FileListFragment extends BaseFragment {
    public final List<AppUsage> files = new ArrayList<>();
    public FileListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ListView list = new ListView(getActivity());
        adapter = new FileListAdapter(this, getActivity(), files);
        list.setAdapter(adapter);
        return list;
    }

    /** Opens the folder at path (the row's label): its folders and files become the rows. */
    public void execTask(String path, int type) {
        files.clear();
        // listFiles gives null when the path is not a readable folder; the rows then stay empty.
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                String name = child.getName();
                // The text after the last dot picks the type. A name without a dot uses the whole
                // name, so README is looked up as readme. A key that is not found gives
                // TYPE_UNKNOWN.
                Integer kind = FileTypes.extensionTypes.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
                AppUsage row = new AppUsage(name, child.getAbsolutePath(),
                        child.isDirectory() ? FileTypes.TYPE_FOLDER : kind != null ? kind : FileTypes.TYPE_UNKNOWN);
                row.setLastUsed(child.lastModified());
                // Folders get size 0 instead of the length the file system reports for them.
                row.setUsageTime(child.isDirectory() ? 0 : child.length());
                files.add(row);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
