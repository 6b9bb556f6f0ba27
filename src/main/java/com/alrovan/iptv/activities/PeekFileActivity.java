/*
 * Lets the user choose the playlist MainActivity should open, and returns it as the activity
 * result. Tapping a saved playlist returns it as file_obj. Choosing a local file through
 * FileChooser, or downloading one through Downloader, returns its path as file_path. The options
 * menu holds the URL dialog and the file chooser, and the chooser needs storage permission,
 * requested under code 282. A download failure only shows a toast and leaves the screen open.
 */
package com.alrovan.iptv.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alrovan.iptv.R;
import com.alrovan.iptv.TvApp;
import com.alrovan.iptv.adapter.PlaylistAdapter;
import com.alrovan.iptv.download.Downloader;
import com.alrovan.iptv.download.FileChooser;
import com.alrovan.iptv.listeners.TextListener;
import com.alrovan.iptv.modules.PlayListFile;

public class PeekFileActivity extends AppCompatActivity implements TextListener, Downloader.DownloadListener {

    /**
     * Kept so onTextChanged can close the chooser before finishing.
     */
    private AlertDialog fileChooserDialog;

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void openMenu(View v) {
        openOptionsMenu();
    }

    /**
     * An empty address starts no download. Otherwise Downloader reports back through onSuccess or
     * onFailure.
     */
    private void downloadFromUrl(EditText url, DialogInterface dialog, int which) {

        String address = url.getText().toString();
        if (!TextUtils.isEmpty(address)) {
            dialog.dismiss();
            new Downloader(this, this, address, this);
        }
    }

    /**
     * MainActivity reads file_obj and simply activates that saved playlist's drawer profile.
     */
    public void finishWithFile(PlayListFile fileObj) {
        setResult(Activity.RESULT_OK, new Intent().putExtra("file_obj", fileObj));
        finish();
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public final void onTextChanged(String file) {
        if (this.fileChooserDialog != null && this.fileChooserDialog.isShowing()) {
            this.fileChooserDialog.dismiss();
        }
        setResult(Activity.RESULT_OK, new Intent().putExtra("file_path", file));
        finish();
    }

    @Override
    public final void onSuccess(String file) {
        // The downloaded file's path is returned in the same way as a chosen file, so MainActivity
        // saves and parses it.
        setResult(Activity.RESULT_OK, new Intent().putExtra("file_path", file));
        finish();
    }

    @Override
    public final void onFailure(String errorString) {
        Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_peek_file);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FloatingActionButton fabView = (FloatingActionButton) findViewById(R.id.fab);
        // The button opens the options menu that holds the URL and file chooser actions.
        fabView.setOnClickListener(this::openMenu);

        RecyclerView view = (RecyclerView) findViewById(R.id.play_list_rec);
        // Tapping a saved playlist calls finishWithFile with it.
        view.setAdapter(new PlaylistAdapter(this, TvApp
                .getDatabase()
                .getAllPlaylists(), this::finishWithFile));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_peek_file, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null)
            return false;
        int id = item.getItemId();

        if (id == R.id.action_url) {

            EditText et = new EditText(this);
            et.setHint("https://exmaple.com/file.m3u");

            new AlertDialog.Builder(this)
                    .setView(et)
                    .setTitle("Download IPTV files")
                    .setMessage("Input IPTV File Url :")
                    .setPositiveButton("Download", (dialog, which) -> this.downloadFromUrl(et, dialog, which))
                    .setNegativeButton("Cancel", (dialog, which) -> dismissDialog(dialog, which))
                    .create()
                    .show();
            return true;
        } else if (id == R.id.action_select_file) {

            // Before API 23, permissions are granted at install, so only newer versions check at
            // runtime.
            boolean accepted = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                accepted = checkSelfPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            }

            if (!accepted) {
                // After a grant the chooser does not open by itself; onRequestPermissionsResult
                // only warns on a denial, so the user picks the action again.
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                        282);
            } else {
                // Browsing starts at the external storage root, and the chooser calls
                // onTextChanged with the selected path.
                this.fileChooserDialog = FileChooser
                        .createDialog(this, Environment
                                .getExternalStorageDirectory()
                                .getPath(), "IPtv", this);
                this.fileChooserDialog.show();
            }
            // True marks both actions as handled.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request made in onOptionsItemSelected is handled here.
        if (requestCode != 282) {
            return;
        }
        boolean accepted = true;
        // Index 0 and index 1 follow the order of the requested permissions: write, then read.
        // An interrupted request delivers no results and counts as denied.
        if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED
                || grantResults[1] != PackageManager.PERMISSION_GRANTED)
            accepted = false;
        if (!accepted) {
            Toast.makeText(this, "Please accept permission to select iptv file", Toast.LENGTH_SHORT).show();
        }
    }
}
