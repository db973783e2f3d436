/*
 * Exposes the bridge's open snapshot action as an IDE system action, obtained at construction.
 */
package com.zendeno.integrations.netbeans.delegates;

import com.zendeno.integrations.netbeans.ZendeNoModule;

public class OpenSnapshotDelegate extends DelegateSystemAction {

    public OpenSnapshotDelegate() {
        super(ZendeNoModule.getBridge().openSnapshotAction());
    }

}
