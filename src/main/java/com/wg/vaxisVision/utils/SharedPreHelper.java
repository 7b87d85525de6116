package com.wg.vaxisVision.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.wg.vaxisVision.application.VarlensApplication;

/**
 * The app's settings and account state in one SharedPreferences file. Written in Java with getX/setX
 * pairs, so that callers can use both the property form and the getter/setter calls.
 */
public class SharedPreHelper {
    private final SharedPreferences sp;

    public SharedPreHelper() {
        sp = VarlensApplication.Companion.getContext().getSharedPreferences("vaxis_vision", Context.MODE_PRIVATE);
    }

    private Boolean getBool(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    private void putBool(String key, Boolean value) {
        sp.edit().putBoolean(key, value != null && value).apply();
    }

    private String getStr(String key) {
        return sp.getString(key, "");
    }

    private void putStr(String key, String value) {
        sp.edit().putString(key, value == null ? "" : value).apply();
    }

    public Boolean getIsFirstOpen() { return getBool("isFirstOpen", true); }
    public void setIsFirstOpen(Boolean value) { putBool("isFirstOpen", value); }

    public Boolean getVolumeKeyRec() { return getBool("volumeKeyRec", false); }
    public void setVolumeKeyRec(Boolean value) { putBool("volumeKeyRec", value); }

    public Boolean getPortraitShoot() { return getBool("portraitShoot", false); }
    public void setPortraitShoot(Boolean value) { putBool("portraitShoot", value); }

    public Boolean getRecHint() { return getBool("recHint", false); }
    public void setRecHint(Boolean value) { putBool("recHint", value); }

    public Boolean getAutoUpload() { return getBool("autoUpload", false); }
    public void setAutoUpload(Boolean value) { putBool("autoUpload", value); }

    public Boolean getAutoPush() { return getBool("autoPush", false); }
    public void setAutoPush(Boolean value) { putBool("autoPush", value); }

    public Boolean getAutoAdd() { return getBool("autoAdd", false); }
    public void setAutoAdd(Boolean value) { putBool("autoAdd", value); }

    public Boolean getAccProtocol() { return getBool("accProtocol", false); }
    public void setAccProtocol(Boolean value) { putBool("accProtocol", value); }

    public Boolean getFirstLut() { return getBool("firstLut", true); }
    public void setFirstLut(Boolean value) { putBool("firstLut", value); }

    public String getToken() { return getStr("token"); }
    public void setToken(String value) { putStr("token", value); }

    public Integer getUId() { return sp.getInt("uId", 0); }
    public void setUId(Integer value) { sp.edit().putInt("uId", value == null ? 0 : value).apply(); }

    public String getTeamToken() { return getStr("teamToken"); }
    public void setTeamToken(String value) { putStr("teamToken", value); }

    public Integer getTeamId() { return sp.getInt("teamId", 0); }
    public void setTeamId(Integer value) { sp.edit().putInt("teamId", value == null ? 0 : value).apply(); }

    public String getShootId() { return getStr("shootId"); }
    public void setShootId(String value) { putStr("shootId", value); }

    public String getShootName() { return getStr("shootName"); }
    public void setShootName(String value) { putStr("shootName", value); }

    public Integer getPlacementId() { return sp.getInt("placementId", 0); }
    public void setPlacementId(Integer value) { sp.edit().putInt("placementId", value == null ? 0 : value).apply(); }

    public String getPlacementName() { return getStr("placementName"); }
    public void setPlacementName(String value) { putStr("placementName", value); }

    public String getLastSSID() { return getStr("lastSSID"); }
    public void setLastSSID(String value) { putStr("lastSSID", value); }

    public String getLastSSIDPwd() { return getStr("lastSSIDPwd"); }
    public void setLastSSIDPwd(String value) { putStr("lastSSIDPwd", value); }

    /** Logs the cloud account out: its tokens, user and team, and the shoot and placement bound with it. */
    public void unbindAccount() {
        sp.edit().remove("token").remove("uId").remove("teamToken").remove("teamId")
                .remove("shootId").remove("shootName").remove("placementId").remove("placementName")
                .apply();
    }
}
