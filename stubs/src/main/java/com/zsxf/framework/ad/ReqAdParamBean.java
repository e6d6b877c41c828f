// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): an ad placement
// (platform, app and code ids, display options).
package com.zsxf.framework.ad;

public class ReqAdParamBean {
    private String adPlatform;
    private String adType;
    private String adAppId;
    private String adKey;
    private String adCodeId;
    private String adPosition;
    private String adSetting;
    private String remark;
    private int width;
    private int height;
    private boolean downloadPopup;
    private boolean reqPermission;
    private boolean rewardValid;

    public String getAdPlatform() {
        return adPlatform;
    }

    public void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public String getAdKey() {
        return adKey;
    }

    public String getAdCodeId() {
        return adCodeId;
    }

    public String getAdPosition() {
        return adPosition;
    }

    public String getAdSetting() {
        return adSetting;
    }

    public String getRemark() {
        return remark;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDownloadPopup(boolean downloadPopup) {
        this.downloadPopup = downloadPopup;
    }

    public void setReqPermission(boolean reqPermission) {
        this.reqPermission = reqPermission;
    }

    /** Whether a rewarded video was watched to its reward. */
    public boolean isRewardValid() {
        return rewardValid;
    }
}
