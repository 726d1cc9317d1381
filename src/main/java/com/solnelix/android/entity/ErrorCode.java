/*
 * Holds error codes as String constants with no behaviour, each a zero-padded four-digit string.
 * They must be matched with string equality, so "0001" does not equal "1".
 */
package com.solnelix.android.entity;

public class ErrorCode {
	// 关注屏蔽
	public static final String guanzhupingbi = "0001";
	// 账户锁定
	public static final String zhanghusuoding = "0002";
	// 不良词汇
	public static final String buliangcihui = "0003";
	// 未注册
	public static final String weizhuce = "0004";
	// 密码错误
	public static final String mimacuowu = "0005";
	// 不良标签
	public static final String buliangtag = "0006";
	// 用户已被注册
	public static final String yonghuyibeizhuce = "0007";
	// 设备锁定
	public static final String shebeisuoding = "0008";
	// 七牛获取token错误
	public static final String qiniutokenfaild = "0009";
	// 邮箱暂未注册
	public static final String emailnotregister = "0010";
	// 邮箱已注册
	public static final String emailisregister = "0011";
	// 无法登陆
	public static final String noLogin = "0012";
	// 别处登陆
	public static final String otherLogin = "0013";

}
