package com.lorretec.basis.fore.ent;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lorretec.basis.R;

import lib.common.util.ResourceHelper;
import lib.common.util.SpStore;

import app.sdk.core.base.context.ContextHolder;

/**
 * Process-wide configuration singleton. Setters fill fields, setValues() saves them to
 * SpStore, and getters fall back to that store when a field is unset.
 */
public class BasisBuilder {
    private BasisBuilder() {
    }

    //所有属性
    public String app_channel = "";    //渠道码
    public String app_domain = "";     //域名
    public String app_source = "";     //渠道码标识
    /**
     * -1 marks an int field as unset. A stored -1 is therefore read from the store again on every
     * getter call.
     */
    public int app_type = -1;           //应用类型
    public String app_uid = "";        //user_id
    public int app_default_source = -1;//默认渠源码
    /**
     * null marks a Boolean field as unset. The setters take a primitive boolean, so a field can
     * only be null before it is first set.
     */
    public Boolean is_debug = null;      //是否测试模式
    public String topOnId = "";
    public String topOnkey = "";
    public String toBixId = "";
    public String gromoreId = "";
    public Boolean isPreDefaultLuck = null;
    public int hzhType = -1;
    public Boolean isNeedPreload = null;
    public int resourceNum = -1;           //资源个数

    public String app_package = "";//包名
    public String app_version = "";//版本名

    /**
     * Reads ContextHolder.instance, which must already hold a Context before this is called.
     */
    public static String getAppVersionName() {
        return getAppVersionName(ContextHolder.instance.getPackageName());
    }

