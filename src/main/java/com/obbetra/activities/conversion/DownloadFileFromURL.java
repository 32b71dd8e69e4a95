/*
 * Copies the content at a URL to a local file on an AsyncTask background thread and, when a path
 * comes back, runs a caller-supplied Callable on the UI thread. Its execute arguments are the URL,
 * then an optional file name, then an optional directory prefix.
 */
package com.obbetra.activities.conversion;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;

     class DownloadFileFromURL extends AsyncTask<String, String, String> {
        public static String TAG = "DownloadFileFromURL";
        /**
         * May be null; it is called only when doInBackground returns a non-null path.
         */
        Callable postExecute;
        public DownloadFileFromURL(Callable postExecute) {
            super();
            this.postExecute = postExecute;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                // Defaults used when the caller passes only the URL: name "out.file" with an empty
                // directory prefix.
                String file_name = "out.file";
                if(f_url.length > 1) {
                    file_name = f_url[1];
                    Log.d(TAG, "filename = " + file_name);
                }

                // The prefix is joined to the name with no separator added, so callers pass a
                // directory path that already ends in one, as the conversion activity does.
                String file_path = "";
                if(f_url.length > 2) {
                    file_path = f_url[2];
                    Log.d(TAG, "file_path = " + file_path);
                }

                Log.d(TAG, "filename = " + file_name);
                URLConnection connection = url.openConnection();
                connection.connect();
                // getting file length
                int lengthOfFile = connection.getContentLength();

                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                OutputStream output = new FileOutputStream(new StringBuffer()
                        .append(file_path).append(file_name).toString());

                // Copies in 1024-byte chunks and publishes the percentage each chunk, e.g. 512000
                // of 1024000 bytes gives "50"; onProgressUpdate is empty, so these updates have no
                // visible effect.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                // Returns the written file's full path; any exception is logged and leads to the
                // null return below, which onPostExecute treats as failure.
                return file_path + file_name;

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Only a non-null callback and a successful path trigger the call; an exception thrown
            // by the callback is printed and not rethrown.
            if (postExecute != null && file_url != null) {
                try {
                    postExecute.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
