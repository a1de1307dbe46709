package viewer

import app.reader.render.ReaderSession

/** A chapter page whose bookmarks and highlights are drawn again (TaskRunner kind 17). */
class AnnotationPage(@JvmField val pageView: ReaderSession)
