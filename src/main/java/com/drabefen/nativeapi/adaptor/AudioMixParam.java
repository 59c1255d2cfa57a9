package com.drabefen.nativeapi.adaptor;

/**
 * The audio mix settings the native core reports in MeetingRoomConfStateNotify.OnAVMixParamRep.
 * Java only passes it on and logs it; no field is read.
 */
public class AudioMixParam {
}
