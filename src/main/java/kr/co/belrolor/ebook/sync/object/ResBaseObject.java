package kr.co.belrolor.ebook.sync.object;

import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject;

/**
 * Base of service replies that carry a result code and message.
 */
public class ResBaseObject extends AGsonObject {
    public int resultCode;
    public String resultMessage;
}
