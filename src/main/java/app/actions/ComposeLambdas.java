package app.actions;

import app.lambdas.ComposableLambda;

public abstract class ComposeLambdas {
    /**
     * Wraps the delete-pack title; the next wraps the redownload note.
     */
    public static final ComposableLambda ENTER_TRANSITION = new ComposableLambda(-366354200, DialogContent.DELETE_PACK, false);
    public static final ComposableLambda EXIT_TRANSITION = new ComposableLambda(755924999, DialogContent.REDOWNLOAD_NOTE, false);
}
