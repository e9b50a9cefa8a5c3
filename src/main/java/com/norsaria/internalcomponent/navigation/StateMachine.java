/*
 * Drives screen navigation as a table-driven state machine over a stack of screen frames.
 * performAction matches an action against the transition table that getInstance builds once, then
 * pushes, reuses or pops a frame, and dispatchTransition loads that transition's config into
 * currentInfo and tells the listeners. Each frame then moves through FragmentOperation stages:
 * ANIMATE_START after a push, ANIMATE_TO_RESULT after a back, and countAnimation advances them to
 * GET_DATA or SHOW_RESULT once enough animation callbacks arrive. A base frame must be pushed
 * through pushFrame before the first action, and the edit-poi transitions also keep a separate
 * stack of targets.
 */
package com.norsaria.internalcomponent.navigation;

import android.annotation.SuppressLint;

import com.norsaria.internalcomponent.item.IconConfig;
import com.norsaria.internalcomponent.navigation.transitions.TransitionRegistry;
import com.norsaria.internalcomponent.navigation.types.ActionTarget;
import com.norsaria.internalcomponent.navigation.types.ActionType;
import com.norsaria.internalcomponent.navigation.types.FragmentOperation;
import com.norsaria.internalcomponent.navigation.types.ScreenState;
import com.norsaria.internalcomponent.navigation.types.TransitionType;

import java.util.ArrayList;
import java.util.List;

public class StateMachine {
    /**
     * Set once by getInstance and never cleared, so every caller shares one frame stack and one
     * listener list.
     */
    private static StateMachine instance;
    /**
     * Config of the most recently dispatched transition, null before the first one.
     */
    private IconConfig currentInfo;
    /**
     * Filled by initTransitions. performAction reads each entry's target, from, action, to and
     * type, and nothing in this class removes entries.
     */
    private List<TransitionInfo> transitions = new ArrayList<>();
    /**
     * Frames form a stack with the current frame last. The list starts empty and gets a base frame
     * only through pushFrame or initFrames.
     */
    private ArrayList<ScreenData> frames = new ArrayList<>();
    /**
     * Stack of targets, touched only by the edit-poi transitions.
     */
    private ArrayList<ActionTarget> sceneHistory = new ArrayList<>();
    /**
     * Called in insertion order by every notify method and by setInternalState. Each call has its
     * own try, so a listener that throws is skipped.
     */
    private List<NavigationListener> listeners = new ArrayList<>();

    /**
     * The transition table is filled only by getInstance, so an instance built directly through
     * this constructor has no transitions.
     */
    protected StateMachine() {
    }

    public static StateMachine getInstance() {
        // The instance is created lazily on first call, and the transition table is built at that
        // moment.
        if (instance == null) {
            instance = new StateMachine();
            instance.initTransitions();
        }
        return instance;
    }

