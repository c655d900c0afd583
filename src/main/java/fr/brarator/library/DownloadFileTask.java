/*
 * Fetches the first link passed to execute on a background thread and writes its body to
 * folder/fileName. The dialog is shown before the download and dismissed after it. doInBackground
 * returns an error text, or null on success. publishProgress carries whole percentages to
 * onProgressUpdate on the UI thread, and onPostExecute turns the result into a toast. Only
 * links[0] is read.
 */
package fr.brarator.library;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a link into folder/fileName, showing the progress in the dialog; the result is null
 * on success, else the error.
 */
public class DownloadFileTask extends AsyncTask<String, Integer, String> {

    private final Context context;
    private final String folder;
    private final String fileName;
    private final ProgressDialog progressDialog;

    public DownloadFileTask(Context context, String folder, String fileName, ProgressDialog progressDialog) {
        this.context = context;
        this.folder = folder;
        this.fileName = fileName;
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... links) {
        HttpURLConnection connection = null;
        try {
            // The status is checked before any folder or file is made, so a non-200 reply returns
            // "HTTP " plus the code and writes nothing to disk.
            connection = (HttpURLConnection) new URL(links[0]).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return "HTTP " + connection.getResponseCode();
            // This is -1 when the server sends no length; no progress is then published and the
            // dialog stays indeterminate.
            int total = connection.getContentLength();
            // If the folder cannot be made, the FileOutputStream below throws and the catch
            // returns its text.
            new File(folder).mkdirs();
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(new File(folder, fileName));
            byte[] buffer = new byte[4096];
            long done = 0;
            int count;
            while ((count = input.read(buffer)) != -1) {
                // Checked once per chunk; a cancel returns with the partly written file left in
                // place.
                if (isCancelled()) {
                    input.close();
                    output.close();
                    return "cancelled";
                }
                done += count;
                if (total > 0)
                    publishProgress((int) (done * 100 / total));
                output.write(buffer, 0, count);
            }
            output.close();
            input.close();
            return null;
        } catch (Exception e) {
            // Any exception, such as a malformed link or a read failure, becomes the error text
            // shown in the toast.
            return e.toString();
        } finally {
            // connection is still null here only when the URL or openConnection threw.
            if (connection != null)
                connection.disconnect();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // The first update switches the dialog from a spinner to a 0–100 bar.
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(String error) {
        progressDialog.dismiss();
        Toast.makeText(context, error == null ? "Fichier t\u00e9l\u00e9charg\u00e9" : "Erreur de t\u00e9l\u00e9chargement : " + error,
                Toast.LENGTH_SHORT).show();
    }
}
