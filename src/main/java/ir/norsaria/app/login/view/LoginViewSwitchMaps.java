/*
 * Keeps the ordinal-indexed case tables for switches in the login view: one over
 * LoginPresenter.LoginStep and one over PlaceInfoEvent. Both are filled once in the static block,
 * and a constant without an entry reads 0, so it matches no numbered case.
 */
package ir.norsaria.app.login.view;

import ir.norsaria.app.login.presenter.LoginPresenter;
import ir.norsaria.app.place_info.event.PlaceInfoEvent;

// Ordinal lookup tables for the switch statements in the login view.
public final class LoginViewSwitchMaps {
  /**
   * Ten steps are numbered here, including the four CAPTCHA_ steps that the presenter's first
   * LoginStep table leaves out; START has no entry and reads 0.
   */
  public static final int[] $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep = new int[LoginPresenter.LoginStep.values().length];
  /**
   * Only LOGIN_MOBILE is numbered, as 1; ChistaLoginMobileInput posts that same event when its
   * hint text is tapped.
   */
  public static final int[] $SwitchMap$ir$norsaria$app$place_info$model$PlaceInfoEvent;
  
  static
  {
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep[LoginPresenter.LoginStep.MOBILE.ordinal()] = 1;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep[LoginPresenter.LoginStep.SMS.ordinal()] = 2;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep[LoginPresenter.LoginStep.PROFILE.ordinal()] = 3;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep[LoginPresenter.LoginStep.CAPTCHA_MOBILE.ordinal()] = 4;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep[LoginPresenter.LoginStep.CAPTCHA_SMS.ordinal()] = 5;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep[LoginPresenter.LoginStep.CAPTCHA_LOGIN.ordinal()] = 6;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep[LoginPresenter.LoginStep.CAPTCHA_RECOVER_PASSWORD.ordinal()] = 7;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep[LoginPresenter.LoginStep.LOGIN.ordinal()] = 8;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep[LoginPresenter.LoginStep.RECOVER_CAPTCHA.ordinal()] = 9;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep[LoginPresenter.LoginStep.RECOVER_PASSWORD.ordinal()] = 10;
    $SwitchMap$ir$norsaria$app$place_info$model$PlaceInfoEvent = new int[PlaceInfoEvent.values().length];
    $SwitchMap$ir$norsaria$app$place_info$model$PlaceInfoEvent[PlaceInfoEvent.LOGIN_MOBILE.ordinal()] = 1;
  }
}
