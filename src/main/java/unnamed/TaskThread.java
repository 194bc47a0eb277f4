/*
 * Thread holding a Task; runTask calls the task's execute on whichever thread calls runTask, not
 * on this thread.
 */
package unnamed;

public class TaskThread extends Thread {

    private Task task;

    public TaskThread(Task task) {
        this.task = task;
    }

    public void runTask() {
        task.execute();
    }
}
