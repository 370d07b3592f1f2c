/*
 * Serializable bean describing one module entry: id, name, url, picture, an int type, edit and
 * hidden flags, and a list of child entries of the same class, which allows nested trees. equals
 * treats entries with the same name as equal, and isChange compares four string fields to detect
 * whether an entry differs from another.
 */
package com.pelmedor.jc6native.domain;

import java.io.Serializable;
import java.util.List;

public class ModuleInfo implements Serializable {

    /**
     * Fixed version id, so serialized instances stay readable while the field layout is
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private boolean isEdit;
    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public boolean isNoShow() {
        return isNoShow;
    }

    public void setNoShow(boolean isNoShow) {
        this.isNoShow = isNoShow;
    }

    private boolean isNoShow;
    private String moduId;
    private String moduName;
    private String moduUrl;
    private String moduPic;
    /**
     * Child entries; null until set, and each child may have its own children.
     */
    private List<ModuleInfo> sonModule;
    private int type;

    public String getModuId() {
        return moduId;
    }

    public void setModuId(String moduId) {
        this.moduId = moduId;
    }

    public String getModuName() {
        return moduName;
    }

    public void setModuName(String moduName) {
        this.moduName = moduName;
    }

    public String getModuUrl() {
        return moduUrl;
    }

    public void setModuUrl(String moduUrl) {
        this.moduUrl = moduUrl;
    }

    public String getModuPic() {
        return moduPic;
    }

    public void setModuPic(String moduPic) {
        this.moduPic = moduPic;
    }

    public List<ModuleInfo> getSonModule() {
        return sonModule;
    }

    public void setSonModule(List<ModuleInfo> sonModule) {
        this.sonModule = sonModule;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 重写父类的equals方法，使用contains方法时自动会执行
     */
    @Override
    public boolean equals(Object o) {
        // Casts without a type check, so o must be a ModuleInfo, and this object's moduName must
        // be non-null. Equal names return true; otherwise it falls back to Object identity, so two
        // distinct objects with different names are never equal.
        ModuleInfo sp = (ModuleInfo) o;
        if (moduName.equals(sp.getModuName()))
            return true;
        else
            return super.equals(o);
    }

    /**
     * 判断图标与当前的图标是否发生变化
     */
    public boolean isChange(ModuleInfo sp) {
        // Returns false only when name, id, url and pic all match; one differing field, such as a
        // new moduPic with the same name, id and url, returns true. This object's four fields must
        // be non-null.
        if (moduName.equals(sp.getModuName()) && moduId.equals(sp.getModuId()) && moduUrl.equals(sp.getModuUrl())
                && moduPic.equals(sp.getModuPic()))
            return false;
        else
            return true;

    }

}
