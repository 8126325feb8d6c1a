package com.bravavia;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs the biometric prompt's callbacks on the main thread.
 */
class MainThreadExecutor implements Executor {
  private final Handler handler = new Handler(Looper.getMainLooper());

  @Override
  public void execute (Runnable command) {
    handler.post(command);
  }
}
