package com.ta.android.business.trc;

import android.content.Context;

import com.ta.android.business.trc.protocol.TRCInstruction;
import com.ta.android.business.trc.protocol.TRCResponse;
import com.ta.android.business.trc.protocol.TRCSeededScript;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the instructions of a TRC script. Each instruction creates an object of its class (no method and
 * no field), calls a method or reads a field, on the object held by its "this" variable or, without
 * one, statically on its class. An argument is a variable of the script when one has its name, else a
 * literal of its type. A result that is to be stored goes into its variable and into the response.
 * The variables "context" (the application Context) and "seed" (the script's seed) are given. An
 * instruction that fails stops the script, and the response reports it.
 */
final class TrcScriptRunner {

    private final Context context;

    TrcScriptRunner(Context context) {
        this.context = context;
    }

    TRCResponse enrol(TRCSeededScript script) {
        return run(script);
    }

    TRCResponse run(TRCSeededScript script) {
        if (script == null || script.getScript() == null) {
            return null;
        }
        Map<String, Object> vars = new HashMap<>();
        vars.put("context", context);
        vars.put("seed", script.getSeed());
        TRCResponse response = new TRCResponse();
        List<TRCInstruction> instructions = script.getScript().getRes();
        try {
            for (TRCInstruction instruction : instructions) {
                Object result = execute(instruction, vars);
                if (instruction.isStoreResult()) {
                    vars.put(instruction.getVarName(), result);
                    response.putValue(instruction.getVarName(), result == null ? null : String.valueOf(result));
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            response.setSuccess(false);
        }
        return response;
    }

    private Object execute(TRCInstruction instruction, Map<String, Object> vars)
            throws ReflectiveOperationException {
        Object target = instruction.getThisName() == null ? null : vars.get(instruction.getThisName());
        Class<?> type = target != null ? target.getClass() : Class.forName(instruction.getClzName());
        List<String> args = instruction.getArgs();
        List<String> argTypes = instruction.getArgs_type();
        Class<?>[] types = new Class<?>[args.size()];
        Object[] values = new Object[args.size()];
        for (int i = 0; i < args.size(); i++) {
            types[i] = typeOf(argTypes.get(i));
            String arg = args.get(i);
            values[i] = vars.containsKey(arg) ? vars.get(arg) : literal(types[i], arg);
        }
        if (instruction.getMethodName() != null) {
            Method method = findMethod(type, instruction.getMethodName(), types);
            method.setAccessible(true);
            return method.invoke(target, values);
        }
        if (instruction.getFieldName() != null) {
            Field field = findField(type, instruction.getFieldName());
            field.setAccessible(true);
            return field.get(target);
        }
        Constructor<?> constructor = type.getDeclaredConstructor(types);
        constructor.setAccessible(true);
        return constructor.newInstance(values);
    }

    private static Method findMethod(Class<?> type, String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return type.getMethod(name, types);
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Class<?> typeOf(String name) throws ClassNotFoundException {
        switch (name) {
            case "int":
                return int.class;
            case "long":
                return long.class;
            case "boolean":
                return boolean.class;
            case "byte":
                return byte.class;
            case "char":
                return char.class;
            case "short":
                return short.class;
            case "float":
                return float.class;
            case "double":
                return double.class;
            default:
                return Class.forName(name);
        }
    }

    private static Object literal(Class<?> type, String value) {
        if (value == null || type == String.class || !type.isPrimitive()) {
            return value;
        }
        if (type == int.class) {
            return Integer.parseInt(value);
        }
        if (type == long.class) {
            return Long.parseLong(value);
        }
        if (type == boolean.class) {
            return Boolean.parseBoolean(value);
        }
        if (type == byte.class) {
            return Byte.parseByte(value);
        }
        if (type == char.class) {
            return value.charAt(0);
        }
        if (type == short.class) {
            return Short.parseShort(value);
        }
        if (type == float.class) {
            return Float.parseFloat(value);
        }
        return Double.parseDouble(value);
    }
}
