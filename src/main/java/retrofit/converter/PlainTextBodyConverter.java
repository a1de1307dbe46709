/*
 * Turns any value into a request body: one shared instance hands String.valueOf(value), which is
 * "null" for null, with a UTF-8 text/plain media type parsed once at class load, to
 * DrawableTintCompat.create.
 */
package retrofit.converter;

import http.HttpMediaType;

import compat.DrawableTintCompat;

import data.DatabaseSet;

import retrofit2.l_2;

public final class PlainTextBodyConverter implements l_2 {
  public static final PlainTextBodyConverter INSTANCE = new PlainTextBodyConverter();
  public static final HttpMediaType TEXT_MEDIA_TYPE = DatabaseSet.parseMediaType("text/plain; charset=UTF-8");

  @Override
  public final Object convert(Object value) {
    return DrawableTintCompat.create(String.valueOf(value), TEXT_MEDIA_TYPE);
  }
}
