/*
 * Builds threads named prefix-thread-N, with N counting from 1 per factory, in the security
 * manager's thread group when one is installed or else the creating thread's group.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
	final ThreadGroup group;
    final AtomicInteger threadNumber = new AtomicInteger(1);
    final String namePrefix;
    public NamedThreadFactory(String namePrefix) {
        SecurityManager securityManager = System.getSecurityManager();
        this.group = (securityManager != null) ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        this.namePrefix = namePrefix+"-thread-";
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // getAndIncrement gives each concurrent call a distinct number, and a stack size of 0
        // leaves the size to the JVM.
        Thread thread = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement(), 0);
        // A new thread inherits daemon status and priority from its creator, so both are forced
        // back to non-daemon and normal priority.
        if (thread.isDaemon()) 
            thread.setDaemon(false);
        if (thread.getPriority() != Thread.NORM_PRIORITY)
            thread.setPriority(Thread.NORM_PRIORITY);
        return thread;
    }
}
