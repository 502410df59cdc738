/*
 * Fills DubGoodActivity's routed fields from its launching intent when inject is called with that
 * activity; any other target type fails the cast. questionId becomes null if its extra is missing,
 * while goodStuId keeps its current value as the default.
 */
package com.minobex.organ.dubmodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DubGoodActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DubGoodActivity substitute = (DubGoodActivity)target;
    substitute.questionId = substitute.getIntent().getStringExtra("questionId");
    substitute.goodStuId = substitute.getIntent().getIntExtra("goodStuId", substitute.goodStuId);
  }
}
