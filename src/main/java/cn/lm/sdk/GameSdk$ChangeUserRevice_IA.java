/*
 * Declares an empty final class with no fields or methods.
 */
package cn.lm.sdk;

public final class GameSdk$ChangeUserRevice_IA {}
