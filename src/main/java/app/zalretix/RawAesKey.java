/*
 * Presents a byte array as a SecretKey with algorithm AES and format RAW, for javax.crypto calls
 * that take a key.
 */
package app.zalretix;

import javax.crypto.SecretKey;

public final class RawAesKey implements SecretKey {

    public final String algorithm = "AES";
    public final String format = "RAW";
    public final byte[] keyBytes;

    public RawAesKey(byte[] keyBytes) {
        this.keyBytes = keyBytes;
    }

    @Override
    public final byte[] getEncoded() {
        // Returns the held array itself, not a copy.
        return keyBytes;
    }

    @Override
    public final String getAlgorithm() {
        return algorithm;
    }

    @Override
    public final String getFormat() {
        return format;
    }
}
