package option

import android.app.Dialog
import android.content.Context

/** The reader's option dialog; a turn of the screen dismisses it while it shows. */
class OptionDialog(context: Context) : Dialog(context)
