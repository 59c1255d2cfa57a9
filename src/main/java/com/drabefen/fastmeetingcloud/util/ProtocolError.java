/*
 * Defines the integer result codes the server protocol returns and turns any of them into a
 * localized message. switchResult finds the code by reflection over this class's own fields, then
 * looks up a string resource named after the matching field. Each new constant therefore needs a
 * string resource with the same name minus its first ten characters, or it shows the
 * unknown-result text.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;

import com.drabefen.fastmeetingcloud.R;

import java.lang.reflect.Field;

/**
 * 定义了接口返回错误码的字段，以及根据错误码切换成文字说明的方法
 *
 */
public class ProtocolError {
    // ////////////////////////////////////////////////////////////////////////
    //
    // 公共结果
    //
    // ////////////////////////////////////////////////////////////////////////
    public static final int WPROTOCOL_RESULT_UNKNOWN = 0x00001001;
    public static final int WPROTOCOL_RESULT_EXCEPTION = 0x00001002;
    public static final int WPROTOCOL_RESULT_SERVERERROR = 0x00001003;
    public static final int WPROTOCOL_RESULT_INVALIDSESSION = 0x00001004;
    public static final int WPROTOCOL_RESULT_USERNOTFOUND = 0x00001005;
    public static final int WPROTOCOL_RESULT_VERIFYFAILED = 0x00001006;
    public static final int WPROTOCOL_RESULT_ACCESSDENIED = 0x00001007;
    public static final int WPROTOCOL_RESULT_NOWMAINTENANCE = 0x00001009;
    public static final int WPROTOCOL_RESULT_TOOACCESS = 0x0000100A;
    public static final int WPROTOCOL_RESULT_INVALIDARG = 0x00001008;

    // ////////////////////////////////////////////////////////////////////////
    //
    // 博科子协议结果
    //
    // ////////////////////////////////////////////////////////////////////////
    // 2级EC
    public static final int WPROTOCOL_RESULT_FILENOTFOUND = 0x00002001;
    public static final int WPROTOCOL_RESULT_LISTNOTFOUND = 0x00002002;
    public static final int WPROTOCOL_RESULT_LISTEXISTED = 0x00002003;
    public static final int WPROTOCOL_RESULT_CHANNELNOTFOUND = 0x00002004;
    // 用户不存在或用户密码不正确
    public static final int WPROTOCOL_RESULT_PASSWORDERROR = 0x00002101;
    // 所指定的titleId无效,房间不存在
    public static final int WPROTOCOL_RESULT_ROOMNOTFOUND = 0x00002102;
    // 房间已满或者并发用户数超出
    public static final int WPROTOCOL_RESULT_ROOMOVERFLOW = 0x00002103;
    // 所指定的tieleId和当前SRV的tileId不匹配
    public static final int WPROTOCOL_RESULT_SRVMISMATCH = 0x00002105;
    // 服务器编号无效
    public static final int WPROTOCOL_RESULT_SRVNOTFOUND = 0x00002106;
    // 服务器并发用户数超出
    public static final int WPROTOCOL_RESULT_SRVOVERFLOW = 0x00002107;
    // 同一用户重复访问同一房间
    public static final int WPROTOCOL_RESULT_USEREXISTED = 0x00002108;
    // 该房间需要输入密码，房间密码为空或不正确
    public static final int WPROTOCOL_RESULT_NEEDROOMPASSWORD = 0x00002109;
    // 房间被锁定，不让外部人员进入
    public static final int WPROTOCOL_RESULT_ROOMLOCKED = 0x0000210A;
    // 房间已超时被删除
    public static final int WPROTOCOL_RESULT_ROOMOVERTIME = 0x0000210B;
    // 房间已关闭
    public static final int WPROTOCOL_RESULT_ROOMOFF = 0x0000210C;
    // 用户被拒绝登录房间
    public static final int WPROTOCOL_RESULT_DENYKNOCK = 0x0000210D;
    // 多次提交入会请求,全部被拒绝
    public static final int WPROTOCOL_RESULT_MULTIDENYKNOCK = 0x0000210E;
    // 登记服务器虚拟CAS返回失败
    public static final int WPROTOCOL_RESULT_SERVERCASFAILED = 0x0000210F;
    // 登记服务器业务服务器未开机
    public static final int WPROTOCOL_RESULT_SRVNOSTART = 0x00002110;
    // 登记服务器业务服务器被停服
    public static final int WPROTOCOL_RESULT_SRVSTOPED = 0x00002111;
    // 新用户登陆需要支付
    public static final int WPROTOCOL_RESULT_NEEDPAYMENT = 0x00002112;
    // 服务商停服
    public static final int WPROTOCOL_RESULT_PRODUCTSRVSTOPED = 0x00002113;
    // APP版本不匹配.
    public static final int WPROTOCOL_RESULT_APPMISMATCH = 0x00002104;
    // HR9i模拟用户返回登记服务器拒绝提示
    public static final int WPROTOCOL_RESULT_USERPWDLOG = 0x00002116;
    // HR9i模式版本提示
    public static final int WPROTOCOL_RESULT_NOT_SUPPOTRT_PHONE = 0x0000211B;
    // 服务未开通或已到期
    public static final int WPROTOCOL_RESULT_MEETING_ARRIVE = 0X0000211C;
    // 文件已存在
    public static final int WPROTOCOL_RESULT_FILEEXISTED = 0x00002008;
    // 文件正在上传
    public static final int WPROTOCOL_RESULT_FILEUPLOADING = 0x00002005;
    // 文件尚未上传
    public static final int WPROTOCOL_RESULT_FILENOTUPLOADED = 0x00002007;
    // 文件大小超出最大值
    public static final int WPROTOCOL_RESULT_FILEOVERSIZE = 0x00002006;


    /**
     * 根据传入的错误码，返回相关的文字说明
     *
     * @param context
     * @param protocolResult
     * @return
     */
    public static String switchResult(Context context, int protocolResult) {
    	
        // Fallback used when no field holds the code or the matching string resource cannot be
        // read.
        int resId = R.string.RESULT_UNKNOWN;
        Class<ProtocolError> c = ProtocolError.class;
        // getDeclaredFields returns fields in no guaranteed order, so if two constants ever shared
        // a value, either name could be chosen.
        Field[] fields = c.getDeclaredFields();

        for (int i = 0; i < fields.length; i++) {
            try {
                // A field that cannot be read as an int throws and is caught below, so the loop
                // simply moves on to the next field.
                int tempResult = fields[i].getInt(c);
                if (tempResult == protocolResult) {
                    // Example: 0x0000210A matches WPROTOCOL_RESULT_ROOMLOCKED, and the lookup
                    // below reads R.string.RESULT_ROOMLOCKED. If no such resource field exists,
                    // getDeclaredField throws, the catch logs it, and the search continues with
                    // resId still at the fallback.
                    Class<R.string> strRes = R.string.class;

                    // substring(10) 去掉字段名前缀 WPROTOCOL_
                    Field field = strRes.getDeclaredField(fields[i].getName()
                            .substring(10));

                    resId = field.getInt(strRes);
                    // Stops at the first matching field whose resource was found.
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // context supplies the current locale's text for the chosen id.
        return context.getResources().getString(resId);
    }
}
