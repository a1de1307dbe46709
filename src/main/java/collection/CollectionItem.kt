package collection

import app.ui.postit.DrawingListener
import app.ui.postit.PostItView

/** Ties a post-it's drawing view to its PostItView, which keeps the page's strokes. */
class CollectionItem(val postItView: PostItView) : DrawingListener
