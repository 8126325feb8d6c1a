/*
 * Coordinates one busy flag between threads under a single lock: acquire waits until it is clear
 * then sets it, release waits until it is set then clears it, and markReady sets it without
 * waiting. The interrupted flag records whether the latest wait was interrupted.
 */
package com.ta.android.business.sync;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class HandoffGate {

  private Lock lock;
  private Condition idle, ready;
  private boolean busy;
  private boolean interrupted;

  public HandoffGate() {

    lock = new ReentrantLock();
    idle = lock.newCondition();
    ready = lock.newCondition();
    busy = false;
    interrupted = false;
  }

	
	public final void markReady() {

		lock.lock();
		try {

			busy = true;
			ready.signal();
		} finally {

			lock.unlock();
		}
	}

	public final void acquire() throws InterruptedException {

		lock.lock();
		try {

			interrupted = false;

			// The loop rechecks busy after each wakeup, since await can return spuriously.
			while (busy)
				idle.await();

			busy = true;
			ready.signal();
		} catch (InterruptedException i) {

			interrupted = true;
			throw i;
		} finally {

			lock.unlock();
		}

	}

	public final void release() throws InterruptedException {

		lock.lock();
		try {

			interrupted = false;

			while (!busy)
				ready.await();

			busy = false;
			idle.signal();
		} catch (InterruptedException i) {

			interrupted = true;
			throw i;
		} finally {

			lock.unlock();
		}

	}
	
	public final boolean getInterrupted() {return interrupted;}
}
