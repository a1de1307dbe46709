package app.book.query

import android.text.TextUtils
import app.background.CommonUtils

data class BookSyncRecord constructor(val ebookId:String, var ebookSeq:String? = null, var lastReadDate:String? = "", var editAnnotationDate:String? = "", var lastReadPercent:String = "", var favor:String = "", var ebookSyncStatusCd:String = "", var ebookSyncLastUpdateDate:String = "", var ebookSyncRegDt:String = "", var lastPageSyncSeq:String = "", var chapterNo:Int = -1, var startPath:String = "", var startOffset:String = "", var syncType:String = "0"
                                       ,var lastPageSyncStatusCd:String? = "", var lastPageSyncLastUpdateDate:String? = "", var lastPageSyncRegDt:String? = "", var firstReadDate:String? = "", var firstReadDateDevice:String? = ""
                                       ,var isCompleteReading:String? = "", var completeReadingDate:String? = ""
                                       ,var bookmarkLastSyncDate:String? = "",var highlightLastSyncDate:String? = "",var memoLastSyncDate:String? = "",var pdfLastSyncDate:String? = ""
                                       ,var nextItemId:String? = "0", var prevItemId:String? = "0")  {

    /**
     * Declared in the body, so equals, hashCode and copy ignore these flags.
     */
    var isUploaded = false
    var isModified = false

    /**
     * The last-page sync as the reader's continue-reading prompt reads it: syncFlag "1" when the
     * position came from the server, the chapter (syncMode) and the position in it (userKey:deviceKey,
     * the start path and offset).
     */
    val syncFlag: String
        get() = syncType
    val syncMode: Int
        get() = chapterNo
    val userKey: String
        get() = startPath
    val deviceKey: String
        get() = startOffset
    // The page last shown in this session (the reader keeps it beside the saved position).
    var lastPage = -1

    /**
     * A null date counts as missing, the same as an empty one.
     */
    fun hasCompleteReadingDate():Boolean{
        return !TextUtils.isEmpty(completeReadingDate)
    }

    /**
     * Each call restamps completeReadingDate with the current date and sets isModified.
     */
    fun updateReadingState(contentsType:String, isReset:Boolean){
        isModified = true
        // A reset puts the position at the start with 100 percent: EPUB gets a body path, other
        // types "0".
        if(isReset){
            lastReadPercent = "100"
            chapterNo = 0
            startPath = if(contentsType.equals("EPUB")) "/HTML/BODY/" else "0"
            startOffset = "0"
        }


        completeReadingDate = CommonUtils.getCurrentDate()

        // Keeps the earliest first-read date; later completions never overwrite it.
        if(TextUtils.isEmpty(firstReadDate)){
            firstReadDate = CommonUtils.getCurrentDate()
        }
    }
}
