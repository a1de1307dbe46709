package callback;

/**
 * Receives the clicks of a data-binding layout; sourceId tells which bound view was clicked.
 */
public interface ClickHandler {
  void onClick(int sourceId);
}
