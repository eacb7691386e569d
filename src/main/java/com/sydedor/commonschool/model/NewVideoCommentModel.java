package com.sydedor.commonschool.model;

/**
 * 接口返回：一页视频评论
 */
public class NewVideoCommentModel extends ModelGenericList<NewVideoComment> {
}
