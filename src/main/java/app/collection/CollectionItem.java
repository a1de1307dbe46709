package app.collection;

/**
 * The texture owner a page image is tied to while a page-curl renderer shows it
 * (JallaVoRenderer.pageTexture, set on each page image it is given).
 */
public final class CollectionItem {
}
