/*
 * Log request describing a text selection: chapter, start and end paths with their offsets as
 * strings, the selected text and a memo.
 */
package kr.co.belrolor.ebook.sync.object;

import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject;

public class LogServiceReq extends AGsonObject {
    public String chapterNo;
    public String custKey;
    public String endOffSet;
    public String endPath;
    public String itemId;
    public String memo;
    public String selectedText;
    public String startOffSet;
    public String startPath;
}
