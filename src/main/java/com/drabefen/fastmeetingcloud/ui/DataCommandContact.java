package com.drabefen.fastmeetingcloud.ui;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;

/**
* @Title: DataCommandContact
* @Description: 数据通信管理
*/
public class DataCommandContact{
    public int camerID; //摄像头ID
    public int usrID; // 用户id
    public int index;  // 在列表中位置
    public String camerName; //摄像头名称
    public RoomUserInfo userinfo;// 用户信息
}
