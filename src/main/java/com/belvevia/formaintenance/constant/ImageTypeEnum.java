/*
 * Lists image categories, each pairing a code string with a Chinese description.
 */
package com.belvevia.formaintenance.constant;

/**
 * 图片类型
 */
public enum ImageTypeEnum {
    BID_HEAD("BID_HEAD","汽修竞价头像"),
    BID_BIDDING("BID_BIDDING","发起竞价图片"),
    BID_COMMENT("BID_COMMENT","评论图片"),
    BID_ID_PHOTO("BID_ID_PHOTO","加水印证件照"),
    BID_REFUND("BID_REFUND","竞价退款图片"),
    GRAB_HEAD("GRAB_HEAD","商家和技师头像"),
    GRAB_STYLE("GRAB_STYLE","商家和技师风采"),
    GRAB_CERTIFIED("GRAB_CERTIFIED","商家和技师认证"),
    GRAB_START_PAGE("GRAB_START_PAGE","竞价启动页商家广告图"),
    GRAB_CAROUSEL("GRAB_CAROUSEL","竞价首页商家轮播图"),
    GRAB_TRACK("GRAB_TRACK","修车跟踪图片"),
    /**
     * The second semicolon is an empty declaration after the constant list ends.
     */
    GRAB_POLICY("GRAB_POLICY","商家保单文件(暂无)");;

    /**
     * Separate from Enum.name(), though each constant passes a string equal to its own identifier.
     */
    private String name;
    private String description;

    ImageTypeEnum(String name, String description){
        this.name = name;
        this.description = description;
    }
}
