package kr.co.belrolor.lib.viewer.comicview

/** The comic viewer's page layout settings. */
object ViewMode {

    /** One page on the screen, or two side by side. */
    enum class DISPLAY_MODE { ONE_PAGE, TWO_PAGE }

    /** Reading direction: left-bound books turn to the right, right-bound to the left. */
    enum class ORIENTATION_MODE { LEFT_TO_RIGHT, RIGHT_TO_LEFT }

    /** In two-page layout, whether a blank page goes before the first so spreads pair up. */
    enum class EMPTYPAGE_MODE { NONE, EMPTY }

    /** The layouts a book allows. */
    enum class SUPPORT_MODE { NONE, ONE_PAGE, TWO_PAGE, ALL }
}
