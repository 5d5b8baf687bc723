// Stand-in for GiraffePlayer2's VideoView: a FrameLayout with a SurfaceView that its GiraffePlayer draws into.
package tcking.github.com.giraffeplayer2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout {
    String path;
    PlayerListener listener;
    private final GiraffePlayer player = new GiraffePlayer(this);
    private SurfaceHolder holder;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder h) { holder = h; player.setDisplay(h); }
            public void surfaceChanged(SurfaceHolder h, int format, int w, int ht) {}
            public void surfaceDestroyed(SurfaceHolder h) { holder = null; player.setDisplay(null); }
        });
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** A new path stops what was playing. */
    public VideoView setVideoPath(String path) {
        player.stop();
        this.path = path;
        return this;
    }

    public VideoView setPlayerListener(PlayerListener l) {
        listener = l;
        return this;
    }

    public GiraffePlayer getPlayer() {
        return player;
    }

    SurfaceHolder holder() {
        return holder;
    }
}
