/*
 * Wraps inherited NativePanic calls behind one shared instance created at class load: htv supplies
 * panic ids, sensor events go to msr or gmc, and panic callbacks go to moe. A null id array from
 * htv becomes a CompromiseInitException.
 */
package com.talnora.fpl.ita.secu.bw.client;

import android.hardware.SensorEvent;
import android.util.Log;

import com.talnora.fpl.ita.secu.bw.client.exceptions.CompromiseInitException;

import nativepanic.NativePanic;

public class PanicRegistry
  extends NativePanic
{
  private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(BlackWhiteAPI.class);
  static PanicRegistry INSTANCE = new PanicRegistry();
  
  final String registrationTag = "registerPanic";
  
  private PanicRegistry() {}
  
  public int[] getPanicIds() throws CompromiseInitException {
    int[] panicIds = htv(1L, null, 1, 1, 1, true, 1L, true);
    if (panicIds == null) {
      throw new CompromiseInitException(LOG);
    }
    return panicIds;
  }
  
  public void onSensorEvent(SensorEvent event) {
    msr(event, true, 1L, true, null, null, 1L, null, 1L, true);
  }
  
  public void registerPanic(IPanic panic) {
    int result = moe(panic, null, 1, 1, true);
    // A result of 1 logs success, -1 an internal error and -2 a repeated callback; any other code
    // is dropped without a log entry.
    if (result == 1) {
      Log.d("registerPanic", "OK");
    } else if (result == -1) {
      Log.e("registerPanic", "Internal Exception");
    } else if (result == -2) {
      Log.w("registerPanic", "Same panic method given!");
    }
  }
  
  public void processSensorEvent(SensorEvent event)
  {
    gmc(event, null);
  }
}
