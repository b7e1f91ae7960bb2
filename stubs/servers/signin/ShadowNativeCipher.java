// Stand-in for the sign-in SDK's native library "native-lib", absent from the sources: a
// Robolectric shadow giving Cipher.calculateFull (the x-gid-hash request signature over the
// nonce, device type, device id and time) a working body, HMAC-SHA256 keyed by the client secret.
package signin;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ru.ralveto.sdk.cipher.datalayer.Cipher;

@Implements(value = Cipher.class, isInAndroidSdk = false)
public class ShadowNativeCipher {

    @Implementation
    protected String calculateFull(String salt, String[] params) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(salt.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] hash = mac.doFinal(String.join("", params).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
