/*
 * Maps numeric protocol error codes to Chinese user-facing messages through one static, stateless
 * method. The listed codes form three contiguous blocks: 4097 to 4106 for general session and
 * server errors, 8193 to 8200 for file transfer, and 8449 to 8471 for meeting room and account
 * errors.
 */
package com.drabefen.nativeapi.interfaces;

public class ClientErrorString {

    /**
     * Returns a non-null message for any int. Codes outside the listed cases reach the default
     * branch, which returns the same text as 4097, so callers cannot tell an unlisted code from
     * 4097 by the string alone. For example, 8451 returns the room-full message, while 8472 or 0
     * returns the generic unknown-error text.
     */
    public static String ProtocolErrorSting(int nError){
        // The empty initial value never reaches the caller, because every branch, including
        // default, assigns a message before break.
        String strError = "";
        switch (nError) {
            case 4097:
                strError = "未知错误";
                break;
            case 4098:
                strError = "异常错误";
                break;
            case 4099:
                strError = "服务器内部错误";
                break;
            case 4100:
                strError = "无效的会话";
                break;
            case 4101:
                strError = "用户未找到";
                break;
            case 4102:
                strError = "验证失败";
                break;
            case 4103:
                strError = "用户无权访问";
                break;
            case 4104:
                strError = "参数错误";
                break;
            case 4105:
                strError = "系统正在维护，暂停服务";
                break;
            case 4106:
                strError = "访问人数过多，暂停服务";
                break;
            // The file-transfer block starts here, after the general block ends at 4106.
            case 8193:
                strError = "文件未找到";
                break;
            case 8194:
                strError = "文件列表未找到";
                break;
            case 8195:
                strError = "文件列表已存在";
                break;
            case 8196:
                strError = "文件传输通道不存在";
                break;
            case 8197:
                strError = "文件正在上传中，不允许同时上传一个文件";
                break;
            case 8198:
                strError = "文件大小超过限定值";
                break;
            case 8199:
                strError = "发送者还未上传该文件";
                break;
            case 8200:
                strError = "文件已存在";
                break;
            // The room and account block starts here and runs without gaps up to 8471.
            case 8449:
                strError = "用户密码错误";
                break;
            case 8450:
                strError = "会议室未找到";
                break;
            case 8451:
                strError = "会议室已满";
                break;
            case 8452:
                strError = "应用类型不匹配";
                break;
            case 8453:
                strError = "服务器不匹配";
                break;
            case 8454:
                strError = "未找到指定的服务器";
                break;
            case 8455:
                strError = "服务器已满员";
                break;
            case 8456:
                strError = "用户重复进入同一个会议室";
                break;
            case 8457:
                strError = "需要输入会议室密码";
                break;
            case 8458:
                strError = "会议室已锁定";
                break;
            case 8459:
                strError = "会议室已过期";
                break;
            case 8460:
                strError = "会议室已关闭";
                break;
            case 8461:
                strError = "主持人拒绝用户进入锁定会议室的请求";
                break;
            case 8462:
                strError = "用户被列入黑名单，禁止进入锁定会议室";
                break;
            case 8463:
                strError = "服务器级联失败";
                break;
            case 8464:
                strError = "服务器未启动";
                break;
            case 8465:
                strError = "服务器已停止";
                break;
            case 8466:
                strError = "服务已到期或余额不足，请及时续费";
                break;
            case 8467:
                strError = "订购的产品服务被停用";
                break;
            case 8468:
                strError = "主席密码错误";
                break;
            case 8469:
                strError = "该会议室号不存在，请重新输入";
                break;
            case 8470:
                strError = "访问被拒绝，只允许以用户名密码方式登录";
                break;
            case 8471:
                strError = "当前会议不允许申请主席";
                break;
            // The default branch covers every code not listed above, including the gaps between
            // the three blocks.
            default:
                strError = "未知错误";
                break;
        }
        return strError;
    }
}
