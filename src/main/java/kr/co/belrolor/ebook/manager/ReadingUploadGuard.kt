package kr.co.belrolor.ebook.manager

/**
 * Set while ReadingRecordTask uploads the stored reading records, so a later timer tick starts no
 * second upload until the first one is done.
 */
object ReadingUploadGuard {

    @Volatile
    var enabled = false
}
