package com.caldetec.data;

/************************* 
 * 房产json格式数据
 * 
 *
 *************************/

public class RoomData {
	/**
	 * Star rating, starting at 0.
	 */
	public int star;//0=一星 1=两星 2=三星
	public int event;//CalendarManager.Event
	public String res;//房产内容的资源名 若不需要则填0（读取图片路径为：ScrollBackgroundPic/Chapter3/1001.png）
	public int id;//ID 1001-4001（仅作为存档用）
}