    /**
     * Runs after performAction has already changed the frame stack, so the listener calls below
     * see the new top frame.
     */
    private void dispatchTransition(TransitionType transitionType, Object obj, ActionTarget actionTarget) {
        logDebug("callMethod", transitionType.name());
        // currentInfo is replaced before the switch, so every later setInternalState and
        // countAnimation call reads the new transition's config. Types not listed below only
        // update currentInfo.
        currentInfo = TransitionRegistry.getInstance().getConfig(transitionType);
        switch (transitionType) {
            // Forward and self transitions only announce the new config through onConfigChanged.
            // The top frame keeps ANIMATE_START, set by pushFrame or by the self-transition
            // branch, until countAnimation moves it to GET_DATA.
            case goOnlyMapFromNormal:
            case goSearchFromNormal:
            case goPoiDetailFromNormal:
            case backNormalFromSearch:
            case goDetailFromSearch:
            case backNormalFromDetail:
            case goListFromDetail:
            case goDetailFromList:
            case goDetailFromShare:
            case goSearchFromDetail:
            case goListFromSearch:
            case goCommentFromDetail:
            case goGalleryFromDetail:
            case goCategoryFromDetail:
            case goListFromAround:
            case goAroundFromNormal:
            case goListFromCategory:
            case goMapFromList:
            case goDetailFromMap:
            case goSearchFromSearch:
            case goSearchFromList:
            case goSearchFromMap:
            case goCategoryFromAround:
            case goPhotoFromGallery:
            case goRouteFromDetail:
            case goRouteSearchFromRouteSearch:
            case goRouteSearchFromRoute:
            case goRouteFromNormal:
            case goCategoryFromSearch:
            case goDetailFromDetail:
            case goReverseFromReverse:
            case goRouteMapFromRouteSearch:
            case goRouteReadyFromRoute:
                notifyCurrentInfo(currentInfo);
                break;
            // Back transitions, and forceBackNormal after its reset, mark the frame now on top
            // ANIMATE_TO_RESULT. That sends onConfigHidden with the new config, and countAnimation
            // later turns it into SHOW_RESULT. These types send no onConfigChanged.
            case backDetailFromSearch:
            case backDetailFromList:
            case backSearchFromDetail:
            case backListFromDetail:
            case backSearchFromList:
            case backDetailFromComment:
            case backDetailFromCategory:
            case backDetailFromGallery:
            case backNormalFromOnlyMap:
            case backAroundFromList:
            case backNormalFromAround:
            case backCategoryFromList:
            case backListFromMap:
            case backMapFromDetail:
            case backListFromSearch:
            case backMapFromSearch:
            case forceBackNormal:
            case backGalleryFromPhoto:
            case backAroundFromCategory:
            case backDetailFromRoute:
            case backRouteFromRouteSearch:
            case backNormalFromRoute:
            case backRouteSearchFromRouteMap:
            case backSearchFromCategory:
            case backRouteFromRouteReady:
                animateToResult();
                break;
            // The frame has already been popped by performAction. The scene history keeps its
            // bottom entry, and no config notification is sent for these types.
            case backPlaceInfoFromPoi:
            case backPoiFromPlaceInfo:
                if (sceneHistory.size() > 1) {
                    notifyBackPressed();
                    popScene();
                }
                return;
            // Listeners learn the target before it is stored, and neither onConfigChanged nor a
            // frame operation change follows. For goPlaceInfoFromPoi taken from an EDIT_POI frame,
            // actionTarget is PLACE_INFO, so PLACE_INFO is pushed.
            case goPoiFromPlaceInfo:
            case goPlaceInfoFromPoi:
                notifySceneEntered(actionTarget);
                pushScene(actionTarget);
                break;
        }
    }

    private void notifyCurrentInfo(IconConfig item) {
        for (NavigationListener listener : listeners) {
            // Each listener is isolated, so one that throws cannot stop the others or the state
            // change.
            try {
                // Sends the field rather than the parameter; dispatchTransition passes the same
                // value.
                listener.onConfigChanged(currentInfo);
            } catch (Throwable ignored) {

            }
        }
    }

    @SuppressLint("LogNotTimber")
    private void logDebug(String key, String value) {
        // Logging is disabled.
    }

    /**
     * Sends onTargetSelected to every listener, with each call isolated like in the other notify
     * methods.
     */
    private void notifySceneEntered(ActionTarget actionTarget) {
        for (NavigationListener listener : listeners) {
            try {
                listener.onTargetSelected(actionTarget);
            } catch (Throwable ignored) {

            }
        }
    }

