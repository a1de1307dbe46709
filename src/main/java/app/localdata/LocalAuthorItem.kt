/*
 * Holds one author record: numeric id and type plus three optional text fields.
 */
package app.localdata

data class LocalAuthorItem(
    var authorId: Int,
    var authorType: Int,
    var authorTypeAndName: String?,
    var authorRealName: String?,
    var authorInfo: String?
)
