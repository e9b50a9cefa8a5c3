/*
 * Implements a route address field that pairs a read-only address label with an editable text box
 * and reports user actions through OnRouteInputCallBack. Typing in the box goes through a
 * TextWatcher that toggles the clear icon, reports entered or cleared text, and hands non-blank
 * edits to a debounce loop. That loop calls onAddressSearch only after more than waitTime
 * milliseconds pass with no further edit. Text written through setAddressText with triggerSearch
 * false raises programSet around the write, so the watcher skips the search. Tapping the label
 * copies the stored address model into the box and reports the selection, while tapping the clear
 * icon empties the box.
 */
package com.norsaria.internalcomponent.searchbar

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.norsaria.internalcomponent.R
import com.norsaria.internalcomponent.animation.ViewExtensions
import com.norsaria.internalcomponent.animation.ViewExtensions.hide
import com.norsaria.internalcomponent.animation.ViewExtensions.show
import com.norsaria.internalcomponent.searchbar.model.LocationModel
import com.norsaria.internalcomponent.searchbar.model.RouteInputAddressModel
import java.util.Date

class RouteInputView : LinearLayout, View.OnClickListener {

    private lateinit var routeInputView : View
    internal lateinit var context: Context
    private var callback: OnRouteInputCallBack? = null
    /**
     * Debounce interval in milliseconds. It is both the idle time required before a search and the
     * delay between re-checks of the pending search loop.
     */
    internal var waitTime: Int = 500
    /**
     * True while a debounce loop is pending. Setting it false through setRunning stops the loop at
     * its next check, without a search.
     */
    private var running: Boolean = false
    /**
     * Epoch milliseconds of the most recent scheduleSearch call. The pending loop compares the
     * current time against it.
     */
    internal var lastUpdate: Long = 0
    // While set, text changes made from code don't start a search.
    private var programSet: Boolean = false
    private var posted: Boolean = false
    /**
     * Last model passed to setAddress. onClick reads its address and location when the label is
     * tapped.
     */
    var address : RouteInputAddressModel? = null
        private set

    interface OnRouteInputCallBack {
        fun onAddressSearch(address: String)
        fun onAddressCleared()
        fun onAddressEntered()
        fun onAddressSelected(id: Int, address: String, location: LocationModel?)
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
        applyAttributes(attrs)
    }

