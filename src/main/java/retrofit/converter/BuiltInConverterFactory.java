/*
 * Picks converters by kind. Kind 0 covers String and the eight primitive types with their boxes,
 * and kind 1 covers the HTTP body types and Void. Any other kind handles Optional in b and defers
 * to the superclass in a. For kind 0, a returns a converter that turns a value into a text/plain
 * body, and b returns one that reads a response body. Any type that a kind does not match yields
 * null.
 */
package retrofit.converter;

import http.HttpConstants;
import http.HttpResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Optional;

import view.PageView;

import bridge.WebBridge;

import retrofit2.P_2;
import retrofit2.k_2;
import retrofit2.l_2;
import retrofit2.t_2;

public final class BuiltInConverterFactory extends k_2 {
    /**
     * Fixed at construction and only read by the switches in a and b. Values 0 and 1 have their
     * own cases; every other value takes the default.
     */
    public final int kind;

    public BuiltInConverterFactory(int i) {
        this.kind = i;
    }

    @Override // retrofit2.k_2
    public l_2 a(Type type, Annotation[] annotationArr, Annotation[] annotationArr2, P_2 retrofit) throws IllegalAccessException,
            InvocationTargetException {
        switch (this.kind) {
            case 0: {
                // Boxed and primitive forms count alike. A single shared PlainTextBodyConverter
                // serves them all, since it only calls String.valueOf.
                if (type == String.class || type == Boolean.TYPE || type == Boolean.class || type == Byte.TYPE || type == Byte.class || type == Character.TYPE || type == Character.class || type == Double.TYPE || type == Double.class || type == Float.TYPE || type == Float.class || type == Integer.TYPE || type == Integer.class || type == Long.TYPE || type == Long.class || type == Short.TYPE || type == Short.class) {
                    return PlainTextBodyConverter.INSTANCE;
                }

                return null;
            }
            case 1: {
                // Matches when the class that t_2.h gives for the type is HttpConstants or a
                // subtype of it.
                if (HttpConstants.class.isAssignableFrom(t_2.h(type))) {
                    return retrofit2.a_2.y0;
                }

                return null;
            }
            default: {
                return super.a(type, annotationArr, annotationArr2, retrofit);
            }
        }

    }

    @Override // retrofit2.k_2
    public final l_2 b(Type type, Annotation[] annotationArr, P_2 retrofit) throws IllegalAccessException,
            InvocationTargetException {
        switch (this.kind) {
            case 0: {
                // Each String, primitive or box type maps to the PrimitiveBodyConverter that
                // parses the body text into that type. The Short checks come last, and anything
                // else gets null.
                if (type == String.class) {
                    return PrimitiveBodyConverter.STRING;
                    }
                if (type == Boolean.class || type == Boolean.TYPE) {
                    return PrimitiveBodyConverter.BOOLEAN;
                }
                if (type == Byte.class || type == Byte.TYPE) {
                    return PrimitiveBodyConverter.BYTE;
                }
                if (type == Character.class || type == Character.TYPE) {
                    return PrimitiveBodyConverter.CHARACTER;
                }
                if (type == Double.class || type == Double.TYPE) {
                    return PrimitiveBodyConverter.DOUBLE;
                }
                if (type == Float.class || type == Float.TYPE) {
                    return PrimitiveBodyConverter.FLOAT;
                }
                if (type == Integer.class || type == Integer.TYPE) {
                    return PrimitiveBodyConverter.INTEGER;
                }
                if (type == Long.class || type == Long.TYPE) {
                    return PrimitiveBodyConverter.LONG;
                }
                if (type != Short.class) {
                    if (type != Short.TYPE) {
                        return null;
                    }
                }

                return PrimitiveBodyConverter.SHORT;

            }
            case 1: {
                // Checked in order: HttpResponseBody gets z0 when t_2.l finds PageView among the
                // annotations and x0 otherwise, Void gets B0, a type accepted by t_2.m gets A0,
                // and anything else gets null.
                return type == HttpResponseBody.class ? t_2.l(annotationArr, PageView.class) ? retrofit2.a_2.z0 : retrofit2.a_2.x0 : type == Void.class ? retrofit2.a_2.B0 : t_2.m(type) ? retrofit2.a_2.A0 : null;
            }
            default: {
                WebBridge converter;

                // Only a type whose t_2.h class is Optional gets a converter. retrofit.d is asked
                // for one for t_2.g(0, type) with the same annotations, and the result is wrapped
                // in a WebBridge.
                if (t_2.h(type) != Optional.class) {
                    converter = null;
                } else {
                    l_2 convertResponseBody = retrofit.d(t_2.g(0, (ParameterizedType) type), annotationArr);
                    converter = new WebBridge(convertResponseBody);
                }

                return converter;
            }
        }
    }
}
