package app.helper;

/**
 * Key that StringXorDecoderA and StringXorDecoderB read on every getKey() call.
 */
public final class KeyHolder {
    public static int key;
}
