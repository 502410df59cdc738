/*
 * Fills a ReadWordsActivity's routed fields from its launch intent: inject casts the target,
 * copies the "homeworkId" string extra, and copies the "categoryId" int extra, keeping the field's
 * current value when that extra is absent.
 */
package com.minobex.organ.wordsmodule.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReadWordsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReadWordsActivity substitute = (ReadWordsActivity)target;
    substitute.homeworkId = substitute.getIntent().getStringExtra("homeworkId");
    substitute.categoryId = substitute.getIntent().getIntExtra("categoryId", substitute.categoryId);
  }
}
