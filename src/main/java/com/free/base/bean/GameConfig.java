package com.free.base.bean;

/**
 * The game settings the server sends; nothing reads a member of it yet.
 */
public class GameConfig {
}
