/*
 * Stand-in for the ijkplayer library (not served): one audio, video or text track of the media.
 */
package tv.danmaku.ijk.media.player.misc;

public interface ITrackInfo {
}
