/*
 * Holds two custom permission name strings as constants in the nested `permission` class.
 */
package com.example.gujb_mobile;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.tencent.qcloud.timchat.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.tencent.qcloud.timchat.push.permission.MESSAGE";
    }
}
