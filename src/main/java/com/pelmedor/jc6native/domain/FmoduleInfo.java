/*
 * Plain bean holding a list of ModuleInfo entries, set and read back unchanged.
 */
package com.pelmedor.jc6native.domain;

import java.util.List;

public class FmoduleInfo {
    private List<ModuleInfo> moduleInfo;

    public List<ModuleInfo> getModuleInfo() {
        return moduleInfo;
    }

    public void setModuleInfo(List<ModuleInfo> moduleInfo) {
        this.moduleInfo = moduleInfo;
    }

}
