package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;

/**
 * The local caching proxy the player streams through: one per process, listening on 127.0.0.1,
 * serving each connection on a ClientThread from the chunk cache under incompleteDir.
 */
public class CacheManager implements Runnable {

	private static CacheManager instance;
	private final ServerSocket serverSocket;

	private CacheManager(int port) throws IOException {
		// Bound to loopback only, with a backlog of 50 pending connections.
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	}

	/**
	 * Synchronized, so only one proxy starts. A failed bind leaves instance null and returns null,
	 * and the next call tries again.
	 */
	public static synchronized CacheManager create(int port) {
		if (instance == null) {
			try {
				instance = new CacheManager(port);
				Thread acceptor = new Thread(instance, "CacheManager");
				// A daemon thread, so the acceptor does not keep the process alive.
				acceptor.setDaemon(true);
				acceptor.start();
			} catch (IOException e) {
				Logger.warnWithThrowable("dl_mp3", "proxy not started", e);
			}
		}
		return instance;
	}

	public static AudioFileCache getAudioFileCache() {
		return AudioFileCache.getInstance();
	}

	/**
	 * The proxy's address for url; the mime type is not used.
	 */
	public URI proxyUrl(String url, String mime) {
		try {
			// Encoding keeps the target URL's own ? and & inside the url parameter.
			return URI.create("http://127.0.0.1:" + serverSocket.getLocalPort() + "/?url=" + URLEncoder.encode(url, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void run() {
		while (true) {
			try {
				Socket socket = serverSocket.accept();
				new ClientThread(socket, AppConstants.incompleteDir).start();
			} catch (IOException e) {
				Logger.warnWithThrowable("dl_mp3", "accept failed", e);
				// Any accept failure ends the loop for good, and create will not start another one
				// because instance stays set.
				return;
			}
		}
	}
}
