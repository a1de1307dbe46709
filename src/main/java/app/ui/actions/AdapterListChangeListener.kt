package app.ui.actions

/** The Max search list's item count for its next-page scroll listener (kind 3). */
typealias AdapterListChangeListener = ViewHolderGrid
