package com.drabefen.nativeapi.adaptor;

/**
 * The video parameters of a remote user, reported by MeetingRoomConfStateNotify.OnVideoParamRep.
 * Java only logs it; no field is read.
 */
public class RemoteVideoParam {
}
