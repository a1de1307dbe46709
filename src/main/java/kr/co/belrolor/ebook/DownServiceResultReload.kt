/*
 * Passes a non-null notice to the activity's fragmentReload and ignores a null one.
 */
package kr.co.belrolor.ebook

fun downServiceResultReload(activity: MainActivity, notice: String?){
    if(notice != null){
        activity.fragmentReload(notice)
    }
}
