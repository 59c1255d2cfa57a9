/*
 * Keeps one process-wide list of whiteboards, shared by every caller through static methods. add
 * skips null boards and any board whose id is already present, so ids stay unique. Lookups by id
 * return the first match, or null when none exists.
 */
package com.drabefen.fastmeetingcloud.util;

import com.drabefen.fastmeetingcloud.domain.WhiteBoard;

import java.util.ArrayList;

/** 
 * @Description: 管理白板类
 */
public class WhiteBoardManager {
	/**
	 * getWhiteBoards hands out this same list, so changes made by callers affect every lookup
	 * here.
	 */
	private static ArrayList<WhiteBoard> whiteBoards = new ArrayList<WhiteBoard>();

	public static ArrayList<WhiteBoard> getWhiteBoards() {
		return whiteBoards;
	}

	public static void add(WhiteBoard whiteBoard) {
		if (whiteBoard != null) {
			for (int i = 0; i < whiteBoards.size(); i++) {
				WhiteBoard board = whiteBoards.get(i);
				// A board with an id already present is ignored, so the first one added for an id
				// is kept.
				if (board.getId() == whiteBoard.getId()) {
					return;
				}
			}
			whiteBoards.add(whiteBoard);
		}
	}
	
	/**
	 * 根据Id删除白板
	 * @param Id
	 */
	public static void remove(long Id){
		for (int i = 0; i < whiteBoards.size(); i++) {
			WhiteBoard whiteBoard = whiteBoards.get(i);
			// Removes only the first board with the id; add keeps ids unique, so there is at most
			// one.
			if(whiteBoard.getId() == Id){
				whiteBoards.remove(whiteBoard);
				return;
			}
		}
	}
	
	/**
	 * 根据Id获取对应白板的名字
	 * @param Id
	 * @return
	 */
	public static String getTitleById(long Id){
		
		for(WhiteBoard whiteBoard : whiteBoards){
			if(whiteBoard.getId() == Id){
				return whiteBoard.getTitle();
			}
		}
		return null;
	}
	
	/** 
	* @Description: 根据白板id获取白板对象
	* @param id 白板id
	* @return WhiteBoard白板对象  
	*/
	public static WhiteBoard getWhiteBoardById(long id){
		for (WhiteBoard whiteboard : whiteBoards) {
			long boardId = whiteboard.getId();
			if(boardId == id){
				return whiteboard;
			}
		}
		return null;
	}
	/**
	 * 返回白板的个数
	 * @return
	 */
	public static int getWhiteBoardSize(){
		return whiteBoards.size();
	}
	
	/**
	 * Empties the shared list for all callers.
	 */
	public static void cleanAll(){
		whiteBoards.clear();
	}
}
