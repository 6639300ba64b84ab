/*
 * Joins BlockingQueue and Queue into one generic interface that adds no methods.
 */
package app.threading;

import java.util.Queue;
import java.util.concurrent.BlockingQueue;

public interface TaskQueue<E> extends BlockingQueue<E>, Queue<E> {

}
