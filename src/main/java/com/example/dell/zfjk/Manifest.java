/*
 * Defines the app's own push-related permission names as string constants, grouped in a nested
 * permission class the way android.Manifest groups platform permissions.
 */
package com.example.dell.zfjk;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.example.dell.zfjk.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.example.dell.zfjk.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "com.example.dell.zfjk.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "com.example.dell.zfjk.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER = "com.example.dell.zfjk.permission.PUSH_WRITE_PROVIDER";
  }
}
