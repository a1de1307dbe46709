/*
 * Forwards an incoming link intent: to SplashActivity when this activity is the task root,
 * otherwise to MainActivity with CLEAR_TOP. copyIntentData decides what goes along. A shortcut
 * extra becomes the data URI, a notificationScrapSync extra becomes a true flag without data, and
 * anything else passes action, data and type through.
 */
package kr.co.belrolor.ebook

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

class SchemeActivity : Activity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        val data = intent.data
        val action = intent.action
        val type = intent.type

        data?.toString()

        if(isTaskRoot)
        {
            val intent = Intent(baseContext, SplashActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            copyIntentData(this.intent, intent)
            startActivity(intent)
        }
        else
        {
            val intent = Intent(baseContext, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            copyIntentData(this.intent, intent)
            startActivity(intent)
        }
    }

    fun copyIntentData(src: Intent, dst: Intent)
    {
        // The checks run in order, so a shortcut extra wins over notificationScrapSync when both
        // are present.
        if (src.hasExtra("extra_key_shortcut"))
        {
            dst.action = src.action
            dst.setDataAndType(Uri.parse(src.getStringExtra("extra_key_shortcut")), src.type)
        }
        else if (src.hasExtra("notificationScrapSync"))
        {
            dst.putExtra("notificationScrapSync", true)
        }
        else
        {
            dst.action = src.action
            dst.setDataAndType(src.data, src.type)
        }
    }
}
