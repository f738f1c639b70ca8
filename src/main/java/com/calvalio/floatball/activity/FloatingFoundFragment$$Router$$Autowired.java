/*
 * When the router injects a FloatingFoundFragment, this fetches the serialization service and
 * copies the top-margin argument into the fragment.
 */
package com.calvalio.floatball.activity;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;

public class FloatingFoundFragment$$Router$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = Router.getInstance().navigation(SerializationService.class);
    FloatingFoundFragment substitute = (FloatingFoundFragment)target;
    // getArguments() must not be null here, and getInt returns 0 when key_floating_margin_top is
    // absent.
    substitute.marginT = substitute.getArguments().getInt("key_floating_margin_top");
  }
}
