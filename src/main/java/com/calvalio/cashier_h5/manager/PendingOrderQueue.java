/*
 * Keeps a stored queue of pending orders and retries each one in the background until the
 * subclass's process check says it is finished. The constructor opens a SecurePreferences store
 * and restores the queue from its serialized string. addOrder and removeOrder change the in-memory
 * queue and then rewrite the stored copy through saveQueue under lock. executeWithRetry hands an
 * order to the thread pool, and the processing flag, as it stands then, decides whether the
 * order's first attempt skips the wait.
 */
package com.calvalio.cashier_h5.manager;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.utils.UserInfoUtils;
import com.http.lib.exception.HttpException;

import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class PendingOrderQueue<T> {
  /**
   * Runs 5 core threads; further tasks wait in an unbounded queue, so none is rejected; extra
   * threads idle for 60 seconds are dropped.
   */
  public ThreadPoolExecutor executor =
      new ThreadPoolExecutor(5, 20, 60, TimeUnit.SECONDS,
          new LinkedBlockingQueue<Runnable>(),
          Executors.defaultThreadFactory());
  public ConcurrentLinkedQueue<T> pendingQueue;
  public SecurePreferences preferences;
  public String preferenceKey;
  public final Object lock = new Object();
  public volatile boolean processing = false;

  public PendingOrderQueue(String spName, String key, Context context){
    preferenceKey = key;
    if (preferences == null){
      // The key is shared through the static UpDataModel.key, so SecureKeyStore is asked only when
      // that field is empty, and later queues reuse the result.
      String pwd = UpDataModel.key;
      if (TextUtils.isEmpty(pwd)) {
        pwd = SecureKeyStore.getInstance(context).getOrCreateKey();
        UpDataModel.key = pwd;
      }

      preferences = new SecurePreferences(context.getApplicationContext(), spName, pwd, false);
    }
    // A missing or unreadable stored value makes deserialize return null, so the queue starts
    // empty instead of failing.
    pendingQueue = ObjectCodec.deserialize(loadQueue());
    if (pendingQueue == null){
      pendingQueue = new ConcurrentLinkedQueue<>();
    }
  }

  public void addOrder(T order){
    UserInfoUtils.logData("addOrder");
    if (order == null || pendingQueue.contains(order)) {
      return;
    }
    pendingQueue.add(order);
    saveQueue();
    processing = false;
  }

  public void resubmit(T order){
    if (order == null || !pendingQueue.contains(order)) {
      return;
    }
    executeWithRetry(order);
  }

  public void resumeProcessing(){
    processing = true;
    for (T item : pendingQueue) {
      executeWithRetry(item);
    }
    processing = false;
  }

  public void removeOrder(T order){
    if (order == null || !pendingQueue.contains(order)) {
      return;
    }
    pendingQueue.remove(order);
    saveQueue();
  }

  public final void executeWithRetry(final T order){
    if (order == null) {
      return;
    }

    final boolean resumed = processing;
    executor.execute(new Runnable() {
      @Override
      public void run() {
        boolean result = true;
        // Retries up to 5 times; waits a minute before each try, except the first try of an
        // order handed on while processing was resumed
        for (int index = 0; index < 5 && result; index++) {
          try {
            if (index > 0 || !resumed) {
              SystemClock.sleep(60 * 1000);
            }
            // True means the order needs another try; false removes it and ends the loop. An
            // exception leaves result unchanged, so that attempt just counts toward the five.
            result = process(order);
            if (result == false) {
              removeOrder(order);
            }
          } catch (Throwable ignored) {
          }
        }
      }
    });
  }
  public abstract boolean process(T order) throws IOException, HttpException;

  public final void saveQueue() {
    synchronized (lock) {
      if (pendingQueue.size() == 0) {
        preferences.remove2(preferenceKey);
      } else {
        String out = ObjectCodec.serialize(pendingQueue);
        preferences.put(preferenceKey, out);
      }
    }
  }

  public final String loadQueue() {
    synchronized (lock) {
      return preferences.getString(preferenceKey);
    }
  }

}
