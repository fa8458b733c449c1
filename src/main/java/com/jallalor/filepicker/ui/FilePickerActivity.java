/*
 * Lists one folder at a time in a plain ListView, starting at external storage. show rebuilds the
 * File list and the adapter's names in the same order, so a click's position picks the right File.
 * Choosing a file returns its absolute path with RESULT_OK. Back climbs folders until root, then
 * cancels.
 */
package com.jallalor.filepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 文件列表: the folders and the matching files of the storage; a folder opens, a file is chosen,
 * back goes up a folder (or cancels at the top).
 */
public class FilePickerActivity extends Activity {
    public static final String ARG_FILTER = "arg_filter";
    public static final String RESULT_FILE_PATH = "result_file_path";

    private File root;
    private File current;
    private Pattern filter;
    private final List<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String regex = getIntent().getStringExtra(ARG_FILTER);
        // With no extra there is no filtering, and every file is listed.
        filter = regex == null ? null : Pattern.compile(regex);
        root = Environment.getExternalStorageDirectory();
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> open(files.get(position)));
        setContentView(listView);
        show(root);
    }

    private void open(File file) {
        if (file.isDirectory()) {
            show(file);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_FILE_PATH, file.getAbsolutePath()));
            finish();
        }
    }

    private void show(File dir) {
        current = dir;
        setTitle(dir.getPath());
        files.clear();
        // listFiles returns null for folders it cannot read; the list then shows empty.
        File[] children = dir.listFiles();
        if (children != null) {
            // File ordering compares pathnames, so folders and files are mixed alphabetically.
            Arrays.sort(children);
            for (File child : children) {
                // Folders always stay, so browsing can go deeper. matches() needs the whole name:
                // ".*\\.txt" keeps a.txt, while "txt" keeps only a file named exactly txt.
                if (child.isDirectory() || filter == null || filter.matcher(child.getName()).matches()) files.add(child);
            }
        }
        adapter.clear();
        for (File file : files) adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
    }

    @Override
    public void onBackPressed() {
        // At root, or in a folder with no parent, back cancels instead of climbing.
        if (current != null && !current.equals(root) && current.getParentFile() != null) {
            show(current.getParentFile());
        } else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }
}
