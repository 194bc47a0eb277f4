/*
 * Runnable that also declares an explicit execute method for callers.
 */
package unnamed;

public interface Task extends Runnable {

    public void execute();
}
