/*
 * Callback that takes one value and returns nothing.
 */
package com.talsano.surveys.utils;

public interface Consumer<T> {
    void accept(T t);
}
