/*
 * Initialises the render screen after a 200 ms delay. It passes the book info to the overlay
 * controller, stores a SettingManager and two runnables on groupLeader, runs the TaskRunner once,
 * and then calls groupLeader.G().
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import app.background.AppConstants
import settings.SettingManager
import kotlinx.coroutines.delay
import app.task2.TaskRunner

suspend fun ReadONBookRenderActivity.onCreateInit() {
	delay(200)
	val readOnActivity = this@onCreateInit
	val bookInfo = readOnActivity.getBookInfo()
	readOnActivity.overlayController.mBookInfo = bookInfo
	AppConstants.BASE_CODE
	val groupLeader = readOnActivity.groupLeader
	val activityContext = readOnActivity.context
	val bookMarkIconManager = SettingManager(activityContext, 7)
	// groupLeader.y0 must hold a ReadONBookRenderActivity, or this cast throws ClassCastException.
	val delegate = groupLeader.y0 as ReadONBookRenderActivity
	delegate.settingManager = bookMarkIconManager
	groupLeader.w0 = TaskRunner(delegate, activityContext, groupLeader, 15)
	groupLeader.x0 = BookInitRunnable(delegate, activityContext, 0)
	val leader = readOnActivity.groupLeader
	(leader.w0 as TaskRunner?)?.run()
	// Clearing w0 after its single run drops the TaskRunner reference, while x0 stays set.
	leader.w0 = null
	readOnActivity.groupLeader.G()
}
