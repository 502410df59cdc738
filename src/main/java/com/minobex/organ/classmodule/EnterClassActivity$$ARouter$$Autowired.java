/*
 * ARouter injector that fills an EnterClassActivity's classId from the launching intent's
 * "classId" string extra; it must run before initView copies classId into the input.
 */
package com.minobex.organ.classmodule;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class EnterClassActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EnterClassActivity substitute = (EnterClassActivity)target;
    // getStringExtra yields null when the extra is absent, as when the detail screen opens this
    // page.
    substitute.classId = substitute.getIntent().getStringExtra("classId");
  }
}
