package kr.co.belrolor.epubreader.readonbook.bookrender;

// Type of the menu fragment's event listener; callers cast it to the concrete handler.
public interface MenuPresenter {
    int getCurrentPage();

    int getPageCount();

    boolean isReflowable();

    void onNavigationButtonClick(int viewId);

    void onToolbarButtonClick(int viewId);

    void onResultCode(int resultCode, String chapterID);
}
