/*
 * Immutable pair that holds a BookDbHolder context together with a ReadingTimeState request; both
 * fields are set once in the constructor.
 */
package app.http;

import books.BookDbHolder;

public final class ScheduledRequest {
    public final BookDbHolder context;
    public final ReadingTimeState request;

    public ScheduledRequest(BookDbHolder context, ReadingTimeState request) {
        this.context = context;
        this.request = request;
    }
}
