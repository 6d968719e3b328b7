/*
 * Holds five untracked ComposableLambda singletons, built once when the class loads. Each one
 * wraps a DialogContent or ContentSection instance as its body.
 */
package app.actions;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposeLambdaHolder {
    /**
     * The first argument is the group key Compose records for the lambda, and each field here uses
     * a different key; false turns tracking off.
     */
    public static final ComposableLambda ITEM_LAMBDA_A = ComposableLambdaKt.composableLambdaInstance(422107977, false, DialogContent.VERSION_LABEL);
    public static final ComposableLambda ITEM_LAMBDA_B = ComposableLambdaKt.composableLambdaInstance(845852846, false, ContentSection.ATTRIBUTIONS);
    public static final ComposableLambda ITEM_LAMBDA_C = ComposableLambdaKt.composableLambdaInstance(2017061517, false, ContentSection.TERMS_OF_USE);
    public static final ComposableLambda ITEM_LAMBDA_D = ComposableLambdaKt.composableLambdaInstance(-1960187433, false, DialogContent.REPLACE_SETTINGS);
    public static final ComposableLambda ITEM_LAMBDA_E = ComposableLambdaKt.composableLambdaInstance(1898987119, false, DialogContent.RESET_WARNING);
}
