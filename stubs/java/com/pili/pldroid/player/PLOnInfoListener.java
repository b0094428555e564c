// Stand-in for PLDroidPlayer's com.pili.pldroid.player.PLOnInfoListener (PLDroidPlayer 2.1.x, vendor jar, not served; plain stand-in).
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
