package cn.gundam.sdk.shell.even;

/**
 * Stand-in for the UC game SDK (a sign-in and billing service, not rebuilt here): a receiver of
 * UC events. UCGameSdk calls its @Subscribe methods.
 */
public class SDKEventReceiver {
}
