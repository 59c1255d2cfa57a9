/*
 * Holds system settings: a language code, auto-run, silent upgrade versions and display flags.
 */
package com.drabefen.nativeapi.adaptor;

public class SysParam {
	public long wLanguage;
	public boolean bAutoRun;
	public String[] strUpgradeSilentVersion;
	public boolean bShowDept;
	public boolean bNotifyP2PSoftware;
}
