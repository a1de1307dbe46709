package app.ui.postit

/** What a post-it's drawing view reports its finished strokes to (its CollectionItem). */
interface DrawingListener
