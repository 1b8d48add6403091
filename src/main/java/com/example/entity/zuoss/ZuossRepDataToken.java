package com.example.entity.zuoss;

/**
 * 做市商接口 token（调用方未读取任何字段）
 */
public class ZuossRepDataToken {
}