    /**
     * Builds the transition table once. The order of entries decides which match performAction
     * takes first.
     */
    private void initTransitions() {
        // Normal >>  SEARCH
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.NORMAL, ActionType.Search, ScreenState.SEARCH_STATE, TransitionType.goSearchFromNormal));

        // Normal >>  DETAIL
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.NORMAL, ActionType.Detail, ScreenState.POI_DETAIL, TransitionType.goPoiDetailFromNormal));

        // Normal >>  MAP
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.NORMAL, ActionType.Map, ScreenState.MAP_ONLY, TransitionType.goOnlyMapFromNormal));
        // Back entries are picked by the pair of current state and previous frame's state, so this
        // one fires only when MAP_ONLY sits directly on a NORMAL frame.
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.MAP_ONLY, ActionType.Back, ScreenState.NORMAL, TransitionType.backNormalFromOnlyMap));

        // Search >> normal
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.SEARCH_STATE, ActionType.Back, ScreenState.NORMAL, TransitionType.backNormalFromSearch));

        // Search >> DETAIL
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.SEARCH_STATE, ActionType.Back, ScreenState.POI_DETAIL, TransitionType.backDetailFromSearch));

        // Several Back entries leave SEARCH_STATE, and the previous frame's state decides which
        // applies.
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.SEARCH_STATE, ActionType.Back, ScreenState.POI_LIST_MAP_STATE, TransitionType.backMapFromSearch));

        // Example: frames NORMAL, POI_LIST_STATE, SEARCH_STATE and a Back. The entries to NORMAL,
        // POI_DETAIL and POI_LIST_MAP_STATE fail the previous-state check, this one matches, the
        // search frame is popped and backListFromSearch marks the list frame ANIMATE_TO_RESULT.
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.SEARCH_STATE, ActionType.Back, ScreenState.POI_LIST_STATE, TransitionType.backListFromSearch));

        // Example: Detail while SEARCH_STATE is on top skips the NORMAL Detail entries above,
        // matches here, pushes a POI_DETAIL frame and dispatches goDetailFromSearch.
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.SEARCH_STATE, ActionType.Detail, ScreenState.POI_DETAIL, TransitionType.goDetailFromSearch));
        // Search >> LIST
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.SEARCH_STATE, ActionType.PoiList, ScreenState.POI_LIST_STATE, TransitionType.goListFromSearch));
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.SEARCH_STATE, ActionType.Search, ScreenState.SEARCH_STATE, TransitionType.goSearchFromSearch));
        // LIST >> SEARCH
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.POI_LIST_STATE, ActionType.Back, ScreenState.SEARCH_STATE, TransitionType.backSearchFromList));

        // LIST >> DETAIL
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.POI_LIST_STATE, ActionType.Back, ScreenState.POI_DETAIL, TransitionType.backDetailFromList));
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.POI_LIST_STATE, ActionType.Detail, ScreenState.POI_DETAIL, TransitionType.goDetailFromList));
        //  NORMAL >>  DETAIL in share mode
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.NORMAL, ActionType.Detail, ScreenState.POI_DETAIL, TransitionType.goDetailFromShare));

        // LIST >> Search
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.POI_LIST_STATE, ActionType.Search, ScreenState.SEARCH_STATE, TransitionType.goSearchFromList));

        // LIST >>  MAP
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.POI_LIST_STATE, ActionType.Map, ScreenState.POI_LIST_MAP_STATE, TransitionType.goMapFromList));
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.POI_LIST_MAP_STATE, ActionType.Back, ScreenState.POI_LIST_STATE, TransitionType.backListFromMap));

        // MAP >> DETAIL
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.POI_LIST_MAP_STATE, ActionType.Detail, ScreenState.POI_DETAIL, TransitionType.goDetailFromMap));
        // Its from-state equals its to-state, so performAction reuses the POI_DETAIL frame instead
        // of pushing one, and opening a detail from a detail keeps the stack depth.
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.POI_DETAIL, ActionType.Detail, ScreenState.POI_DETAIL, TransitionType.goDetailFromDetail));

        // Map >> Search
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.POI_LIST_MAP_STATE, ActionType.Search, ScreenState.SEARCH_STATE, TransitionType.goSearchFromMap));

        // DETAIL  >>
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.POI_DETAIL, ActionType.Back, ScreenState.POI_LIST_MAP_STATE, TransitionType.backMapFromDetail));

        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.POI_DETAIL, ActionType.Reverse, ScreenState.POI_DETAIL, TransitionType.goReverseFromReverse));

        // Back from POI_DETAIL has five entries, one for each previous state: POI_LIST_MAP_STATE,
        // NORMAL, SEARCH_STATE, POI_LIST_STATE and EDIT_POI_STATE. With any other state below, no
        // entry matches and Back does nothing.
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.POI_DETAIL, ActionType.Back, ScreenState.NORMAL, TransitionType.backNormalFromDetail));
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.POI_DETAIL, ActionType.Back, ScreenState.SEARCH_STATE, TransitionType.backSearchFromDetail));
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.POI_DETAIL, ActionType.Back, ScreenState.POI_LIST_STATE, TransitionType.backListFromDetail));

        // Each of these forward moves out of POI_DETAIL has a Back entry that returns to
        // POI_DETAIL when the detail frame lies directly under it.
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.POI_DETAIL, ActionType.Comment, ScreenState.COMMENT_STATE, TransitionType.goCommentFromDetail));
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.POI_DETAIL, ActionType.Gallery, ScreenState.GALLERY_STATE, TransitionType.goGalleryFromDetail));
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.POI_DETAIL, ActionType.CategoryList, ScreenState.CATEGORY_STATE, TransitionType.goCategoryFromDetail));
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.POI_DETAIL, ActionType.Search, ScreenState.SEARCH_STATE, TransitionType.goSearchFromDetail));
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.POI_DETAIL, ActionType.PoiList, ScreenState.POI_LIST_STATE, TransitionType.goListFromDetail));

        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.COMMENT_STATE, ActionType.Back, ScreenState.POI_DETAIL, TransitionType.backDetailFromComment));

        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.CATEGORY_STATE, ActionType.Back, ScreenState.POI_DETAIL, TransitionType.backDetailFromCategory));
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.GALLERY_STATE, ActionType.Back, ScreenState.POI_DETAIL, TransitionType.backDetailFromGallery));

        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.NORMAL, ActionType.ForceBack, ScreenState.NORMAL, TransitionType.forceBackNormal));

        // Around, category and list push onto each other. Each Back entry names the screen below,
        // so Back from POI_LIST_STATE returns to AROUND_STATE only when that is the previous
        // frame.
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.AROUND_STATE, ActionType.PoiList, ScreenState.POI_LIST_STATE, TransitionType.goListFromAround));
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.POI_LIST_STATE, ActionType.Back, ScreenState.AROUND_STATE, TransitionType.backAroundFromList));
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.NORMAL, ActionType.Around, ScreenState.AROUND_STATE, TransitionType.goAroundFromNormal));
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.AROUND_STATE, ActionType.Back, ScreenState.NORMAL, TransitionType.backNormalFromAround));

        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.CATEGORY_STATE, ActionType.PoiList, ScreenState.POI_LIST_STATE, TransitionType.goListFromCategory));
        // POI_LIST_STATE has four Back entries, to SEARCH_STATE, POI_DETAIL, AROUND_STATE and
        // CATEGORY_STATE, and the previous frame chooses among them.
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.POI_LIST_STATE, ActionType.Back, ScreenState.CATEGORY_STATE, TransitionType.backCategoryFromList));

        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.GALLERY_STATE, ActionType.Photo, ScreenState.PHOTO_VIEW_STATE, TransitionType.goPhotoFromGallery));
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.PHOTO_VIEW_STATE, ActionType.Back, ScreenState.GALLERY_STATE, TransitionType.backGalleryFromPhoto));

        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.AROUND_STATE, ActionType.CategoryList, ScreenState.CATEGORY_STATE, TransitionType.goCategoryFromAround));
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.CATEGORY_STATE, ActionType.Back, ScreenState.AROUND_STATE, TransitionType.backAroundFromCategory));

        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.SEARCH_STATE, ActionType.CategoryList, ScreenState.CATEGORY_STATE, TransitionType.goCategoryFromSearch));
        // CATEGORY_STATE returns to POI_DETAIL, AROUND_STATE or SEARCH_STATE, depending on which
        // of them lies below it.
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.CATEGORY_STATE, ActionType.Back, ScreenState.SEARCH_STATE, TransitionType.backSearchFromCategory));


        // ROUTE_STATE can be entered from POI_DETAIL or NORMAL, and its two Back entries mirror
        // that.
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.POI_DETAIL, ActionType.Route, ScreenState.ROUTE_STATE, TransitionType.goRouteFromDetail));
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.ROUTE_STATE, ActionType.Back, ScreenState.POI_DETAIL, TransitionType.backDetailFromRoute));
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.NORMAL, ActionType.Route, ScreenState.ROUTE_STATE, TransitionType.goRouteFromNormal));
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.ROUTE_STATE, ActionType.Back, ScreenState.NORMAL, TransitionType.backNormalFromRoute));

        // The route search and route ready screens both sit on a ROUTE_STATE frame and return to
        // it.
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.ROUTE_STATE, ActionType.RouteSearch, ScreenState.ROUTE_SEARCH_STATE, TransitionType.goRouteSearchFromRoute));
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.ROUTE_SEARCH_STATE, ActionType.Back, ScreenState.ROUTE_STATE, TransitionType.backRouteFromRouteSearch));
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.ROUTE_STATE, ActionType.RouteReady, ScreenState.ROUTE_READY, TransitionType.goRouteReadyFromRoute));
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.ROUTE_READY, ActionType.Back, ScreenState.ROUTE_STATE, TransitionType.backRouteFromRouteReady));

        // Self-transition, so a new route search reuses the ROUTE_SEARCH_STATE frame.
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.ROUTE_SEARCH_STATE, ActionType.Search, ScreenState.ROUTE_SEARCH_STATE, TransitionType.goRouteSearchFromRouteSearch));
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.ROUTE_SEARCH_STATE, ActionType.Map, ScreenState.ROUTE_SEARCH_MAP_STATE, TransitionType.goRouteMapFromRouteSearch));
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.ROUTE_SEARCH_MAP_STATE, ActionType.Back, ScreenState.ROUTE_SEARCH_STATE, TransitionType.backRouteSearchFromRouteMap));

        // EDIT_POI entries switch the target, which is what makes performAction pass an
        // actionTarget and dispatch push the scene.
        transitions.add(new TransitionInfo(ActionTarget.EDIT_POI, ScreenState.POI_DETAIL, ActionType.editPoi, ScreenState.EDIT_POI_STATE, TransitionType.goPoiFromPlaceInfo));
        // Back out of EDIT_POI_STATE. The target differs from the EDIT_POI frame's, but dispatch
        // ignores actionTarget for this type and only pops the scene stack when it holds more than
        // one entry.
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.EDIT_POI_STATE, ActionType.Back, ScreenState.POI_DETAIL, TransitionType.backPlaceInfoFromPoi));
        // Detail from EDIT_POI_STATE pushes a POI_DETAIL frame tagged PLACE_INFO. When the edit
        // frame is tagged EDIT_POI, PLACE_INFO is also pushed onto the scene stack.
        transitions.add(new TransitionInfo(ActionTarget.PLACE_INFO, ScreenState.EDIT_POI_STATE, ActionType.Detail, ScreenState.POI_DETAIL, TransitionType.goPlaceInfoFromPoi));
        // Matches Back from POI_DETAIL only when the previous frame is EDIT_POI_STATE, since the
        // earlier POI_DETAIL Back entries require other previous states.
        transitions.add(new TransitionInfo(ActionTarget.EDIT_POI, ScreenState.POI_DETAIL, ActionType.Back, ScreenState.EDIT_POI_STATE, TransitionType.backPoiFromPlaceInfo));

    }

    private void popScene() {
        // Does nothing on empty history.
        if (sceneHistory.size() > 0)
            sceneHistory.remove(sceneHistory.size() - 1);

    }

    /**
     * Replaces the stack with a single NORMAL frame in ANIMATE_START, discarding all history.
     */
    private void initFrames() {
        frames = new ArrayList<>();
        // The base frame has no result object and no layout suffix, unlike frames from pushFrame,
        // and its title is a fixed string.
        ScreenData screenData = new ScreenData(ActionTarget.PLACE_INFO, ScreenState.NORMAL, null, "جستجو", null, FragmentOperation.ANIMATE_START, null);
        frames.add(screenData);
    }

    /**
     * Sent only by the edit-poi Back types, ahead of popScene.
     */
    private void notifyBackPressed() {
        for (NavigationListener listener : listeners) {
            try {
                listener.onBack();
            } catch (Throwable ignored) {
            }
        }
    }

    private void animateToResult() {
        setInternalState(FragmentOperation.ANIMATE_TO_RESULT);
    }

    /**
     * Public, so callers may add targets directly. Entries are not checked for duplicates or null.
     */
    public void pushScene(ActionTarget actionTarget) {
        sceneHistory.add(actionTarget);
    }

    /**
     * Every frame starts in ANIMATE_START and nothing is notified here. After a forward dispatch,
     * countAnimation moves the frame to GET_DATA. A call made before any action supplies the base
     * frame that performAction needs.
     */
    public void pushFrame(ActionTarget target, ScreenState screenState, Object obj, String title, String layout) {
        ScreenData screenData = new ScreenData(target, screenState, null, title, obj, FragmentOperation.ANIMATE_START, layout);
        frames.add(screenData);
    }

    /*
     *   METHODS
     */
    public void performAction(ActionType actionType, Object obj, String title) {
        // At most one transition is applied per call. OnlyRemoveState pops without notifying,
        // ForceBack resets the stack, and Back pops the frame matched by the current and previous
        // states. Other actions push or reuse a frame. When nothing matches, the stack and
        // listeners are left untouched.
        logDebug("setOperation", actionType.name());
        // getCurrentState throws on an empty stack, so at least one frame must be pushed before
        // any action is performed.
        logDebug("current", getCurrentState().state.name());
        if (getBeforeState() != null)
            logDebug("before", getBeforeState().state.name());
        // Removing a state needs a frame left under it; with one frame the action does nothing.
        if (actionType == ActionType.OnlyRemoveState && getBeforeState() != null) {
            // No dispatch follows, so currentInfo keeps the last transition's config and listeners
            // hear nothing. The revealed frame keeps whatever operation it had.
            popFrame();
            return;
        }
        // Entries are scanned in insertion order and the first match returns. An earlier entry
        // with the same from-state and action hides any later one.
        for (TransitionInfo transition : transitions) {
            ActionTarget actionTarget = null;
            // ForceBack acts only when there is a previous frame. It resets the stack to the
            // single NORMAL frame and then dispatches the first ForceBack entry in the list,
            // whatever its from-state. With one frame on the stack, ForceBack does nothing.
            if (actionType == ActionType.ForceBack && transition.action == actionType && getBeforeState() != null) {
                initFrames();
                dispatchTransition(transition.type, obj, actionTarget);
                return;
            } else if (actionType == ActionType.Back && transition.action == actionType && getBeforeState() != null && getBeforeState().state == transition.to && getCurrentState().state == transition.from) {
                // actionTarget stays null unless the transition crosses to another target, as the
                // EDIT_POI entries do. Only then do listeners receive onTargetSelected.
                if (transition.target != getCurrentState().target)
                    actionTarget = transition.target;

                // The frame is popped before dispatch, so animateToResult marks the revealed frame
                // ANIMATE_TO_RESULT. Control then falls through to the dispatch below.
                popFrame();
            } else if (transition.action == actionType && actionType != ActionType.Back) {
                // An entry with the right action but another from-state is skipped and the scan
                // continues, so each action can have one entry per from-state.
                if (getCurrentState().state == transition.from) {

                    // A self-transition such as goSearchFromSearch reuses the current frame
                    // instead of pushing a new one. It restarts its animation state and overwrites
                    // its result and extra.
                    if (getCurrentState().state == transition.to) {
                        setInternalState(FragmentOperation.ANIMATE_START);
                        getCurrentState().result = obj;
                        getCurrentState().extra = title;
                        dispatchTransition(transition.type, obj, actionTarget);
                        return;
                    } else {
                        if (transition.target != getCurrentState().target)
                            actionTarget = transition.target;
                        // The new frame is tagged with the API suffix of this transition type.
                        // dispatchTransition then stores that same config as currentInfo.
                        pushFrame(transition.target, transition.to, obj, title, TransitionRegistry.getInstance().getConfig(transition.type).suffix);
                        dispatchTransition(transition.type, obj, actionTarget);
                    }
                    return;
                }
                continue;
            } else
                continue;

            // Reached only from the Back branch, after the pop.
            dispatchTransition(transition.type, obj, actionTarget);

            return;
        }
    }

    /**
     * Only GET_DATA, SHOW_RESULT and ANIMATE_TO_RESULT reach listeners. ANIMATE_START and any
     * other operation is stored without notifying anyone.
     */
    public void setInternalState(FragmentOperation type) {
        logDebug("setInternalState", type.name());
        // The operation is stored on the top frame before listeners run. This throws if the stack
        // is empty.
        frames.get(frames.size() - 1).operation = type;
        for (NavigationListener listener : listeners) {
            try {
                switch (type) {
                    case GET_DATA:
                        // currentInfo is null until the first dispatch. A null here throws inside
                        // the try and is swallowed, so listeners are not told.
                        listener.onQueryChanged(currentInfo.getSuffix());
                        break;
                    case SHOW_RESULT:
                        // Before the first dispatch currentInfo is null, and onConfigShown and
                        // onConfigHidden receive that null.
                        listener.onConfigShown(currentInfo);
                        break;
                    case ANIMATE_TO_RESULT:
                        listener.onConfigHidden(currentInfo);
                        break;
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public void addListener(NavigationListener listener) {
        // A listener already present by equals is not added twice.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * Removes the first equal listener. A listener that is not present leaves the list unchanged.
     */
    public void removeListener(NavigationListener listener) {
        listeners.remove(listener);
    }

    public void countAnimation(String message) {
        // The current frame's operation and currentInfo must both be set, since the log argument
        // and the padding check dereference them outside any try.
        logDebug("addAnimationCount", "Called : " + getInternalState().name() + "  ==> " + message);
        // Counts animation callbacks on the current frame. When the count reaches
        // currentInfo.padding, ANIMATE_START advances to GET_DATA and ANIMATE_TO_RESULT advances
        // to SHOW_RESULT, and the count resets. With padding 2, the first call leaves priority at
        // 1 and the second hits 2, advances the state and resets to 0.
        if (getInternalState() == FragmentOperation.ANIMATE_START || getInternalState() == FragmentOperation.ANIMATE_TO_RESULT) {
            logDebug("addAnimationCount", currentInfo.theme.name() + " :: " + currentInfo.padding + "  ==  " + getCurrentState().priority);
            getCurrentState().priority++;
            // Equality is required, so a padding of zero or less is never reached and the state
            // never advances.
            if (getCurrentState().priority == currentInfo.padding) {
                if (getInternalState() == FragmentOperation.ANIMATE_START) {
                    FragmentOperation type = FragmentOperation.GET_DATA;
                    setInternalState(type);
                } else if (getInternalState() == FragmentOperation.ANIMATE_TO_RESULT) {
                    FragmentOperation type = FragmentOperation.SHOW_RESULT;
                    setInternalState(type);
                }
                // This is the only place the class resets priority, so a frame left mid-count
                // keeps its count. With padding 2, a frame counted once and then covered by a push
                // resumes at 1 when a Back reveals it. If the back config's padding is also 2, one
                // more callback reaches SHOW_RESULT.
                getCurrentState().priority = 0;
            }
        }
    }

    /*
     *   GETTERS
     */
    public ScreenData getCurrentState() {
        // Throws IndexOutOfBoundsException when no frame exists, and performAction relies on it
        // from its first lines.
        return frames.get(frames.size() - 1);
    }

    /**
     * Returns null when fewer than two frames exist; the out-of-range index is caught.
     */
    public ScreenData getBeforeState() {
        try {
            return frames.get(frames.size() - 2);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when fewer than three frames exist.
     */
    public ScreenData getPrevious2Frame() {
        try {
            return frames.get(frames.size() - 3);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when fewer than four frames exist.
     */
    public ScreenData getPrevious3Frame() {
        try {
            return frames.get(frames.size() - 4);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the top frame directly, so it fails the same way as getCurrentState on an empty stack.
     */
    public FragmentOperation getInternalState() {
        return frames.get(frames.size() - 1).operation;
    }

    /**
     * Public, so callers can pop without any transition. No listener is told and currentInfo is
     * unchanged.
     */
    public void popFrame() {
        // Throws on an empty stack.
        frames.remove(frames.size() - 1);
    }

}
