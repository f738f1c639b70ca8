/*
 * When the router injects a FloatingOpenLiveFragment, this fetches the serialization service and
 * copies key_floating_openlive_status into showBallAfterFinsh; arguments must be set, and a
 * missing key gives false.
 */
package com.calvalio.floatball.activity;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;

public class FloatingOpenLiveFragment$$Router$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = Router.getInstance().navigation(SerializationService.class);
    FloatingOpenLiveFragment substitute = (FloatingOpenLiveFragment)target;
    substitute.showBallAfterFinsh = substitute.getArguments().getBoolean("key_floating_openlive_status");
  }
}
