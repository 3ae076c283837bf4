package cn.lm.sdk.ui.floatView;

/**
 * The float ball. Its class is the lock the LM SDK's singletons are built under.
 */
public class FlyingBall {
}