    /**
     * Returns "" when the package is not installed, and null when no PackageInfo comes back.
     */
    public static String getAppVersionName(String packName) {
        try {
            PackageInfo packInfo = ContextHolder.instance.getPackageManager().getPackageInfo(packName, 0);
            return packInfo == null ? null : packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Every lazy getter follows the same pattern. An empty string is the unset marker, so an empty
     * stored value is fetched again on each call instead of being cached.
     */
    public String getApp_channel() {
        if (ResourceHelper.isEmpty(app_channel))
            app_channel = SpStore.getString(ResourceHelper.getString(R.string.xnclnm_prmcqj_neul), "");
        return app_channel;
    }

    public String getApp_domain() {
        if (ResourceHelper.isEmpty(app_domain))
            app_domain = SpStore.getString(ResourceHelper.getString(R.string.pqru_vmrylr), ResourceHelper.getString(R.string.okneswe_qbxzf_acfkdq));
        return app_domain;
    }

    public String getApp_package() {
        if (ResourceHelper.isEmpty(app_package))
            app_package = ContextHolder.instance.getPackageName();
        return app_package;
    }

    public String getApp_source() {
        if (ResourceHelper.isEmpty(app_source))
            app_source = SpStore.getString(ResourceHelper.getString(R.string.glevvod_srwrk_hbmq), "");
        return app_source;
    }

    public int getApp_type() {
        if (app_type == -1)
            app_type = SpStore.getInt(ResourceHelper.getString(R.string.fpctt_kkaight_woio), 0);
        return app_type;
    }

    public String getApp_uid() {
        if (ResourceHelper.isEmpty(app_uid))
            app_uid = SpStore.getString(ResourceHelper.getString(R.string.txosr_ucpvu_jrwkrs), "");
        return app_uid;
    }

    public String getApp_version() {
        // Empty also covers a missing package, so the version lookup repeats until it yields a
        // non-empty name.
        if (ResourceHelper.isEmpty(app_version))
            app_version = getAppVersionName();
        return app_version;
    }

    public int getDefaultSource() {
        // The fallback 6 must stay equal to the one in setValues(), or stored and lazily read
        // values would disagree.
        if (app_default_source == -1)
            app_default_source = SpStore.getInt(ResourceHelper.getString(R.string.wanhtk_ibjn_tqeyvvc), 6);
        return app_default_source;
    }

    public String getGromoreId() {
        if (ResourceHelper.isEmpty(gromoreId))
            gromoreId = SpStore.getString(ResourceHelper.getString(R.string.ndyjss_enyiv_xdacak), "");
        return gromoreId;
    }

    public int getHzhType() {
        if (hzhType == -1)
            hzhType = SpStore.getInt(ResourceHelper.getString(R.string.pgashz_fxjgfgq), 0);
        return hzhType;
    }

    public int getResourceNum() {
        if (resourceNum == -1)
            resourceNum = SpStore.getInt(ResourceHelper.getString(R.string.zaauxnr_kgzbtlu), 3);
        return resourceNum;
    }

    public String getToBixId() {
        if (ResourceHelper.isEmpty(toBixId))
            toBixId = SpStore.getString(ResourceHelper.getString(R.string.dthewt_yupbjiw), "");
        return toBixId;
    }

    public String getTopOnId() {
        if (ResourceHelper.isEmpty(topOnId))
            topOnId = SpStore.getString(ResourceHelper.getString(R.string.yvrmpr_vfawrr), "");
        return topOnId;
    }

    public String getTopOnkey() {
        if (ResourceHelper.isEmpty(topOnkey))
            topOnkey = SpStore.getString(ResourceHelper.getString(R.string.erjtq_wmyekb_tbhxft), "");
        return topOnkey;
    }

    public boolean isDebug() {
        if (is_debug == null)
            is_debug = SpStore.getBoolean(ResourceHelper.getString(R.string.jyyfky_avazaxj_mlugtrz), false);
        return is_debug;
    }

    public boolean isNeedPreload() {
        if (isNeedPreload == null)
            isNeedPreload = SpStore.getBoolean(ResourceHelper.getString(R.string.ydytd_ersv_sbkm), true);
        return isNeedPreload;
    }

    public boolean isPreDefaultLuck() {
        if (isPreDefaultLuck == null)
            isPreDefaultLuck = SpStore.getBoolean(ResourceHelper.getString(R.string.dgsy_srsn), false);
        return isPreDefaultLuck;
    }

    /**
     * Setters only change this in-memory instance. Nothing reaches the store until setValues()
     * runs.
     */
    public BasisBuilder setApp_channel(String app_channel) {
        this.app_channel = app_channel;
        return this;
    }

    public BasisBuilder setApp_domain(String app_domain) {
        this.app_domain = app_domain;
        return this;
    }

    public BasisBuilder setApp_source(String app_source) {
        this.app_source = app_source;
        return this;
    }

    public BasisBuilder setApp_type(int app_type) {
        this.app_type = app_type;
        return this;
    }

    public BasisBuilder setApp_uid(String app_uid) {
        this.app_uid = app_uid;
        return this;
    }

    public BasisBuilder setDebug(boolean is_debug) {
        this.is_debug = is_debug;
        return this;
    }

    public BasisBuilder setDefaultSource(int app_default_source) {
        this.app_default_source = app_default_source;
        return this;
    }

    public BasisBuilder setGromoreId(String gromoreId) {
        this.gromoreId = gromoreId;
        return this;
    }

    public BasisBuilder setHzhType(int hzhType) {
        this.hzhType = hzhType;
        return this;
    }

    public BasisBuilder setNeedPreload(boolean isNeedPreload) {
        this.isNeedPreload = isNeedPreload;
        return this;
    }

    public BasisBuilder setPreDefaultLuck(boolean isPreDefaultLuck) {
        this.isPreDefaultLuck = isPreDefaultLuck;
        return this;
    }

    public BasisBuilder setResourceNum(int resourceNum) {
        this.resourceNum = resourceNum;
        return this;
    }

    public BasisBuilder setToBixId(String toBixId) {
        this.toBixId = toBixId;
        return this;
    }

    public BasisBuilder setTopOnId(String topOnId) {
        this.topOnId = topOnId;
        return this;
    }

    public BasisBuilder setTopOnkey(String topOnkey) {
        this.topOnkey = topOnkey;
        return this;
    }

    /**
     * Returns the same instance on every call.
     */
    public static BasisBuilder instance() {
        return SingletonHolder.mSington;
    }

    /**
     * The holder class loads on the first instance() call, and JVM class initialization runs this
     * initializer exactly once.
     */
    public static class SingletonHolder {
        public static final BasisBuilder mSington = new BasisBuilder();
    }

    /**
     * Overwrites every stored key with the current field values. Unset ints and Booleans are
     * written as the getter defaults (0, 6, 3, false, true), and the domain falls back to the
     * resource string. String fields are written as they are, so an empty field replaces whatever
     * was stored.
     */
    public void setValues() {
        SpStore.put(ResourceHelper.getString(R.string.glevvod_srwrk_hbmq), app_source);
        SpStore.put(ResourceHelper.getString(R.string.xnclnm_prmcqj_neul), app_channel);
        // Package and version are refreshed from the Context here but are never written to the
        // store.
        app_package = ContextHolder.instance.getPackageName();
        SpStore.put(ResourceHelper.getString(R.string.fpctt_kkaight_woio), app_type == -1 ? 0 : app_type);

        app_version = getAppVersionName();
        SpStore.put(ResourceHelper.getString(R.string.txosr_ucpvu_jrwkrs), app_uid);
        SpStore.put(ResourceHelper.getString(R.string.jyyfky_avazaxj_mlugtrz), is_debug != null ? is_debug : false);
        SpStore.put(ResourceHelper.getString(R.string.pqru_vmrylr), ResourceHelper.isNotEmpty(app_domain) ? app_domain : ResourceHelper.getString(R.string.okneswe_qbxzf_acfkdq));
        SpStore.put(ResourceHelper.getString(R.string.wanhtk_ibjn_tqeyvvc), app_default_source == -1 ? 6 : app_default_source);
        SpStore.put(ResourceHelper.getString(R.string.yvrmpr_vfawrr), topOnId);
        SpStore.put(ResourceHelper.getString(R.string.erjtq_wmyekb_tbhxft), topOnkey);
        SpStore.put(ResourceHelper.getString(R.string.dthewt_yupbjiw), toBixId);
        SpStore.put(ResourceHelper.getString(R.string.ndyjss_enyiv_xdacak), gromoreId);
        SpStore.put(ResourceHelper.getString(R.string.dgsy_srsn), isPreDefaultLuck != null ? isPreDefaultLuck : false);
        SpStore.put(ResourceHelper.getString(R.string.pgashz_fxjgfgq), hzhType != -1 ? hzhType : 0);
        SpStore.put(ResourceHelper.getString(R.string.ydytd_ersv_sbkm), isNeedPreload != null ? isNeedPreload : true);
        SpStore.put(ResourceHelper.getString(R.string.zaauxnr_kgzbtlu), resourceNum == -1 ? 3 : resourceNum);
    }

}
