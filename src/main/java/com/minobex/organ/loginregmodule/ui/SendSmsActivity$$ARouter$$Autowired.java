/*
 * Copies the "phone" string extra from the target SendSmsActivity's launching intent into its
 * phone field. The serialization service is fetched first, and the target must be a
 * SendSmsActivity.
 */
package com.minobex.organ.loginregmodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

@SuppressWarnings("ALL")
public class SendSmsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SendSmsActivity substitute = (SendSmsActivity)target;
    substitute.phone = substitute.getIntent().getStringExtra("phone");
  }
}
