/*
 * Injects routing arguments into LessonReadClassActivity. inject looks up ARouter's
 * SerializationService, casts the target to that activity, and copies the launching intent's
 * "read_data" parcelable extra into its readData field.
 */
package com.minobex.organ.lessonmodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LessonReadClassActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LessonReadClassActivity substitute = (LessonReadClassActivity)target;
    substitute.readData = substitute.getIntent().getParcelableExtra("read_data");
  }
}
