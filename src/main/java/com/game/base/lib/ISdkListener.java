package com.game.base.lib;

import fusion.lm.means.callback.FusionsdkListener;

/**
 * The H5 shell's listener: handed to the channel module as it is.
 */
public interface ISdkListener extends FusionsdkListener {
}
