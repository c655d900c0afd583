package fr.brarator.ligeris.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;

public class ImageDownloadHelper {

	/**
	 * Decoder le document en base 64 et l'enregistrer dans le dossier "Ligeris"
	 *
	 * */
	
	public static void base64DecodeFile(Context context,String nameFile,String data)
	{
		byte[] mydata = Base64.decode(data, Base64.DEFAULT);
		FileOutputStream out;
		
		File dossier = getDataFolder(context);
		File file = new File(dossier, nameFile);
		if (!isInsideFolder(dossier, file)) {
			return;
		}
		try {
			out = new FileOutputStream(file);
			out.write(mydata);
			out.close();
			Toast.makeText(context, "Fichier t\u00e9l\u00e9charg\u00e9 avec succ\u00e9s", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
		}
		
		Intent intent= new Intent(Intent.ACTION_VIEW);
		// The authority must match a provider declared as package name plus ".provider", or
		// getUriForFile throws.
		Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName()+ ".provider", file);
		String mime = context.getContentResolver().getType(uri);// DEMANDE
															// AU
															// SYSTEM LE TYPE
		String mimeType = (mime == null) ? URLConnection.guessContentTypeFromName(nameFile) : mime;
		intent.setDataAndType(uri,  mimeType); // ON INDIQUE LE TYPE DU FICHIER,
												// DEVINE DEPUIS SON NOM SI BESOIN
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY ); // L'ACTIVITE OUVERTE
																// NE RESTE PAS
																// DANS L'HISTORIQUE

		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // gives the receiving app the permission required to open the file
		Intent chooser = Intent.createChooser(intent, "Ouvrir le fichier"); // INDIQUE A
																// L'UTILISATOR QUELLE
																// APPLICATION
																// CHOISIR
		
		try{
	    	context.startActivity(chooser);
	    }
	    // Si le fichier n'a pas d'application pour le lire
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
	 * The trailing separator stops a sibling such as "Ligeris2" from matching; any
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
	 * Prefers "Ligeris" on external storage, falling back to internal files when it cannot be
	 * used.
	 */
	public static File getDataFolder(Context context) {
	    File dataDir = null;
	    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	        dataDir = new File(Environment.getExternalStorageDirectory(), "Ligeris");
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
	
	
}
