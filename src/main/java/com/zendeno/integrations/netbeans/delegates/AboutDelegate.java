/*
 * Exposes the bridge's about action as an IDE system action, obtained at construction.
 */
package com.zendeno.integrations.netbeans.delegates;

import com.zendeno.integrations.netbeans.ZendeNoModule;

public class AboutDelegate extends DelegateSystemAction {

    public AboutDelegate() {
        super(ZendeNoModule.getBridge().aboutAction());
    }

}
