package com.drabefen.nativeapi.adaptor;

/**
 * Terminal connection data exchanged with the native TerminalOnlineDataContainer. Java only
 * passes it through; no field is read.
 */
public class TerminalConnectInfo {
}
