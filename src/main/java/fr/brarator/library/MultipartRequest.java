package fr.brarator.library;

import android.graphics.Bitmap;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.util.CharsetUtils;

/**
 * Volley POST that sends text, bitmaps and files as one multipart body, built once in the
 * constructor.
 */
public class MultipartRequest extends StringRequest {

	/**
	 * Built once; getBody writes it again on each call, so every retry sends the same parts and
	 * boundary.
	 */
	HttpEntity entity;
	private String mServerId,mCookieValue,mBoundary; // boundary information

	private MultipartEntityBuilder	entityBuilder = MultipartEntityBuilder.create();
	private final Response.Listener<String> mListener;

	private final Map<String, String> mStringPart; // for normal text
	private final Map<String, Bitmap> mBitmapsPart; // for Bitmaps to be uploaded
	private final Map<String, File> mFilesPart; // for files to be uploaded

	/**
	 * Multipart entity transmission.
	 * 
	 * @param url
	 * @param errorListener
	 * @param listener
	 * @param stringPart
	 *            set null if you do not wanna add a String part
	 * @param bitmapsPart
	 *            set null if you do not wanna add a Bitmap part
	 * @param filesPart
	 *            set null if you do not wanna add a File part
	 */
	public MultipartRequest(String url, String cookieString,String serverId,Response.Listener<String> listener, Response.ErrorListener errorListener,
			Map<String, String> stringPart, Map<String, Bitmap> bitmapsPart, Map<String, File> filesPart) {

		super(Method.POST, url, listener, errorListener);

		// 12.5 s timeout per attempt with Volley's default retry count and backoff.
		setRetryPolicy(new DefaultRetryPolicy(12500, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		// Goes last in the Cookie header, after the server id.
		mCookieValue = cookieString;
		// A server id of one character or less is dropped; a longer one gets a trailing space so
		// it joins the cookie header.
		mServerId = ((serverId!=null && serverId.length()>1)? serverId+" " : "");
		// boundary made of dashes followed by the current time
		mBoundary = "--------------------------" + System.currentTimeMillis();
		this.mStringPart = stringPart;
		this.mBitmapsPart = bitmapsPart;
		this.mFilesPart = filesPart;
		mListener = listener;

		// Parts are written the way browsers write them.
		entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		// The same boundary goes into the Content-Type header in getHeaders; the server splits the
		// parts by it.
		entityBuilder.setBoundary(mBoundary);
		try {
			entityBuilder.setCharset(CharsetUtils.get("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Parts must be added before build(); the maps are read only here, so later changes to
		// them are not sent.
		buildMultipartEntity();
		entity = entityBuilder.build();
	}

	/**
	 * Every bitmap and file is sent under the single field "attachments[]", with the map key as
	 * the file name.
	 */
	private void buildMultipartEntity() {
		// We iterate over the Bitmaps

		if (mBitmapsPart != null)
		{
			// Order of parts: bitmaps, then files, then text fields; within each, the map's own
			// iteration order.
			for(Map.Entry<String, Bitmap> annexes : mBitmapsPart.entrySet())
			{
				Bitmap image = annexes.getValue();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// JPEG at quality 75; a null bitmap value throws here and aborts the constructor.
				image.compress(Bitmap.CompressFormat.JPEG, 75, bos);

				entityBuilder.addPart("attachments[]", new ByteArrayBody(bos.toByteArray(), ContentType.create("image/jpeg"), annexes.getKey()));
			}
		}

		if (mFilesPart != null)
		{
			for(Map.Entry<String, File> annexes : mFilesPart.entrySet())
			{
				// guessContentTypeFromName returns null for unknown extensions, which are sent as
				// plain binary.
				String mime = URLConnection.guessContentTypeFromName(annexes.getKey());
				// FileBody reads the file when the entity is written in getBody, so the file must
				// still exist then.
				entityBuilder.addPart("attachments[]", new FileBody(annexes.getValue(),mime == null ? ContentType.DEFAULT_BINARY : ContentType.create(mime), annexes.getKey()));
			}
		}

		if (mStringPart != null)
		{
			for(Map.Entry<String, String> part : mStringPart.entrySet())
			{
				// keys like "name_index" are sent as array fields "name[]"
				String[] t = part.getKey().split("_");
				// Only the text before the first "_" is kept: "photo_2" is sent as "photo[]",
				// "photo" as is. Several keys can give the same field name.
				if(t.length>1)
				{
					t[0]+="[]";
				}
				try
				{
					// Every text value is sent as UTF-8 text/plain.
					entityBuilder.addTextBody(t[0], part.getValue().toString(), ContentType.create("text/plain", Charset.forName("UTF-8")));
				}catch(Exception e)
				{
					e.getStackTrace();
				}
				
			}
		}
	}

	@Override
	public byte[] getBody()
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try
		{
			entity.writeTo(bos);
		}
		catch (IOException e)
		{
			VolleyLog.e("IOException writing to ByteArrayOutputStream");
		}
		return bos.toByteArray();
	}

	@Override
	public String getBodyContentType()
	{
		return "multipart/form-data; charset=utf-8";
	}
	
	@Override
	public Map<String, String> getHeaders() {
	    Map<String, String> headers = new HashMap<String, String>();
	    // Example: server id "SRVID=s;" and cookie "PHPSESSID=p;" give "acceptCookie=1; SRVID=s;
	    // PHPSESSID=p;".
	    headers.put("Cookie", "acceptCookie=1; "+mServerId+mCookieValue);
	    // The boundary here must match the one set on the entity builder.
	    headers.put("Content-Type","multipart/form-data; boundary="+mBoundary+"; charset=utf-8");
	    return headers;
	}
}
