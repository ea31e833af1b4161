/*
 * Checks, by their results, that the three decoders follow the keys set just before each getKey()
 * call, turn the masked shorts in data back into "hi" and hash like String.hashCode. It also
 * checks that MethodTag is readable by reflection with an empty default.
 */
package bin.text.signature;

import static org.junit.Assert.assertEquals;

import app.annotation.MethodTag;
import app.helper.KeyHolder;

import org.junit.Test;

public class HelpersTest {

    @Test
    public void decoderHelpersFollowTheirKeys() {
        KeyHolder.key = 5;
        assertEquals(0xfffffed1 ^ 5, StringXorDecoderA.getKey());
        assertEquals(0x1a ^ 5, StringXorDecoderB.getKey());
        // StringXorDecoderC is expected to follow StringXorDecoderA.key, not KeyHolder.key.
        StringXorDecoderA.key = 7;
        assertEquals(0xfffffd7c ^ 7, StringXorDecoderC.getKey());

        short[] data = {0, 'h' ^ 3, 'i' ^ 3, 0};
        assertEquals("hi", StringXorDecoderA.decodeShorts(data, 1, 2, 3));
        assertEquals("hi", StringXorDecoderB.decodeShorts(data, 1, 2, 3));
        assertEquals("hi", StringXorDecoderC.decodeShorts(data, 1, 2, 3));
        assertEquals("k".hashCode(), StringXorDecoderA.hashOf("k"));
        assertEquals("k".hashCode(), StringXorDecoderB.hashOf("k"));
        assertEquals("k".hashCode(), StringXorDecoderC.hashOf("k"));
    }

    @MethodTag
    public void tagged() {
    }

    @Test
    public void methodTagIsKeptAtRunTimeWithEmptyDefault() throws Exception {
        // getAnnotation returns null unless the annotation is retained at run time, so the value()
        // call would fail.
        assertEquals("", getClass().getMethod("tagged").getAnnotation(MethodTag.class).value());
    }
}
