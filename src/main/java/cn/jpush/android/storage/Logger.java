package cn.jpush.android.storage;

// The push part's name for the SDK's log (cn.jiguang.log.Logger).
public class Logger extends cn.jiguang.log.Logger {
}
