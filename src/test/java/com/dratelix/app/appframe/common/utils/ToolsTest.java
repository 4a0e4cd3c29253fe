/*
 * Checks three helpers the app relies on: the Tools JSON getters return null instead of throwing,
 * parseColor returns 0 for anything it cannot read, and DataKeeper values survive a new instance
 * opened on the same store name.
 */
package com.dratelix.app.appframe.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /** The page config parsers rely on null, not an exception, for a null object or a missing key. */
    @Test
    public void jsonReadsAreNullSafe() throws Exception {
        // Holds a string, an empty object, an empty array and an explicit JSON null; each getter
        // is also tried on a missing key and on a null object.
        JSONObject json = new JSONObject("{\"s\":\"x\",\"o\":{},\"a\":[],\"n\":null}");
        assertEquals("x", Tools.getJsonString(json, "s"));
        assertNull(Tools.getJsonString(json, "missing"));
        // An explicit JSON null reads as null, the same as a missing key.
        assertNull(Tools.getJsonString(json, "n"));
        assertNull(Tools.getJsonString(null, "s"));
        assertEquals(0, Tools.getJsonObject(json, "o").length());
        assertNull(Tools.getJsonObject(json, "missing"));
        assertNull(Tools.getJsonObject(null, "o"));
        assertEquals(0, Tools.getJsonArray(json, "a").length());
        assertNull(Tools.getJsonArray(json, "missing"));
        assertNull(Tools.getJsonArray(null, "a"));
    }

    /** 0 means "not set" to the callers, for an empty or a broken colour. */
    @Test
    public void parseColorGivesZeroForEmptyOrBrokenColours() {
        // A valid #RRGGBB gives an opaque colour int, since Color.rgb sets alpha to 255.
        assertEquals(Color.rgb(0xE4, 0x39, 0x3C), Tools.parseColor("#E4393C"));
        assertEquals(0, Tools.parseColor(""));
        assertEquals(0, Tools.parseColor(null));
        // Text that cannot be parsed gives 0, the same as empty or null, so callers see all three
        // as unset.
        assertEquals(0, Tools.parseColor("red-ish"));
        assertEquals("\uF282", Tools.asciiToString("62082"));
    }

    /** Login and search history read what an earlier run stored. */
    @Test
    public void dataKeeperKeepsValuesAcrossANewInstance() {
        // Both keepers use the same store name, so the second one reads what the first wrote.
        DataKeeper keeper = new DataKeeper(RuntimeEnvironment.getApplication(), "test_keeper");
        keeper.put("mobile", "13800000001");
        keeper.put("isLogined", true);
        keeper.put("s-history", new ArrayList<>(Arrays.asList("茶", "米")));
        keeper.put("Cookie", "a=b");
        // After a null put the key reads back as the default "".
        keeper.put("Cookie", null);

        DataKeeper restarted = new DataKeeper(RuntimeEnvironment.getApplication(), "test_keeper");
        assertEquals("13800000001", restarted.get("mobile", ""));
        assertEquals(true, restarted.get("isLogined", false));
        // Lists come back whole and in order.
        assertEquals(Arrays.asList("茶", "米"), restarted.get("s-history"));
        assertEquals("", restarted.get("Cookie", ""));
        assertFalse(restarted.get("missing", false));
        // A boolean key read with a String default gives the default, so the default's type
        // decides how the value is read.
        assertEquals("", restarted.get("isLogined", ""));
    }
}
