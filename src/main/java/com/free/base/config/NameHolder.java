/*
 * Holds nothing: the constructor discards the name it is given.
 */
package com.free.base.config;

public class NameHolder {
    public NameHolder(String name) {
    }
}
