package recycler

import androidx.recyclerview.widget.DiffUtil

/**
 * Item callback over untyped rows: the subclass casts both items to its model.
 */
abstract class DiffCallbackBase : DiffUtil.ItemCallback<Any>()
