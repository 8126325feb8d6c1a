package com.ta.android.diagtool;

import android.content.Context;

import com.ta.android.diagtool.exception.DiagtoolException;
import com.ta.android.diagtool.network.DiagUploader;
import com.ta.android.diagtool.utils.DiagStackUtils;
import com.ta.android.diagtool.utils.DiagtoolStack;
import com.ta.android.diagtool.utils.StackManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Diagnostic tool: records the stacks of the monitored methods and, when a root stack ends, sends it
 * with the registered information to the diagnostic servers registered for its method.
 */
public final class Diagtool {

    public enum Mode {
        DIAG, LOG
    }

    private static Diagtool instance;

    private final StackManager stackManager = new StackManager();
    private final Map<String, String> info = new HashMap<>();

    private Diagtool() {
    }

    public static synchronized Diagtool getInstance(Context context) throws DiagtoolException {
        DiagStackUtils.initContext(context.getApplicationContext());
        if (instance == null) {
            instance = new Diagtool();
        }
        return instance;
    }

    public static synchronized Diagtool getInstance() throws DiagtoolException {
        if (instance == null) {
            throw new DiagtoolException("Diagtool is not initialised");
        }
        return instance;
    }

    /** Registers a diagnostic server address that receives the stacks of the given method. */
    public void addRequest(String address, String method, String token, Mode mode) throws DiagtoolException {
        DiagStackUtils.checkNotEmpty(address);
        DiagStackUtils.checkMode(mode);
        DiagUploader.addRequest(address, method, token, mode);
    }

    public int startStack(String level, String method) throws DiagtoolException {
        DiagStackUtils.checkNotEmpty(method);
        return stackManager.start(level, method, method);
    }

    public void successStack(int stackId, String message) throws DiagtoolException {
        stopStack(stackId, true, message);
    }

    public void failStack(int stackId, String message) throws DiagtoolException {
        stopStack(stackId, false, message);
    }

    private void stopStack(int stackId, boolean success, String message) throws DiagtoolException {
        DiagStackUtils.checkStatus(stackId, stackManager);
        DiagtoolStack root = stackManager.stop(stackId, success, message);
        if (root != null) {
            String method = root.getIdentifier();
            if (!info.isEmpty()) {
                DiagUploader.putParams(method, info);
            }
            DiagUploader.sendRequests(method, stackManager.format(root), null, null);
        }
    }

    /** Keeps the information of a tag; it goes with every request sent afterwards. */
    public void setInfo(String tag, Map<String, String> data) throws DiagtoolException {
        DiagStackUtils.validateParams(data);
        info.putAll(data);
    }

    /** Adds a value (or, without one, its parameters) under the given keys to the open stacks' information. */
    public void aggregate(String keys, String params, String type, String value, boolean encrypted)
            throws DiagtoolException {
        DiagStackUtils.checkNotEmpty(keys);
        info.put(keys, value != null ? value : params);
    }
}
