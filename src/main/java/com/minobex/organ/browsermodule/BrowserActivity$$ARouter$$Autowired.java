/*
 * Copies the launching Intent's string extras "urlStr" and "fromRoute" into BrowserActivity's url
 * and fromRoute fields, leaving null where an extra is absent. It must run before initView, which
 * loads url.
 */
package com.minobex.organ.browsermodule;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BrowserActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BrowserActivity substitute = (BrowserActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("urlStr");
    substitute.fromRoute = substitute.getIntent().getStringExtra("fromRoute");
  }
}
