/*
 * Event carrying a list of ModuleInfo and an int type; the class comment names types 1 and 3, but
 * nothing here checks the value, so any int passes through.
 */
package com.pelmedor.jc6native.event;

import com.pelmedor.jc6native.domain.ModuleInfo;

import java.util.List;

/**
 * 布局数据更新事件，type 1 办公，3 个人
 */
public class LayoutEvent {
    private List<ModuleInfo> list;
    private int type;

    public List<ModuleInfo> getList() {
        return list;
    }

    public void setList(List<ModuleInfo> list) {
        this.list = list;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
