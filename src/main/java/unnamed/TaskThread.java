package unnamed;

public class TaskThread extends Thread {

    private Task task;

    public void runTask() {
        task.execute();
    }
}
