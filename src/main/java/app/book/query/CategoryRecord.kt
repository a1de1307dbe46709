/*
 * Keys one category by two levels, a sort type and an optional name, and carries a mutable item
 * list and an expanded flag.
 */
package app.book.query

data class CategoryRecord constructor(val cat1:Int, val cat2:Int, val sortType:Int, val catName:String?) {
    var items = ArrayList<Any>()
    var isExpanded = false

    // hash and text use the order cat1, cat2, catName, sortType
    override fun hashCode():Int{
        var result = cat1.hashCode()
        result = result * 31 + cat2.hashCode()
        // A null catName adds 0 to the hash.
        result = result * 31 + (catName?.hashCode() ?: 0)
        return result * 31 + sortType.hashCode()
    }

    override fun toString():String{
        return "CategoryRecord(cat1=" + cat1 + ", cat2=" + cat2 + ", catName=" + catName + ", sortType=" + sortType + ")"
    }
}
