package com.example.entity.userinfo.fuwdz;

/**
 * 服务定制的回答（调用方未读取任何字段）
 */
public class FuwdzDataToAnswe {
}