    private fun initView(context: Context) {
        this.context = context
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout is inflated without attaching and then added explicitly, so it becomes this
        // LinearLayout's only child.
        routeInputView = inflater.inflate(R.layout.route_input_view, this, false)
        addView(routeInputView)
        routeInputView.findViewById<ImageView>(R.id.route_iv_clear).setOnClickListener(this)
        routeInputView.findViewById<TextView>(R.id.route_tv_address).setOnClickListener(this)
        routeInputView.findViewById<ImageView>(R.id.route_iv_clear).visibility = View.GONE

        findViewById<EditText>(R.id.route_et_address).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val text = s.toString()
                // Text written from code only updates the clear icon and reports entry. An empty
                // write still falls through to the cleared branch below, even while programSet is
                // true.
                if (isProgramSet() && text.isNotEmpty()) {
                    callback?.onAddressEntered()
                    routeInputView.findViewById<ImageView>(R.id.route_iv_clear).visibility = View.VISIBLE
                } else if (text.isEmpty()) {
                    routeInputView.findViewById<ImageView>(R.id.route_iv_clear).visibility = View.GONE
                    callback?.onAddressCleared()
                } else {
                    callback?.onAddressEntered()
                    routeInputView.findViewById<ImageView>(R.id.route_iv_clear).visibility = View.VISIBLE
                    // Whitespace-only input shows the clear icon and reports entry but starts no
                    // search.
                    if (!TextUtils.isEmpty(text.trim())) {
                        scheduleSearch()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    @SuppressLint("Recycle")
    private fun applyAttributes(attrs: AttributeSet?) {
        val ta = getContext().obtainStyledAttributes(attrs, R.styleable.RouteInputView)
        val count = ta.indexCount
        // Only attributes actually present in the XML are visited. AddressIcon is matched but has
        // no effect.
        for (i in 0 until count) {
            val attr = ta.getIndex(i)
            when (attr) {
                R.styleable.RouteInputView_RightHint -> {
                    routeInputView.findViewById<TextView>(R.id.route_tv_title).setText(ta.getString(attr))
                }
                R.styleable.RouteInputView_AddressIcon -> {
                }
            }
        }
        ta.recycle()
    }

    private fun isAddressEmpty(): Boolean {
        // Only a zero-length box counts as empty, so spaces make this false.
        return routeInputView.findViewById<EditText>(R.id.route_et_address).text.isEmpty()
    }

    // Waits until the text has not changed for waitTime ms before starting the search.
    private fun scheduleSearch() {
        lastUpdate = Date().time
        // Emptiness is checked before the running guard. This stops any pending loop even if one
        // is already scheduled.
        if (isAddressEmpty()) {
            running = false
            callback?.onAddressCleared()
            return
        }
        // While a loop is pending, a new edit only refreshes lastUpdate, and the running loop
        // picks that up on its next check.
        if (running) return
        running = true
        posted = Handler().post(
            object : Runnable {
                override fun run() {
                    if (isRunning()) {
                        val time = Date().time
                        // Example with waitTime 500: with edits at 0 and 300 ms, the loop checks
                        // at about 0 and 500 (idle 200, so it reposts), then at 1000 (idle 700),
                        // and searches there. A search therefore lands between one and two
                        // waitTime periods after the last edit.
                        if (time - lastUpdate > waitTime && getMainAddress().length >= 1) {
                            callback?.onAddressSearch(getMainAddress().trim())
                            setRunning(false)
                        } else {
                            // Inside the anonymous Runnable, postDelayed resolves to this view's
                            // method, so each re-check is queued through the view.
                            postDelayed(this, waitTime.toLong())
                        }
                    }
                }
            })
    }

    private fun clearAddress() {
        findViewById<EditText>(R.id.et_location_main_part)
        // Emptying the box makes the TextWatcher hide the clear icon and call onAddressCleared.
        findViewById<EditText>(R.id.route_et_address).setText("")
        routeInputView.findViewById<ImageView>(R.id.route_iv_clear).visibility = View.GONE
        findViewById<EditText>(R.id.route_et_address).requestFocus()

    }

    private fun showKeyboard() {
        findViewById<EditText>(R.id.route_et_address).requestFocus()
        val imgr: InputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imgr.showSoftInput(findViewById<EditText>(R.id.route_et_address), InputMethodManager.SHOW_IMPLICIT)
    }

    fun setColors(backgroundColor: Int, textColor: Int) {
        routeInputView.findViewById<RelativeLayout>(R.id.route_rl_back).setBackgroundColor(backgroundColor)
        routeInputView.findViewById<TextView>(R.id.route_tv_address).setTextColor(textColor)
        routeInputView.findViewById<EditText>(R.id.route_et_address).setTextColor(textColor)
        routeInputView.findViewById<ImageView>(R.id.route_iv_clear).setColorFilter(textColor)
    }


    @SuppressLint("SetTextI18n")
    fun setAddress(model: RouteInputAddressModel?, show: Boolean = true) {
        address=model
        model?.let {
            if (show) ViewExtensions.show(routeInputView.findViewById<TextView>(R.id.route_tv_address))
            else ViewExtensions.hide(routeInputView.findViewById<TextView>(R.id.route_tv_address))
            routeInputView.findViewById<TextView>(R.id.route_tv_address).text=model.address
        }?: kotlin.run {
            routeInputView.findViewById<TextView>(R.id.route_tv_address).text=""
        }
    }



    fun setAddressText(adress: String, triggerSearch: Boolean) {
        // setText runs the TextWatcher synchronously, so programSet is already raised while the
        // watcher sees the new text. It is always reset afterwards, whatever triggerSearch was.
        if (!triggerSearch) setProgramSet(true)
            routeInputView.findViewById<EditText>(R.id.route_et_address).setText(adress)
            setProgramSet(false)
    }

    fun setOnRouteInputCallBack(callback: OnRouteInputCallBack) {
        this.callback = callback
    }

    fun isRunning(): Boolean {
        return running
    }

    internal fun setRunning(value: Boolean) {
        running = value
    }

    /**
     * Focuses the edit box and asks the input method to show the soft keyboard implicitly.
     */
    fun getFocus() {
        findViewById<EditText>(R.id.route_et_address).requestFocus()
        val imgr: InputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imgr.showSoftInput(findViewById<EditText>(R.id.route_et_address), InputMethodManager.SHOW_IMPLICIT)
    }

    fun isProgramSet(): Boolean {
        return programSet
    }

    fun setProgramSet(value: Boolean) {
        programSet = value
    }

    fun getMainAddress():String{
        return findViewById<EditText>(R.id.route_et_address).text.toString()
    }



    override fun onClick(v: View?) {
        when(v?.id){
            R.id.route_iv_clear->{
                clearAddress()
            }
            R.id.route_tv_address->{
                // The localized current-location label is entered as empty text, so the box never
                // shows that label as typed input.
                address?.address?.let { adress->
                    val adressText=if (adress==resources.getString(R.string.route_current_location))""
                    else adress
                    setAddressText(adressText , false)
                    // Here id is this RouteInputView's own view id, which lets one callback tell
                    // several inputs apart.
                    callback?.onAddressSelected(id,adressText,address?.location)
                }?: kotlin.run {
                    callback?.onAddressSelected(id,"",  null)

                }

            }
        }
    }
    /**
     * true swaps the label for the focused edit box. false restores the label, hides and empties
     * the box (which triggers onAddressCleared through the watcher), then focuses the box and
     * requests the keyboard.
     */
    fun setAddressInputVisibility(visible:Boolean){
        if (visible){
            hide(findViewById<TextView>(R.id.route_tv_address))
            show(findViewById<EditText>(R.id.route_et_address))
            getFocus()
        }else{
            show(findViewById<TextView>(R.id.route_tv_address))
            hide(findViewById<EditText>(R.id.route_et_address))
            findViewById<EditText>(R.id.route_et_address).setText("")
            showKeyboard()
        }
    }

    /**
     * Toggles only the label through the shared show and hide extensions. The edit box is left
     * untouched.
     */
    fun setAddressVisibility(visible:Boolean){
        if (visible){
            show(findViewById<TextView>(R.id.route_tv_address))
        }else{
            hide(findViewById<TextView>(R.id.route_tv_address))

        }
    }
}
