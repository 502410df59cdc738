/*
 * Fills LessonReadPreviewActivity's homeworkId from the launching intent's "homeworkId" string
 * extra. It fetches the serialization service first, although only a string extra is read.
 */
package com.minobex.organ.lessonmodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LessonReadPreviewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LessonReadPreviewActivity substitute = (LessonReadPreviewActivity)target;
    // getStringExtra returns null when the extra is missing, which replaces the field's default
    // empty string.
    substitute.homeworkId = substitute.getIntent().getStringExtra("homeworkId");
  }
}
