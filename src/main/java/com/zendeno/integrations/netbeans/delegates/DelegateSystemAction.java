/*
 * Adapts one bridge Action to a NetBeans menu action, so a subclass only chooses which bridge
 * action backs it.
 */
package com.zendeno.integrations.netbeans.delegates;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Menu action that takes its name from a bridge action and performs it.
 */
public abstract class DelegateSystemAction extends CallableSystemAction {

    private final Action delegate;

    protected DelegateSystemAction(Action delegate) {
        this.delegate = delegate;
    }

    public String getName() {
        // Read on each call; the cast expects NAME to hold a String, as AbstractAction(String)
        // sets it.
        return (String) delegate.getValue(Action.NAME);
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * False runs the delegate on the calling thread.
     */
    protected boolean asynchronous() {
        return false;
    }

    public void performAction() {
        delegate.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getName()));
    }
}
