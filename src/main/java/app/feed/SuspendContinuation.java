/*
 * Continuation for PlaybackViewModel.loadFeed. On resume it records the result and sets the sign
 * bit of flag. It then calls owner.loadFeed again with null, false and this object as the
 * continuation.
 */
package app.feed;

public final class SuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public PlaybackViewModel viewModel;
    public String name;
    public boolean option;
    public Object result;
    public int flag;
    public final PlaybackViewModel owner;

    public SuspendContinuation(PlaybackViewModel playbackViewModel, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = playbackViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flag |= Integer.MIN_VALUE;
        return this.owner.loadFeed(null, false, this);
    }
}
