package fr.brarator.ligeris.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import fr.brarator.library.DownloadFileTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHelper {

	/**
	 * Decoder le document en base 64 et l'enregistrer dans le dossier de donnees
	 *
	 * */
	
	public static void base64DecodePdf(Context context,String nameFile,String data)
	{
		// Base64.decode throws IllegalArgumentException on malformed input before any file is
		// touched.
		byte[] mydata = Base64.decode(data, Base64.DEFAULT);
		FileOutputStream out;
		
		File dossier = getDataFolder(context);
		File file = new File(dossier, nameFile);
		// Canonical paths reject names that escape the folder through ".." or links.
		if (!isInsideFolder(dossier, file)) {
			return;
		}
		// Write errors are swallowed, so the viewer is still launched on a missing or partial file
		// and no success message appears.
		try {
			out = new FileOutputStream(file);
			out.write(mydata);
			out.close();
			Toast.makeText(context, "Fichier t\u00e9l\u00e9charg\u00e9 avec succ\u00e9s", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
		}
		
		Intent intent= new Intent(Intent.ACTION_VIEW);
		// A plain file Uri; handing it to another app requires the file to be readable by that
		// app.
		Uri uri = Uri.fromFile(file);
		String mime = context.getContentResolver().getType(uri);// DEMANDE
															// AU
															// SYSTEM LE TYPE
		intent.setDataAndType(uri,  "application/pdf"); // ON INDIQUE QUE LE FICHER ACCEPTE uns
												// application PDF
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY ); // L'ACTIVITE OUVERTE
																// NE RESTE PAS
																// DANS L'HISTORIQUE
		Intent chooser = Intent.createChooser(intent, "Ouvrir le fichier"); // INDIQUE A
																// L'UTILISATOR QUELLE
																// APPLICATION
																// CHOISIR
		
		try{
	    	// Goes through a chooser so the user picks the viewer; with no viewer the catch below
	    	// offers a store link.
	    	context.startActivity(chooser);
	    }
	    // Si le pdf n'a pas d'application pour le lire
	    catch (ActivityNotFoundException e) {
	    	
	    	// On dialogue l'utilisateur pour l'écouter si il veut télécharger le programme adéquat
	    	// Et appuyant sur oui on dirige l'utilisateur vers l'applicaation google play "Adobe Reader"
	    	AlertDialog.Builder notPdfApp = new AlertDialog.Builder(context);
	    	notPdfApp.setTitle("Pas d'application trouv\u00e9e");
	    	notPdfApp.setMessage("T\u00e9l\u00e9charger une sur Android Market ?");
	    	notPdfApp.setPositiveButton("Oui je veux", new DialogInterface.OnClickListener() {
	    			@Override
	    			public void onClick (DialogInterface dialog, int which) {
	    			Intent marketIntent = new Intent( Intent.ACTION_VIEW);
	    			marketIntent.setData(Uri.parse("market://details?id=com.adobe.reader"));
	    			context.startActivity(marketIntent);
	    			}
	    			});
	    	notPdfApp.setNegativeButton("Non merci", null);
	    	notPdfApp.create().show();
	    }
	}
	
	/**
	 * Copies a picked document, whatever app or folder it comes from, into the cache under the
	 * last segment of its path, and gives that copy to send.
	 */
	public static File copyToCache(Context context, Uri uri) throws IOException {
		File folder = new File(context.getCacheDir(), "attachments");
		folder.mkdirs();
		File file = new File(folder, new File(uri.getPath()).getName());
		InputStream in = context.getContentResolver().openInputStream(uri);
		FileOutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[8192];
		for (int read; (read = in.read(buffer)) > 0; )
			out.write(buffer, 0, read);
		in.close();
		out.close();
		return file;
	}

	/**
	 * The trailing separator stops a sibling such as "myappdata2" from matching "myappdata"; any
	 * canonicalisation error counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
	    try {
	        String folderPath = folder.getCanonicalPath() + File.separator;
	        return file.getCanonicalPath().startsWith(folderPath);
	    } catch (IOException e) {
	        return false;
	    }
	}
	
	/**
	 * Prefers "myappdata" on mounted external storage and falls back to internal files when it is
	 * absent or cannot be created.
	 */
	public static File getDataFolder(Context context) {
	    File dataDir = null;
	    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	        dataDir = new File(Environment.getExternalStorageDirectory(), "myappdata");
	        if(!dataDir.isDirectory()) {
	            dataDir.mkdirs();
	        }            
	    }
	    // fall back to internal storage when external storage is not usable
	    if(dataDir == null || !dataDir.isDirectory()) {
	        dataDir = context.getFilesDir();
	    }
	
	    return dataDir;
	}
	
	
	/**
	 * Starts an asynchronous download of link into afolder/filename with a cancellable progress
	 * dialog; cancelling the dialog cancels the task.
	 */
	public static void download(Context context,String link,String filename,String afolder) {

        final ProgressDialog mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("T\u00e9l\u00e9chargement en cous ...");
        mProgressDialog.setIndeterminate(true);

        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        mProgressDialog.setCancelable(true);

        // execute this when the downloader must be fired

        final DownloadFileTask downloadFileTask = new DownloadFileTask(context,afolder,filename,mProgressDialog);

        Log.i("downloadUrl",link);

        downloadFileTask.execute(link);

        // Set after execute, so a cancel before this line cannot reach the task.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override

            public void onCancel(DialogInterface dialog) {

                downloadFileTask.cancel(true);
            }
        });

    }
}
