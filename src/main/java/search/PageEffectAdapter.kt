package search

import app.render.RefreshListener

/** The page-turn effects of the environment settings: an [OptionAdapter] whose pick goes to [listener]. */
class PageEffectAdapter(names: Array<CharSequence>, selected: CharSequence?, listener: RefreshListener) :
    OptionAdapter(names, selected, listener::onItemSelected)
