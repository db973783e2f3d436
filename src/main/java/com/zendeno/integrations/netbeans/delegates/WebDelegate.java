/*
 * Exposes the bridge's web action as an IDE system action, obtained at construction.
 */
package com.zendeno.integrations.netbeans.delegates;

import com.zendeno.integrations.netbeans.ZendeNoModule;

public class WebDelegate extends DelegateSystemAction {

    public WebDelegate() {
        super(ZendeNoModule.getBridge().webAction());
    }

}
