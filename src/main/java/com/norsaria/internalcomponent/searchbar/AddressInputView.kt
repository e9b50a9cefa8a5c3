/*
 * Debounces typing into a single search callback. The TextWatcher set up by every constructor
 * cancels and reposts one Runnable on each change, and the Runnable reads and trims the text only
 * when it finally runs. A caller that fills the field through setEditText should call
 * setProgramTitle(true) first so no search is posted. getFocus focuses the field and asks for the
 * soft keyboard.
 */
package com.norsaria.internalcomponent.searchbar

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * The search bar's text field. Typing reports the text once it has not changed for waitTime ms;
 * text set from code while programTitle is set reports nothing. Gaining and losing focus are
 * reported too.
 */
class AddressInputView : EditText {

    interface OnSearchListener {
        fun onSearchFocusCleared()
        fun onSearchTextChanged(search: String)
        fun onSearchFocused()
    }

    /**
     * Events raised before setOnSearchListener is called are dropped.
     */
    private var listener: OnSearchListener? = null
    /**
     * Read on every change, so a new value applies from the next edit.
     */
    internal var waitTime: Int = 500
    // While set, text changes made from code don't start a search.
    private var programTitle: Boolean = false

    // Sends the text as it is when it runs, so only the pause after the last change counts.
    private val searchRunnable = Runnable {
        val search = text.toString().trim()
        if (search.isNotEmpty()) listener?.onSearchTextChanged(search)
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Each change drops the pending search, so typing restarts the wait.
                removeCallbacks(searchRunnable)
                // A blank change still cancels, so clearing the field drops any queued search and
                // never sends an empty query.
                if (!programTitle && s.toString().trim().isNotEmpty()) {
                    postDelayed(searchRunnable, waitTime.toLong())
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        if (focused) listener?.onSearchFocused() else listener?.onSearchFocusCleared()
    }

    fun setOnSearchListener(listener: OnSearchListener) {
        this.listener = listener
    }

    fun setProgramTitle(value: Boolean) {
        programTitle = value
    }

    /**
     * Replaces the text and puts the cursor at its end.
     */
    fun setEditText(text: String) {
        // setText runs the TextWatcher, so unless programTitle is set this queues a search just as
        // typing would.
        setText(text)
        setSelection(text.length)
    }

    fun getFocus() {
        requestFocus()
        val imgr: InputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imgr.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}
