/*
 * Builds a dialog that browses folders below a start path and lists only subfolders and playlist
 * files with the extensions m3u, xspf or m3u8. Tapping a folder refills the same list in place,
 * and tapping a file passes its path to a TextListener. Two lists are kept in step: entries feeds
 * the SimpleAdapter, and files holds the matching File objects, so a tapped position indexes both
 * of them.
 */
package com.alrovan.iptv.download;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alrovan.iptv.R;
import com.alrovan.iptv.listeners.TextListener;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("WeakerAccess")
public final class FileChooser {

    @SuppressWarnings("Convert2Diamond")
    public static AlertDialog createDialog(Context context, String path, final String extension, TextListener listener) {
        // The extension argument only appears in the title; the filter is fixed by isSelectable.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("Choice \"" + extension + "\" file");
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(8, 8, 8, 8);
        layout.setOrientation(LinearLayout.VERTICAL);
        final TextView pathView = new TextView(context);
        final ListView listView = new ListView(context);
        final File rootDir = new File(path);
        pathView.setText(rootDir.getPath());

        FileFilter filter = FileChooser::isSelectable;
        ArrayList<HashMap<String, Object>> entries = new ArrayList<>();
        // Index i here always corresponds to row i in entries, because loadDirectory rebuilds both
        // lists together.
        final ArrayList<File> files = new ArrayList<>();
        SimpleAdapter adapter = new SimpleAdapter(context,
                entries,
                R.layout.file_item_layout,
                new String[]{"Icon", "Name"},
                new int[]{R.id.tv_file_icon, R.id.tv_file_name});
        // adapter is passed as null because nothing is shown yet, so there is nothing to notify.
        loadDirectory(rootDir, rootDir, filter, entries, files, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClicked(files, pathView, rootDir, filter, entries, listView, listener, parent, view, position, id));
        layout.addView(pathView);
        layout.addView(listView);
        builder.setView(layout);
        return builder.create();
    }

    private static void loadDirectory(File rootDir, File dir, FileFilter filter, ArrayList<HashMap<String, Object>> entries, ArrayList<File> files, SimpleAdapter adapter) {
        // rootDir is the top limit: a "../" row is added only below it, so browsing can never
        // climb above the start path.
        boolean current = rootDir.equals(dir);
        entries.clear();
        files.clear();
        if (!current) {
            // The parent goes first so that it becomes row 0, which is relabelled "../" further
            // down.
            files.add(dir.getParentFile());
        }

        // listFiles returns null when the folder can't be read, and then only the "../" row, if
        // any, is shown.
        File[] listFiles = dir.listFiles(filter);
        ArrayList<File> plainFiles = new ArrayList<>();
        ArrayList<File> dirs = new ArrayList<>();
        if (listFiles != null) {
            for (File f : listFiles) {
                if (f.isDirectory()) {
                    dirs.add(f);
                } else {
                    plainFiles.add(f);
                }
            }
        }
        // Folders are listed before files, each group in the order listFiles returned.
        files.addAll(dirs);
        files.addAll(plainFiles);

        for (File f : files) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("Icon", f.isDirectory() ? R.drawable.ic_folder_black_24dp : R.drawable.ic_mu_file);
            map.put("Name", f.getName());
            entries.add(map);
        }

        if (!current) {
            entries.get(0).put("Icon", R.drawable.ic_folder_black_24dp);
            entries.get(0).put("Name", "../");
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unused")
    private static void onItemClicked(ArrayList<File> files, TextView pathView, File rootDir, FileFilter filter, ArrayList<HashMap<String, Object>> entries, ListView listView, TextListener listener, AdapterView<?> parent, View view, int position, long id) {

        // Folders, including the "../" parent, reload the list; files only notify the listener and
        // leave the dialog open.
        File file = files.get(position);
        if (file.isDirectory()) {
            pathView.setText(file.getPath());
            loadDirectory(rootDir, file, filter, entries, files, (SimpleAdapter) listView.getAdapter());
        } else {
            if (listener != null) {
                listener.onTextChanged(file.getPath());
            }
        }
    }

    private static boolean isSelectable(File pathname) {
        if (pathname.isDirectory()) {
            return true;
        } else if (pathname.isFile()) {
            // The whole name must match, case-insensitively, after the dot. For example,
            // "List.M3U" and "a.m3u8" match, while ".m3u" fails because at least one character
            // must come before the dot, and "a*b.m3u" fails because '*' is excluded.
            return pathname.getName().matches("([^*]+(\\.(?i)(m3u|xspf|m3u8))$)");
        }
        return false;
    }
}
