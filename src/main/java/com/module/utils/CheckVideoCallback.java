package com.module.utils;

/**
 * Only a parameter type here: no call hands anything to it yet.
 */
public interface CheckVideoCallback {
}
