/*
 * Keeps one audio URL's downloaded data on disk as a single chunk file at dir/<chunkKey>.chunk,
 * with bookkeeping held in a FileInfo. open() reuses the instance in the shared AudioFileCache
 * while its FileInfo is valid, and otherwise builds a new one. writeChunk() refreshes FileInfo,
 * appends the bytes to the end of the file only when that index is not yet recorded, and then
 * records it. readChunk() maps an index to its stored position and reads one chunk-sized slice.
 * The read, write, reset and getFileInfo methods synchronize on the instance.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

class AudioFile {

    /**
     * The result of AppTools.md5Text(url), which names the chunk file that both the append and
     * read helpers open.
     */
    private String chunkKey = null;

    private String dir = null;

    private String url = null;

    /**
     * Its isValid() decides whether open() caches this instance or replaces it, and its
     * chunkExist, chunkPositions, complete and contentLength fields are read and written directly
     * here.
     */
    private FileInfo fileInfo = null;

    /**
     * Only set and returned through setBuffer and getBuffer; no chunk method reads it.
     */
    private ByteBuffer buffer = null;

    /**
     * Private, so instances come only from open(), which decides whether they go into the cache.
     */
    private AudioFile(final String cacheRootDir, final String pUrl) {

        Logger.debugIf("dl_mp3",
                "======================AudioFile Constructor()", true);

        dir = cacheRootDir;
        chunkKey = AppTools.md5Text(pUrl);
        url = pUrl;

        fileInfo = new FileInfo(cacheRootDir, pUrl);
    }

    /**
     * A cached instance with valid FileInfo is returned as it is. A missing one is built and added
     * with putIfAbsent only if its FileInfo is valid. A cached but invalid one is rebuilt and, if
     * the rebuild is valid, overwrites the entry with put. An invalid new instance is still
     * returned to the caller, just not cached. The lookup and the insert are separate steps, so
     * two callers can each build an instance; with addIfAbsent the first one stored stays in the
     * map.
     */
    public static AudioFile open(final String cacheRootDir, final String pUrl) {

        AudioFile file = null;
        final AudioFileCache cache = CacheManager.getAudioFileCache();

        file = cache.get(pUrl);

        if (file == null) {

            file = new AudioFile(cacheRootDir, pUrl);

            if (file.getFileInfo().isValid()) {

                cache.addIfAbsent(pUrl, file);
            }
        } else {

            if (!file.fileInfo.isValid()) {

                file = new AudioFile(cacheRootDir, pUrl);

                if (file.getFileInfo().isValid()) {

                    cache.put(pUrl, file);
                }
            }
        }

        return file;
    }

    /**
     * Writes contentLength bytes taken from content starting at contentOffset; "rw" mode creates
     * the file if it is absent, and finally closes it even when the write throws.
     */
    private void appendChunk(final byte[] content, final int contentOffset,
                             final int contentLength) throws IOException {

        final StringBuilder fileNameBuilder = new StringBuilder();

        fileNameBuilder.append(dir);
        fileNameBuilder.append("/");
        fileNameBuilder.append(chunkKey);
        fileNameBuilder.append(".chunk");

        final RandomAccessFile file = new RandomAccessFile(
                fileNameBuilder.toString(), "rw");

        final long fileLength = file.length();

        Logger.debugIf("dl_mp3",
                "======================writeChunkData From(" + fileLength
                        + ")param(off:" + contentOffset + ", " + contentLength
                        + ")", true);

        try {
            // Seeking to the current length turns every write into an append, so chunks sit in the
            // order writes arrive rather than in index order.
            file.seek(fileLength);
            file.write(content, contentOffset, contentLength);
        } finally {
            file.close();
        }
    }

    /**
     * Returns the count from RandomAccessFile.read: -1 when startOffset is at or past the end of
     * the file, and possibly fewer than size bytes for the last chunk.
     */
    private int readChunkRaw(final int startOffset, final byte[] buffer,
                             final int offset, final int size) throws IOException {

        final StringBuilder sb = new StringBuilder();

        sb.append(dir);
        sb.append("/");
        sb.append(chunkKey);
        sb.append(".chunk");

        int result = 0;
        final RandomAccessFile file = new RandomAccessFile(sb.toString(), "rw");

        Logger.debugIf(
                "dl_mp3",
                "======================readChunkData0(" + startOffset + ":"
                        + file.length() + ")", true);

        try {
            file.seek(startOffset);
            result = file.read(buffer, offset, size);
        } finally {
            file.close();
        }

        return result;
    }

    /**
     * Returns -1 when the index is not marked present, and otherwise the readChunkRaw count.
     * Example: if chunkPositions maps 7 to 2 and defaultChunkSize is 65536, the read starts at
     * byte 131072. buffer needs room for defaultChunkSize bytes after offset.
     */
    public synchronized int readChunk(final int chunkIndex,
                                      final int defaultChunkSize, final byte[] buffer, final int offset)
            throws IOException {

        int result = 0;

        if (!fileInfo.chunkExist.get(chunkIndex)) {

            Logger.debugIf("dl_mp3", "fileInfo.chunkExist.get(" + chunkIndex
                    + ")false", true);
            result = -1;
        } else {

            // chunks are stored in arrival order, so map the index to its slot in the chunk file
            final int startOffset = ((Integer) fileInfo.chunkPositions.get(chunkIndex)).intValue()
                    * defaultChunkSize;

            result = readChunkRaw(startOffset, buffer, offset, defaultChunkSize);

            Logger.debugIf("dl_mp3", "======================readChunkData("
                    + chunkIndex + ":" + result + ")", true);
        }

        return result;
    }

    public synchronized FileInfo getFileInfo() {

        return fileInfo;
    }

    /**
     * Marks the file incomplete and stores a new total length; the chunk presence data and the
     * chunk file stay as they are.
     */
    public synchronized void resetChunkIndex(final int contentLength) {

        fileInfo.complete = false;
        fileInfo.contentLength = contentLength;
    }

    /**
     * A chunk that is already present is only logged, so writing the same index again never
     * appends twice. Otherwise the index is recorded only after the append succeeds, so a failed
     * write throws before anything is recorded.
     */
    public synchronized void writeChunk(final int chunkIndex,
                                        final byte[] content, final int contentOffset,
                                        final int contentLength) throws IOException {

        Logger.debugIf("dl_mp3", "======================writeChunkData("
                + chunkIndex + ")", true);

        fileInfo.refresh();

        if (fileInfo.hasChunk(chunkIndex)) {

            StringBuilder sb = new StringBuilder();

            sb.append("!@.@! [");
            sb.append(chunkIndex);
            sb.append(", ");
            sb.append(contentOffset);
            sb.append(", ");
            sb.append(contentLength);
            sb.append("]");

            Logger.debugIf("dl_mp3", sb.toString(), true);
        } else {

            appendChunk(content, contentOffset, contentLength);
            fileInfo.addChunk(chunkIndex);
        }
    }

    public void setBuffer(final ByteBuffer buffer) {

        this.buffer = buffer;
    }

    public String getUrl() {

        return url;
    }

    public ByteBuffer getBuffer() {

        return buffer;
    }
}
