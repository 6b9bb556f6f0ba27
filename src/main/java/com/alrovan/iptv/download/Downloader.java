/*
 * Downloads a URL into the app's cache directory while a horizontal progress dialog shows the
 * percent done, then hands the saved path or an error message to a DownloadListener. The
 * constructor shows the dialog and starts a DownloadTask straight away. The task fetches in the
 * background, pushes percentages to the dialog, and then dismisses it and calls the listener on
 * the UI thread. One HashMap carries the url and listener into the task and comes back with the
 * result entries added.
 */
package com.alrovan.iptv.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public final class Downloader {

    ProgressDialog progressDialog;
    Context context;
    /**
     * Kept so that the Cancel button can stop the running download.
     */
    DownloadTask task;

    @SuppressWarnings({"Convert2Diamond", "FieldCanBeLocal"})
    public Downloader(final Activity activity, Context context, String url, DownloadListener listener) {

        this.context = context;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Downloading file. Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        // Clicks are handled on the UI thread after the constructor has returned, so task is
        // already assigned when cancel runs.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancelled, the task stops reading and reports to no listener.
                task.cancel(true);
            }
        });
        progressDialog.show();

        HashMap<String, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("listener", listener);
        // The array holds exactly one map, which download reads as params[0]. Its runtime type is
        // HashMap[], which is why the cast in doInBackground holds.
        task = new DownloadTask();
        //noinspection unchecked
        task.execute(new HashMap[]{params});
    }

    @SuppressLint("StaticFieldLeak")
    final class DownloadTask extends AsyncTask {

        /**
         * Written in the background before the file is opened, and read in onPostExecute, which
         * AsyncTask runs only after doInBackground has returned.
         */
        String filePath;

        @SuppressWarnings("all")
        private static HttpURLConnection openConnection(String url) throws Exception {
            try {
                URL parsedUrl = new URL(url);
                HttpURLConnection con = (HttpURLConnection) parsedUrl.openConnection();
                con.setInstanceFollowRedirects(true);
                HttpURLConnection.setFollowRedirects(true);
                return con;
            } catch (Exception e) {
                throw new Exception(e.getMessage());
            }
        }

        @SafeVarargs
        @SuppressWarnings("unchecked")
        private HashMap<String, Object> download(HashMap<String, Object>... params) {
            int count;
            try {

                HttpURLConnection conn = openConnection((String) params[0].get("url"));
                int tryCount = 0;
                // reconnect up to six times until the server answers 200
                while (conn.getResponseCode() != 200) {
                    conn.disconnect();
                    conn = openConnection((String) params[0].get("url"));
                    tryCount = tryCount + 1;
                    if (tryCount > 5) {
                        break;
                    }
                }
                conn.getResponseCode();
                // The limit is 100 × 1024 × 1024 bytes, and the exception is caught below like any
                // other failure. An unknown length of -1 passes this check.
                if (conn.getContentLength() > 104_857_600) {
                    throw new Exception("The file size is too large. Max file size is 100MB.");
                }

                String contentType = conn.getContentType();
                InputStream input = new BufferedInputStream(conn.getInputStream(), 8192);

                // Any content type without "xspf", or none, is saved as .m3u.
                if (contentType != null && contentType.contains("xspf")) {
                    filePath = context.getCacheDir().toString() + "/iptv_tmp_file.xspf";
                } else {
                    filePath = context.getCacheDir().toString() + "/iptv_tmp_file.m3u";
                }

                FileOutputStream output = new FileOutputStream(filePath);
                byte data[] = new byte[1024];
                long total = 0;
                // isCancelled is checked before each 1024-byte read, so a cancel takes effect
                // within one chunk.
                while (!isCancelled() && (count = input.read(data)) != -1) {
                    total += count;
                    long fileSize = conn.getContentLength();
                    // An unknown length (-1) shows the bytes read so far as the whole.
                    if (fileSize <= 0) {
                        fileSize = total;
                    }
                    // The percent is worked out in long arithmetic. With 512,000 of 1,024,000
                    // bytes read, 51,200,000 / 1,024,000 gives 50. When the length is unknown,
                    // fileSize equals total, so the dialog shows 100 throughout.
                    publishProgress(new String[]{"" + (int) ((total * 100) / fileSize)});
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                params[0].put("result", Boolean.TRUE);
            } catch (Exception e) {
                params[0].put("result", Boolean.FALSE);
                params[0].put("result_message", e.getMessage());
            }

            return params[0];
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressWarnings("unchecked") @SafeVarargs
        @Override
        protected final Object doInBackground(Object... objects) {
            return download((HashMap<String, Object>[]) objects);
        }

        @Override
        protected final void onProgressUpdate(Object[] values) {
            // values is the very String[] passed to publishProgress, so this cast holds, and its
            // single entry is parsed back into the int percent.
            progressDialog.setProgress(Integer.parseInt(((String[]) values)[0]));
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final void onPostExecute(Object result) {
            HashMap<String, Object> r = (HashMap<String, Object>) result;
            progressDialog.dismiss();
            DownloadListener listener = (DownloadListener) r.get("listener");
            // This compares by identity against Boolean.FALSE, the same constant that download
            // stores on failure.
            if (r.get("result") == Boolean.FALSE) {
                if (listener != null) {
                    listener.onFailure((String) r.get("result_message"));
                }
            } else {
                if (listener != null) {
                    listener.onSuccess(filePath);
                }
            }
        }
    }

    /**
     * Called on the UI thread after the dialog closes. onSuccess gets the cache path ending in
     * .xspf or .m3u, and onFailure gets the caught exception's message, which may be null.
     */
    public interface DownloadListener {

        void onSuccess(String filePath);

        void onFailure(String message);
    }
}
