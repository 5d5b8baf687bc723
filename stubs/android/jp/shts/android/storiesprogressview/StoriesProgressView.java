// Stand-in for shts' StoriesProgressView: a row of bars; the current one fills over the story duration, then a Handler moves on.
package jp.shts.android.storiesprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class StoriesProgressView extends LinearLayout {
    public interface StoriesListener {
        void onNext();
        void onPrev();
        void onComplete();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable end = this::next;
    private StoriesListener listener;
    private long duration = 2000, elapsed, last;
    private int current = -1;
    private boolean running;

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesCount(int count) {
        destroy();
        removeAllViews();
        int gap = Math.round(2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(i == 0 ? 0 : gap, 0, 0, 0);
            addView(new Bar(getContext()), lp);
        }
    }

    /** Applies to stories started after this call. */
    public void setStoryDuration(long millis) { duration = millis; }
    public void setStoriesListener(StoriesListener l) { listener = l; }

    /** Bars before `from` show full, the rest empty; `from` starts filling. */
    public void startStories(int from) {
        if (from < 0 || from >= getChildCount()) return;
        for (int i = 0; i < getChildCount(); i++) bar(i).set(i < from ? 1 : 0);
        begin(from);
    }

    /** Ends the current story now: onNext, or onComplete after the last. */
    public void skip() {
        if (current >= 0) next();
    }

    /** Restarts from the previous story (or the first) and calls onPrev. */
    public void reverse() {
        if (current < 0) return;
        bar(current).set(0);
        int to = Math.max(0, current - 1);
        bar(to).set(0);
        begin(to);
        if (listener != null) listener.onPrev();
    }

    public void pause() {
        if (!running) return;
        elapsed += SystemClock.uptimeMillis() - last;
        running = false;
        handler.removeCallbacks(end);
    }

    public void resume() {
        if (running || current < 0) return;
        running = true;
        last = SystemClock.uptimeMillis();
        handler.postDelayed(end, Math.max(0, duration - elapsed));
        bar(current).invalidate();
    }

    /** Stops the timer; startStories starts it again. */
    public void destroy() {
        handler.removeCallbacks(end);
        running = false;
        current = -1;
    }

    private void begin(int index) {
        destroy();
        current = index;
        elapsed = 0;
        resume();
    }

    private float progress() {
        long t = elapsed + (running ? SystemClock.uptimeMillis() - last : 0);
        return duration <= 0 ? 1 : Math.min(1f, (float) t / duration);
    }

    private void next() {
        int done = current;
        destroy();
        bar(done).set(1);
        if (done + 1 < getChildCount()) {
            begin(done + 1);
            if (listener != null) listener.onNext();
        } else if (listener != null) {
            listener.onComplete();
        }
    }

    private Bar bar(int i) {
        return (Bar) getChildAt(i);
    }

    /** One story's bar: a faint track filled in white up to its progress; the current one redraws while running. */
    private class Bar extends View {
        private float progress;

        Bar(Context context) {
            super(context);
        }

        void set(float p) {
            progress = p;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            boolean live = indexOfChild(this) == current;
            float p = live ? progress() : progress;
            canvas.clipRect(0, 0, getWidth(), getHeight());
            canvas.drawColor(0x80FFFFFF);
            canvas.clipRect(0, 0, getWidth() * p, getHeight());
            canvas.drawColor(0xFFFFFFFF);
            if (live && running) postInvalidateOnAnimation();
        }
    }
}
