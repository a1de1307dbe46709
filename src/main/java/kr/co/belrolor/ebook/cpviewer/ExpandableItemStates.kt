package kr.co.belrolor.ebook.cpviewer

/**
 * Which list rows are expanded, by position.
 */
class ExpandableItemStates : HashSet<Int>()
