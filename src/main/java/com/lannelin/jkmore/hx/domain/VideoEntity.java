package com.lannelin.jkmore.hx.domain;

/**视频文件*/
public class VideoEntity {
    public int ID; //ID
    public String title; //视频标题
    public int duration; //播放总时长
    public String filePath; //文件绝对路径
    public int size; //视频文件大小
}
