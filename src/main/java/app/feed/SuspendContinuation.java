package app.feed;

public final class SuspendContinuation extends h6.c_2 {
    public PlaybackViewModel viewModel;
    public String name;
    public boolean option;
    public Object result;
    public int flag;
    public final PlaybackViewModel owner;

    public SuspendContinuation(PlaybackViewModel playbackViewModel, h6.c_2 continuation) {
        super(continuation);
        this.owner = playbackViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Stores the resumed value and sets the sign bit of flag, then re-enters loadFeed with
        // this object as its continuation.
        this.flag |= Integer.MIN_VALUE;
        return PlaybackViewModel.loadFeed(this.owner, null, false, this);
    }
}
