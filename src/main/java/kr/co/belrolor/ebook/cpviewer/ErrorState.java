/*
 * Value-like ViewerState with no fields. Any two ErrorState objects are equal and share one
 * constant hash code, and toString returns a fixed error text.
 */
package kr.co.belrolor.ebook.cpviewer;

public final class ErrorState extends ViewerState {

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof ErrorState)) {
                return false;
            }
            ErrorState errorState = (ErrorState)obj;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -968078129;
    }

    @Override
    public String toString() {
        return "Error(message=내부 오류로 책장으로 돌아갑니다. 도서 파일 오류)";
    }
}
