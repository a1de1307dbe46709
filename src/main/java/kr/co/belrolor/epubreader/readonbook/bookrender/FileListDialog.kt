package kr.co.belrolor.epubreader.readonbook.bookrender

import android.app.Dialog
import android.content.Context

/** The reader's file list dialog; a turn of the screen dismisses it while it shows. */
class FileListDialog(context: Context) : Dialog(context)
