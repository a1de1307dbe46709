package app.bookdb;

/** The owner a drawable holder (MultiTypeHolder(BookDbHolder)) draws for; it must be set before draw. */
public final class BookDbHolder {
}
