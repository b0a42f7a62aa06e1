package com.free.instantcamera;

/**
 * Declares an empty interface that imposes nothing on implementing types.
 */
public interface Tag {}
