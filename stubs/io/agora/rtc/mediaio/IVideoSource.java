package io.agora.rtc.mediaio;

/**
 * Stand-in for Agora's external video source type, which RtcEngine.setVideoSource takes.
 */
public interface IVideoSource {
}
