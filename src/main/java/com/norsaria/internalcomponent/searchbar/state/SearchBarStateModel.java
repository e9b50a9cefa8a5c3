/*
 * Binds one SearchBarState to the SearchBarStateValue that describes how the bar looks in that
 * state. Both fields are final and set once in the constructor, so an instance cannot change after
 * it is built. equals and hashCode cover both fields, letting two models built from equal parts
 * act as the same key.
 */
package com.norsaria.internalcomponent.searchbar.state;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SearchBarStateModel {

    public SearchBarStateModel(SearchBarState state, SearchBarStateValue value) {
        // Both arguments go to Intrinsics.checkParameterIsNotNull under their parameter names before they are stored.
        Intrinsics.checkParameterIsNotNull(state, "state");
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.state = state;
        this.value = value;
    }

    private final SearchBarState state;
    private final SearchBarStateValue value;

    /**
     * search bar state equals to one of declared enum
     */
    public final SearchBarState getState() {
        return this.state;
    }

    public final SearchBarStateValue getValue() {
        return this.value;
    }

    @NotNull
    public String toString() {
        return "SearchBarStateModel(state=" + this.state + ", value=" + this.value + ")";
    }

    public int hashCode() {
        SearchBarState state = this.state;
        // The constructor's checks keep state non-null, so the 0 branch is not reached. Enum
        // hashCode is the identity hash, so this result can differ between runs.
        int result = (state != null ? state.hashCode() : 0) * 31;
        SearchBarStateValue value = this.value;
        return result + (value != null ? value.hashCode() : 0);
    }

    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof SearchBarStateModel) {
                SearchBarStateModel model = (SearchBarStateModel)other;
                // The states compare by identity, since each enum constant is a single instance,
                // while the values go through SearchBarStateValue.equals over all of its fields.
                if (Intrinsics.areEqual(this.state, model.state) && Intrinsics.areEqual(this.value, model.value)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

}
