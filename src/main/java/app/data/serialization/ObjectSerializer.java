package app.data.serialization;

import com.google.gson.Gson;

/** Turns the values of the secure preferences into strings and back (JSON). */
public class ObjectSerializer {
    private final Gson gson = new Gson();

    public String serialize(Object value) {
        return gson.toJson(value);
    }

    public Object deserialize(String text, Class<?> type) {
        return gson.fromJson(text, type);
    }
}
