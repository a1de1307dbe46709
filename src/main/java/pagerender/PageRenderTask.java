package pagerender;

/** A page render job that a render worker takes from its queue and runs (PageCountRunnable kind 11). */
public interface PageRenderTask {
    void execute();
}
