package app.feed;

public interface SizedItem {
    /**
     * The row's hour of day; may return null. ItemVisibilityCheck treats a missing one as 24.
     */
    Double timeOfDay();

    String getKey();
}
