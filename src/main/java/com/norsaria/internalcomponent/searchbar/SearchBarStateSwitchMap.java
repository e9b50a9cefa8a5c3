/*
 * Declares a final class whose body is empty, so it holds nothing.
 */
package com.norsaria.internalcomponent.searchbar;

public final class SearchBarStateSwitchMap{

}
