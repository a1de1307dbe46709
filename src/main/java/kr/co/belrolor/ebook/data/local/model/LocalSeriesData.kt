/*
 * Serializable pairing of an optional series name with its untyped item list.
 */
package kr.co.belrolor.ebook.data.local.model

import java.io.Serializable

data class LocalSeriesData(
    val seriesName: String?,
    val items: List<Any?>
) : Serializable
