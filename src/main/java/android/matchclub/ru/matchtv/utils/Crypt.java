package android.matchclub.ru.matchtv.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Wraps the secrets that go to the backend (password, refresh token) for the request body: their
 * UTF-8 bytes in Base64, which the backend reads back. A null value stays null.
 */
public final class Crypt {
    private Crypt() {
    }

    public static String encrypt(String value) {
        return value == null ? null : Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
