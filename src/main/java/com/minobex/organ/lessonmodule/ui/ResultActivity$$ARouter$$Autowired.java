/*
 * Copies the homeworkId, categoryId and questionId string extras from a ResultActivity's launching
 * Intent into that activity's public fields of the same names when inject is called with it.
 */
package com.minobex.organ.lessonmodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ResultActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ResultActivity substitute = (ResultActivity)target;
        // A missing extra leaves the field null; ResultActivity.initView later replaces any value
        // that Judge.isEmpty reports with an empty string.
        substitute.homeworkId = substitute.getIntent().getStringExtra("homeworkId");
        substitute.categoryId = substitute.getIntent().getStringExtra("categoryId");
        substitute.questionId = substitute.getIntent().getStringExtra("questionId");
    }
}
