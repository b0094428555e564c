// Stand-in for PLDroidPlayer's com.pili.pldroid.player.AVOptions (PLDroidPlayer 2.1.x, vendor jar, not served; plain stand-in): player options by key. Nothing
// here decodes, so they are only kept.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    private final Map<String, Integer> options = new HashMap<>();

    public void setInteger(String key, int value) {
        options.put(key, value);
    }
}
