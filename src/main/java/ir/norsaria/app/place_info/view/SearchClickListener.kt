/*
 * On click, asks the shared navigation StateMachine to perform a ForceBack action, passing null
 * and a fixed label string.
 */
package ir.norsaria.app.place_info.view

import android.view.View
import com.norsaria.internalcomponent.navigation.StateMachine
import com.norsaria.internalcomponent.navigation.types.ActionType

object SearchClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        StateMachine.getInstance().performAction(ActionType.ForceBack, null, "جستجو")

    }
}
