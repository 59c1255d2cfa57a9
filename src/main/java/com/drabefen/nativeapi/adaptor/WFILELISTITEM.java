/*
 * Describes one file list entry: its file server app id, creator, url, server address link, file
 * and parent ids, names and extension, size, type, subfile count, width, height and check code.
 * Because it implements Serializable, an entry can be written with Java object serialization.
 */
package com.drabefen.nativeapi.adaptor;

import java.io.Serializable;

public class WFILELISTITEM implements Serializable{

	public long wFileServerAppID;
	public long dwCreatorID;
	public String wszFileUrl;
	public String szFileServerAddrLink;
	public String guidFile;
	public String guidParent;
	public String wszFileExName;
	public String wszFileDisplayName;
	public String wszFileName;
	public long dwFileSize;
	public long wFileType;
	public long wSubFileCount;
	public long wFileWidth;
	public long wFileHeight;
	public long dwCheckCode;
}
