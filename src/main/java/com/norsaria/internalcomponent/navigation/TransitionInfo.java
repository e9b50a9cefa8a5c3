/*
 * Groups one transition: its target, the state it leaves, the action taken, the state it reaches
 * and its type. There are no accessors, so only code in this package can read the package-private
 * fields.
 */
package com.norsaria.internalcomponent.navigation;

import com.norsaria.internalcomponent.navigation.types.ActionTarget;
import com.norsaria.internalcomponent.navigation.types.ActionType;
import com.norsaria.internalcomponent.navigation.types.ScreenState;
import com.norsaria.internalcomponent.navigation.types.TransitionType;

public class TransitionInfo
{
    ActionTarget target;
    ScreenState from;
    ActionType action;
    ScreenState to;
    TransitionType type;

    public TransitionInfo(ActionTarget target, ScreenState from, ActionType action, ScreenState to, TransitionType type) {
        this.target = target;
        this.from = from;
        this.action = action;
        this.to = to;
        this.type = type;
    }
}
