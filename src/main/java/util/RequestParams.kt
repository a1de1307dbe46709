package util

import android.content.Context
import app.background.CommonUtils
import com.google.gson.Gson

/** The request body of the calendar services: the parameters as one JSON object. */
fun buildQueryString(params: Map<String, Any?>): String = Gson().toJson(params)

fun getDeviceId(context: Context): String = CommonUtils.getDeviceId(context)
