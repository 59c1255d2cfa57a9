package com.drabefen.nativeapi.adaptor;

/**
 * Terminal device data read from the native TerminalOnlineDataContainer. Java only passes it
 * through; no field is read.
 */
public class TerminalDeviceInfo {
}
