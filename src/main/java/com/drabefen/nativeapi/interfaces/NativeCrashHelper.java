/*
 * Checks that a caller-supplied reflective Method fits the crash-callback shape, stores it, and
 * asks native code to set up crash reporting using the fixed name "CrashHelperNotify". Native code
 * then calls the private static CrashHelperNotify with crash text, which forwards it to the stored
 * Method. The stored Method is static, so the last one that passes the checks is the one used.
 * Until InitHelper stores a Method, CrashHelperNotify does nothing.
 */
package com.drabefen.nativeapi.interfaces;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/** Crash Helper 帮助类 */
public class NativeCrashHelper {

	private static NativeCrashHelper s_obj = new NativeCrashHelper();
	/**
	 * Set by InitHelper as soon as the signature checks pass, even if native init then fails; read
	 * by CrashHelperNotify.
	 */
	private static Method s_CallBackMethod = null;

	private NativeCrashHelper() {
		if (s_CallBackMethod != null) {
			s_CallBackMethod = null;
		}
	}

	public static NativeCrashHelper getInstance() {
		return s_obj;
	}

	/**
	 * 设置回调，其函数原型必须如下：
	 *
	 * @static void CrashHelperNotify(String strCrashInfo)
	 * @param callBackMethod 回调函数
	 */
	public int InitHelper(Method callBackMethod) throws NoSuchMethodException {
		// The checks run in this order and the first one that fails decides the code. For example,
		// an instance method that takes one int returns 2, not 3 or 4.
		int CODE_SUCCESS = 0;				// 返回成功
		int CODE_NULL = 1;					// 传来的回调函数参数为null
		int CODE_NOT_STATIC = 2;			// 传来的回调函数参数不是静态方法
		int CODE_ARGS_NUM = 3;				// 传来的回调函数参数数量不对（只能为一个）
		int CODE_ARGS_NOT_STRING = 4;		// 传来的回调函数第一个参数不是String类型
		int CODE_RETURN_TYPE = 5;			// 传来的回调函数返回值不是void
		int CODE_NATIVE_INIT_FAIL = 6;		// Native侧初始化Crash Helper失败
		int nResult = CODE_SUCCESS;

		if (callBackMethod == null) {
			nResult = CODE_NULL;
		}
		else {
			int modifier = callBackMethod.getModifiers();
			if (!Modifier.isStatic(modifier)) {
				// 非静态方法
				nResult = CODE_NOT_STATIC;
			} else {
				Class<?>[] clazzs = callBackMethod.getParameterTypes();
				if(clazzs.length != 1) {
					// 参数不是一个
					nResult = CODE_ARGS_NUM;
				} else if (clazzs[0] != String.class) {
					// 第一个参数不是字符串
					nResult = CODE_ARGS_NOT_STRING;
				} else {
					Class<?> clazzReturn = callBackMethod.getReturnType();
					if (clazzReturn != void.class) {
						// 返回值不是void
						nResult = CODE_RETURN_TYPE;
					} else {
						// 参数和返回值都OK，保存Method
						s_CallBackMethod = callBackMethod;

						// 初始化native侧
						boolean bResult = InitNative("CrashHelperNotify");
						// The name passed to native code matches the private static method below,
						// which is the entry point that forwards crash text.
						if (!bResult) {
							// native初始化失败
							nResult = CODE_NATIVE_INIT_FAIL;
						}
					}
				}
			}
		}

		return nResult;
	}

	/**
	 * Passing a null receiver to invoke works only because InitHelper accepts static methods
	 * alone. An exception thrown by the callback comes out wrapped in InvocationTargetException.
	 */
	private static void CrashHelperNotify(String strCrashInfo) throws IllegalAccessException, IllegalArgumentException,
	        InvocationTargetException {
		if (s_CallBackMethod != null) {
			s_CallBackMethod.invoke(null, strCrashInfo);
		}
	}

	private native boolean InitNative(String strCallBackMethodName);
}
