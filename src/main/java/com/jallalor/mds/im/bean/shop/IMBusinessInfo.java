/*
 * Holds a merchant's profile as a serializable bean, with fields such as brand, contact person,
 * address, rating, hours, certification, service level, store category, company and phone. Besides
 * plain accessors, it has helpers that turn stored codes into Chinese display labels: level,
 * repairMode, certifiedState, category and shopLevel each have one. Each helper reads only its own
 * field and has a fallback for codes outside the listed values.
 */
package com.jallalor.mds.im.bean.shop;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so adding, removing or retyping fields changes the computed
 * version, and earlier serialized instances can no longer be read.
 */
public class IMBusinessInfo implements Serializable {
    /**
     * 主营品牌
     */
    private String brand;
    /**
     * 商家负责人
     */
    private String linkman;
    /**
     * 高亮显示(用于抢单)
     */
    private String highlight;
    /**
     * 商家简称
     */
    private String abbreviation;
    /**
     * 商家头像
     */
    private String headerImage;
    /**
     * 商家地址
     */
    private String address;
    /**
     * 技师级别 (0：一级 1：二级 2：三级)
     */
    private String level;
    /**
     * 商家所在城市ID
     */
    private int count;
    /**
     * 粉丝数
     */
    private int fansAge;
    /**
     * 商家位置
     */
    private String gps;
    /**
     * 维修方式 0 上门和到店 1 上门服务 2 到店服务
     */
    private int repairMode;
    /**
     * 评分
     */
    private String fraction;
    /**
     * 好评率	String
     */
    private String evaluateLevel;
    /**
     * 营业时间
     */
    private String shopHours;
    /**
     * 经营范围
     */
    private String scope;
    /**
     * 认证身份 0-未认证，1-认证中，2-认证失败，3-已认证
     */
    private int certifiedState;

    /**
     * Distance is kept as the string it was set with; nothing here parses or formats it.
     */
    private String distance;
    /**
     * 店风采
     */
    private List<String> shopStyle;
    /**
     * 品牌图片
     */
    private List<String> brandImages;

    //京保心服务保障等级（字符串）
    private String shopLevel;
    //    行业类别 0：工厂店 1：快修店 2：4S店 3：连锁店 4：专修店 5：维修店 6：综合店 7：旗舰店
    private int category;

    // 商家公司名
    private String company;
    //    商家电话
    private String tel;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * level must not be null, because a switch on a null String throws NullPointerException. "1"
     * gives 二类 and "2" gives 三类. "0" and every other value give 一类, because default shares the "0"
     * branch.
     */
    public String getLevelDesc() {
        switch (level) {
            case "1":
                return "二类";
            case "2":
                return "三类";
            default:
            case "0":
                return "一类";
        }
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getFansAge() {
        return fansAge;
    }

    public void setFansAge(int fansAge) {
        this.fansAge = fansAge;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public int getRepairMode() {
        return repairMode;
    }

    /**
     * 0 means both services and 1 means home service. 2, and any other value including negatives,
     * shows in-store service.
     */
    public String getRepairModeDesc() {
        if (repairMode == 0) {
            return "上门服务和到店服务";
        } else if (repairMode == 1) {
            return "上门服务";
        } else {
            return "到店服务";
        }
    }

    public void setRepairMode(int repairMode) {
        this.repairMode = repairMode;
    }

    public String getFraction() {
        return fraction;
    }

    public void setFraction(String fraction) {
        this.fraction = fraction;
    }

    public String getEvaluateLevel() {
        return evaluateLevel;
    }

    public void setEvaluateLevel(String evaluateLevel) {
        this.evaluateLevel = evaluateLevel;
    }

    public String getShopHours() {
        return shopHours;
    }

    public void setShopHours(String shopHours) {
        this.shopHours = shopHours;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public int getCertifiedState() {
        return certifiedState;
    }

    /**
     * Values outside 0 to 3 give an empty label rather than a default state.
     */
    public String getCertifiedStateDesc() {
        if (certifiedState == 0) {
            return "未认证";
        } else if (certifiedState == 1) {
            return "认证中";
        } else if (certifiedState == 2) {
            return "认证失败";
        } else if (certifiedState == 3) {
            return "已认证";
        } else {
            return "";
        }
    }

    /**
     * 京保心服务保障等级，转换为“N级亲善”的描述；
     * 小于20时取个位加1，否则取除以20的余数加1
     */
    public String getShopsCategoryStateGoldShops() {
        // A null or empty shopLevel returns an empty label before any parsing.
        if (TextUtils.isEmpty(shopLevel)) {
            return "";
        }
        try {
            int levelInther = Integer.parseInt(shopLevel);
            // For 25: x = 1 and y = 5, giving 6级亲善. For 13: x = 0, so y % 10 = 3, giving 4级亲善. For
            // 45: x = 2 and y = 5, again 6级亲善. A negative value such as -5 gives x = 0 and y % 10
            // = -5, producing -4级亲善.
            int x = levelInther / 20;
            int y = levelInther % 20;
            return x <= 0 ? y % 10 + 1 + "级亲善" : y + 1 + "级亲善";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void setCertifiedState(int certifiedState) {
        this.certifiedState = certifiedState;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getCategory() {
        return category;
    }

    public String getCategoryDesc() {

        // Codes 0 to 7 map to their store types. Any other code, such as 8 or -1, reports 维修店, the
        // same label as code 5.
        if (category == 0) {
            return "工厂店";
        } else if (category == 1) {
            return "快修店";
        } else if (category == 2) {
            return "4S店";
        } else if (category == 3) {
            return "连锁店";
        } else if (category == 4) {
            return "专修店";
        } else if (category == 5) {
            return "维修店";
        } else if (category == 6) {
            return "综合店";
        } else if (category == 7) {
            return "旗舰店";
        } else {
            return "维修店";
        }
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
