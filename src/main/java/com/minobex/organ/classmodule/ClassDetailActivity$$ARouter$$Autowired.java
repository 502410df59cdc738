/*
 * ARouter injector that fills a ClassDetailActivity's classId from the launching intent's
 * "classId" string extra; it must run before the activity reads classId.
 */
package com.minobex.organ.classmodule;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ClassDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ClassDetailActivity substitute = (ClassDetailActivity)target;
    // getStringExtra yields null when the extra is absent, so classId can be null afterwards.
    substitute.classId = substitute.getIntent().getStringExtra("classId");
  }
}
