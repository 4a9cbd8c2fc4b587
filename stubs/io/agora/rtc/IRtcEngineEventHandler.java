package io.agora.rtc;

/**
 * Stand-in for Agora's RTC event handler: the stand-in engine raises no events.
 */
public abstract class IRtcEngineEventHandler {
}
