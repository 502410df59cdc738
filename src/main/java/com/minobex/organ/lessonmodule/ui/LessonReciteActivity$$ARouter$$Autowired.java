/*
 * Fills LessonReciteActivity's readData from the launching intent's "read_data" parcelable extra
 * when ARouter injects that activity, after first fetching ARouter's SerializationService into a
 * field.
 */
package com.minobex.organ.lessonmodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.organ.lessonmodule.bean.LessonReadDataBean;

public class LessonReciteActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LessonReciteActivity substitute = (LessonReciteActivity)target;
    substitute.readData = (LessonReadDataBean) substitute.getIntent().getParcelableExtra("read_data");
  }
}
