package com.free.base.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class ResponseDecoder {

    /**
     * The server's answers and the cached ad config are Base64 of UTF-8 JSON: this gives the JSON
     * text, and an empty string for empty or null input.
     */
    public static String decode(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
