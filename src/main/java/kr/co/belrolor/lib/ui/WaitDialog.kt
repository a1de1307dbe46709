/*
 * Shows a modal, non-cancelable progress dialog built in code while a Runnable or suspend block
 * runs on the IO dispatcher. Work is launched in a Main-dispatched scope with a SupervisorJob and
 * an exception handler. Whether the block finishes or throws, its finally step dismisses the
 * dialog and clears the shared fields. The update methods change those stored views, so they only
 * take effect between a wait call and cleanup. Only one dialog exists at a time; a wait call while
 * one is showing changes text instead of starting new work.
 */
package kr.co.belrolor.lib.ui

import android.app.Activity
import android.app.AlertDialog
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.google.android.material.R
import com.google.android.material.progressindicator.CircularProgressIndicator

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WaitDialog(private val myActivity: Activity?) {

    private val coroutineScope: CoroutineScope
    private var currentJob: Job? = null
    private var myProgress: AlertDialog? = null
    private var messageTextView: TextView? = null
    private var progressBar: ProgressBar? = null // Add ProgressBar reference

    /**
     * Receives an exception that the job rethrows after its finally step. Because the scope uses a
     * SupervisorJob, a failed job does not cancel the scope, and later wait calls can still
     * launch.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ ->
        cleanup()
    }

    init {
        coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main + exceptionHandler)
    }

    fun wait(message: String, action: Runnable) {
        showWaitDialog(message, action, myActivity)
    }

    /**
     * menu_string data from xml
     */
    fun wait(menuResId: Int, action: Runnable) {
        // When myActivity is null this returns without showing anything and without running the
        // action.
        val menuString = myActivity?.resources?.getString(menuResId) ?: return
        showWaitDialog(menuString, action, myActivity)
    }

    fun cleanup() {
        // Cancelling stops the coroutine at its next suspension point; a Runnable already running
        // on IO is not interrupted. Every step is null-checked, so repeat calls change nothing.
        currentJob?.cancel(null)
        currentJob = null
        myProgress?.dismiss()
        myProgress = null
        messageTextView = null
        progressBar = null // Clean up ProgressBar reference
    }

    private fun dpToPx(dp: Int): Int {
        val resources = myActivity?.resources
        return if (resources != null) {
            // Converts using the activity's display density; for example, 16 dp at density 2.0
            // becomes 32 px. The result is truncated by toInt, and without an activity the dp
            // value is returned unchanged.
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                resources.displayMetrics
            ).toInt()
        } else {
            dp
        }
    }

    private fun isActivityValid(): Boolean {
        return myActivity != null && !myActivity.isFinishing
    }

    @Suppress("CANNOT_CHECK_FOR_ERASED")
    private fun showWaitDialog(menuString: String, action: Any, activity: Activity?) {

        // With no activity, or one that is finishing, the method returns early and the action
        // never runs.
        if (!isActivityValid()) return
        synchronized(this) {
            if (myProgress == null) {
                // Callers pass myActivity, which isActivityValid has just checked is non-null.
                val builder = AlertDialog.Builder(activity!!)

                // Create a LinearLayout to hold the ProgressBar and message
                val layout = LinearLayout(activity).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16))
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }

                // Create circular progress indicator
                progressBar = CircularProgressIndicator(activity, null, R.attr.circularProgressIndicatorStyle)
                    .apply {
                        isIndeterminate = true // Set to indeterminate initially
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            marginEnd = dpToPx(8) // Add spacing between progress bar and text
                        }
                        // Sizes scale by density; at density 3.0 the track is 12 px thick and the
                        // inset is 24 px.
                        trackThickness = (4 * resources.displayMetrics.density).toInt()
                        indicatorInset = (8 * resources.displayMetrics.density).toInt()
                        // A max of 100 lets updateMessageWithProgressAndGauge pass percentages
                        // directly.
                        max = 100 // Set default max to 100 for percentage
                        progress = 0 // Initialize progress to 0
                        progressDrawable
                        setIndicatorColor(
                            activity.getColor(kr.co.belrolor.ebook.ui2.R.color.al_appColor2)
                        )
                    }

                // Create TextView for the message
                messageTextView = TextView(activity).apply {
                    text = menuString
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }

                // Add ProgressBar and message to the layout
                layout.addView(progressBar)
                layout.addView(messageTextView)

                // Set the layout as the dialog view
                builder.setView(layout)
                // The back button does not close the dialog; only cleanup, through the job's end
                // or dismiss, removes it.
                builder.setCancelable(false)
                myProgress = builder.create()

                // Set dialog size
                myProgress?.window?.setLayout(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                myProgress?.show()
                // The coroutine starts on Main from the scope, and only the action itself is moved
                // to IO.
                currentJob = coroutineScope.launch {
                    try {
                        // Dispatchers.IO
                        withContext(Dispatchers.IO) {
                            // The public entry points pass only a Runnable or a suspend () ->
                            // Unit, and the Runnable case is tested first.
                            when {
                                action is Runnable -> action.run()
                                (action is suspend () -> Unit) -> action()
                                else -> throw IllegalArgumentException("Unsupported action type")
                            }
                        }
                    } catch (e: Exception) {
                        // Rethrowing after finally sends the failure to exceptionHandler, which
                        // calls cleanup again with no further effect.
                        throw e
                    } finally {
                        // cleanup dismisses the dialog and clears view references, so it is
                        // switched back to Main.
                        withContext(Dispatchers.Main) {
                            cleanup()
                        }
                    }
                }
            } else {
                // With a dialog already showing, only the text is changed and the new action is
                // not run.
                myProgress?.findViewById<TextView?>(android.R.id.message)?.text = menuString
            }
        }
    }

    fun dismiss() {
        cleanup()
    }

    fun updateMessage(newMessage: String) {
        // Does nothing when no dialog is showing, because cleanup has cleared messageTextView.
        messageTextView?.text = newMessage
    }

    fun updateMessageWithProgressAndGauge(message: String, progress: Int) {
        // For example, ("Loading", 45) shows "Loading 45%". The first such call switches the bar
        // from spinning to a determinate gauge.
        messageTextView?.text = "$message $progress%"

        // Update ProgressBar to determinate if it was indeterminate
        if (progressBar?.isIndeterminate == true) {
            progressBar?.isIndeterminate = false
            progressBar?.max = 100 // Ensure max is set for percentage
        }
        progressBar?.progress = progress // Update progress value
    }

    /**
     * Same as the resource-id overload of wait, but the suspend block runs on IO inside the
     * coroutine. When myActivity is null it returns without running the block.
     */
    fun waitSuspend(menuResId: Int, action: suspend () -> Unit) {
        val menuString = myActivity?.resources?.getString(menuResId) ?: return
        showWaitDialog(menuString, action, myActivity)
    }
}
