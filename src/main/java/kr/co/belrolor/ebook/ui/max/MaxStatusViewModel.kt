/*
 * View model whose only state is statusLiveData, a LocalOverview that stays unset until something
 * assigns it.
 */
package kr.co.belrolor.ebook.ui.max

import android.app.Application
import androidx.lifecycle.MutableLiveData
import kr.co.belrolor.ebook.data.local.model.LocalOverview
import kr.co.belrolor.ebook.ui.base.BaseAndroidViewModel

class MaxStatusViewModel(application: Application) : BaseAndroidViewModel(application) {
    val statusLiveData: MutableLiveData<LocalOverview> = MutableLiveData()
}
