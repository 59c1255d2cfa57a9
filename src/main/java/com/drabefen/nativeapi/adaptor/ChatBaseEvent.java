/*
 * Defines callbacks for chat events: the room, public and P2P chat switches, a per-user chat
 * switch, and incoming messages delivered as FsChatMessage.
 */
package com.drabefen.nativeapi.adaptor;

public interface ChatBaseEvent {
	public void OnRoomEnableChat(boolean benablechat);
	
	public void OnUserEnableChat(long dwuserid,boolean benablechat);
	
	public void OnRoomEnablePubChat(boolean benablepubchat);
	
	public void OnRoomEnableP2PChat(boolean benablep2pchat);
	
	public void OnChatMsg(FsChatMessage pMsg);
}
