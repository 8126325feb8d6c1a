package network.converter.gson;

import f.g.c.f_2;
import f.g.c.m;
import f.g.c.v;

import java.io.IOException;

import l.h_2;

import okhttp3.ResponseBody;

final class GsonResponseBodyConverter<T> implements h_2<ResponseBody, T> {
  private final f_2 gson;
  private final v<T> adapter;

  GsonResponseBodyConverter(f_2 gson, v<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  /**
   * value is closed on every path, including when parsing throws.
   */
  @Override public T a(ResponseBody value) throws IOException {
    f.g.c.a0.a reader = gson.a(value.charStream());
    try {
      T result = adapter.a(reader);
      // Rejects trailing content after the first value, such as "{} {}", instead of silently
      // dropping it.
      if (reader.peek() != f.g.c.a0.b.END_DOCUMENT) {
        throw new m("JSON document was not fully consumed.");
      }
      return result;
    } finally {
      value.close();
    }
  }
}
