/*
 * Serves a proxy request from the chunked cache of an AudioFile. Chunk 0 is ensured first so the
 * content length is known, then headers for a 416, 206 or 200 reply are sent. After that each
 * chunk from the one holding the start onward is fetched if missing, read and written. The task's
 * stopped flag ends the loop between chunks.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Answers one proxy request: the audio at the "url" parameter, from the Range start on, taken
 * chunk by chunk from the cache and fetched from the server where a chunk is missing.
 */
public class StaticFileDispatcher implements TaskCallback {

	private final Socket socket;
	private final String homeDir;
	private DownloadTask task;

	public StaticFileDispatcher(Socket socket, String homeDir) {
		this.socket = socket;
		this.homeDir = homeDir;
	}

	public DownloadTask getInfo() {
		return task;
	}

	public void setListener(HttpExchange exchange) {
		task = new DownloadTask();
		String url = (String) exchange.getQueryParameter("url");
		try {
			AudioFile file = AudioFile.open(homeDir, url);
			// Downloading a chunk updates the file's content length, which total below depends on.
			fetchChunk(file, 0);
			int total = file.getFileInfo().contentLength;
			String rangeStart = (String) exchange.getRequestHeader("Range.start");
			int start = rangeStart == null ? 0 : Integer.parseInt(rangeStart);
			if (start >= total) {
				exchange.setHeader("Content-Range", "bytes */" + total);
				exchange.sendHeader(416, "Requested Range Not Satisfiable");
				return;
			}
			exchange.setHeader("Content-Type", "audio/mpeg");
			exchange.setHeader("Accept-Ranges", "bytes");
			exchange.setHeader("Content-Length", String.valueOf(total - start));
			if (rangeStart != null) {
				exchange.setHeader("Content-Range", "bytes " + start + "-" + (total - 1) + "/" + total);
				exchange.sendHeader(206, "Partial Content");
			} else {
				exchange.sendHeader(200, "OK");
			}
			byte[] chunk = new byte[FileInfo.CHUNK_SIZE];
			OutputStream body = exchange.getResponseBody();
			for (int i = start / FileInfo.CHUNK_SIZE; i < file.getFileInfo().getPartCount() && !task.stopped; i++) {
				fetchChunk(file, i);
				int read = file.readChunk(i, FileInfo.CHUNK_SIZE, chunk, 0);
				// Only the first chunk is cut at the start offset: with a chunk size of 65536 and
				// a start of 70000, i begins at 1 and from is 4464.
				int from = i == start / FileInfo.CHUNK_SIZE ? start % FileInfo.CHUNK_SIZE : 0;
				// Chunks are stored padded to full size, so the last one is cut at the content
				// length.
				int to = Math.min(read, total - i * FileInfo.CHUNK_SIZE);
				body.write(chunk, from, to - from);
				exchange.flush();
			}
		} catch (IOException e) {
			Logger.warnWithThrowable("dl_mp3", "proxy failed for " + url, e);
		} finally {
			// The response is finished on every path, including the 416 return and failures.
			exchange.finishResponse();
		}
	}

	private void fetchChunk(AudioFile file, int index) throws IOException {
		if (!file.getFileInfo().hasChunk(index)) {
			new SegmentDownloader(file, index).download();
			// The downloader leaves a padded full-size buffer, which is written as the chunk and
			// then dropped.
			file.writeChunk(index, file.getBuffer().array(), 0, FileInfo.CHUNK_SIZE);
			file.setBuffer(null);
		}
	}
}
