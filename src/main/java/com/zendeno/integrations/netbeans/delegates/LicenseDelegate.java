/*
 * Exposes the bridge's license action as an IDE system action, obtained at construction.
 */
package com.zendeno.integrations.netbeans.delegates;

import com.zendeno.integrations.netbeans.ZendeNoModule;

public class LicenseDelegate extends DelegateSystemAction {

    public LicenseDelegate() {
        super(ZendeNoModule.getBridge().licenseAction());
    }

}
