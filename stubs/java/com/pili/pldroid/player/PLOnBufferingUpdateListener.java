// Stand-in for PLDroidPlayer's com.pili.pldroid.player.PLOnBufferingUpdateListener (PLDroidPlayer 2.1.x, vendor jar, not served; plain stand-in).
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
