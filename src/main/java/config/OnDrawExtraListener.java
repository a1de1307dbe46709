package config;

/** Set on a chapter's web view by the page-turn view (its PageCountListener) while it draws pages from it. */
public interface OnDrawExtraListener {
}
