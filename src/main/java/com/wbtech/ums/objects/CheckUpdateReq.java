/*
 * Holds the five string parameters of an update check and reports whether every one of them is
 * filled in.
 */
package com.wbtech.ums.objects;

public class CheckUpdateReq {
	public String curVersion	=	null;
    public String appKey        =   null;
    public String appID         =   null;
    public String channel	    =	null;
    public String lang		    =	null;
    
	
	/**
	 * Returns false as soon as any field is null or has length zero, so an empty lang fails even
	 * when the other four are set.
	 */
	public boolean paramsIsValid(){
		if((curVersion == null || curVersion.length() == 0 ) ||
        	(appKey == null || appKey.length() == 0 ) ||
            (appID == null || appID.length() == 0 ) ||
        	(channel == null || channel.length() == 0 ) ||
        	(lang == null || lang.length() == 0 )) {
        	
            return false;
        }else{
        	return true;
        }
	}
}
