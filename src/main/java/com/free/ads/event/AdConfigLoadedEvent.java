package com.free.ads.event;

/**
 * Posted on EventBus once a new ad config from the server is cached.
 */
public class AdConfigLoadedEvent {
}
