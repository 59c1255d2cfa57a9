/*
 * Background thread that reads a cached log file from external storage, named after the app's
 * package, and posts its whole text to the all-logs URL. It deletes the file only when the post's
 * flag reports success. Any exception is printed, and the file is then kept for a later attempt.
 */
package com.wbtech.ums.util;

import android.content.Context;
import android.os.Environment;

import com.wbtech.ums.common.NetworkUitlity;
import com.wbtech.ums.common.UmsConstants;
import com.wbtech.ums.objects.MyMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class GetInfoFromFile extends Thread {
	public static Context context;
	static final String UPLOADALLLOGSURL = UmsConstants.preUrl+"/postAllLogs";
	
	public GetInfoFromFile(Context context) {
		GetInfoFromFile.context = context;
	}
	
	public void run() {
		try { 
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/mobclick_agent_cached_"+context.getPackageName());
			// When there is no cached file there is nothing to upload, so the thread ends quietly.
			if(!file.exists()){
				return;
			}
			InputStreamReader fin = new InputStreamReader(new FileInputStream(file));
			StringBuffer sb = new StringBuffer();
			char[] buffer = new char[4096];
			int readLen = 0;
			while (true) {
				readLen = fin.read(buffer);
				if(readLen == -1) break;
				// Only readLen chars are copied, because a final short read leaves stale chars in
				// the rest of the buffer.
				String data = new String(buffer,0,readLen);
				sb.append(data);
			}
			fin.close();
			MyMessage result = NetworkUitlity.post(UPLOADALLLOGSURL, sb.toString());
			if(result.isFlag()){
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/mobclick_agent_cached_"+context.getPackageName());
				file.delete();
			}
		} catch(Exception e){
			e.printStackTrace();
		}
			
	}

}
