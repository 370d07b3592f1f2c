/*
 * Shared integer codes: data scopes (ALLJC6, OFFICE, PERSONAL) passed to module data requests and
 * the module cache, module layout types compared with ModuleInfo.getType(), and the image folder
 * prefix.
 */
package com.pelmedor.jc6native;

/**
 * Scope codes and module type codes are separate sets whose values overlap, such as OFFICE and
 * MODULE_OFFICE_TITLE both being 1, so compare a value only within its own set.
 */
public interface Jc6Contant {
   /**
    * 值,全部
    */
   public static final int ALLJC6 = 0;
   /**
    * 值，办公
    */
   public static final int OFFICE = 1;
   /**
    * 值，个人
    */
   public static final int PERSONAL = 3;
   /**
    * 模块样式
    */
   /**
    * 模块样式一，类似标题
    */
   public static final int MODULE_OFFICE_TITLE = 1;
   /**
    * 模块样式一，列表模块样式
    */
   public static final int MODULE_OFFICE_CONTENT_LIST = 2;
   /**
    * 模块样式一，阁子模块样式
    */
   public static final int MODULE_OFFICE_CONTENT_GRID = 3;
   
   /**
    * 模块样式，预留样式
    */
   public static final int MODULE_PERSONAL_CONTENT_H_4 = 4;
   
   /**
    * 头部模块
    */
   public static final int HEAD_VIEW = 6;
   
   /**
    * 模块样式六，垂直排列的 模块样式
    */
   public static final int MODULE_PERSONAL_CONTENT_V = 10;
   
   /**
    * 底部版权信息
    */
   public static final int FOOT_VIEW = 5;
   
   /**
    * 系统控件，水平位置模块
    */
   public static final int MODULE_PERSONAL_CONTENT_H_3 = 7;
   
   /**
    * 系统控件，水平位置模块
    */
   public static final int MODULE_PERSONAL_CONTENT_H_2 = 8;
   
   /**
    * 系统控件，水平位置模块
    */
   public static final int MODULE_PERSONAL_CONTENT_H_1 = 9;
   
   /**
    * 图片路径，从www/OAPlus/开始写
    */
   public static final String IMGPATH = "images/";
}
