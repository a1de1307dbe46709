/*
 * Forwards coroutine exceptions to the platform's uncaught-exception pre-handler, but only below
 * API 28. The first time handleException runs, it finds Thread.getUncaughtExceptionPreHandler by
 * reflection and caches the Method, or null, in _preHandler. Each call then invokes that Method,
 * and if the result is an UncaughtExceptionHandler the exception goes to it with the current
 * thread. On API 28 and later the method does nothing.
 */
package app.coroutines;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.i;

import kotlinx.coroutines.u_2;
import kotlinx.coroutines.v_2;

public final class PreHandlerExceptionHandler extends kotlin.coroutines.a_2 implements v_2 {
   /**
    * Starts as this, a value no Method or null can equal, so a cached null from a failed lookup is
    * not mistaken for "not yet looked up".
    */
   private volatile Object _preHandler;

   public PreHandlerExceptionHandler() {
      super(u_2.v0);
      this._preHandler = this;
   }

   @Override
   public final void handleException(i context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
      if (Build.VERSION.SDK_INT < 28) {
         Object cached = this._preHandler;
         Thread.UncaughtExceptionHandler handler = null;
         Method method;
         if (cached != this) {
            method = (Method) cached;
         } else {
            // Looked up once; the result (or null) replaces the "not yet looked up" marker
            try {
               method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
               // Only a public static method is kept, because the invoke(null) below passes no
               // receiver.
               if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                  method = null;
               }
            } catch (Throwable e) {
               method = null;
            }
            this._preHandler = method;
         }

         Object preHandler;
         if (method != null) {
            preHandler = method.invoke(null);
         } else {
            preHandler = null;
         }
         // The instanceof test also rejects a null result, so handler stays null and nothing is
         // forwarded.
         if (preHandler instanceof Thread.UncaughtExceptionHandler) {
            handler = (Thread.UncaughtExceptionHandler) preHandler;
         }
         if (handler != null) {
            handler.uncaughtException(Thread.currentThread(), exception);
         }
      }
   }
}
