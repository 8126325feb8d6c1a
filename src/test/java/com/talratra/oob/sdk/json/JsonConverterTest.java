package com.talratra.oob.sdk.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonConverterTest {
    @Test
    public void jsonBecomesWritableMap() throws Exception {
        JSONObject json = new JSONObject(
                "{\"s\":\"a\",\"i\":7,\"b\":false,\"t\":1734500000000,\"d\":1.5,\"n\":null,\"o\":{\"k\":\"v\"},\"l\":[1,\"x\",2.5,[true]]}");
        HashMap<String, Object> map = JsonConverter.toWritableMap(json).toHashMap();
        assertEquals("a", map.get("s"));
        assertEquals(7, map.get("i"));
        assertEquals(false, map.get("b"));
        assertEquals(1734500000000.0, map.get("t"));
        assertEquals(1.5, map.get("d"));
        assertTrue(map.containsKey("n"));
        assertEquals("v", ((Map<?, ?>) map.get("o")).get("k"));
        assertEquals(Arrays.asList(1, "x", 2.5, Arrays.asList(true)), map.get("l"));
    }
}
