package com.drabefen.nativeapi.interfaces;

/**
 * Callbacks of the native "no conference" state, registered through NoneConfState.initAction.
 * Nothing in Java implements or calls it, so it declares no methods.
 */
public interface NoneConfStateNotify {
}
