package com.drabefen.nativeapi.adaptor;

public class tagOEMInfo {
	public String sProductName ;
	public String sVersion ;

	public String sMainTitle ;
	public String sMsgBoxTitle ;
	public String sAboutInfo ;
	public String sCopyRight ;
	public String sCopyRightURL;

	public String sTutorialLink;
	public String sFAQLink ;
	public String sManualFile;
	public String sServiceLink ;
	public String sHotLine ;
	
	public String sErrReportExe;
	public String sErrSrvAddr ;
	public String sErrSrvPath ;
	public String sErrUserName ;
	public String sErrUserPwd ;

}
