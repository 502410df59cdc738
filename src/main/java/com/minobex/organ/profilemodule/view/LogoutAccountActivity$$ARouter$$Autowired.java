/*
 * When ARouter injects a LogoutAccountActivity, fills its mobile field from the "mobile" string
 * extra of the launching Intent, after looking up ARouter's SerializationService.
 */
package com.minobex.organ.profilemodule.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LogoutAccountActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);

    LogoutAccountActivity substitute = (LogoutAccountActivity) target;
    // getStringExtra returns null when the extra is absent, so mobile stays null if the caller
    // passed no "mobile".
    substitute.mobile = substitute.getIntent().getStringExtra("mobile");
  }
}
