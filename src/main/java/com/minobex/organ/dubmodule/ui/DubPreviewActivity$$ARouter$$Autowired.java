/*
 * Copies three launch extras into DubPreviewActivity when inject is called with it. categoryId and
 * needAnswer are ints that keep their current field values if absent, so needAnswer stays 1, and
 * homeworkId is a string that becomes null when missing.
 */
package com.minobex.organ.dubmodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DubPreviewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DubPreviewActivity substitute = (DubPreviewActivity)target;
    substitute.categoryId = substitute.getIntent().getIntExtra("categoryId", substitute.categoryId);
    substitute.homeworkId = substitute.getIntent().getStringExtra("homeworkId");
    substitute.needAnswer = substitute.getIntent().getIntExtra("needAnswer", substitute.needAnswer);
  }
}
