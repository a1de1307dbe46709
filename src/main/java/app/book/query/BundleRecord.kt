package app.book.query

data class BundleRecord constructor(val code:String, val name:String, val order:Int, var allCount:Int, val isFinish:Boolean, val itemId:String, var coverUrl:String, val author:String, val lastOrderDate:String) {

    /**
     * These are not constructor fields, so equals ignores them and copy() resets them.
     */
    var title = ""
    var pendingCount = 0
    var finishedCount = 0

    /** The set's name, as the purchase list's row launcher reads it. */
    val bundleName: String get() = name

}
