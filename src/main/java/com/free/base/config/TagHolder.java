/*
 * Holds nothing: the constructor accepts a string and discards it.
 */
package com.free.base.config;

public class TagHolder {
    public TagHolder(String tab) {
    }
}
