/*
 * Exposes the bridge's sales mail action as an IDE system action, obtained at construction.
 */
package com.zendeno.integrations.netbeans.delegates;

import com.zendeno.integrations.netbeans.ZendeNoModule;

public class SalesMailDelegate extends DelegateSystemAction {

    public SalesMailDelegate() {
        super(ZendeNoModule.getBridge().salesMailAction());
    }

}
