/*
 * The result of DownloadTaskManager.findTaskState: whether a task with the same track id is in the
 * list and, if so, where.
 */
package unnamed;

class TaskLookup {

    final DownloadTaskManager owner;

    private boolean found;

    private int index;

    public TaskLookup(final DownloadTaskManager owner, final boolean found, final int index) {

        this.owner = owner;
        this.found = found;

        // When nothing is found, index keeps Java's default of 0 rather than the -1 passed in, so
        // check isFound before using getIndex.
        if (this.found) {

            this.index = index;
        }
    }

    public boolean isFound() {

        return found;
    }

    public int getIndex() {

        return index;
    }
}
