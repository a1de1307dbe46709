/*
 * Asks for the purchase list to be fetched again. It wraps the dialog in a BiometricHolder and
 * builds the purchase and main preferences from one PreferenceManager.
 */
package kr.co.belrolor.ebook.ui

import kr.co.belrolor.ebook.data.preference.MainPreferences
import kr.co.belrolor.ebook.data.preference.PreferenceManager
import kr.co.belrolor.ebook.data.preference.PurchasePreferences
import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder
import kr.co.belrolor.ebook.manager.PurchaseListRequester

internal fun DownAndOpenFileDialog.proceedDownloadRequest()
{
    val manager = PreferenceManager(activity)
    PurchaseListRequester(context, userInfo, BiometricHolder(4, this), PurchasePreferences(manager, activity)).requestPurchaseList(false, MainPreferences(manager))
}
