/*
 * Factory methods for plugin errors: code -1 for general failures, with a default or a given
 * message, and -2 for login failure. createError(String) is identical to create.
 */
package com.s.plugin.platform.entity;

import com.s.core.entity.ResultInfo;

/**
 * 插件内部产生的错误
 */
public class ErrorInfo extends ResultInfo {
    public static final int ERROR = -1;
    public static final int LOGIN_ERROR = -2;

    public ErrorInfo(int code, String message) {
        super(code, message);
    }

    public static ErrorInfo create(String message) {
        return new ErrorInfo(ERROR, message);
    }

    public static ErrorInfo createError() {
        return create("操作失败");
    }

    public static ErrorInfo createError(String message) {
        return create(message);
    }

    public static ErrorInfo createLoginError() {
        return new ErrorInfo(LOGIN_ERROR, "登录失败");
    }
}
