package com.quamedor.easyapp.misc.widgets.easyjson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class JsonParserTest {
    @Test
    public void arrayKeepsUnquotedElements() {
        JsonArray array = new JsonArray("[1, true, null, \"a,b\"]");
        assertTrue(array.isValid());
        assertEquals(Arrays.asList("1", "true", "null", "a,b"), array);
    }

    @Test
    public void malformedTextIsInvalid() {
        assertTrue(new JsonObject("{\"a\":[1,2],\"b\":{\"c\":\"d\"}}").isValid());
        assertFalse(new JsonObject("abc").isValid());
        assertFalse(new JsonObject("{\"a\":\"b}").isValid());
        assertFalse(new JsonObject("{\"a\":{\"b\":\"c\"}").isValid());
        assertFalse(new JsonArray("[\"a\"").isValid());
    }
}
