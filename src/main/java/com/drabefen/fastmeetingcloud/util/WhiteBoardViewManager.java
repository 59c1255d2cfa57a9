/*
 * Holds the whiteboard views in one static list and finds them by the id of the whiteboard they
 * show. Views are appended without a duplicate check. Removal by id drops every view with that id.
 */
package com.drabefen.fastmeetingcloud.util;

import com.drabefen.fastmeetingcloud.view.WhiteBoardView;

import java.util.ArrayList;
import java.util.Iterator;

/** 
 * @Description: 存储白板View的集合
 */

public class WhiteBoardViewManager {
	private static ArrayList<WhiteBoardView> views = new ArrayList<WhiteBoardView>();

	public static void addView(WhiteBoardView view) {
		// No duplicate check, so one id can have several views; lookup returns the earliest one
		// added.
		views.add(view);
	}
	
	public static ArrayList<WhiteBoardView> getWhiteBoardViews(){
		return views;
	}
	
	/**
	 * 根据白板ID获得相对应的View
	 * @param Id
	 * @return
	 */
	public static WhiteBoardView getViewByWhiteBoardID(long Id) {
		
		for (WhiteBoardView whiteBoardView : views) {
			if(whiteBoardView.getWhiteBoardId() == Id){
				return whiteBoardView;
			}
		}
		return null;
	}
	
	/**
	 * 根据ID移除白板的View
	 * @param id
	 */
	public static void removeViewByID(long id){
		
		// Uses the iterator's remove so that all matching views can be deleted in one pass without
		// breaking the loop.
		Iterator<WhiteBoardView> iterator = views.iterator();
		while (iterator.hasNext()) {
			if(iterator.next().getWhiteBoardId() == id){
				iterator.remove();
			}
		}
	}
	
	/**
	 * 获得View在集合中的下标，找不到时为0
	 * @param whiteBoardView
	 * @return
	 */
	public static int getViewNumber(WhiteBoardView whiteBoardView){
		int viewNumber = 0;
		for (int i = 0; i < views.size(); i++) {
			WhiteBoardView view = views.get(i);
				// Compares by reference, so an equal but different view object is not found.
				if(whiteBoardView == view){
					viewNumber = i;
					return viewNumber;
				}
			}
		return viewNumber;
		}
}
