package gesture

import kr.co.belrolor.epubreader.readonbook.bookrender.pagedisplay.PageHistoryCircle

/** The reader's page history ring (its gestureHelper) under the name the reader imports. */
typealias TouchArea = PageHistoryCircle
