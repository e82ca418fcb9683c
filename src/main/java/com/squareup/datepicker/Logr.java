/*
 * Debug logging calls that take a message and optional arguments; both bodies are empty.
 */
package com.squareup.datepicker;

final class Logr {
    public static void d(String message) {
    }

    public static void d(String message, Object... args) {
    }
}
