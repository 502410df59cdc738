/*
 * Copies the launch intent's extras into the routed fields of the ResultDetailActivity passed to
 * inject. The three id strings are read directly, and score falls back to the field's current
 * value when its extra is absent. The "result_data" JSON string is parsed into a
 * List<LessonResultDataBean> through a SerializationService that is fetched from ARouter on every
 * call. Without that service the list is left untouched and an error is logged.
 */
package com.minobex.organ.lessonmodule.ui;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.organ.lessonmodule.bean.LessonResultDataBean;

import java.util.List;

public class ResultDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ResultDetailActivity substitute = (ResultDetailActivity)target;
    substitute.homeworkId = substitute.getIntent().getStringExtra("homeworkId");
    substitute.categoryId = substitute.getIntent().getStringExtra("categoryId");
    substitute.questionId = substitute.getIntent().getStringExtra("questionId");
    substitute.score = substitute.getIntent().getFloatExtra("score", substitute.score);
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass captures the full generic type
      // List<LessonResultDataBean> and hands it to parseObject.
      substitute.resultDataList = serializationService.parseObject(substitute.getIntent().getStringExtra("result_data"), new TypeWrapper<List<LessonResultDataBean>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mLessonResultDataBeanList' in class 'ResultDetailActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
