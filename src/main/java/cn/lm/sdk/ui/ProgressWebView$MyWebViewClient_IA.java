/*
 * Declares an empty final class with no fields or methods.
 */
package cn.lm.sdk.ui;

public final class ProgressWebView$MyWebViewClient_IA {}
