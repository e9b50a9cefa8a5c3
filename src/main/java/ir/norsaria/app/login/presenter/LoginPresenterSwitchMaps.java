/*
 * Holds int tables that turn a LoginPresenter enum constant into a small case number, indexed by
 * the constant's ordinal(). Each table is sized to its enum's values() and filled once in the
 * static block. A switch can then look up table[constant.ordinal()] and branch on 1, 2, 3 and so
 * on. Constants left out keep Java's default 0, which matches no numbered case. Entries are keyed
 * by ordinal() at run time, so reordering enum constants keeps the tables correct, but a constant
 * added to a switch needs its own entry here.
 */
package ir.norsaria.app.login.presenter;

// Ordinal lookup tables for the switch statements over the login enums.
public final class LoginPresenterSwitchMaps {
  /**
   * Numbers seven steps, MOBILE through START, as 1 to 7; the CAPTCHA_ steps named in the other
   * tables keep 0 here.
   */
  public static final int[] $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep = new int[LoginPresenter.LoginStep.values().length];
  /**
   * Numbers MOBILE 1, SMS 2, LOGIN 3, RECOVER_PASSWORD 4 and RECOVER_CAPTCHA 5. PROFILE, START and
   * the CAPTCHA_ steps read 0. LOGIN is 4 in the first table but 3 here, so case numbers are not
   * interchangeable between tables.
   */
  public static final int[] $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep$;
  /**
   * Only the four CAPTCHA_ steps get numbers, 1 to 4, so any other step reads 0 here.
   */
  public static final int[] $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep$$;
  /**
   * Single-entry table: LOGIN is 1 and any other step is 0, which lets a switch single out the
   * LOGIN step.
   */
  public static final int[] $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep$$$;
  /**
   * Gives eleven LoginOperation constants the numbers 1 to 11 in the order written below, from
   * back to accept.
   */
  public static final int[] $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginOperation;
  
  static
  {
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep[LoginPresenter.LoginStep.MOBILE.ordinal()] = 1;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep[LoginPresenter.LoginStep.SMS.ordinal()] = 2;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep[LoginPresenter.LoginStep.PROFILE.ordinal()] = 3;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep[LoginPresenter.LoginStep.LOGIN.ordinal()] = 4;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep[LoginPresenter.LoginStep.RECOVER_CAPTCHA.ordinal()] = 5;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep[LoginPresenter.LoginStep.RECOVER_PASSWORD.ordinal()] = 6;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep[LoginPresenter.LoginStep.START.ordinal()] = 7;
    // The later tables are created here rather than at their declarations, so each one must be
    // allocated before the lines that write into it.
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep$ = new int[LoginPresenter.LoginStep.values().length];
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep$[LoginPresenter.LoginStep.MOBILE.ordinal()] = 1;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep$[LoginPresenter.LoginStep.SMS.ordinal()] = 2;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep$[LoginPresenter.LoginStep.LOGIN.ordinal()] = 3;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep$[LoginPresenter.LoginStep.RECOVER_PASSWORD.ordinal()] = 4;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep$[LoginPresenter.LoginStep.RECOVER_CAPTCHA.ordinal()] = 5;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep$$ = new int[LoginPresenter.LoginStep.values().length];
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep$$[LoginPresenter.LoginStep.CAPTCHA_MOBILE.ordinal()] = 1;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep$$[LoginPresenter.LoginStep.CAPTCHA_SMS.ordinal()] = 2;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep$$[LoginPresenter.LoginStep.CAPTCHA_LOGIN.ordinal()] = 3;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep$$[LoginPresenter.LoginStep.CAPTCHA_RECOVER_PASSWORD.ordinal()] = 4;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep$$$ = new int[LoginPresenter.LoginStep.values().length];
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginStep$$$[LoginPresenter.LoginStep.LOGIN.ordinal()] = 1;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginOperation = new int[LoginPresenter.LoginOperation.values().length];
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginOperation[LoginPresenter.LoginOperation.back.ordinal()] = 1;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginOperation[LoginPresenter.LoginOperation.mobile.ordinal()] = 2;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginOperation[LoginPresenter.LoginOperation.recoverPasswordConfirm.ordinal()] = 3;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginOperation[LoginPresenter.LoginOperation.sms.ordinal()] = 4;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginOperation[LoginPresenter.LoginOperation.profile.ordinal()] = 5;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginOperation[LoginPresenter.LoginOperation.login.ordinal()] = 6;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginOperation[LoginPresenter.LoginOperation.recoverCaptcha.ordinal()] = 7;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginOperation[LoginPresenter.LoginOperation.recoverPassword.ordinal()] = 8;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginOperation[LoginPresenter.LoginOperation.captcha.ordinal()] = 9;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginOperation[LoginPresenter.LoginOperation.captchaConfirm.ordinal()] = 10;
    $SwitchMap$ir$norsaria$app$login$presenter$LoginPresenter$LoginOperation[LoginPresenter.LoginOperation.accept.ordinal()] = 11;
  }
}
