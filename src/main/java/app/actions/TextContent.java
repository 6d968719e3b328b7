/*
 * Composable-lambda wrapper that draws StreamsScreenKt.ActivityCard with the stored text,
 * ChannelActivity and content lambda.
 */
package app.actions;

import app.audio.ui.ChannelActivity;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import P.ChangedFlags;
import androidx.compose.runtime.Composer;

public final class TextContent implements Function2 {
    public final Function2 content;
    public final String text;
    public final ChannelActivity style;
    public final int kind;

    /**
     * The fourth argument is not stored; kind comes from the fifth.
     */
    public TextContent(String str, ChannelActivity channelActivity, Function2 function2, int i, int i2) {
        this.kind = i2;
        this.text = str;
        this.style = channelActivity;
        this.content = function2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Kind 0, kind 1 and any other value make the same call with the same fixed changed value
        // 1, so kind does not change the output.
        switch (kind) {
            case 0:
            default:
                int changed = ChangedFlags.updateChangedFlags(1);
                StreamsScreenKt.ActivityCard(text, style, content, composer, changed);
                return Unit.INSTANCE;
            case 1:
                int changed2 = ChangedFlags.updateChangedFlags(1);
                StreamsScreenKt.ActivityCard(text, style, content, composer, changed2);
                return Unit.INSTANCE;
        }
    }
}
