package app.concurrent;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p>Description  : 使用线程池依次处理队列中的任务</p>
 */
public abstract class QueuedTaskRunner<T> implements Runnable {

  public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
  public static final int CORE_POOL_SIZE = CPU_COUNT + 1;
  public static final int MAX_POOL_SIZE = 2 * CPU_COUNT + 1;
  /**
   * The work queue is unbounded, so the pool never grows past the core size and MAX_POOL_SIZE is
   * never reached.
   */
  public final ExecutorService executor = new ThreadPoolExecutor(
      CORE_POOL_SIZE,
      MAX_POOL_SIZE,
      60,
      TimeUnit.SECONDS,
      new LinkedBlockingQueue<Runnable>());
  public final ConcurrentLinkedQueue<T> queue = new ConcurrentLinkedQueue<T>();
  public final String name;
  
  public QueuedTaskRunner(String name) {
    this.name = name;
  }
  
  public void enqueue(T task) {
    queue.add(task);
    executor.submit(this);
  }
  
  @Override
  public void run() {
    try {
      T task;
      // poll takes the next task in one step and returns null once the queue is empty,
      // so only a task that was really taken reaches process.
      while ((task = queue.poll()) != null) {
        try {
          process(task);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      // ignore
    }
  }
  
  public abstract void process(T task);

}
