package kr.co.belrolor.epubreader.definition

import database.ParsingInfoDao

/**
 * A book whose parsed table of contents and spine are stored: the book (its id) and the DAOs of
 * the two tables (TaskRunner kind 14 replaces their rows).
 */
class BookParseJob(@JvmField val book: Book, @JvmField val daos: Daos) {
    class Book(@JvmField val info: Info)

    class Info(@JvmField val bookId: String)

    class Daos(@JvmField val ncxDao: ParsingInfoDao, @JvmField val spineDao: ParsingInfoDao)
}
