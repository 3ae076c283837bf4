/*
 * Describes a channel by name, its subscription-state query and extra init parameters.
 */
package fusion.lm.channel;

import java.util.Map;

public interface ChannelModule {
    String getModuleName();

    void getChannelHwSubscriptionState(String productId, ChannelCommonCallback callback);

    Map<String, String> getNewChannelInitSpecialParam();
}
