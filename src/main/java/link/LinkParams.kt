package link

/** The parameters of an app link (for "view=viewer" links: a map with "itemid"). */
class LinkParams(val params: Any?)
