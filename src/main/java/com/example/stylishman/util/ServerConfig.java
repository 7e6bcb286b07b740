package com.example.stylishman.util;

/**
 * 服务器地址设置：所有请求从这里读取地址，测试和启动器可以改指本机
 */
public class ServerConfig {
	/** 游戏数据服务器（货品列表、下载包、订单） */
	public static String gameDataServer = "http://203.0.113.1";
	/** 账号服务器（注册、登录、用户信息、签到） */
	public static String accountServer = "https://203.0.113.10";
	/** 推荐游戏列表服务器 */
	public static String gameListServer = "http://203.0.113.11";
}
