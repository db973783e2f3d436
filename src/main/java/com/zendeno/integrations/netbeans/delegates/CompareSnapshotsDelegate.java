/*
 * Exposes the bridge's snapshot comparison action as an IDE system action, obtained at
 * construction.
 */
package com.zendeno.integrations.netbeans.delegates;

import com.zendeno.integrations.netbeans.ZendeNoModule;

public class CompareSnapshotsDelegate extends DelegateSystemAction {

    public CompareSnapshotsDelegate() {
        super(ZendeNoModule.getBridge().compareSnapshotsAction());
    }

}
