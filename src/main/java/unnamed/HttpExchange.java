/*
 * Parses one HTTP request from a socket and buffers the response to it. The constructor reads the
 * request line and headers into requestHeaders, adding derived keys such as method, uri.path and
 * Range.start. It then parses cookies, and also query parameters for GET or the body for POST. A
 * parse failure writes an error response before the constructor throws. A response goes out in
 * this order: setHeader, then sendHeader for the status line and headers, then writes to
 * getResponseBody, then flushBody to send them, and finally finishResponse to close the streams.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpExchange {

	/**
	 * Every group uses a star, so each may be empty; "GET /a.mp3 HTTP/1.1" gives method GET, URI
	 * /a.mp3 and version HTTP/1.1.
	 */
	private final static Pattern requestLinePattern = Pattern.compile("([A-Z]*)[ \t]*([^ \t]*)[ \t]*([^ \t]*)");
	/**
	 * "Range: bytes=100-" gives key Range and value bytes=100-; the key cannot contain spaces or
	 * tabs.
	 */
	private final static Pattern headerPattern = Pattern.compile("([^ \t]*):[ \t]*(.*)");

	private boolean keepAlive = true;
	private final InputStream input;
	private final OutputStream output;

	/**
	 * Values are Strings except under "uri", which holds the parsed URI object.
	 */
	private final Properties requestHeaders;
	private final Properties cookies;
	private final Properties queryParams;
	private final Properties formParams;
	private final Properties responseHeaders;
	private final ByteArrayOutputStream responseBody;

	/**
	 * Set only by the public constructor, after the private one has parsed the whole request;
	 * flushBody reads it.
	 */
	private Socket socket;

	private HttpExchange(InputStream input, OutputStream output) throws IOException {
		this.input = input;
		this.output = output;
		this.requestHeaders = new Properties();
		this.cookies = new Properties();
		this.queryParams = new Properties();
		this.formParams = new Properties();
		this.responseHeaders = new Properties();
		this.responseBody = new ByteArrayOutputStream();
		try {
			this.keepAlive = parseRequest();
		} catch (HttpException ex) {
			// The error goes to the client before rethrowing; callers then see a plain IOException
			// that carries only the exception's text.
			HttpExchange.writeError(output, ex);
			throw new IOException(ex.toString());
		}
		parseCookies();
		// Methods other than GET and POST leave both parameter maps empty.
		if ("GET".equals(requestHeaders.get("method"))) {
			parseQueryString();
		} else if ("POST".equals(requestHeaders.get("method"))) {
			parseBody();
		}
	}

	public HttpExchange(Socket socket) throws IOException {
		this(socket.getInputStream(), socket.getOutputStream());
		this.socket = socket;
	}

	/**
	 * The body is split on '&' before each piece is decoded, and the piece is split at its first
	 * '='. For example, "a=1&b" gives a mapped to 1 and b mapped to an empty string.
	 */
	private void parseFormBody(int contentLength) throws IOException {
		for (final String param : new String(readBytes(contentLength), "UTF-8").split("&")) {
			try {
				final String decoded = URLDecoder.decode(param, "UTF-8");
				final int idx = decoded.indexOf("=");
				if (idx >= 0) {
					this.formParams.put(decoded.substring(0, idx), decoded.substring(idx + 1));
				} else {
					this.formParams.put(decoded, "");
				}
			} catch (UnsupportedEncodingException e) {
			}
		}
	}

	/**
	 * Writes the status line, a blank line ending the headers, and then the stack trace as the
	 * body.
	 */
	public static void writeError(OutputStream output, HttpException ex) {
		final PrintStream ps = new PrintStream(output);
		ps.print("HTTP/1.0 " + ex.code + " " + ex.getMessage() + "\r\n");
		ps.println("\r\n");
		ex.printStackTrace(ps);
	}

	private void readRawBody(int contentLength) throws IOException {
		// The raw bytes go into formParams under "octetStream" as a byte array, not a String.
		this.formParams.put("octetStream", readBytes(contentLength));
	}

	/**
	 * Negative lengths are rejected with 400. read may return fewer bytes than asked, so the loop
	 * continues until n bytes arrive. For n = 20000 that is at least three reads of at most 8192,
	 * 8192 and 3616 bytes. The initial capacity is capped so a large declared length does not
	 * allocate it all up front.
	 */
	private byte[] readBytes(int n) throws IOException {
		if (n < 0) {
			throw new HttpException(400, "Invalid Content-Length");
		}
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream(Math.min(n, 8192));
		final byte[] chunk = new byte[8192];
		int remaining = n;
		while (remaining > 0) {
			final int read = this.input.read(chunk, 0, Math.min(chunk.length, remaining));
			if (read < 0) {
				throw new IOException("Unexpected end of input");
			}
			bytes.write(chunk, 0, read);
			remaining -= read;
		}
		return bytes.toByteArray();
	}

	/**
	 * The whole value must match, so "bytes=1024-" gives "1024", while "bytes=0-499" or a list of
	 * ranges gives "0".
	 */
	private String parseRangeStart(String fontRange) {
		Matcher matcher = Pattern.compile("bytes=(\\d+)-").matcher(fontRange);
		return matcher.matches() ? matcher.group(1) : "0";
	}

	private boolean parseRequest() throws HttpException {
		String line;
		try {
			line = readLine();
		} catch (IOException e) {
			throw new HttpException(400, "Failed reading input stream");
		}
		final Matcher requestMatcher = requestLinePattern.matcher(line);
		if (requestMatcher.matches() == false) {
			throw new HttpException(400, line);
		}
		// HTTP method
		requestHeaders.put("method", requestMatcher.group(1));
		// URI e.g. /home/index.htm
		final String uriString = requestMatcher.group(2);
		requestHeaders.put("uri.string", uriString);
		URI uri;
		try {
			// A URI that java.net.URI rejects is answered with 404.
			uri = new URI(requestMatcher.group(2));
		} catch (URISyntaxException e) {
			throw new HttpException(404, uriString);
		}
		requestHeaders.put("uri", uri);
		// Only the components that are present are stored, so hasRequestHeader can tell which
		// parts the client sent.
		if (uri.getScheme() != null) {
			requestHeaders.put("uri.scheme", uri.getScheme());
		}
		if (uri.getUserInfo() != null) {
			requestHeaders.put("uri.userinfo", uri.getUserInfo());
		}
		if (uri.getHost() != null) {
			requestHeaders.put("uri.host", uri.getHost());
		}
		if (uri.getPort() >= 0) {
			requestHeaders.put("uri.port", Integer.toString(uri.getPort()));
		}
		// Opaque URIs such as "mailto:x" have no path and are refused.
		if (uri.getPath() == null) {
			throw new HttpException(404, uriString + ": path is required");
		}
		requestHeaders.put("uri.path", uri.getPath());
		if (uri.getQuery() != null) {
			requestHeaders.put("uri.query", uri.getQuery());
		}
		if (uri.getFragment() != null) {
			requestHeaders.put("uri.fragment", uri.getFragment());
		}
		// HTTP protocol version
		requestHeaders.put("version", requestMatcher.group(3));
		// Header lines follow until an empty line
		while (true) {
			try {
				line = readLine();
			} catch (IOException e) {
				throw new HttpException(400, "Can't read input stream");
			}
			// The blank line ending the headers is consumed here, which leaves the stream
			// positioned at the body for parseBody.
			if (line.length() == 0) {
				break;
			}
			final Matcher headerMatcher = headerPattern.matcher(line);
			if (headerMatcher.matches()) {
				final String key = headerMatcher.group(1);
				final String value = headerMatcher.group(2);
				// A repeated header replaces the earlier one. Keys keep the client's case, so
				// lookups such as "Cookie" must match it exactly; only Range is recognised
				// regardless of case.
				requestHeaders.put(key, value);
				if (key.equalsIgnoreCase("Range")) {
					requestHeaders.put("Range.start", parseRangeStart(value));
				}
				String vl = "parse client HeadLine: key=[" + key + "], value=[" + headerMatcher.group(2) + "]\n";
				Logger.debugIf("dl_mp3", vl, true);
			}
		}
		return true;
	}

	/**
	 * A request without a Cookie header yields null, which parseCookie ignores.
	 */
	private void parseCookies() {
		Object cookie = this.getRequestHeader("Cookie");
		if (cookie instanceof Collection) {
			for (String cookieStr : (Collection<String>) cookie) {
				parseCookie(cookieStr);
			}
		} else {
			parseCookie((String) cookie);
		}
	}

	/**
	 * Each ';'-separated piece is name=value; a piece without '=' has an empty value.
	 */
	private void parseCookie(String cookie) {
		if (cookie != null) {
			for (String s : cookie.split(";")) {
				// The limit of 2 splits at the first '=' only, so "a=b=c" maps a to "b=c". Values
				// are not URL-decoded, and a repeated name keeps its last value.
				String[] pair = s.trim().split("=", 2);
				cookies.put(pair[0], pair.length > 1 ? pair[1] : "");
			}
		}
	}

	/**
	 * Each pair is URL-decoded, so '+' becomes a space. A piece without '=' maps to an empty
	 * value.
	 */
	private void parseQueryString() {
		final String queryString = (String) getRequestHeader("uri.query");
		if (queryString != null) {
			for (final String param : queryString.split("&")) {
				try {
					final String decoded = URLDecoder.decode(param, "UTF-8");
					final int idx = decoded.indexOf("=");
					if (idx >= 0) {
						String key = decoded.substring(0, idx);
						String value = decoded.substring(idx + 1);
						this.queryParams.put(key, value);
						String vl = "parseGetParameters: key=[" + key + "], value=[" + value + "]\n";
						Logger.debugIf("dl_mp3", vl, true);
					} else {
						this.queryParams.put(decoded, "");
					}
				} catch (UnsupportedEncodingException e) {
				}
			}
		}
	}

	private void parseBody() throws IOException {
		final String contentType = (String) getRequestHeader("Content-Type");
		// Content-Length is required, since parseInt throws on a missing header. Content-Type is
		// compared exactly, so a value with a charset parameter falls through to the unsupported
		// branch.
		final int contentLength = Integer.parseInt((String) getRequestHeader("Content-Length"));
		if ("application/x-www-form-urlencoded".equals(contentType)) {
			this.parseFormBody(contentLength);
		} else if ("application/octet-stream".equals(contentType)) {
			this.readRawBody(contentLength);
		} else {
			throw new UnsupportedOperationException(contentType + " not yet implemented");
		}
	}

	/**
	 * sendHeader falls back to this when no Last-Modified header was set. The time-of-day fields
	 * come from the current clock, so the value differs between calls.
	 */
	private Date defaultLastModified() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(2012, 12, 21);
		return calendar.getTime();
	}

	/**
	 * Reads byte by byte so nothing past the line is consumed, which leaves the body for
	 * readBytes. On CR or LF one more byte is read and dropped, which treats CRLF as a single
	 * terminator. Bytes are decoded with the platform default charset, and a line that reaches
	 * 8192 bytes without a terminator fails.
	 */
	private String readLine() throws IOException {
		final byte[] buffer = new byte[8192];
		for (int i = 0; i < buffer.length; i++) {
			final int c = this.input.read();
			if (c < 0) {
				throw new IOException("Unexpected end of input");
			} else if (c == 10 || c == 13) {
				this.input.read();
				return new String(buffer, 0, i);
			} else {
				buffer[i] = (byte) c;
			}
		}
		throw new IOException("Input line too long");
	}

	/**
	 * Writes here stay in memory until flushBody copies them to the socket.
	 */
	public OutputStream getResponseBody() {
		return this.responseBody;
	}

	/**
	 * Writes straight to the socket, so it must run before flushBody. Missing Date and
	 * Last-Modified headers are filled with Date objects written via toString. Header order
	 * follows the Properties key set, and write failures are silently dropped.
	 */
	public void sendHeader(int rCode, String statusCode) {
		try {
			final String s = "HTTP/1.0 " + rCode + " " + statusCode + "\r\n";
			this.output.write(s.getBytes());
			Logger.debugIf("dl_mp3", s, true);
			if (!this.responseHeaders.containsKey("Last-Modified")) {
				this.responseHeaders.put("Last-Modified", this.defaultLastModified());
			}
			if (!this.responseHeaders.containsKey("Date")) {
				this.responseHeaders.put("Date", new Date());
			}
			for (final Object key : this.responseHeaders.keySet()) {
				final String line = key + ": " + this.responseHeaders.get(key) + "\r\n";
				this.output.write(line.getBytes());
				Logger.debugIf("dl_mp3", line, true);
			}
			this.output.write("\r\n".getBytes());
			this.output.flush();
		} catch (IOException e) {}
	}

	public void setHeader(String key, String value) {
		this.responseHeaders.put(key, value);
	}

	/**
	 * The buffer is reset in every case, so flushBody(false) discards the pending body. Write
	 * failures escape unchecked through sneakyThrow.
	 */
	public void flushBody(boolean sendBody) {
		try {
			if (sendBody) {
				if (!this.socket.isClosed()) {
					this.output.write(this.responseBody.toByteArray());
					this.output.flush();
				}
			}
			this.responseBody.reset();
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	public boolean hasRequestHeader(String key) {
		return this.requestHeaders.containsKey(key);
	}

	public Object getRequestHeader(String key) {
		return this.requestHeaders.get(key);
	}

	public void flush() {
		this.flushBody(true);
	}

	public Object getQueryParameter(String key) {
		return this.queryParams.get(key);
	}

	/**
	 * Closing the socket's output stream also closes the socket, so nothing can be sent after
	 * this.
	 */
	public void finishResponse() {
		Logger.debugIf("dl_mp3", "========sendResponseEnd()", true);
		try {
			this.responseBody.close();
			this.output.close();
		} catch (IOException e) {
			Logger.debugIf("dl_mp3", "!!![sendResponseEnd]: " + e.getMessage(), true);
		}
	}

	// Rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Callers let T be inferred as RuntimeException, so the unchecked cast lets the original
		// checked exception propagate. The return type allows the form "throw sneakyThrow(e)".
		throw (T) thrown;
	}

}
