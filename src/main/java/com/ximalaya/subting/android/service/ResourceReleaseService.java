/*
 * Runs queued TaskThread work before the service goes away. onCreate builds a ReleaseBinder around
 * this service, and onBind hands it out. onDestroy first runs every task still in the concurrent
 * queue. It then holds the lock and waits on the condition for up to the timeout. Finally it
 * interrupts any tasks that were queued during that wait.
 */
package com.ximalaya.subting.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.ReleaseBinder;
import unnamed.TaskThread;

public class ResourceReleaseService extends Service {
  private Lock lock;
  private Condition condition;
  private long timeout;
  private TimeUnit timeUnit;
  private ConcurrentLinkedQueue<TaskThread> pendingTasks;
  private IBinder binder;

  public ResourceReleaseService() {
    lock = new ReentrantLock();
    condition = lock.newCondition();
    // 2 * 1000 with MILLISECONDS below gives a two-second ceiling on how long onDestroy blocks.
    timeout = 2 * 1000;
    timeUnit = TimeUnit.MILLISECONDS;
    pendingTasks = new ConcurrentLinkedQueue<TaskThread>();
  }

  public IBinder onBind(Intent intent) {
    return binder;
  }

  public void onCreate() {
    super.onCreate();
    binder = new ReleaseBinder(this);
  }

  public void onDestroy() {
    // run what is queued, wait for the signal or the timeout, then interrupt whatever is still queued
    TaskThread task = null;
    while ((task = pendingTasks.poll()) != null) {
      task.runTask();
    }
    lock.lock();
    try {
      try {
        // await gives up the lock while waiting and wakes on a signal, on the timeout, or on
        // interruption. An interruption is swallowed so the second drain still runs.
        condition.await(timeout, timeUnit);
      } catch (InterruptedException e) {
      }
      while ((task = pendingTasks.poll()) != null) {
        task.interrupt();
      }
    } finally {
      lock.unlock();
    }
  }

  public static Intent createIntent() {
    return new Intent("com.ximalaya.ting.android.service.ResourceRleaseService");
  }

  public void onStart(Intent intent, int startId) {
    super.onStart(intent, startId);
  }
}
