/*
 * Holds one patch's metadata, filled from a config JSON object by parse, plus local state: the
 * directory where it is stored and whether applying it succeeded. Identity is the patchId alone,
 * because equals and hashCode both use it. Two entries with the same id but different URLs or
 * signatures are therefore equal, and a null id equals only another null id. getPatchFile relies
 * on localDir having been set, for example by buildLocalDir.
 */
package com.calvalio.cobbler.bean;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类描述有关补丁包的基本信息
 */
public class Patch implements Serializable, Cloneable {
    /**
     * 补丁id
     */
    public String patchId;
    /**
     * 补丁名称
     */
    public String patchName;
    /**
     * 补丁的fingerprint签名
     */
    public String patchSign;
    /**
     * 补丁文件的下载网址
     */
    public String downloadUrl;
    /**
     * patchesInfoImplClassFullName类的全路径名字。
     */
    public String patchesInfoImplClassFullName;

    /**
     * 补丁是否优先加载
     */
    public boolean highPriority;
    /**
     * Not read from JSON; it changes only through setIsSuccessPatch.
     */
    public boolean isSuccessPatch;

    /**
     * 补丁的本地目录
     */
    public File localDir;


    @Deprecated
    public String appSign;

    public Patch() {
    }

    /**
     * Makes tempDir usable as a directory: a regular file at that path is deleted first, then the
     * directory and any missing parents are created.
     */
    public void buildLocalDir(File tempDir) {
        this.localDir = tempDir;
        if (localDir.isFile()) {
            localDir.delete();
        }
        if (!localDir.exists()) {
            localDir.mkdirs();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The exact class comparison means a subclass instance never equals a Patch.
        if (o == null || Patch.class != o.getClass())
            return false;
        Patch other = (Patch) o;
        if (patchId != null) {
            return patchId.equals(other.patchId);
        } else return other.patchId == null;
    }

    public String getAppSign() {
        return appSign;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * 获取补丁包文件
     */
    public File getPatchFile() {
        // The patch file is always named patch.jar inside localDir.
        return new File(localDir, "patch.jar");
    }

    public String getPatchId() {
        return patchId;
    }

    public String getPatchName() {
        return patchName;
    }

    public String getPatchSign() {
        return patchSign;
    }

    public String getPatchesInfoImplClassFullName() {
        return patchesInfoImplClassFullName;
    }

    @Override
    public int hashCode() {
        return patchId != null ? patchId.hashCode() : 0;
    }

    public boolean isSuccessPatch() {
        return isSuccessPatch;
    }

    /**
     * 从Json Object中解析数据
     */
    public void parse(JSONObject json) throws JSONException {
        // Every key is read with a required getter, so a missing key or wrong type throws
        // JSONException after the earlier fields have already been overwritten. highPriority comes
        // from packagePriority and patchesInfoImplClassFullName from infoClass.
        patchId = json.getString("id");
        patchName = json.getString("name");
        patchSign = json.getString("sign");
        downloadUrl = json.getString("url");
        highPriority = json.getBoolean("packagePriority");
        patchesInfoImplClassFullName = json.getString("infoClass");
    }

    public void setAppSign(String appSign) {
        this.appSign = appSign;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setIsSuccessPatch(boolean isSuccess) {
        this.isSuccessPatch = isSuccess;
    }

    public void setPatchName(String patchName) {
        this.patchName = patchName;
    }

    public void setPatchSign(String patchSign) {
        this.patchSign = patchSign;
    }

    public void setPatchesInfoImplClassFullName(String patchesInfoImplClassFullName) {
        this.patchesInfoImplClassFullName = patchesInfoImplClassFullName;
    }
}
