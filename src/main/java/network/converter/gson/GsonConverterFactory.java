package network.converter.gson;

import f.g.c.f_2;
import f.g.c.v;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import l.h_2;
import l.u;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Converter factory which uses Gson to write request bodies and read response bodies.
 */
public final class GsonConverterFactory extends h_2.a {
  /**
   * Fails fast on null, so a missing instance shows up when the factory is created rather than at
   * the first conversion.
   */
  public static GsonConverterFactory create(f_2 gson) {
    if (gson == null) throw new NullPointerException("gson == null");
    return new GsonConverterFactory(gson);
  }

  private final f_2 gson;

  private GsonConverterFactory(f_2 gson) {
    this.gson = gson;
  }

  @Override
  public h_2<ResponseBody, ?> a(Type type, Annotation[] annotations, u retrofit) {
    // Never returns null and ignores the annotations, so every type reaching this method is
    // handled here; the adapter is looked up once and reused for each conversion.
    v<?> adapter = gson.a(f.g.c.z.a.get(type));
    return new GsonResponseBodyConverter<>(gson, adapter);
  }

  @Override
  public h_2<?, RequestBody> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, u retrofit) {
    v<?> adapter = gson.a(f.g.c.z.a.get(type));
    return new GsonRequestBodyConverter<>(gson, adapter);
  }
}
