package com.example.entity.userinfo.dongmzj.dongmq.dongmqdetail;

/**
 * 董秘圈帖子回复（调用方未读取任何字段）
 */
public class DongmqDetailReplyList {
}
