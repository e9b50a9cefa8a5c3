/*
 * Exercises the StateMachine singleton through performAction and countAnimation, checking the
 * current and earlier frames, the internal FragmentOperation and the listener events. Every test
 * starts from a fresh instance holding one NORMAL PLACE_INFO frame, with a listener that records
 * each callback as a tagged string, so assertions check both what fired and in which order.
 */
package com.norsaria.internalcomponent.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norsaria.internalcomponent.item.IconConfig;
import com.norsaria.internalcomponent.navigation.types.ActionTarget;
import com.norsaria.internalcomponent.navigation.types.ActionType;
import com.norsaria.internalcomponent.navigation.types.FragmentOperation;
import com.norsaria.internalcomponent.navigation.types.ScreenState;
import com.norsaria.internalcomponent.searchbar.state.SearchBarState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The screen state machine every place-info job runs through (map tap, search, detail, back). */
public class StateMachineTest {
    private StateMachine manager;
    /**
     * Each entry is a callback tag followed by the config theme or the query, for example changed:
     * and then a theme; tests read the first or the last entry.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void freshManager() throws Exception {
        // Without this, the singleton from an earlier test would keep its frames and listeners,
        // and results would depend on test order.
        ir.norsaria.app.Host.forget(StateMachine.class);
        manager = StateMachine.getInstance();
        // Gives the stack its bottom NORMAL frame, which Back and ForceBack return to.
        manager.pushFrame(ActionTarget.PLACE_INFO, ScreenState.NORMAL, null, "جستجو", null);
        manager.addListener(new NavigationListener() {
            @Override public void onConfigChanged(IconConfig config) { events.add("changed:" + config.theme); }
            @Override public void onQueryChanged(String query) { events.add("query:" + query); }
            @Override public void onConfigShown(IconConfig config) { events.add("shown:" + config.theme); }
            @Override public void onConfigHidden(IconConfig config) { events.add("hidden:" + config.theme); }
        });
    }

    @Test
    public void mapTapHidesTheBarAndBackRestoresNormal() {
        manager.performAction(ActionType.Map, null, null);
        assertEquals(ScreenState.MAP_ONLY, manager.getCurrentState().getState());
        assertEquals("changed:" + SearchBarState.HIDE_STATE, events.get(0));

        manager.performAction(ActionType.Back, null, null);
        assertEquals(ScreenState.NORMAL, manager.getCurrentState().getState());
        // After Back only one frame remains, so there is no earlier state.
        assertNull(manager.getBeforeState());
        assertEquals(FragmentOperation.ANIMATE_TO_RESULT, manager.getInternalState());
    }

    @Test
    public void animationCountReachesPaddingThenAsksForData() {
        manager.performAction(ActionType.Detail, "35.7,51.4", "title");
        assertEquals(ScreenState.POI_DETAIL, manager.getCurrentState().getState());
        assertEquals("35.7,51.4", manager.getCurrentState().getResult());
        // goPoiDetailFromNormal waits for three animation callbacks before it asks for data.
        manager.countAnimation("1");
        // Two callbacks are not enough: the state stays at ANIMATE_START until the third.
        manager.countAnimation("2");
        assertEquals(FragmentOperation.ANIMATE_START, manager.getInternalState());
        manager.countAnimation("3");
        assertEquals(FragmentOperation.GET_DATA, manager.getInternalState());
        // The data request reaches listeners as a query event naming ReverseApi.
        assertEquals("query:ReverseApi", events.get(events.size() - 1));
    }

    @Test
    public void backFromDetailReturnsToTheSearchItCameFrom() {
        // Detail is pushed on top of a search frame, so Back has a search to return to.
        manager.performAction(ActionType.Search, "", "جستجو");
        manager.performAction(ActionType.Detail, "item", "name");
        manager.performAction(ActionType.Back, null, null);
        assertEquals(ScreenState.SEARCH_STATE, manager.getCurrentState().getState());
        // The last event is onConfigHidden for a config whose theme is the search state.
        assertEquals("hidden:" + SearchBarState.SEARCH_STATE, events.get(events.size() - 1));
        // one callback reaches backSearchFromDetail's padding and shows the stored result again
        manager.countAnimation("1");
        assertEquals(FragmentOperation.SHOW_RESULT, manager.getInternalState());
    }

    @Test
    public void searchAgainReusesTheSearchFrame() {
        manager.performAction(ActionType.Search, "a", "a");
        // A second search replaces the result of the current search frame instead of pushing
        // another, so NORMAL stays directly beneath it.
        manager.performAction(ActionType.Search, "ab", "ab");
        assertEquals("ab", manager.getCurrentState().getResult());
        assertEquals(ScreenState.NORMAL, manager.getBeforeState().getState());
        assertNull(manager.getPrevious2Frame());
    }

    @Test
    public void actionWithoutTransitionLeavesTheStackAlone() {
        // PoiList from NORMAL is expected to change nothing: the same frame stays on top and no
        // listener is called.
        manager.performAction(ActionType.PoiList, 3, "bank");
        assertEquals(ScreenState.NORMAL, manager.getCurrentState().getState());
        assertEquals(0, events.size());
    }

    @Test
    public void onlyRemoveStateDropsTheTopFrameButNeverTheLast() {
        manager.performAction(ActionType.Search, "", "");
        manager.performAction(ActionType.OnlyRemoveState, null, null);
        assertEquals(ScreenState.NORMAL, manager.getCurrentState().getState());
        // A second OnlyRemoveState with one frame left must not empty the stack.
        manager.performAction(ActionType.OnlyRemoveState, null, null);
        assertEquals(ScreenState.NORMAL, manager.getCurrentState().getState());
    }

    @Test
    public void forceBackResetsToOneNormalFrame() {
        manager.performAction(ActionType.Search, "", "");
        manager.performAction(ActionType.Detail, "x", "x");
        // ForceBack from two frames deep drops straight to NORMAL instead of stepping back one
        // frame.
        manager.performAction(ActionType.ForceBack, null, null);
        assertEquals(ScreenState.NORMAL, manager.getCurrentState().getState());
        assertNull(manager.getBeforeState());
    }
}
