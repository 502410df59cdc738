/*
 * Fills the routed fields of DubPublishActivity from its launch Intent, reading the same extra
 * keys that the field annotations name. A missing string extra leaves its field null.
 */
package com.minobex.organ.dubmodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DubPublishActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DubPublishActivity substitute = (DubPublishActivity)target;
    // When the extra is absent, the int and boolean reads keep the field's prior value, which is 0
    // for dubScore and false for serverSucc on a new instance.
    substitute.dubScore = substitute.getIntent().getIntExtra("dubScore", substitute.dubScore);
    substitute.videoUrl = substitute.getIntent().getStringExtra("videoUrl");
    substitute.questionId = substitute.getIntent().getStringExtra("questionId");
    substitute.homeworkId = substitute.getIntent().getStringExtra("homeworkId");
    substitute.categoryId = substitute.getIntent().getStringExtra("categoryId");
    substitute.serverSucc = substitute.getIntent().getBooleanExtra("serverSucc", substitute.serverSucc);
  }
}
