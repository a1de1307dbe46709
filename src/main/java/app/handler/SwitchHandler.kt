/*
 * Implements several callback interfaces in one class and chooses behavior by stateHandle. Each
 * instance can act as a transition-listener relay, a component factory, a mapper, an inset
 * listener or an extractor loader. Methods that branch treat any unlisted handle as their last
 * case, so the handle must match the role the instance is registered for. The accept, u,
 * onSuccess, onFailure and onEvent methods ignore the handle.
 */
package app.handler

import ui.animation.ActionState
import ui.animation.AnnotationDeleteAction

import callbacks.ValueConsumer

import components.DependencyResolver
import components.InstanceFactory

import events.Event
import events.EventSink

import extraction.ContainerExtractor

import mapping.Mapper

import records.StoredRecord

import schema.Document

import serialization.TextCodec

import tasks.FailureCallback
import tasks.SuccessCallback
import tasks.TaskResult

import tracing.TraceConfig

import android.view.View

import androidx.core.view.D0_2
import androidx.core.view.v_2
import androidx.transition.d_2

import com.google.common.base.k_2
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.datatransport.TransportRegistrar

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.nio.charset.Charset
import java.util.concurrent.ExecutorService

class SwitchHandler(val stateHandle: Int) : ValueConsumer, InstanceFactory, AnnotationDeleteAction, EventSink, SuccessCallback, FailureCallback, Mapper, v_2, k_2 {
    /**
     * Handles 5 to 7 forward the transition to onStart, onEnd and onCancel, and handle 8 calls
     * onPause. Every other handle calls onResume.
     */
    override fun dispatch(listener: ActionState, transition: d_2, isReverse: Boolean) {
        when (stateHandle) {
            5 -> {
                listener.onStart(transition)
            }
            6 -> {
                listener.onEnd(transition)
            }
            7 -> {
                listener.onCancel(transition)
            }
            8 -> {
                listener.onPause()
            }
            else -> {
                listener.onResume()
            }
        }
    }
    /**
     * Handle 1 uses AbtRegistrar, and handles 22 and 23 call different TransportRegistrar
     * functions. Any other handle falls to TransportRegistrar.a.
     */
    override fun create(container: DependencyResolver): Any? {
        return when (stateHandle) {
            1 -> {
                AbtRegistrar.a(container)
            }

            22 -> {
                TransportRegistrar.c(container)
            }

            23 -> {
                TransportRegistrar.b(container)
            }

            else -> {
                TransportRegistrar.a(container)
            }
        }
    }

    override fun onFailure(e: Exception?) {

    }

    /**
     * Handle 20 encodes a Document with TextCodec.DEFAULT and returns its UTF-8 bytes. Any other
     * handle returns the input cast to StoredRecord, so null passes through and a value of another
     * type throws ClassCastException.
     */
    override fun apply(o: Any?): Any? {
        return when (stateHandle) {
            20 -> {
                val stringValue: String = TextCodec.DEFAULT.encode(o as Document)
                stringValue.toByteArray(Charset.forName("UTF-8"))
            }
            else -> {
                o as StoredRecord?
            }
        }
    }



    override fun onSuccess(it: TaskResult) {
        TraceConfig.level
    }


    /**
     * Per ExecutorService.shutdown, tasks already submitted still run and new submissions are
     * rejected.
     */
    override fun accept(o: Any?) {
        (o as ExecutorService).shutdown()
    }

    /**
     * Replaces the top and bottom padding with values read through f(1) and f(2), keeps the left
     * and right padding, and returns the insets as received.
     */
    override fun u(view: View, insets: D0_2): D0_2 {
        val impl = insets.a
        val top = impl.f(1).b
        val bottom = impl.f(2).d
        view.setPadding(view.paddingLeft, top, view.paddingRight, bottom)

        return insets
    }

    // Loads an optional extension extractor by reflection; the FLAC one only when its native library is available
    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Handle 2 returns FlacExtractor's int constructor, or null when isAvailable returns anything
     * but TRUE. Every other handle returns MidiExtractor's no-argument constructor. A missing
     * class or method raises one of the declared exceptions instead of returning null.
     */
    fun createExtractorConstructor(): Constructor<out ContainerExtractor>? {
        return if (stateHandle == 2) {
            val flacLibraryClass =
                Class.forName("androidx.media3.decoder.flac.FlacLibrary")
            val isAvailable = flacLibraryClass.getMethod("isAvailable").invoke(null)
            if (java.lang.Boolean.TRUE == isAvailable) (Class.forName("androidx.media3.decoder.flac.FlacExtractor")
                .asSubclass(ContainerExtractor::class.java).getConstructor(
                Int::class.javaPrimitiveType
            )) else null
        } else {
            Class.forName("androidx.media3.decoder.midi.MidiExtractor")
                .asSubclass(ContainerExtractor::class.java)
                .getConstructor()
        }
    }

    override fun onEvent(event: Event?) {

    }
}
