/*
 * Handles a panic signal from the IPanic client by opening a monitoring event, clearing the safe
 * held by the injected ResponseHelper, and then marking the event successful.
 */
package com.alremex.ta.security.blackandwhite.handler;

import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;
import com.talnora.fpl.ita.secu.bw.client.IPanic;

public class IDSPanicHandler implements IPanic 
{

    private final ResponseHelper business;
    
    public IDSPanicHandler(ResponseHelper business)
    {
        this.business = business;
    }
    
    @Override
    public void onPanic() 
    {
        MonitorEvent monitorEvent = com.ta.android.monitoring.Monitor.createEvent(Monitor.Tags.SDK.getTag(), com.ta.android.monitoring.Monitor.Method.ON_PANIC, false);     
        // Success is reported only after clearSafe returns, so a throw here leaves the event
        // without a success mark.
        business.clearSafe();        
        monitorEvent.success();
    }
    
}
