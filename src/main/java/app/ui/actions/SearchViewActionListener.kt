package app.ui.actions

/** The Max search box's search button: ClickHandler's kind 0 (search box, search box, view model). */
typealias SearchViewActionListener = ClickHandler
