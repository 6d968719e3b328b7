/*
 * Two untracked ComposableLambda singletons whose bodies are the DialogContent entries DELETE_PACK
 * and REDOWNLOAD_NOTE, so each one draws a single fixed line of dialog text.
 */
package app.actions;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposeLambdas {
    public static final ComposableLambda ENTER_TRANSITION = ComposableLambdaKt.composableLambdaInstance(-366354200, false, DialogContent.DELETE_PACK);
    public static final ComposableLambda EXIT_TRANSITION = ComposableLambdaKt.composableLambdaInstance(755924999, false, DialogContent.REDOWNLOAD_NOTE);
}
