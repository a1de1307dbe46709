/*
 * An item's descriptive texts, table of contents included; each may be null.
 */
package kr.co.belrolor.ebook.data.remote.model.max

class OverviewDto(
    val contents: String? = null,
    val description: String? = null,
    val subtitle: String? = null,
    val summary: String? = null,
    val tableOfContents: String? = null
)
