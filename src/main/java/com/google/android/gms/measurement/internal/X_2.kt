package com.google.android.gms.measurement.internal

import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import task.Task

/**
 * The position synced from another device lies in the chapter shown, at another path or offset
 * than this device's: the page shown is asked for the page of both positions, and the offer to
 * move ([dialog]) is shown only when they fall on different pages (or a page can't be found).
 */
class X_2(
    val activity: ReadONBookRenderActivity,
    val remotePath: String?,
    val remoteOffset: String?,
    val dialog: Runnable,
    val currentPath: String?,
    val currentOffset: String?
) : Runnable {
    override fun run() {
        val ctrl = activity.bookCtrl
        ctrl.getPageNumberByXPath(remotePath, null, object : Task() {
            override fun run() {
                val remotePage = result
                ctrl.getPageNumberByXPath(currentPath, null, object : Task() {
                    override fun run() {
                        if (remotePage == null || remotePage == "-1" || result == "-1" || remotePage != result) {
                            dialog.run()
                        }
                    }
                })
            }
        })
    }
}
