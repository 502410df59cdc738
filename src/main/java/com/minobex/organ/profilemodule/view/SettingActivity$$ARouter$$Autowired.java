/*
 * When ARouter injects a SettingActivity, sets isExpAccount from the "expAccount" boolean extra of
 * the launching Intent, after looking up ARouter's SerializationService.
 */
package com.minobex.organ.profilemodule.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SettingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);

    SettingActivity substitute = (SettingActivity) target;
    // The current field value, false by default, is the fallback, so isExpAccount stays false when
    // no "expAccount" extra is passed.
    substitute.isExpAccount = substitute.getIntent().getBooleanExtra("expAccount", substitute.isExpAccount);
  }
}
