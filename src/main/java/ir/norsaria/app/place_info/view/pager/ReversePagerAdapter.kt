package ir.norsaria.app.place_info.view.pager

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.support.v4.view.PagerAdapter
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import ir.norsaria.app.R
import ir.norsaria.app.address.AddressInfo
import ir.norsaria.app.address.PoiModel
import ir.norsaria.app.place_info.view.widget.WidgetReverseCountryParts

class ReversePagerAdapter(
        private val context: Context?,
        private val mPoiList: ArrayList<PoiModel>,
        val onTitleCallBack: AddressCallback) : PagerAdapter() {

    /**
     * Rebound to the newest page on each instantiateItem call; earlier pages keep their own views.
     */
    private lateinit var tvNameAddress: TextView
    private lateinit var tvVerboseAddress: TextView
    private lateinit var layout: View


    override fun getCount(): Int {
        return mPoiList.count()
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj as RelativeLayout
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layout = inflater.inflate(R.layout.pager_reverse_layout, container, false) as ViewGroup
        tvVerboseAddress = layout.findViewById(R.id.pager_reverse_tv_verbose_address)
        tvNameAddress = layout.findViewById(R.id.pager_reverse_tv_name)

        layout.findViewById<RelativeLayout>(R.id.pager_rl_parent_layout).setOnClickListener {
            onTitleCallBack.onFullAddressClick()
        }
        val poiModel = mPoiList.get(position)
        //set address
        val addressInfo = poiModel.addressInfo

        // Without addressInfo the page is added with its inflated text untouched.
        if (addressInfo != null) {
            //set short address
            var list = addressInfo.verboseLocalAddress!!.split("\u060c")
            tvNameAddress.text = list[list.lastIndex].trim()

            // Joins every part except the last, each trimmed and followed by a separator and a
            // space; the example gives "X، Y، ", and for a single-part address the range is empty
            // and the string stays empty.
            var adrress = ""
            for (i in 0..list.lastIndex - 1) {
                adrress = adrress + list[i].trim() + "\u060c "
            }

            // An empty join leaves the detail line as inflated. Otherwise the last two characters,
            // the trailing separator and space, are cut, giving "X، Y".
            if (adrress.isNotEmpty()) {

                //set full address
                if (addressInfo.localAddress == addressInfo.addressSummary) {

                    tvVerboseAddress.text = adrress.substring(0, adrress.length - 2).trim()


                } else {
                    tvVerboseAddress.text = addressInfo.addressSummary.trim() + "\u060c " + adrress.substring(0, adrress.length - 2).trim()
                }
            }

            // Captured into a local because the tvVerboseAddress field may already point at a
            // later page's view by the time the task runs.
            val verboseAddress = tvVerboseAddress
            // lineCount is known only after the TextView has been laid out, so the check is posted
            // to run shortly after the page is added instead of inline.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    ellipsizeText(verboseAddress, position)
                }
            }, 10)

        }
        container.addView(layout)
        return layout
    }

    private fun ellipsizeText(view: TextView, position: Int) {
        // Only text longer than two lines is changed. It is then cut to at most its first 107
        // characters plus a coloured marker, and tapping it opens the
        // full-address dialog.
        if (view.lineCount > 2) {
            view.ellipsize = TextUtils.TruncateAt.END
            view.maxLines = 2
            view.setLines(2)
            val value = view.text.toString()
            view.text = Html.fromHtml(value.take(107) + "<font color=\"#335ec5\">  [...]</font>")
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The list is read at click time, so the dialog shows whichever entry is at
                    // this position then.
                    val addressInfo = mPoiList.get(position).addressInfo
                    val address: String? = addressInfo?.verboseLocalAddress
                    showFullAddressDialog(address, mPoiList.get(position).addressInfo)
                }
            })
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View?)
    }

    /**
     * Shows a dialog with the app theme, no title bar and a transparent window background. It
     * holds the full address text and one widget per administrative level. A widget keeps its
     * layout default when its value is null, and every widget does when addressInfo itself is
     * null.
     */
    private fun showFullAddressDialog(fullAddress: String?, addressInfo: AddressInfo?) {

        val dialog = Dialog(context, R.style.AppTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = LayoutInflater.from(context)
        val dialoglayout = inflater.inflate(R.layout.dialog_reverse_complete_address, null)
        val imgClose = dialoglayout.findViewById<ImageView>(R.id.close_dialog)
        val tvCompleteAddress = dialoglayout.findViewById<TextView>(R.id.tv_address_complete)
        tvCompleteAddress.text = fullAddress
        val ostan = dialoglayout.findViewById<WidgetReverseCountryParts>(R.id.widget_reverse_country_widget_ostan)
        val city = dialoglayout.findViewById<WidgetReverseCountryParts>(R.id.widget_reverse_country_widget_city)
        val shahrestan = dialoglayout.findViewById<WidgetReverseCountryParts>(R.id.widget_reverse_country_widget_shahrestan)
        val bakhsh = dialoglayout.findViewById<WidgetReverseCountryParts>(R.id.widget_reverse_country_widget_bakhsh)
        val village = dialoglayout.findViewById<WidgetReverseCountryParts>(R.id.widget_reverse_country_widget_viliage)
        val gasht = dialoglayout.findViewById<WidgetReverseCountryParts>(R.id.widget_reverse_country_widget_gasht)

        // The close image dismisses exactly this dialog instance.
        imgClose.setOnClickListener (DialogDismissListener(dialog))

        if (addressInfo?.ostan != null)
            ostan.setValue(addressInfo.ostan)
        if (addressInfo?.city != null)
            city.setValue(addressInfo.city)

        if (addressInfo?.shahrestan != null)
            shahrestan.setValue(addressInfo.shahrestan)

        if (addressInfo?.bakhsh != null)
            bakhsh.setValue(addressInfo.bakhsh)

        if (addressInfo?.village != null)
            village.setValue(addressInfo.village)

        if (addressInfo?.gasht != null)
            gasht.setValue(addressInfo.gasht)

        dialog.setContentView(dialoglayout)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

    }

    interface AddressCallback {
        fun onFullAddressClick()
    }


    /**
     * Keeps a reference to one dialog so a click on any view it is attached to dismisses that
     * dialog.
     */
    internal class DialogDismissListener(private val d: Dialog) : View.OnClickListener {
        override fun onClick(v: View) {
            d.dismiss()
        }
    }
}
