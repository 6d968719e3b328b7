package app.draw;

public abstract class Defaults {

    public static final androidx.compose.runtime.internal.ComposableLambda footer;

    // Shared lambda instance built around the item row content.
    static {
        ItemRowContent instance = ItemRowContent.INSTANCE;
        kotlin.jvm.functions.Function3<androidx.compose.foundation.lazy.LazyItemScope, androidx.compose.runtime.Composer, Integer, kotlin.Unit> body =
                (item, composer, changed) -> { instance.invoke(item, composer, changed); return kotlin.Unit.INSTANCE; };
        // Built once when the class loads, so every reader of footer shares this one
        // object.
        footer = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-1903248930, false, body);
    }

}
