/*
 * Carries an HTTP status code with its message, which HttpExchange.writeError puts into the status
 * line.
 */
package unnamed;

import java.io.IOException;

public class HttpException extends IOException {

	private static final long serialVersionUID = 1L;

	public final int code;

	public HttpException(int code, String msg) {
		super(msg);
		this.code = code;
	}

}
