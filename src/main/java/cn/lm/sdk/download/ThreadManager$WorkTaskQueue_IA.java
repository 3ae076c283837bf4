/*
 * Declares an empty final class with no fields or methods.
 */
package cn.lm.sdk.download;

public final class ThreadManager$WorkTaskQueue_IA {}
