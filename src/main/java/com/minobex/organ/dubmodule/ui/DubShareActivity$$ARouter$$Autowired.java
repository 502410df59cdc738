/*
 * Fills DubShareActivity's three id fields from its launch Intent, reading the keys that
 * DubPublishActivity passes when it opens /dub/share. A missing extra leaves its field null.
 */
package com.minobex.organ.dubmodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DubShareActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DubShareActivity substitute = (DubShareActivity)target;
    substitute.questionId = substitute.getIntent().getStringExtra("questionId");
    substitute.homeworkId = substitute.getIntent().getStringExtra("homeworkId");
    substitute.categoryId = substitute.getIntent().getStringExtra("categoryId");
  }
}
