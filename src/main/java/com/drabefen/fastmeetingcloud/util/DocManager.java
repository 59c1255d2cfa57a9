/*
 * Keeps an in-memory copy of the server's document tree as a flat list of WFILELISTITEM entries,
 * each identified by guidFile and linked to its folder through guidParent. Server updates arrive
 * through addAll, add, del, rename and changeDir. Folder views read the list back through
 * getRootDirGUID, getCurrentDocList and getWFILELISTITEM. All state is static, so every caller
 * shares the one list.
 */
package com.drabefen.fastmeetingcloud.util;

import android.text.TextUtils;

import com.drabefen.nativeapi.adaptor.WFILELISTITEM;

import java.util.ArrayList;

/**
 * 
 * 功能：管理当前服务器端的所有文档
 */
public class DocManager {
	/** 根目录的父目录 */
	public static final String	ROOT_DIR_PARENT_GUID	= "00000000,0000,0000,00,00,00,00,00,00,00,00";

	/** 目录类型 */
	public static final long	FILE_TYPE_DIR			= 0;
	/** 文件类型　 */
	public static final long	FILE_TYPE_FILE			= 2;
	/** 根目录类型 */
	public static final long	FILE_TYPE_ROOT_DIR		= 4;

	/** 从服务器端获取到的所有的文档列表 */
	private static ArrayList<WFILELISTITEM>	docList	= new ArrayList<WFILELISTITEM>();

	/**
	 * Reused buffer for getCurrentDocList; its contents are replaced on each call.
	 */
	private static ArrayList<WFILELISTITEM>	curDocList	= new ArrayList<WFILELISTITEM>();

	public static void addAll(WFILELISTITEM[] wfilelistitemList) {
		// A null or empty array leaves the current list as it was; otherwise the whole list is
		// replaced.
		if (wfilelistitemList != null && wfilelistitemList.length > 0) {
			docList.clear();
			for (WFILELISTITEM wfilelistitem : wfilelistitemList) {
				docList.add(wfilelistitem);
			}
		}
	}

	public static void add(WFILELISTITEM wfilelistitem) {
		if (wfilelistitem != null) {
			// Drops any item with the same guidFile first, so the new item lands at the end and no
			// duplicate remains.
			for (int i = 0; i < docList.size(); i++) {
				WFILELISTITEM tempitem = docList.get(i);
				if (tempitem.guidFile.equals(wfilelistitem.guidFile)) {
					docList.remove(tempitem);
					break;
				}
			}
			docList.add(wfilelistitem);
		}
	}

	/**
	 * 删除指定的文档
	 * 
	 * @param strGUID
	 */
	public static void del(String strGUID) {
		if(TextUtils.isEmpty(strGUID)){
			return ;
		}
		
		// Only the first item matching the GUID is removed, and the loop breaks right away so the
		// for-each does not go on over the changed list.
		for(WFILELISTITEM item : docList){
			if(item.guidFile.equals(strGUID)){
				docList.remove(item);
				break;
			}
		}
	}

	/**
	 * 重命名指定的文件
	 */
	public static void rename(String strGUID, String strFileDisplayName) {
		if(TextUtils.isEmpty(strGUID) || TextUtils.isEmpty(strFileDisplayName)){
			return ;
		}
		
		for(WFILELISTITEM item : docList){
			if(item.guidFile.equals(strGUID)){
				item.wszFileDisplayName = strFileDisplayName;
				break ;
			}
		}
	}
	
	/**
	 * 文档或文件夹的位置改变
	 * @param itemGUID
	 * @param parentGUID
	 */
	public static void changeDir(String itemGUID, String parentGUID){
		if(TextUtils.isEmpty(itemGUID) || TextUtils.isEmpty(parentGUID)){
			return ;
		}
		
		for(WFILELISTITEM item : docList){
			if(item.guidFile.equals(itemGUID)){
				item.guidParent = parentGUID ;
				break ;
			}
		}
	}

	/**
	 * 获取根目录的ＧＵＩＤ
	 * 
	 * @return
	 */
	public static String getRootDirGUID() {
		for (WFILELISTITEM item : docList) {
			// The root is the first item whose parent GUID equals ROOT_DIR_PARENT_GUID; null when
			// no such item is loaded.
			if (item.guidParent.equals(ROOT_DIR_PARENT_GUID)) {
				return item.guidFile;
			}
		}
		return null;
	}

	/**
	 * 获取指定目录下的文档与文件夹列表
	 * 
	 * @return
	 */
	public static ArrayList<WFILELISTITEM> getCurrentDocList(String guidParent) {
		if (TextUtils.isEmpty(guidParent)) {
			return null;
		}

		curDocList.clear();

		for (WFILELISTITEM item : docList) {
			if (guidParent.equals(item.guidParent)) {
				curDocList.add(item);
			}
		}

		// Callers get the same shared list object each time, so a later call overwrites what an
		// earlier caller holds; an empty folder yields an empty list, while an empty GUID yields
		// null.
		return curDocList;
	}

	/**
	 * 获取指定ＧＵＩＤ的文档信息
	 * 
	 * @param guid
	 * @return
	 */
	public static WFILELISTITEM getWFILELISTITEM(String guid) {
		for (WFILELISTITEM item : docList) {
			if (item.guidFile.equals(guid)) {
				return item;
			}
		}

		return null;
	}
}
