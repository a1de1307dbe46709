package kr.co.belrolor.epubreader.readonbook.bookrender

/**
 * The activity's name (startWordSelection) for the task that takes the selection's place from the
 * page script ("start;end;selected;startPercent;endPercent;memoIds", ViewerController.showSelectedArea)
 * and then adds the highlight, opens the memo editor or shows the memos it covers.
 */
typealias SelectedAreaCallback = SelectionSyncTask
