// Stand-in for ijkplayer's IjkTimedText (a subtitle cue); the stand-in player has no subtitles, so none is ever made.
package tv.danmaku.ijk.media.player;

public final class IjkTimedText {
    private IjkTimedText() {
    }
}
