package io.agora.framework;

import io.agora.rtc.mediaio.IVideoSource;

/**
 * Stand-in for Agora's glue that hands the preprocessed camera frames to the RTC engine.
 */
public class RtcVideoConsumer implements IVideoSource {
}
