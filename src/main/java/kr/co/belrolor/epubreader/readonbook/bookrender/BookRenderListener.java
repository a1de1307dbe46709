package kr.co.belrolor.epubreader.readonbook.bookrender;

/**
 * Has no methods; implementers add no contract here.
 */
public interface BookRenderListener {
}
