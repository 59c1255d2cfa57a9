package com.drabefen.nativeapi.adaptor;

/**
 * The parameters of one camera of a remote user, reported as an array by
 * MeetingRoomConfStateNotify.OnCameraParamRep. Java only logs it; no field is read.
 */
public class RemoteCameraParam {
}
