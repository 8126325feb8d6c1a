/*
 * Reads one JSON value from a response body with the Gson adapter, requires that nothing follows
 * it, and closes the body on every path.
 */
package network.converter.gson;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import retrofit2.Converter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import okhttp3.ResponseBody;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private final Gson gson;
  private final TypeAdapter<T> adapter;

  GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override public T convert(ResponseBody value) throws IOException {
    JsonReader reader = gson.newJsonReader(value.charStream());
    try {
      T result = adapter.read(reader);
      // Checking for END_DOCUMENT after the read makes trailing content, as in {"a":1} [], fail
      // the conversion with an exception instead of being silently ignored.
      if (reader.peek() != JsonToken.END_DOCUMENT) {
        throw new JsonIOException("JSON document was not fully consumed.");
      }
      return result;
    } finally {
      // The finally block closes the body whether the read succeeds or throws, which releases the
      // underlying stream.
      value.close();
    }
  }
}
