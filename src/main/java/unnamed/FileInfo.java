package unnamed;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.BufferedReader;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Index of an AudioFile's chunk file, kept beside it as <md5(url)>.index: the content length,
 * whether every chunk is there, and the chunk indices in the order they were appended (their
 * slots).
 */
class FileInfo {

	/**
	 * 64 KiB per chunk. A 200000-byte file has (200000 + 65535) / 65536 = 4 chunks.
	 */
	static final int CHUNK_SIZE = 65536;

	BitSet chunkExist = new BitSet();
	Map<Integer, Integer> chunkPositions = new HashMap<Integer, Integer>();
	boolean complete = false;
	int contentLength = 0;
	private final File dir;
	private final File indexFile;

	FileInfo(String cacheRootDir, String url) {
		dir = new File(cacheRootDir);
		indexFile = new File(dir, AppTools.md5Text(url) + ".index");
		refresh();
	}

	boolean isValid() {
		// True when the directory exists or could be made.
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * Reads the index from disk again; a missing or broken index means no chunk yet.
	 */
	synchronized void refresh() {
		chunkExist.clear();
		chunkPositions.clear();
		if (!indexFile.exists()) {
			return;
		}
		try {
			BufferedReader reader = new BufferedReader(new FileReader(indexFile));
			try {
				// A missing line makes readLine return null and trim throw. The catch then treats
				// the index as holding no chunk.
				contentLength = Integer.parseInt(reader.readLine().trim());
				complete = Boolean.parseBoolean(reader.readLine().trim());
				String slots = reader.readLine();
				if (slots != null && slots.trim().length() > 0) {
					for (String chunk : slots.trim().split(",")) {
						int index = Integer.parseInt(chunk);
						// The slot is the position in the line. "7,2" puts chunk 7 in slot 0 and
						// chunk 2 in slot 1.
						chunkPositions.put(index, chunkPositions.size());
						chunkExist.set(index);
					}
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			chunkExist.clear();
			chunkPositions.clear();
			complete = false;
		}
	}

	synchronized boolean hasChunk(int index) {
		return chunkExist.get(index);
	}

	/**
	 * Records that chunk index was appended to the chunk file, and saves the index.
	 */
	synchronized void addChunk(int index) throws IOException {
		chunkPositions.put(index, chunkPositions.size());
		chunkExist.set(index);
		// complete needs a known length. While contentLength is 0 the part count is 1 and complete
		// stays false.
		complete = contentLength > 0 && chunkExist.cardinality() >= getPartCount();
		String[] slots = new String[chunkPositions.size()];
		for (Map.Entry<Integer, Integer> e : chunkPositions.entrySet()) {
			slots[e.getValue()] = String.valueOf(e.getKey());
		}
		StringBuilder sb = new StringBuilder();
		sb.append(contentLength).append('\n').append(complete).append('\n');
		for (int i = 0; i < slots.length; i++) {
			sb.append(i > 0 ? "," : "").append(slots[i]);
		}
		// The whole index is rewritten each time as three lines: length, complete flag, slots.
		FileWriter writer = new FileWriter(indexFile);
		try {
			writer.write(sb.append('\n').toString());
		} finally {
			writer.close();
		}
	}

	/**
	 * The number of chunks of the file; while its length is not known yet, the first one.
	 */
	synchronized int getPartCount() {
		if (contentLength <= 0) {
			return 1;
		}
		return (contentLength + CHUNK_SIZE - 1) / CHUNK_SIZE;
	}
}
