/*
 * Exposes the bridge's general settings action as an IDE system action, obtained at construction.
 */
package com.zendeno.integrations.netbeans.delegates;

import com.zendeno.integrations.netbeans.ZendeNoModule;

public class GeneralSettingsDelegate extends DelegateSystemAction {

    public GeneralSettingsDelegate() {
        super(ZendeNoModule.getBridge().generalSettingsAction());
    }

}
