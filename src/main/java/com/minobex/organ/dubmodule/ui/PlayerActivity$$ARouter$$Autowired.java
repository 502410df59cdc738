/*
 * Fills PlayerActivity's video and cover URL fields from launch Intent extras of the same names.
 * Either field stays null when its extra is absent, and PlayerActivity checks both before using
 * them.
 */
package com.minobex.organ.dubmodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PlayerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PlayerActivity substitute = (PlayerActivity)target;
    substitute.videoUrl = substitute.getIntent().getStringExtra("videoUrl");
    substitute.coverUrl = substitute.getIntent().getStringExtra("coverUrl");
  }
}
