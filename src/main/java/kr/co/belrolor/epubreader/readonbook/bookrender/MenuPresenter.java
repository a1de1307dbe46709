package kr.co.belrolor.epubreader.readonbook.bookrender;

// Type of the menu fragment's event listener; callers cast it to the concrete handler.
public interface MenuPresenter {}
