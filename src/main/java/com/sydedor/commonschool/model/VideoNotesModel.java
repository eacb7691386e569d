package com.sydedor.commonschool.model;

/**
 * 接口返回：视频笔记列表
 */
public class VideoNotesModel extends ModelGenericList<VideoNotes> {
}
