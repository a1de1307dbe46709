/*
 * Supplies converters built on one shared gson instance. Both overrides wrap the given type in a
 * GsonTypeToken, fetch its adapter via gson.f, and pass gson and that adapter on. a() passes them
 * to a GsonRequestBodyConverter and b() to a ChapterCallback. Both ignore the annotations and the
 * P_2 argument.
 */
package app.net;

import com.google.gson.c_2;

import app.net.type.GsonTypeToken;
import app.net.response.ChapterCallback;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.P_2;
import retrofit2.k_2;
import retrofit2.l_2;

public final class GsonConverterFactory extends k_2 {
   public final c_2 gson;

   public GsonConverterFactory(c_2 gson) {
      this.gson = gson;
   }

   @Override
   public final l_2 a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, P_2 retrofit) {
      com.google.gson.k_2 adapter = this.gson.f(new GsonTypeToken(type));
      return new GsonRequestBodyConverter(this.gson, adapter);
   }

   @Override
   public final l_2 b(Type type, Annotation[] annotations, P_2 retrofit) {
      com.google.gson.k_2 adapter = this.gson.f(new GsonTypeToken(type));
      return new ChapterCallback(this.gson, adapter);
   }
}
