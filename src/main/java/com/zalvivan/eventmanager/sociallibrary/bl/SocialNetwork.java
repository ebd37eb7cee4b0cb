package com.zalvivan.eventmanager.sociallibrary.bl;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.exceptionlibrary.exception.ConnectionException;
import com.zalvivan.eventmanager.exceptionlibrary.exception.ServerException;
import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.ContextProvider;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * A social network account: its access token, kept in SharedPreferences so that a sign-in
 * survives, and the plain HTTP calls to the network's API.
 */
public abstract class SocialNetwork {

	private static Logger Log = new Logger(SocialNetwork.class);

	/** True while this network holds an access token. */
	public boolean VALID_TOKEN;
	protected String mToken;
	private String mKey;

	protected SocialNetwork(String key) {
		mKey = key;
		mToken = getStoredToken(key);
		// A token stored by an earlier run counts as signed in without asking the network.
		VALID_TOKEN = mToken != null;
	}

	/** The signed-in user's name. */
	public abstract String getUserName() throws AbstractLoggerException;

	/** Forgets the token. */
	public void logout() {
		setToken(null);
	}

	protected void setToken(String token) {
		mToken = token;
		VALID_TOKEN = token != null;
		// commit writes before returning, so the token is on disk when setToken ends. Putting null
		// removes the key.
		getPreferences().edit().putString(mKey, token).commit();
	}

	protected static String getStoredToken(String key) {
		return getPreferences().getString(key, null);
	}

	private static SharedPreferences getPreferences() {
		// All networks share one preferences file, and each is told apart by its key.
		return ContextProvider.getContext().getSharedPreferences("SocialNetworks", Context.MODE_PRIVATE);
	}

	/** Name/value pairs as an encoded query or form body. */
	protected static String query(String... pairs) {
		Uri.Builder builder = new Uri.Builder();
		// pairs must alternate name and value, with an even count. A null value is sent as empty,
		// so query("a", "1", "b", null) gives "a=1&b=".
		for (int i = 0; i < pairs.length; i += 2) {
			builder.appendQueryParameter(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
		}
		return builder.build().getEncodedQuery();
	}

	/** Opens a request and sends its body, if any. */
	protected static HttpURLConnection connect(String method, String url, String contentType, byte[] body)
			throws IOException {
		Log.d(method + " " + url);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(method);
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
		}
		return connection;
	}

	/** The answer's body; an answer other than 2xx throws a ServerException. */
	protected static String read(HttpURLConnection connection) throws IOException, ServerException {
		int status = connection.getResponseCode();
		// This is integer division: 200 to 299 give 2. A 304 gives 3 and throws.
		if (status / 100 != 2) {
			throw new ServerException(connection.getURL() + " answered " + status);
		}
		// The \A delimiter makes next() return the whole stream as one token. An empty body has no
		// token, which is why answer falls back to "".
		Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
		String answer = scanner.hasNext() ? scanner.next() : "";
		scanner.close();
		return answer;
	}

	/** Sends a request and returns the answer's body as JSON. */
	protected static JsonObject request(String method, String url, String formBody) throws AbstractLoggerException {
		try {
			// A body that is valid JSON but not an object makes getAsJsonObject throw
			// IllegalStateException, so that case also maps to ServerException.
			return JsonParser.parseString(read(connect(method, url, "application/x-www-form-urlencoded",
					formBody == null ? null : formBody.getBytes("UTF-8")))).getAsJsonObject();
		} catch (IOException e) {
			throw new ConnectionException(url, e);
		} catch (JsonParseException | IllegalStateException e) {
			throw new ServerException(url + " answered no JSON object", e);
		}
	}
}
