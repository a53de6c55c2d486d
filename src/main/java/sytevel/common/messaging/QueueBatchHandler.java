/*
 * A FIFO queue guarded by one lock, which producers fill with add and consumers drain in chunks of
 * at most batchMaxSize. queueSize is a counter kept in step with the list under the same lock, so
 * getSize never touches the list itself.
 */
package sytevel.common.messaging;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class QueueBatchHandler<T> {
	
	private int batchMaxSize = 15;
	private final Object lock = new Object();
	private int queueSize = 0;
	private LinkedList<T> queue;

	public QueueBatchHandler(int batchMaxSize) {
		queue = new LinkedList<T>();
		this.batchMaxSize = batchMaxSize;
	}
	
	public void add(T object) {
		synchronized (lock)
		{
			queue.add(object);
			queueSize++;
		}
	}
		
	public int getSize()
	{
		int queueSize = 0;
		synchronized (lock) {
			queueSize = this.queueSize;
		}

		return queueSize;		
	}
	
	public boolean isBatchFull() {
		synchronized (lock) {
			if (queueSize >= batchMaxSize)
				return true;
		}
		
		return false;
	}

	public List<T> getBatch() {
		synchronized (lock) {
			List<T> currentBatch = new ArrayList<T>();

			// Takes min(size, batchMaxSize): with 23 queued and a maximum of 10, ten are removed
			// from the head and 13 remain. An empty queue yields an empty list.
			final int currentBatchMaxSize = (queue.size() > batchMaxSize) ? batchMaxSize : queue.size();
			// add all data
			for (int i = 0; i < currentBatchMaxSize; i++) {
				currentBatch.add(queue.remove(0));
				queueSize--;
			}
			return currentBatch;
		}
	}
	
	public List<T> getFullQueue()
	{
		synchronized (lock) {
			List<T> currentBatch = new ArrayList<T>();

			final int currentBatchMaxSize = queue.size();
			// add all data
			for (int i = 0; i < currentBatchMaxSize; i++) {
				currentBatch.add(queue.remove(0));
				queueSize--;
			}
			return currentBatch;
		}
	}
	
	public void clear() {
		synchronized (lock) {
			queueSize = 0;
			// Replaces the list rather than emptying it, so a batch already handed out is
			// unaffected.
			queue = new LinkedList<T>();
		}
	}
}
