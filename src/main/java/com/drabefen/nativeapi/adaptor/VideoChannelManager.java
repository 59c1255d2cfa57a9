/*
 * Keeps an ordered list of VideoChannel objects and looks them up by bID, reporting whether
 * channels receive video or have reached the done state. Each lookup scans from the start and acts
 * on the first channel whose bID matches, so when two channels share a bID only the earliest is
 * read, changed or removed. The list holds references, so modifyChannel and the setters change the
 * stored objects in place, and getChannel hands out the stored object itself. No method
 * synchronizes.
 */
package com.drabefen.nativeapi.adaptor;

import java.util.ArrayList;
import java.util.Iterator;

public class VideoChannelManager {
	/**
	 * An ArrayList in insertion order; list positions are not channel ids, and every lookup goes
	 * by bID.
	 */
	private ArrayList<VideoChannel> m_mapVideoChannel = new ArrayList<VideoChannel>();
	
	private int m_nCurVirtualDev;
	
	/**
	 * Returns true only when the first channel with this bID has bRecvVideo exactly 1; a missing
	 * id, or any other value such as 2, gives false.
	 */
	public boolean isRecvVideo(byte bID) {
		
		boolean recvVideo = false;
		Iterator<VideoChannel> i = m_mapVideoChannel.iterator();
		while (i.hasNext()) {
			VideoChannel pVideoChannel =  i.next();
			if (pVideoChannel.bID == bID) {
				
				recvVideo = pVideoChannel.bRecvVideo == 1;
				break;
			}
		}
		
		return recvVideo;
	}
	
	/**
	 * Unlike the by-id form, this accepts any non-zero bRecvVideo, so a channel holding 2 makes
	 * this true while isRecvVideo(id) for it is false; an empty list gives false.
	 */
	public boolean isRecvVideo() {
		boolean res = false;
		Iterator<VideoChannel> i = m_mapVideoChannel.iterator();
		while (i.hasNext()) {
			VideoChannel pVideoChannel =  i.next();
			if (pVideoChannel.bRecvVideo != 0) {
				res = true;
				break;
			}
		}
		
		return res;
	}
	
	public void addChannel(VideoChannel pVideoChannelInfo) {
		// A null channel is ignored without error.
		if ((pVideoChannelInfo == null) || (m_mapVideoChannel == null)) {
			return;
		}
		// contains relies on equals, which VideoChannel inherits from Object, so it only blocks
		// adding the very same object twice; a different object with a bID already in use is still
		// added, and lookups will keep finding the earlier one.
		if(!m_mapVideoChannel.contains(pVideoChannelInfo)) {
			m_mapVideoChannel.add(pVideoChannelInfo);
		}
		
	}
	/**
	 * Removes only the first channel with this bID, using the iterator's remove so the loop stays
	 * valid; an unknown id does nothing.
	 */
	public void removeChannel(byte bID) {
		Iterator<VideoChannel> i = m_mapVideoChannel.iterator();
		while (i.hasNext()) {
			VideoChannel pVideoChannel =  i.next();
			if (pVideoChannel.bID == bID) {
				i.remove();
				break;
			}
		}
	}
	
	public void clear() {
		m_mapVideoChannel.clear();
	}
	
	public void clearStateDone() {
	}
	
	/**
	 * Copies all seven fields of pVideoChannelInfo into the first channel whose bID matches and
	 * returns true, or returns false without touching anything if none matches; the argument
	 * object itself is never stored. Because bID is copied as well, modifyChannel(1, info with bID
	 * 3) makes that channel answer to 3 afterwards. pVideoChannelInfo is read only on a match, so
	 * null with an unknown id returns false, while null with a known id throws.
	 */
	public boolean modifyChannel(byte bID, VideoChannel pVideoChannelInfo ) {
		boolean bmodify = false;
		Iterator<VideoChannel> i = m_mapVideoChannel.iterator();
		while (i.hasNext()) {
			VideoChannel pVideoChannel =  i.next();
			if (pVideoChannel.bID != bID) {
				continue;
			}
			pVideoChannel.nCapDevIndex = pVideoChannelInfo.nCapDevIndex;
			pVideoChannel.nOperation = pVideoChannelInfo.nOperation;
			pVideoChannel.bState = pVideoChannelInfo.bState;
			pVideoChannel.bHasVideo = pVideoChannelInfo.bHasVideo;
			pVideoChannel.bRecvVideo = pVideoChannelInfo.bRecvVideo;
			pVideoChannel.strName = pVideoChannelInfo.strName;
			pVideoChannel.bID = pVideoChannelInfo.bID;
			bmodify = true;
			break;

		}
		
		return bmodify;
	}
	
	/**
	 * Returns the stored object rather than a copy, so a caller's changes show up in the manager;
	 * returns null when no bID matches.
	 */
	public VideoChannel getChannel(byte bID) {
		int i = 0;
		for( i = 0 ; i < m_mapVideoChannel.size() ; i++){
			VideoChannel pVideoChannel =  m_mapVideoChannel.get(i);
			if (pVideoChannel.bID == bID) {
				return pVideoChannel;
			}
		}
    	 
		return null;
		
	}
	
	/**
	 * The byte bID is widened to int for the comparison, so a stored bID of -1 matches an argument
	 * of -1 but not 255. The result is 0 both when no channel matches and when the matching
	 * channel's state is 0.
	 */
	public byte getChannelState(int bID) {
		byte res = 0;
		
		int i = 0;
		for( i = 0 ; i < m_mapVideoChannel.size() ; i++){
			VideoChannel pVideoChannel =  m_mapVideoChannel.get(i);
			if (pVideoChannel.bID == bID) {
				res = pVideoChannel.bState;
				break;
			}
		}
   	 
		return res;
	}
	
	/**
	 * Does nothing when no channel has this bID.
	 */
	public void setChannelState(byte bID, byte bState) {
		Iterator<VideoChannel> i = m_mapVideoChannel.iterator();
		while (i.hasNext()) {
			VideoChannel pVideoChannel =  i.next();
			if (pVideoChannel.bID == bID) {
				pVideoChannel.bState = bState;
				break;
			}
		}
	}
	
	/**
	 * Does nothing when no channel has this bID.
	 */
	public void setChannelDevIndex(byte bID, int index) {
		Iterator<VideoChannel> i = m_mapVideoChannel.iterator();
		while (i.hasNext()) {
			VideoChannel pVideoChannel =  i.next();
			if (pVideoChannel.bID == bID) {
				pVideoChannel.nCapDevIndex = index;
				break;
			}
		}
	}
	/**
	 * Compares each bState with State_Done's value 2, which also equals RoomUserInfo.STATE_DONE;
	 * returns true at the first channel in that state and false for an empty list.
	 */
	public boolean hasStateDone() {
        boolean res = false;
	    
		Iterator<VideoChannel> i = m_mapVideoChannel.iterator();
		while (i.hasNext()) {
			VideoChannel pVideoChannel =  i.next();
			if (pVideoChannel.bState == State.State_Done.val()) {
				res = true;
				break;
			}
		}    
	    
	    return res;
	}
	
	/**
	 * Returns the list's int size widened to long.
	 */
	public long getChannelCount() {
		return m_mapVideoChannel.size();
	}
	
	
	
}
