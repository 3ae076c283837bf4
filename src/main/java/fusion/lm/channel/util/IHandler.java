package fusion.lm.channel.util;

/**
 * Only a type argument here: no call hands anything to it yet.
 */
public interface IHandler {
}
