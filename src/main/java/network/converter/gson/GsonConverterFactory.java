/*
 * Plugs Gson into Retrofit. For any body type it looks up a Gson TypeAdapter and wraps it in a
 * request or response converter; it ignores annotations.
 */
package network.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Converter factory which uses Gson to write request bodies and read response bodies.
 */
public final class GsonConverterFactory extends Converter.Factory {
  public static GsonConverterFactory create(Gson gson) {
    // Rejecting null here makes a missing Gson fail when the Retrofit instance is configured, not
    // on the first call.
    if (gson == null) throw new NullPointerException("gson == null");
    return new GsonConverterFactory(gson);
  }

  private final Gson gson;

  private GsonConverterFactory(Gson gson) {
    this.gson = gson;
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
    // These methods never return null. Retrofit uses the first factory that returns a converter,
    // so converter factories added after this one are never reached.
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonResponseBodyConverter<>(gson, adapter);
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonRequestBodyConverter<>(gson, adapter);
  }
}
