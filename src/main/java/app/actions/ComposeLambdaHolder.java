package app.actions;

import app.lambdas.ComposableLambda;

/**
 * Each entry wraps fixed content under its own integer key. A, D and E reuse DialogContent texts.
 */
public abstract class ComposeLambdaHolder {
    public static final ComposableLambda ITEM_LAMBDA_A = new ComposableLambda(422107977, DialogContent.VERSION_LABEL, false);
    public static final ComposableLambda ITEM_LAMBDA_B = new ComposableLambda(845852846, ContentSection.acknowledgments, false);
    public static final ComposableLambda ITEM_LAMBDA_C = new ComposableLambda(2017061517, ContentSection.spacer, false);
    public static final ComposableLambda ITEM_LAMBDA_D = new ComposableLambda(-1960187433, DialogContent.REPLACE_SETTINGS, false);
    public static final ComposableLambda ITEM_LAMBDA_E = new ComposableLambda(1898987119, DialogContent.RESET_WARNING, false);
}
