package util

import app.background.CommonUtils

/** A store date as the app shows it. */
fun String?.formatDate(): String = CommonUtils.formatDate(this)
