/*
 * Exposes the account implementation as a BBModule. getModuleImpl returns the shared
 * AccountImpl.INSTANCE, and the other overrides supply a display name, one named dependency and
 * the fixed version 3.3.3 / 303003. release does nothing.
 */
package com.ralbetec.jalnoren.account.core;

import com.ralbetec.jalnoren.account.base.base.BaseAccount;
import com.ralbetec.jalnoren.base.BBModule;

public class AccountModule extends BBModule<BaseAccount> {

  AccountModule() {}

  @Override
  public BaseAccount getModuleImpl() {
    return AccountImpl.INSTANCE;
  }

  @Override
  public void release() {

  }

  @Override
  public String getModuleName() {
    return "帐号管理";
  }

  @Override
  public String[] listDependencies() {
    // Names SDK_AnalysisManager as the single module this one depends on.
    return new String[]{"SDK_AnalysisManager"};
  }

  @Override
  public String getVersionName() {
    return "3.3.3";
  }

  @Override
  public int getVersionCode() {
    return 303003;
  }

  @Override
  public String desc() {
    return null;
  }
}
