package model

/** The search in the book: where a chapter's hits go. */
interface SearchContract {
    interface ResultListener
}
