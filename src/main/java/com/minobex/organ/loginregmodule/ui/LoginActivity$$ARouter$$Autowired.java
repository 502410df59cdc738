/*
 * Copies the "message" string extra from the target LoginActivity's launching intent into its
 * message field. The serialization service is fetched first, and the target must be a
 * LoginActivity because of the cast.
 */
package com.minobex.organ.loginregmodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

@SuppressWarnings("ALL")
public class LoginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginActivity substitute = (LoginActivity)target;
    substitute.message = substitute.getIntent().getStringExtra("message");
  }
}
