package com.drabefen.nativeapi.adaptor;

/**
 * One service entry of a room (element of RoomInfo.lsService), filled by the native core. No
 * field is read in Java.
 */
public class RoomServiceInfo {
}
