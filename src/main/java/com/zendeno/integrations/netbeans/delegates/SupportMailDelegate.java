/*
 * Exposes the bridge's support mail action as an IDE system action, obtained at construction.
 */
package com.zendeno.integrations.netbeans.delegates;

import com.zendeno.integrations.netbeans.ZendeNoModule;

public class SupportMailDelegate extends DelegateSystemAction {

    public SupportMailDelegate() {
        super(ZendeNoModule.getBridge().supportMailAction());
    }

}
