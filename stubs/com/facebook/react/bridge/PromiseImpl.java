// Stand-in for React Native, which cannot run here (not the real library).
// The Promise that a JavaScript call hands in; it keeps what it received so the caller can read it.
package com.facebook.react.bridge;

public class PromiseImpl implements Promise {
  private boolean settled;
  private Object value;
  private String code;
  private String message;
  private Throwable throwable;

  @Override
  public void resolve(Object value) {
    settle();
    this.value = value;
  }

  @Override
  public void reject(String code, String message) {
    settle();
    this.code = code;
    this.message = message;
  }

  @Override
  public void reject(Throwable throwable) {
    settle();
    this.throwable = throwable;
    this.message = throwable.getMessage();
  }

  private void settle() {
    if (settled) {
      throw new IllegalStateException("Promise settled twice");
    }
    settled = true;
  }

  public boolean isSettled() {
    return settled;
  }

  public Object getValue() {
    return value;
  }

  public String getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  public Throwable getThrowable() {
    return throwable;
  }
}
