/*
 * Implements ARouter's ISyringe for DubRecordActivity. inject casts the target to that activity
 * and copies the Serializable intent extra "dubInfo" into its dubInfo field, so dubInfo is filled
 * only after inject has run.
 */
package com.minobex.organ.dubmodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.organ.dubmodule.bean.DubInfoBean;

public class DubRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DubRecordActivity substitute = (DubRecordActivity)target;
    substitute.dubInfo = (DubInfoBean) substitute.getIntent().getSerializableExtra("dubInfo");
  }
}
