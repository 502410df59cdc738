/*
 * Fills ExerciseReportActivity's homeworkId, questionId and categoryId from the launching intent
 * when ARouter injects the target. inject casts target and calls getIntent(), so it must run on
 * that activity after its intent is set.
 */
package com.minobex.organ.lessonmodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Copies the route extras into the activity's fields. A missing extra keeps the field's default.
 */
public class ExerciseReportActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ExerciseReportActivity substitute = (ExerciseReportActivity)target;
    // The string extras are read only through a non-null bundle, and getString takes the field
    // itself as its default, so a missing key leaves the field unchanged.
    substitute.homeworkId = substitute.getIntent().getExtras() == null ? substitute.homeworkId : substitute.getIntent().getExtras().getString("homeworkId", substitute.homeworkId);
    substitute.questionId = substitute.getIntent().getExtras() == null ? substitute.questionId : substitute.getIntent().getExtras().getString("questionId", substitute.questionId);
    // getIntExtra needs no bundle check, because it returns the given default when there are no
    // extras.
    substitute.categoryId = substitute.getIntent().getIntExtra("categoryId", substitute.categoryId);
  }
}
