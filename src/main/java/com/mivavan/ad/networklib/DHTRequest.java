/*
 * Performs one blocking HTTP call, either a GET or a POST whose body is a file, then reads the
 * whole reply into memory, decodes it as UTF-8 and parses it as a JSON object into a DHTResults.
 * Both methods take the same path after the call. A non-200 status, an empty body or any JSON
 * problem ends in a thrown DHTExceptions carrying a code and a message, so callers get either a
 * filled result or an exception.
 */
package com.mivavan.ad.networklib;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class DHTRequest {

	/**
	 * Builds a new client on each call and blocks until the whole reply has been read.
	 */
	public static DHTResults requestGetData(String ENDPOINT) throws Throwable {
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httppost = new HttpGet(ENDPOINT);

		HttpResponse response = httpclient.execute(httppost);
		StatusLine status = response.getStatusLine();
		// Any status other than 200, including other 2xx codes, throws with the HTTP status as the
		// code. That value cannot collide with the codes 1 and 2 used below.
		if (status.getStatusCode() != HttpStatus.SC_OK) {
			throw new DHTExceptions(status.getStatusCode(),
					status.getReasonPhrase());
		}

		HttpEntity entity = response.getEntity();

		InputStream inputStream = entity.getContent();

		ByteArrayOutputStream content = new ByteArrayOutputStream();

		// Read response into a buffered stream
		int readBytes = 0;
		byte[] sBuffer = new byte[512];
		// Copies the body in 512-byte chunks until read returns -1. For example, a 1300-byte body
		// takes reads of 512, 512 and 276 bytes.
		while ((readBytes = inputStream.read(sBuffer)) != -1) {
			content.write(sBuffer, 0, readBytes);
		}

		// Return result from buffered stream
		byte[] byteContent = content.toByteArray();

		try {
			inputStream.close();
			content.close();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		String encodeContent = new String(byteContent, DHTConst.ENCODING);

		// A zero-length body stops here with EXCEPTION_NOT_CONTENT rather than failing later as a
		// JSON parse error.
		if (TextUtils.isEmpty(encodeContent)) {
			throw new DHTExceptions(DHTConst.EXCEPTION_NOT_CONTENT,
					"Empty content");
		}

		DHTResults result = new DHTResults();

		try {
			JSONObject json = new JSONObject(encodeContent);
			result.setResCode(json.getInt(DHTConst.RES_CODE));
			result.setResMessage(json.getString(DHTConst.RES_MESSAGE));
			// Data is read only when rescode is 0. Any other code leaves data null, so a failure
			// reply does not need a data object.
			if (json.getInt(DHTConst.RES_CODE) == 0)
				result.setData(json.getJSONObject(DHTConst.RES_DATA));
			else
				result.setData(null);
		} catch (Throwable e) {
			e.printStackTrace();
			// A missing rescode or msg key, a body that is not a JSON object, or a missing data
			// object on success all become EXCEPTION_UNKNOWN with the parser's message.
			throw new DHTExceptions(DHTConst.EXCEPTION_UNKNOWN,
					e.getMessage());
		}

		return result;
	}

	public static DHTResults requestSendData(String ENDPOINT,
			ArrayList<NameValuePair> nameValuePairs, String filePath) throws Throwable {
		HttpPost post = new HttpPost(ENDPOINT);

		// Each pair is sent as an HTTP header, not as a form field; the file is the only body.
		for(int i = 0; i < nameValuePairs.size(); i++){
			post.setHeader(nameValuePairs.get(i).getName(),
					nameValuePairs.get(i).getValue());
		}

		// The MIME type is looked up from the path's extension, and an unknown extension yields a
		// null type.
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				MimeTypeMap.getFileExtensionFromUrl(filePath));
		FileEntity mpEntity1 = new FileEntity(new File(filePath), type);
		post.setEntity(mpEntity1);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(post);
		StatusLine status = response.getStatusLine();
		if (status.getStatusCode() != HttpStatus.SC_OK) {
			throw new DHTExceptions(status.getStatusCode(),
					status.getReasonPhrase());
		}

		HttpEntity entity = response.getEntity();

		InputStream inputStream = entity.getContent();

		ByteArrayOutputStream content = new ByteArrayOutputStream();

		// Read response into a buffered stream
		int readBytes = 0;
		byte[] sBuffer = new byte[512];
		while ((readBytes = inputStream.read(sBuffer)) != -1) {
			content.write(sBuffer, 0, readBytes);
		}

		// Return result from buffered stream
		byte[] byteContent = content.toByteArray();

		try {
			inputStream.close();
			content.close();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		String encodeContent = new String(byteContent, DHTConst.ENCODING);

		if (TextUtils.isEmpty(encodeContent)) {
			throw new DHTExceptions(DHTConst.EXCEPTION_NOT_CONTENT,
					"Empty content");
		}

		DHTResults result = new DHTResults();

		try {
			JSONObject json = new JSONObject(encodeContent);
			result.setResCode(json.getInt(DHTConst.RES_CODE));
			result.setResMessage(json.getString(DHTConst.RES_MESSAGE));
			// Unlike the GET path, data is required whatever rescode is, so any reply without a
			// data object throws EXCEPTION_UNKNOWN.
			result.setData(json.getJSONObject(DHTConst.RES_DATA));
		} catch (Throwable e) {
			e.printStackTrace();
			throw new DHTExceptions(DHTConst.EXCEPTION_UNKNOWN,
					e.getMessage());
		}
		return result;
	}

}
