/*
 * Holds the state of one video tile: which user's media stream it shows, the render handle,
 * whether receiving is stopped, started or paused, whether the drawing surface is alive, and
 * several UI flags. The screen class reads and writes it on every open, pause, close and surface
 * event. reset clears the stream identity, the play state, load and full-screen flags. It leaves
 * localType, openVideo, startRecevieCall and surfaceState as they were, so callers clear those
 * separately first.
 */
package com.drabefen.fastmeetingcloud.ui.block;

public class HstBaseData {

	/**
	 * Play states: NONE means no render has been added, START means media is being received, PAUSE
	 * means receiving is paused but the render still exists.
	 */
	public static int STATE_NONE = 0;
	public static int STATE_START = 1;
	public static int STATE_PAUSE = 2;
	
	/**
	 * Surface lifecycle marks: DESTORY is recorded when a live remote surface goes away, so the
	 * next creation knows to rebind the render.
	 */
	public static int SURFACE_CREATE = 0;
	public static int SURFACE_DESTORY = 1;

	public long userId;
	public byte mediaId;

	private long renderId;
	private boolean localType = false;

	private boolean loadFinish;
	private boolean startRecevieCall;
	private boolean openVideo;
	private int state =  STATE_NONE;
	private int surfaceState = SURFACE_CREATE;
	private boolean isFull;

	public HstBaseData() {

	}

	public HstBaseData(long userId, byte mediaId, long renderId,
			boolean localType, int state,boolean loadFinish,
			boolean startRecevieCall, boolean openVideo,boolean surfaceState,boolean isFull) {
		super();
		this.userId = userId;
		this.mediaId = mediaId;
		this.renderId = renderId;
		this.localType = localType;
		this.state = state;
		this.loadFinish = loadFinish;
		this.startRecevieCall = startRecevieCall;
		this.openVideo = openVideo;
		this.isFull = isFull;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public byte getMediaId() {
		return mediaId;
	}

	public void setMediaId(byte mediaId) {
		this.mediaId = mediaId;
	}

	public long getRenderId() {
		return renderId;
	}

	public void setRenderId(long renderId) {
		this.renderId = renderId;
	}

	public boolean isLocalType() {
		return localType;
	}

	public void setLocalType(boolean localType) {
		this.localType = localType;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isLoadFinish() {
		return loadFinish;
	}

	public void setLoadFinish(boolean loadFinish) {
		this.loadFinish = loadFinish;
	}

	public boolean isStartRecevieCall() {
		return startRecevieCall;
	}

	public void setStartRecevieCall(boolean startRecevieCall) {
		this.startRecevieCall = startRecevieCall;
	}

	public boolean isOpenVideo() {
		return openVideo;
	}

	public void setOpenVideo(boolean openVideo) {
		this.openVideo = openVideo;
	}
	

	public int getSurfaceState() {
		return surfaceState;
	}

	public void setSurfaceState(int surfaceState) {
		this.surfaceState = surfaceState;
	}
	

	public boolean isFull() {
		return isFull;
	}

	public void setFull(boolean isFull) {
		this.isFull = isFull;
	}

	/**
	 * After reset the state is NONE and userId is 0, so the next remote open adds a fresh render,
	 * and checks such as userId > 0 treat the tile as empty.
	 */
	public void reset() {
		state = STATE_NONE;
		loadFinish = false;
		userId = 0;
		renderId = 0;
		mediaId = 0;
		isFull = false;
	}

	@Override
	public String toString() {
		return "HstBaseData [localType=" + localType + ", userId=" + userId
				+ ", mediaId=" + mediaId + ", renderId=" + renderId
				+ ", state=" + state + ", loadFinish=" + loadFinish
				+ ", startRecevieCall=" + startRecevieCall + ", openVideo="
				+ openVideo + ",surfaceState" + surfaceState +"]";
	}

}
