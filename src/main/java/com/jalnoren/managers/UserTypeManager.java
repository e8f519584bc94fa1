/*
 * A singleton that holds one UserType object and returns it by reference; its devUserType starts
 * as "0" and the class offers only a getter.
 */
package com.jalnoren.managers;

/**
 * 用户类型: 是否为开发用户 (devUserType "1"); 未取得服务端类型时为普通用户
 */
public class UserTypeManager {
    private static final UserTypeManager INSTANCE = new UserTypeManager();

    private final UserType userType = new UserType();

    public static UserTypeManager get() {
        return INSTANCE;
    }

    public UserType getUserType() {
        return userType;
    }

    public static class UserType {
        private String devUserType = "0";

        public String getDevUserType() {
            return devUserType;
        }
    }
}
