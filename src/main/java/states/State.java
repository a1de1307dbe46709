package states;

/** A state built by a StateFactory. */
public interface State {
}
