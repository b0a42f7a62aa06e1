package com.free.ads.event;

/**
 * Posted on EventBus when an unlock ad is closed.
 */
public class UnlockRewardEvent {
}
