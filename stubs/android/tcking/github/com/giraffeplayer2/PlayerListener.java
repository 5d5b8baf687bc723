// Stand-in for GiraffePlayer2's PlayerListener: the callbacks the app implements.
package tcking.github.com.giraffeplayer2;

import tv.danmaku.ijk.media.player.IjkTimedText;

public interface PlayerListener {
    void onPreparing(GiraffePlayer player);
    void onPrepared(GiraffePlayer player);
    void onBufferingUpdate(GiraffePlayer player, int percent);
    void onSeekComplete(GiraffePlayer player);
    void onCompletion(GiraffePlayer player);
    boolean onInfo(GiraffePlayer player, int what, int extra);
    boolean onError(GiraffePlayer player, int what, int extra);
    void onStart(GiraffePlayer player);
    void onPause(GiraffePlayer player);
    void onRelease(GiraffePlayer player);
    void onTimedText(GiraffePlayer player, IjkTimedText text);
    void onLazyLoadProgress(GiraffePlayer player, int progress);
    void onLazyLoadError(GiraffePlayer player, String message);
    void onDisplayModelChange(int oldModel, int newModel);
    void onCurrentStateChange(int oldState, int newState);
    void onTargetStateChange(int oldState, int newState);
}
