package com.ta.android.diagtool.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps the open diagnostic stacks: each started stack is a child of the one open when it starts. */
public class StackManager {
    private final Map<Integer, DiagtoolStack> stacks = new HashMap<>();
    private DiagtoolStack current;
    private int nextId = 1;

    public int start(String level, String method, String identifier) {
        DiagtoolStack stack = new DiagtoolStack(nextId++, level, method, identifier);
        if (current != null) {
            stack.setMother(current);
            current.addChild(stack);
        }
        current = stack;
        stacks.put(stack.getId(), stack);
        return stack.getId();
    }

    public boolean hasStack(int stackId) {
        return stacks.containsKey(stackId);
    }

    public DiagtoolStack getStack(int stackId) {
        return stacks.get(stackId);
    }

    /** Stops a stack; returns it when it was a root stack (its whole tree is then done), else null. */
    public DiagtoolStack stop(int stackId, boolean success, String message) {
        DiagtoolStack stack = stacks.get(stackId);
        stack.stop(success, message);
        current = stack.getMother();
        if (current != null) {
            return null;
        }
        stacks.clear();
        stack.persistStack();
        return stack;
    }

    /** The lines of a finished stack tree, as they are sent. */
    public List<String> format(DiagtoolStack root) {
        return DiagStackUtils.formatStacks(Collections.singletonList(root));
    }
}
