/*
 * Numbers the whiteboard tools as int codes from 0 to 19, one code per field.
 */
package com.drabefen.fastmeetingcloud.util;

/**
 * The fields are public static but not final, so any code can reassign one and later readers see
 * the new value; being non-final, they also cannot serve as switch case labels.
 */
public class ToolIndex {
    // 没有操作
    public static int WB_TOOL_NONE = 0;
    // 选择
    public static int WB_TOOL_SELECT = 1;
    // 删除
    public static int WB_TOOL_DELETE = 2;
    // 重做
    public static int WB_TOOL_REDO = 3;
    // 撤销
    public static int WB_TOOL_UNDO = 4;
    // 绘画直线
    public static int WB_TOOL_LINE = 5;
    // 绘画箭头
    public static int WB_TOOL_ARROW = 6;
    // 铅笔
    public static int WB_TOOL_PENCIL = 7;
    // 荧光笔
    public static int WB_TOOL_MASKPENCIL = 8;
    // 矩形
    public static int WB_TOOL_RECT = 9;
    // 圆角矩形
    public static int WB_TOOL_ROUNDRECT = 10;
    // 椭圆
    public static int WB_TOOL_ELLIPSE = 11;
    // 文本
    public static int WB_TOOL_TEXT = 12;
    // 手形
    public static int WB_TOOL_HAND = 13;
    // 图片
    public static int WB_TOOL_PICFILE = 14;
    // 截屏矩形区域
    public static int WB_TOOL_CAPRECT = 15;
    // 截屏窗口
    public static int WB_TOOL_CAPWND = 16;
    // 粘贴
    public static int WB_TOOL_PASTE = 17;
    // 清屏
    public static int WB_TOOL_CLEAR = 18;
    
    // 手拖动
    public static int WB_TOOL_HANDDRAG = 19;
}
