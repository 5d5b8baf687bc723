// Stand-in for GiraffePlayer2's GiraffePlayer: plays its VideoView's path on android.media.MediaPlayer and tells the view's listener.
package tcking.github.com.giraffeplayer2;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

public class GiraffePlayer {
    private final VideoView view;
    private MediaPlayer mp;
    private boolean prepared, startWhenPrepared;

    GiraffePlayer(VideoView view) {
        this.view = view;
    }

    /** Prepares asynchronously on first call and plays once prepared. */
    public void start() {
        if (prepared) {
            if (!mp.isPlaying()) {
                mp.start();
                if (listener() != null) listener().onStart(this);
            }
            return;
        }
        startWhenPrepared = true;
        if (mp != null || view.path == null) return;
        mp = new MediaPlayer();
        // Only the preparing, prepared, start, pause, completion, buffering, info, error and
        // release callbacks are made here. The library also reports seeks, subtitles, lazy
        // loading, and display and state changes.
        mp.setOnPreparedListener(p -> {
            prepared = true;
            if (listener() != null) listener().onPrepared(this);
            if (startWhenPrepared) start();
        });
        mp.setOnCompletionListener(p -> { if (listener() != null) listener().onCompletion(this); });
        mp.setOnBufferingUpdateListener((p, percent) -> { if (listener() != null) listener().onBufferingUpdate(this, percent); });
        mp.setOnInfoListener((p, what, extra) -> listener() != null && listener().onInfo(this, what, extra));
        mp.setOnErrorListener((p, what, extra) -> listener() != null && listener().onError(this, what, extra));
        if (listener() != null) listener().onPreparing(this);
        try {
            mp.setDataSource(view.path);
            SurfaceHolder h = view.holder();
            if (h != null) mp.setDisplay(h);
            mp.prepareAsync();
        } catch (Exception e) {
            if (listener() != null) listener().onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (prepared && mp.isPlaying()) {
            mp.pause();
            if (listener() != null) listener().onPause(this);
        }
    }

    /** Stops and releases the MediaPlayer; a later start() prepares again. */
    public void stop() {
        startWhenPrepared = false;
        if (mp == null) return;
        mp.release();
        mp = null;
        prepared = false;
        if (listener() != null) listener().onRelease(this);
    }

    public int getDuration() {
        return prepared ? mp.getDuration() : 0;
    }

    void setDisplay(SurfaceHolder h) {
        if (mp != null) mp.setDisplay(h);
    }

    private PlayerListener listener() {
        return view.listener;
    }
}
