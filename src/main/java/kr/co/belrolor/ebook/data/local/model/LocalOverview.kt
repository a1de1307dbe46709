/*
 * Serializable holder for full, short and description text, all nullable and mutable.
 */
package kr.co.belrolor.ebook.data.local.model

import java.io.Serializable

data class LocalOverview(
    var contents: String?,
    var shortContents: String?,
    var description: String?
) : Serializable
