package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Fetches one chunk of an AudioFile's URL with a ranged GET into the file's buffer, padded to the
 * chunk size so that every slot of the chunk file has the same length. The first answer tells the
 * file its content length.
 */
class SegmentDownloader {

	private final AudioFile file;
	private final int segmentIndex;

	SegmentDownloader(AudioFile file, int segmentIndex) {
		this.file = file;
		this.segmentIndex = segmentIndex;
	}

	void download() throws IOException {
		// Cast to long first so index times chunk size cannot overflow int.
		long from = (long) segmentIndex * FileInfo.CHUNK_SIZE;
		HttpURLConnection conn = (HttpURLConnection) new URL(file.getUrl()).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		// The range is inclusive: chunk 2 asks for bytes 2*CHUNK_SIZE through 3*CHUNK_SIZE-1.
		conn.setRequestProperty("Range", "bytes=" + from + "-" + (from + FileInfo.CHUNK_SIZE - 1));
		try {
			int code = conn.getResponseCode();
			if (code != 200 && code != 206) {
				throw new IOException("HTTP " + code + " for " + file.getUrl());
			}
			String range = conn.getHeaderField("Content-Range");
			// The total after the slash, e.g. "bytes 0-99/5000" gives 5000; with no Content-Range
			// the reply's content length is used.
			int total = range != null && range.contains("/") ? Integer.parseInt(range.substring(range.indexOf('/') + 1).trim())
					: conn.getContentLength();
			// Only a positive total that differs from the known length resets the chunk index.
			if (total > 0 && total != file.getFileInfo().contentLength) {
				file.resetChunkIndex(total);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream(FileInfo.CHUNK_SIZE);
			byte[] buf = new byte[8192];
			int len;
			// Reading stops at CHUNK_SIZE even when the server sends more, as a 200 reply with the
			// whole file does.
			while (out.size() < FileInfo.CHUNK_SIZE && (len = in.read(buf)) != -1) {
				out.write(buf, 0, Math.min(len, FileInfo.CHUNK_SIZE - out.size()));
			}
			in.close();
			// A short last chunk is padded with zeros up to CHUNK_SIZE.
			file.setBuffer(ByteBuffer.wrap(Arrays.copyOf(out.toByteArray(), FileInfo.CHUNK_SIZE)));
		} finally {
			// Runs even when the status check throws.
			conn.disconnect();
		}
	}
}
