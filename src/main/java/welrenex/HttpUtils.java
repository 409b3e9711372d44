/*
 * Static HTTP helpers. openConnection2 checks a URL and tries to normalize it with normalizeUrl.
 * It then opens an HttpURLConnection and sets a User-Agent from getUserAgent plus ten-second
 * connect and read timeouts. normalizeUrl first parses the string strictly as a URI; when that
 * fails, it rebuilds the URI from URL parts so illegal characters are quoted.
 */
package welrenex;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;

public abstract class HttpUtils extends HttpURLConnection {
	/**
	 * Read once when the class loads, and null if the property is unset.
	 */
	private static final String defaultUserAgent = System
			.getProperty("http.agent");

	/**
	 * Helper method to create a ready-to-connect instance of HttpURLConnection.
	 */
	public static HttpURLConnection openConnection2(String url, Context context)
			throws IOException {
		Checks.checkNotNull(url);
		if (isImproperlyEncoded(url)) {
			throw new IllegalArgumentException(
					"URL is improperly encoded: " + url);
		}
		
		// Any normalization failure is swallowed, so the raw string goes to URL unchanged.
		try {
			url = normalizeUrl(url);
		} catch (Exception ignore) {
		}
		
		HttpURLConnection connection = (HttpURLConnection) new URL(url)
				.openConnection();
		connection.setRequestProperty("User-Agent", getUserAgent(context));
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		return connection;
	}
	
	public static String normalizeUrl(String urlString)
			throws UnsupportedEncodingException, MalformedURLException,
			URISyntaxException {
		Checks.checkNotNull(urlString);
		if (isImproperlyEncoded(urlString)) {
			throw new UnsupportedEncodingException(
					"URL is improperly encoded: " + urlString);
		}

		if (isInvalidUri(urlString)) {
			return toUri(urlString).toURL().toString();
		} else {
			return new URI(urlString).toURL().toString();
		}
	}
	
	static boolean isImproperlyEncoded(String urlString) {
		try {
			// Returns true only if decode throws UnsupportedEncodingException; an
			// IllegalArgumentException from a bad percent escape propagates to the caller.
			URLDecoder.decode(urlString, "UTF-8");
			return false;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return true;
		}
	}

	static boolean isInvalidUri(String urlString) {
		try {
			new URI(urlString);
			return false;
		} catch (URISyntaxException e) {
			return true;
		}
	}

	static URI toUri(String urlString) {
		try {
			URL url = new URL(urlString);
			return new URI(url.getProtocol(), url.getUserInfo(),
					url.getHost(), url.getPort(), url.getPath(),
					url.getQuery(), url.getRef());
		} catch (Exception e) {
			// Rethrows MalformedURLException or URISyntaxException unwrapped, even though toUri
			// declares no checked exceptions.
			throw HttpUtils.<RuntimeException>sneakyThrow(e);
		}
	}
	
	public static String readStream(InputStream is) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Starting at 0 makes the first write add nothing before the first read.
		int lastRead = 0;
		try {
			// Each pass writes the bytes of the previous read and then reads again, so the loop
			// ends just after read returns -1. The stream is closed even on failure, and toString
			// decodes with the platform default charset.
			while (lastRead != -1) {
				bytes.write(buffer, 0, lastRead);
				lastRead = is.read(buffer);
			}
		} finally {
			is.close();
		}
		return bytes.toString();
	}

	public static void closeQuietly(Closeable toClose) {

		try {
			if (toClose != null) {
				toClose.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Helper method to find the User-Agent for the current process. By default,
	 * it obtains it from a WebView instance, if running in the main thread, or
	 * from System property "http.agent" if otherwise.
	 */
	public static String getUserAgent(Context context) {
		Checks.checkNotNull(context);
		if (Looper.myLooper() == Looper.getMainLooper()) {
			return new WebView(context).getSettings().getUserAgentString();
		} else {
			return defaultUserAgent;
		}
	}
	
	protected HttpUtils() {
		super(null);
	}

	/**
	 * Rethrows the given throwable without declaring checked exceptions.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}
}
