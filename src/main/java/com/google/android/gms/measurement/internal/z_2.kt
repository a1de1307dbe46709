package com.google.android.gms.measurement.internal

/**
 * A marker with a kind. Its callers (BookView.logger,
 * ChapterWebView.pageCache, BookRenderController2.eventLogger, PageCountCallback's guard,
 * AuthTokenChecker.measurement) only create it with a kind (15, 20, 23) and hold it; none of them
 * reads a member of it.
 */
class z_2(@JvmField val kind: Int)
