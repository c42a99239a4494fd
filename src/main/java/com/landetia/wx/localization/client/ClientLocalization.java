/*
 * Hands out one ClientTimeFormatter, created once with the class, so every caller shares the same
 * formatter instance.
 */
package com.landetia.wx.localization.client;

import com.landetia.wx.localization.client.time.ClientTimeFormatter;

/**
 * Entry point to the client's locale-dependent formatters.
 */
public final class ClientLocalization {
    private static final ClientTimeFormatter TIME_FORMATTER = new ClientTimeFormatter();

    private ClientLocalization() {
    }

    public static ClientTimeFormatter getTimeFormatter() {
        return TIME_FORMATTER;
    }
}
