package fr.brarator.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Pictures sent to the web services: reduced from the file the user took or chose, then encoded.
 */
public class ImageHelper {

    /**
     * Longest side of a thumbnail, in pixels.
     */
    private static final int THUMBNAIL_SIZE = 1024;

    /**
     * Reads the picture of a file: or content: URI, reduced by a power of two until its longest
     * side is at most THUMBNAIL_SIZE; null when the file is no picture.
     */
    public static Bitmap getThumbnail(Uri uri, Context context) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // First pass reads only the size; no pixels are decoded.
        bounds.inJustDecodeBounds = true;
        InputStream input = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(input, null, bounds);
        input.close();
        // A stream that is no picture leaves the sizes at zero or below, so null is returned
        // before a second read.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0)
            return null;

        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles until the side fits: a 4000-pixel side gives 2000 at 2 and 1000 at 4, so
        // inSampleSize is 4.
        while (longest / options.inSampleSize > THUMBNAIL_SIZE)
            options.inSampleSize *= 2;
        // The first stream was used up by the size pass, so the URI is opened again for the real
        // decode.
        input = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
        input.close();
        return bitmap;
    }

    /**
     * The picture as JPEG (quality 75) in Base64 on one line.
     */
    public static String encodeToBase64(Bitmap image) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 75, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }
}
