package network.converter.gson;

import f.g.c.f_2;
import f.g.c.v;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import l.h_2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Serialises a value to a UTF-8 JSON request body, held fully in memory before the body is
 * created.
 */
final class GsonRequestBodyConverter<T> implements h_2<T, RequestBody> {
  private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
  private static final Charset UTF_8 = Charset.forName("UTF-8");

  private final f_2 gson;
  private final v<T> adapter;

  GsonRequestBodyConverter(f_2 gson, v<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override public RequestBody a(T value) throws IOException {
    j.f_2 buffer = new j.f_2();
    // This charset must match the one declared in MEDIA_TYPE, or the body's bytes and its declared
    // encoding disagree.
    OutputStreamWriter writer = new OutputStreamWriter(buffer.t(), UTF_8);
    f.g.c.a0.c_2 jsonWriter = gson.a(writer);
    adapter.a(jsonWriter, value);
    // Must run before buffer is read, so everything written through the writer chain has reached
    // buffer.
    jsonWriter.close();
    return RequestBody.create(MEDIA_TYPE, buffer.n());
  }
}
