// Stand-in for PLDroidPlayer's com.pili.pldroid.player.PLOnErrorListener (PLDroidPlayer 2.1.x, vendor jar, not served; plain stand-in).
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
