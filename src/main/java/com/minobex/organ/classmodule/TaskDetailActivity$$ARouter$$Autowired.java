/*
 * Fills TaskDetailActivity's homeworkId from the homeworkId string extra of the intent that
 * launched it, so inject must run after that intent is set and before the field is read.
 */
package com.minobex.organ.classmodule;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TaskDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TaskDetailActivity substitute = (TaskDetailActivity)target;
    substitute.homeworkId = substitute.getIntent().getStringExtra("homeworkId");
  }
}
