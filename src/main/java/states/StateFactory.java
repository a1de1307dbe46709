package states;

/** Builds a State from its own values (RenderHelper's kind 7). */
public interface StateFactory {
    State createState();
}
