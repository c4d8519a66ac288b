// Stand-in for the Huawei DRM licence check plugin (service "HuaweiDrm"): the check always
// refuses, so the game view is never set (see FrameworkActivity). Checks are counted in refused.
package com.jalnoren.plugin.huaweidrm;

import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.Resettable;

public class PluginHuaweiDrm extends PluginBase implements Resettable {

    public int refused;

    @Override
    public void reset() {
        refused++;
    }
}
