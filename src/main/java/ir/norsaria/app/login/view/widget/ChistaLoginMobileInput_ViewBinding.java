/*
 * Binds the child views of a ChistaLoginMobileInput by resource id and clears them again on
 * unbind. The constructor looks up each of the six views in the given root and writes it straight
 * into the widget's package-visible fields. unbind nulls those fields and drops the target, so it
 * works once per binding.
 */
package ir.norsaria.app.login.view.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.norsaria.app.R;

public class ChistaLoginMobileInput_ViewBinding
  implements Unbinder
{
  private ChistaLoginMobileInput target;

  public ChistaLoginMobileInput_ViewBinding(ChistaLoginMobileInput paramChistaLoginMobileInput, View paramView)
  {
    target = paramChistaLoginMobileInput;
    // findRequiredView and findRequiredViewAsType throw an exception naming the field when an id
    // is absent from the inflated layout, so the layout must keep all six ids.
    paramChistaLoginMobileInput.etMobile = Utils.findRequiredViewAsType(paramView, R.id.et_mobile, "field 'etMobile'", EditText.class);
    paramChistaLoginMobileInput.tvHint = Utils.findRequiredViewAsType(paramView, R.id.tv_hint, "field 'tvHint'", TextView.class);
    paramChistaLoginMobileInput.flLineNormal = Utils.findRequiredView(paramView, R.id.fl_line_normal, "field 'flLineNormal'");
    paramChistaLoginMobileInput.flLineError = Utils.findRequiredView(paramView, R.id.fl_line_error, "field 'flLineError'");
    paramChistaLoginMobileInput.tvError = Utils.findRequiredViewAsType(paramView, R.id.tv_error, "field 'tvError'", TextView.class);
    paramChistaLoginMobileInput.rlInput = Utils.findRequiredView(paramView, R.id.rl_mobile, "field 'rlInput'");
  }

  @Override
  public void unbind()
  {
    ChistaLoginMobileInput localChistaLoginMobileInput = target;
    if (localChistaLoginMobileInput != null)
    {
      target = null;
      localChistaLoginMobileInput.etMobile = null;
      localChistaLoginMobileInput.tvHint = null;
      localChistaLoginMobileInput.flLineNormal = null;
      localChistaLoginMobileInput.flLineError = null;
      localChistaLoginMobileInput.tvError = null;
      localChistaLoginMobileInput.rlInput = null;
      return;
    }
    // A second unbind ends here because the first one set target to null.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
