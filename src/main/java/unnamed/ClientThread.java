/*
 * Runs one client connection on its own thread. The constructor builds a StaticFileDispatcher for
 * the socket and home directory. run parses the request into an HttpExchange, hands it to the
 * dispatcher through setListener, and then releases whatever DownloadTask the dispatcher reports.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

public class ClientThread extends Thread {
	private Socket socket = null;
	private TaskCallback dispatcher = null;

	public ClientThread(Socket socket, String homeDir) {
		this.socket = socket;
		dispatcher = new StaticFileDispatcher(socket, homeDir);
	}

	/**
	 * A request that fails to parse has already had its error response written by HttpExchange, so
	 * this method only logs the failure.
	 */
	private void dispatchRequest() {
		try {
			HttpExchange exchange = new HttpExchange(socket);
			dispatcher.setListener(exchange);
		} catch (IOException e) {
			Logger.warnWithThrowable("dl_mp3", "!!!error dispatchRequest: SOCKET CLOSED BY REMOTE PEER==============================", e);
		}
	}

	@Override
	public void run() {
		try {
			dispatchRequest();
		} catch (Throwable e) {
			Logger.warnWithThrowable("dl_mp3", e.getMessage(), e);
			return;
		} finally {
			// The finally block still runs after the catch's return, so the task is released even
			// when dispatching throws; getInfo may give null.
			DownloadTask task = dispatcher.getInfo();
			if (task != null) {
				task.release();
			}
		}
	}
}
