package fusion.lm.means.proxy;

import fusion.lm.means.module.ModuleFactory;

public class FusionCommonSdk {
    private static final FusionCommonSdk instance = new FusionCommonSdk();

    public static FusionCommonSdk getInstance() {
        return instance;
    }

    /**
     * The name of the channel module that the Application made.
     */
    public String getChannelName() {
        return ModuleFactory.getInstance().getChannelModule(null).getChannelName();
    }
}
