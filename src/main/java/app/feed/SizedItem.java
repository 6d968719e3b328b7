package app.feed;

public interface SizedItem {
    /**
     * May return null. ItemVisibilityCheck treats a missing height as 24.
     */
    Double getHeight();

    String getKey();
}
