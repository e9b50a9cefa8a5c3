/*
 * Holds one screen record: the target and state it belongs to, the fragment operation and tag to
 * apply, and three untyped Object slots for payload, extra and result that callers must cast back
 * themselves. Only those three slots have setters; the other values are fixed once constructed,
 * apart from direct writes by classes in this package.
 */
package com.norsaria.internalcomponent.navigation;

import com.norsaria.internalcomponent.navigation.types.ActionTarget;
import com.norsaria.internalcomponent.navigation.types.FragmentOperation;
import com.norsaria.internalcomponent.navigation.types.ScreenState;

public class ScreenData
{
    /**
     * Fields are package-private, so code in this package can read or assign them without the
     * accessors; target and priority have no accessor, and priority stays 0 because the
     * constructor never assigns it.
     */
    ActionTarget target;
    ScreenState state;
    Object payload;
    Object extra;
    Object result;
    int priority;
    FragmentOperation operation;
    String tag;

    public ScreenData(ActionTarget target, ScreenState state, Object payload, Object extra, Object result, FragmentOperation operation, String tag) {
        this.target = target;
        this.state = state;
        this.payload = payload;
        this.extra = extra;
        this.result = result;
        this.operation = operation;
        this.tag = tag;
    }

    public ScreenState getState() {
        return state;
    }

    public void setPayload(Object payload)
    {
        this.payload = payload;
    }

    public Object getPayload()
    {
        return payload;
    }

    public void setExtra(Object extra)
    {
        this.extra = extra;
    }

    public Object getExtra()
    {
        return extra;
    }

    public void setResult(Object result)
    {
        this.result = result;
    }

    public Object getResult()
    {
        return result;
    }

    public FragmentOperation getOperation() {
        return operation;
    }

    public String getTag() {
        return tag;
    }
}
