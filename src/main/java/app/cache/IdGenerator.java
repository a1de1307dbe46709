package app.cache;

// Integer.MIN_VALUE marks an unset level and a not yet generated id.
public final class IdGenerator {
    public int currentId;
    public int start;
    public Object idString;
    public Object prefix;
    public int step;

    public IdGenerator(int start, int step) {
        this(Integer.MIN_VALUE, start, step);
    }

    public IdGenerator(int idLevel, int start, int step) {
        this.prefix = (idLevel != Integer.MIN_VALUE) ?
                idLevel + "/" : "";
        this.start = start;
        this.step = step;
        this.currentId = Integer.MIN_VALUE;
        this.idString = "";
    }

    /**
     * Starts at start, then adds step each call. With level 2, start 10 and step 5 the ids are
     * "2/10", "2/15", "2/20"; with no level they are "10", "15".
     */
    public final void next() {
        currentId = (currentId == Integer.MIN_VALUE) ?
                start : currentId + step;
        idString = (String) prefix + currentId;
    }

    /**
     * Throws until next() has run at least once.
     */
    public final void checkGenerated() {
        if (currentId == Integer.MIN_VALUE) {
            throw new IllegalStateException("generateNewId() must be called before retrieving ids.");
        }
    }

    public IdGenerator() {
    }

    // members used by app.jallavo.JallaVoRenderer: as a page image of the page-curl view, its size,
    // its GL texture (-1 while not loaded), the texture owner and the page's flip state (an
    // app.viewer.state.ScrollState, set by whoever makes the image).
    public int width;
    public int height;
    public int textureId = -1;
    public app.collection.CollectionItem item;
    public Object flipState;
}
