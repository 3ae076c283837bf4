package fusion.lm.channel;

/**
 * Only a parameter type here: no call hands anything to it yet.
 */
public interface ChannelCommonCallback {
}
